/*
 * Fetches one daily attendance report from a SOAP service and lists it with a search filter. getId
 * picks the service method and header from the intent's "value" extra, then onCreate starts
 * DailyAttendenceAsync when the device is online. The task sends login name, user name and the
 * "date_Daily" preference in the background. On the main thread it parses the returned XML string
 * into ReportPojo rows held in mArrayList. afterTextChanged rebuilds the list adapter from that
 * list as the user types, so mArrayList is the shared source for both the first display and every
 * filtered view.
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
import com.rallafen.bluetek.adapter.LateArrivalListAdapter;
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

public class LateArrivalDailyAttendenceActivity extends Activity implements
		TextWatcher {

	private Context mContext;

	private ListView lvReport;
	private TextView tvHeader;
	/**
	 * Set by doInBackground only when the call succeeds; otherwise it stays null and onPostExecute
	 * skips parsing.
	 */
	private String results;

	private ProgressDialog pDialog;

	private LateArrivalListAdapter mlAdapter;

	/**
	 * Full parsed report; created empty in getId and only appended to by onPostExecute, so
	 * filtering never removes rows from it.
	 */
	private ArrayList<ReportPojo> mArrayList;
	private ReportPojo mReportPojo;

	private DailyAttendenceAsync mDailyAttendenceAsync;

	// URL, SOAP_ACTION and method name depend on the requested report
	private String NAMESPACE = "http://tempuri.org/";
	public String URL;
	private String SOAP_ACTION;
	private String USER_LOGIN_METHOD_NAME;
	/**
	 * Stays null if parsing fails, which makes onPostExecute return without setting an adapter.
	 */
	NodeList nodes;
	TextView loginas2;
	private SoapObject response = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);

		mContext = this;

		getId();

		// An offline start shows a toast only; no task is created and the list stays empty.
		if (CommonMethod.isOnline(mContext)) {

			mDailyAttendenceAsync = new DailyAttendenceAsync();
			mDailyAttendenceAsync.execute("");

		} else
			Toast.makeText(mContext,
					getString(R.string.no_internet_connection),
					Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onDestroy() {
		// the dialog goes with its window, not later when a report still loading ends
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}

	private void getId() {
		((EditText) findViewById(R.id.searchBox)).addTextChangedListener(this);

		mArrayList = new ArrayList<ReportPojo>();

		lvReport = (ListView) findViewById(R.id.lv_report);
		tvHeader = (TextView) findViewById(R.id.tv_nav);

		// The launching intent must carry a string "value" extra; without extras getExtras()
		// returns null and this line throws.
		String testVal = getIntent().getExtras().getString("value").toString();
		// "0" to "3" select the present, absent, attendance and late reports; any other value
		// leaves URL, SOAP_ACTION and the method name null and the header unchanged.
		if (testVal.equalsIgnoreCase("0")) {
			tvHeader.setText(getResources().getString(R.string.prasent_report));
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=DailyPresent";
			SOAP_ACTION = "http://tempuri.org/DailyPresent";
			USER_LOGIN_METHOD_NAME = "DailyPresent";
		} else if (testVal.equalsIgnoreCase("1")) {
			tvHeader.setText(getResources().getString(R.string.absent_report));
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=DailyAbsent";
			SOAP_ACTION = "http://tempuri.org/DailyAbsent";
			USER_LOGIN_METHOD_NAME = "DailyAbsent";
		} else if (testVal.equalsIgnoreCase("2")) {
			tvHeader.setText(getResources().getString(
					R.string.attendence_report));
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=DailyAttendance";
			SOAP_ACTION = "http://tempuri.org/DailyAttendance";
			USER_LOGIN_METHOD_NAME = "DailyAttendance";
		} else if (testVal.equalsIgnoreCase("3")) {
			tvHeader.setText("Late Report");
			URL = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=DailyLateAttendance";
			SOAP_ACTION = "http://tempuri.org/DailyLateAttendance";
			USER_LOGIN_METHOD_NAME = "DailyLateAttendance";
		}

	}

	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog is not cancelable, so it covers the screen until onPostExecute or
			// onDestroy dismisses it.
			pDialog = new ProgressDialog(LateArrivalDailyAttendenceActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				String loginname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");

				String date1 = CommonMethod.getPrefsData(mContext,
						"date_Daily", "");

				Log.e("", "DSGSDGFgd)))))))))" + loginname);
				Log.e("", "dgsdfgdfgfd))))))))))" + username);
				Log.e("", "dgdgdfgdfsgdsfg))))))))" + date1 + "\nURL" + URL
						+ "\nSoap Action " + SOAP_ACTION);

				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);
				PropertyInfo loginnam = new PropertyInfo();
				loginnam.setName("loginname");
				loginnam.setValue(loginname);
				loginnam.setType(String.class);
				request.addProperty(loginnam);

				PropertyInfo username1 = new PropertyInfo();
				username1.setName("username");
				username1.setValue(username);
				username1.setType(String.class);
				request.addProperty(username1);

				// Date1 sends the text stored under "date_Daily" as is; GpsReportActivity stores
				// its trimmed day/month/year text there, and an empty string is sent when nothing
				// was stored.
				PropertyInfo fdate = new PropertyInfo();
				fdate.setName("Date1");
				fdate.setValue(CommonMethod.getPrefsData(mContext,
						"date_Daily", ""));
				fdate.setType(String.class);
				request.addProperty(fdate);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				// Each report type posts to its own operation URL chosen in getId.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);

					// The cast needs a single primitive result; a complex response throws
					// ClassCastException, caught just below, and results stays unchanged.
					SoapPrimitive resultString = (SoapPrimitive) envelope
							.getResponse();

					results = resultString.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both catch blocks only log, so a failed call returns null here.
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the null check so a failed call still clears the dialog.
			pDialog.dismiss();

			System.out.println("RESULTS..... " + result);

			if (result != null) {

				try {
					DocumentBuilder db = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));

					// Parses the whole response text as one XML document; malformed text raises
					// SAXException and leaves nodes unset.
					Document doc = db.parse(is);

					/******* Returns node list for the employee tag value *******/
					nodes = doc.getElementsByTagName("sharad");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// nodes is null only when parsing failed; a valid document without matching tags
				// gives a zero-length list instead.
				if (nodes == null)
					return;
				// A zero-length list shows the no-data toast and then still attaches an empty
				// adapter below.
				if (nodes.getLength() == 0) {
					int lenght = nodes.getLength();
					String.valueOf(lenght);
					Toast.makeText(mContext, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
				}
				/******* iterate loop and get employees information by tag name *******/
				for (int i = 0; i < nodes.getLength(); i++) {
					// Each matched element is one employee row; every child tag is looked up among
					// its descendants and the first match is used.
					Element e = (Element) nodes.item(i);

					mReportPojo = new ReportPojo();

					NodeList empCode = e.getElementsByTagName("EmpCode");
					// A missing tag makes item(0) null, which getCharacterDataFromElement turns
					// into an empty string, so every ReportPojo field gets a non-null string.
					Element line = (Element) empCode.item(0);
					System.out.println("Name: "
							+ getCharacterDataFromElement(line));
					mReportPojo
							.setEmpCode("" + getCharacterDataFromElement(line));

					NodeList employeeName = e.getElementsByTagName("EmployeeName");
					line = (Element) employeeName.item(0);
					System.out.println("Employee Code: "
							+ getCharacterDataFromElement(line));
					mReportPojo.setEmployeeName(""
							+ getCharacterDataFromElement(line));

					NodeList in1 = e.getElementsByTagName("In1");
					line = (Element) in1.item(0);
					System.out.println("In: "
							+ getCharacterDataFromElement(line));
					mReportPojo.setIn1(""
							+ getCharacterDataFromElement(line));

					NodeList out1 = e.getElementsByTagName("Out1");
					line = (Element) out1.item(0);
					System.out.println("Out : "
							+ getCharacterDataFromElement(line));
					mReportPojo.setOut1("" + getCharacterDataFromElement(line));

					NodeList status = e.getElementsByTagName("Status");
					line = (Element) status.item(0);
					System.out.println("Status: "
							+ getCharacterDataFromElement(line));
					mReportPojo.setStatus(""
							+ getCharacterDataFromElement(line));

					NodeList hoursWorks = e.getElementsByTagName("HoursWorks");
					line = (Element) hoursWorks.item(0);
					System.out.println("Hr Work: "
							+ getCharacterDataFromElement(line));
					mReportPojo.setHoursWorks(""
							+ getCharacterDataFromElement(line));

					mArrayList.add(mReportPojo);

				}

				// Attached once with the full list; afterTextChanged later swaps it for filtered
				// adapters.
				mlAdapter = new LateArrivalListAdapter(mContext, R.layout.latearrivallist_row_report, mArrayList);
				lvReport.setAdapter(mlAdapter);

			}

		}
	}

	/******* this method get text value from nodes *******/
	public static String getCharacterDataFromElement(Element e) {
		// Returns the value of the first direct TEXT_NODE child. Nested elements are not searched,
		// and a CDATA section has another node type and is skipped. A null element, or one with no
		// text child, gives "".
		if (e != null && e.hasChildNodes()) {
			Node child = e.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}

		return "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		/**** filter by employee name, names starting with the typed text come first ****/

		ArrayList<ReportPojo> values = new ArrayList<ReportPojo>();
		String name;

		// The length test uses the untrimmed text, so a space plus one letter counts as two
		// characters but filters on one letter after trimming; a single character leaves the
		// current list as it is.
		if (s.toString().length() >= 2) {

			for (int i = 0; i < mArrayList.size(); i++) {
				name = mArrayList.get(i).getEmployeeName().toLowerCase().trim();
				String typeVal = s.toString().toLowerCase().trim();

				// Matching is a case-insensitive substring test. Names that start with the typed
				// text are inserted at index 0, so they lead but in reverse of their source order.
				// Typing "ra" over kara, ram, rat gives rat, ram, kara.
				if (name.contains(typeVal)
						&& name.length() >= typeVal.length()) {
					if (typeVal.equals(name.substring(0, typeVal.length())))
						values.add(0, mArrayList.get(i));
					else
						values.add(mArrayList.get(i));
				}
			}

			// A new adapter over the filtered copy leaves mArrayList untouched, so clearing the
			// box can restore it.
			mlAdapter = new LateArrivalListAdapter(mContext,
					R.layout.latearrivallist_row_report, values);
			lvReport.setAdapter(mlAdapter);

		} else if (s.toString().length() == 0) {
			// An empty box shows the full parsed list again.
			mlAdapter = new LateArrivalListAdapter(mContext,
					R.layout.latearrivallist_row_report, mArrayList);
			lvReport.setAdapter(mlAdapter);
		}

	}

	/**
	 * Only afterTextChanged is used; the other TextWatcher callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
}
