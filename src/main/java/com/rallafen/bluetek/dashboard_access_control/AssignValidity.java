/*
 * Edits one card holder's access validity on a networked access controller, through a SOAP web
 * service whose host comes from stored preferences. On create, the activity loads the machine list
 * into parentList and prefills card, name, dates, week zones and the block flag from the launching
 * intent's extras. The user picks a machine and runs the connect task. Only a "Connected" reply
 * sets stausChecker, and that flag gates both the validity upload and the block toggle. Picking
 * another card reloads that employee's details, which sets serverEmpid and flag for later
 * requests. Each server call is an AsyncTask that shows a non-cancelable progress dialog, reads
 * the current view text in doInBackground and updates views in onPostExecute.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

/**
 * One OnDateSetListener serves both date fields, so the check field records which field opened the
 * picker. One OnClickListener serves the card, machine, date and four week zone text views.
 */
public class AssignValidity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * The spinner..spinner3 fields are plain TextViews opened as picker dialogs; their text is
     * parsed as integer week zone ids on upload. machList shows the chosen machine number, while
     * selectMcNo holds that machine's IP, which is what the requests send.
     */
    TextView assignCardNo, spinner,spinner1,spinner2,spinner3,startDate,machList;
    TextView endDate,assignUserName;
    Button uploadBtn,connectTaskBtn,blockBtn;
    /**
     * Stays null until the machine list loads. Index 0 holds machine numbers, 1 holds IPs and 2
     * holds device types, aligned by position, so the machine dialog reads one row from all three
     * lists with the same index.
     */
    List<List<String>> parentList;
    TextView selectMcNo;
    /**
     * Card numbers from the intent extra "cardno"; while null, the card picker only shows the
     * empty-list toast.
     */
    String[] arrayList;
    /**
     * serverEmpid is assigned only by FillDataFromCardNo, and while it is null the upload sends
     * userId from the intent instead. flag holds "0" or "1" from the intent or server, chooses the
     * block button label and is inverted to form the block request status.
     */
    String sendMachineType,serverEmpid,flag,userId;
    /**
     * check is true when the start date picker is open and false for the end date. stausChecker
     * becomes true only on a "Connected" reply and false on "DisConnected".
     */
    boolean check,stausChecker;
    ImageView assignStatus;
    /**
     * The eight choices offered by each of the four week zone pickers; the chosen text is later
     * parsed with Integer.parseInt, so entries must stay numeric.
     */
    String[] array = {"1","2","3","4","5","6","7","8"};
    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_validity);

        assignCardNo=(TextView)findViewById(R.id.assignCardNo);
        selectMcNo=(TextView)findViewById(R.id.selectMcNo);
        machList=(TextView) findViewById(R.id.machList);

        assignStatus=(ImageView)findViewById(R.id.assignStatus);

        // When offline, the machine list is never requested, parentList stays null, and the
        // machine picker can only show its empty-list toast.
        boolean checker = CommonMethod.isOnline(this);

        if (checker) {

            // Starting the task before the buttons and date views are looked up below is harmless:
            // onPostExecute is posted to the main thread and cannot run until onCreate has
            // returned.
            new TimeZoneMachineList().execute();

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }


        connectTaskBtn = (Button)findViewById(R.id.connectTaskBtn);
        blockBtn = (Button)findViewById(R.id.blockBtn);
        uploadBtn = (Button)findViewById(R.id.uploadBtn);
        startDate = (TextView)findViewById(R.id.startDateText);
        endDate = (TextView)findViewById(R.id.endDateText);
        assignUserName=(TextView)findViewById(R.id.assignUserName);


        assignCardNo.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);

        spinner=(TextView)findViewById(R.id.weekZoneId);
        spinner.setOnClickListener(this);
        spinner1=(TextView)findViewById(R.id.weekZoneId1);
        spinner1.setOnClickListener(this);
        spinner2=(TextView)findViewById(R.id.weekZoneId2);
        spinner2.setOnClickListener(this);
        spinner3=(TextView)findViewById(R.id.weekZoneId3);
        spinner3.setOnClickListener(this);

        // Without extras, every field keeps its layout text and arrayList stays null.
        bundle = getIntent().getExtras();
        if(bundle!=null){

            assignUserName.setText(bundle.getString("name"));
            // getInt returns 0 when "cardIndex" is absent. The extras must carry a non-null
            // "cardno" array that contains that index, or the loop and lookup below throw.
            int cardIndex = bundle.getInt("cardIndex");
            arrayList = bundle.getStringArray("cardno");
            for(String s:arrayList){
                Log.i("arrraraylist",String.valueOf(arrayList.length)+" , "+s);
            }
            assignCardNo.setText(arrayList[cardIndex]);

            startDate.setText(bundle.getString("valstart"));

            endDate.setText(bundle.getString("valend"));

            // A null or empty week zone extra leaves the picker's layout text in place instead of
            // blanking it.
            if(bundle.getString("weekzone")!=null && !bundle.getString("weekzone").equals(""))
            spinner.setText(bundle.getString("weekzone"));
            // "0" gives the button the label UNBLOCK and "1" gives BLOCK; any other value, or
            // null, keeps the layout label.
            flag = bundle.getString("activeflag");

            if(flag!=null && flag.equals("0")){
                blockBtn.setText("UNBLOCK");
            }else if(flag!=null && flag.equals("1")){
                blockBtn.setText("BLOCK");
            }

            // Used only as the EmployeeID fallback when no card details have been loaded from the
            // server.
            userId = bundle.getString("userid");

            if(bundle.getString("weekzone1")!=null && !bundle.getString("weekzone1").equals(""))
            spinner1.setText(bundle.getString("weekzone1"));

            if(bundle.getString("weekzone2")!=null && !bundle.getString("weekzone2").equals(""))
            spinner2.setText(bundle.getString("weekzone2"));

            if(bundle.getString("weekzone3")!=null && !bundle.getString("weekzone3").equals(""))
            spinner3.setText(bundle.getString("weekzone3"));



        }


    }

    /**
     * Uploads only when the device is online and a previous connect reply was "Connected";
     * otherwise a toast explains which step is missing.
     */
    public void saveToServer(View view) {
        boolean checker = CommonMethod.isOnline(this);

        if (checker) {

            if(stausChecker){

                new TimezoneUploadInDevice().execute();

            }else {
                Toast.makeText(this, getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                stausChecker=false;
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Refuses when the machine field reads "0"; otherwise it asks the server whether the machine
     * at the IP in selectMcNo is reachable. Once the list has loaded, the first machine is
     * preselected, so connect can run without opening the picker.
     */
    public void connectMachine(View view) {

        boolean checker = CommonMethod.isOnline(this);
        if (checker) {
            if(machList.getText().toString().equals("0")){
                Toast.makeText(this, "Select machine first", Toast.LENGTH_SHORT).show();
            }else {
                new MachineConnectTask().execute();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gated like saveToServer, so a block or unblock is only sent after a successful connect.
     */
    public void blockToUser(View view) {

        boolean checker = CommonMethod.isOnline(this);

        if (checker) {
            if(stausChecker){
                new BlockUnblockTask().execute();
            }else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_connect_machine_first), Toast.LENGTH_SHORT).show();
                stausChecker=false;
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void toBackUserValidity(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Each tappable text view opens its own dialog; the date cases share onDateSet and differ only
     * in the check flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.assignCardNo:
                // Choosing a card writes it into assignCardNo and, when online, reloads that
                // employee's details. Offline, only the card number changes, and the name, dates
                // and zones of the earlier card stay on screen.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssignValidity.this);
                alertDialog.setTitle("Select Card No.");
                if(arrayList!=null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, arrayList);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            assignCardNo.setText(arrayList[which]);
                            boolean checker = CommonMethod.isOnline(AssignValidity.this);

                            if (checker) {

                                new FillDataFromCardNo().execute();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    AlertDialog alertDialog1 = alertDialog.create();
                    ListView listView = alertDialog1.getListView();
                    // Thin grey dividers between rows; the same styling is repeated for every
                    // picker dialog in this switch.
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialog1.show();
                }else{
                    Toast.makeText(this, getString(R.string.card_no_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.startDateText:

                // Marks the start field as the target. The picker opens at today's date, not at
                // the date already shown.
                check = true;
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.TimePickerTheme,this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

                break;

            case R.id.endDateText:
                // Marks the end field as the target for onDateSet.
                check = false;
                Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, R.style.TimePickerTheme,this, calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.show();


                break;

            case R.id.machList:

                // Lists machine numbers from parentList.get(0). Picking index which copies the
                // number, IP and trimmed device type from that same index of the three lists.
                AlertDialog.Builder alertDialogMc = new AlertDialog.Builder(AssignValidity.this);
                alertDialogMc.setTitle("Select Machine");

                if (parentList!=null) {
                    ArrayAdapter<String> adapterMc = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, parentList.get(0));
                    alertDialogMc.setAdapter(adapterMc, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            machList.setText(parentList.get(0).get(which));
                            selectMcNo.setText(parentList.get(1).get(which));
                            // Kept for the DeviceType parameter of the upload request.
                            sendMachineType = parentList.get(2).get(which).trim();

                            // enable as many week zone pickers as the device type supports
                            if (parentList.get(2).get(which).trim().equals("S04 Controler")) {

                                // The type comparison is exact and case-sensitive after trim, so
                                // any other spelling falls through to the branch that disables all
                                // four pickers. This type enables all four.
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner2.setEnabled(true);
                                spinner2.setClickable(true);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner3.setEnabled(true);
                                spinner3.setClickable(true);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));

                            } else if (parentList.get(2).get(which).trim().equals("S02 Controler")) {

                                // This type enables the first two pickers and greys out the last
                                // two.
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner1.setEnabled(true);
                                spinner1.setClickable(true);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                            } else if (parentList.get(2).get(which).trim().equals("Fingerprint Attendance")) {

                                // This type leaves only the first picker enabled.
                                spinner.setEnabled(true);
                                spinner.setClickable(true);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                            } else {

                                // Covers unknown types, including the "Select Device" placeholder
                                // set when MachineIp has no type part. Disabling does not clear
                                // the text, and the upload still parses all four fields.
                                spinner.setEnabled(false);
                                spinner.setClickable(false);
                                spinner.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner1.setEnabled(false);
                                spinner1.setClickable(false);
                                spinner1.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner2.setEnabled(false);
                                spinner2.setClickable(false);
                                spinner2.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));
                                spinner3.setEnabled(false);
                                spinner3.setClickable(false);
                                spinner3.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.disable_spinner));

                            }

                        }
                    });
                    AlertDialog alertDialogCl2 = alertDialogMc.create();
                    ListView listView = alertDialogCl2.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialogCl2.show();
                }else{
                    Toast.makeText(this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.weekZoneId:

                // Each of the four week zone cases builds the same dialog over array and writes
                // the chosen value only into its own text view.
                AlertDialog.Builder alertDialogW1 = new AlertDialog.Builder(AssignValidity.this);
                alertDialogW1.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, array);
                    alertDialogW1.setAdapter(adapter1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            spinner.setText(array[which]);
                        }
                    });
                    AlertDialog alertDialogW = alertDialogW1.create();
                    ListView listView = alertDialogW.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialogW.show();
                }else {
                    Toast.makeText(this, getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.weekZoneId1:

                // Same dialog as above, targeting spinner1.
                AlertDialog.Builder alertDialogW3 = new AlertDialog.Builder(AssignValidity.this);
                alertDialogW3.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter3 = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, array);
                    alertDialogW3.setAdapter(adapter3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            spinner1.setText(array[which]);
                        }
                    });
                    AlertDialog alertDialogW7 = alertDialogW3.create();
                    ListView listView = alertDialogW7.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialogW7.show();
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.weekZoneId2:

                // Same dialog, targeting spinner2.
                AlertDialog.Builder alertDialogW4 = new AlertDialog.Builder(AssignValidity.this);
                alertDialogW4.setTitle("Select Timezone");
                if (array!=null) {
                    ArrayAdapter<String> adapter5 = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, array);
                    alertDialogW4.setAdapter(adapter5, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            spinner2.setText(array[which]);
                        }
                    });

                    AlertDialog alertDialogW8 = alertDialogW4.create();
                    ListView listView = alertDialogW8.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialogW8.show();
                }else {
                    Toast.makeText(getApplicationContext(), getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.weekZoneId3:

                // Same dialog, targeting spinner3.
                AlertDialog.Builder alertDialogW6 = new AlertDialog.Builder(AssignValidity.this);
                alertDialogW6.setTitle("Select Timezone");
                if (array!=null){
                    ArrayAdapter<String> adapter6 = new ArrayAdapter<>(AssignValidity.this, android.R.layout.simple_list_item_activated_1, array);
                    alertDialogW6.setAdapter(adapter6, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            spinner3.setText(array[which]);
                        }
                    });

                    AlertDialog alertDialogW9 = alertDialogW6.create();
                    ListView listView = alertDialogW9.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    listView.setDividerHeight(1);
                    alertDialogW9.show();
                }else {
                    Toast.makeText(getApplicationContext(), getString(R.string.timezone_list_is_empty), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // month arrives zero-based from the DatePicker, which is what Calendar.set expects. Month
        // index 2 therefore formats as 03 in the MM position.
        if (check) {

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // This dd/MM/yyyy text is sent as-is as ValidityStart or ValidityEnd. Dates filled
            // from the server are shown as returned and not reformatted.
            String dateStr = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
            startDate.setText(dateStr);
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            String dateStr = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
            endDate.setText(dateStr);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; navigateUpFromSameTask then also starts the
        // parent activity.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);

    }

    // returns the value of the first text child node, or "" if there is none
    public static String getCharacterDataFromElement(Element e) {
        // A null element yields "", so a record missing a tag, where item(0) is null, fills a
        // field with "" instead of throwing. CDATA children are not TEXT_NODE and are skipped.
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
     * Sends login name, user name and the current card number to
     * TimeZone_GetEmployeeDetailsFromcard, then parses the returned XML string on the main thread
     * to refill the form.
     */
    private class FillDataFromCardNo extends AsyncTask<String, String, String> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_GetEmployeeDetailsFromcard";

            // The dialog cannot be dismissed by the user; it stays up until onPostExecute cancels
            // it.
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                SoapSerializationEnvelope envelope;

                // Both credentials come from stored preferences and default to "" when they were
                // never saved.
                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_GetEmployeeDetailsFromcard";
                String METHOD_NAME = "TimeZone_GetEmployeeDetailsFromcard";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("cardNo");
                // The card text is read when doInBackground runs, after the dialog's setText on
                // the main thread, so it carries the newly chosen card.
                propertyInfo2.setValue(assignCardNo.getText().toString().trim());
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 encodes parameters in the form ASP.NET ASMX services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Network errors, SOAP faults and a null response all end in the catch below, and
                // the method then returns null.
                return envelope.getResponse().toString();

            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Returning here also skips pDialog.cancel.
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it


            // The dialog is closed before parsing, so a parse failure below cannot leave it on
            // screen.
            pDialog.cancel();
            Log.i("serviceresponse", "Response : " + s);

            if (s != null) {

                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    Document doc = db.parse(is);
                    // Employee records arrive under the tag "jordan"; only the first record is
                    // read.
                    NodeList nl = doc.getElementsByTagName("jordan");
                    if (nl.getLength() == 0) {


                            Toast.makeText(AssignValidity.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();


                    } else {
                        Element e = (Element) nl.item(0);

                        NodeList empidNodes = e.getElementsByTagName("Empid");
                        Element empidElement = (Element) empidNodes.item(0);
                        // A missing Empid tag yields "" rather than null here, so the upload then
                        // sends this value and no longer falls back to userId.
                        serverEmpid = getCharacterDataFromElement(empidElement);



                        NodeList empNameNodes = e.getElementsByTagName("EmpName");
                        Element empNameElement = (Element) empNameNodes.item(0);

                        assignUserName.setText(getCharacterDataFromElement(empNameElement));

                        NodeList validityStartNodes = e.getElementsByTagName("Validitystart");
                        Element validityStartElement = (Element) validityStartNodes.item(0);


                        startDate.setText(getCharacterDataFromElement(validityStartElement));


                        NodeList validityEndNodes = e.getElementsByTagName("Validityend");
                        Element validityEndElement = (Element) validityEndNodes.item(0);

                        endDate.setText(getCharacterDataFromElement(validityEndElement));

                        NodeList weekTimeZoneNodes = e.getElementsByTagName("WeekTimeZone");
                        Element weekTimeZoneElement = (Element) weekTimeZoneNodes.item(0);


                        // Only the first week zone comes from the server; spinner1 to spinner3
                        // keep whatever text they had.
                        spinner.setText(getCharacterDataFromElement(weekTimeZoneElement));

                        NodeList activeFlagNodes = e.getElementsByTagName("ActiveFlag");
                        Element activeFlagElement = (Element) activeFlagNodes.item(0);


                        // Never null at this point, because the helper returns "". An empty or
                        // unexpected value leaves the button label unchanged while flag still
                        // changes.
                        flag = getCharacterDataFromElement(activeFlagElement);
                        if(flag!=null && flag.equals("0")){
                            blockBtn.setText("UNBLOCK");
                        }else if(flag!=null && flag.equals("1")){
                            blockBtn.setText("BLOCK");
                        }

                    }
                } catch (Exception e) {
                    // Fields set before the failing step keep their new values; no toast is shown
                    // for a parse failure.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(AssignValidity.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }
    
    /**
     * Sends the selected device IP, employee id, four week zone ids, both validity dates and the
     * device type to TimeZone_UploadInDevice; the reply is read as a SoapObject.
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UploadInDevice";

            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            try {
                SoapSerializationEnvelope envelope;

                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_UploadInDevice";
                String METHOD_NAME = "TimeZone_UploadInDevice";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("DeviceIp");
                propertyInfo2.setValue(selectMcNo.getText().toString().trim());
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("EmployeeID");
                // serverEmpid wins once card details have been loaded; otherwise the intent's
                // userId is used. Text "12" is sent as the integer 12.
                if (serverEmpid != null) {
                    Log.i("SendingValueEmpID","IF : "+serverEmpid);
                    propertyInfo3.setValue(Integer.parseInt(serverEmpid));
                } else {
                    propertyInfo3.setValue(Integer.parseInt(userId));
                    Log.i("SendingValueEmpID","ELSE : "+Integer.parseInt(userId));
                }
                propertyInfo3.setType(Integer.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("WeekTimeZoneId");
                // All four zone texts must parse as integers, disabled pickers included. Any
                // non-numeric text throws, the catch returns null, and the user sees the error
                // toast.
                propertyInfo4.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                propertyInfo4.setType(Integer.class);
                request.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("WeekTimeZoneId2");
                propertyInfo5.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                propertyInfo5.setType(Integer.class);
                request.addProperty(propertyInfo5);

                PropertyInfo propertyInfo6 = new PropertyInfo();
                propertyInfo6.setName("WeekTimeZoneId3");
                propertyInfo6.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                propertyInfo6.setType(Integer.class);
                request.addProperty(propertyInfo6);

                PropertyInfo propertyInfo7 = new PropertyInfo();
                propertyInfo7.setName("WeekTimeZoneId4");
                propertyInfo7.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                propertyInfo7.setType(Integer.class);
                request.addProperty(propertyInfo7);

                PropertyInfo propertyInfo8 = new PropertyInfo();
                propertyInfo8.setName("ValidityStart");
                // Dates go out as displayed: dd/MM/yyyy when picked here, or the server's own text
                // when loaded.
                propertyInfo8.setValue(startDate.getText().toString());
                propertyInfo8.setType(String.class);
                request.addProperty(propertyInfo8);

                PropertyInfo propertyInfo9 = new PropertyInfo();
                propertyInfo9.setName("ValidityEnd");
                propertyInfo9.setValue(endDate.getText().toString());
                propertyInfo9.setType(String.class);
                request.addProperty(propertyInfo9);

                PropertyInfo propertyInfo10 = new PropertyInfo();
                propertyInfo10.setName("DeviceType");
                propertyInfo10.setValue(sendMachineType);
                propertyInfo10.setType(String.class);
                request.addProperty(propertyInfo10);

                Log.i("apiresultprintresponse", String.valueOf(request));

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A reply that is not a SoapObject throws ClassCastException, which is also caught
                // and turned into null.
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresultrtrtrtr", String.valueOf(s));

            if (s != null) {

                // Success only when the first property's text equals "Upload in Device Done"
                // exactly; every other reply gets the generic error toast.
                if (s.getProperty(0).toString().equals("Upload in Device Done")) {

                    Toast.makeText(AssignValidity.this, "Upload in Device Done", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AssignValidity.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(AssignValidity.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
            }

            // The dialog is cancelled after the toast, on every path that gets past the finishing
            // check.
            pDialog.cancel();

        }
    }

    /**
     * Sends TimeZone_UserBlock for the selected device and card, with Status set to the inverse of
     * flag.
     */
    private  class BlockUnblockTask extends AsyncTask<String,String,SoapObject> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UserBlock";

            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            try {
                SoapSerializationEnvelope envelope;

                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_UserBlock";
                String METHOD_NAME = "TimeZone_UserBlock";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("DeviceSrno");
                propertyInfo2.setValue(selectMcNo.getText().toString().trim());
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("userid");
                // The userid sent here is the card number parsed as an integer, not serverEmpid or
                // userId.
                propertyInfo3.setValue(Integer.parseInt(assignCardNo.getText().toString().trim()));
                propertyInfo3.setType(Integer.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                // Integer.parseInt(flag) throws when flag is null or not numeric; the catch then
                // returns null and the error toast is shown.
                propertyInfo4.setName("Status");

                // toggle: a blocked user (flag 0) gets unblocked and vice versa
                if(Integer.parseInt(flag)==0)
                propertyInfo4.setValue(1);
                else
                propertyInfo4.setValue(0);
                propertyInfo4.setType(Integer.class);
                // On success neither flag nor the button label changes; they are refreshed only by
                // reloading card details or by a new launch.
                request.addProperty(propertyInfo4);

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                return (SoapObject) envelope.getResponse();

            }catch (Exception e){
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it

            Log.i("apiresultblockunblock", String.valueOf(soapObject));
            if (soapObject != null) {

                // Only the exact text "ProcessComplete" counts as success.
                if (soapObject.getProperty(0).toString().equals("ProcessComplete")) {

                    Toast.makeText(AssignValidity.this, getString(R.string.process_complete), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(AssignValidity.this.getApplicationContext(), getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(AssignValidity.this.getApplicationContext(), getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            }

            pDialog.cancel();

        }
    }

    /**
     * Asks TimeZone_Connect about the machine at the IP in selectMcNo. The reply decides
     * stausChecker and whether the upload and block buttons are styled and clickable.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";

            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapObject doInBackground(String... strings) {


            try {
                SoapSerializationEnvelope envelope;

                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_Connect";
                String METHOD_NAME = "TimeZone_Connect";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                // The parameter name is sent exactly as written here, so the request only matches
                // a service parameter of that same spelling.
                propertyInfo2.setName("DeveiceIp");
                propertyInfo2.setValue(selectMcNo.getText().toString().trim());
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);


                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);
                return (SoapObject) envelope.getResponse();

            } catch (Exception e) {

                Log.i("apiresult", String.valueOf(e));
            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("machineresponse", "MC:" + soapObject);

            pDialog.cancel();
            // A reply other than "Connected" or "DisConnected", or a null reply, changes nothing,
            // and stausChecker keeps its earlier value.
            if (soapObject != null && soapObject.getProperty(0) != null) {

                if (soapObject.getProperty(0).toString().equals("Connected")) {

                    // Tints the status icon green and restyles and enables both action buttons;
                    // stausChecker then lets saveToServer and blockToUser proceed.
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.save_validity));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.save_validity));
                    blockBtn.setClickable(true);
                    uploadBtn.setClickable(true);
                    Toast.makeText(AssignValidity.this, "Connected!", Toast.LENGTH_SHORT).show();
                    stausChecker=true;

                } else if (soapObject.getProperty(0).toString().equals("DisConnected")) {

                    // Clears the gate and greys out both action buttons, so a later upload or
                    // block attempt only shows the connect-first toast.
                    stausChecker=false;
                    Toast.makeText(AssignValidity.this, getString(R.string.selected_device_is_disconnected), Toast.LENGTH_SHORT).show();
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidity.this, R.drawable.spinner2));
                    blockBtn.setClickable(false);
                    uploadBtn.setClickable(false);
                }

            }

        }
    }

    /**
     * Fetches the machines available to the stored user from TimeZoneMachine_Get and builds
     * parentList from the returned XML.
     */
    private class TimeZoneMachineList extends AsyncTask<String,String,String>{

        String url;
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(AssignValidity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                SoapSerializationEnvelope envelope;
                SoapPrimitive response;

                String loginName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZoneMachine_Get";
                String METHOD_NAME = "TimeZoneMachine_Get";
                String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The machine list arrives as one primitive holding XML text; any failure,
                // including a failed cast, returns null.
                response = (SoapPrimitive) envelope.getResponse();
                return response.toString();

            } catch (Exception e) {

            }
                return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult",String.valueOf(result));
            // Dismissed before parsing, so the dialog closes even when the XML is malformed.
            pDialog.dismiss();

            if (result!=null){

                try {

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource inputSource  = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result));

                    Document doc = dBuilder.parse(inputSource);

                    // One "sharad" element per machine, each holding a Machineno and a MachineIp
                    // child.
                    NodeList list = doc.getElementsByTagName("sharad");


                    if (list.getLength() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();

                    } else {
                        // parentList is replaced only when at least one record exists; an empty
                        // list keeps any earlier value and shows a toast.
                        parentList = new ArrayList<>();
                        List<String> machineNoList = new ArrayList<>();
                        List<String> machineIpList = new ArrayList<>();
                        List<String> deviceType = new ArrayList<>();


                        for (int i = 0; i < list.getLength(); i++) {

                            Element element = (Element) list.item(i);

                            NodeList machineNoNodes = element.getElementsByTagName("Machineno");
                            Element machineNoElement = (Element) machineNoNodes.item(0);
                            machineNoList.add(getCharacterDataFromElement(machineNoElement));

                            NodeList machineIpNodes = element.getElementsByTagName("MachineIp");
                            Element machineIpElement = (Element) machineIpNodes.item(0);

                            String macMachineIp = getCharacterDataFromElement(machineIpElement);

                            // MachineIp comes as "ip/deviceType"
                            if (macMachineIp.contains("/")) {

                                // For example, "host/S02 Controler" gives IP host and type S02
                                // Controler, and "a/b/c" keeps a and b and drops c. For "host/",
                                // split discards the trailing empty string, leaving length 1 and
                                // the placeholder type.
                                String[] deviceString = macMachineIp.split("/");
                                if (deviceString.length > 1) {
                                    machineIpList.add(deviceString[0]);
                                    deviceType.add(deviceString[1]);
                                } else if (deviceString.length == 1) {
                                    machineIpList.add(deviceString[0]);
                                    deviceType.add("Select Device");
                                }
                            } else {
                                machineIpList.add(macMachineIp);
                                deviceType.add("Select Device");
                            }
                        }

                        parentList.add(machineNoList);
                        parentList.add(machineIpList);
                        parentList.add(deviceType);
                        // The first machine is preselected so connectMachine can run at once. The
                        // type-based enabling of week zone pickers runs only from the machine
                        // dialog, not here.
                        machList.setText(machineNoList.get(0));
                        selectMcNo.setText(machineIpList.get(0));
                        sendMachineType = deviceType.get(0).trim();


                    }
                } catch (Exception e) {
                    // The error is only printed; no toast is shown, and the machine fields keep
                    // whatever they held.
                    e.printStackTrace();
                }

            } else
            {
                // Reached when the request failed or the reply could not be read as a primitive.
                Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();

            }
        }
    }
}
