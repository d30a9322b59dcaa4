package com.rallafen.bluetek.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rallafen.bluetek.HomeActivity;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.user.UserBoardActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Login: server address, login name, user name and password. The answer of the service's Login
 * method is kept in the prefs; an admin goes to the admin home, a user to the user board.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText etServerAddress, etLoginName, etUserName, etPassword;
	private Button btnLogin;
	private Context mContext;
	private ProgressDialog pDialog;
	private SoapObject response;

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/Login";
	private final String USER_LOGIN_METHOD_NAME = "Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		getViewIds();
	}

	private void getViewIds() {
		etServerAddress = (EditText) findViewById(R.id.et_server_address);
		etLoginName = (EditText) findViewById(R.id.et_login_name);
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		etServerAddress.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login && isValidate()) {
			if (CommonMethod.isOnline(mContext)) {
				new LoginAsync().execute(etServerAddress.getText().toString().trim(),
						etLoginName.getText().toString().trim(), etUserName.getText().toString().trim(),
						etPassword.getText().toString().trim());
			} else {
				Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
			}
		}
	}

	private boolean isValidate() {
		if (etServerAddress.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter Server Address !", Toast.LENGTH_LONG).show();
			return false;
		} else if (etLoginName.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter Login Name !", Toast.LENGTH_LONG).show();
			return false;
		} else if (etUserName.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter User Name !", Toast.LENGTH_LONG).show();
			return false;
		} else if (etPassword.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter Password !", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	class LoginAsync extends AsyncTask<String, String, String> {
		private String ip, loginname, username, password;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage(getString(R.string.please_wait));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			ip = params[0];
			loginname = params[1];
			username = params[2];
			password = params[3];
			response = null;
			try {
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
				String[][] values = {{"loginname", loginname}, {"username", username}, {"password", password}};
				for (String[] value : values) {
					PropertyInfo pi = new PropertyInfo();
					pi.setName(value[0]);
					pi.setValue(value[1]);
					pi.setType(String.class);
					request.addProperty(pi);
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + ip + "/android.asmx?op=Login");
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.getResponse();
				return response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(mContext, getString(R.string.error_try_again_later), Toast.LENGTH_LONG).show();
			} else if (!result.equals("1")) {
				Toast.makeText(mContext, response.getProperty(1).toString(), Toast.LENGTH_LONG).show();
			} else {
				// answer: 1, user type, display name, mobile number, manual attendance right, account status
				String userType = response.getProperty(1).toString();
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, ip);
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, loginname);
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, username);
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, password);
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, userType);
				CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, response.getProperty(2).toString());
				CommonMethod.setPrefsData(mContext, Constants.MobileNo, response.getProperty(3).toString());
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, response.getProperty(4).toString());
				CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, response.getProperty(5).toString());
				Intent intent = new Intent(mContext,
						userType.equalsIgnoreCase("Emp") ? UserBoardActivity.class : HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
}
