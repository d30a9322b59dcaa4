/*
 * Sends week time zones to an access-control machine through a SOAP web service whose host is the
 * saved PREF_USER_IP preference. After creation it loads the machine list with TimeZoneMachine_Get
 * and parses the XML into parentList (index 0 machine numbers, 1 addresses, 2 device types),
 * preselecting the first machine. The device selector rewrites deviceSpinner and serialNo. The
 * connect and transfer calls both send serialNo's text as DeveiceIp. Connect tints statusImg and,
 * on "Connected", shows the transfer button that calls WeekTimeZone_Transfer, while two tabs host
 * week and day pass fragments.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminBoardActivity;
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

public class UploadTimezone extends AppCompatActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * serialNo shows the selected machine's address from the machine list, and the connect and
     * transfer tasks read it to build their DeveiceIp parameter.
     */
    TextView deviceSpinner, serialNo, connectMachine, transferTv,exitTz;
    ImageView statusImg;
    //spinner TimeZoneMachine_Get
    List<List<String>> parentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_time_zone);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        statusImg = (ImageView) findViewById(R.id.statusImg);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        connectMachine = (TextView) findViewById(R.id.connectMachine);
        exitTz = (TextView)findViewById(R.id.exitTz);
        exitTz.setOnClickListener(this);
        connectMachine.setOnClickListener(this);
        serialNo = (TextView) findViewById(R.id.serialNo);
        transferTv = (TextView) findViewById(R.id.transferTv);
        transferTv.setOnClickListener(this);

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // setupWithViewPager rebuilds the tab strip from the adapter, so the tab count and labels
        // come from ViewPagerAdapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        deviceSpinner = (TextView) findViewById(R.id.tDeviceeSpinner);
        deviceSpinner.setOnClickListener(this);

    }

    /**
     * The machine list is requested from onPostCreate, after onCreate has bound every view the
     * task's callbacks write to; when offline only a toast appears and parentList stays null.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (CommonMethod.isOnline(UploadTimezone.this)) {
            new TimeZoneMachineList().execute();
        } else {
            Toast.makeText(UploadTimezone.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Supplies the two tab pages; FragmentStatePagerAdapter may destroy an off-screen page's
     * fragment and recreate it through getItem, so getItem returns a new instance on each call.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Index 0 gives the week pass fragment and any other index the day pass fragment; with
            // getCount fixed at 2, only index 1 reaches the else branch.
            if (i == 0) {
                return new WeekPassTimeZoneFragment();
            } else
                return new DayPassTimeZoneFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        public CharSequence getPageTitle(int i) {
            super.getPageTitle(i);
            if (i == 0) {
                return "Day Pass Time Zone";
            } else
                return "Week Pass Time Zone";
        }

    }

    /**
     * Navigates up to the parent activity declared for this screen, finishing this one within the
     * same task.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(UploadTimezone.this);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first and finishes this activity; navigateUpFromSameTask then
        // starts the declared parent.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(UploadTimezone.this);
    }

    /**
     * Dispatches clicks for the four views registered in onCreate, so the final else branch
     * handles only the device selector, deviceSpinner.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transferTv) {
            //checking for network connectivity and fetch the data from the server by calling the synctask.
            if (CommonMethod.isOnline(UploadTimezone.this)) {
                // Transfer and connect both send whatever machine address serialNo currently
                // shows, so a machine should be chosen before either.
                new TransferInMachineTask().execute();
            } else {
                Toast.makeText(UploadTimezone.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.exitTz){
            // Exit starts AdminBoardActivity as a new activity without finishing this one.
            startActivity(new Intent(UploadTimezone.this, AdminBoardActivity.class));
        } else if (v.getId() == R.id.connectMachine) {
            //checking for network connectivity and fetch the data from the server by calling the synctask.
            if (CommonMethod.isOnline(UploadTimezone.this)) {
                new MachineConnectTask().execute();
            } else {
                Toast.makeText(UploadTimezone.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
            }
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Machine");
            // parentList is null until a machine list response containing at least one machine
            // element has been parsed.
            if (parentList != null) {

                // Only the machine numbers are listed; the chosen index i is also used to read the
                // address from list 1, so both lists are expected to line up by position.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, parentList.get(0));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int i) {
                        deviceSpinner.setText(parentList.get(0).get(i));
                        serialNo.setText(parentList.get(1).get(i));
                    }
                });
                final AlertDialog alertDialog = builder.create();
                final ListView listView = alertDialog.getListView();
                // A one-pixel grey divider separates the dialog's rows; it is set on the ListView
                // obtained after create() and before show().
                final ColorDrawable greyDrawable = new ColorDrawable(Color.parseColor("#cccccc"));
                listView.setDivider(greyDrawable);
                listView.setDividerHeight(1);
                alertDialog.show();
            } else {
                Toast.makeText(UploadTimezone.this, "!Machine list is empty", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns the value of the element's first direct text child, skipping other node types, or an
     * empty string when the element is null or has no text child. Only that first text node is
     * read, so for <MachineIp>a<!--x-->b</MachineIp> the result is "a"; CDATA children have node
     * type CDATA_SECTION_NODE and are skipped.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            for (Node checkForData = e.getFirstChild(); checkForData != null; checkForData = checkForData.getNextSibling()) {
                // see if the node is a text node, if it is - return it's value
                if (checkForData.getNodeType() == Node.TEXT_NODE) {
                    return checkForData.getNodeValue();
                }
            }
        }
        return "";
    }


    /**
     * Sends WeekTimeZone_Transfer for the machine shown in serialNo and toasts whether the service
     * reported success.
     */
    private class TransferInMachineTask extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The endpoint is built on each run from the saved PREF_USER_IP, so a changed address
            // takes effect on the next task.
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=WeekTimeZone_Transfer";
            pDialog = new ProgressDialog(UploadTimezone.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // A non-cancelable dialog blocks interaction until onPostExecute cancels it.
            pDialog.setCancelable(false);
            pDialog.show();


        }

        /**
         * Builds the request with loginname, username and DeveiceIp parameters, in that order, and
         * returns the response object. Any exception, including a response that is not a
         * SoapObject and so fails the cast, is logged and turned into null.
         */
        @Override
        protected SoapObject doInBackground(String... params) {

            try {
                String loginname, username;
                loginname = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_LOGIN_NAME, "");
                username = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_NAME, "");

                SoapObject objrequest = new SoapObject("http://tempuri.org/", "WeekTimeZone_Transfer");

                PropertyInfo propLoginname = new PropertyInfo();
                propLoginname.setName("loginname");
                propLoginname.setValue(loginname);
                propLoginname.setType(String.class);
                objrequest.addProperty(propLoginname);

                PropertyInfo propEmloyeeName = new PropertyInfo();
                propEmloyeeName.setName("username");
                propEmloyeeName.setValue(username);
                propEmloyeeName.setType(String.class);
                objrequest.addProperty(propEmloyeeName);

                PropertyInfo propDeviceIp = new PropertyInfo();
                propDeviceIp.setName("DeveiceIp");
                propDeviceIp.setValue(serialNo.getText().toString().trim());
                propDeviceIp.setType(String.class);
                objrequest.addProperty(propDeviceIp);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode parameters the way ASP.NET services expect, qualified
                // with the request's namespace.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(objrequest);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;


                // The SOAPAction passed here matches the operation name used in the request object
                // and the URL.
                httpTransport.call("http://tempuri.org/WeekTimeZone_Transfer", soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();

                return response;
            } catch (Exception ex) {
                Log.i("apiresult", String.valueOf(ex));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult", String.valueOf(response));
            pDialog.cancel();
            // Success needs the first property's text to equal the exact success string; any other
            // text shows one error toast and a null response shows another.
            if (response != null && response.getProperty(0) != null) {


                if (response.getProperty(0).toString().equals("TimeZone Transfer Successfully")) {

                    Toast.makeText(UploadTimezone.this, "TimeZone Transfer Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UploadTimezone.this, "!Error try again later", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UploadTimezone.this, "Error try again later!", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Asks the service whether the machine in serialNo is reachable and reflects the answer in
     * statusImg and transferTv.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(UploadTimezone.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected SoapObject doInBackground(String... params) {

            try {
                String loginname, username;
                loginname = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_LOGIN_NAME, "");
                username = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_NAME, "");

                // Same request shape as the transfer task; only the operation name differs.
                SoapObject objrequest = new SoapObject("http://tempuri.org/", "TimeZone_Connect");

                PropertyInfo propLoginname = new PropertyInfo();
                propLoginname.setName("loginname");
                propLoginname.setValue(loginname);
                propLoginname.setType(String.class);
                objrequest.addProperty(propLoginname);

                PropertyInfo propEmloyeeName = new PropertyInfo();
                propEmloyeeName.setName("username");
                propEmloyeeName.setValue(username);
                propEmloyeeName.setType(String.class);
                objrequest.addProperty(propEmloyeeName);

                PropertyInfo propDeviceIp = new PropertyInfo();
                propDeviceIp.setName("DeveiceIp");
                propDeviceIp.setValue(serialNo.getText().toString().trim());
                propDeviceIp.setType(String.class);
                objrequest.addProperty(propDeviceIp);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                Log.i("apiresult", String.valueOf(objrequest));
                soapEnvelope.setOutputSoapObject(objrequest);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;

                httpTransport.call("http://tempuri.org/TimeZone_Connect", soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();

                return response;
            } catch (Exception ex) {
                Log.i("apiresult", String.valueOf(ex));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            pDialog.cancel();
            if (response != null && response.getProperty(0) != null) {
                // Exactly "Connected" tints the status icon green and reveals the transfer button;
                // exactly "DisConnected" hides it and applies status_tint. Any other text changes
                // nothing and shows no toast, leaving the previous state visible.
                if (response.getProperty(0).toString().equals("Connected")) {
                    statusImg.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));

                    Toast.makeText(UploadTimezone.this, "Connected!", Toast.LENGTH_SHORT).show();
                    transferTv.setVisibility(View.VISIBLE);
                } else if (response.getProperty(0).toString().equals("DisConnected")) {
                    transferTv.setVisibility(View.GONE);
                    Toast.makeText(UploadTimezone.this, "Selected device is disconnected!", Toast.LENGTH_SHORT).show();
                    statusImg.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                }
            } else {
                Toast.makeText(UploadTimezone.this, "Error try again later!", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Fetches the machine list for this login as an XML string and turns it into parentList plus a
     * preselected first machine.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;
        int zoneName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!(deviceSpinner.getText() == null) && !"".equals(deviceSpinner.getText().toString()))
                zoneName = Integer.parseInt(deviceSpinner.getText().toString());

            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(UploadTimezone.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String loginname, username;
                loginname = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_LOGIN_NAME, "");
                username = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_NAME, "");

                // Unlike the other two tasks, this request carries no DeveiceIp, so the list does
                // not depend on the current selection.
                SoapObject objrequest = new SoapObject("http://tempuri.org/", "TimeZoneMachine_Get");

                PropertyInfo propLoginname = new PropertyInfo();
                propLoginname.setName("loginname");
                propLoginname.setValue(loginname);
                propLoginname.setType(String.class);
                objrequest.addProperty(propLoginname);

                PropertyInfo propEmloyeeName = new PropertyInfo();
                propEmloyeeName.setName("username");
                propEmloyeeName.setValue(username);
                propEmloyeeName.setType(String.class);
                objrequest.addProperty(propEmloyeeName);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(objrequest);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;

                httpTransport.call("http://tempuri.org/TimeZoneMachine_Get", soapEnvelope);
                // This operation returns a primitive whose text is itself an XML document, so the
                // string is parsed separately in onPostExecute.
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();

                return response.toString();
            } catch (Exception ex) {
                Log.i("apiresult", String.valueOf(ex));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult", String.valueOf(response));
            // The dialog is dismissed before parsing, so a parse failure, which is only printed,
            // cannot leave it on screen.
            pDialog.dismiss();

            if (response != null) {

                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // do not expand entity references from the server response
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response));
                    Document doc = db.parse(is);
                    // Each "sharad" element describes one machine and holds Machineno and
                    // MachineIp children.
                    NodeList nodes = doc.getElementsByTagName("sharad");

                    // With no machine elements only a toast is shown and parentList keeps its
                    // previous value, which is null on the first load.
                    if (nodes.getLength() == 0) {
                        Toast.makeText(UploadTimezone.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                    } else {
                        //Adding list inside this parent list corresponding to parent
                        parentList = new ArrayList<List<String>>();
                        // Three lists filled once per machine element, aligned by element index
                        // when every MachineIp yields both an address and a type.
                        List<String> machineNoList = new ArrayList<String>();
                        List<String> machineIpList = new ArrayList<String>();
                        List<String> deviceTypeList = new ArrayList<String>();

                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            NodeList machineNoNodes = e.getElementsByTagName("Machineno");
                            // If the element lacks a Machineno child, item(0) is null and an empty
                            // string is added, so each machine still adds one number entry.
                            Element line = (Element) machineNoNodes.item(0);
                            machineNoList.add(getCharacterDataFromElement(line));
                            NodeList machineIpNodes = e.getElementsByTagName("MachineIp");
                            line = (Element) machineIpNodes.item(0);
                            String resultValue = getCharacterDataFromElement(line);
                            // MachineIp may carry the device type after a slash. "a/b" adds
                            // address a and type b, and a value with no slash adds the whole value
                            // with the type "Select Device". "a/" splits to just ["a"] because
                            // split drops trailing empty strings, so only the address is added.
                            if (resultValue.contains("/")) {
                                String machineIpParts[] = resultValue.split("/");
                                if (machineIpParts.length > 1) {
                                    machineIpList.add(machineIpParts[0]);
                                    deviceTypeList.add(machineIpParts[1]);
                                } else if (machineIpParts.length == 1) {
                                    machineIpList.add(machineIpParts[0]);
                                }
                            }else{
                                machineIpList.add(resultValue);
                                deviceTypeList.add("Select Device");
                            }


                                 }

                        // Add order fixes the indexes the selector dialog reads: 0 numbers, 1
                        // addresses, 2 types.
                        parentList.add(machineNoList);
                        parentList.add(machineIpList);
                        parentList.add(deviceTypeList);


                        // nodes is non-empty here, so machineNoList has at least one entry and the
                        // first machine is preselected, which gives connect and transfer an
                        // address to send.
                        deviceSpinner.setText(machineNoList.get(0));
                        serialNo.setText(machineIpList.get(0));

                    }
                } catch (Exception ex) {
                    // Any parse or cast failure is only printed; no toast is shown and the
                    // displayed machine is left as it was.
                    ex.printStackTrace();
                }

            } else {
                // A null string means doInBackground caught an exception, already logged under
                // "apiresult".
                Toast.makeText(UploadTimezone.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();

                //exception occured
            }


        }
    }


}
