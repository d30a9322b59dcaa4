/*
 * Fetches a GPS attendance report from the SOAP web service and lists one row per reply element.
 * onCreate calls getId, which sets the SOAP action and method name only when the "value" extra is
 * "0". It then sets the report URL again and starts the background task if the device is online.
 * The task sends the stored login name, user name, employee selection and date off the UI thread.
 * On the UI thread it parses the XML text reply into GPSReportPojo rows holding card number, name,
 * time and location. The row list is created fresh each time a non-null reply arrives, and this
 * screen has no search.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.GPSListAdapter;
import com.rallafen.bluetek.data.GPSReportPojo;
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

public class GpsAttendenceActivity extends Activity {
	private ProgressDialog pDialog;
	private TextView loginas2;
	private ListView lvReport;

	private GPSListAdapter mlAdapter;
	/**
	 * Null until onPostExecute receives a non-null reply, and then replaced with a new list on
	 * each such reply.
	 */
	private ArrayList<GPSReportPojo> mArrayList;
	private GpsAttendenceAsync mGpsAttendenceAsync;

	private Context mContext;
	public String URL;
	private SoapObject response;
	/**
	 * The raw XML text reply; it stays null when the call fails, and onPostExecute then does
	 * nothing beyond dismissing the dialog.
	 */
	private String results;
	private GPSReportPojo mReportPojo;
	private TextView tvHeader;
	private String NAMESPACE = "http://tempuri.org/";
	private String SOAP_ACTION;
	private String USER_LOGIN_METHOD_NAME;
	NodeList nodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listgps_report);
		mContext = this;

		getId();

		// Set after getId, so the URL points to GpsReport whatever "value" holds. SOAP_ACTION and
		// the method name still come only from getId's "0" case.
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext,
						 Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=GpsReport";

		// When offline only a toast is shown, and no list or adapter is created.
		if (CommonMethod.isOnline(mContext)) {
			mGpsAttendenceAsync = new GpsAttendenceAsync();
			mGpsAttendenceAsync.execute("");
		} else {
			Toast.makeText(mContext,
					getString(R.string.no_internet_connection),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// the dialog goes with its window, not later when a report still loading ends
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Turns off all StrictMode thread-policy checks for the thread that calls it. It is called
	 * from doInBackground, so it affects the worker thread.
	 */
	public void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
	}

	/**
	 * The intent must carry a string "value" extra, or this method throws. Any value other than
	 * "0" leaves SOAP_ACTION and the method name null.
	 */
	private void getId() {
		lvReport = (ListView) findViewById(R.id.lv_report);
		tvHeader = (TextView) findViewById(R.id.tv_nav);
		Bundle b = getIntent().getExtras();
		String str = b.getString("value").toString();
		if (str.equalsIgnoreCase("0")) {
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=GpsReport";
			SOAP_ACTION = "http://tempuri.org/GpsReport";
			USER_LOGIN_METHOD_NAME = "GpsReport";
		}
	}

	@SuppressLint("InlinedApi")
	class GpsAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(GpsAttendenceActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				// The stored employee selection is sent below as Employeename; it is an empty
				// string when unset.
				String employeeList = CommonMethod.getPrefsData(mContext, "employee_list", "");
				String datedaily = CommonMethod.getPrefsData(mContext, "date_Daily", "");

				Log.e("", "DSGSDGFgd)))))))))" + loginname);
				Log.e("", "dgsdfgdfgfd))))))))))" + username);
				Log.e("", "dgdgdfgdfsgdsfg))))))))" + employeeList + "\nURL"
						+ URL + "\nSoap Action " + SOAP_ACTION);
				Log.e("", "dgdgdfgdfsgdsfg))))))))" + datedaily + "\nURL"
						+ URL + "\nSoap Action " + SOAP_ACTION);

				// The request element is named after the operation from getId. Its parameters
				// follow in the order loginname, username, Employeename, Date1.
				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);
				enableStrictMode();

				// Add Properties to Request Object
				PropertyInfo loginnameProperty = new PropertyInfo();
				loginnameProperty.setName("loginname");
				loginnameProperty.setValue(loginname);
				loginnameProperty.setType(String.class);
				request.addProperty(loginnameProperty);

				PropertyInfo usernameProperty = new PropertyInfo();
				usernameProperty.setName("username");
				usernameProperty.setValue(username);
				usernameProperty.setType(String.class);
				request.addProperty(usernameProperty);

				PropertyInfo employeenameProperty = new PropertyInfo();
				employeenameProperty.setName("Employeename");
				employeenameProperty.setValue(CommonMethod.getPrefsData(mContext,
						"employee_list", ""));
				employeenameProperty.setType(String.class);
				request.addProperty(employeenameProperty);

				PropertyInfo date1Property = new PropertyInfo();
				date1Property.setName("Date1");
				date1Property.setValue(CommonMethod.getPrefsData(mContext,
						"date_Daily", ""));
				date1Property.setType(String.class);
				request.addProperty(date1Property);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 write the request in the form an ASMX (.NET) service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE ht = new HttpTransportSE(URL);

				// Call and cast failures are caught here, and results keeps its earlier value
				// (null on the first run).
				try {
					ht.call(SOAP_ACTION, envelope);
					// The reply must be a single primitive holding the XML as text.
					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();
					results = response.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even when the call failed.
			pDialog.dismiss();
			System.out.println("RESULTS..... " + result);
			// parsing xml file
			if (result != null) {
				try {
					DocumentBuilderFactory documentbuilderFactory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder doc_builder = documentbuilderFactory
							.newDocumentBuilder();
					InputSource isSource = new InputSource();
					isSource.setCharacterStream(new StringReader(result));
					// Created before parsing, so the list exists whenever the loop below runs for
					// a non-null reply.
					mArrayList = new ArrayList<>();
					Document doc = doc_builder.parse(isSource);
					// get a nodelist of elements
					nodes = doc.getElementsByTagName("sharad");

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If the first parse failed, nodes is null and the method ends without a message
				// or an adapter.
				if (nodes == null)
					return;
				// The toast only informs; an adapter over the empty list is still set below.
				if (nodes.getLength() == 0) {
					int i = nodes.getLength();
					String mLength = Integer.toString(i);
					Toast.makeText(mContext,
							getString(R.string.sorry_no_data_found),
							Toast.LENGTH_SHORT).show();
				}

				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					GPSReportPojo mReportpojo = new GPSReportPojo();

					// The card number is stored as the row's employee code.
					Element empcode = (Element) element.getElementsByTagName(
							"Cardno").item(0);
					System.out.println("Employee Code: "
							+ getCharacterDataFromElement(empcode));
					mReportpojo.setEmpCode(""
							+ getCharacterDataFromElement(empcode));

					Element name = (Element) element.getElementsByTagName(
							"empname").item(0);
					System.out.println("Name: "
							+ getCharacterDataFromElement(name));
					mReportpojo.setEmployeeName(""
							+ getCharacterDataFromElement(name));

					// Each field takes the text of the first matching descendant, and a missing
					// tag gives "".
					Element time = (Element) element.getElementsByTagName("Time")
							.item(0);
					System.out.println("At time: "
							+ getCharacterDataFromElement(time));
					mReportpojo.settime("" + getCharacterDataFromElement(time));

					Element location = (Element) element.getElementsByTagName(
							"Location").item(0);
					System.out.println("Location: "
							+ getCharacterDataFromElement(location));
					mReportpojo.setlocation("" + getCharacterDataFromElement(location));

					mArrayList.add(mReportpojo);
				}
				System.out.println("mArrayListmArrayListmArrayList"
						+ mArrayList.size());
				// The adapter receives the list built for this reply.
				mlAdapter = new GPSListAdapter(mContext,
						R.layout.list_row_gpsreport, mArrayList);
				lvReport.setAdapter(mlAdapter);
			}
		}
	}

	/**
	 * Returns the first text child directly under e, skipping comments, elements and CDATA
	 * sections. It gives "" for a null element or one with no text child.
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null) {
			if (e.hasChildNodes()) {
				Node child = e.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
					child = child.getNextSibling();
				}
			}
		}
		return "";
	}
}
