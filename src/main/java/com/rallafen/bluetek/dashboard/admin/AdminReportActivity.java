package com.rallafen.bluetek.dashboard.admin;

// PLACEHOLDER: to be written for real.
public class AdminReportActivity extends android.app.Activity {

}
