package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

// PLACEHOLDER: to be written for real.
public class DirectionRoute extends android.app.Activity {

}
