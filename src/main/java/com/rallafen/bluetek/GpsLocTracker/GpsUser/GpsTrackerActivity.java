package com.rallafen.bluetek.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.gps.GPSTracker;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 
 * Gps Tracker Activity
 * 
 */
public class GpsTrackerActivity extends Activity {
	private RadioGroup intervalRadioGroup;
	private static Button trackingButton;
	private static TextView txtUserName;

	private int intervalInMinutes = 30;

	private AlarmManager alarmManager;

	private Intent gpsTrackerIntent;

	private PendingIntent pendingIntent;

	private boolean currentlyTracking;
	private static final String TAG = "GpsTrackerActivity";
    
	private String imeinumber;
	private  String Statusmsg;
	private Context mContext;
	
	private ProgressDialog pDialog;
	private SoapPrimitive response1;
	private String results1;

	public String URL1 = "";
	private final String NAMESPACE1 ="http://tempuri.org/";
	
	private final String SOAP_ACTION1 ="http://tempuri.org/UpdateActiveGps";
	
    private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";
    
    GPSTracker gps;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_tracker);
		
		mContext=this;
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		
		intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
		trackingButton = (Button) findViewById(R.id.trackingButton);
		
		SharedPreferences sharedPreferences = GpsTrackerActivity.this
				.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
						Context.MODE_PRIVATE);
		
		currentlyTracking = sharedPreferences.getBoolean("currentlyTracking",
				false);
		
		
		// set textview values got from the login page
				String username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_DIsplayname, "");
				txtUserName.setText(username);

		
		// Imei number
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imeinumber = telephonyManager.getDeviceId();
	
			} catch (Exception e) {
	            e.printStackTrace();
	        }
		
		if (sharedPreferences.getBoolean("firstTimeLoadindApp", true)) {
			// first launch: mark it as done and store the app ID
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firstTimeLoadindApp", false);
        
			//Get Imei number 
            try {
				editor.putString("appID", imeinumber.toString());
			} catch (Exception e) {
                e.printStackTrace();
                editor.putString("appID", "N/A");
			}

			editor.apply();
		}

        //To Change Sync Interval
		intervalRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						saveInterval();
					}
				});
		
				
		// Tracking on/off button
		trackingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackLocation(v);
			}
		});

	}

	/**
	 * Saves the interval to the shared prefs if the user modifies it.
	 */
	private void saveInterval() {
		// if they change the interval, the user needs to know
		// that they need to stop and restart tracking for it
		// to take effect
		
		if (currentlyTracking) {
			Toast.makeText(getApplicationContext(),
					R.string.user_needs_to_restart_tracking, Toast.LENGTH_LONG)
					.show();
		}

		// Gets the currently checked interval and tries to get the actual
		// integer it represents
		SharedPreferences.Editor editor = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE).edit();

		// Check the current radio group item value for when they
		// change the interval of logging

		switch (intervalRadioGroup.getCheckedRadioButtonId()) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 60);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 120);
			break;
		}

		editor.apply();
	}

	/**
	 * Starts an alarm manager and sets it against the gps tracker alarm receiver
	 */
	private void startAlarmManager() {
		Log.d(TAG, "startAlarmManager");

		Context context = getBaseContext();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);

		intervalInMinutes = sharedPreferences.getInt("intervalInMinutes", 30);
		// First alarm fires immediately
		long firstTime = SystemClock.elapsedRealtime();
		// Schedule the alarm!
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, intervalInMinutes * 60 * 1000, pendingIntent);
	}

	private void cancelAlarmManager() {
		Log.d(TAG, "cancelAlarmManager");

		Context context = getBaseContext();
		Intent gpsTrackerIntent = new Intent(context,
				GpsTrackerAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);
		
	}

	/**
	 * 
	 * Starts and stops location tracking
	 * 
	 * @param view
	 */
	protected void trackLocation(View view) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// if they haven't correctly completed the text fields correctly then
		// return out immediately
	if (!saveUserSettings())
			return;

		// if the correct google play service is not installed or enabled, stop
		// the user
		if (!checkIfGooglePlayEnabled())
			return;

		// logic for stopping and starting tracking
		if (currentlyTracking) {
			// stop tracking
			cancelAlarmManager();
		 Statusmsg="0";
			currentlyTracking = false;
			editor.putBoolean("currentlyTracking", currentlyTracking);
			// clears the session ID
			editor.putString("sessionID", "");
		} else {
			// start tracking
			startAlarmManager();
			currentlyTracking = true;
		
			Statusmsg="1";
			editor.putBoolean("currentlyTracking", currentlyTracking);
			editor.putFloat("totalDistanceInMeters", 0);
			editor.putBoolean("firstTimeGettingPosition", true);
			// generates random UUID for next tracking session
			String sessionID = UUID.randomUUID().toString();
			editor.putString("sessionID", sessionID);
			editor.commit();
      
		
			finish();
		}
		// sets tracking button to green if tracking mode is on.
		// or red if tracking mode is off.
		
		editor.commit();
		setTrackingButtonState();
		
		try {
			new UpdateTackerStatusAysnTask().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
			}

	@SuppressLint("InlinedApi")
	class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {

		String URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			if (!isFinishing())
				pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				String strUserName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, ""); 

				String empname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");

				Log.i("strUserName", strUserName);
				Log.i("Employee", empname); 
				Log.i("URL", URL1);

				SoapObject request = new SoapObject(NAMESPACE1,
						USER_LOGIN_METHOD_NAME1);

				PropertyInfo loginPI = new PropertyInfo();
				loginPI.setName("loginname");
				loginPI.setValue(strUserName);
				loginPI.setType(String.class);
				request.addProperty(loginPI);

				PropertyInfo empnamePI = new PropertyInfo();
				empnamePI.setName("username");
				empnamePI.setValue(empname);
				empnamePI.setType(String.class);
				request.addProperty(empnamePI);

				PropertyInfo empcodePI = new PropertyInfo();
				empcodePI.setName("empcode");
				empcodePI.setValue(empname);
				empcodePI.setType(String.class);
				request.addProperty(empcodePI);

				// tracker status: "1" = started, "0" = stopped
				PropertyInfo statusPI = new PropertyInfo();
				statusPI.setName("status");
				statusPI.setValue(Statusmsg);
				statusPI.setType(String.class);
				request.addProperty(statusPI);


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION1, envelope);
				System.out.println("SOAP_ACTION" + SOAP_ACTION1);
				System.out.println("REQUEST..... " + request);

				response1 = (SoapPrimitive) envelope.getResponse();
				System.out.println("response..... " + response1);

				results1 = response1.toString();
			} catch (Exception e) {
				e.printStackTrace();
				results1 = null;
			}
			return results1;
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);

			System.out.println("RESULTS..... " + results);
			try {

				pDialog.dismiss();

				if ("Update Done".equalsIgnoreCase(results)) {

					System.out.println("RESULTS update..... " + results);
					trackNotification();
				} 
				else {
					
					Toast.makeText(getApplicationContext(),
							"Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

				Log.i("My Error TAG ", "Exception occurred");
			}
		}
	}

	/**
	 * Validates the user name and saves the interval and user name to the
	 * shared preferences
	 * 
	 * @return true if the settings were saved, false if the user name is empty.
	 */
	private boolean saveUserSettings() {
		if (textFieldsAreEmptyOrHaveSpaces()) {
			return false;
		}

		SharedPreferences sharedPreferences = GpsTrackerActivity.this
				.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Gets the currently selected interval from radiogroup and updates in
		// prefs editor

		switch (intervalRadioGroup.getCheckedRadioButtonId()) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 60);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 120);
			break;
		}

		// we have what we want, so put it in the editor and save it.

		String userName = CommonMethod.getPrefsData(getBaseContext(),
				Constants.PREF_USER_NAME, "").toString().trim();

		editor.putString("userName", userName);

		editor.apply();
		return true;
	}

	/**
	 * Notifies the user if the user name field is empty
	 * 
	 * @return true if the user name is empty or only spaces, false otherwise
	 */
	private boolean textFieldsAreEmptyOrHaveSpaces() {
		if (txtUserName
				.getText().toString().trim().length() != 0) {

			return false;
		} else {
			Toast.makeText(this, R.string.textfields_empty_or_spaces,
					Toast.LENGTH_LONG).show();
			return true;
		}
	}

	/**
	 * Boolean if a string has a space between words
	 * 
	 * @param inputString
	 * @return
	 */

	private boolean hasSpaces(String inputString) {
		String[] spaceless = inputString.split(" ");
		return spaceless.length > 1;
	}

	/**
	 * Get the previously saved interval from the shared preferences and
	 * check the matching radio button so that the user can modify it
	 */
	private void displayUserSettings() {

		SharedPreferences sharedPreferences = GpsTrackerActivity.this
				.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
						Context.MODE_PRIVATE);
		intervalInMinutes = sharedPreferences.getInt("intervalInMinutes", 30);
		switch (intervalInMinutes) {

		case 45:
			intervalRadioGroup.check(R.id.i45);
			break;

		case 60:
			intervalRadioGroup.check(R.id.i60);
			break;
		case 120:
			intervalRadioGroup.check(R.id.i120);
			break;
		case 30:
			intervalRadioGroup.check(R.id.i30);
		
		}

	}

	/**
	 * Tells the user if the required google play services are not available
	 * 
	 * @return whether it is installed and okay to proceed
	 */

	private boolean checkIfGooglePlayEnabled() {

		int result = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(GpsTrackerActivity.this);
		if (result != ConnectionResult.SUCCESS) {
			Log.e(TAG, "unable to connect to google play services.");
			Toast.makeText(getApplicationContext(),
					R.string.google_play_services_unavailable,
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			// google play services enabled.
			return true;
		}
	}

	/**
	 * Changes the text and colour of the tracking status button
	 */
	private void setTrackingButtonState() {
		// in case button is not defined yet
		try {

			if (currentlyTracking) {
				trackingButton
						.setBackgroundResource(R.drawable.green_tracking_button);
				trackingButton.setTextColor(Color.BLACK);
				trackingButton.setText(R.string.tracking_is_on);
			} else {
				trackingButton
						.setBackgroundResource(R.drawable.red_tracking_button);
				trackingButton.setTextColor(Color.WHITE);
				trackingButton.setText(R.string.tracking_is_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
public void trackNotification(){

		try {
		Intent intentNotification = new Intent(mContext, GpsTrackerActivity.class);
		PendingIntent pIntent = PendingIntent
				.getActivity(mContext, (int) System.currentTimeMillis(),
						intentNotification,
						PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder mBuilder = new Notification.Builder(mContext)
				.setContentTitle("Realtime Attendance GPS Alert !")
				.setContentText("Message: GPS Tracking is set "+Statusmsg).setContentIntent(pIntent)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));

		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = mBuilder.build();
		} else {
			notification = mBuilder.getNotification();
		}

		// hide the notification after its selected
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification); 

	} catch (Exception e) {
		e.printStackTrace();
	}

}
	
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		if (CommonMethod.isOnline(mContext)) {
		
		displayUserSettings();
		setTrackingButtonState();
		}
		else{
			Toast.makeText(mContext,
					"No internet connection found. Please connect to internet.",
					Toast.LENGTH_SHORT).show();
		}
	}

	
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	private void dataParcel() {
       try{ 
		SharedPreferences sharedPreferences = GpsTrackerActivity.this
				.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
						Context.MODE_PRIVATE);

		
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putBoolean("currentlyTracking", currentlyTracking);
		editor.commit();

		
              }catch(Exception e){
		e.printStackTrace();
	}
	}	
	

	@Override
	public void onBackPressed() {
		dataParcel();
		super.onBackPressed();
	}
	
	}
