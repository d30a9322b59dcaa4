/*
 * Lets a signed-in user pick a date and an employee, then opens either a map screen or a route
 * screen for that choice. On creation it seeds the date fields with today and fills the date box.
 * It then calls the GetEmployeeName SOAP operation synchronously on the host stored in
 * preferences, and fills the spinner with "All" plus the returned names. A tap on the date box
 * opens a date picker whose listener writes the picked date back into the box. Either button needs
 * a network check, stores the box text under the Choose_date_Route preference and passes the
 * selected name as the EmpSelect extra.
 */
package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UserListMap extends Activity implements View.OnClickListener {

	private Context mContext;

	private EditText ETDateChooser;
	private Spinner MapEmpspnnr;
	private Button BtnMapShow,BtnRouteDir;

	/**
	 * Last GetEmployeeName result: property 0 is read as a count and properties 1 to count as
	 * employee names.
	 */
	private SoapObject response;

	private final String NAMESPACE = "http://tempuri.org/";
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
	private final String USER_LOGIN_METHOD_NAME = "GetEmployeeName";

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Seed for the date picker, with month zero-based as Calendar returns it; the picker listener
	 * overwrites all three.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list_map);

		mContext = this;
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		getViewId();
	}

	private void getViewId() {
 
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		ETDateChooser = (EditText) findViewById(R.id.et_choose_date);
		ETDateChooser.setText(formattedDate);

		MapEmpspnnr = (Spinner) findViewById(R.id.spinner_map_user);

		try {
			// Runs a blocking network call before the buttons are wired; DataSpinner catches its
			// own exceptions, so this catch only covers anything that escapes it.
			DataSpinner();
		} catch (Exception e) {
			e.printStackTrace();
		}

		BtnMapShow = (Button) findViewById(R.id.btn_show_map);
		BtnRouteDir  =  (Button) findViewById(R.id.btn_route_dirc);

		ETDateChooser.setOnClickListener(this);
		BtnRouteDir.setOnClickListener(this);
		BtnMapShow.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		
		// The network check gates every click, including opening the date picker, so offline users
		// only get the toast.
		if (CommonMethod.isOnline(mContext)) {
			
			switch (v.getId()) {

			case R.id.et_choose_date:
				showDialog(DATE_DIALOG_ID);
				break;

			case R.id.btn_show_map:				
				// There is no selection when the employee list could not be loaded or came back
				// empty.
				if (MapEmpspnnr.getSelectedItem() == null) {
					Toast.makeText(mContext, "No Employee Found", Toast.LENGTH_SHORT).show();
					break;
				}
				String mEmpName = MapEmpspnnr.getSelectedItem().toString()
						.trim();
				Intent mIntent = new Intent(mContext, UserGoogleLoc.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The date reaches the next screen through shared preferences rather than the
				// intent; trim removes the trailing space the picker listener appends.
				CommonMethod.setPrefsData(getApplicationContext(),
						"Choose_date_Route", ETDateChooser.getText().toString()
								.trim());

				mIntent.putExtra("EmpSelect", mEmpName);
				startActivity(mIntent);
				break;
				
			case R.id.btn_route_dirc:
				if (MapEmpspnnr.getSelectedItem() == null) {
					Toast.makeText(mContext, "No Employee Found", Toast.LENGTH_SHORT).show();
					break;
				}
				String mEmpNames = MapEmpspnnr.getSelectedItem().toString()
				.trim();
                  
                  // The route screen needs a single employee, so the "All" entry added by
                  // DataSpinner is rejected, in any letter case.
                  if (mEmpNames.equalsIgnoreCase("All")) {
                	  Toast.makeText(mContext, "Please select single employee.",
								Toast.LENGTH_SHORT).show();
                  }else{
				 Intent miIntent = new Intent(mContext, DirectionRoute.class);
				miIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				CommonMethod.setPrefsData(getApplicationContext(),
						"Choose_date_Route", ETDateChooser.getText().toString()
								.trim());

				miIntent.putExtra("EmpSelect", mEmpNames);
				startActivity(miIntent);  
				}
				break;
			}
		
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}
	}
	
	

	/**
	 * The activity calls this the first time showDialog is used with a given id, and later calls
	 * reuse that dialog, so the year, month and day seed only the first build.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}

	/**
	 * The month arrives zero-based, hence the +1. Day 7 of month index 0 shows as "7/1/" plus the
	 * year and a space, unpadded, unlike the initial dd/MM/yyyy text.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			ETDateChooser.setText(new StringBuilder().append(day).append("/")
					.append(month+1).append("/").append(year)
					.append(" "));

		}
	};

	private void DataSpinner() {

		try {

			// Credentials saved in preferences at login; each falls back to an empty string when
			// absent.
			String loginname = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String username = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			
			Log.e("loginname", loginname);
			Log.e("username", username);

			SoapObject request = new SoapObject(NAMESPACE,
					USER_LOGIN_METHOD_NAME);

			PropertyInfo loginPI = new PropertyInfo();
			loginPI.setName("loginname");
			loginPI.setValue(loginname);
			loginPI.setType(String.class);
			request.addProperty(loginPI);

			PropertyInfo userPI = new PropertyInfo();
			userPI.setName("username");
			userPI.setValue(username);
			userPI.setType(String.class);
			request.addProperty(userPI);

			// SERVER URL
			String app_server_url = "";
			app_server_url = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op="
					+ USER_LOGIN_METHOD_NAME + "";

			// Needed because the call below runs on the main thread, where Android's default
			// thread policy rejects network access.
			enableStrictMode();

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			
			// Makes ksoap2 serialize the request in the form expected by a .NET ASMX service.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					app_server_url);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject bodyIn = (SoapObject) envelope.bodyIn;

			this.response = (SoapObject) envelope.getResponse();

			System.out.println("string" + response.getProperty(0).toString());

			// A count of "0" means no employees. Otherwise properties "2","A","B" give spinner
			// entries All, A, B.
			if (!response.getProperty(0).toString().trim().equals("0")) {

				int count = Integer.parseInt(response.getProperty(0)
						.toString());

				List<String> empNames = new ArrayList<String>();
				empNames.add("All");

				// The adapter is rebuilt and set on each pass over the growing list. If reading a
				// property throws, a toast is shown and the method returns, leaving the entries
				// added so far.
				for (int i = 0; i < count; i++) {

					try {
						empNames.add(response.getProperty(i + 1).toString());
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
								UserListMap.this,
								android.R.layout.simple_spinner_item, empNames);
						dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						MapEmpspnnr.setAdapter(dataAdapter);

					} catch (Exception e) {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
						return;
					}
				}

			}

			// if no record found
			else {
				Toast.makeText(mContext, "No Employee Found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Error While Getting Employee List", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * permitAll lifts every thread-policy check for the current thread, which is the main thread
	 * here.
	 */
	private void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		finish();
	}
	
	
}
