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
import com.rallafen.bluetek.adapter.CompanyListAdapter;
import com.rallafen.bluetek.data.CompanyPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * Company master shows the list of companies of the login.
 */
public class CompanyMasterActivity extends Activity {

    private ListView lvCompany;
    private ArrayList<CompanyPojo> mArrayList;
    private ProgressDialog pDialog;
    private Context mContext;

    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Select_All_Company";
    private final String USER_LOGIN_METHOD_NAME = "Select_All_Company";
    public String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_master);
        mContext = this;
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Company";

        lvCompany = (ListView) findViewById(R.id.company_list);

        if (CommonMethod.isOnline(mContext)) {
            new CompanyListAsync().execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class CompanyListAsync extends AsyncTask<String, String, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CompanyMasterActivity.this,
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
                // the first property holds the number of company names that follow
                int size = Integer.parseInt(result.getProperty(0).toString());
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Sorry No Data Found !",
                            Toast.LENGTH_LONG).show();
                }
                mArrayList = new ArrayList<CompanyPojo>();
                for (int i = 0; i < size; i++) {
                    CompanyPojo p = new CompanyPojo();
                    p.setCompanyName(result.getProperty(i + 1).toString());
                    p.setAddress("");
                    mArrayList.add(p);
                }
                CompanyListAdapter companyListAdapter = new CompanyListAdapter(
                        mContext, R.layout.companylist, mArrayList);
                lvCompany.setAdapter(companyListAdapter);
            } else {
                Toast.makeText(mContext, "Some error occurred!! Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
