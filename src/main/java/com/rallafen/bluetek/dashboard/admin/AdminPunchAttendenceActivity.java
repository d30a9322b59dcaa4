package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The admin marks an employee's attendance by hand: employee, date and time are sent to the
 * service's ManualPunch, which records the punch.
 */
public class AdminPunchAttendenceActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private Spinner spempname;
	private EditText etdate, ettime;
	private Button btpunch;
	private ProgressDialog pDialog;

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
	private final String USER_LOGIN_METHOD_NAME = "GetEmployeeName";
	private final String SOAP_ACTION_PUNCH = "http://tempuri.org/ManualPunch";
	private final String PUNCH_METHOD_NAME = "ManualPunch";

	private int year, month, day, hour, minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_punch);
		mContext = this;

		getViewID();

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		etdate.setText(day + "/" + (month + 1) + "/" + year);
		ettime.setText(String.format("%02d:%02d", hour, minute));
	}

	private void getViewID() {
		spempname = (Spinner) findViewById(R.id.spinneremployee);
		etdate = (EditText) findViewById(R.id.et_punch_date);
		ettime = (EditText) findViewById(R.id.et_punch_time);
		btpunch = (Button) findViewById(R.id.btn_punch);

		etdate.setOnClickListener(this);
		ettime.setOnClickListener(this);
		btpunch.setOnClickListener(this);

		new EmployeeListTask().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.et_punch_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int year, int month, int day) {
					etdate.setText(day + "/" + (month + 1) + "/" + year);
				}

			}, year, month, day).show();
			break;

		case R.id.et_punch_time:
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					ettime.setText(String.format("%02d:%02d", hourOfDay, minute));
				}

			}, hour, minute, true).show();
			break;

		case R.id.btn_punch:
			if (spempname.getCount() == 0) {
				Toast.makeText(mContext, "Please Select Employee !", Toast.LENGTH_LONG).show();
			} else if (CommonMethod.isOnline(mContext)) {
				new PunchTask().execute(spempname.getSelectedItem().toString().trim(),
						etdate.getText().toString().trim(), ettime.getText().toString().trim());
			} else {
				Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private SoapObject request(String method) {
		SoapObject request = new SoapObject(NAMESPACE, method);
		PropertyInfo loginname = new PropertyInfo();
		loginname.setName("loginname");
		loginname.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
		loginname.setType(String.class);
		request.addProperty(loginname);
		PropertyInfo username = new PropertyInfo();
		username.setName("username");
		username.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
		username.setType(String.class);
		request.addProperty(username);
		return request;
	}

	private Object call(String soapAction, SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE("http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=" + request.getName());
		httpTransport.call(soapAction, envelope);
		return envelope.getResponse();
	}

	/** Employee names (count first) for the spinner. */
	private class EmployeeListTask extends AsyncTask<Void, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(Void... params) {
			try {
				return (SoapObject) call(SOAP_ACTION, request(USER_LOGIN_METHOD_NAME));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					names.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminPunchAttendenceActivity.this,
						android.R.layout.simple_spinner_item, names);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spempname.setAdapter(dataAdapter);
			} else {
				Toast.makeText(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Sends the punch: employee, date, time. */
	@SuppressLint("InlinedApi")
	private class PunchTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminPunchAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				SoapObject request = request(PUNCH_METHOD_NAME);
				String[][] values = {{"employeename", args[0]}, {"Date1", args[1]}, {"time", args[2]}};
				for (String[] value : values) {
					PropertyInfo pi = new PropertyInfo();
					pi.setName(value[0]);
					pi.setValue(value[1]);
					pi.setType(String.class);
					request.addProperty(pi);
				}
				return ((SoapPrimitive) call(SOAP_ACTION_PUNCH, request)).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if ("1".equals(result)) {
				Toast.makeText(mContext, "Attendance marked successfully.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
