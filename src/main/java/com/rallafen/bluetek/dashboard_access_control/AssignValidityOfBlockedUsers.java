/*
 * Loads a blocked user's card details from the launching intent and lets the operator choose a
 * machine, validity dates and up to four week time-zone ids, then sends them to a SOAP web
 * service. On start, TimeZoneMachineList fetches the machine list into parentList, which holds
 * three parallel lists, and preselects the first entry. The machine picker copies the chosen entry
 * into machList, selectMcNo and sendMachineType, and enables zone pickers by machine type.
 * connectMachine runs MachineConnectTask, which sets stausChecker true only on a "Connected"
 * reply; saveToServer and blockToUser refuse to start their tasks until that flag is set. Each
 * task builds its URL from the stored server IP preference, shows a non-cancelable progress
 * dialog, sends the stored login and user names, and reports the outcome with a toast.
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
 * The activity is its own click listener and its own date-set listener, so every tappable field
 * and both date pickers call back into this one object; onClick tells the fields apart by view id.
 */
public class AssignValidityOfBlockedUsers extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Selectable week time-zone ids, 1 through 8, as strings. The chosen string is written into a
     * zone field and later read back with Integer.parseInt in the upload task, so every entry must
     * stay a plain integer.
     */
    final String[] array = {"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Tells the shared onDateSet which field to fill: true when the start field opened the picker,
     * false when the end field did.
     */
    boolean check;
    /**
     * Set true only when MachineConnectTask receives "Connected" and false on "DisConnected"; it
     * starts false, so upload and block are refused until a connect succeeds. Picking another
     * machine does not change it, so it reflects the last connect attempt.
     */
    boolean stausChecker;
    /**
     * Extras of the launching intent. When null, the fields keep their layout text and userId,
     * flag and empIDD stay null.
     */
    Bundle bundle;
    /**
     * spinner through spinner3 are TextViews used as pickers for the four week-zone ids and are
     * parsed as integers on upload; machList shows the machine name, and selectMcNo holds the
     * device address that the tasks send.
     */
    TextView startDate, endDate, machList, spinner, spinner1, spinner2, spinner3,
            assignUserName, assignCardNo, selectMcNo;
    /**
     * uploadBtn and blockBtn are restyled and made clickable or unclickable by the connect result.
     */
    Button uploadBtn, connectTaskBtn, blockBtn;
    /**
     * Three parallel lists filled by TimeZoneMachineList: index 0 holds names, 1 holds addresses,
     * 2 holds types, and the same position in each describes one machine. It is null until a list
     * loads, which the machine picker checks.
     */
    List<List<String>> parentList;
    /**
     * Tinted green on a successful connect and with status_tint on a disconnect reply.
     */
    ImageView assignStatus;
    /**
     * flag is parsed as an int to choose the Status that the block task sends, empIDD is parsed as
     * the EmployeeID for upload, and sendMachineType is the trimmed type sent as DeviceType.
     * userId is only logged here.
     */
    String userId, flag, empIDD, sendMachineType;

    /**
     * Binds views, starts the machine-list fetch when online and copies the extras into the
     * fields. machList and selectMcNo are bound before the fetch starts. The task's result arrives
     * later on the main thread, after onCreate returns, so the views bound further down are also
     * ready by then.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_validity);
        ImageView cardSpinnerImg = (ImageView) findViewById(R.id.cardSpinnerImg);
        // The card number is shown as plain text here, so the card picker icon is hidden.
        cardSpinnerImg.setVisibility(View.INVISIBLE);
        assignCardNo = (TextView) findViewById(R.id.assignCardNo);
        selectMcNo = (TextView) findViewById(R.id.selectMcNo);
        machList = (TextView) findViewById(R.id.machList);
        assignStatus = (ImageView) findViewById(R.id.assignStatus);
        // When offline, no list is fetched; parentList stays null and the machine picker later
        // shows its empty-list toast.
        if (CommonMethod.isOnline(this)) {
            new TimeZoneMachineList().execute();
        } else {
            Toast.makeText(AssignValidityOfBlockedUsers.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }

        connectTaskBtn = (Button) findViewById(R.id.connectTaskBtn);
        blockBtn = (Button) findViewById(R.id.blockBtn);
        uploadBtn = (Button) findViewById(R.id.uploadBtn);
        startDate = (TextView) findViewById(R.id.startDateText);
        endDate = (TextView) findViewById(R.id.endDateText);
        assignUserName = (TextView) findViewById(R.id.assignUserName);

        // The card number field is wired to this listener, but onClick has no case for its id, so
        // tapping it does nothing.
        assignCardNo.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);

        spinner = (TextView) findViewById(R.id.weekZoneId);
        spinner.setOnClickListener(this);
        spinner1 = (TextView) findViewById(R.id.weekZoneId1);
        spinner1.setOnClickListener(this);
        spinner2 = (TextView) findViewById(R.id.weekZoneId2);
        spinner2.setOnClickListener(this);
        spinner3 = (TextView) findViewById(R.id.weekZoneId3);
        spinner3.setOnClickListener(this);

        // May be null when the activity is started without extras; everything below that reads it
        // is guarded.
        bundle = getIntent().getExtras();
        // The label is always UNBLOCK; the status actually sent by BlockUnblockTask is chosen from
        // flag, not from this text.
        blockBtn.setText("UNBLOCK");

        if (bundle != null) {
            assignUserName.setText(bundle.getString("name"));
            assignCardNo.setText(bundle.getString("cardno"));
            startDate.setText(bundle.getString("valstart"));
            endDate.setText(bundle.getString("valend"));
            // A zone id is copied only when present and non-empty, so the layout's default text
            // stays otherwise. The same rule is repeated below for the other three zones.
            if (bundle.getString("weekzone") != null && !bundle.getString("weekzone").equals("")) {
                spinner.setText(bundle.getString("weekzone"));
            }
            userId = bundle.getString("userid");
            // Kept as a string; BlockUnblockTask parses it and inverts it into the Status value.
            flag = bundle.getString("activeFlag");
            empIDD = bundle.getString("empID");
            Log.i("useridis", "theuserid:" + userId);

            if (bundle.getString("weekzone1") != null && !bundle.getString("weekzone1").equals("")) {
                spinner1.setText(bundle.getString("weekzone1"));
            }
            if (bundle.getString("weekzone2") != null && !bundle.getString("weekzone2").equals("")) {
                spinner2.setText(bundle.getString("weekzone2"));
            }
            if (bundle.getString("weekzone3") != null && !bundle.getString("weekzone3").equals("")) {
                spinner3.setText(bundle.getString("weekzone3"));
            }
        }
    }

    /**
     * Runs the upload only when the device is online and the last connect attempt returned
     * "Connected". For example, an offline device gets the network toast even if stausChecker is
     * true.
     */
    public void saveToServer(View view) {
        if (CommonMethod.isOnline(this)) {
            // Resetting the flag in the else branch leaves it false, since it already was.
            if (stausChecker) {
                new TimezoneUploadInDevice().execute();
            } else {
                Toast.makeText(this, "Please connect machine first!", Toast.LENGTH_SHORT).show();
                stausChecker = false;
            }
        } else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats a machList text of "0" as no machine chosen. Any other text, including the name
     * preselected by the list task, starts a connect to the address in selectMcNo.
     */
    public void connectMachine(View view) {
        if (CommonMethod.isOnline(this)) {
            if (machList.getText().toString().equals("0")) {
                Toast.makeText(this, "Select machine first", Toast.LENGTH_SHORT).show();
            } else {
                new MachineConnectTask().execute();
            }
        } else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gate as saveToServer: network first, then a successful connect, before the block or
     * unblock request is sent.
     */
    public void blockToUser(View view) {
        if (CommonMethod.isOnline(this)) {
            if (stausChecker) {
                new BlockUnblockTask().execute();
            } else {
                Toast.makeText(this, "Please connect machine first!", Toast.LENGTH_SHORT).show();
                stausChecker = false;
            }
        } else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to the parent activity declared for this one.
     */
    public void toBackUserValidity(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Routes taps on the machine field, both date fields and the four zone fields; any other id
     * falls through with no action.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.machList:
                final AlertDialog.Builder machineBuilder = new AlertDialog.Builder(this);
                machineBuilder.setTitle("Select Machine");
                // parentList is null until TimeZoneMachineList succeeds, so without this check the
                // adapter would be built on a missing list.
                if (parentList != null) {
                    // The dialog lists the names at index 0. The tapped position, which, is then
                    // used to index the address and type lists, relying on all three having the
                    // same order.
                    machineBuilder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                                    parentList.get(0)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    machList.setText(parentList.get(0).get(which));
                                    selectMcNo.setText(parentList.get(1).get(which));
                                    // Trimmed so the comparisons below and the DeviceType sent on
                                    // upload do not carry stray spaces from the server text.
                                    sendMachineType = parentList.get(2).get(which).trim();

                                    // The machine type decides how many zone pickers are usable:
                                    // "S04 Controler" enables all four, "S02 Controler" the first
                                    // two, "Fingerprint Attendance" only the first, and any other
                                    // type none. For example, choosing an S02 machine leaves
                                    // spinner and spinner1 editable and sets the other two to "0".
                                    if (parentList.get(2).get(which).trim().equals("S04 Controler")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner2.setEnabled(true);
                                        spinner2.setClickable(true);
                                        spinner2.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner3.setEnabled(true);
                                        spinner3.setClickable(true);
                                        spinner3.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                    } else if (parentList.get(2).get(which).trim().equals("S02 Controler")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner2.setEnabled(false);
                                        spinner2.setText("0");
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setText("0");
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                    } else if (parentList.get(2).get(which).trim().equals("S02 Controler")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner2.setEnabled(false);
                                        spinner2.setText("0");
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setText("0");
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                    } else if (parentList.get(2).get(which).trim().equals("Fingerprint Attendance")) {
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));

                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));

                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                    } else {
                                        spinner.setEnabled(false);
                                        spinner.setClickable(false);
                                        spinner.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));

                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));


                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.disable_spinner));
                                    }
                                }
                            });

                    // The dialog is created before showing so its list view can be styled with a
                    // thin grey divider.
                    AlertDialog dialog = machineBuilder.create();
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1); // set height
                    dialog.show();
                } else {
                    Toast.makeText(this, "!Machine list is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            //end list adapter************************************************************************************************************************
            //start date picker adapter**************************************************************************************************************
            case R.id.startDateText:
                // Marks the start field as the target for onDateSet. The picker opens on today's
                // date, not on the date already shown in the field.
                check = true;
                DatePickerDialog startDatePickr;
                Calendar startDatePickrCal = Calendar.getInstance();
                startDatePickr = new DatePickerDialog(this, R.style.TimePickerTheme, this, startDatePickrCal.get(Calendar.YEAR),
                        startDatePickrCal.get(Calendar.MONTH),
                        startDatePickrCal.get(Calendar.DAY_OF_MONTH));
                startDatePickr.show();
                break;
            //end date picker************************************************************************************************************************
            //start end date picker******************************************************************************************************************
            case R.id.endDateText:
                // Marks the end field as the target; it also opens on today's date.
                check = false;
                DatePickerDialog endDatePickr;
                Calendar endDatePicCal = Calendar.getInstance();
                endDatePickr = new DatePickerDialog(this, R.style.TimePickerTheme, this, endDatePicCal.get(Calendar.YEAR),
                        endDatePicCal.get(Calendar.MONTH),
                        endDatePicCal.get(Calendar.DAY_OF_MONTH));
                endDatePickr.show();
                break;
            //timezone pickers
            case R.id.weekZoneId:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Timezone");
                if (array != null) {
                    builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    spinner.setText(array[which]);
                                }
                            });

                    AlertDialog dialog = builder.create();
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1); // set height
                    dialog.show();
                } else {
                    Toast.makeText(this, "!Machine list is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same picker for the second zone field.
            case R.id.weekZoneId1:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Select Timezone");
                if (array != null) {
                    builder1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    spinner1.setText(array[which]);
                                }
                            });

                    AlertDialog dialog = builder1.create();
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1); // set height
                    dialog.show();
                } else {
                    Toast.makeText(this, "!Timezone list is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same picker for the third zone field.
            case R.id.weekZoneId2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Select Timezone");
                if (array != null) {
                    builder2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    spinner2.setText(array[which]);
                                }
                            });

                    AlertDialog dialog = builder2.create();
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1); // set height
                    dialog.show();
                } else {
                    Toast.makeText(this, "!Timezone list is empty", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same picker for the fourth zone field.
            case R.id.weekZoneId3:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("Select Timezone");
                if (array != null) {
                    builder3.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, array),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    spinner3.setText(array[which]);
                                }
                            });

                    AlertDialog dialog = builder3.create();
                    ListView listView = dialog.getListView();
                    listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                    listView.setDividerHeight(1); // set height
                    dialog.show();
                } else {
                    Toast.makeText(this, "!Timezone list is empty", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes the picked date into the start or end field according to check. The month from
     * DatePicker is zero-based like Calendar.set expects, so month index 0 formats as "01" in
     * dd/MM/yyyy; this text is later sent unchanged as ValidityStart or ValidityEnd.
     */
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (check) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, dayOfMonth);
            SimpleDateFormat smt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String stdate = smt.format(cal.getTime());
            startDate.setText(stdate);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, dayOfMonth);
            SimpleDateFormat smt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            String stdate = smt.format(cal.getTime());
            endDate.setText(stdate);
        }
    }

    /**
     * super.onBackPressed finishes this activity, and the up navigation then brings the parent
     * activity back to the front.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Uploads the chosen device, employee, four zone ids, validity dates and device type, then
     * reports whether the service answered "Upload in Device Done".
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host comes from the stored IP preference and is read again on every run, so a
            // changed preference takes effect on the next tap.
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=TimeZone_UploadInDevice";
            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Builds the request properties in order and calls the service. Any exception is logged
         * and turned into null, which onPostExecute reports as an error; this includes a
         * NumberFormatException from a null or non-numeric empIDD or zone text.
         */
        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME, "");
                String namespace = "http://tempuri.org/";
                String methodName = "TimeZone_UploadInDevice";
                SoapObject soapobject = new SoapObject(namespace, methodName);
                PropertyInfo parameter;
                parameter = new PropertyInfo();
                parameter.setName("loginname");
                parameter.setValue(loginNaME);
                parameter.setType(String.class);
                soapobject.addProperty(parameter);

                PropertyInfo parameter1;
                parameter1 = new PropertyInfo();
                parameter1.setName("username");
                parameter1.setValue(userNaME);
                parameter1.setType(String.class);
                soapobject.addProperty(parameter1);

                PropertyInfo parameter2;
                parameter2 = new PropertyInfo();
                parameter2.setName("DeviceIp");
                // The device address comes from selectMcNo, which the list task or the machine
                // picker sets.
                parameter2.setValue(selectMcNo.getText().toString().trim());
                parameter2.setType(String.class);
                soapobject.addProperty(parameter2);

                PropertyInfo parameter3;
                parameter3 = new PropertyInfo();
                parameter3.setName("EmployeeID");
                // Integer.parseInt throws on a null empIDD, for example when the activity had no
                // extras, so the request is never sent in that case.
                parameter3.setValue(Integer.parseInt(empIDD));
                parameter3.setType(Integer.class);
                soapobject.addProperty(parameter3);

                PropertyInfo parameter4;
                parameter4 = new PropertyInfo();
                parameter4.setName("WeekTimeZoneId");
                // A zone field reading "3" sends 3; any non-numeric text aborts the whole upload
                // through the catch below.
                parameter4.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                parameter4.setType(Integer.class);
                soapobject.addProperty(parameter4);

                PropertyInfo parameter5;
                parameter5 = new PropertyInfo();
                parameter5.setName("WeekTimeZoneId2");
                parameter5.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                parameter5.setType(Integer.class);
                soapobject.addProperty(parameter5);

                PropertyInfo parameter6;
                parameter6 = new PropertyInfo();
                parameter6.setName("WeekTimeZoneId3");
                parameter6.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                parameter6.setType(Integer.class);
                soapobject.addProperty(parameter6);

                PropertyInfo parameter7;
                parameter7 = new PropertyInfo();
                parameter7.setName("WeekTimeZoneId4");
                parameter7.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                parameter7.setType(Integer.class);
                soapobject.addProperty(parameter7);

                PropertyInfo parameter8;
                parameter8 = new PropertyInfo();
                parameter8.setName("ValidityStart");
                parameter8.setValue(startDate.getText().toString());
                parameter8.setType(String.class);
                soapobject.addProperty(parameter8);

                PropertyInfo parameter9;
                parameter9 = new PropertyInfo();
                parameter9.setName("ValidityEnd");
                parameter9.setValue(endDate.getText().toString());
                parameter9.setType(String.class);
                soapobject.addProperty(parameter9);
                PropertyInfo parameter10;
                parameter10 = new PropertyInfo();
                parameter10.setName("DeviceType");
                parameter10.setValue(sendMachineType);
                parameter10.setType(String.class);
                soapobject.addProperty(parameter10);
                Log.i("apiresultprintresponse", String.valueOf(soapobject));
                // SOAP 1.1 envelope with dotNet set so ksoap2 encodes the request in the style
                // .NET services expect; the SOAPAction is the namespace plus method name.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapobject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call(namespace + methodName, envelope);
                // The reply is cast to SoapObject; a primitive reply would throw
                // ClassCastException and end up as null.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresultrtrtrtr", String.valueOf(result));
            if (result != null) {
                String response = result.getProperty(0).toString();
                if (response.equals("Upload in Device Done")) {
                    Toast.makeText(AssignValidityOfBlockedUsers.this, "Upload in Device Done", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssignValidityOfBlockedUsers.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AssignValidityOfBlockedUsers.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed after the toast, whichever branch ran.
            pDialog.cancel();
        }
    }

    /**
     * Sends a block or unblock request for the card on the selected device and expects
     * "ProcessComplete" back.
     */
    private class BlockUnblockTask extends AsyncTask<String, String, SoapObject> {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=TimeZone_UserBlock";
            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME, "");
                String namespace = "http://tempuri.org/";
                String methodName = "TimeZone_UserBlock";
                SoapObject soapobject = new SoapObject(namespace, methodName);
                PropertyInfo parameter;
                parameter = new PropertyInfo();
                parameter.setName("loginname");
                parameter.setValue(loginNaME);
                parameter.setType(String.class);
                soapobject.addProperty(parameter);

                PropertyInfo parameter1;
                parameter1 = new PropertyInfo();
                parameter1.setName("username");
                parameter1.setValue(userNaME);
                parameter1.setType(String.class);
                soapobject.addProperty(parameter1);
                PropertyInfo parameter2;

                parameter2 = new PropertyInfo();
                parameter2.setName("DeviceSrno");
                // The same address that the connect task checked is sent here under this task's
                // own parameter name.
                parameter2.setValue(selectMcNo.getText().toString().trim());
                parameter2.setType(String.class);
                soapobject.addProperty(parameter2);

                PropertyInfo parameter3;
                parameter3 = new PropertyInfo();
                parameter3.setName("userid");
                // The user id sent is the card number text parsed as an int, not the userId field;
                // a non-numeric card number aborts the request through the catch.
                parameter3.setValue(Integer.parseInt(assignCardNo.getText().toString()));
                parameter3.setType(Integer.class);
                soapobject.addProperty(parameter3);

                PropertyInfo parameter4;
                parameter4 = new PropertyInfo();
                parameter4.setName("Status");
                // Inverts the current state: flag "0" sends Status 1, any other integer sends
                // Status 0. A null or non-numeric flag throws, and the user sees the generic error
                // toast.
                if (Integer.parseInt(flag) == 0) {
                    parameter4.setValue(1);
                } else {
                    parameter4.setValue(0);
                }
                parameter4.setType(Integer.class);
                soapobject.addProperty(parameter4);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapobject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call(namespace + methodName, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresultblockunblock", String.valueOf(result));
            if (result != null) {
                String response = result.getProperty(0).toString();
                // Only the exact reply "ProcessComplete" is treated as success.
                if (response.equals("ProcessComplete")) {
                    Toast.makeText(AssignValidityOfBlockedUsers.this, "Process Complete", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssignValidityOfBlockedUsers.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AssignValidityOfBlockedUsers.this, "Error please try again later!", Toast.LENGTH_SHORT).show();
            }
            pDialog.cancel();
        }
    }

    /**
     * Asks the service whether the selected device is reachable, and sets stausChecker and the
     * button styling from the answer.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME, "");
                String namespace = "http://tempuri.org/";
                String methodName = "TimeZone_Connect";
                SoapObject soapobject = new SoapObject(namespace, methodName);
                PropertyInfo parameter;
                parameter = new PropertyInfo();
                parameter.setName("loginname");
                parameter.setValue(loginNaME);
                parameter.setType(String.class);
                soapobject.addProperty(parameter);

                PropertyInfo parameter1;
                parameter1 = new PropertyInfo();
                parameter1.setName("username");
                parameter1.setValue(userNaME);
                parameter1.setType(String.class);
                soapobject.addProperty(parameter1);

                PropertyInfo parameter2;
                parameter2 = new PropertyInfo();
                parameter2.setName("DeveiceIp");
                // Only the device address from selectMcNo is sent besides the stored login and
                // user names.
                parameter2.setValue(selectMcNo.getText().toString().trim());
                parameter2.setType(String.class);
                soapobject.addProperty(parameter2);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapobject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call(namespace + methodName, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            // Unlike the upload and block tasks, the dialog is closed before the reply is
            // examined.
            pDialog.cancel();
            // A null result or a null first property changes nothing and shows no toast. A reply
            // other than "Connected" or "DisConnected" is also ignored, so stausChecker keeps its
            // previous value.
            if (result != null && result.getProperty(0) != null) {
                String response = result.getProperty(0).toString();
                if (response.equals("Connected")) {
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    uploadBtn.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.save_validity));
                    blockBtn.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.save_validity));
                    blockBtn.setClickable(true);
                    uploadBtn.setClickable(true);
                    Toast.makeText(AssignValidityOfBlockedUsers.this, "Connected!", Toast.LENGTH_SHORT).show();
                    // From here on saveToServer and blockToUser will start their tasks.
                    stausChecker = true;
                } else if (result.getProperty(0).toString().equals("DisConnected")) {
                    // Cleared so a device that has gone offline cannot receive uploads or block
                    // requests until a new connect succeeds.
                    stausChecker = false;
                    Toast.makeText(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, "Selected device is disconnected!", Toast.LENGTH_SHORT).show();
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    uploadBtn.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                    blockBtn.setBackground(ContextCompat.getDrawable(com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers.this, R.drawable.spinner2));
                    blockBtn.setClickable(false);
                    uploadBtn.setClickable(false);
                }
            }
        }


    }

    /**
     * Fetches the machine list as XML text and splits it into parentList, then preselects the
     * first machine.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {

        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(AssignValidityOfBlockedUsers.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String loginNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_LOGIN_NAME, "");
                String userNaME = CommonMethod.getPrefsData(AssignValidityOfBlockedUsers.this, Constants.PREF_USER_NAME, "");
                String namespace = "http://tempuri.org/";
                String methodName = "TimeZoneMachine_Get";
                SoapObject soapobject = new SoapObject(namespace, methodName);
                PropertyInfo parameter;
                parameter = new PropertyInfo();
                parameter.setName("loginname");
                parameter.setValue(loginNaME);
                parameter.setType(String.class);
                soapobject.addProperty(parameter);

                PropertyInfo parameter1;
                parameter1 = new PropertyInfo();
                parameter1.setName("username");
                parameter1.setValue(userNaME);
                parameter1.setType(String.class);
                soapobject.addProperty(parameter1);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapobject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call(namespace + methodName, envelope);
                // The service returns the XML as a single primitive value. Any other reply shape
                // or failure is swallowed without logging, and the method returns null.
                SoapPrimitive responsegot = (SoapPrimitive) envelope.getResponse();
                return responsegot.toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult", String.valueOf(result));
            // Dismissed before parsing, so a parse failure below leaves no dialog open.
            pDialog.dismiss();
            if (result != null) {
                try {
                    // Parses the XML text in memory through a StringReader; no file or stream from
                    // the network is kept open.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = builder.parse(is);
                    // Each matching element describes one machine. When there are none, a toast is
                    // shown and parentList is left as it was, which is null on the first load.
                    NodeList nodeList = doc.getElementsByTagName("sharad");
                    if (nodeList.getLength() == 0) {
                        Toast.makeText(AssignValidityOfBlockedUsers.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        // A new parentList replaces any earlier one, so a reload never mixes old
                        // and new machines.
                        parentList = new ArrayList<>();
                        List<String> machineList = new ArrayList<>();
                        List<String> machineNo = new ArrayList<>();
                        List<String> machineType = new ArrayList<>();
                        String unknownMachineType = "Select Dev ice";
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Element element = (Element) nodeList.item(i);
                            // Takes the first Machineno child as the display name. A missing child
                            // gives a null item, for which the helper returns "".
                            NodeList machineMachine = element.getElementsByTagName("Machineno");
                            Element machineMachineElement = (Element) machineMachine.item(0);
                            machineList.add(getCharacterDataFromElement(machineMachineElement));
                            NodeList machineIp = element.getElementsByTagName("MachineIp");
                            Element machineIpElement = (Element) machineIp.item(0);
                            String machineIpValue = getCharacterDataFromElement(machineIpElement);
                            // MachineIp holds "address/type" when the device type is known
                            if (machineIpValue.contains("/")) {
                                // split drops trailing empty parts, so "X/" yields one part and
                                // falls to the unknown-type branch. "X/Y/Z" yields three parts, of
                                // which only the first two are used.
                                String ipTest[] = machineIpValue.split("/");
                                if (ipTest.length > 1) {
                                    machineNo.add(ipTest[0]);
                                    machineType.add(ipTest[1]);
                                } else if (ipTest.length == 1) {
                                    machineNo.add(ipTest[0]);
                                    machineType.add(unknownMachineType);
                                }
                            } else {
                                // Without a slash the whole value is the address and the type is
                                // the placeholder, which disables every zone picker when chosen.
                                machineNo.add(machineIpValue);
                                machineType.add(unknownMachineType);
                            }
                        }
                        // The order of these adds fixes the indexes the machine picker uses: 0 for
                        // names, 1 for addresses, 2 for types.
                        parentList.add(machineList);
                        parentList.add(machineNo);
                        parentList.add(machineType);
                        // Preselects the first machine so connect can run without opening the
                        // picker.
                        machList.setText(machineList.get(0));
                        selectMcNo.setText(machineNo.get(0));
                        sendMachineType = machineType.get(0).trim();
                    }
                } catch (Exception er) {
                    // Parse errors are only printed; the user gets no toast for them.
                    er.printStackTrace();
                }
            } else {
                Toast.makeText(AssignValidityOfBlockedUsers.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the value of the first direct text child of e. A null element, an element with no
     * children, or one whose children are all non-text (CDATA sections are a different node type)
     * gives "". For example, an element whose only child is the text 7 returns "7".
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
}
