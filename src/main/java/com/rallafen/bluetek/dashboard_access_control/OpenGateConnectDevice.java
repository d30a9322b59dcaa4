/*
 * Lets the user pick a machine from a server-supplied list, ask the server to connect to it, and
 * then open one of three follow-up screens for it. On creation, if online, TimeZoneMachineList
 * fetches an XML list over SOAP. It parses each record into parallel number and IP lists inside
 * parentList, plus a SingleMachineData list, and preselects the first entry. Tapping the machine
 * label opens a picker that updates both text views and singleMachineData from the same index.
 * connectMachine runs MachineConnectTask for the selected IP; the reply tints the status icon and
 * either enables or greys out the three action buttons. Each action method passes the IP shown in
 * selectMcNoOpenGate to the next activity and finishes this one.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.DeviceManagement.AccessControlActivity;
import com.rallafen.bluetek.DeviceManagement.Device_Mgmt_Activity;
import com.rallafen.bluetek.DeviceManagement.DownloadAttendanceActivity;
import com.rallafen.bluetek.DeviceManagement.SingleMachineData;
import com.rallafen.bluetek.R;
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
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OpenGateConnectDevice extends Activity implements View.OnClickListener {
    /**
     * machListOpenGate shows the selected machine number and is also the tap target for the
     * picker. selectMcNoOpenGate shows the matching IP, and every request and extra reads the IP
     * back from this view's text.
     */
    TextView machListOpenGate,selectMcNoOpenGate;
    ImageView assignStatusOpenGate;
    /**
     * Holds two parallel lists: index 0 has machine numbers and index 1 has IPs, both in server
     * order. It stays null until a list with records has been parsed, and the picker checks for
     * that.
     */
    List<List<String>> parentList;
    Button  dwnDataControl,openGateControl,deviceControls;
    /**
     * The picked entry from machineDataList, set at the same index as the two text views. Only the
     * access-control screen receives it, and it is null if no list has ever loaded.
     */
    SingleMachineData singleMachineData;
    List<SingleMachineData> machineDataList;

    /**
     * The list request starts before the three buttons are looked up. Its onPostExecute runs later
     * on the UI thread, after onCreate has returned, so the button fields are set by then.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_gate_connect_device);
        machListOpenGate= findViewById(R.id.machListOpenGate);
        machListOpenGate.setOnClickListener(this);
        selectMcNoOpenGate= findViewById(R.id.selectMcNoOpenGate);
        assignStatusOpenGate= findViewById(R.id.assignStatusOpenGate);
        // When offline, no list is fetched, so parentList stays null and tapping the label only
        // shows the empty-list toast.
        if (CommonMethod.isOnline(this)) {
            new TimeZoneMachineList().execute();
        } else   {
            Toast.makeText(this,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
        }
      dwnDataControl=findViewById(R.id.dwnDataControl);
        openGateControl=findViewById(R.id.openGateControl);
        deviceControls=findViewById(R.id.deviceControls);

    }
    /**
     * Navigates up to the parent activity declared for this one; the View argument is not used.
     */
    public void toBackUserValidity(View view) {
        NavUtils.navigateUpFromSameTask(this);

    }

    public void connectMachine(View view) {
        if (CommonMethod.isOnline(this)) {
            // A label text of "0" is treated as no machine chosen yet; any other text lets the
            // connect request run.
            if (machListOpenGate.getText().toString().trim().equals("0")) {
                Toast.makeText(this, "Select machine first", Toast.LENGTH_SHORT).show();
            } else {
                new MachineConnectTask().execute();
            }
        }else {
            Toast.makeText(this,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the only action method that also sends the parsed machine record; the other two send
     * just the IP text. finish() removes this screen, so Back does not return to it.
     */
    public void openGateActivity(View view) {
        String deviceIp=selectMcNoOpenGate.getText().toString().trim();
        Intent intent= new Intent(this,AccessControlActivity.class);
        // This putExtra overload requires SingleMachineData to be Serializable or Parcelable.
        intent.putExtra("SingleMachineData",singleMachineData);
        intent.putExtra("MachineSrNo",deviceIp);
        startActivity(intent);
        finish();
    }

    public void deviceControlsActivity(View view) {
        String deviceIp=selectMcNoOpenGate.getText().toString().trim();
        Intent intent= new Intent(this,Device_Mgmt_Activity.class);
        intent.putExtra("MachineSrNo",deviceIp);
        startActivity(intent);
        finish();
    }

    public void downloadDataActivity(View view) {
        String deviceIp=selectMcNoOpenGate.getText().toString().trim();
        Intent intent= new Intent(this,DownloadAttendanceActivity.class);
        intent.putExtra("MachineSrNo",deviceIp);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // A new picker is built on every tap. The row index `which` is used for parentList.get(0),
        // parentList.get(1) and machineDataList alike, so the three lists must stay aligned by
        // index.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Machine");
        if (parentList != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, parentList.get(0));
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    machListOpenGate.setText(parentList.get(0).get(which));
                    selectMcNoOpenGate.setText(parentList.get(1).get(which));
                    singleMachineData = machineDataList.get(which);
                }
            });

            AlertDialog alertDialog = builder.create();
            ListView listView = alertDialog.getListView();
            // Draws a light grey one-pixel divider between picker rows.
            listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            listView.setDividerHeight(1);

            alertDialog.show();
        } else
            Toast.makeText(OpenGateConnectDevice.this, "!Machine list is empty", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the value of the first direct text child of the element and skips other node types,
     * such as nested elements. A null element, a childless one, or one without a direct text child
     * gives "". For example, <Machineno>12</Machineno> gives "12", while for <a>x<b/>y</a> only
     * "x" is returned.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e == null)
            return "";

        if (e.hasChildNodes()) {
            for (Node ele = e.getFirstChild(); ele != null; ele = ele.getNextSibling()) {
                if (ele.getNodeType() == Node.TEXT_NODE) {
                    return ele.getNodeValue();
                }
            }
            return "";
        } else
            return "";

    }

    /**
     * Sends the selected IP, together with the stored login and user names, to the
     * TimeZone_Connect SOAP operation. It returns the response object, or null if anything throws.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The server host is read from preferences here on the UI thread and fixed into the
            // URL before doInBackground runs.
            String lbip = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_IP, "");
            url = "http://" + lbip + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(OpenGateConnectDevice.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog is not cancelable, so the user waits until onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String lgnn = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_LOGIN_NAME, "");
                String usrn = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_Connect");

                PropertyInfo proInfo = new PropertyInfo();
                proInfo.setName("loginname");
                proInfo.setValue(lgnn);
                proInfo.setType(String.class);
                request.addProperty(proInfo);

                PropertyInfo proInfo1 = new PropertyInfo();
                proInfo1.setName("username");
                proInfo1.setValue(usrn);
                proInfo1.setType(String.class);
                request.addProperty(proInfo1);

                PropertyInfo proDeviceIp = new PropertyInfo();
                proDeviceIp.setName("DeveiceIp");
                // The selected IP is read from the TextView text on the background thread, and the
                // parameter is sent under exactly this name.
                proDeviceIp.setValue(selectMcNoOpenGate.getText().toString().trim());
                proDeviceIp.setType(String.class);
                request.addProperty(proDeviceIp);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                // dotNet mode makes ksoap2 serialize parameters in the form an ASP.NET .asmx
                // service expects, which is the kind of endpoint used here.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                // The SOAPAction is the request namespace followed by the operation name.
                androidHttpTransport.call("http://tempuri.org/TimeZone_Connect", envelope);
                // A reply that is not a SoapObject makes this cast throw, and the catch then
                // returns null.
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("machineresponse", "MC:" + response);
            // cancel() closes the dialog whether or not a response arrived, so a null result still
            // ends the wait.
            pDialog.cancel();
            // Only the first property is checked. "Connected" gives the three buttons the active
            // background, makes them clickable and turns the icon green. "DisConnected" swaps in
            // the spinner2 background, makes them unclickable and tints the icon. Any other text,
            // or a null reply, leaves the UI as it was.
            if (response != null && response.getProperty(0) != null) {
                if (response.getProperty(0).toString().equals("Connected")) {
                    assignStatusOpenGate.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    dwnDataControl.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.save_validity));
                    dwnDataControl.setClickable(true);
                    openGateControl.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.save_validity));
                    openGateControl.setClickable(true);
                    deviceControls.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.save_validity));
                    deviceControls.setClickable(true);
                    Toast.makeText(OpenGateConnectDevice.this,"Connected!", Toast.LENGTH_SHORT).show();
                } else if (response.getProperty(0).toString().equals("DisConnected")) {
                    Toast.makeText(OpenGateConnectDevice.this, "Selected device is disconnected!", Toast.LENGTH_SHORT).show();
                    assignStatusOpenGate.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    dwnDataControl.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.spinner2));
                    dwnDataControl.setClickable(false);
                    openGateControl.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.spinner2));
                    openGateControl.setClickable(false);
                    deviceControls.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.spinner2));
                    deviceControls.setClickable(false);
                }
            }

        }
    }

    /**
     * Fetches the machine list from TimeZoneMachine_Get. The XML comes back as a SOAP primitive
     * and is returned as a string, or as null on any failure.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String lbip = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_IP, "");
            url = "http://" + lbip + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(OpenGateConnectDevice.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String lgnn = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_LOGIN_NAME, "");
                String usrn = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZoneMachine_Get");

                PropertyInfo proInfo = new PropertyInfo();
                proInfo.setName("loginname");
                proInfo.setValue(lgnn);
                proInfo.setType(String.class);
                request.addProperty(proInfo);

                PropertyInfo proInfo2 = new PropertyInfo();
                proInfo2.setName("username");
                proInfo2.setValue(usrn);
                proInfo2.setType(String.class);
                request.addProperty(proInfo2);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call("http://tempuri.org/TimeZoneMachine_Get", envelope);
                // The reply is a single primitive holding the whole XML document, unlike the
                // connect call, which returns an object.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                return response.toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult", String.valueOf(response));
            // The dialog is dismissed before parsing, because parse errors are only printed and
            // would otherwise leave it showing.
            pDialog.dismiss();
            if (response != null) {
                try {
                    DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db1 = dbf1.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response));

                    Document doc = db1.parse(is);
                    // Each sharad element is one machine record with Machineno and MachineIp
                    // children. A missing child yields "" through getCharacterDataFromElement.
                    NodeList nodes = doc.getElementsByTagName("sharad");

                    // If there are no records, the lists from any earlier load are left unchanged.
                    if (nodes.getLength() == 0) {
                        Toast.makeText(OpenGateConnectDevice.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        // New lists replace the old ones only when records exist. The picker
                        // depends on machNo, machIp and machineDataList staying aligned by index.
                        parentList = new ArrayList<>();
                        machineDataList = new ArrayList<>();
                        List<String> machNo = new ArrayList<>();
                        List<String> machIp = new ArrayList<>();
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            NodeList machineNoNodes = element.getElementsByTagName("Machineno");
                            Element machineNoElement = (Element) machineNoNodes.item(0);
                            String machine_no = getCharacterDataFromElement(machineNoElement);
                            machNo.add(machine_no);
                            NodeList machineIpNodes = element.getElementsByTagName("MachineIp");
                            Element machineIpElement = (Element) machineIpNodes.item(0);
                            String machine_ip = getCharacterDataFromElement(machineIpElement);

                            if (machine_ip.contains("/")) {
                                String strArray[] = machine_ip.split("/");
                                if (strArray.length > 1) {
                                    machIp.add(strArray[0]);
                                    machineDataList.add(new SingleMachineData(machine_no, strArray[0], strArray[1]));
                                } else if (strArray.length == 1) {
                                    machIp.add(strArray[0]);
                                    machineDataList.add(new SingleMachineData(machine_no, strArray[0], ""));
                                }
                            } else {
                                machIp.add(machine_ip);
                                machineDataList.add(new SingleMachineData(machine_no, machine_ip, ""));
                            }
                        }
                        parentList.add(machNo);
                        parentList.add(machIp);
                        // The first record is preselected so a connect can be sent without opening
                        // the picker.
                        machListOpenGate.setText(machNo.get(0));
                        selectMcNoOpenGate.setText(machIp.get(0));
                        singleMachineData = machineDataList.get(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(OpenGateConnectDevice.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
