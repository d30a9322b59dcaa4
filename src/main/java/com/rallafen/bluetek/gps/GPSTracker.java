package com.rallafen.bluetek.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's location as the GPS and network providers last fixed it. canGetLocation() tells
 * whether either provider is on.
 */
public class GPSTracker {

	private final Context mContext;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);

			boolean isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isGPSEnabled || isNetworkEnabled) {
				canGetLocation = true;
				if (isGPSEnabled) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location == null && isNetworkEnabled) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
		} catch (SecurityException e) {
			Log.i(getClass().getName(), "No location permission " + e.toString());
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/** Latitude of the last fix, 0 when there is none. */
	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	/** Longitude of the last fix, 0 when there is none. */
	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
