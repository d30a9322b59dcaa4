/*
 * Reverse-geocodes a latitude and longitude, passed as two decimal strings, on a background
 * thread. The first address line of the first match then goes back to MarkAttendance through
 * callBackDataFromAsyncTask on the UI thread. Failures are returned as readable message strings
 * rather than thrown.
 */
package com.rallafen.bluetek.gps;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.rallafen.bluetek.dashboard.user.MarkAttendance;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<String, Void, String> {
	private MarkAttendance activity;
	private String address, province, state, country;

	public GetAddressTask(MarkAttendance context) {
		activity = context;
	}

	@Override
	protected String doInBackground(String... params) {

		// The Geocoder uses the device's default locale, so the returned address lines are in that
		// language.
		Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
		try {
			// 1 is the maximum number of results to return
			List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);

			// With no match, address is never assigned and stays null, so the activity's callback
			// receives null.
			if (null != addresses && addresses.size() > 0) {
				address = addresses.get(0).getAddressLine(0);

				Log.i(getClass().getName(), "ADDRESS " + address);

				// Province, state and country are only logged; only the first address line is
				// returned.
				province = addresses.get(0).getAddressLine(1);
				Log.i(getClass().getName(), "PROVINCE " + province);

				state = addresses.get(0).getAddressLine(2);
				Log.i(getClass().getName(), "STATE " + state);

				country = addresses.get(0).getCountryName();
				Log.i(getClass().getName(), "COUNTRY " + country);
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.i(getClass().getName(), "IO EXCEPTION " + e.toString());
			return "Sorry, the service is not available.";
		} catch (IllegalArgumentException e) {
			// Unparseable params also land here, because NumberFormatException extends
			// IllegalArgumentException, as do coordinates outside the range Geocoder accepts.
			e.printStackTrace();
			return "IllegalArgument Exception.";
		}

		return address;
	}

	@Override
	protected void onPostExecute(String address) {
		// The address, null, or an error message all arrive through this one callback as plain
		// strings.
		activity.callBackDataFromAsyncTask(address);
	}
}
