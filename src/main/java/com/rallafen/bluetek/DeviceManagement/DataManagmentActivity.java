/*
 * Lets the user pick a date and asks a SOAP web service to process data for that date, then shows
 * the service's message. The date is held in the year, month and day fields: onCreate seeds them
 * with today, the picker dialog opens at them and updates them, and etdate shows them as
 * day/month/year. The Process button runs DailyAttendenceAsync, which reads the etdate text, the
 * stored login preferences and the server IP preference. Its onPostExecute takes the message from
 * the second property of the SOAP reply.
 */
package com.rallafen.bluetek.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataManagmentActivity extends Activity {
    private ProgressDialog pDialog;
    private DailyAttendenceAsync mDailyAttendenceAsync;
    private Context mContext;
    private Button processdata;
    private EditText etdate;
    private String results;

    /**
     * Structured reply of the last call, set in doInBackground and checked in onPostExecute; it is
     * set to null when the call fails.
     */
    private SoapObject response;
    private final String NAMESPACE = "http://tempuri.org/";
    public String URL = "";
    private final String SOAP_ACTION = "http://tempuri.org/ProcessData";
    private final String USER_LOGIN_METHOD_NAME = "ProcessData";

    /**
     * The month is zero-based, as Calendar and DatePicker use it, and 1 is added only when the
     * text is formatted.
     */
    private int year, month, day;
    /**
     * Dialog id shared by showDialog and onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_management);
        mContext = this;
        getViewID();

        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=ProcessData";


        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // The text is day/month/year with a one-based month and a trailing space, so month index 2
        // is written as 3.
        etdate.setText(
                new StringBuilder().append(day).append("/")
                        .append(month + 1).append("/").append(year).append(" "));
    }

    private void getViewID() {
        processdata = (Button) findViewById(R.id.btn_process_data);
        etdate = (EditText) findViewById(R.id.et_date);
        // A new task is created per click, since each AsyncTask instance can run only once.
        processdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethod.isOnline(mContext)) {
                    mDailyAttendenceAsync = new DailyAttendenceAsync();
                    mDailyAttendenceAsync.execute(new String[]{""});
                } else {
                    Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog builds the dialog through onCreateDialog the first time and reuses
                // that instance afterwards.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // date picker opens at the currently selected date
                return new DatePickerDialog(this, datePickerListener,
                        year, month, day);
        }
        // Ids other than DATE_DIALOG_ID get no dialog.
        return null;
    }


    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // called when a date is picked in the dialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the picked date and rewrites etdate in the same format as onCreate, so the
            // text sent matches what is shown.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etdate.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));

        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("InlinedApi")
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DataManagmentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait While Data is Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override

        protected String doInBackground(String... args) {
            try {

                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // Sent as shown, day/month/year without zero padding, after trim removes the
                // trailing space.
                String Date = etdate.getText().toString().trim();
                Log.e("loginname", loginname);
                Log.e("username", username);
                Log.e("Date1", Date);

                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginname);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("Date1");
                pi3.setValue(Date);
                pi3.setType(String.class);
                request.addProperty(pi3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, envelope);

                // The reply is expected as a complex object; a primitive reply makes this cast
                // throw, and the catch leaves response null.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();


            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            pDialog.dismiss();

            // Property 1 is read as a label:message string and only the part after the first colon
            // is shown; the limit of 2 keeps any further colons in the message, so Status:Done: 3
            // rows shows Done: 3 rows. Property 0 is only logged.
            if (response != null && !response.toString().equalsIgnoreCase("")) {
                String Item1 = response.getProperty(1).toString();
                Log.i(getClass().getName(), "DATA PROCESS" + Item1);

                String[] separated = Item1.split(":", 2);
                Log.i(getClass().getName(), "DATA PROCESS" + separated[1]);

                Toast.makeText(getApplicationContext(), separated[1], Toast.LENGTH_LONG).show();

                String Item2 = response.getProperty(0).toString();
                Log.e(getClass().getName(), "RESPONSE FROM SERVER" + Item2);
                System.out.println("RESULTS..... " + msg);
            } else {
                Toast.makeText(mContext, "Something went wrong !", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
