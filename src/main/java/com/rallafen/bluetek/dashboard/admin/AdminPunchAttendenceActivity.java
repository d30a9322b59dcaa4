package com.rallafen.bluetek.dashboard.admin;

// PLACEHOLDER: to be written for real.
public class AdminPunchAttendenceActivity extends android.app.Activity {

}
