/*
 * Lets the user pick a from date and a to date, then downloads attendance punches for one machine
 * from a SOAP web service and lists them. onCreate fills both date fields with today's date and
 * shows the machine serial from the launching Intent. Tapping a date field opens a picker. The
 * download button, after isValidate and an online check, starts DailyAttendenceAsync. That task
 * shows a blocking progress dialog and calls DownloadLogfromT52 in the background with the stored
 * login, user and server IP, the two dates and the serial. Back on the UI thread it parses the XML
 * reply into AttendancePojo rows for the list.
 */
package com.rallafen.bluetek.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.AttendanceListAdaptor;
import com.rallafen.bluetek.data.AttendancePojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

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

public class DownloadAttendanceActivity extends Activity implements View.OnClickListener {
	EditText datafrom, datato;
	Button btdownload;
	/**
	 * Today's date, captured in onCreate, with month zero-based as Calendar returns it. The
	 * pickers always open on these values, because onDateSet never updates them.
	 */
	private int day;
	private int month;
	private int year;
	static final int DATE_DIALOG_ID = 999;
	private ProgressDialog pDialog;
	/**
	 * Reply text written by doInBackground. It is null after any failure, and onPostExecute treats
	 * null as a failed download.
	 */
	private String results;
	TextView DownloadLog;
	private ListView lvReport;
	private Context mContext;
	private AttendancePojo mReportPojo;
	private ArrayList<AttendancePojo> mArrayList;
	private AttendanceListAdaptor mlAdapter;
	private DailyAttendenceAsync mDailyAttendenceAsync;
	/**
	 * Rows from the last parsed reply. It is reset to an empty list before each parse, so a reply
	 * that fails to parse yields no rows.
	 */
	NodeList nodes;
	private TextView MachineSrNo;
	String MacSrno;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_download_attendence);
		mContext = this;
		getViewID();

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH counts from 0, hence month + 1, so January shows as 1. The trailing space
		// is dropped by trim() wherever the text is read.
		datafrom.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year)
				.append(" "));

		datato.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year)
				.append(" "));

	}

	private void getViewID() {
		datafrom = (EditText) findViewById(R.id.data_from);
		datato = (EditText) findViewById(R.id.data_to);
		btdownload = (Button) findViewById(R.id.btn_download);
		DownloadLog = (TextView) findViewById(R.id.tv_download_log);
		btdownload.setOnClickListener(this);
		datafrom.setOnClickListener(this);
		datato.setOnClickListener(this);
		this.lvReport = (ListView) findViewById(R.id.listView_mm);
		MachineSrNo = (TextView) findViewById(R.id.Text_Machine_sr);

		// Requires the launching Intent to carry extras. The MachineSrNo string is shown here and
		// is later sent to the service as srno.
		Bundle b = getIntent().getExtras();
		MacSrno = b.getString("MachineSrNo");
		MachineSrNo.setText(MacSrno);

	}

	private void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.data_from :
				// The picker opens at the date fields set in onCreate, not at the text in the box.
				// The chosen date is written as day/month/year, with the month made one-based.
				new DatePickerDialog(this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						datafrom.setText((dayOfMonth) + "/" + (monthOfYear + 1) + "/" + (year));

					}
				}, year, month, day).show();

				break;
			case R.id.data_to :
				new DatePickerDialog(this, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						datato.setText((dayOfMonth) + "/" + (monthOfYear + 1) + "/" + (year));

					}
				}, year, month, day).show();

				break;
			case R.id.btn_download :

				if (isValidate()) {
					if (CommonMethod.isOnline(mContext)) {
						mDailyAttendenceAsync = new DailyAttendenceAsync();
						mDailyAttendenceAsync.execute("");
					} else {
						Toast.makeText(mContext, "No network connection. Please connect with internet",
								Toast.LENGTH_LONG).show();
					}
				}
			// Also reached by fall-through from the download case. It only breaks, so nothing more
			// happens.
			default :
				break;

		}

	}

	/**
	 * Only checks that each date field is non-blank after trimming. Neither the format nor the
	 * order of the two dates is checked, and any exception is swallowed, so the method then
	 * returns true.
	 */
	private boolean isValidate() {
		try {
			if (datafrom.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, "Please Enter From Date !", Toast.LENGTH_LONG).show();
				return false;
			} else if (datato.getText().toString().trim().length() == 0) {
				Toast.makeText(mContext, "Please Enter To Date !", Toast.LENGTH_LONG).show();
				return false;
			}

		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * Returns the value of the first direct text child, e.g. <Cardno>123</Cardno> gives 123. It
	 * returns an empty string for a null, childless or text-free element, so a missing tag becomes
	 * an empty field.
	 */
	public static String getCharacterDataFromElement(Element e) {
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

	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(DownloadAttendanceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				final String webmethodName = "DownloadLogfromT52";
				final String namespace = "http://tempuri.org/";
				final String url = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=" + webmethodName;
				String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

				// Re-reads the serial from the Intent instead of relying on the field set in
				// getViewID.
				Bundle b = getIntent().getExtras();
				MacSrno = b.getString("MachineSrNo");

				// trim() removes the trailing space that onCreate appends to the default dates.
				String fromdate = datafrom.getText().toString().trim();
				String toDate = datato.getText().toString().trim();

				Log.e("loginname", loginName);
				Log.e("username", userName);
				Log.e("fromdate", fromdate);
				Log.e("todate", toDate);
				Log.e("SR no.", MacSrno);

				SoapObject request = new SoapObject(namespace, webmethodName);

				// These names must match the service's parameters: loginname, username, FromDate,
				// toDate and srno, all sent as strings in this order.
				PropertyInfo keywords = new PropertyInfo();
				keywords.setName("loginname");
				keywords.setValue(loginName);
				keywords.setType(String.class);
				request.addProperty(keywords);

				PropertyInfo keywords1 = new PropertyInfo();
				keywords1.setName("username");
				keywords1.setValue(userName);
				keywords1.setType(String.class);
				request.addProperty(keywords1);

				PropertyInfo keywords2 = new PropertyInfo();
				keywords2.setName("FromDate");
				keywords2.setValue(fromdate);
				keywords2.setType(String.class);
				request.addProperty(keywords2);

				PropertyInfo keywords3 = new PropertyInfo();
				keywords3.setName("toDate");
				keywords3.setValue(toDate);
				keywords3.setType(String.class);
				request.addProperty(keywords3);

				PropertyInfo keywords4 = new PropertyInfo();
				keywords4.setName("srno");
				keywords4.setValue(MacSrno);
				keywords4.setType(String.class);
				request.addProperty(keywords4);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet = true makes ksoap2 format the request for an ASP.NET .asmx service. The
				// SOAPAction passed to call is the namespace plus the method name.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
				androidHttpTransport.debug = true;
				System.out.println("Soap Request pic: \t" + request);
				androidHttpTransport.call(namespace + webmethodName, envelope);
				// The reply is expected to be one primitive holding an XML string. Any failure,
				// including a failed cast, lands in the catch and leaves results null.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

				results = response.toString();

				System.out.println("results: \t" + results);

			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			return results;
		}

		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			// A null result is always reported as a network problem, whatever actually failed.
			Toast.makeText(getApplicationContext(), results != null ? "Attendance Log download successfully"
					: "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

			System.out.println("RESULTS..... " + results);

			// With both dates cleared, the next tap on download fails isValidate until both dates
			// are picked again.
			datafrom.setText("");
			datato.setText("");

			if (results != null) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				try {
					DocumentBuilder db = dbf.newDocumentBuilder();
					nodes = db.newDocument().getChildNodes(); // no rows unless the reply parses
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(results));
					mArrayList = new ArrayList<AttendancePojo>();

					Document doc = db.parse(is);
					// Each sharad element is one punch row, read through its Cardno and
					// PunchDateTime children.
					nodes = doc.getElementsByTagName("sharad");

				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Empty when the reply had no sharad elements or did not parse. The list below is
				// still replaced, with an empty adapter.
				if (nodes.getLength() == 0) {

					Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
				}

				for (int i = 0; i < nodes.getLength(); i++) {

					// Set inside the loop, so the header only changes when at least one row
					// exists.
					DownloadLog.setText("Attendance Log");
					DownloadLog.setBackgroundColor(getResources().getColor(R.color.report_header));

					Element element = (Element) nodes.item(i);

					mReportPojo = new AttendancePojo();

					NodeList cardno = element.getElementsByTagName("Cardno");
					// item(0) is null when the tag is absent, and getCharacterDataFromElement then
					// yields an empty string.
					Element line = (Element) cardno.item(0);
					System.out.println("Card No: " + getCharacterDataFromElement(line));
					mReportPojo.setCardno("" + getCharacterDataFromElement(line));

					NodeList punchdatetime = element.getElementsByTagName("PunchDateTime");
					line = (Element) punchdatetime.item(0);
					System.out.println("Punch Date Time: " + getCharacterDataFromElement(line));
					mReportPojo.setPunchDateTime("" + getCharacterDataFromElement(line));
					mArrayList.add(mReportPojo);

				}

				/**
				 * ARRAY LIST SIZE
				 **/
				System.out.println("ARRAY LIST : " + mArrayList.size());

				// A new adapter over the fresh list replaces whatever the ListView showed before.
				mlAdapter = new AttendanceListAdaptor(mContext, R.layout.list_attandance_row, mArrayList);
				lvReport.setAdapter(mlAdapter);

			}

		}

	}
}
