/*
 * Shows a form for choosing an employee and a date for the GPS report, then hands both to
 * GpsAttendenceActivity through shared preferences. onCreate loads the layout and lets getViewID
 * fill the employee spinner, then writes today's date into the date field. Employee-type users get
 * a single entry built from stored preferences. Other users get a list fetched synchronously from
 * the GetEmployeeName SOAP service at the stored IP address. The date field opens a
 * DatePickerDialog whose callback rewrites both the year/month/day fields and the field text, and
 * the report button stores the spinner item and the trimmed date before starting the next screen.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsReportActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private EditText etdate;
	private Spinner spemp;
	private Button btgps;

	/**
	 * Holds the GetEmployeeName result once getViewID has called the service; stays null for
	 * employee users or when the call fails.
	 */
	private SoapObject response = null;

	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Assigned in onCreate only after getViewID has run, so getViewID builds its own address from
	 * the same preference.
	 */
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
	private final String USER_LOGIN_METHOD_NAME = "GetEmployeeName";

	static final int DATE_DIALOG_ID = 999;
	/**
	 * Last date shown in the field; seeds the DatePickerDialog and is overwritten by
	 * datePickerListener.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_report_activity);

		mContext = this;

		getViewID();

		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=GetEmployeeName";

		// Calendar months run from 0, so the text below adds 1 (month 0 is shown as 1), in
		// day/month/year order with a trailing space that onClick trims.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		etdate.setText(new StringBuilder().append(day).append("/")
				.append((month + 1)).append("/").append(year).append(" "));

	}

	private void getViewID() {

		spemp = (Spinner) findViewById(R.id.spinneremp);
		etdate = (EditText) findViewById(R.id.gpsdate);
		btgps = (Button) findViewById(R.id.btn_gpsReport);
		btgps.setOnClickListener(this);

		// The stored user type is compared to "Emp" ignoring case; any other value, including the
		// empty default, takes the service path.
		if (CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_TYPE, "").equalsIgnoreCase("Emp")) {

			// an employee login only sees his own entry
			ArrayList<String> list = new ArrayList<String>();
			// The single entry is "username:displayname" from preferences, the same text onClick
			// later stores as the selected employee.
			list.add(CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "")
					+ ":"
					+ CommonMethod.getPrefsData(getBaseContext(),
							Constants.PREF_DIsplayname, ""));
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			spemp.setAdapter(dataAdapter);

		} else {

			try {

				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);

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

				// Lifts the thread policy so the blocking SOAP call below may run on the main
				// thread during onCreate.
				enableStrictMode();

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://"
								+ CommonMethod
										.getPrefsData(mContext,
												Constants.PREF_USER_IP, "")
								+ "/android.asmx?op=GetEmployeeName");

				androidHttpTransport.debug = true;

				// Blocks until the service answers; any network or SOAP failure jumps to the
				// catch, leaving the spinner without an adapter.
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject response_obj = (SoapObject) envelope.bodyIn;

				response = (SoapObject) envelope.getResponse();

				System.out.println("string"
						+ response.getProperty(0).toString());

				// Property 0 holds the count and properties 1 to count hold the names. The
				// pre-increment reads index 1 first, so a count of 3 reads properties 1, 2 and 3
				// and stops when i reaches 3. A non-numeric count throws NumberFormatException
				// into the catch.
				int no = Integer.parseInt(response.getProperty(0).toString());
				ArrayList<String> list = new ArrayList<String>();
				int i = 0;
				while (i < no) {

					list.add(response.getProperty(++i).toString());
					// A new adapter over the same growing list is attached on each pass, so after
					// the loop the spinner shows every entry read.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, list);

					// Drop down layout style - list view with radio button
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spemp.setAdapter(dataAdapter);

				}

				// The toast text appends property 0, the raw count value returned by the service.
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.selected_employee)
								+ response.getProperty(0).toString(),
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		etdate.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}

		});

	}

	/**
	 * permitAll turns off every StrictMode thread check, including network and disk access, for
	 * the thread that calls it, here the main thread.
	 */
	public void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null, so showDialog shows
		// nothing for it.
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Keeps year, month and day in step with the field text, since onCreateDialog seeds
			// the picker from these fields.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			etdate.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));

		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Acts only for the report button when the spinner has a selection; other views routed to this
	 * listener do nothing.
	 */
	@Override
	public void onClick(View v) {

		// no employee to report on when the list could not be fetched
		if (v.getId()==R.id.btn_gpsReport && spemp.getSelectedItem() != null) {

			Intent in = new Intent(this, GpsAttendenceActivity.class);
			
			// Preference keys "employee_list" and "date_Daily" carry the choice to the next
			// screen; "date_Daily" is also the key LateArrivalDailyAttendenceActivity reads as its
			// report date.
			CommonMethod.setPrefsData(getApplicationContext(),
					"employee_list",
					spemp.getSelectedItem().toString().trim());
			CommonMethod.setPrefsData(getApplicationContext(),
					"date_Daily", etdate.getText().toString().trim());
			
			// tells the report screen which report was requested
			in.putExtra("value", "0");

			startActivity(in);
		}

	}

}
