/*
 * Lists access-control users fetched from the TimeZone_UserUnBlockList SOAP operation and lets the
 * user filter them by name. onCreate binds the search box and RecyclerView, creates the shared
 * parentList and, when online, starts UserValidityGetTask. The task sends the stored credentials
 * off the UI thread. Back on the UI thread it parses the returned XML, turns each datarow element
 * into an AccessControlActiveUsers entry in parentList and shows the list. afterTextChanged builds
 * a filtered copy of parentList on each edit and swaps adapters, so filtering has data only after
 * the task has finished.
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

/**
 * Listens to its own search box; of the three callbacks, only afterTextChanged does any work.
 */
public class ActiveUsersList extends Activity implements TextWatcher {

    /**
     * The full result set: created in onCreate before the task starts and filled only by
     * onPostExecute; filtering reads it but never changes it.
     */
    List<AccessControlActiveUsers> parentList;
    RecyclerView rV1;

    /**
     * Loads the list in one pass, with the request in doInBackground and parsing and display in
     * onPostExecute.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread from the stored server address before the background work
            // starts.
            url = "http://" + CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UserUnBlockList";
            pDialog = new ProgressDialog(ActiveUsersList.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_USER_NAME, "");

                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "TimeZone_UserUnBlockList";
                String SOAP_ACTION = "http://tempuri.org/TimeZone_UserUnBlockList";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyinfo_user = new PropertyInfo();
                propertyinfo_user.setName("loginname");
                propertyinfo_user.setValue(loginname);
                propertyinfo_user.setType(String.class);
                request.addProperty(propertyinfo_user);
                PropertyInfo propertypassword = new PropertyInfo();
                propertypassword.setName("username");
                propertypassword.setValue(username);
                propertypassword.setType(String.class);
                request.addProperty(propertypassword);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply's result element is returned as a string for onPostExecute to parse as
                // XML; any exception is logged, and the null returned is reported as an error.
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("apiresultherehere", String.valueOf(s));
            // Dismissed before parsing, so the dialog closes whether parsing succeeds or throws.
            pDialog.cancel();
            if (s != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Entity references are kept as their own nodes rather than being replaced by
                    // their text.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    Document doc = db.parse(is);
                    // Every datarow element at any depth becomes one row. Tag names are matched
                    // case-sensitively, so each spelling below must match the reply exactly.
                    NodeList nl = doc.getElementsByTagName("datarow");

                    if (nl.getLength() == 0) {
                        Toast.makeText(ActiveUsersList.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element dataElement = (Element) nl.item(i);

                            // item(0) takes the first matching descendant and is null when a tag
                            // is missing; getCharacterDataFromElement turns that null into an
                            // empty string.
                            Element EmpnameElement = (Element) dataElement.getElementsByTagName("EmpName").item(0);
                            Element EmpidNumberElement = (Element) dataElement.getElementsByTagName("empid").item(0);
                            Element CardNumberElement = (Element) dataElement.getElementsByTagName("CardNo").item(0);
                            Element EmpCodeElement = (Element) dataElement.getElementsByTagName("EmpCode").item(0);
                            Element ValidityStartElement = (Element) dataElement.getElementsByTagName("Validitystart").item(0);
                            Element ValidityEndElement = (Element) dataElement.getElementsByTagName("Validityend").item(0);
                            Element WeekTimeZoneElement = (Element) dataElement.getElementsByTagName("WeekTimeZone").item(0);
                            Element WeekTimeZone1Element = (Element) dataElement.getElementsByTagName("WeekTimeZone1").item(0);
                            Element WeekTimeZone2Element = (Element) dataElement.getElementsByTagName("weektimeZone2").item(0);
                            Element WeekTimeZone3Element = (Element) dataElement.getElementsByTagName("weektimeZone3").item(0);
                            Element ActiveFlagElement = (Element) dataElement.getElementsByTagName("ActiveFlag").item(0);

                            // Values are passed to the constructor in the same order as the
                            // element lookups above.
                            parentList.add(new AccessControlActiveUsers(
                                    getCharacterDataFromElement(EmpnameElement),
                                    getCharacterDataFromElement(EmpidNumberElement),
                                    getCharacterDataFromElement(CardNumberElement),
                                    getCharacterDataFromElement(EmpCodeElement),
                                    getCharacterDataFromElement(ValidityStartElement),
                                    getCharacterDataFromElement(ValidityEndElement),
                                    getCharacterDataFromElement(WeekTimeZoneElement),
                                    getCharacterDataFromElement(WeekTimeZone1Element),
                                    getCharacterDataFromElement(WeekTimeZone2Element),
                                    getCharacterDataFromElement(WeekTimeZone3Element),
                                    getCharacterDataFromElement(ActiveFlagElement)));
                        }

                        // The adapter and layout manager are set only when at least one row
                        // exists; a parse error skips them and is only printed.
                        RecycleAdapter2 recycleAdapter = new RecycleAdapter2(parentList);
                        rV1.setAdapter(recycleAdapter);
                        rV1.setLayoutManager(new LinearLayoutManager(ActiveUsersList.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_validity);
        EditText editText = (EditText) findViewById(R.id.searchBox);
        editText.addTextChangedListener(this);
        rV1 = (RecyclerView) findViewById(R.id.recycle1);
        // Created before the task starts, so onPostExecute and afterTextChanged always find a
        // list.
        parentList = new ArrayList<AccessControlActiveUsers>();

        TextView tv_nav = (TextView) findViewById(R.id.tv_nav);
        tv_nav.setText("Active Users");

        if (CommonMethod.isOnline(this)) {
            new UserValidityGetTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the layout's back control; returns to the parent activity declared for this one.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(ActiveUsersList.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already called finish.
        NavUtils.navigateUpFromSameTask(ActiveUsersList.this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Filters by employee name on every edit. With two or more characters, names that contain the
     * query, compared in lower case after trimming, are kept. One character leaves the current
     * list as it is, and an empty box restores parentList.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Log.i("afterTextChanged", "Text -> " + editable.toString());
        List<AccessControlActiveUsers> tempList = new ArrayList<AccessControlActiveUsers>();
        if (editable.toString().length() >= 2) {
            for (int a = 0; a < parentList.size(); a++) {
                String name = parentList.get(a).getEmpName().toLowerCase().trim();
                String query = editable.toString().toLowerCase().trim();
                boolean containsQuery = name.contains(query);
                if (containsQuery) { // name contains the query so keep it
                    // The substring stays in range because a name that contains the query is at
                    // least as long as it. Prefix matches go in at index 0, so they lead in
                    // reverse order: for query "an" and names Anna, Dan, Andy the result is Andy,
                    // Anna, Dan.
                    boolean startsWithQuery = query.equals(name.substring(0, query.length()));
                    if (startsWithQuery) {  // name starts with the query so put it at the top
                        tempList.add(0, parentList.get(a));
                    } else {
                        tempList.add(parentList.get(a));
                    }
                }
            }
            // A fresh adapter replaces the old one on each edit; parentList itself is never
            // changed.
            RecycleAdapter2 adapt2 = new RecycleAdapter2(tempList);
            rV1.setAdapter(adapt2);
        } else {
            if (editable.toString().length() == 0) {
                RecycleAdapter2 adapt2 = new RecycleAdapter2(parentList);
                rV1.setAdapter(adapt2);
            }
        }
    }

    /**
     * Returns the value of the first direct text child; a null element, or one with no text child,
     * gives an empty string. For <EmpName>abc</EmpName> it returns abc. A CDATA section is not a
     * TEXT_NODE, so it is passed over.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            if (e.hasChildNodes()) {
                Node child = e.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
            return "";
        } else {
            return "";
        }
    }
}
