package com.rallafen.bluetek.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.rallafen.bluetek.gps.GPSTracker;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fired by the tracking alarm (every intervalInMinutes): sends the device's current location to
 * the server as a GPS point of the user.
 */
public class GpsTrackerAlarmReceiver extends BroadcastReceiver {

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/InsertGpsPoint";
	private final String USER_LOGIN_METHOD_NAME = "InsertGpsPoint";

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		GPSTracker gps = new GPSTracker(context);
		if (gps.canGetLocation()
				&& (gps.getLatitude() != 0 || gps.getLongitude() != 0)) {
			new SendGpsPointAsyncTask().execute(
					String.valueOf(gps.getLatitude()),
					String.valueOf(gps.getLongitude()));
		} else {
			Log.i(getClass().getName(), "No location fix to send");
		}
	}

	@SuppressLint("InlinedApi")
	class SendGpsPointAsyncTask extends AsyncTask<String, String, String> {

		String URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=" + USER_LOGIN_METHOD_NAME;

		@Override
		protected String doInBackground(String... params) {
			String results = null;
			try {
				String loginname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				Calendar c = Calendar.getInstance();

				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);

				PropertyInfo loginPI = new PropertyInfo();
				loginPI.setName("loginname");
				loginPI.setValue(loginname);
				loginPI.setType(String.class);
				request.addProperty(loginPI);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("username");
				userPI.setValue(username);
				userPI.setType(String.class);
				request.addProperty(userPI);

				PropertyInfo latPI = new PropertyInfo();
				latPI.setName("Latitude");
				latPI.setValue(params[0]);
				latPI.setType(String.class);
				request.addProperty(latPI);

				PropertyInfo lngPI = new PropertyInfo();
				lngPI.setName("Longitude");
				lngPI.setValue(params[1]);
				lngPI.setType(String.class);
				request.addProperty(lngPI);

				PropertyInfo datePI = new PropertyInfo();
				datePI.setName("Date1");
				datePI.setValue(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
				datePI.setType(String.class);
				request.addProperty(datePI);

				PropertyInfo timePI = new PropertyInfo();
				timePI.setName("Time");
				timePI.setValue(new SimpleDateFormat("HH:mm:ss").format(c.getTime()));
				timePI.setType(String.class);
				request.addProperty(timePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				results = response.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(getClass().getName(), "GPS point sent: " + result);
		}
	}
}
