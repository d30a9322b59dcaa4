package com.rallafen.bluetek.dashboard.admin;

// PLACEHOLDER: to be written for real.
public class NotisficationActivity extends android.app.Activity {

}
