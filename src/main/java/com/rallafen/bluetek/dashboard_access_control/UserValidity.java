/*
 * Fetches the user list from a SOAP web service whose host is read from preferences, parses the
 * XML reply into AccessControlEmployee records and shows them in a RecyclerView with a search
 * filter. onCreate starts UserValidityGetTask only when the device is online. The task's
 * onPostExecute fills parentList and installs the adapter and layout manager. afterTextChanged
 * builds a fresh adapter from parentList on each edit of the search box. parentList is the state
 * shared by the task and the filter, so searching before the reply arrives works on an empty list.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.AccessControlEmployee;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Registers itself as the search box's TextWatcher, so only afterTextChanged does work.
 */
public class UserValidity extends Activity implements TextWatcher {

    RecyclerView rV1;
    /**
     * Full unfiltered list, added to only by the task; filtering builds new lists from it and
     * leaves it unchanged.
     */
    List<AccessControlEmployee> parentList;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_validity);

        EditText editText =(EditText)findViewById(R.id.searchBox);
        editText.addTextChangedListener(this);

        rV1 =   (RecyclerView) findViewById(R.id.recycle1);
        parentList = new ArrayList<>();
        TextView textView = (TextView) findViewById(R.id.tv_nav);
        textView.setText("Users List");

        // When offline no request is made, so parentList stays empty and no adapter is set until
        // the user types.
        if (CommonMethod.isOnline(UserValidity.this)){
            new UserValidityGetTask().execute();
        }else {
            Toast.makeText(UserValidity.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void toBackAdminControl(View v){
        NavUtils.navigateUpFromSameTask(this);
    }

    public void onBackPressed(){
        super.onBackPressed();
        // NavUtils.navigateUpFromSameTask finishes this activity and starts the parent activity
        // declared for it in the manifest.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        List<AccessControlEmployee> farList = new ArrayList<>();

        // A one-character query leaves the current adapter in place. The length check uses the
        // untrimmed text, so two spaces pass and trim to an empty query, which every name contains
        // and starts with.
        if (s.toString().length()>=2) {
            for (int i = 0; i < parentList.size(); i++) {
                final String text = (parentList.get(i)).getEmpName().toLowerCase().trim();

                String query = s.toString().toLowerCase().trim();

                // contains() guarantees text is at least as long as query, so the substring below
                // stays in range. Example: query "an" with names "Dan" then "Anna": "dan" is
                // appended, and "anna" is inserted at index 0, giving Anna, Dan. Prefix matches
                // end up in reverse of their parentList order.
                if (text.contains(query)) {
                    // names starting with the search text are listed first
                    if (query.equals(text.substring(0, query.length())))
                        farList.add(0, parentList.get(i));
                    else
                        farList.add(parentList.get(i));
                }
            }
            // A new adapter is built on every qualifying keystroke instead of updating the old
            // one.
            RecycleAdapter1 carAdapter1 = new RecycleAdapter1(UserValidity.this,farList);
            rV1.setAdapter(carAdapter1);
        }else if (s.toString().length()==0){
            RecycleAdapter1 carAdapter = new RecycleAdapter1(UserValidity.this,parentList);
            rV1.setAdapter(carAdapter);
        }
    }

    /**
     * Runs in three stages. onPreExecute builds the URL and shows the dialog on the UI thread.
     * doInBackground makes the SOAP call off the UI thread and returns the raw reply or null.
     * onPostExecute parses that reply on the UI thread.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, String>{
        String url;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host part comes from the stored IP preference, and the query string names the
            // service operation.
            url = "http://"+ CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_IP,"") +"/android.asmx?op=TimeZoneAlluserList";
            pDialog = new ProgressDialog(UserValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog can't be dismissed by the user; it stays up until onPostExecute cancels
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
                String paramLoginName = CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_LOGIN_NAME,"");
                String paramUserName = CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_NAME,"");
                String NAMESPACE = "http://tempuri.org/";
                String methodName = "TimeZoneAlluserList";


                // The request carries two string parameters, loginname and username, both read
                // from preferences.
                SoapObject request = new SoapObject(NAMESPACE, methodName);
                PropertyInfo unamePropertyInfo = new PropertyInfo();
                unamePropertyInfo.setName("loginname");
                unamePropertyInfo.setValue(paramLoginName);
                unamePropertyInfo.setType(String.class);
                request.addProperty(unamePropertyInfo);

                PropertyInfo upwdPropertyInfo = new PropertyInfo();
                upwdPropertyInfo.setName("username");
                upwdPropertyInfo.setValue(paramUserName);
                upwdPropertyInfo.setType(String.class);
                request.addProperty(upwdPropertyInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The ksoap2 dotNet flag formats parameters the way .NET ASMX services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug= true;
                // The SOAPAction header is the namespace followed by the method name.
                androidHttpTransport.call(NAMESPACE + methodName, envelope);
                // The reply's string form is expected to be an XML document, which onPostExecute
                // parses.
                response = envelope.getResponse().toString();

            } catch (Exception e1) {
                response = null;
                Log.i("apiresult",String.valueOf(e1));
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresultwithflag",String.valueOf(result));
            pDialog.cancel();
            if(result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Entity references in the reply are left unexpanded.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));

                    Document doc = db.parse(is);
                    // Each "alex" element is one user record. If there are none, the user sees the
                    // no-data toast and the list is left unchanged.
                    NodeList nodes = doc.getElementsByTagName("alex");
                    if (nodes.getLength() == 0) {
                        Toast.makeText(UserValidity.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element element = (Element) nodes.item(i);
                            NodeList empNameNodes = element.getElementsByTagName("EmpName");
                            // item(0) is the first matching descendant in document order, or null
                            // when the tag is absent. getCharacterDataFromElement turns null into
                            // "", so a missing field becomes an empty string.
                            Element ename = (Element) empNameNodes.item(0);
                            NodeList validityStartNodes = element.getElementsByTagName("Validitystart");
                            Element vs = (Element) validityStartNodes.item(0);
                            NodeList validityEndNodes = element.getElementsByTagName("Validityend");
                            Element ve = (Element) validityEndNodes.item(0);
                            NodeList weekTimeZoneNodes = element.getElementsByTagName("WeekTimeZone");
                            Element wt = (Element) weekTimeZoneNodes.item(0);
                            NodeList weekTimeZone2Nodes = element.getElementsByTagName("weektimeZone2");
                            Element wt2 = (Element) weekTimeZone2Nodes.item(0);
                            NodeList weekTimeZone3Nodes = element.getElementsByTagName("weektimeZone3");
                            Element wt3 = (Element) weekTimeZone3Nodes.item(0);
                            NodeList weekTimeZone4Nodes = element.getElementsByTagName("weektimeZone4");
                            Element wt4 = (Element) weekTimeZone4Nodes.item(0);
                            NodeList cardnoNodes = element.getElementsByTagName("Cardno");
                            Element cn = (Element) cardnoNodes.item(0);
                            NodeList activeFlagNodes = element.getElementsByTagName("ActiveFlag");
                            Element af = (Element) activeFlagNodes.item(0);
                            NodeList empIdNodes = element.getElementsByTagName("EmpId");
                            Element ei = (Element) empIdNodes.item(0);

                            AccessControlEmployee accessControlEmployee = new AccessControlEmployee(getCharacterDataFromElement(ename),getCharacterDataFromElement(vs),
                                    getCharacterDataFromElement(ve),getCharacterDataFromElement(wt),getCharacterDataFromElement(wt2),getCharacterDataFromElement(wt3),
                                    getCharacterDataFromElement(wt4),
                                    getCharacterDataFromElement(cn),getCharacterDataFromElement(af),getCharacterDataFromElement(ei));

                            parentList.add(accessControlEmployee);
                        }
                        // The layout manager is set only here, after a successful parse.
                        RecycleAdapter1 carAdapter = new RecycleAdapter1(UserValidity.this,parentList);
                        rV1.setAdapter(carAdapter);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(UserValidity.this);
                        rV1.setLayoutManager(layoutManager);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                Toast.makeText(UserValidity.this, "Some error occured!!" + " Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the value of the first direct text child. Example: <EmpName>Ann</EmpName> gives
     * "Ann", and <EmpName/> gives "". A null element, no children, or no plain text child also
     * give "". CDATA section children are a different node type and are skipped. If a comment
     * splits the text, only the piece before it is returned.
     */
    public static String getCharacterDataFromElement(Element e) {
        if(e != null && e.hasChildNodes()) {
            for(Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if(child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }
}
