/*
 * Lists blocked users and lets the user filter them by name. On start, an inner AsyncTask sends
 * the saved login and user names to a SOAP operation and takes the reply as an XML string. It
 * parses each sharad element into an AccessControlActiveUsers record, appends the records to
 * parentList and shows them through RecycleAdapter3. Each edit in the search box runs a
 * case-insensitive name match over parentList and swaps in a new adapter holding the matches.
 * parentList is the master copy that the loader fills and the filter reads.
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
import com.rallafen.bluetek.data.AccessControlActiveUsers;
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

public class BlockedUsers extends Activity implements TextWatcher {
    RecyclerView rV1;
    /**
     * Filled only by the load task; the search filter reads it but never changes it.
     */
    List<AccessControlActiveUsers> parentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the user validity layout; the title text set below is what marks this screen as
        // the blocked list.
        setContentView(R.layout.user_validity);

        rV1 = findViewById(R.id.recycle1);
        parentList = new ArrayList<>();
        EditText searchBox = findViewById(R.id.searchBox);
        // The activity itself is the watcher, so each edit ends in afterTextChanged below.
        searchBox.addTextChangedListener(BlockedUsers.this);

        TextView text1 = findViewById(R.id.tv_nav);
        text1.setText("Blocked Users");

        if(CommonMethod.isOnline(BlockedUsers.this)){
            new UserValidityGetTask().execute();
        }else{
            Toast.makeText(BlockedUsers.this,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
        }
    }

    //back on previous
    public void toBackAdminControl(View v){
        // navigateUpFromSameTask finishes this screen and goes to the parent activity declared for
        // it in the manifest.
        NavUtils.navigateUpFromSameTask(BlockedUsers.this);
    }

    //back on previous
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and sends the user to the declared parent activity.
        NavUtils.navigateUpFromSameTask(BlockedUsers.this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.i("afterTextChanged","Text -> "+editable.toString());

        // A fresh result list is built on each edit, so earlier matches never carry over.
        List<AccessControlActiveUsers> list1 = new ArrayList<>();
            // Two or more characters filter the list and an empty box restores the full list. A
            // single character matches neither branch and leaves the current adapter showing.
            if(editable.toString().length()>=2) {
                for (int i = 0; i < parentList.size(); i++) {
                    String name = parentList.get(i).getEmpName().toLowerCase().trim();
                    String query = editable.toString().toLowerCase().trim();
                    if (name.contains(query)) {
                        // The substring is in range because name contains query, so name is at
                        // least as long. Prefix matches go to the front and other matches to the
                        // back: for "ra", "Ravi" goes to index 0 while "Kiran" is appended. Prefix
                        // matches therefore appear in the reverse of their order in parentList.
                        if (query.equals(name.substring(0, query.length()))) {
                            list1.add(0, parentList.get(i));
                        } else {
                            list1.add(parentList.get(i));
                        }
                    }
                }
                // Each edit gets a new adapter over list1, not parentList, so clearing the box
                // later can still restore the full list.
                rV1.setAdapter(new RecycleAdapter3(list1));
            }else if(editable.toString().length()==0){
                rV1.setAdapter(new RecycleAdapter3(parentList));
            }
    }

    /**
     * Returns the value of the first direct text child. It returns "" when the element is null (a
     * tag missing from the record), has no children or has no plain text child; CDATA sections are
     * a different node type and are not read.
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
     * Despite its name, fetches the blocked-user list. The result is the reply's string form, or
     * null if the call threw.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, String> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same host pattern as the count lookup on the admin menu, with the
            // TimeZone_UserBlockList operation.
            url = "http://"+CommonMethod.getPrefsData(BlockedUsers.this,Constants.PREF_USER_IP,"")+ "/android.asmx?op=TimeZone_UserBlockList";
            pDialog = new ProgressDialog(BlockedUsers.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                String loginName = CommonMethod.getPrefsData(BlockedUsers.this,Constants.PREF_LOGIN_NAME,"");
                String userName = CommonMethod.getPrefsData(BlockedUsers.this,Constants.PREF_USER_NAME,"");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_UserBlockList");
                PropertyInfo property = new PropertyInfo();
                property.setName("loginname");
                property.setValue(loginName);
                property.setType(String.class);
                request.addProperty(property);

                PropertyInfo property1 = new PropertyInfo();
                property1.setName("username");
                property1.setValue(userName);
                property1.setType(String.class);
                request.addProperty(property1);
                //envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call("http://tempuri.org/TimeZone_UserBlockList", envelope);
                // The reply is converted to text here and parsed as XML later on the main thread.
                response = envelope.getResponse().toString();

            } catch (Exception e) {
                Log.i("apiresult",String.valueOf(e));
            }
            return response;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            Log.i("apiresultherehere",String.valueOf(r));
            // Closed before parsing, so the dialog goes away even if the XML cannot be parsed.
            pDialog.cancel();
            if(r!=null){
                try {
                    Element elem;
                    NodeList nod;
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();

                    InputSource src = new InputSource();
                    src.setCharacterStream(new StringReader(r));
                    Document doc = builder.parse(src);
                    // Each sharad element is one user record. getElementsByTagName searches all
                    // descendants, not just direct children, and item(0) below takes the first
                    // match in document order.
                    nod = doc.getElementsByTagName("sharad");
                    if(nod.getLength()==0){
                        Toast.makeText(BlockedUsers.this,"Sorry No Data Found !",Toast.LENGTH_LONG).show();
                    }else {
                        for (int j = 0; j < nod.getLength(); j++) {
                            elem = (Element) nod.item(j);

                            // Tag names are case-sensitive and read as written, so WeekTimeZone
                            // differs from weektimeZone2. A tag absent from a record gives a null
                            // element, which the helper turns into an empty string.
                            Element empNameElement = (Element) elem.getElementsByTagName("EmpName").item(0);
                            Element empIdElement = (Element) elem.getElementsByTagName("empid").item(0);
                            Element cardNoElement = (Element) elem.getElementsByTagName("CardNo").item(0);
                            Element empCodeElement = (Element) elem.getElementsByTagName("EmpCode").item(0);
                            Element validityStartElement = (Element) elem.getElementsByTagName("Validitystart").item(0);
                            Element validityEndElement = (Element) elem.getElementsByTagName("Validityend").item(0);

                            Element weekTimeZoneElement = (Element) elem.getElementsByTagName("WeekTimeZone").item(0);
                            Element weekTimeZone2Element = (Element) elem.getElementsByTagName("weektimeZone2").item(0);
                            Element weekTimeZone3Element = (Element) elem.getElementsByTagName("weektimeZone3").item(0);
                            Element weekTimeZone4Element = (Element) elem.getElementsByTagName("weektimeZone4").item(0);
                            Element activeFlagElement = (Element) elem.getElementsByTagName("ActiveFlag").item(0);

                            // Java passes these arguments by position, so their order must follow
                            // the AccessControlActiveUsers constructor.
                            parentList.add(new AccessControlActiveUsers(getCharacterDataFromElement(empNameElement),
                                    getCharacterDataFromElement(empIdElement),
                                    getCharacterDataFromElement(cardNoElement),
                                    getCharacterDataFromElement(empCodeElement),
                                    getCharacterDataFromElement(validityStartElement),
                                    getCharacterDataFromElement(validityEndElement),
                                    getCharacterDataFromElement(weekTimeZoneElement),
                                    getCharacterDataFromElement(weekTimeZone2Element),
                                    getCharacterDataFromElement(weekTimeZone3Element),
                                    getCharacterDataFromElement(weekTimeZone4Element),
                                    getCharacterDataFromElement(activeFlagElement)));


                        }
                        // The layout manager is set only here, after data has arrived, and the
                        // adapters set later by the search filter use it.
                        rV1.setAdapter(new RecycleAdapter3(parentList));
                        rV1.setLayoutManager(new LinearLayoutManager(BlockedUsers.this));
                    }
                }catch (Exception e){
                    // A parse failure is only logged: no toast appears, and any records already
                    // appended stay in parentList without being shown.
                    e.printStackTrace();
                }
            }
            else{
                // Reached when the SOAP call threw, because doInBackground then returns null.
                Toast.makeText(BlockedUsers.this,"Some error occured!! Please try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
