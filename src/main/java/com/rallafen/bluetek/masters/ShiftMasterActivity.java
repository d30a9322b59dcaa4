package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.ShiftListAdapter;
import com.rallafen.bluetek.data.ShiftPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * Shift master shows the list of shifts of the login.
 */
public class ShiftMasterActivity extends Activity {

    private ListView lvShift;
    private ArrayList<ShiftPojo> mArrayList;
    private ProgressDialog pDialog;
    private Context mContext;

    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Select_All_Shift";
    private final String USER_LOGIN_METHOD_NAME = "Select_All_Shift";
    public String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_master);
        mContext = this;
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Shift";

        lvShift = (ListView) findViewById(R.id.shift_list);

        if (CommonMethod.isOnline(mContext)) {
            new ShiftListAsync().execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class ShiftListAsync extends AsyncTask<String, String, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShiftMasterActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... param) {
            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo loginname2 = new PropertyInfo();
                loginname2.setName("loginname");
                loginname2.setValue(loginname);
                loginname2.setType(String.class);
                request.addProperty(loginname2);

                PropertyInfo username2 = new PropertyInfo();
                username2.setName("username");
                username2.setValue(username);
                username2.setType(String.class);
                request.addProperty(username2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (result != null) {
                // the first property holds the number of shift names that follow
                int size = Integer.parseInt(result.getProperty(0).toString());
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Sorry No Data Found !",
                            Toast.LENGTH_LONG).show();
                }
                mArrayList = new ArrayList<ShiftPojo>();
                for (int i = 0; i < size; i++) {
                    ShiftPojo p = new ShiftPojo();
                    p.setShiftCode(result.getProperty(i + 1).toString());
                    mArrayList.add(p);
                }
                ShiftListAdapter shiftListAdapter = new ShiftListAdapter(
                        mContext, R.layout.shiftlist, mArrayList);
                lvShift.setAdapter(shiftListAdapter);
            } else {
                Toast.makeText(mContext, "Some error occurred!! Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
