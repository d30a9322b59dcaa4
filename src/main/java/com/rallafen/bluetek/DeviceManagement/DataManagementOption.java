/*
 * Shows a spinner of machines fetched from a SOAP web service and, before opening the device setup
 * or attendance download screen, asks the service to connect to the selected machine. onCreate
 * wires the buttons and starts AllMachineListTask, whose XML reply is parsed into the spinner
 * entries. The two connect buttons record btntype and run ConnectDeviceAsync, whose onPostExecute
 * reads btntype to choose which activity to start with the chosen machine. Every call goes to the
 * host stored in the PREF_USER_IP preference. The third button opens DataManagmentActivity without
 * any network call.
 */
package com.rallafen.bluetek.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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

/**
 * Activity that is also the click listener for its own three buttons; onClick dispatches on the
 * view id.
 */
public class DataManagementOption extends Activity implements View.OnClickListener {

    private Button processdata1, downloaddata1;
    Button btnProcessData;
    private Context mContext;
    private Spinner SpMachine;
    /**
     * Reply text of the last connect call, written on the worker thread in doInBackground and read
     * back in onPostExecute; it is null when the call threw.
     */
    private String results;
    /**
     * Progress dialog of ConnectDeviceAsync; AllMachineListTask keeps its own field of the same
     * name, so the two tasks never share a dialog.
     */
    private ProgressDialog pDialog;
    SingleMachineData singleMachineData;
    List<SingleMachineData> parentList = new ArrayList<SingleMachineData>();

    public String URL_MAC = "";
    /**
     * Screen to open once a connect call succeeds: onClick sets it to DeviceSetup or Dowloadatt
     * just before the task starts, onPostExecute matches it, and it is reset to an empty string
     * after the activity is started.
     */
    private String btntype;

    /**
     * Endpoint of the connectT52 call, built in onCreate from the stored server IP.
     */
    public String URL_MAC_CON = "";
    /**
     * SOAP namespace, action and method name of the connect call; the action is the namespace
     * followed by the method name.
     */
    private final String NAMESPACE_MAC_CON = "http://tempuri.org/";
    private final String SOAP_ACTION_MAC_CON = "http://tempuri.org/connectT52";
    private final String USER_LOGIN_METHOD_NAME_MAC_CON = "connectT52";
    private SoapPrimitive response_conn;
    private ConnectDeviceAsync mConnectDeviceAsync;

    /**
     * getViewID already starts the machine list fetch before the URLs are built, which works
     * because AllMachineListTask builds its own URL in onPreExecute instead of reading URL_MAC.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_management_option);
        mContext = this;
        getViewID();

        URL_MAC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";
        URL_MAC_CON = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=connectT52";
    }

    /**
     * Binds the three buttons to this activity's onClick and starts loading the machine list, so
     * the spinner stays empty until that task's onPostExecute fills it.
     */
    private void getViewID() {
        processdata1 = (Button) findViewById(R.id.btn_process_data1);
        downloaddata1 = (Button) findViewById(R.id.btn_download_data1);
        btnProcessData = (Button) findViewById(R.id.btn_Data_process);
        processdata1.setOnClickListener(this);
        downloaddata1.setOnClickListener(this);
        btnProcessData.setOnClickListener(this);
        SpMachine = (Spinner) findViewById(R.id.spnr_machine);
        new AllMachineListTask().execute();
    }

    /**
     * Returns the value of the first direct text child of e, skipping child nodes of other types
     * such as nested elements; it returns an empty string when e is null, has no children or has
     * no text child. For example, an element whose only child is the text 7 yields 7.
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

    /**
     * Lifts all StrictMode thread checks for the calling thread; since doInBackground calls it, it
     * changes the policy of the worker thread that runs the task.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both connect buttons take the same path and differ only in the btntype they record, which
     * later decides the target screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_process_data1:
                // Validation runs before the network check, so an empty spinner reports a missing
                // machine even when the device is offline.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        btntype="DeviceSetup";
                        mConnectDeviceAsync = new ConnectDeviceAsync();
                        // A new task is created per click because an AsyncTask instance can be
                        // executed only once; doInBackground never reads the empty string
                        // argument.
                        mConnectDeviceAsync.execute(new String[]{""});
                    } else {
                        Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.btn_download_data1:
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        btntype="Dowloadatt";
                        mConnectDeviceAsync = new ConnectDeviceAsync();
                        mConnectDeviceAsync.execute(new String[]{""});
                    } else {
                        Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.btn_Data_process:
                // Opens the date based processing screen directly, with no machine check or
                // network call.
                Intent i = new Intent(DataManagementOption.this, DataManagmentActivity.class);
                startActivity(i);
                break;

        }

    }

    /**
     * Fails only when the spinner has no entries, which is the case until AllMachineListTask has
     * filled it, or after that load failed or found no records.
     */
    private boolean isValidate() {

        if (SpMachine.getCount() == 0) {
            Toast.makeText(getApplicationContext(), "Please Select Machine !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }





    /**
     * Asks the server to connect to the selected machine, shows a non-cancelable dialog while the
     * SOAP call runs, and decides in onPostExecute where to go from the reply text.
     */
    @SuppressLint("InlinedApi")
    class ConnectDeviceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it; because it cannot be
            // cancelled, the user stays on this screen until the call returns.
            pDialog = new ProgressDialog(DataManagementOption.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override

        protected String doInBackground(String... args) {
            String deviceId = null;
            try {
                // The spinner item text is the IP part of a machine record built in
                // AllMachineListTask, and that text is sent as the DeviceID parameter.
                deviceId = SpMachine.getSelectedItem().toString().trim();
                enableStrictMode();
                SoapObject request = new SoapObject(NAMESPACE_MAC_CON, USER_LOGIN_METHOD_NAME_MAC_CON);
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("DeviceID");
                pi1.setValue(deviceId);
                pi1.setType(String.class);
                request.addProperty(pi1);

                // SOAP 1.1 envelope with dotNet set, so the parameter is written in the form an
                // ASP.NET web service reads.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL_MAC_CON);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_MAC_CON, envelope);
                System.out.println("Soap Request pic: \t" + request);
                // The reply is expected as a single primitive value; any other shape makes this
                // cast throw, which the catch turns into a null results.
                response_conn = (SoapPrimitive) envelope.getResponse();

                System.out.println("string OUPTPUT pic" + response_conn);
                results = response_conn.toString();


            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            pDialog.dismiss();
            Log.i("onPostExecute", String.valueOf(msg));
            try {
                // Only the exact text Device Connected counts as success, and any other reply is
                // shown to the user as is. A null results from a failed call makes equals throw,
                // and the catch then shows the generic error toast.
                if (results.equals("Device Connected")) {

                    // Both targets receive the spinner text as MachineSrNo and start with
                    // FLAG_ACTIVITY_CLEAR_TOP, which brings back an existing instance lower in the
                    // back stack by clearing the activities above it.
                    if (btntype.equals("DeviceSetup")){
                        String MachineSrNo = SpMachine.getSelectedItem().toString().trim();
                        Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(DataManagementOption.this, Device_Mgmt_Activity.class);
                        intent.putExtra("MachineSrNo", MachineSrNo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        btntype = "";                    }
                      else if (btntype.equals("Dowloadatt")){
                        Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
                        String MachineSrNo = SpMachine.getSelectedItem().toString().trim();
                        Intent intent = new Intent(DataManagementOption.this, DownloadAttendanceActivity.class);
                        intent.putExtra("MachineSrNo", MachineSrNo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        btntype = "";
                    }
                    else if (btntype.equals("accesscontrol")) {
                        Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
                        SingleMachineData currentItem = parentList.get(SpMachine.getSelectedItemPosition());
                        Intent intent = new Intent(DataManagementOption.this, AccessControlActivity.class);
                        intent.putExtra("SingleMachineData", currentItem);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        btntype = "";
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "Error Occurred. Please try Again", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Fetches the machine list for the stored login and fills the spinner; it owns a separate
     * dialog field, independent of the activity's pDialog.
     */
    private class AllMachineListTask extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread from the same stored IP and path as URL_MAC.
            url = "http://" + CommonMethod.getPrefsData(DataManagementOption.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(DataManagementOption.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... arg0) {

            try {
                // The two stored preferences are sent as the loginname and username parameters of
                // TimeZoneMachine_Get.
                String username = CommonMethod.getPrefsData(DataManagementOption.this, Constants.PREF_LOGIN_NAME, "");
                String password = CommonMethod.getPrefsData(DataManagementOption.this, Constants.PREF_USER_NAME, "");


                SoapObject soapObj = new SoapObject("http://tempuri.org/", "TimeZoneMachine_Get");
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(username);
                pi1.setType(String.class);
                soapObj.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();

                pi2.setName("username");
                pi2.setValue(password);
                pi2.setType(String.class);
                soapObj.addProperty(pi2);


                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                env.dotNet = true;
                env.setOutputSoapObject(soapObj);
                HttpTransportSE transportSE = new HttpTransportSE(url);
                transportSE.debug = true;
                transportSE.call("http://tempuri.org/TimeZoneMachine_Get", env);
                SoapPrimitive resultString = (SoapPrimitive) env.getResponse();

                return resultString.toString();

            } catch (Exception ex) {
                // Any failure, including a reply that is not a primitive, returns null, which
                // onPostExecute reports with an error toast.
                return null;
            }

        }

        protected void onPostExecute(String answer) {
            super.onPostExecute(answer);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresultlist", String.valueOf(answer));
            pDialog.dismiss();
            if (answer != null) {
                try {
                    // The reply string is itself an XML document, so it is parsed with DOM through
                    // a StringReader.
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = null;
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(answer));
                    Document document = documentBuilder.parse(inputSource);
                    // Each matching element is one machine record with Machineno and MachineIp
                    // children; with no records the spinner stays empty and isValidate blocks both
                    // connect buttons.
                    NodeList nodeList = document.getElementsByTagName("sharad");
                    if (nodeList.getLength() == 0) {
                        Toast.makeText(DataManagementOption.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                    } else {
                        List<String> machineList = new ArrayList<String>();
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Element e = (Element) nodeList.item(i);
                            String MachineNo = getCharacterDataFromElement((Element) e.getElementsByTagName("Machineno").item(0));
                            String MachineIp = getCharacterDataFromElement((Element) e.getElementsByTagName("MachineIp").item(0));
                            if (MachineIp.contains("/")) {
                                String[] ipPairs = MachineIp.split("/");
                                if (ipPairs.length > 1) {
                                    machineList.add(ipPairs[0]);
                                    singleMachineData = new SingleMachineData(MachineNo, ipPairs[0], ipPairs[1]);
                                } else if (ipPairs.length > 0) {
                                    machineList.add(ipPairs[0]);
                                }
                            } else {
                                singleMachineData = new SingleMachineData(MachineNo, MachineIp, "");
                                machineList.add(MachineIp);
                            }
                        }
                        parentList.add(singleMachineData);
                        // The spinner items are the IP strings collected above, kept in the order
                        // the server returned the records.
                        final ArrayAdapter categoryAdapter = new ArrayAdapter(DataManagementOption.this, android.R.layout.simple_spinner_item, machineList);
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        SpMachine.setAdapter(categoryAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(DataManagementOption.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
