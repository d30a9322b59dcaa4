/*
 * Lists departments fetched from a SOAP web service and lets the user add a new one. onCreate
 * builds the list URL from the stored server IP, then getViewID wires the save button and, if
 * online, starts DepartmentListAsyncTask, whose reply is an XML string parsed into DepartmentPojo
 * rows for the ListView. The save button, after a non-empty name check, starts
 * DailyAttendenceAsync, which sends the name to Insert_Department and clears the field on success.
 * Both tasks share the pDialog and results fields: each shows a non-cancelable progress dialog
 * before its network call and dismisses it in onPostExecute.
 */
package com.rallafen.bluetek.masters;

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
import android.widget.ListView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.DepartmentListAdapter;
import com.rallafen.bluetek.data.DepartmentPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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

public class DepartMasterActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private Button btnSave;
	private ListView lvDepartment;

	private EditText etDepatmentName;

	/**
	 * Task for the insert call; a new instance is made per click because an AsyncTask instance can
	 * execute only once.
	 */
	private DailyAttendenceAsync mDailyAttendenceAsync;

	/**
	 * Rows shown in lvDepartment; replaced by a new list each time a list reply is parsed.
	 */
	private ArrayList<DepartmentPojo> mArrayList;
	/**
	 * Shared by both tasks: each onPreExecute assigns a new dialog, and each onPostExecute
	 * dismisses whichever dialog the field holds at that moment.
	 */
	private ProgressDialog pDialog;

	// NAMESPACE, URL, SOAP_ACTION and METHOD_NAME for first web service
	NodeList nodes;

	/**
	 * Reply string written by either task's doInBackground and returned from it; it starts as
	 * null.
	 */
	private String results;
	/**
	 * Endpoint for the list call, set once in onCreate.
	 */
	public String URL;
	private String NAMESPACE = "http://tempuri.org/";
	/**
	 * SOAPAction value for the list call: the namespace followed directly by the method name.
	 */
	private String SOAP_ACTION = "http://tempuri.org/DepartmentList";
	private SoapObject response;

	private String USER_LOGIN_METHOD_NAME = "DepartmentList";

	// DepartMaster
	private DepartmentListAsyncTask departmentListAsyncTask;
	private DepartmentListAdapter departmentListAdapter;
	private DepartmentPojo departmentPojo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpt_master);
		mContext = this;
		URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME;
		getViewID();
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout; it also
	 * starts the first list load.
	 */
	private void getViewID() {
		btnSave = (Button) findViewById(R.id.btn_save_dpt_master);
		etDepatmentName = (EditText) findViewById(R.id.et_dpt_name);

		btnSave.setOnClickListener(this);

		lvDepartment = (ListView) findViewById(R.id.dept_list);

		// Offline, the list stays empty and only a toast is shown; nothing retries the load later.
		if (CommonMethod.isOnline(mContext)) {
			departmentListAsyncTask = new DepartmentListAsyncTask();
			departmentListAsyncTask.execute("");
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Only the save button is handled; clicks on any other view fall through the switch.
		switch (v.getId()) {

		case R.id.btn_save_dpt_master:

			if (isValidate()) {

				if (isValidate()) {
					if (CommonMethod.isOnline(mContext)) {
						// A fresh task per save, since an AsyncTask instance can execute only
						// once.
						mDailyAttendenceAsync = new DailyAttendenceAsync();
						mDailyAttendenceAsync.execute("");
					} else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
					}
				}

			}
		}

	}

	// method to validate the field
	private boolean isValidate() {

		// Trims first, so a name of only spaces counts as empty and shows a toast; any other text
		// returns true.
		if (etDepatmentName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Department Name !", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	// Department List Async Task

	@SuppressLint("InlinedApi")
	private class DepartmentListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With cancelable set to false the dialog stays up until onPostExecute dismisses it.
			pDialog = new ProgressDialog(DepartMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// Read on the background thread; missing preferences default to the empty string,
				// which is then sent as is.
				String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

				Log.i("My TAG", loginName);
				Log.i("My TAG", userName);

				// The request is DepartmentList with two string parameters, loginname and
				// username.
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

				PropertyInfo loginNamePI = new PropertyInfo();
				loginNamePI.setName("loginname");
				loginNamePI.setValue(loginName);
				loginNamePI.setType(String.class);
				request.addProperty(loginNamePI);

				PropertyInfo userNamePI = new PropertyInfo();
				userNamePI.setName("username");
				userNamePI.setValue(userName);
				userNamePI.setType(String.class);
				request.addProperty(userNamePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the parameters the way an ASP.NET .asmx service
				// expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("My TAG" + request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				// This inner catch covers the network call and the SoapPrimitive cast; on either
				// failure the stack trace is printed and results keeps the value it held before.
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapPrimitive soapPrimitive;

					// The service returns its list as one string of XML, so the response is read
					// as a primitive and parsed later on the UI thread.
					soapPrimitive = (SoapPrimitive) envelope.getResponse();
					results = soapPrimitive.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return results;
		}

		/**
		 * Runs on the UI thread: parses the XML text, turns each sharad element's Dept_Name text
		 * into a DepartmentPojo and sets a new adapter; a null reply only shows a toast.
		 */
		protected void onPostExecute(String results) {

			super.onPostExecute(results);
			pDialog.dismiss();
			System.out.println("RESULTS..... " + results);

			if (results != null) {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(results));
					// Created before parsing, so the adapter below always gets a list even if
					// parsing throws.
					mArrayList = new ArrayList<>();
					Document doc = db.parse(is);
					// Each row is one sharad element; a count of zero leaves the list empty.
					nodes = doc.getElementsByTagName("sharad");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (nodes != null && nodes.getLength() == 0) {
					Integer.toString(nodes.getLength());
				}

				// The loop condition also covers nodes being null when no parse has succeeded yet.
				for (int i = 0; nodes != null && i < nodes.getLength(); i++) {

					Element element = (Element) nodes.item(i);
					DepartmentPojo mDepartmentPojo = new DepartmentPojo();

					// item(0) is null when a row has no Dept_Name; getCharacterDataFromElement
					// then returns "", giving a blank row.
					Element deptName = (Element) element.getElementsByTagName("Dept_Name").item(0);
					System.out.println("Department Name: " + getCharacterDataFromElement(deptName));
					mDepartmentPojo.setDepartmentName("" + getCharacterDataFromElement(deptName));

					mArrayList.add(mDepartmentPojo);

				}
				System.out.println("mArrayListmArrayListmArrayList" + mArrayList.size());
				departmentListAdapter = new DepartmentListAdapter(mContext, R.layout.departmentlist, mArrayList);
				lvDepartment.setAdapter(departmentListAdapter);
			} else {
				Toast.makeText(mContext, "Response is Null...", Toast.LENGTH_SHORT).show();
			}

		}
	}

	// get the charecter data
	public static String getCharacterDataFromElement(Element e) {
		// Returns the first direct child that is a text node, e.g. <Dept_Name>Sales</Dept_Name>
		// gives "Sales". A null element, an element with no children, or one whose children hold
		// no plain text node (a CDATA section has another node type) gives "".
		if (e != null && e.hasChildNodes()) {
			// return the value of the first text child
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same shared dialog field as the list task.
			pDialog = new ProgressDialog(DepartMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Insert endpoint, built like URL but with op=Insert_Department.
				String insertURL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op="
						+ "Insert_Department";

				final String METHOD_NAME = "Insert_Department";

				String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
				// Read from the EditText on the background thread and trimmed the same way
				// isValidate checks it.
				String departmentName = etDepatmentName.getText().toString().trim();

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo loginNamePI = new PropertyInfo();
				loginNamePI.setName("loginname");
				loginNamePI.setValue(loginName);
				loginNamePI.setType(String.class);
				request.addProperty(loginNamePI);

				PropertyInfo userNamePI = new PropertyInfo();
				userNamePI.setName("username");
				userNamePI.setValue(userName);
				userNamePI.setType(String.class);
				request.addProperty(userNamePI);

				PropertyInfo departmentPI = new PropertyInfo();
				// Third string parameter after loginname and username; the service receives it as
				// Department.
				departmentPI.setName("Department");
				departmentPI.setValue(departmentName);
				departmentPI.setType(String.class);
				request.addProperty(departmentPI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(insertURL);
				androidHttpTransport.debug = true;
				// The SOAPAction is the namespace followed directly by Insert_Department.
				androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);

				// The reply is cast to a SoapObject; any failure here or in the call sets results
				// to null, which onPostExecute treats as an error.
				SoapObject resultRequestSOAP = (SoapObject) envelope.getResponse();
				results = resultRequestSOAP.toString();

			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}

			return results;
		}

		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pDialog.dismiss();
			System.out.println("RESULTS..... " + result);
			// A null result shows an error toast and leaves the typed name in the field.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
				return;
			}
			// Clearing the field is the only sign of success; the department list is not reloaded.
			etDepatmentName.setText("");

		}
	}
}
