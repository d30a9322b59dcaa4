package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

// PLACEHOLDER: to be written for real.
public class UserGoogleLoc extends android.app.Activity {

}
