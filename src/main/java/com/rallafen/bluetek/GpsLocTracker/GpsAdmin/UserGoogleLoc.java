package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.CurrentLocUserPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The locations of the employee chosen in UserListMap (extra "EmpSelect", or "All") on the chosen
 * date (pref "Choose_date_Route"), from the server's GPS points, in time order.
 */
public class UserGoogleLoc extends Activity {

	private Context mContext;
	private ProgressDialog pDialog;
	private TextView TVHeader;
	private ListView LVPoints;
	private String mEmpSelect, mDate;
	private ArrayList<CurrentLocUserPojo> mArrayList;

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION = "http://tempuri.org/GpsReport";
	private static final String USER_LOGIN_METHOD_NAME = "GpsReport";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_google_loc);

		mContext = this;
		TVHeader = (TextView) findViewById(R.id.tv_map_header);
		LVPoints = (ListView) findViewById(R.id.lv_map_points);

		mEmpSelect = getIntent().getStringExtra("EmpSelect");
		mDate = CommonMethod.getPrefsData(mContext, "Choose_date_Route", "");
		TVHeader.setText(mEmpSelect + "  " + mDate);

		new UserLocationAsyncTask().execute("");
	}

	@SuppressLint("InlinedApi")
	class UserLocationAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return gpsReport(mContext, mEmpSelect, mDate);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			mArrayList = new ArrayList<CurrentLocUserPojo>();
			ArrayList<String> lines = new ArrayList<String>();
			try {
				NodeList nodes = pointRows(result);

				for (int i = 0; i < nodes.getLength(); i++) {
					Element row = (Element) nodes.item(i);
					CurrentLocUserPojo mPojo = new CurrentLocUserPojo();
					mPojo.setEmpCode(text(row, "EmpCode"));
					mPojo.setEmpName(text(row, "empname"));
					mPojo.setLatitude(text(row, "Latitude"));
					mPojo.setLongitude(text(row, "Longitude"));
					mPojo.setDate(text(row, "Date"));
					mPojo.setTime(text(row, "Time"));
					mPojo.setLocation(text(row, "Location"));
					mArrayList.add(mPojo);

					lines.add(mPojo.getEmpCode() + " " + mPojo.getEmpName()
							+ "  " + mPojo.getTime() + "  "
							+ mPojo.getLatitude() + ", " + mPojo.getLongitude());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mArrayList.size() == 0) {
				Toast.makeText(mContext, getString(R.string.sorry_no_data_found),
						Toast.LENGTH_SHORT).show();
			}
			LVPoints.setAdapter(new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_1, lines));
		}
	}

	/** The GPS points of an employee ("All" for everyone) on a date, as the service's GpsReport answers them. */
	static String gpsReport(Context context, String empSelect, String date) {
		String results = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE,
					USER_LOGIN_METHOD_NAME);

			PropertyInfo loginPI = new PropertyInfo();
			loginPI.setName("loginname");
			loginPI.setValue(CommonMethod.getPrefsData(context,
					Constants.PREF_LOGIN_NAME, ""));
			loginPI.setType(String.class);
			request.addProperty(loginPI);

			PropertyInfo userPI = new PropertyInfo();
			userPI.setName("username");
			userPI.setValue(CommonMethod.getPrefsData(context,
					Constants.PREF_USER_NAME, ""));
			userPI.setType(String.class);
			request.addProperty(userPI);

			PropertyInfo empPI = new PropertyInfo();
			empPI.setName("Employeename");
			empPI.setValue(empSelect);
			empPI.setType(String.class);
			request.addProperty(empPI);

			PropertyInfo datePI = new PropertyInfo();
			datePI.setName("Date1");
			datePI.setValue(date);
			datePI.setType(String.class);
			request.addProperty(datePI);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(context,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			results = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	static NodeList pointRows(String result) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(result));
		Document doc = builder.parse(is);
		return doc.getElementsByTagName("sharad");
	}

	static String text(Element row, String tag) {
		return "" + CommonMethod.getCharacterDataFromElement(
				(Element) row.getElementsByTagName(tag).item(0));
	}
}
