package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.RouteDirectionPojo;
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
 * The route of the employee chosen in UserListMap (extra "EmpSelect") on the chosen date (pref
 * "Choose_date_Route"): his GPS points in time order joined leg by leg, with each leg's distance
 * and the total.
 */
public class DirectionRoute extends Activity {

	private Context mContext;
	private ProgressDialog pDialog;
	private TextView TVHeader;
	private ListView LVRoute;
	private String mEmpSelect, mDate;
	private ArrayList<RouteDirectionPojo> mArrayList;

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GpsReport";
	private final String USER_LOGIN_METHOD_NAME = "GpsReport";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direction_route);

		mContext = this;
		TVHeader = (TextView) findViewById(R.id.tv_route_header);
		LVRoute = (ListView) findViewById(R.id.lv_route);

		mEmpSelect = getIntent().getStringExtra("EmpSelect");
		mDate = CommonMethod.getPrefsData(mContext, "Choose_date_Route", "");
		TVHeader.setText(mEmpSelect + "  " + mDate);

		new RouteAsyncTask().execute("");
	}

	@SuppressLint("InlinedApi")
	class RouteAsyncTask extends AsyncTask<String, String, String> {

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
			String results = null;
			try {
				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);

				PropertyInfo loginPI = new PropertyInfo();
				loginPI.setName("loginname");
				loginPI.setValue(CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, ""));
				loginPI.setType(String.class);
				request.addProperty(loginPI);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("username");
				userPI.setValue(CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, ""));
				userPI.setType(String.class);
				request.addProperty(userPI);

				PropertyInfo empPI = new PropertyInfo();
				empPI.setName("Employeename");
				empPI.setValue(mEmpSelect);
				empPI.setType(String.class);
				request.addProperty(empPI);

				PropertyInfo datePI = new PropertyInfo();
				datePI.setName("Date1");
				datePI.setValue(mDate);
				datePI.setType(String.class);
				request.addProperty(datePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://"
								+ CommonMethod.getPrefsData(mContext,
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

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			mArrayList = new ArrayList<RouteDirectionPojo>();
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(result));
				Document doc = builder.parse(is);
				NodeList nodes = doc.getElementsByTagName("sharad");

				for (int i = 0; i < nodes.getLength(); i++) {
					Element row = (Element) nodes.item(i);
					RouteDirectionPojo mPojo = new RouteDirectionPojo();
					mPojo.setEmpCode(text(row, "EmpCode"));
					mPojo.setEmpName(text(row, "empname"));
					mPojo.setLatitude(text(row, "Latitude"));
					mPojo.setLongitude(text(row, "Longitude"));
					mPojo.setDate(text(row, "Date"));
					mPojo.setTime(text(row, "Time"));
					mArrayList.add(mPojo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mArrayList.size() < 2) {
				Toast.makeText(mContext, getString(R.string.sorry_no_data_found),
						Toast.LENGTH_SHORT).show();
				return;
			}
			showRoute();
		}
	}

	/** One line a leg between consecutive points, with its distance; the total in the header. */
	private void showRoute() {
		ArrayList<String> legs = new ArrayList<String>();
		float total = 0;
		for (int i = 1; i < mArrayList.size(); i++) {
			RouteDirectionPojo from = mArrayList.get(i - 1);
			RouteDirectionPojo to = mArrayList.get(i);
			float[] meters = new float[1];
			Location.distanceBetween(Double.parseDouble(from.getLatitude()),
					Double.parseDouble(from.getLongitude()),
					Double.parseDouble(to.getLatitude()),
					Double.parseDouble(to.getLongitude()), meters);
			total += meters[0];
			legs.add(from.getTime() + " (" + from.getLatitude() + ", "
					+ from.getLongitude() + ") to " + to.getTime() + " ("
					+ to.getLatitude() + ", " + to.getLongitude() + "): "
					+ String.format("%.2f km", meters[0] / 1000));
		}
		TVHeader.setText(mArrayList.get(0).getEmpName() + "  " + mDate + "  "
				+ mArrayList.size() + " points, "
				+ String.format("%.2f km", total / 1000));
		LVRoute.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, legs));
	}

	private static String text(Element row, String tag) {
		return "" + CommonMethod.getCharacterDataFromElement(
				(Element) row.getElementsByTagName(tag).item(0));
	}
}
