package com.rallafen.bluetek.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.gps.GetAddressTask;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Marks the user's attendance where the device is: the location from the location providers, its
 * address from GetAddressTask and a camera picture, sent with MarkGpsAttendancewithPhoto.
 */
public class MarkAttendance extends Activity implements View.OnClickListener {
	private static final int CAMERA_REQUEST = 5000;
	private Context mContext;
	private TextView tvLocation, tvAddress;
	private ImageView ivPhoto;
	private Button btnMark;
	private ProgressDialog pDialog;
	private LocationManager locationManager;
	private Location location;
	private String address = "";
	private Bitmap photo;
	private final String NAMESPACE = "http://tempuri.org/";
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
	private final String USER_LOGIN_METHOD_NAME = "MarkGpsAttendancewithPhoto";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_attendance);
		mContext = this;
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=MarkGpsAttendancewithPhoto";
		getViewID();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
				locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
			}
		} catch (SecurityException e) {
			// the board asks for the location permissions before it opens this screen
			e.printStackTrace();
		}
		showLocation();
	}

	private void getViewID() {
		tvLocation = (TextView) findViewById(R.id.tv_location);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		btnMark = (Button) findViewById(R.id.btn_mark);
		ivPhoto.setOnClickListener(this);
		btnMark.setOnClickListener(this);
	}

	private void showLocation() {
		if (location == null) {
			tvLocation.setText(getString(R.string.location_not_available));
			return;
		}
		tvLocation.setText(location.getLatitude() + ", " + location.getLongitude());
		new GetAddressTask(this).execute(Double.toString(location.getLatitude()),
				Double.toString(location.getLongitude()));
	}

	public void callBackDataFromAsyncTask(String address) {
		this.address = address == null ? "" : address;
		tvAddress.setText(this.address);
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location newLocation) {
			location = newLocation;
			showLocation();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected void onDestroy() {
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			break;
		case R.id.btn_mark:
			if (isValidate()) {
				new MarkAttendanceAsync().execute("");
			}
			break;
		}
	}

	private boolean isValidate() {
		if (location == null) {
			Toast.makeText(mContext, getString(R.string.location_not_available), Toast.LENGTH_LONG).show();
			return false;
		}
		if (photo == null) {
			Toast.makeText(mContext, getString(R.string.please_take_photo), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// Without an output Uri the camera answers a thumbnail under "data"
			photo = (Bitmap) data.getExtras().get("data");
			ivPhoto.setImageBitmap(photo);
		}
	}

	private String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	@SuppressLint("InlinedApi")
	class MarkAttendanceAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
				addProperty(request, "loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
				addProperty(request, "username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
				addProperty(request, "pwd", CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, ""));
				addProperty(request, "lan", Double.toString(location.getLatitude()));
				addProperty(request, "log", Double.toString(location.getLongitude()));
				addProperty(request, "Photo", encodeTobase64(photo));
				addProperty(request, "imagePhotosign", address);
				addProperty(request, "temp2", new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
						.format(System.currentTimeMillis()));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				return response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private void addProperty(SoapObject request, String name, String value) {
			PropertyInfo property = new PropertyInfo();
			property.setName(name);
			property.setValue(value);
			property.setType(String.class);
			request.addProperty(property);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(mContext, "Something went wrong. Please try Again.", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
