package com.rallafen.bluetek.dashboard.user;

// PLACEHOLDER: to be written for real.
public class MarkAttendance extends android.app.Activity {
	public void callBackDataFromAsyncTask(String address) {}
}
