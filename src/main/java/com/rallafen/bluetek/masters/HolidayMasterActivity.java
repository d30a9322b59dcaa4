/*
 * Shows the holidays a SOAP web service returns for the logged-in user, and lets the user send a
 * new holiday to the same server. onCreate builds the list endpoint from the server host stored in
 * preferences, then getViewID binds the views, wires the save button and, when online, starts
 * ShowHolidayListAsyncTask. That task calls HolidayList off the main thread, parses the returned
 * string as XML on the main thread and fills the ListView through HolidayListAdapter.
 * AddHolidayAsync sends the three form fields plus the stored login and user names to
 * Insert_Holiday, and shows a toast on failure. Both tasks write the shared results field, and
 * each blocks the screen with its own progress dialog while it runs.
 */
package com.rallafen.bluetek.masters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.HolidayListAdapter;
import com.rallafen.bluetek.data.HolidayPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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
import org.xmlpull.v1.XmlPullParserException;

/*
*
* Holiday master shows the list of holidays added.
* */
public class HolidayMasterActivity extends Activity {
    /**
     * Form inputs read by AddHolidayAsync when it builds the Insert_Holiday request.
     */
    private EditText etHolidayName, etHolidayDate, etholidayDescription;
    private ListView lvHoliday;
    private HolidayPojo holidayPojo;
    private HolidayListAdapter holidayListAdapter;
    /**
     * Rebuilt on every non-null list reply and handed to a new HolidayListAdapter.
     */
    private ArrayList<HolidayPojo> mArrayList;
    /**
     * pDialog belongs to the list task and progressDialog to the add task, so each onPostExecute
     * dismisses the dialog its own onPreExecute created.
     */
    private ProgressDialog pDialog, progressDialog;
    Context mContext;
    Button btnSaveHoliday;
    TextView loginas2;
    /**
     * Raw service reply shared by both tasks: the list task returns it, and the add task reports
     * success by leaving it non-null, because that task's doInBackground always returns null.
     */
    String results;
    private AddHolidayAsync mAddHolidayAsync;
    private ShowHolidayListAsyncTask showHolidayListAsyncTask;
    /**
     * Namespace, SOAP action and method name of the list call; the action is the namespace
     * followed by the method name.
     */
    private String NAMESPACE1 = "http://tempuri.org/";
    private String SOAP_ACTION1 = "http://tempuri.org/HolidayList";
    private String USER_LOGIN_METHOD_NAME1 = "HolidayList";
    /**
     * Assigned in onCreate before getViewID, which may start the list task that reads it.
     */
    public String URL1;
    private SoapObject response;
    /**
     * Record elements from the last parsed list reply; it is kept as a field, so the loop in
     * onPostExecute reads whatever the last successful parse stored.
     */
    NodeList nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_master);
        mContext = this;


        // The PREF_USER_IP preference supplies only the host part; the /android.asmx service path
        // and the operation are fixed here.
        URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=HolidayList";
        // Called after URL1 is set, because it can start the list task straight away.
        getViewID();
    }

    void getViewID() {
        etHolidayName = (EditText) findViewById(R.id.et_holiday_name);
        etHolidayDate = (EditText) findViewById(R.id.et_holiday_date);
        etholidayDescription = (EditText) findViewById(R.id.et_description);
        btnSaveHoliday = (Button) findViewById(R.id.btn_save_holiday_master);
        // A tap starts an upload only when the device is online; offline taps do nothing and show
        // no message.
        btnSaveHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isOnline(mContext)) {
                    mAddHolidayAsync = new AddHolidayAsync();
                    mAddHolidayAsync.execute("");
                }
            }
        });

        lvHoliday = (ListView) findViewById(R.id.holiday_list);


        // The list is fetched once each time the activity is created; saving a holiday does not
        // trigger a reload.
        if (CommonMethod.isOnline(mContext)) {
            showHolidayListAsyncTask = new ShowHolidayListAsyncTask();
            showHolidayListAsyncTask.execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Fetches the holiday list and binds it to lvHoliday; the string passed to execute is not
     * read.
     */
    private class ShowHolidayListAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pDialog = new ProgressDialog(HolidayMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Missing preferences give empty strings, so the request still carries both
                // parameters.
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                Log.i("My TAG", loginName);
                Log.i("My TAG", userName);
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

                PropertyInfo mNameId = new PropertyInfo();
                mNameId.setName("loginname");
                mNameId.setValue(loginName);
                mNameId.setType(String.class);
                request.addProperty(mNameId);

                PropertyInfo mName = new PropertyInfo();
                mName.setName("username");
                mName.setValue(userName);
                mName.setType(String.class);
                request.addProperty(mName);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 encode the parameters in the form a .NET ASMX service reads.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);
                System.out.println("My TAG" + request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                try {
                    androidHttpTransport.call(SOAP_ACTION1, envelope);
                    // The service answers with one primitive value, the list as XML text. A
                    // network error or a different response type is caught just below and leaves
                    // results unchanged.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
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
            // Dismissed before parsing, so a parse failure cannot leave the dialog on screen.
            pDialog.dismiss();
            System.out.println("RESULTS..... " + result);

            // A null result skips parsing entirely, so the ListView keeps whatever adapter it
            // already had.
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // Created before db.parse, so a parse exception still leaves an empty list for
                    // the adapter below.
                    mArrayList=new ArrayList<>();

                    Document doc = db.parse(is);
                    // Each element named "alex" is one holiday record, holding HolidayName and
                    // HolidayDate children.
                    nodes = doc.getElementsByTagName("alex");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The toast appears only when a NodeList exists and holds zero records.
                if (nodes != null && nodes.getLength() == 0) {
                    String counter = Integer.toString(nodes.getLength());
                    Toast.makeText(getApplicationContext(),
                            "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }

                // Checking nodes != null in the loop condition covers the case where no parse has
                // ever stored a NodeList.
                for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    HolidayPojo holidayPojo = new HolidayPojo();

                    // item(0) takes the first matching descendant; when none exists it is null,
                    // and getCharacterDataFromElement turns that into an empty string.
                    Element name = (Element) e.getElementsByTagName(
                            "HolidayName").item(0);
                    System.out.println("Holiday Name: "
                            + getCharacterDataFromElement(name));
                    holidayPojo.setHolidayName("" + getCharacterDataFromElement(name));

                    Element hDate = (Element) e.getElementsByTagName(
                            "HolidayDate").item(0);
                    System.out.println("Holiday date: "
                            + getCharacterDataFromElement(hDate));
                    holidayPojo.setHolidayDate("" + getCharacterDataFromElement(hDate));

                    mArrayList.add(holidayPojo);
                }

                System.out.println("mArrayListmArrayListmArrayList"+mArrayList.size());
                // A new adapter is created on each reply, which replaces the previous rows rather
                // than appending to them.
                holidayListAdapter = new HolidayListAdapter(mContext, R.layout.holidaylist, mArrayList);
                lvHoliday.setAdapter(holidayListAdapter);

            }

        }
    }

    /**
     * Returns the value of the first direct text child of e, or "" when e is null or has no such
     * child. For example, <HolidayName>New Year</HolidayName> yields "New Year". Text inside
     * nested elements, or in a CDATA section, is not a TEXT_NODE, so it is skipped.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            if (e.hasChildNodes()) {
                for (Node child = e.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }


    /**
     * Uploads one holiday from the form; its outcome is read from the results field, not from the
     * return value.
     */
    private class AddHolidayAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HolidayMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Please wait...!");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                final String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=Insert_Holiday";

                final String cLoginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                final String cUserName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // Values are trimmed and sent as they are; empty fields go out as empty strings.
                final String cHolidayName = etHolidayName.getText().toString().trim();
                final String cHolidayDate = etHolidayDate.getText().toString().trim();
                final String cDescription = etholidayDescription.getText().toString().trim();

                SoapObject request;
                request = new SoapObject("http://tempuri.org/", "Insert_Holiday");

                PropertyInfo cLoginNameInfo = new PropertyInfo();
                cLoginNameInfo.setName("loginname");
                cLoginNameInfo.setValue(cLoginName);
                cLoginNameInfo.setType(String.class);
                request.addProperty(cLoginNameInfo);

                PropertyInfo cUserNameInfo = new PropertyInfo();
                cUserNameInfo.setName("username");
                cUserNameInfo.setValue(cUserName);
                cUserNameInfo.setType(String.class);
                request.addProperty(cUserNameInfo);

                PropertyInfo cHolidayNameInfo = new PropertyInfo();
                cHolidayNameInfo.setName("holidayName");
                cHolidayNameInfo.setValue(cHolidayName);
                cHolidayNameInfo.setType(String.class);
                request.addProperty(cHolidayNameInfo);

                PropertyInfo cHolidayDateInfo = new PropertyInfo();
                cHolidayDateInfo.setName("holidayDate");
                cHolidayDateInfo.setValue(cHolidayDate);
                cHolidayDateInfo.setType(String.class);
                request.addProperty(cHolidayDateInfo);

                PropertyInfo cDescriptionInfo = new PropertyInfo();
                cDescriptionInfo.setName("description");
                cDescriptionInfo.setValue(cDescription);
                cDescriptionInfo.setType(String.class);
                request.addProperty(cDescriptionInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The request goes to this URL with the SOAPAction passed to call below.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=InsertHoliday");
                // With debug on, ksoap2 keeps the raw request and response text on the transport
                // object.
                androidHttpTransport.debug = true;
                // Network and XML-pull errors are only printed here. Execution still reaches
                // getResponse, and any exception it throws is caught by the outer block.
                try {
                    androidHttpTransport.call("http://tempuri.org/Insert_Holiday", envelope);
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }

                // A complex SoapObject reply is expected; any other type, or a SOAP fault, throws,
                // and the outer catch sets results to null.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }

            // Always null; callers learn the outcome from results instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            System.out.println("Response" + s);
            // Tests the shared field because s is always null; a successful insert shows no
            // message.
            if (results == null) {
                Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
            }

        }
    }

}
