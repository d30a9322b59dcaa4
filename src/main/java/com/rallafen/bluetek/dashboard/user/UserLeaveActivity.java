/*
 * Shows a leave application form whose leave-type spinner is filled by a blocking GetleaveCode
 * SOAP call made during onCreate, and submits the form through a background LeaveApplyforEmployee
 * SOAP call. onCreate builds the service URL from the stored server address. getViewID then binds
 * the views, loads the leave codes and routes clicks to onClick, after which both date fields are
 * preset to today. onClick opens date pickers for the two date fields and, once isValidate passes
 * and the device is online, starts DailyAttendenceAsync. That task shares the response field with
 * getViewID and reads the form views, and the reply decides whether the form is cleared.
 */
package com.rallafen.bluetek.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click listener, and onClick tells the three clickable views apart by id.
 */
public class UserLeaveActivity extends Activity implements View.OnClickListener{
	EditText etreason,etfrom,etto;
	Spinner spleave;
	Button btinsert;
	/**
	 * Today's date, set once in onCreate; both date pickers open on it, since the pick handlers
	 * write only to the text fields.
	 */
	private int day,month, year;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Holds the last SOAP reply; it is written by getViewID, then again by DailyAttendenceAsync,
	 * whose onPostExecute reads it back.
	 */
	private SoapObject response;
	private final String NAMESPACE  = "http://tempuri.org/";
	/**
	 * Set in onCreate from the stored server address; the calls below build their own URLs from
	 * the same preference.
	 */
	public String URL				= "";
	private final String SOAP_ACTION = "http://tempuri.org/GetleaveCode";
	private final String USER_LOGIN_METHOD_NAME = "GetleaveCode";	
	private String results;
	private ProgressDialog pDialog;
	private Context mContext;
	private DailyAttendenceAsync mDailyAttendenceAsync;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userleave);		
		mContext = this;
		URL 		= "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=GetleaveCode";
		getViewID();
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the displayed text adds 1: a March date gives 2 here
		// and shows 3.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Day/month/year without zero padding plus a trailing space; the trim in doInBackground
		// drops that space before sending.
		etfrom.setText(day + "/" + (month + 1) + "/"+ year+" ");
		etto.setText(day + "/" + (month + 1) + "/"+ year+" ");
	}
	/**
	 * Besides binding views, this performs the GetleaveCode request synchronously and fills the
	 * spinner. A failure is only printed and leaves the spinner without an adapter, so it has no
	 * selected item and isValidate rejects the form.
	 */
	private void getViewID() {
		etreason=(EditText)findViewById(R.id.et_shift_code);
		etfrom=(EditText)findViewById(R.id.leavefrom);
		etto=(EditText)findViewById(R.id.leaveto);
		spleave=(Spinner)findViewById(R.id.spinnerleave);
		btinsert=(Button)findViewById(R.id.btn_leaveReport);
		btinsert.setOnClickListener(this);
		etfrom.setOnClickListener(this);
		etto.setOnClickListener(this);
		try {

			// Both credentials come from preferences with an empty default and are sent as the
			// request's loginname and username parameters.
			String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");	

			Log.e("loginname", loginname);
			Log.e("username", username);
			SoapObject soapObject 	= new SoapObject(NAMESPACE,
					USER_LOGIN_METHOD_NAME);
			PropertyInfo propertyinfo_user = new PropertyInfo();
			propertyinfo_user.setName("loginname");
			propertyinfo_user.setValue(loginname);
			propertyinfo_user.setType(String.class);
			soapObject.addProperty(propertyinfo_user);
			PropertyInfo propertyusername = new PropertyInfo();
			propertyusername.setName("username");
			propertyusername.setValue(username);
			propertyusername.setType(String.class);
			soapObject.addProperty(propertyusername);				


			// permitAll lifts StrictMode's thread checks, so the network call below may run on the
			// UI thread that called onCreate.
			enableStrictMode();

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode the request in the form an ASP.NET .asmx service
			// expects.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);

			HttpTransportSE transport = new HttpTransportSE("http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
					"") + "/android.asmx?op=GetleaveCode");		
			transport.debug = true;
			transport.call(SOAP_ACTION, soapEnvelope);
			response = (SoapObject) soapEnvelope.bodyIn;			
			// This replaces the bodyIn value with getResponse, which returns the result element
			// inside the body.
			response = (SoapObject) soapEnvelope.getResponse();

			System.out.println("string"+response.getProperty(0).toString());	

			// property 0 holds the count, the leave codes follow it
			int num=Integer.parseInt(response.getProperty(0).toString());
			List<String> list = new ArrayList<String>();
			// The pre-increment skips property 0, the count, so the first item added is property
			// 1.
			for(int i=0;i<=num ;){
				list.add(response.getProperty(++i).toString());	

				// A new adapter over the same growing list is set on every pass, so after the last
				// pass the spinner shows the whole list.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);

				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				spleave.setAdapter(dataAdapter);				

			}
		} catch (Exception e) {
			// A non-numeric count or a failed call lands here and is only printed.
			e.printStackTrace();
		}

	}
	/**
	 * Allows everything for the current thread; the relaxed policy stays in effect for that thread
	 * after getViewID returns.
	 */
	private void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leavefrom:
			// monthOfYear from the picker is 0-based like Calendar, so 1 is added before the text
			// is written as day/month/year.
			new DatePickerDialog(UserLeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					String date1=dayOfMonth
							+ "/" + (monthOfYear + 1) + "/" + year;
					etfrom.setText(date1);


				}
			}, year, month, day).show();
			break;
		case R.id.leaveto:
			new DatePickerDialog(UserLeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

					String date2=dayOfMonth
							+ "/" + (monthOfYear + 1) + "/" + year;
					etto.setText(date2);

				}
			}, year, month, day).show();
			break;

		case R.id.btn_leaveReport:
			// Submitting needs every field filled and then connectivity; a failed check shows a
			// toast and sends nothing.
			if(isValidate()){
				if (CommonMethod.isOnline(mContext)) {

					// A new task is made per click because an AsyncTask instance can run only
					// once.
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");        

				} else {
					Toast.makeText(mContext,
							getString(R.string.no_internet_connection),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks the spinner, from date, to date and reason in that order and stops at the first empty
	 * one with its own toast. Trimmed text is checked, so whitespace alone counts as empty; any
	 * exception during the checks returns true.
	 */
	private boolean isValidate() {
		try {
			if (spleave.getSelectedItem() == null || spleave.getSelectedItem().toString().trim().length() == 0) {
				Toast.makeText(
						mContext,
						getString(R.string.please_enter_leave),
						Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (etfrom.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, getString(R.string.please_enter_from_date),
						Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (etto.getText().toString().trim().length() == 0) {
				Toast.makeText(
						mContext,
						getString(R.string.please_enter_to_date),
						Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (etreason.getText().toString().trim().length() == 0) {
				Toast.makeText(
						mContext,
						getString(R.string.please_enter_reason),
						Toast.LENGTH_LONG)
						.show();
				return false;
			} 

		} catch (Exception e) {
			return true;
		}
		return true;
	}
	/**
	 * Submits the form on a background thread, with a non-cancelable progress dialog shown until
	 * onPostExecute dismisses it.
	 */
	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(UserLeaveActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Reset so that a failed call returns null, which onPostExecute treats as an error.
			results = null;
			try {
			final String NAMESPACE = "http://tempuri.org/";
			final String LEAVE_APPLY_METHOD_NAME = "LeaveApplyforEmployee";
			final String SOAP_ACTION =  "http://tempuri.org/LeaveApplyforEmployee";
			
			// These locals name the LeaveApplyforEmployee operation and shadow the outer fields of
			// the same name, which are for GetleaveCode.
			String URL = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=LeaveApplyforEmployee";
			String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");	
			String fromdate=etfrom.getText().toString().trim();
			String todate=etto.getText().toString().trim();
			String reason=etreason.getText().toString().trim();
			// isValidate checked for a spinner selection before the task was started.
			String leavecode=spleave.getSelectedItem().toString().trim();

			Log.e("loginname", loginname);
			Log.e("username", username);
			Log.e("leavecode", leavecode);
			Log.e("fromdate", fromdate);
			Log.e("todate", todate);
			Log.e("reason", reason);

			// Six string parameters are sent in this order: loginname, username, leavecode,
			// fromdate, todate, reason.
			SoapObject soapObject = new SoapObject(NAMESPACE, LEAVE_APPLY_METHOD_NAME);
			PropertyInfo propertyinfo_user = new PropertyInfo();
			propertyinfo_user.setName("loginname");
			propertyinfo_user.setValue(loginname);
			propertyinfo_user.setType(String.class);
			soapObject.addProperty(propertyinfo_user);
			PropertyInfo propertyusername = new PropertyInfo();
			propertyusername.setName("username");
			propertyusername.setValue(username);
			propertyusername.setType(String.class);
			soapObject.addProperty(propertyusername);

			PropertyInfo leavecodeProp = new PropertyInfo();
			leavecodeProp.setName("leavecode");
			leavecodeProp.setValue(leavecode);
			leavecodeProp.setType(String.class);
			soapObject.addProperty(leavecodeProp);

			PropertyInfo fdate = new PropertyInfo();
			fdate.setName("fromdate");
			fdate.setValue(fromdate);
			fdate.setType(String.class);
			soapObject.addProperty(fdate);

			PropertyInfo tdate = new PropertyInfo();
			tdate.setName("todate");
			tdate.setValue(todate);
			tdate.setType(String.class);
			soapObject.addProperty(tdate);

			PropertyInfo Rname = new PropertyInfo();
			Rname.setName("reason");
			Rname.setValue(reason);
			Rname.setType(String.class);
			soapObject.addProperty(Rname);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);

			HttpTransportSE transport = new HttpTransportSE(URL);

			transport.debug = true;
			transport.call(SOAP_ACTION, soapEnvelope);
			response = (SoapObject) soapEnvelope.getResponse();

			// Any non-null reply counts as a result here; its status is read from response in
			// onPostExecute.
			results = response.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return results;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// When result is null, the || skips reading response. Otherwise property 0 equal to
			// "1" means success, and any other value shows property 1 as the server's message.
			if (result == null || !"1".equals(response.getProperty(0).toString())) {
				Toast.makeText(getApplicationContext(), result == null ? getString(R.string.some_error_occurred_please_try_again)
						: response.getProperty(1).toString(), Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(),  getString(R.string.leave_apply_successfully),
                    Toast.LENGTH_LONG).show();
			System.out.println("RESULTS..... "+result);
			// Only a success clears the date and reason fields; the spinner keeps its selection.
			etfrom.setText("");
			etto.setText("");
			etreason.setText("");
		}
	}

}
