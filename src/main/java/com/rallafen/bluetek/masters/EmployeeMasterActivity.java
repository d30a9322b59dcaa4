/*
 * Runs an employee master screen. On creation it fetches six lookup lists from a SOAP web service,
 * fills one spinner with each, then loads the existing employees in the background and shows them
 * in a ListView. Pressing save checks the three text fields and that every spinner has entries. It
 * then sends them with the selected spinner values to an insert call in a second background task,
 * clearing the text fields on a non-null reply. Every request carries the login and user names
 * from preferences, and the two tasks share the progress dialog and the results field.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.EmployeeListAdapter;
import com.rallafen.bluetek.data.EmployeePojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Activity that is its own click listener, so onClick must filter by view id. The lookup calls run
 * synchronously on the UI thread inside getViewID, while listing and inserting employees run in
 * AsyncTasks.
 */
@SuppressWarnings("deprecation")
public class EmployeeMasterActivity extends Activity implements View.OnClickListener {

	/**
	 * Inputs for the insert call; their trimmed text is checked in isValidate and sent by
	 * DailyAttendenceAsync.
	 */
	private EditText etEmployeeCode,etEmployeeCardNo, etEmployeeName;
	/**
	 * Each spinner is filled by one lookup block in getViewID; one whose call fails or returns no
	 * entries keeps a count of zero, which isValidate rejects.
	 */
	private Spinner spnrCompany, spnrBranch, spnrDpt,spnrDesignation,spnrShift,spnrOffice; 
	private Button btnSave;
	/**
	 * Shared by both tasks: each onPreExecute makes a new dialog here and its onPostExecute
	 * dismisses whatever dialog the field holds at that moment.
	 */
	private ProgressDialog pDialog;
	private EmployeeListAdapter employeeListAdapter;
	/**
	 * Last string result of either task. The list task returns it unchanged when its call fails,
	 * so it can return a value left by an earlier run.
	 */
	private String results;
	private Context mContext;
	/**
	 * Endpoint for the employee list call, set in onCreate from the stored server address; it is
	 * the only URL field a transport is built from.
	 */
	public String URL;
	private ArrayList<EmployeePojo> mArrayList;
	private EmployeePojo mEmoployeePojo;
	private ListView lvEmployee;
	private DailyAttendenceAsync mDailyAttendenceAsync;
	private EmployeeListAsynkTask mEmployeeListAsynkTask;
	/**
	 * Namespace, action and method name for the employee list call, used only by
	 * EmployeeListAsynkTask; the numbered groups below follow the same triple pattern.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/EmployeeList";
	private final String USER_LOGIN_METHOD_NAME = "EmployeeList";
	/**
	 * Elements from the most recent successful parse in EmployeeListAsynkTask, kept as a field
	 * between runs.
	 */
	NodeList nodes;

	/**
	 * The numbered suffix pairs each group with one lookup block in getViewID: 7 company, 1
	 * branch, 2 department, 3 designation, 4 shift, 5 office time policy. Group 6 is the insert
	 * call. Each response field holds the last reply of its call.
	 */
	private SoapObject response1;
	private final String NAMESPACE7 = "http://tempuri.org/";
	public String URL7 = "";
	private final String SOAP_ACTION7 = "http://tempuri.org/Select_All_Company";
	private final String USER_LOGIN_METHOD_NAME7 = "Select_All_Company";
	private SoapObject response7;
	
	private final String NAMESPACE1 = "http://tempuri.org/";
	public String URL1 = "";
	private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Branch";
	private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Branch";

	private final String NAMESPACE2 = "http://tempuri.org/";
	public String URL2 = "";
	private final String SOAP_ACTION2 = "http://tempuri.org/Select_All_Department";
	private final String USER_LOGIN_METHOD_NAME2 = "Select_All_Department";
	private SoapObject response2;

	private final String NAMESPACE3 = "http://tempuri.org/";
	public String URL3 = "";
	private final String SOAP_ACTION3 = "http://tempuri.org/Select_All_Designation";
	private final String USER_LOGIN_METHOD_NAME3 = "Select_All_Designation";
	private SoapObject response3;

	private final String NAMESPACE4 = "http://tempuri.org/";
	public String URL4 = "";
	private final String SOAP_ACTION4 = "http://tempuri.org/Select_All_Shift";
	private final String USER_LOGIN_METHOD_NAME4 = "Select_All_Shift";
	private SoapObject response4;
	
	private final String NAMESPACE5 = "http://tempuri.org/";
	public String URL5 = "";
	private final String SOAP_ACTION5 = "http://tempuri.org/Select_All_OfficeTimePolicy";
	private final String USER_LOGIN_METHOD_NAME5 = "Select_All_OfficeTimePolicy";
	private SoapObject response5;
	
	private final String NAMESPACE6 = "http://tempuri.org/";
	public String URL6 = "";
	private final String SOAP_ACTION6 = "http://tempuri.org/Insert_Employee";
	private final String USER_LOGIN_METHOD_NAME6 = "Insert_Employee";
	private SoapObject response6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_master);
		mContext = this;
	
		// Each URL joins the server address stored in preferences with the service path and an
		// operation name, so a changed address takes effect the next time the activity is created.
		URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=EmployeeList";
		
		URL7 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Company";
		
		URL1 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Branch";
		
		URL2 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Department";
		
		URL3 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Designation";
		
		URL4 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Shift";
		
		URL5 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_OfficeTimePolicy";
		
		URL6 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Insert_Employee";
		// getViewID binds views and also runs the network lookups, so it has to come after
		// setContentView.
		getViewID();
	}

	/**
	 * For each lookup it builds a request, calls the service and fills a spinner. Each block has
	 * its own try/catch, so one failing call leaves only its spinner without an adapter and the
	 * later blocks still run. At the end it starts the employee list task if the device is online.
	 */
	private void getViewID() {
		btnSave = (Button) findViewById(R.id.btn_save_employee_master);

		etEmployeeCode = (EditText) findViewById(R.id.et_empoloyee_code);
		etEmployeeCardNo = (EditText) findViewById(R.id.et_employee_card);
		etEmployeeName = (EditText) findViewById(R.id.et_employee_name);

		spnrCompany = (Spinner) findViewById(R.id.spnr_company);
		spnrBranch = (Spinner) findViewById(R.id.spnr_branch);
		spnrDpt = (Spinner) findViewById(R.id.spnr_department);
		spnrDesignation = (Spinner) findViewById(R.id.spnr_designation);
		spnrShift = (Spinner) findViewById(R.id.spnr_shift);
		spnrOffice = (Spinner) findViewById(R.id.spnr_office_ime_policy);

		btnSave.setOnClickListener(this);

//		SELECT Company Name
		
		try {

			// The login and user names from preferences go out as the loginname and username
			// parameters, as in every request in this class.
			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE7, USER_LOGIN_METHOD_NAME7);

			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);

			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);

			// Lifts the thread policy before the first blocking call. Without it Android throws
			// NetworkOnMainThreadException here. The policy stays set for the UI thread, so the
			// later blocks need no second call.
			enableStrictMode();
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With dotNet set, ksoap2 writes parameters in the form ASP.NET .asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Branch");
			androidHttpTransport.debug = true;
			// Blocks the UI thread until the reply arrives; network or SOAP faults throw and end
			// up in the catch below.
			androidHttpTransport.call(SOAP_ACTION7, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			// getResponse gives the first child of the reply body. If it is not a SoapObject the
			// cast throws and this spinner stays without an adapter.
			response7 = (SoapObject) envelope.getResponse();    
			// The first property carries the number of entries that follow it
			int SIZE = Integer.parseInt(response7.getProperty(0).toString());
			
			List<String> list = new ArrayList<String>();

			// Properties after the count are the display strings. For a reply of "3","A","B","C":
			// SIZE is 3 and i runs 0 to 2, adding properties 1 to 3, giving A, B, C. Every pass
			// sets an adapter over the same list, so the spinner ends with all entries. With SIZE
			// 0 no adapter is ever set.
			for (int i = 0; i < SIZE; i++) {
				list.add(response7.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrCompany.setAdapter(dataAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// ---------------------------------------------------------------------------------------------------------

		try {

			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);

			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Branch");
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION1, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			response1 = (SoapObject) envelope.getResponse();    
			System.out.println("string"+response1.getProperty(0).toString());
			// parseInt throws NumberFormatException if the first property is not a number; the
			// catch then leaves the branch spinner empty.
			int SIZE = Integer.parseInt(response1.getProperty(0).toString());
			
			
			List<String> list = new ArrayList<String>();

			for (int i = 0; i < SIZE; i++) {
				list.add(response1.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrBranch.setAdapter(dataAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
//		Select Department
		try {

			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE2, USER_LOGIN_METHOD_NAME2);

			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);

			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Department");
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			response2 = (SoapObject) envelope.getResponse();    
			// Same count-then-entries layout as the company and branch replies.
			int SIZE = Integer.parseInt(response2.getProperty(0).toString());
			List<String> list = new ArrayList<String>();

			for (int i = 0; i < SIZE; i++) {
				list.add(response2.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrDpt.setAdapter(dataAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
//		SELECT Designation
		try {

			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE3, USER_LOGIN_METHOD_NAME3);

			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);

			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Designation");
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			response3 = (SoapObject) envelope.getResponse();    
			int SIZE = Integer.parseInt(response3.getProperty(0).toString());
			List<String> list = new ArrayList<String>();

			for (int i = 0; i <= SIZE; i++) {
				list.add(response3.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrDesignation.setAdapter(dataAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
//		SELECT SHIFT
		try {

			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE4, USER_LOGIN_METHOD_NAME4);

			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);

			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_Shift");
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION4, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			response4 = (SoapObject) envelope.getResponse();    
			int SIZE = Integer.parseInt(response4.getProperty(0).toString());
			List<String> list = new ArrayList<String>();

			for (int i = 0; i <= SIZE; i++) {
				list.add(response4.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrShift.setAdapter(dataAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
//		SELECT OFFICEtIME POLICY
		
		try {
			
			String logName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			
			SoapObject request = new SoapObject(NAMESPACE5, USER_LOGIN_METHOD_NAME5);
			
			PropertyInfo propLoginName = new PropertyInfo();
			propLoginName.setName("loginname");
			propLoginName.setValue(logName);
			propLoginName.setType(String.class);
			request.addProperty(propLoginName);
			
			PropertyInfo propUserName = new PropertyInfo();
			propUserName.setName("username");
			propUserName.setValue(userName);
			propUserName.setType(String.class);
			request.addProperty(propUserName);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=Select_All_OfficeTimePolicy");
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION5, envelope);
			SoapObject sResponse = (SoapObject) envelope.bodyIn;
			
			
			response5 = (SoapObject) envelope.getResponse();    
			int SIZE = Integer.parseInt(response5.getProperty(0).toString());
			List<String> list = new ArrayList<String>();
			
			for (int i = 0; i <= SIZE; i++) {
				list.add(response5.getProperty(i + 1).toString());
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrOffice.setAdapter(dataAdapter);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		
		
		

		// Must be bound before the task starts, because the task's onPostExecute sets the adapter
		// on it.
		lvEmployee = (ListView) findViewById(R.id.emp_list);

		// When offline only a toast is shown and the list stays empty. The spinners were already
		// tried above regardless of connectivity.
		if (CommonMethod.isOnline(mContext)) {
			mEmployeeListAsynkTask = new EmployeeListAsynkTask();
			mEmployeeListAsynkTask.execute("");
		} else {
			Toast.makeText(mContext,
					"No network connection. Please connect with internet",
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * permitAll turns off every thread policy check for the calling thread, not only the network
	 * check.
	 */
	private void enableStrictMode()
	{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Only the save button is handled. A new task is made on each click because an AsyncTask
		// instance can be executed only once.
		if (v.getId() == R.id.btn_save_employee_master) {
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and returns false. Text is
	 * trimmed, so input of only spaces counts as empty. A spinner's count is zero when its lookup
	 * failed or returned nothing. An exception thrown inside the checks is swallowed and the
	 * method returns true.
	 */
	private boolean isValidate() {

		try {
			if (etEmployeeCode.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Employee Code !", Toast.LENGTH_LONG)
						.show();
				return false;
			} if (etEmployeeCardNo.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Employee Card no.!", Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (etEmployeeName.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Enter Employee Name !", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if (spnrCompany.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please `Select Company !", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if (spnrBranch.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Branch !", Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (spnrDpt.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Department !", Toast.LENGTH_LONG)
						.show();
				return false;
			} else if (spnrDesignation.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Designation !", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if (spnrShift.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Shift !", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if (spnrOffice.getCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"Please Select Office Time Policy !", Toast.LENGTH_LONG)
						.show();
				return false;
			} 

		} catch (Exception e) {
		}

		return true;
	}
	
	
	
	/**
	 * Fetches the employee list as one XML string on a background thread, then parses it and fills
	 * the list view on the UI thread.
	 */
	private class EmployeeListAsynkTask extends AsyncTask<String, String, String> {

		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(EmployeeMasterActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		};

		@Override
		protected String doInBackground(String... params) {

			try {

				String logName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

				// Logs the login and user names under a fixed tag before the call.
				Log.i("My TAG", logName);
				Log.i("My TAG", userName);
				SoapObject request;
				request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

				PropertyInfo propLoginName = new PropertyInfo();
				propLoginName.setName("loginname");
				propLoginName.setValue(logName);
				propLoginName.setType(String.class);
				request.addProperty(propLoginName);

				PropertyInfo propUserName = new PropertyInfo();
				propUserName.setName("username");
				propUserName.setValue(userName);
				propUserName.setType(String.class);
				request.addProperty(propUserName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("My TAG" + request);

				// Built from the URL field set in onCreate, unlike the lookup blocks, which build
				// their own address.
				org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(URL);
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);

					// The reply is expected as one primitive holding XML text. A failed call or
					// cast lands in the inner catch and leaves results unchanged.
					SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();

					results = soapPrimitive.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns the shared field, which is null only if no call has ever succeeded.
			return results;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			System.out.println("RESULTS..... " + result);

			if (result != null) {
				try {

					// Parses the reply string in memory through a StringReader. A parse error is
					// printed, and nodes then keeps its earlier value.
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));
					// A fresh list is made before parsing, so rows from a previous run are never
					// carried over.
					mArrayList = new ArrayList<>();

					Document doc = db.parse(is);
					// Each element with this tag name, at any depth, is one employee row.
					nodes = doc.getElementsByTagName("sharad");

				} catch (ParserConfigurationException | SAXException | IOException e) {
					e.printStackTrace();
				}

				// The toast shows only when there are zero rows. When nodes is null both the toast
				// and the loop are skipped, and an empty adapter is still set.
				if (nodes != null && nodes.getLength() == 0) {
					Integer.toString(nodes.getLength());
					Toast.makeText(getApplicationContext(),
							"Sorry No Data Found !", Toast.LENGTH_LONG).show();

				}

				// Reads three children per row. A missing child makes item(0) null, and
				// getCharacterDataFromElement turns that into an empty string.
				for (int j = 0; nodes != null && j < nodes.getLength(); j++) {
					Element element = (Element) nodes.item(j);

					EmployeePojo pojo = new EmployeePojo();

					Element line = (Element) element.getElementsByTagName("EmpName").item(0);
					System.out.println("Employee Name: "+ getCharacterDataFromElement(line));
					// Prefixing with "" makes the argument a String even if the helper's result
					// were null.
					pojo.setEmpName(""+ getCharacterDataFromElement(line));
					
					line = (Element) element.getElementsByTagName("CardNo").item(0);
					System.out.println("Card No: "+ getCharacterDataFromElement(line));
					pojo.setCardNo(""+ getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("EmpCode").item(0);
					System.out.println("Card No: "+ getCharacterDataFromElement(line));
					pojo.setEmpCode(""+getCharacterDataFromElement(line));

					mArrayList.add(pojo);
				}
				System.out.println("mArrayListmArrayListmArrayList"+ mArrayList.size());
				// A new adapter is built over the fresh list each time, replacing any earlier one
				// on the list view.
				employeeListAdapter = new EmployeeListAdapter(	EmployeeMasterActivity.this, R.layout.employeelist, mArrayList);

				lvEmployee.setAdapter(employeeListAdapter);

			} // end if
			else {
				// On a null result the list view keeps whatever adapter it had.
				System.out.println("Server Response is null");
			}

		}
	}
	
	/**
	 * Walks the children in order and returns the value of the first TEXT_NODE. For
	 * <EmpName>ABC</EmpName> it returns "ABC". For <EmpName/> it returns "", because there is no
	 * child. CDATA sections have a different node type and are skipped.
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {
			// Return the value of the first text child
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}
	
	
	
	
	
	
	/**
	 * Sends the entered employee to the insert operation and reports the outcome on the UI thread.
	 */
	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmployeeMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String logName = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_USER_NAME, "");

				// Values are read from the views inside doInBackground. isValidate has made sure
				// each spinner has entries; if getSelectedItem still returned null, toString would
				// throw and the catch would set a null result.
				String empcode = etEmployeeCode.getText().toString().trim();
				String cardno = etEmployeeCardNo.getText().toString().trim();
				String empname = etEmployeeName.getText().toString().trim();
				String company = spnrCompany.getSelectedItem().toString().trim();
				String branch = spnrBranch.getSelectedItem().toString().trim();
				String dept = spnrDpt.getSelectedItem().toString().trim();
				String desig = spnrDesignation.getSelectedItem().toString().trim();
				String shift = spnrShift.getSelectedItem().toString().trim();
				String officep = spnrOffice.getSelectedItem().toString().trim();
				

				Log.e("loginname", logName);
				Log.e("username", userName);
				Log.e("Empcode", empcode);
				Log.e("Cardno", cardno);
				Log.e("Employeename", empname);
				Log.e("Company", company);
				Log.e("Branch", branch);
				Log.e("Department", dept);
				Log.e("Designation", desig);
				Log.e("Shift", shift);
				Log.e("OfficeTimePolicy", officep);
				

				// Sends eleven parameters in order: loginname, username, Empcode, Cardno,
				// Employeename, Company, Branch, Department, Designation, Shift, OfficeTimePolicy.
				// The names go out as element names, so they must match the service's parameter
				// names.
				SoapObject request = new SoapObject(NAMESPACE6,USER_LOGIN_METHOD_NAME6);

				PropertyInfo propLoginName = new PropertyInfo();
				propLoginName.setName("loginname");
				propLoginName.setValue(logName);
				propLoginName.setType(String.class);
				request.addProperty(propLoginName);

				PropertyInfo propUserName = new PropertyInfo();
				propUserName.setName("username");
				propUserName.setValue(userName);
				propUserName.setType(String.class);
				request.addProperty(propUserName);

				PropertyInfo propEmpCode = new PropertyInfo();
				propEmpCode.setName("Empcode");
				propEmpCode.setValue(empcode);
				propEmpCode.setType(String.class);
				request.addProperty(propEmpCode);

				PropertyInfo propCardNo = new PropertyInfo();
				propCardNo.setName("Cardno");
				propCardNo.setValue(cardno);
				propCardNo.setType(String.class);
				request.addProperty(propCardNo);
				
				PropertyInfo propEmpName = new PropertyInfo();
				propEmpName.setName("Employeename");
				propEmpName.setValue(empname);
				propEmpName.setType(String.class);
				request.addProperty(propEmpName);
				
				
				PropertyInfo propCompany = new PropertyInfo();
				propCompany.setName("Company");
				propCompany.setValue(company);
				propCompany.setType(String.class);
				request.addProperty(propCompany);

				PropertyInfo propBranch = new PropertyInfo();
				propBranch.setName("Branch");
				propBranch.setValue(branch);
				propBranch.setType(String.class);
				request.addProperty(propBranch);

				PropertyInfo propDepartment = new PropertyInfo();
				propDepartment.setName("Department");
				propDepartment.setValue(dept);
				propDepartment.setType(String.class);
				request.addProperty(propDepartment);
				
				PropertyInfo propDesignation = new PropertyInfo();
				propDesignation.setName("Designation");
				propDesignation.setValue(desig);
				propDesignation.setType(String.class);
				request.addProperty(propDesignation);
				
				
				PropertyInfo propShift = new PropertyInfo();
				propShift.setName("Shift");
				propShift.setValue(shift);
				propShift.setType(String.class);
				request.addProperty(propShift);
				
				PropertyInfo propOfficeTimePolicy = new PropertyInfo();
				propOfficeTimePolicy.setName("OfficeTimePolicy");
				propOfficeTimePolicy.setValue(officep);
				propOfficeTimePolicy.setType(String.class);
				request.addProperty(propOfficeTimePolicy);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// Built from the stored server address at call time; the URL6 field set in
				// onCreate is not read here.
				org.ksoap2.transport.HttpTransportSE androidHttpTransport = new org.ksoap2.transport.HttpTransportSE(
						"http://"
								+ CommonMethod.getPrefsData(mContext,
										Constants.PREF_USER_IP, "")
								+ "/android.asmx?op=Insert_Employee");
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION6, envelope);
				// The reply's first property, trimmed, becomes the result. Any failure in
				// building, sending or reading the request sets the result to null.
				response6 = (SoapObject) envelope.getResponse();
				results = response6.getProperty(0).toString().trim();

			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			return results;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// On null only an error toast is shown and the inputs are kept, so the same entry can
			// be sent again.
			if (result == null) {
				Toast.makeText(getApplicationContext(),
						"Error Occur While Inserting Data", Toast.LENGTH_LONG)
						.show();
				return;
			}
			try{
				System.out.println("RESULTS..... " + result);
				System.out.println("Response"+results);
				// Only the text fields are cleared; the spinners keep their selections for the
				// next entry.
				etEmployeeCode.setText("");
				etEmployeeCardNo.setText("");
				etEmployeeName.setText("");
				}
			catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(getApplicationContext(),
						"Error Occur While Inserting Data", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
}
