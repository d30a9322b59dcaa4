/*
 * Lets an admin file a leave for an employee through a SOAP web service whose host is read from
 * shared preferences. When the screen is built, two background tasks fetch the leave codes and the
 * employee names and fill the two spinners. The two date fields start at today and open date
 * pickers when tapped. Pressing submit runs validation and a network check, then a third task
 * sends the employee, leave code, dates and reason and reports the answer in a toast. Every
 * request also carries the login name and user name kept in preferences.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * Serves as the click listener for both date fields and the submit button, so onClick dispatches
 * on the view id.
 */
public class AdminLeaveActivity extends Activity implements View.OnClickListener{
	
	private EditText etfrom,etto,etreason;
	private Context mContext;
	private Spinner spleave,spempname;
	/**
	 * Created only by the submit task, so it stays null until the first submit; onDestroy checks
	 * for that.
	 */
	private ProgressDialog pDialog;
	/**
	 * Holds the first property of the submit reply; the submit task clears it before each call so
	 * that a failed call leaves null.
	 */
	private String results;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GetleaveCode";
	private final String USER_LOGIN_METHOD_NAME = "GetleaveCode";
	private Button btinsert;
	
	private final String NAMESPACE1 = "http://tempuri.org/";
	private final String SOAP_ACTION1 = "http://tempuri.org/GetEmployeeName";
	private final String USER_LOGIN_METHOD_NAME1 = "GetEmployeeName";
	
	public String URL = "";
	public String URL1 = "";
	
	/**Date dialog used param*/
	private int year;
    
	/**
	 * Zero-based like Calendar.MONTH, so one is added whenever it is shown. These three fields are
	 * set once in onCreate and never changed by the pickers, whose listener parameters shadow
	 * them, so each picker opens at today.
	 */
	private int month;
    
	private int day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaveapplication);
		mContext=this;
		
		// getViewID also starts both list-loading tasks; their onPostExecute runs on the main
		// thread, so the spinners fill only after onCreate returns.
		getViewID();
		
		
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=GetleaveCode";
		
		URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=GetEmployeeName";
		Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Writes today as day/month/year with a trailing space; for example, day 5 and month index
        // 2 give 5/3/ followed by the year. The space is dropped by the trim calls in validation
        // and submit.
        etfrom.setText(day+ "/"+ (month + 1) + "/"+ year+" ");
        etto.setText(day+ "/"+ (month + 1) + "/"+ year+" ");
	}
	public void toBackDashboard(View view){
		finish();
	}
	private void getViewID() {
		etreason=(EditText) findViewById(R.id.et_shift_code);
		etfrom=(EditText) findViewById(R.id.leavefrom);
		etto=(EditText) findViewById(R.id.leaveto);
		
		spleave=(Spinner) findViewById(R.id.spinnerleave);
		spempname=(Spinner) findViewById(R.id.spinneremployee);
		
		btinsert=(Button) findViewById(R.id.btn_leaveReport);
		// The activity itself handles these clicks in onClick.
		btinsert.setOnClickListener(this);
		
		etfrom.setOnClickListener(this);
		etto.setOnClickListener(this);
		
		// The leave-code task shows no dialog, while the employee task shows a non-cancelable one,
		// so the screen is blocked only until the employee list arrives.
		new LeaveTask().execute();
		new EmployeeListTask().execute();
	}
	// back button pressed
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onDestroy() {
		// the dialog goes with its window, not later when a leave still being applied ends
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.leavefrom:
			// The picker starts from the stored date, not from the field text; choosing a date
			// rewrites the field without the trailing space.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int month, int day) {

							etfrom.setText(day + "/"+ (month + 1) + "/" + year);
						}

					}, year, month, day);
			datePickerDialog.show();
			break;
		case R.id.leaveto:
			DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int month, int day) {

							etto.setText(day + "/"+ (month + 1) + "/" + year);
						}

					}, year, month, day);
			datePickerDialog1.show();
			break;
		case R.id.btn_leaveReport:
			// Sending happens only after every field passes and the network check succeeds;
			// otherwise a toast explains why nothing was sent.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {

					// A new task object is made each time because an AsyncTask can run only once;
					// doInBackground does not read the empty string argument.
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/** Check all fields are valid or not. */
	private boolean isValidate() {

		// Checks run in order and stop at the first failure, each with its own toast. The spinner
		// checks only require that the load tasks put at least one entry in the list.
		if (spempname.getCount() == 0) {
			Toast.makeText(mContext, "Please Select Employee !",Toast.LENGTH_LONG).show();
			return false;
		} else if (spleave.getCount() == 0) {
			Toast.makeText(mContext, "Please Select Leave Type!",Toast.LENGTH_LONG).show();
			return false;
		} else if (etfrom.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter From Date !",Toast.LENGTH_SHORT).show();
			return false;
		} else if (etto.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter To Date !",Toast.LENGTH_SHORT).show();
			return false;
		}else if (etreason.getText().toString().trim().length() == 0) {
			Toast.makeText(mContext, "Please Enter Reason !",Toast.LENGTH_SHORT).show();
			return false;
		}
		 else {
			return true;
		}
	}
	/**  Loads the leave codes into the leave spinner. */
	private class LeaveTask extends AsyncTask<Void, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(Void... params) {
			// Stays null when any step throws, which onPostExecute treats as failure.
			SoapObject response = null;
			String Loginname = "", username= "";
			try {
				Loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");

				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);
				PropertyInfo LoginNameProperty = new PropertyInfo();
				LoginNameProperty.setName("loginname");
				LoginNameProperty.setValue(Loginname);
				LoginNameProperty.setType(String.class);
				request.addProperty(LoginNameProperty);
				PropertyInfo usernameProperty = new PropertyInfo();
				usernameProperty.setName("username");
				usernameProperty.setValue(username);
				usernameProperty.setType(String.class);
				request.addProperty(usernameProperty);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The host is read from preferences on every call, so a changed server address
				// takes effect on the next load.
				HttpTransportSE httpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=GetleaveCode");
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION, envelope);
               
				// getResponse is read twice, once for logging; if it returns null, the toString
				// call throws and the catch leaves response null.
				Log.i(getClass().getName(), "Response from server ... "+envelope.getResponse().toString());
				response = (SoapObject) envelope.getResponse();
				
			} catch (Exception e) {
				Log.i(getClass().getName(), "Excetption ighjkl "+e.toString());
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			super.onPostExecute(result);
			// A count that is not a number, or one larger than the list, throws here; the catch
			// only logs and leaves the spinner as it was.
			try {
				if (result != null) {
					// The reply is a flat list: property 0 holds the count as text and properties
					// 1 to count hold the codes. For example, a count of 3 reads properties 1, 2
					// and 3.
					String resultCount = result.getProperty(0).toString();
	                // adding Spinner data
					int i,leavecount = Integer.parseInt(resultCount);
	                List<String> categories = new ArrayList<String>();
	                for(i=0;i < leavecount;i++){
	                	categories.add(result.getProperty(i+1).toString());
	                }
	                // Creating adapter for leave codes
	                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminLeaveActivity.this, android.R.layout.simple_spinner_item, categories);
	         
	                // Drop down layout style - list view with radio button
	                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         
	                // attaching leave codes to spinner
	                spleave.setAdapter(dataAdapter);
					
				} else {
					Toast.makeText(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
					
				}
			} catch (Exception e) {
				Log.i(getClass().getName(), "index out of bound .. "+e.toString());
			}
		}

	}
	/**  Employee Name get Task for application */
	private class EmployeeListTask extends AsyncTask<Void, Void, SoapObject> {

		/**
		 * Dialog local to this task; it is shown before the call and cancelled in both branches of
		 * onPostExecute.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(AdminLeaveActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			SoapObject response = null;
			String Loginname = "", username= "";
			try {
				Loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				

				SoapObject request = new SoapObject(NAMESPACE1,
						USER_LOGIN_METHOD_NAME1);
				PropertyInfo LoginNameProperty = new PropertyInfo();
				LoginNameProperty.setName("loginname");
				LoginNameProperty.setValue(Loginname);
				LoginNameProperty.setType(String.class);
				request.addProperty(LoginNameProperty);
				PropertyInfo usernameProperty = new PropertyInfo();
				usernameProperty.setName("username");
				usernameProperty.setValue(username);
				usernameProperty.setType(String.class);
				request.addProperty(usernameProperty);
            
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=GetEmployeeName");
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION1, envelope);

				response = (SoapObject) envelope.getResponse();
			} catch (Exception e) {
				// Any failure, including a reply that is not a SoapObject, yields null.
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				// Same layout as the leave-code reply: the count is at property 0 and the names
				// follow it.
				String resultCount = result.getProperty(0).toString();
                // adding Spinner data
				int i,employeecount = Integer.parseInt(resultCount);
                List<String> categories = new ArrayList<String>();
                for(i=0;i < employeecount;i++){
                	categories.add(result.getProperty(i+1).toString());
                }
                // Creating adapter for Employee name
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminLeaveActivity.this, android.R.layout.simple_spinner_item, categories);
         
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         
                // attaching Employee names to spinner
                spempname.setAdapter(dataAdapter);
				pd.cancel();

			} else {
				Toast.makeText(mContext,
						"Some error occured!! Please try again.",
						Toast.LENGTH_SHORT).show();
				pd.cancel();
			}
		}

	}
	/** Leave application AsyncTask */
	private DailyAttendenceAsync mDailyAttendenceAsync;
	/** Submits the leave application for the selected employee */
	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so onDestroy can dismiss it if the screen closes first.
			pDialog = new ProgressDialog(AdminLeaveActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String Loginname = "", username = "";
			// Cleared first so that a call which throws leaves null, which onPostExecute reports
			// as an error.
			results = null;
			try {
				/** reading shared preference data. */
				Loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				
				// Field and spinner values are read at send time; getSelectedItem has an item to
				// return because validation required non-empty spinners.
				String strfrom = etfrom.getText().toString().trim();
				String strto = etto.getText().toString().trim();
				String strreason = etreason.getText().toString().trim();
				
				String strlname = spleave.getSelectedItem().toString().trim();
				String stremp = spempname.getSelectedItem().toString().trim();

					// The operation name is used for the request element, the URL query and,
					// prefixed with the namespace, the SOAP action.
					SoapObject request = new SoapObject(NAMESPACE,
							"LeaveApplyforadmin");

					// Parameters are named to match the service; loginname and username come from
					// preferences, as in the two load tasks.
					PropertyInfo LoginNameProperty = new PropertyInfo();
					LoginNameProperty.setName("loginname");
					LoginNameProperty.setValue(Loginname);
					LoginNameProperty.setType(String.class);
					request.addProperty(LoginNameProperty);

					PropertyInfo usernameProperty = new PropertyInfo();
					usernameProperty.setName("username");
					usernameProperty.setValue(username);
					usernameProperty.setType(String.class);
					request.addProperty(usernameProperty);
					
					PropertyInfo employeenameproperty = new PropertyInfo();
					employeenameproperty.setName("employeename");
					employeenameproperty.setValue(stremp);
					employeenameproperty.setType(String.class);
					request.addProperty(employeenameproperty);
					
                    
					PropertyInfo leavenameproperty = new PropertyInfo();
					leavenameproperty.setName("leavecode");
					leavenameproperty.setValue(strlname);
					leavenameproperty.setType(String.class);
					request.addProperty(leavenameproperty);
					
					PropertyInfo fromdateproperty = new PropertyInfo();
					fromdateproperty.setName("fromdate");
					fromdateproperty.setValue(strfrom);
					fromdateproperty.setType(String.class);
					request.addProperty(fromdateproperty);
					
                    PropertyInfo todateproperty = new PropertyInfo();
                    todateproperty.setName("todate");
                    todateproperty.setValue(strto);
                    todateproperty.setType(String.class);
					request.addProperty(todateproperty);
					
                     PropertyInfo reasonproperty = new PropertyInfo();
                     reasonproperty.setName("reason");
                     reasonproperty.setValue(strreason);
                     reasonproperty.setType(String.class);
 					request.addProperty(reasonproperty);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE httpTransport = new HttpTransportSE(
							"http://"+ CommonMethod.getPrefsData(mContext,
											Constants.PREF_USER_IP, "")
									+ "/android.asmx?op=" + "LeaveApplyforadmin");
					httpTransport.debug = true;
					httpTransport.call(NAMESPACE
                            + "LeaveApplyforadmin",
							envelope);

					final SoapObject result = (SoapObject) envelope.getResponse();
					// the service answers 1 and a message when the leave is saved
					results = result.getProperty(0).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the outcome check so the dialog closes on both success and failure.
			pDialog.dismiss();
			
			// Reads the shared field, which holds the same value doInBackground returned. Only an
			// exact "1" counts as success; null or any other first property shows the error toast
			// and keeps the entered reason.
			if (!"1".equals(results)) {
				Toast.makeText(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
				return;
			}
				Toast.makeText(getApplicationContext(),
						"Leave Apply successfully.",
						Toast.LENGTH_SHORT).show();
			System.out.println("RESULTS..... " + results);
			// Only the reason is cleared after success, leaving the dates and spinner choices
			// ready for another entry.
			etreason.setText("");
			
		}
	}
}
