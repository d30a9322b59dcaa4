/*
 * Fetches one daily attendance or employee report from a SOAP web service and shows it in a list
 * that can be searched by employee name. onCreate finds the views through getId, which also picks
 * the service operation (URL, SOAP action, method name) from the intent's "value" extra. It then
 * starts the background task, but only when the device is online. The task shows a blocking
 * progress dialog and sends the stored login name, user name and date off the UI thread. Back on
 * the UI thread it parses the XML text reply into ReportPojo rows held in mArrayList.
 * afterTextChanged later filters those same rows, so search only ever sees what the task loaded.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.EmployeeDetailsListAdapter;
import com.rallafen.bluetek.data.ReportPojo;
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

/**
 * The activity is its own TextWatcher for the search box; only afterTextChanged does any work.
 */
public class Employee_DetailsActivity extends Activity implements
		TextWatcher {
	private ProgressDialog pDialog;
	TextView loginas2;
	private ListView lvReport;

	private EmployeeDetailsListAdapter mlAdapter;
	/**
	 * Holds every row from the load; the search filter reads it but never changes it, so clearing
	 * the box shows every row again.
	 */
	private ArrayList<ReportPojo> mArrayList;
	private DailyAttendenceAsync mDailyAttendenceAsync;

	private Context mContext;
	public String URL;
	private SoapObject response;
	/**
	 * The raw XML text from the service; it stays null when the call fails, and onPostExecute then
	 * skips parsing.
	 */
	private String results;
	private ReportPojo mReportPojo;
	private TextView tvHeader;
	/**
	 * The namespace of the request element; it matches the prefix of each SOAP_ACTION set in
	 * getId.
	 */
	private String NAMESPACE = "http://tempuri.org/";
	private String SOAP_ACTION;
	private String USER_LOGIN_METHOD_NAME;
	/**
	 * The row elements of the parsed reply; null until a parse succeeds.
	 */
	NodeList nodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employeedetails);
		mContext = this;
		getId();

		// The report is fetched once per creation. When offline only a toast appears, and the list
		// stays empty.
		if (CommonMethod.isOnline(mContext)) {
			mDailyAttendenceAsync = new DailyAttendenceAsync();
			mDailyAttendenceAsync.execute("");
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
	 * Creates the empty row list before the search box can fire, and maps "value" to an operation:
	 * "0" DailyPresent, "1" DailyAbsent, "2" DailyAttendance, "4" and "5" AllEmployee, with "5"
	 * also setting the header title. Any other value leaves URL, SOAP_ACTION and the method name
	 * null. The intent must carry a string "value" extra, or this method throws.
	 */
	private void getId() {
		((EditText) findViewById(R.id.searchBox)).addTextChangedListener(this);
		mArrayList = new ArrayList<>();
		lvReport = (ListView) findViewById(R.id.lv_report);
		tvHeader = (TextView) findViewById(R.id.tv_nav);
		Bundle b = getIntent().getExtras();
		String str = b.getString("value").toString();
		if (str.equalsIgnoreCase("0")) {
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=DailyPresent";
			SOAP_ACTION = "http://tempuri.org/DailyPresent";
			USER_LOGIN_METHOD_NAME = "DailyPresent";
		} else if (str.equalsIgnoreCase("1")) {
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=DailyAbsent";
			SOAP_ACTION = "http://tempuri.org/DailyAbsent";
			USER_LOGIN_METHOD_NAME = "DailyAbsent";
		} else if (str.equalsIgnoreCase("2")) {
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=DailyAttendance";
			SOAP_ACTION = "http://tempuri.org/DailyAttendance";
			USER_LOGIN_METHOD_NAME = "DailyAttendance";
		} else if (str.equalsIgnoreCase("4")) {
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=AllEmployee";
			SOAP_ACTION = "http://tempuri.org/AllEmployee";
			USER_LOGIN_METHOD_NAME = "AllEmployee";
		} else if (str.equalsIgnoreCase("5")) {
			tvHeader.setText(getResources().getString(R.string.absent_report));
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
							"") + "/android.asmx?op=AllEmployee";
			SOAP_ACTION = "http://tempuri.org/AllEmployee";
			USER_LOGIN_METHOD_NAME = "AllEmployee";
		}
	}

	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog can't be cancelled, so it stays up until onPostExecute or onDestroy
			// dismisses it.
			pDialog = new ProgressDialog(Employee_DetailsActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Each value is read from preferences on every run and is an empty string when
				// unset.
				String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				String datedaily = CommonMethod.getPrefsData(mContext, "date_Daily", "");

				Log.e("", "DSGSDGFgd)))))))))" + loginname);
				Log.e("", "dgsdfgdfgfd))))))))))" + username);
				Log.e("", "dgdgdfgdfsgdsfg))))))))" + datedaily + "\nURL" + URL + "\nSoap Action " + SOAP_ACTION);

				// The request element is named after the operation chosen in getId, and its
				// parameters are added in the order loginname, username, Date1.
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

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

				PropertyInfo date1Property = new PropertyInfo();
				date1Property.setName("Date1");
				// Reads the same preference as datedaily above.
				date1Property.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
				date1Property.setType(String.class);
				request.addProperty(date1Property);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 write the request in the form an ASMX (.NET) service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE ht = new HttpTransportSE(URL);

				// Any failure in the call or the cast is caught here, and results keeps its
				// earlier value (null on the first run).
				try {
					ht.call(SOAP_ACTION, envelope);
					// The reply must be a single primitive holding the XML as text; a structured
					// reply fails this cast.
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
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
			// The dialog is dismissed first, so it goes away even when there is nothing to parse.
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
				// If parsing failed on the first load, nodes is still null and the method ends
				// without a message.
				if (nodes == null)
					return;
				// The toast only tells the user; the empty list still gets an adapter below.
				if (nodes.getLength() == 0) {
					int i = nodes.getLength();
					String mLength = Integer.toString(i);
					Toast.makeText(mContext,
							getString(R.string.sorry_no_data_found),
							Toast.LENGTH_SHORT).show();
				}

				// For each row, the first descendant with each tag name supplies one field, and a
				// missing tag gives "".
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					ReportPojo mReportpojo = new ReportPojo();

					Element empcode = (Element) element
							.getElementsByTagName("EmpCode").item(0);
					System.out.println("Name: "
							+ getCharacterDataFromElement(empcode));
					mReportpojo.setEmpCode(""
							+ getCharacterDataFromElement(empcode));

					Element employeename = (Element) element
							.getElementsByTagName("EmployeeName").item(0);
					System.out.println("Employee Code: "
							+ getCharacterDataFromElement(employeename));
					mReportpojo.setEmployeeName(""
							+ getCharacterDataFromElement(employeename));

					Element in = (Element) element.getElementsByTagName("In1")
							.item(0);
					System.out.println("In: "
							+ getCharacterDataFromElement(in));
					mReportpojo.setIn1("" + getCharacterDataFromElement(in));

					Element out = (Element) element.getElementsByTagName("Out1")
							.item(0);
					System.out.println("Out : "
							+ getCharacterDataFromElement(out));
					mReportpojo.setOut1("" + getCharacterDataFromElement(out));

					Element status = (Element) element
							.getElementsByTagName("Status").item(0);
					System.out.println("Status: "
							+ getCharacterDataFromElement(status));
					mReportpojo.setStatus(""
							+ getCharacterDataFromElement(status));

					Element hr = (Element) element.getElementsByTagName(
							"HoursWorks").item(0);
					System.out.println("Hr Work: "
							+ getCharacterDataFromElement(hr));
					mReportpojo.setHoursWorks(""
							+ getCharacterDataFromElement(hr));

					mArrayList.add(mReportpojo);
				}
				System.out.println("mArrayListmArrayListmArrayList"
						+ mArrayList.size());
				// The adapter shares the list that the search filter reads.
				mlAdapter = new EmployeeDetailsListAdapter(
						mContext, R.layout.list_employeedetails, mArrayList);
				lvReport.setAdapter(mlAdapter);
			}
		}
	}

	/**
	 * Returns the first text child directly under e and skips other children, so
	 * <In1><!--x-->09:00</In1> gives "09:00". A null element, or one with no text child, gives "".
	 * CDATA sections are not text nodes and are skipped. Text that is split by a child element
	 * yields only its first part.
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Fewer than 2 characters (1 after typing or deleting) leaves the shown list as it is, and 0
	 * restores every row. With 2 or more, rows whose name contains the text, ignoring case, are
	 * kept, and names starting with it go to the front. Because of that, prefix matches appear in
	 * reverse source order. For "ar" over Aram, Bara, Arc the list becomes Arc, Aram, Bara.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		ArrayList<ReportPojo> tempArrayList = new ArrayList<>();
		if (s.toString().length() >= 2) {
			for (int i = 0; i < mArrayList.size(); i++) {
				String text = mArrayList.get(i).getEmployeeName().trim()
						.toLowerCase();
				// The length test above uses the untrimmed text, so " a" passes it and is searched
				// as "a".
				String toSearch = s.toString().toLowerCase().trim();
				if (text.contains(toSearch) && text.length() >= toSearch.length()) {
					// names starting with the search text are listed first
					if (toSearch.equals(text.substring(0, toSearch.length()))) {
						tempArrayList.add(0, mArrayList.get(i));
					} else {
						tempArrayList.add(mArrayList.get(i));
					}
				}
			}
			// Each keystroke builds a new adapter over a new list, leaving mArrayList untouched.
			EmployeeDetailsListAdapter mAdapter = new EmployeeDetailsListAdapter(
					mContext, R.layout.list_employeedetails, tempArrayList);
			lvReport.setAdapter(mAdapter);
		} else if (s.toString().length() == 0) {
			EmployeeDetailsListAdapter mAdapter = new EmployeeDetailsListAdapter(
					mContext, R.layout.list_employeedetails, mArrayList);
			lvReport.setAdapter(mAdapter);
		}
	}
}
