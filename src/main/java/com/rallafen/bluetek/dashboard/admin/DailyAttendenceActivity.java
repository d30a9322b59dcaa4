/*
 * Shows one day's attendance report (present, absent or full attendance) fetched from a SOAP web
 * service, and lets the user filter it by employee name. getId picks the SOAP method and header
 * from the "value" extra, then DailyAttendenceAsync shows a progress dialog, calls the service
 * with login name, user name and the report date from preferences, and parses the returned XML
 * string. Each "reportrow" element becomes a ReportPojo appended to mArrayList, which feeds the
 * ListView and is the source the search box filters against. The dialog is dismissed when the task
 * ends or when the activity is destroyed.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.EmployeeDetailsListAdapter;
import com.rallafen.bluetek.adapter.ListAdapter;
import com.rallafen.bluetek.data.ReportPojo;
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


public class DailyAttendenceActivity extends Activity implements TextWatcher {
    private Context mContext;
    private DailyAttendenceAsync mDailyAttendenceAsync;
    private Spinner spemp1;
    private TextView loginas2, tvHeader;
    ListView lvReport;

    ReportPojo mReportPojo;
    /**
     * Holds every row loaded from the service; the search filter builds its lists from it and
     * never changes it.
     */
    ArrayList<ReportPojo> mArrayList;


    /**
     * The SOAP method name and SOAP_ACTION are set together by getId and must name the same
     * operation, because the request object and the transport call each use one of them.
     */
    private String USER_LOGIN_METHOD_NAME;
    private String NAMESPACE = "http://tempuri.org/";
    public String URL = "";
    private String SOAP_ACTION;
    private SoapObject response;
    /**
     * Shared between doInBackground and onPostExecute; if the service call throws, it keeps
     * whatever it held before, initially null.
     */
    private String results;
    /**
     * Stays null when the XML never parses, which onPostExecute uses to stop before building any
     * rows.
     */
    NodeList nodes;
    ListAdapter mlAdapter;

    private ProgressDialog pDialog;


    /**
     * getId must run before the task starts, because it chooses the SOAP method the background
     * call uses; offline, only a toast is shown and the list stays empty.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
        mContext = DailyAttendenceActivity.this;
        getId();
        URL = "http://" + CommonMethod.getPrefsData(mContext,
                Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
        if (CommonMethod.isOnline(mContext)) {
            mDailyAttendenceAsync = new DailyAttendenceAsync();
            mDailyAttendenceAsync.execute("");
        } else {
            Toast.makeText(mContext, getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // the dialog goes with its window, not later when a report still loading ends
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Also registers this activity as the search box's TextWatcher, so afterTextChanged can run
     * before any data arrives and then filters an empty list.
     */
    private void getId() {
        ((EditText) findViewById(R.id.searchBox)).addTextChangedListener(this);
        mArrayList = new ArrayList<ReportPojo>();
        lvReport = (ListView) findViewById(R.id.lv_report);
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        // The "value" extra must be present: "0" selects the present report, "1" the absent report
        // and "2" the attendance report; any other value leaves the method name and SOAP_ACTION
        // null.
        String value = getIntent().getExtras().getString("value").toString();
        if (value.equalsIgnoreCase("0")) {
            tvHeader.setText(getResources().getString(R.string.prasent_report));
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyPresent";
            SOAP_ACTION = "http://tempuri.org/DailyPresent";
            USER_LOGIN_METHOD_NAME = "DailyPresent";
        } else if (value.equalsIgnoreCase("1")) {
            tvHeader.setText(getResources().getString(R.string.absent_report));

            URL = "http://" + CommonMethod.getPrefsData(mContext,
                    Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";

            SOAP_ACTION = "http://tempuri.org/DailyAbsent";
            USER_LOGIN_METHOD_NAME = "DailyAbsent";

        } else if (value.equalsIgnoreCase("2")) {
            tvHeader.setText(getResources().getString(R.string.attendence_report));
            URL = "http://" + CommonMethod.getPrefsData(mContext,
                    Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAttendance";

            SOAP_ACTION = "http://tempuri.org/DailyAttendance";
            USER_LOGIN_METHOD_NAME = "DailyAttendance";

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<ReportPojo> filteredList;
        filteredList = new ArrayList<ReportPojo>();

        // A single typed character changes nothing, and the list keeps whatever adapter it had;
        // filtering starts at two characters.
        if (s.toString().length() >= 2) {

            for (int i = 0; i < mArrayList.size(); i++) {
                String employeeName = mArrayList.get(i).getEmployeeName().toLowerCase().trim();
                String searchText = s.toString().toLowerCase().trim();

                // The match is case-insensitive and ignores surrounding spaces; for example, the
                // search "ra" matches both "ravi" and "kiran".
                if (employeeName.contains(searchText) && (employeeName.length() >= searchText.length())) {

                    // names starting with the search text go to the top
                    String str = employeeName.substring(0, searchText.length());
                    // A prefix match such as "ravi" is inserted at index 0, so it goes above
                    // contains-only matches such as "kiran", which are appended; several prefix
                    // matches end up in reverse of their load order.
                    if (searchText.equals(str.trim())) {
                        filteredList.add(0, mArrayList.get(i));
                    } else {
                        filteredList.add(mArrayList.get(i));
                    }
                }
            }

            ListAdapter adapter = new ListAdapter(mContext, R.layout.list_row_report, filteredList);
            lvReport.setAdapter(adapter);

        } else if (s.toString().length() == 0) {
            ListAdapter adapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
            lvReport.setAdapter(adapter);
        }

    }

    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Returns the value of the element's first direct text child, so nested element text is not
     * read; a null element or one with no text child gives "", which lets the row parser copy
     * missing fields as empty strings.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            Node child = e.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }

        }

        return "";
    }

    @SuppressLint("InlinedApi")
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it blocks the screen until onPostExecute or
            // onDestroy dismisses it.
            pDialog = new ProgressDialog(
                    DailyAttendenceActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Lifts StrictMode restrictions for the thread that runs this method.
                enableStrictMode();
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String date = CommonMethod.getPrefsData(mContext, "date_Daily", "");
                // The request carries three string properties: "loginname" and "username" from
                // preferences, and "Date1" holding the date text the report screen stored under
                // "date_Daily".
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo loginName = new PropertyInfo();
                loginName.setName("loginname");

                loginName.setValue(loginname);
                loginName.setType(String.class);
                request.addProperty(loginName);

                PropertyInfo uName = new PropertyInfo();
                uName.setName("username");

                uName.setValue(username);
                uName.setType(String.class);
                request.addProperty(uName);

                PropertyInfo dateDaily = new PropertyInfo();
                dateDaily.setName("Date1");

                dateDaily.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
                dateDaily.setType(String.class);
                request.addProperty(dateDaily);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // Sets the envelope to the .NET style of SOAP serialization.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The response is expected to be a single primitive value whose text is an XML
                    // document; any other response type throws and is only logged.
                    SoapPrimitive response = (SoapPrimitive) envelope
                            .getResponse();

                    results = response.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed call returns the earlier value of results, so onPostExecute sees null when
            // no call has succeeded yet.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("RESULTS..... " + result);
            // A null result leaves the list unchanged and shows no message; only the dismissed
            // dialog marks that the load ended.
            if (result != null) {
                try {
                    DocumentBuilder newDocumentBuilder = DocumentBuilderFactory
                            .newInstance().newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result));
                    Document document = newDocumentBuilder.parse(inputSource);
                    // Matches "reportrow" elements at any depth, and each one becomes one list
                    // row.
                    nodes = document.getElementsByTagName("reportrow");
                } catch (ParserConfigurationException e) {

                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Parsing threw before nodes was ever set, so there is nothing to show.
                if (nodes == null)
                    return;

                // An empty report still falls through and sets an adapter over the current list,
                // so the list is rebuilt even when no rows arrive.
                if (nodes.getLength() == 0) {

                    Integer.toString(nodes.getLength());

                    Toast.makeText(mContext, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();


                }


                // Each row reads six child tags: EmpCode, EmployeeName, In1, Out1, Status and
                // HoursWorks.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element eachEmployee = (Element) nodes.item(i);
                    ReportPojo mReportPojo = new ReportPojo();

                    //EmpCode
                    Element EmpCodeElement = (Element) eachEmployee.getElementsByTagName("EmpCode").item(0);
                    System.out.println("Name: " + getCharacterDataFromElement(EmpCodeElement));
                    mReportPojo.setEmpCode("" + getCharacterDataFromElement(EmpCodeElement));
                    //Name
                    Element EmployeeNameElement = (Element) eachEmployee.getElementsByTagName("EmployeeName").item(0);
                    System.out.println("Employee Code: " + getCharacterDataFromElement(EmployeeNameElement));
                    mReportPojo.setEmployeeName("" + getCharacterDataFromElement(EmployeeNameElement));
                    //In time
                    Element In1Element = (Element) eachEmployee.getElementsByTagName("In1").item(0);
                    System.out.println("In: " + getCharacterDataFromElement(In1Element));
                    mReportPojo.setIn1("" + getCharacterDataFromElement(In1Element));
                    //Out time
                    Element Out1Element = (Element) eachEmployee.getElementsByTagName("Out1").item(0);
                    System.out.println("Out : " + getCharacterDataFromElement(Out1Element));
                    mReportPojo.setOut1("" + getCharacterDataFromElement(Out1Element));
                    //Status
                    Element StatusElement = (Element) eachEmployee.getElementsByTagName("Status").item(0);
                    System.out.println("Status: " + getCharacterDataFromElement(StatusElement));
                    mReportPojo.setStatus("" + getCharacterDataFromElement(StatusElement));

                    //Hours worked
                    Element HoursWorksElement = (Element) eachEmployee.getElementsByTagName("HoursWorks").item(0);
                    System.out.println("Hr Work: " + getCharacterDataFromElement(HoursWorksElement));
                    mReportPojo.setHoursWorks("" + getCharacterDataFromElement(HoursWorksElement));

                    //  this is For storing list
                    mArrayList.add(mReportPojo);

                }


                // Rows are appended to mArrayList without clearing it first, and the adapter shows
                // the whole list.
                mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
                lvReport.setAdapter(mlAdapter);


            }

        }

    }


}
