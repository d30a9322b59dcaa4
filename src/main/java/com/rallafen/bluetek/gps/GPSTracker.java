package com.rallafen.bluetek.gps;

// PLACEHOLDER: to be written for real.
public class GPSTracker extends Object {
	public GPSTracker(android.content.Context context) {}
	public boolean canGetLocation() { return false; }
}
