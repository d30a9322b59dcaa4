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

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
			return UserGoogleLoc.gpsReport(mContext, mEmpSelect, mDate);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			mArrayList = new ArrayList<RouteDirectionPojo>();
			try {
				NodeList nodes = UserGoogleLoc.pointRows(result);

				for (int i = 0; i < nodes.getLength(); i++) {
					Element row = (Element) nodes.item(i);
					RouteDirectionPojo mPojo = new RouteDirectionPojo();
					mPojo.setEmpCode(UserGoogleLoc.text(row, "EmpCode"));
					mPojo.setEmpName(UserGoogleLoc.text(row, "empname"));
					mPojo.setLatitude(UserGoogleLoc.text(row, "Latitude"));
					mPojo.setLongitude(UserGoogleLoc.text(row, "Longitude"));
					mPojo.setDate(UserGoogleLoc.text(row, "Date"));
					mPojo.setTime(UserGoogleLoc.text(row, "Time"));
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
}
