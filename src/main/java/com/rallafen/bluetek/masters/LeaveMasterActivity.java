/*
 * Lists the leave types a SOAP web service holds for the logged-in user, and lets the user add a
 * new one by name and code. onCreate builds the list endpoint from the stored server host and
 * calls getViewID, which binds the views, registers the activity as the click listener and, when
 * online, starts LeaveListAsyncTask. That task calls LeaveTypeList in the background, parses the
 * returned XML text on the main thread and binds LeavePojo rows to the ListView. onClick validates
 * both form fields before LeaveAddAsyncTask sends them, with the stored login and user names, to
 * Insert_Leave. Both tasks share the results and pDialog fields.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.LeaveListAdapter;
import com.rallafen.bluetek.data.LeavePojo;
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

/*This is Leave master
* it is use for fill the type of leave
* Or with which code
* */
public class LeaveMasterActivity extends Activity implements View.OnClickListener {
    /**
     * Form inputs; isValidate requires both to be non-blank before an upload starts.
     */
    EditText etLeaveName, etLeaveCode;
    private ListView lvLeave;
    private LeavePojo leavePojo;
    private LeaveListAdapter leaveListAdapter;
    /**
     * Rebuilt on every non-null list reply and handed to a new LeaveListAdapter.
     */
    private ArrayList<LeavePojo> mArrayList;
    /**
     * Shared by both tasks: each onPreExecute stores a new dialog here, and each onPostExecute
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog pDialog;
    Context mContext;
    Button btnSaveLeave;
    /**
     * Namespace, SOAP action and method name of the list call; the action is the namespace
     * followed by the method name.
     */
    private String NAMESPACE1 = "http://tempuri.org/";
    private String SOAP_ACTION1 = "http://tempuri.org/LeaveTypeList";
    private String USER_LOGIN_METHOD_NAME1 = "LeaveTypeList";
    /**
     * Assigned in onCreate before getViewID, which may start the list task that reads it.
     */
    public String URL1;
    private SoapObject response;
    /**
     * Raw service reply: the list task returns it, and the add task signals failure by setting it
     * to null.
     */
    private String results;
    private LeaveListAsyncTask leaveListAsyncTask;
    /**
     * Record elements from the last successful parse of the list reply.
     */
    NodeList nodes;
    private LeaveAddAsyncTask mLeaveAddAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_master);
        mContext = this;

        // The PREF_USER_IP preference supplies only the host; the service path and the operation
        // are fixed.
        URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=LeaveTypeList";
        getViewID();
    }

    public void getViewID() {
        etLeaveName = (EditText) findViewById(R.id.et_leave_name);
        etLeaveCode = (EditText) findViewById(R.id.et_leave_code);
        btnSaveLeave = (Button) findViewById(R.id.btn_save_leave_master);
        // The activity handles the click itself; onClick dispatches on the view id.
        btnSaveLeave.setOnClickListener(this);


        lvLeave = (ListView) findViewById(R.id.leave_list);
        // The list is fetched once each time the activity is created; adding a leave type does not
        // reload it.
        if (CommonMethod.isOnline(mContext)) {
            leaveListAsyncTask = new LeaveListAsyncTask();
            leaveListAsyncTask.execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.btn_save_leave_master:
                // Validation runs first, so blank fields produce a toast and never reach the
                // network. When the device is offline after validation passes, nothing happens.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        mLeaveAddAsyncTask = new LeaveAddAsyncTask();
                        mLeaveAddAsyncTask.execute();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Checks the name first and then the code, stopping at the first blank one, so at most one
     * toast appears. Input made only of whitespace counts as blank because of trim.
     */
    private boolean isValidate() {
        if (etLeaveName.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Leave Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etLeaveCode.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Leave Code !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Returns the value of the first direct text child of e, or "" when e is null or has none. For
     * example, <LTypeCode>CL</LTypeCode> yields "CL", while text in nested elements or CDATA
     * sections is skipped.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            if (e.hasChildNodes()) {
                for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * here we are Fetching data to read list of leave added
     */
    @SuppressLint("InlinedApi")
    private class LeaveListAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pDialog = new ProgressDialog(LeaveMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Missing preferences give empty strings, so both parameters are still sent.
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
                    // The service answers with one primitive holding the list as XML text.
                    // Failures are caught below and leave results unchanged.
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
            // Dismissed before parsing, so a parse failure cannot leave the dialog showing.
            pDialog.dismiss();
            System.out.println("RESULTS..... " + result);

            // A null result skips parsing, so the ListView keeps its previous adapter.
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // Created before db.parse, so a parse exception still leaves an empty list for
                    // the adapter.
                    mArrayList=new ArrayList<>();

                    Document doc = db.parse(is);
                    // Each element named "alex" is one leave type, holding LTypeCode and LTypeName
                    // children.
                    nodes = doc.getElementsByTagName("alex");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When zero records are found, the user is not told; the adapter below simply
                // receives an empty list.
                if (nodes != null && nodes.getLength() == 0) {
                    String FID = Integer.toString(nodes.getLength());
                }

                // Checking nodes != null in the condition covers the case where no parse has ever
                // stored a NodeList.
                for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    LeavePojo leavePojo = new LeavePojo();

                    // item(0) takes the first matching descendant; a missing child becomes an
                    // empty string through getCharacterDataFromElement.
                    Element code = (Element) e.getElementsByTagName(
                            "LTypeCode").item(0);
                    System.out.println("LType Code: "
                            + getCharacterDataFromElement(code));
                    leavePojo.setLTypeCode("" + getCharacterDataFromElement(code));

                    Element Type = (Element) e.getElementsByTagName(
                            "LTypeName").item(0);
                    System.out.println("LTypeName: "
                            + getCharacterDataFromElement(Type));
                    leavePojo.setLTypeName("" + getCharacterDataFromElement(Type));

                    mArrayList.add(leavePojo);
                }

                System.out.println("mArrayListmArrayListmArrayList"+mArrayList.size());
                // A new adapter is created per reply, replacing the earlier rows rather than
                // adding to them.
                leaveListAdapter = new LeaveListAdapter(mContext, R.layout.leavelist, mArrayList);
                lvLeave.setAdapter(leaveListAdapter);

            }

        }
    }

    /**
     * here, we are adding leave types for company
     */
    class LeaveAddAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites pDialog, so this task's onPostExecute dismisses the dialog created here.
            pDialog = new ProgressDialog(LeaveMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                final String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=Insert_Leave";

                final String cLoginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                final String cUserName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // Read again and trimmed here; onClick has already checked that both are
                // non-blank.
                final String cLeaveName = etLeaveName.getText().toString().trim();
                final String cLeaveCode = etLeaveCode.getText().toString().trim();

                SoapObject request;
                request = new SoapObject("http://tempuri.org/", "Insert_Leave");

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

                PropertyInfo cLeaveNameInfo = new PropertyInfo();
                cLeaveNameInfo.setName("leaveName");
                cLeaveNameInfo.setValue(cLeaveName);
                cLeaveNameInfo.setType(String.class);
                request.addProperty(cLeaveNameInfo);

                PropertyInfo cLeaveCodeInfo = new PropertyInfo();
                cLeaveCodeInfo.setName("leaveCode");
                cLeaveCodeInfo.setValue(cLeaveCode);
                cLeaveCodeInfo.setType(String.class);
                request.addProperty(cLeaveCodeInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The request goes to this URL with the SOAPAction given to call on the next line.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=InsertLeave");
                androidHttpTransport.debug = true;
                // Any network, XML or cast failure from here on reaches the catch below, which
                // sets results to null.
                androidHttpTransport.call("http://tempuri.org/Insert_Leave", envelope);

                // A complex SoapObject reply is expected; any other type, or a SOAP fault, throws.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.toString();


            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            // Always null; onPostExecute reads the results field instead.
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            System.out.println("Your Response" + results);
            // A successful insert shows nothing; only a null results produces the error toast.
            if (results == null) {
                Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
            }
        }
    }
}
