/*
 * Lets the user enter an office time policy and lists the existing policies, using a SOAP service
 * at a host taken from saved preferences. onCreate builds the list URL, then getViewID binds the
 * views and, when online, starts OfficePolicyListAsyncTask. That task sends the saved login and
 * user names, receives an XML string and turns each matching element into an OfficeTimePojo shown
 * in the ListView. The Save button runs isValidate and then DailyAttendenceAsync, which posts the
 * seven field values and shows the service's reply. Both tasks share the pDialog and results
 * fields, and each shows a progress dialog from onPreExecute until onPostExecute.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.rallafen.bluetek.adapter.OfficeTimeListAdapter;
import com.rallafen.bluetek.data.OfficeTimePojo;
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

public class OfficeMasterActivity extends Activity implements
		android.view.View.OnClickListener {
	private Button btnSave;
	/**
	 * Seven form inputs: isValidate checks them in this order, and DailyAttendenceAsync sends
	 * their trimmed text.
	 */
	private EditText etLateArival, etEarlyDeparture, etMaxHurs, etPrasentHrs,
			etHalfdayHrs, etShortdayHrs, etpolicyName;
	private ListView lvoffice;
	private Context mContext;

	private int mHour;
	private int mMinute;

	/**
	 * Holds the latest save task started from onClick; each Save tap creates a new one.
	 */
	private DailyAttendenceAsync mDailyAttendenceAsync;

	/**
	 * Address of the policy list call, built in onCreate from the stored server IP. The save task
	 * builds its own address instead of using this field.
	 */
	public String URL;

	private SoapObject response = null;
	/**
	 * Shared by both tasks: the list task's doInBackground returns it, and the save task writes
	 * either its reply or null into it.
	 */
	private String results;

	/**
	 * Shared progress dialog. Each task creates and shows its own dialog in onPreExecute and
	 * dismisses it in onPostExecute, so this field points at the newest one.
	 */
	private ProgressDialog pDialog;

	private ArrayList<OfficeTimePojo> mArrayList;

	private OfficeTimePojo officeTimePojo;

	/**
	 * Matching elements from the last parsed list reply; the fill loop reads them after the parse
	 * block.
	 */
	NodeList nodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_time_policy_master);

		mContext = this;

		// The host comes from the PREF_USER_IP preference, which defaults to empty, so the list
		// URL only holds a host once that preference has been saved.
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=OfficeTimePolicyNameList";
		getViewID();
	}

	private void getViewID() {
		btnSave = (Button) findViewById(R.id.btn_save_office_time_master);
		etpolicyName = (EditText) findViewById(R.id.et_policy_name);
		etLateArival = (EditText) findViewById(R.id.et_late_arival_office);
		etEarlyDeparture = (EditText) findViewById(R.id.et_early_departure);
		etMaxHurs = (EditText) findViewById(R.id.et_maximam);
		etPrasentHrs = (EditText) findViewById(R.id.et_prasent_hrs);
		etHalfdayHrs = (EditText) findViewById(R.id.et_half_hrs);
		etShortdayHrs = (EditText) findViewById(R.id.et_short_day_hrs);

		// The time fields register this listener too, but onClick handles only the Save button, so
		// taps on those fields fall to default and do nothing.
		btnSave.setOnClickListener(this);
		etLateArival.setOnClickListener(this);
		etEarlyDeparture.setOnClickListener(this);
		etMaxHurs.setOnClickListener(this);
		etPrasentHrs.setOnClickListener(this);
		etHalfdayHrs.setOnClickListener(this);
		etShortdayHrs.setOnClickListener(this);

		lvoffice = (ListView) findViewById(R.id.office_list);
		// The list loads once per onCreate; when offline, the list stays empty and only a long
		// toast is shown.
		if (CommonMethod.isOnline(mContext)) {
			new OfficePolicyListAsyncTask().execute("");
		} else {
			Toast.makeText(mContext,
					"No network connection. Please connect with internet",
					Toast.LENGTH_LONG).show();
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

		switch (v.getId()) {
		case R.id.btn_save_office_time_master:
			// Saving runs only after every field passes isValidate and a connection is present;
			// each failed check shows its own toast.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");
				} else {
					Toast.makeText(
							mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Checks the fields from top to bottom and stops at the first empty one, showing its message
	 * and returning false. Only emptiness after trimming is tested, so "  " fails while "7" or
	 * "abc" passes despite the 00:00 hint.
	 */
	private boolean isValidate() {

		if (etpolicyName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Policy Name !", Toast.LENGTH_LONG).show();
			return false;
		} else if (etLateArival.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Enter Late Arrival Time 00:00 Format!", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (etEarlyDeparture.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Enter Early Departure Time 00:00 Format!",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (etMaxHurs.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Enter Max Working Hrs. 00:00 Format!", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (etPrasentHrs.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Present Hrs. 00:00 Format!",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (etHalfdayHrs.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Halfday Hrs. 00:00 Format!",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (etShortdayHrs.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Please Enter Shortday Hrs. 00:00 Format!",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}

	}

	// Returns the first text child of the element, or an empty string.
	public static String getCharacterDataFromElement(Element e) {
		// A null element falls through to the empty string, as happens when a tag is absent and
		// item(0) returns null. A missing tag therefore becomes an empty field rather than an
		// error.
		if (e != null) {
			if (e.hasChildNodes()) {
				for (Node child = e.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						// Only the first text child is returned, so text split across several
						// nodes is cut off after the first one.
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	@SuppressLint("InlinedApi")
	private class OfficePolicyListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread and not cancelable, so the user waits until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(OfficeMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// The login and user names both come from saved preferences with empty defaults
				// and are sent as the loginname and username parameters.
				final String LOGINNAMEKEY = CommonMethod.getPrefsData(
						mContext, Constants.PREF_LOGIN_NAME, "");
				final String USERNAMEKEY = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");

				Log.i("My TAG", LOGINNAMEKEY);
				Log.i("My TAG", USERNAMEKEY);
				final String SOAP_ACTION = "http://tempuri.org/OfficeTimePolicyNameList";
				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "OfficeTimePolicyNameList";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo LOGINNAMEINFO = new PropertyInfo();
				LOGINNAMEINFO.setName("loginname");
				LOGINNAMEINFO.setValue(LOGINNAMEKEY);

				LOGINNAMEINFO.setType(String.class);
				request.addProperty(LOGINNAMEINFO);

				PropertyInfo USERNAMEINFO = new PropertyInfo();
				USERNAMEINFO.setName("username");
				USERNAMEINFO.setValue(USERNAMEKEY);
				USERNAMEINFO.setType(String.class);
				request.addProperty(USERNAMEINFO);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 format the envelope the way an ASP.NET .asmx
				// service expects.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);

				System.out.println("My TAG" + request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				try {
					androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
					// The reply is read as a single SoapPrimitive whose text is an XML document.
					// If the call throws, the catch only prints the error and leaves results
					// unchanged.
					SoapPrimitive soapPrimitive = (SoapPrimitive) soapEnvelope
							.getResponse();

					results = soapPrimitive.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return results;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			System.out.println("RESULTS..... " + result);
			// A null result skips parsing entirely, so the dialog is dismissed and no adapter is
			// set on the list.
			if (result != null) {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));
					// mArrayList is created before db.parse, so a SAX or IO failure during parsing
					// still leaves an empty list for the adapter below.
					mArrayList = new ArrayList<OfficeTimePojo>();

					Document doc = db.parse(is);

					// Each matching element is one policy record; the loop below reads its child
					// tags.
					nodes = doc.getElementsByTagName("sharad");
				} catch (ParserConfigurationException
						| SAXException | IOException e1) {
					e1.printStackTrace();
				}
				if (nodes != null && nodes.getLength() == 0) {
					Integer.toString(nodes.getLength());
				}

				// The null check on nodes covers a parse that failed before nodes was set; each
				// pass builds one OfficeTimePojo.
				for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
					Element fstElmnt = (Element) nodes.item(i);
					// Get Details of table
					OfficeTimePojo officeTimePojo = new OfficeTimePojo();
					// getElementsByTagName searches all descendants, and item(0) takes the first
					// match. For <OfficeTimePolicyName>General</OfficeTimePolicyName> the pojo
					// gets "General"; a missing tag gives an empty string.
					NodeList nameList = fstElmnt
							.getElementsByTagName("OfficeTimePolicyName");
					Element name = (Element) nameList.item(0);
					System.out
							.println("Office Time Policy Name: "
									+ getCharacterDataFromElement(name));
					officeTimePojo.setOfficeTimePolicyName(""
							+ getCharacterDataFromElement(name));

					NodeList LateHourlist = fstElmnt
							.getElementsByTagName("LateHour");
					Element LateHour = (Element) LateHourlist.item(0);
					System.out.println("Late Hour: "
							+ getCharacterDataFromElement(LateHour));
					officeTimePojo.setLateHour(""
							+ getCharacterDataFromElement(LateHour));

					NodeList EarlyHoutlist = fstElmnt
							.getElementsByTagName("EarlyHour");
					Element EarlyHour = (Element) EarlyHoutlist.item(0);
					System.out.println("Early Hour: "
							+ getCharacterDataFromElement(EarlyHour));
					officeTimePojo.setEarlyHour(""
							+ getCharacterDataFromElement(EarlyHour));

					NodeList PresentDurationlist = fstElmnt
							.getElementsByTagName("PresentDuration");
					Element PresentDuration = (Element) PresentDurationlist
							.item(0);
					System.out
							.println("Present Duration: "
									+ getCharacterDataFromElement(PresentDuration));
					officeTimePojo.setPresentDuration(""
							+ getCharacterDataFromElement(PresentDuration));

					mArrayList.add(officeTimePojo);

				}
				System.out.println("mArrayListmArrayListmArrayList"
						+ mArrayList.size());
				
				
				// The adapter is built even when the list is empty, and the office row layout is
				// passed to it.
				OfficeTimeListAdapter adapter = new OfficeTimeListAdapter(
						mContext, R.layout.office, mArrayList);
				lvoffice.setAdapter(adapter);
			}

		}

	}

	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(OfficeMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);

			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// This local URL shadows the activity field; the transport below rebuilds the same
				// Insert_OfficeTimePolicy address from the stored IP.
				final String URL = "http://"
						+ CommonMethod.getPrefsData(mContext,
								Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=Insert_OfficeTimePolicy";

				final String LOGINNAME = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				final String USERNAME = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_USER_NAME, "");

				// The field values are read as trimmed text, in the same order they are sent.
				final String POLICYKEY = etpolicyName.getText().toString()
						.trim();
				final String LATEKEY = etLateArival.getText().toString().trim();
				final String EARLYDEPT = etEarlyDeparture.getText().toString()
						.trim();
				final String MAXHRS = etMaxHurs.getText().toString().trim();
				final String PRESENTKEY = etPrasentHrs.getText().toString()
						.trim();
				final String HALFDAYKEY = etHalfdayHrs.getText().toString()
						.trim();
				final String SHORTDAYKEY = etShortdayHrs.getText().toString()
						.trim();

				final String SOAP_ACTION = "http://tempuri.org/Insert_OfficeTimePolicy";
				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "Insert_OfficeTimePolicy";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Nine string parameters follow in a fixed order, named exactly as written here:
				// loginname, username, PolicyName, LateArrival, EarlyDept, MaxworkingHrs,
				// PresentHRs, HalfDayhrs and ShortDayHrs.
				PropertyInfo LOGINNAMEINFO = new PropertyInfo();
				LOGINNAMEINFO.setName("loginname");
				LOGINNAMEINFO.setValue(LOGINNAME);
				LOGINNAMEINFO.setType(String.class);
				request.addProperty(LOGINNAMEINFO);

				PropertyInfo USERNAMEINFO = new PropertyInfo();
				USERNAMEINFO.setName("username");
				USERNAMEINFO.setValue(USERNAME);
				USERNAMEINFO.setType(String.class);
				request.addProperty(USERNAMEINFO);

				PropertyInfo POLICYINFO = new PropertyInfo();
				POLICYINFO.setName("PolicyName");
				POLICYINFO.setValue(POLICYKEY);
				POLICYINFO.setType(String.class);
				request.addProperty(POLICYINFO);

				PropertyInfo LATEINFO = new PropertyInfo();
				LATEINFO.setName("LateArrival"); // Time
				LATEINFO.setValue(LATEKEY);
				LATEINFO.setType(String.class);
				request.addProperty(LATEINFO);

				PropertyInfo EARLYINFO = new PropertyInfo();
				EARLYINFO.setName("EarlyDept");
				EARLYINFO.setValue(EARLYDEPT);
				EARLYINFO.setType(String.class);
				request.addProperty(EARLYINFO);

				PropertyInfo MAXHRSINFO = new PropertyInfo();
				MAXHRSINFO.setName("MaxworkingHrs");
				MAXHRSINFO.setValue(MAXHRS);
				MAXHRSINFO.setType(String.class);
				request.addProperty(MAXHRSINFO);

				PropertyInfo PRESENTINFO = new PropertyInfo();
				PRESENTINFO.setName("PresentHRs");
				PRESENTINFO.setValue(PRESENTKEY);
				PRESENTINFO.setType(String.class);
				request.addProperty(PRESENTINFO);

				PropertyInfo HALFDAYINFO = new PropertyInfo();
				HALFDAYINFO.setName("HalfDayhrs");
				HALFDAYINFO.setValue(HALFDAYKEY);
				HALFDAYINFO.setType(String.class);
				request.addProperty(HALFDAYINFO);

				PropertyInfo SHORTDAYINFO = new PropertyInfo();
				SHORTDAYINFO.setName("ShortDayHrs");
				SHORTDAYINFO.setValue(SHORTDAYKEY);
				SHORTDAYINFO.setType(String.class);
				request.addProperty(SHORTDAYINFO);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);

				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://"
								+ CommonMethod.getPrefsData(mContext,
										Constants.PREF_USER_IP, "")
								+ "/android.asmx?op=Insert_OfficeTimePolicy");
				// The debug flag makes the transport keep the raw request and response text.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				// The reply is read as a SoapObject, and the trimmed text of its first property
				// becomes the message shown to the user.
				SoapObject soapObject = (SoapObject) soapEnvelope.getResponse();
				results = soapObject.getProperty(0).toString().trim();

			} catch (Exception e) {
				// StackTrace to find out where's the problem
				e.printStackTrace();
				// Any failure, from the network to a reply with no properties, leaves null here,
				// so onPostExecute shows the insert error toast.
				results = null;
			}
			return results;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Null means the call failed; the form is left as typed so the user can try again.
			if (result == null) {
				Toast.makeText(getApplicationContext(),
						"Error Occur While Inserting Data", Toast.LENGTH_LONG)
						.show();
				return;
			}

			try {

				// The toast shows the shared results field, which at this point holds the same
				// reply text as result. The seven fields are then cleared for the next entry.
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();
				System.out.println("RESULTS..... " + result);
				etpolicyName.setText("");
				etLateArival.setText("");
				etEarlyDeparture.setText("");
				etMaxHurs.setText("");
				etPrasentHrs.setText("");
				etHalfdayHrs.setText("");
				etShortdayHrs.setText("");

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Error Occur While Inserting Data", Toast.LENGTH_LONG)
						.show();
			}

		}

	}
}
