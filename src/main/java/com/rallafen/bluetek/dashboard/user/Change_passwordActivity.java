/*
 * Lets the signed-in user change their password by sending a ChangePassword SOAP request to a
 * server whose host is read from stored preferences. onCreate builds the endpoint URL and wires
 * the save button. onClick checks that both fields are non-blank and that the device is online,
 * then starts the background task. The task shows a blocking progress dialog and builds the
 * request from preference values and the two fields. It leaves the parsed reply in shared fields,
 * which onPostExecute reads to show either the server's message or a success toast that also
 * clears the fields.
 */
package com.rallafen.bluetek.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Change_passwordActivity extends Activity implements View.OnClickListener{
	
	
	private Button btnSave;
	private EditText etoldpassword,etnewpassword;
	
	private String NAMESPACE1 = "http://tempuri.org/";
	public String URL1 = "";
	private String SOAP_ACTION1 = "http://tempuri.org/ChangePassword";
	private String USER_LOGIN_METHOD_NAME1 = "ChangePassword";
	private DailyAttendenceAsync mDailyAttendenceAsync;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute, which only reads
	 * it when the task returned a non-null result.
	 */
	private SoapObject response1;
	private String results;
	private Context mContext;
	private ProgressDialog pDialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		mContext					= this;
		getViewID();
		URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=ChangePassword";

		
	}

	private void getViewID() {
		
		// The old password is read from the view with id et_company_name and the new password from
		// et_adress.
		btnSave                     = (Button)findViewById(R.id.btn_save_company_master);
		etoldpassword         		= (EditText)findViewById(R.id.et_company_name);
		etnewpassword         		= (EditText)findViewById(R.id.et_adress);
		
		btnSave.setOnClickListener(this);
		
	}
	


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_company_master:			
			
			// Only the save button is handled; isValidate shows its own toast when it fails, so
			// nothing more is reported here.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");
				} else {
					Toast.makeText(mContext,
							getString(R.string.no_internet_connection),
							Toast.LENGTH_SHORT).show();
				}

			}
		
			
	}
		
	}

	/**
	 * Checks the old password first and stops at the first blank field, so at most one toast
	 * appears; trimming means input of only spaces counts as empty.
	 */
	private boolean isValidate() {
		if (etoldpassword.getText().toString().trim().length() == 0) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_enter_old_password),
					Toast.LENGTH_LONG).show();
			return false;
		}

		if (etnewpassword.getText().toString().trim().length() == 0) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.please_ente_new_password),
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	
	
	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user cannot interact with the screen until
			// onPostExecute dismisses it.
			pDialog = new ProgressDialog(Change_passwordActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage(getString(R.string.please_wait));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			// Reset on every run so that a failed call returns null rather than the text of an
			// earlier reply.
			results = null;
			try {
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				// the service expects the current password as "pwd" as well
				String pwd = etoldpassword.getText().toString().trim();
				// Same trimmed text as pwd; the request carries the current password under both
				// names.
				String oldpwd = etoldpassword.getText().toString().trim();
				String newpwd = etnewpassword.getText().toString().trim();
				String logintype = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_TYPE, "");

				Log.e("loginname", loginname);
				Log.e("username", username);
				Log.e("logintype", logintype);
				

				// Parameters are added in this order: loginname, username, pwd, oldpwd, newpwd,
				// logintype.
				SoapObject request1 = new SoapObject(NAMESPACE1,
						USER_LOGIN_METHOD_NAME1);

				PropertyInfo loginnameProp = new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request1.addProperty(loginnameProp);

				PropertyInfo username1 = new PropertyInfo();
				username1.setName("username");
				username1.setValue(username);
				username1.setType(String.class);
				request1.addProperty(username1);

				PropertyInfo password = new PropertyInfo();
				password.setName("pwd");
				password.setValue(pwd);
				password.setType(String.class);
				request1.addProperty(password);

				PropertyInfo oldpassword = new PropertyInfo();
				oldpassword.setName("oldpwd");
				oldpassword.setValue(oldpwd);
				oldpassword.setType(String.class);
				request1.addProperty(oldpassword);
				
				PropertyInfo newpassword = new PropertyInfo();
				newpassword.setName("newpwd");
				newpassword.setValue(newpwd);
				newpassword.setType(String.class);
				request1.addProperty(newpassword);

				PropertyInfo logintyp = new PropertyInfo();
				logintyp.setName("logintype");
				logintyp.setValue(logintype);
				logintyp.setType(String.class);
				request1.addProperty(logintyp);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 serialize the request in the form ASP.NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request1);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION1, envelope);
				// If the reply is not a SoapObject, the cast throws; the catch swallows it and
				// results stays null, which triggers the generic error toast.
				response1 = (SoapObject) envelope.getResponse();

				results = response1.toString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return results;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Success requires property 0 of the reply to be "1". For example, a reply with
			// property 0 "0" and property 1 "Wrong password" shows "Wrong password". A null result
			// shows the generic error and never touches response1.
			if (result == null || !"1".equals(response1.getProperty(0).toString())) {
				Toast.makeText(getApplicationContext(), result == null ? getString(R.string.some_error_occurred_please_try_again)
						: response1.getProperty(1).toString(), Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), getString(R.string.your_password_successfully_changed), Toast.LENGTH_LONG)
			.show();

			System.out.println("RESULTS..... " + result);
			// The fields are cleared only after a successful change, so after a failure the user
			// can correct and resend.
			etoldpassword.setText("");
			etnewpassword.setText("");
			
		}
	}
}
