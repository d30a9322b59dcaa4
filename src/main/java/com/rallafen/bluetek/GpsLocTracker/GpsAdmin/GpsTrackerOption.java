package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

// PLACEHOLDER: to be written for real.
public class GpsTrackerOption extends android.app.Activity {

}
