package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * A master screen that lists the names of the login's records, as a Select_All_ method of the
 * service answers them (the count, then the names).
 */
public abstract class NameListActivity extends Activity {

    private ProgressDialog pDialog;
    protected Context mContext;

    private final String NAMESPACE = "http://tempuri.org/";
    private String USER_LOGIN_METHOD_NAME;
    public String URL;

    protected abstract void showNames(ArrayList<String> names);

    protected void loadNames(String methodName) {
        mContext = this;
        USER_LOGIN_METHOD_NAME = methodName;
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + methodName;

        if (CommonMethod.isOnline(mContext)) {
            new NameListAsync().execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class NameListAsync extends AsyncTask<String, String, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NameListActivity.this,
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
                androidHttpTransport.call(NAMESPACE + USER_LOGIN_METHOD_NAME, envelope);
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
                // the first property holds the number of names that follow
                int size = Integer.parseInt(result.getProperty(0).toString());
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Sorry No Data Found !",
                            Toast.LENGTH_LONG).show();
                }
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    names.add(result.getProperty(i + 1).toString());
                }
                showNames(names);
            } else {
                Toast.makeText(mContext, "Some error occurred!! Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
