/*
 * Lets a user add a branch under a company and lists existing branches through SOAP calls to an
 * .asmx service on the host stored in preferences. On create, it binds the views and fetches the
 * company names into the spinner synchronously. It then starts CompanyListAsync, which fetches the
 * branch list as an XML string and shows it in the ListView. The save button validates the three
 * inputs and starts DailyAttendenceAsync, which posts them to Insert_Branch and toasts the
 * server's reply. Both tasks share the results and pDialog fields, and every request carries the
 * login and user names read from preferences.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.CompanyListAdapter;
import com.rallafen.bluetek.data.CompanyPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BranchMasterActivity extends Activity implements View.OnClickListener {

    /**
     * Reply text shared by both tasks. DailyAttendenceAsync overwrites it on every run.
     * CompanyListAsync assigns it only when its call succeeds, so a failed branch fetch returns
     * whatever an earlier task stored here.
     */
    private String results;

    private ListView lvCompany;

    public String URL;
    private EditText etbname ,etbadd;
    private ArrayList<CompanyPojo> mArrayList;

    private CompanyListAdapter companyListAdapter;
    private CompanyPojo mCompanyPojo;
    /**
     * Set by the last successful parse of branch XML and kept across runs, so a later parse
     * failure leaves the previous rows in this field.
     */
    NodeList nodes;
    private DailyAttendenceAsync mDailyAttendenceAsync;

    private Button btnSave;

    private CompanyListAsync mCompanyListAsync;

    /**
     * Holds whichever task's progress dialog was shown last; each task's onPostExecute dismisses
     * the dialog this field refers to at that moment.
     */
    private ProgressDialog pDialog;
    private Context mContext;
    // http://tempuri.org/Select_All_Company
    private final String NAMESPACE1 = "http://tempuri.org/";
    public String URL1 = "";
    private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Company";
    private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Company";
    private Spinner spcname;
    private SoapObject response;

    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION = "http://tempuri.org/BranchList";
    private String USER_LOGIN_METHOD_NAME = "BranchList";

    /**
     * The URL must be built before getViewID, because getViewID may start CompanyListAsync, which
     * reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_master);
        mContext = this;
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=BranchList";
        getViewID();
    }

    /**
     * Besides finding views, this performs the company-name request on the UI thread before
     * returning, so the screen waits for it. Only after that does it bind the list and start the
     * branch fetch.
     */
    private void getViewID() {
        etbname= (EditText) findViewById(R.id.et_bname);
        etbadd= (EditText) findViewById(R.id.et_badd);
        spcname = (Spinner) findViewById(R.id.spinnercname);
        btnSave = (Button) findViewById(R.id.btn_save_company_master);
        btnSave.setOnClickListener(this);
        //dynamic spinner


        try {
            final String lgn= CommonMethod.getPrefsData(getBaseContext(),
                    Constants.PREF_LOGIN_NAME, "");
            final String usern= CommonMethod.getPrefsData(getBaseContext(),
                    Constants.PREF_USER_NAME, "");

            Log.e("loginname",lgn);
            Log.e("username",usern);
            SoapObject request = new SoapObject(NAMESPACE1,
                    USER_LOGIN_METHOD_NAME1);
            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setValue(lgn);
            loginname.setType(String.class);
            request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(usern);
            username.setType(String.class);
            request.addProperty(username);

            // Replaces the thread policy with one that permits everything, so Android's
            // main-thread network check does not refuse the blocking call below; it has to run
            // before call.
            enableStrictMode();
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the style an ASP.NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "http://"
                            + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
                            + "/android.asmx?op=Select_All_Company");
            androidHttpTransport.debug = true;

            androidHttpTransport.call(
                    "http://tempuri.org/Select_All_Company",
                    envelope);


            SoapObject sResponse = (SoapObject) envelope.bodyIn;
            // The reply is cast to SoapObject here because it is a list of values, unlike the
            // single primitive string that BranchList returns.
            response = (SoapObject) envelope.getResponse();
            System.out.println("string" + response.getProperty(0).toString());
            // Property 0 holds a count and the names follow it. The loop reads properties 1
            // through index+1, so a reply starting with 2 yields three names, from properties 1, 2
            // and 3. A non-number or too few properties throws into the catch below, and the
            // spinner keeps only the names added before the failure.
            int index = Integer.parseInt(response.getProperty(0).toString());
            List<String> list = new ArrayList<String>();
            for (int i = 0; i <= index; i++) {
                list.add(response.getProperty(i + 1).toString());

                // A new adapter is built and set on every pass. All of them share the growing
                // list, so after the loop the spinner shows every name read.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcname.setAdapter(arrayAdapter);
            }

             Toast.makeText(getApplicationContext(), response.getProperty(0).toString(), Toast.LENGTH_LONG).show();
        }

        catch (Exception e)
        {
            // Any failure, whether network or parsing, is only printed; the method then goes on to
            // the branch list.
            e.printStackTrace();
        }
        //end spinner


        lvCompany = (ListView) findViewById(R.id.company_list);

        // The branch list is fetched only when online; otherwise the list stays empty and a toast
        // explains why.
        if (CommonMethod.isOnline(mContext)) {
            mCompanyListAsync = new CompanyListAsync();
            mCompanyListAsync.execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The policy applies to the calling thread, here the UI thread, and stays in effect for later
     * work on that thread.
     */
    private void enableStrictMode()

    {
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns the value of the first direct text-node child. It returns an empty string when the
     * element is null, has no children, or has only non-text children such as a CDATA section. For
     * example, <Address>Main St</Address> gives Main St. Only the first text node is returned, so
     * text split by a child element comes back partial.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }

    /**
     * Only the save button is handled: the insert task starts when validation passes and the
     * device is online; otherwise a toast is shown.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_save_company_master) {
            if (isValidate()) {
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        mDailyAttendenceAsync = new DailyAttendenceAsync();
                        mDailyAttendenceAsync.execute("");
                    } else {
                        Toast.makeText(mContext,
                                "No network connection. Please connect with internet",
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: no companies
     * in the spinner, then a blank branch name, then a blank address. Whitespace-only input counts
     * as blank because of trim. If a check throws, the exception is swallowed and the method
     * returns true.
     */
    private boolean isValidate() {
        try {

            // A zero count means the company fetch in getViewID produced no names, so there is
            // nothing to select.
            if (spcname.getCount() == 0) {

                Toast.makeText(getApplicationContext(), "Please Select Company Name !",
                            Toast.LENGTH_LONG).show();

                return false;
            }
             else if (etbname.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Please Enter Branch Name!",
                        Toast.LENGTH_LONG).show();
                return false;
            } else if (etbadd.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Please Enter Branch Address !",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Sends the entered branch to Insert_Branch on a worker thread and toasts the reply.
     */
    @SuppressLint("InlinedApi")
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, so the user cannot edit or resubmit until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(BranchMasterActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                String URL= "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Branch";
                final String lgn = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                final String usern = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // The spinner and text fields are read here on the worker thread. isValidate has
                // already ensured the spinner has items, so a selection is normally present, and
                // any exception still ends in the null result.
                final String companyname = spcname.getSelectedItem().toString().trim();
                String branchname = etbname.getText().toString().trim();
                String branchadd = etbadd.getText().toString().trim();
                // http://tempuri.org/Insert_Branch
                Log.e("loginname",lgn);
                Log.e("username",usern);
                Log.e("CompanyNAme",companyname);
                Log.e("BranchName",branchname);
                Log.e("BranchAddress",branchadd);



                String SOAP_ACTION = "http://tempuri.org/Insert_Branch";


                String METHOD_NAME = "Insert_Branch";

                //get parameters

                SoapObject request = new SoapObject(
                        "http://tempuri.org/", METHOD_NAME);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(lgn);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(usern);
                username.setType(String.class);
                request.addProperty(username);

                // Each setName value is the SOAP parameter name the service receives, so renaming
                // one, including the mixed-case CompanyNAme, changes the request.
                PropertyInfo CompanyNAme = new PropertyInfo();
                CompanyNAme.setName("CompanyNAme");
                CompanyNAme.setValue(companyname);
                CompanyNAme.setType(String.class);
                request.addProperty(CompanyNAme);

                PropertyInfo BranchName = new PropertyInfo();
                BranchName.setName("BranchName");
                BranchName.setValue(branchname);
                BranchName.setType(String.class);
                request.addProperty(BranchName);

                PropertyInfo BranchAddress = new PropertyInfo();
                BranchAddress.setName("BranchAddress");
                BranchAddress.setValue(branchadd);
                BranchAddress.setType(String.class);
                request.addProperty(BranchAddress);




                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"
                        + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Branch");
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION,
                        envelope);

                SoapObject response = (SoapObject) envelope.getResponse();

                // The service's reply is the first property of the response object, trimmed; this
                // text is what the user sees.
                results = response.getProperty(0).toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
                // Null signals failure to onPostExecute, which then shows the error toast instead
                // of a reply.
                results = null;
            }

            return results;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed first so that it closes on both the error path and the
            // success path.
            pDialog.dismiss();
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data",
                        Toast.LENGTH_LONG).show();
                return;
            }

            try {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                System.out.println("RESULTS..... " + result);

                // The fields are cleared only after a non-null reply, so a failed insert keeps the
                // input for a retry; the spinner selection is left as is.
                etbname.setText("");
                etbadd.setText("");

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data",
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches the user's branches from BranchList on a worker thread and fills the ListView in
     * onPostExecute.
     */
    @SuppressLint("InlinedApi")
    private class CompanyListAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BranchMasterActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                Log.i("My TAG", loginname);
                Log.i("My TAG", username);
                SoapObject request = new SoapObject(NAMESPACE,
                        USER_LOGIN_METHOD_NAME);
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
                System.out.println("My TAG" + request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                // This inner catch handles call and cast failures, so results keeps its earlier
                // value instead of being cleared; on the first run that value is null.
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // BranchList returns a single primitive whose text is an XML document, which
                    // onPostExecute parses on the UI thread.
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();
                    results = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            System.out.println("RESULTS..... " + result);
            // A null result skips parsing and leaves the list view unchanged.
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    mArrayList = new ArrayList<CompanyPojo>();

                    Document doc = db.parse(is);
                    // Each element named sharad is one branch row. Parse failures are only
                    // printed, which leaves nodes at its earlier value.
                    nodes = doc.getElementsByTagName("sharad");        

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The empty-data toast fires only when a parse produced zero rows; a null nodes
                // shows no toast and adds no rows.
                if (nodes != null && nodes.getLength() == 0) {
                    String counter = Integer.toString(nodes.getLength());
                    Toast.makeText(getApplicationContext(),
                            "Sorry No Data Found !",
                            Toast.LENGTH_LONG).show();
                }
                for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    CompanyPojo p = new CompanyPojo();

                    // A missing Branch_Name or Address child gives a null element, which
                    // getCharacterDataFromElement turns into an empty string.
                    Element branchName = (Element) element
                            .getElementsByTagName("Branch_Name").item(0);
                    System.out.println("Company Name: "
                            + getCharacterDataFromElement(branchName));
                    // The branch name is stored through setCompanyName on the CompanyPojo.
                    p.setCompanyName("" + getCharacterDataFromElement(branchName));

                    Element address = (Element) element
                            .getElementsByTagName("Address").item(0);
                    System.out.println("Address: "
                            + getCharacterDataFromElement(address));
                    p.setAddress("" + getCharacterDataFromElement(address));

                    mArrayList.add(p);
                }
                System.out.println("mArrayListmArrayListmArrayList"
                        + mArrayList.size());
                // A fresh adapter over the list built above is set on the list view, replacing the
                // previous adapter.
                companyListAdapter = new CompanyListAdapter(
                        mContext, R.layout.companylist, mArrayList);
                lvCompany.setAdapter(companyListAdapter);
            }
        }
    }

}
