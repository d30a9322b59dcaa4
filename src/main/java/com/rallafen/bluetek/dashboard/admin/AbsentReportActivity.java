/*
 * Fetches a daily absence report from a SOAP web service and shows it as a list. onCreate reads
 * the screen mode from the launching intent, builds the endpoint from the stored server IP and,
 * when online, starts a background task. That task sends the stored login name, user name and
 * report date, then hands the reply string to its post-execute step on the UI thread. There the
 * reply is parsed as XML, each "sharad" element becomes a ReportPojo, and the list backs a
 * ListAdapter on the ListView. The progress dialog field is shared by the task and onDestroy.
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
import com.rallafen.bluetek.adapter.ListAdapter;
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

public class AbsentReportActivity extends Activity
{
	public String URL = "";
	private String NAMESPACE = "http://tempuri.org/";
	/**
	 * Set with SOAP_ACTION only when the intent's "value" extra equals "1", ignoring case;
	 * otherwise both stay null when the request is built.
	 */
	private String USER_LOGIN_METHOD_NAME;
	private String SOAP_ACTION;
	/**
	 * Holds the reply text; it stays null when the call throws, and then onPostExecute skips
	 * parsing.
	 */
	private String results;
	private DailyAbsentAsync mDailyAbsentAsync;
	private SoapObject response;
	private Context mContext;
	private ListView lvReport;
	private ReportPojo mReportPojo;
	private ArrayList<ReportPojo> mArrayList;
	private ListAdapter mlAdapter;
	private TextView tvHeader;
	/**
	 * Elements found in the parsed reply; stays null if parsing throws, which makes post-execute
	 * return early.
	 */
	NodeList nodes;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
		// mContext must be set before getId, because getId reads preferences through it.
		mContext = this;
		getId();

		URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyAbsent";

		// When offline no task starts, so the list stays empty and only the toast appears.
		if (CommonMethod.isOnline(mContext))
		{
			mDailyAbsentAsync = new DailyAbsentAsync();
			mDailyAbsentAsync.execute("");
		} else
		{
			Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy()
	{
		// the dialog goes with its window, not later when a report still loading ends
		if (pDialog != null)
			pDialog.dismiss();
		super.onDestroy();
	}

	private void getId()
	{
		lvReport = (ListView) findViewById(R.id.lv_report);
		tvHeader = (TextView) findViewById(R.id.tv_nav);
		
		if(getIntent().getExtras().getString("value").toString().equalsIgnoreCase("1"))
		{
			tvHeader.setText("Absent Report");
			URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyAbsent";
			SOAP_ACTION = "http://tempuri.org/DailyAbsent";
			USER_LOGIN_METHOD_NAME = "DailyAbsent";
		}
	}

	private void enableStrictMode()
	{
		// Allows all operations on the calling thread; doInBackground calls it before any network
		// work.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@SuppressLint("InlinedApi")
	private class DailyAbsentAsync extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Not cancelable, so it stays up until onPostExecute or onDestroy dismisses it.
			pDialog = new ProgressDialog(AbsentReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				enableStrictMode();

				String name = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String u_name = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				String date = CommonMethod.getPrefsData(mContext, "date_Daily", "");

				Log.e("", "DSGSDGFgd)))))))))" + name);
				Log.e("", "dgsdfgdfgfd))))))))))" + u_name);
				Log.e("", "dgdgdfgdfsgdsfg))))))))" + date + "\nURL" + URL + "\nSoap Action " + SOAP_ACTION);
				// Three string properties are added in order: loginname, username and Date1, the
				// last read from the "date_Daily" preference.
				final SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("loginname");
				pi2.setValue(name);
				pi2.setType(String.class);
				request.addProperty(pi2);
				pi2 = new PropertyInfo();
				pi2.setName("username");
				pi2.setValue(u_name);
				pi2.setType(String.class);
				request.addProperty(pi2);
				pi2 = new PropertyInfo();
				pi2.setName("Date1");
				pi2.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
				pi2.setType(String.class);
				request.addProperty(pi2);

				final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				// Serializes the request in the form ASP.NET web services expect.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);

				final HttpTransportSE transport = new HttpTransportSE(URL);
				try
				{
					transport.call(SOAP_ACTION, soapEnvelope);

					// The reply is expected as one primitive string holding an XML document; any
					// failure here, a failed cast included, is caught and leaves results
					// unchanged.
					final SoapPrimitive result = (SoapPrimitive) soapEnvelope.getResponse();

					results = result.toString();
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return results;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			pDialog.dismiss();
			System.out.println("RESULTS.." + result);

			if (result != null)
			{
				try
				{
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// Entity references are left unexpanded while the reply is parsed.
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(result));

					// A fresh list per run, so earlier rows are never carried over.
					mArrayList = new ArrayList<ReportPojo>();
					Document doc = db.parse(is);
					nodes = doc.getElementsByTagName("sharad");
				} catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				} catch (SAXException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				if (nodes == null)
					return;
				// With zero matches the toast shows, yet the loop is skipped and an empty adapter
				// is still set below.
				if (nodes.getLength() == 0)
				{
					String s = Integer.toString(nodes.getLength());

					Toast.makeText(getApplicationContext(),getString(R.string.sorry_no_data_found), Toast.LENGTH_LONG).show();
				}

				// iterate the employees
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Element element = (Element) nodes.item(i);
					ReportPojo mPojo = new ReportPojo();

					// Each field comes from the first child with that tag; a missing tag gives
					// null here, which the helper turns into a single space, e.g.
					// <EmpCode>E12</EmpCode> yields "E12".
					Element line = (Element) element.getElementsByTagName("EmpCode").item(0);
					System.out.println("Name: " + getCharacterDataFromElement(line));
					mPojo.setEmpCode("" + getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("EmployeeName").item(0);
					System.out.println("Employee Code: " + getCharacterDataFromElement(line));
					mPojo.setEmployeeName("" + getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("In1").item(0);
					System.out.println("In: " + getCharacterDataFromElement(line));
					mPojo.setIn1("" + getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("Out1").item(0);
					System.out.println("Out : " + getCharacterDataFromElement(line));
					mPojo.setOut1("" + getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("Status").item(0);
					System.out.println("Status: " + getCharacterDataFromElement(line));
					mPojo.setStatus("" + getCharacterDataFromElement(line));

					line = (Element) element.getElementsByTagName("HoursWorks").item(0);
					System.out.println("Hr Work: " + getCharacterDataFromElement(line));
					mPojo.setHoursWorks("" + getCharacterDataFromElement(line));

					mArrayList.add(mPojo);
				}
				System.out.println("mArrayListmArrayList" + mArrayList.size());
				// Replaces any earlier adapter, so the list shows only this run's rows.
				mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
				lvReport.setAdapter(mlAdapter);
			}
		}
	}

	/**
	 * Returns the value of the first direct text child, walking siblings in order; a single space
	 * comes back when the element is null, has no children, or has no text child among them, e.g.
	 * one that holds only a nested element.
	 */
	private static String getCharacterDataFromElement(Element e)
	{
		if (e == null || !e.hasChildNodes())
			return " ";
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.TEXT_NODE)
			{
				return child.getNodeValue();
			}
		}
		return " ";
	}
}
