/*
 * Shows the admin access-control menu, whose buttons open the timezone upload, user validity,
 * gate, active-user and blocked-user screens, and on start asks the server for three user counts
 * to show on three of those buttons. The lookup runs in an inner AsyncTask. It reads the server IP
 * and login names from saved preferences, calls a SOAP operation over HTTP, and then either writes
 * the counts to the buttons on the main thread or shows an error toast.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminAccessControl extends Activity {
	/**
	 * Found in onCreate and relabelled by the count task with the server's numbers.
	 */
	Button userValidity,activeUserList,blockList;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_access_control);

		// The task starts before the buttons are looked up. This works because onPostExecute runs
		// on the main thread only after onCreate returns, and by then the fields below are set.
		// When offline, no request is made and the buttons keep their zero labels.
		if(CommonMethod.isOnline(AdminAccessControl.this)){
			new UserValidityGetTask().execute();
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
		}

		userValidity = findViewById(R.id.userValidity);
		activeUserList = findViewById(R.id.activeUserList);
		blockList = findViewById(R.id.blockList);
		userValidity.setText("User Validity (0)");
		activeUserList.setText("Active Users (0)");
		blockList.setText("Blocked Users (0)");
	}

	//Back On Admin Dashboard
	public void toBackAdminDashboard(View v){
		finish();
	}

	//To Open Upload TimeZone Activity
	public void toUploadTimezone(View v){
		startActivity(new Intent(AdminAccessControl.this,UploadTimezone.class));
	}

	//To Open User Validity Activity
	public void toUserValidity(View v){
		startActivity(new Intent(AdminAccessControl.this,UserValidity.class));
	}

	//Reporting is currently disabled
	public void toReport(View v){
		Toast.makeText(AdminAccessControl.this,getString(R.string.currently_this_item_is_disabled),Toast.LENGTH_SHORT).show();
	}

	//To Open Gate Exit Entry Screen
	public void toOpenGateActivity(View v){
		startActivity(new Intent(AdminAccessControl.this,OpenGateConnectDevice.class));
	}

	//To Open Active Users Screen
	public void toActiveUsers(View v){
		startActivity(new Intent(AdminAccessControl.this,ActiveUsersList.class));
	}

	//To Open Block Users Screen
	public void toBlockUsers(View v){
		startActivity(new Intent(AdminAccessControl.this,BlockedUsers.class));
	}

	/**
	 * Fetches the three counts. The result is the SOAP response object, or null when the call or
	 * the cast to SoapObject throws.
	 */
	private class UserValidityGetTask extends AsyncTask<String, String, SoapObject> {
		String url;
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			url = "http://"+CommonMethod.getPrefsData(AdminAccessControl.this,Constants.PREF_USER_IP,"")+ "/android.asmx?op=TimeZone_UserCountLists";
			pDialog = new ProgressDialog(AdminAccessControl.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute closes it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... strings) {
			SoapObject response = null;
			try {
				String loginName = CommonMethod.getPrefsData(AdminAccessControl.this,Constants.PREF_LOGIN_NAME,"");
				String userName = CommonMethod.getPrefsData(AdminAccessControl.this,Constants.PREF_USER_NAME,"");
				SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_UserCountLists");
				PropertyInfo property = new PropertyInfo();
				property.setName("loginname");
				property.setValue(loginName);
				property.setType(String.class);
				request.addProperty(property);

				PropertyInfo property1 = new PropertyInfo();
				property1.setName("username");
				property1.setValue(userName);
				property1.setType(String.class);
				request.addProperty(property1);
				//envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Serializes the request in the form an ASMX .NET service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(url);
				httpTransport.debug = true;
				// Blocks this background thread until the server answers. The first argument is
				// the SOAPAction, which names the same operation as the request.
				httpTransport.call("http://tempuri.org/TimeZone_UserCountLists", envelope);
				response = (SoapObject) envelope.getResponse();

			} catch (Exception e) {
				Log.i("apiresult",String.valueOf(e));
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			if(result!=null){
				// Counts are read by position: 0 is total users, 1 is active and 2 is blocked, so
				// the server's reply must keep this order.
				String userCount = result.getProperty(0).toString();
				String activeUserCount = result.getProperty(1).toString();
				String blockedUserCount = result.getProperty(2).toString();
				// Once a count arrives, the first button's label changes from "User Validity" to
				// "Users List".
				userValidity.setText("Users List ("+userCount + ")");
				activeUserList.setText("Active Users ("+activeUserCount + ")");
				blockList.setText("Blocked Users ("+blockedUserCount + ")");
			}else{
				Toast.makeText(AdminAccessControl.this,getString(R.string.error_try_again_later),Toast.LENGTH_SHORT).show();
			}

			Log.i("apiresult",String.valueOf(result));
			pDialog.cancel();
		}
	}
}
