package com.rallafen.bluetek.GpsLocTracker.GpsUser;

// PLACEHOLDER: to be written for real.
public class GpsTrackerAlarmReceiver extends android.content.BroadcastReceiver {
	@Override
	public void onReceive(android.content.Context context, android.content.Intent intent) {}
}
