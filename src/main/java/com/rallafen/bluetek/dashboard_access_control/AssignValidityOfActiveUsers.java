/*
 * Lets an operator set a user's access validity on a machine by choosing a machine from a
 * server-supplied list, up to four week timezone ids, and start and end dates, then connecting to
 * that machine and either uploading the settings or toggling the user's block status. On creation
 * it prefills the form from the launching intent's extras and starts a SOAP call that loads the
 * machine list into parentList, a set of three parallel lists. Picking a machine records its
 * address and type and enables as many timezone fields as that type allows. Upload and block are
 * gated behind stausChecker, which only a "Connected" reply from the connect call sets, so a
 * connect must succeed before either request is sent. Each server call runs in an AsyncTask that
 * reads the saved server address, shows a non-cancellable progress dialog, and reports the outcome
 * by toast.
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
 * The activity is its own click listener for the pickable text views and the listener for both
 * date pickers, so onClick routes by view id and onDateSet routes by the check field.
 */
public class AssignValidityOfActiveUsers extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * spinner through spinner3 are plain text views acting as pickers for the four week timezone
     * ids, and their text is parsed as integers on upload. machList shows the chosen machine
     * number and selectMcNo its address, which is what the server calls receive.
     */
    TextView spinner,spinner1,spinner2,spinner3,machList,selectMcNo,assignCardNo,assignUserName;
    Button connectTaskBtn,blockBtn,uploadBtn;
    TextView startDate,endDate;
    /**
     * check records which date field opened the picker (true for start, false for end).
     * stausChecker becomes true only on a "Connected" reply and is checked before upload and
     * block.
     */
    boolean check,stausChecker;
    /**
     * The timezone ids offered by all four timezone pickers; the chosen string is written into the
     * tapped field's text.
     */
    String[] array = {"1", "2", "3", "4", "5","6","7","8"};
    Bundle bundle;
    /**
     * flag carries the user's current active state from the extras and decides which status the
     * block call sends. sendMachineType is the chosen machine's trimmed type and goes out with the
     * upload.
     */
    String userId,flag,sendMachineType , empIDD;
    /**
     * Filled by the machine list call: index 0 holds machine numbers, 1 addresses and 2 device
     * types, aligned by position so one dialog index selects from each. It stays null until that
     * call parses at least one entry.
     */
    List<List<String>> parentList;
    /**
     * Tinted green on a "Connected" reply and with status_tint on a "DisConnected" reply.
     */
    ImageView assignStatus;
    /**
     * Binds the views, starts loading the machine list when online, and copies the values passed
     * by the launching screen into the form.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_validity);
        // The card picker icon is hidden; the card number is filled from the extras, and onClick
        // has no case for that field, so tapping it does nothing.
        ImageView cardSpinnerImg = (ImageView) findViewById(R.id.cardSpinnerImg);
        cardSpinnerImg.setVisibility(View.INVISIBLE);
        assignCardNo = (TextView) findViewById(R.id.assignCardNo);
        selectMcNo = (TextView) findViewById(R.id.selectMcNo);
        machList = (TextView) findViewById(R.id.machList);
        assignStatus = (ImageView)findViewById(R.id.assignStatus);
        // The list task's onPostExecute runs on the main thread after onCreate returns, so the
        // views it writes to are bound by then even though the task starts before most lookups.
        // Offline, parentList stays null and the machine field only shows its empty-list toast.
        if(CommonMethod.isOnline(this)) {
            new TimeZoneMachineList().execute();
        }else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
        connectTaskBtn = (Button)findViewById(R.id.connectTaskBtn);
        blockBtn = (Button)findViewById(R.id.blockBtn);
        uploadBtn = (Button)findViewById(R.id.uploadBtn);
        startDate = (TextView) findViewById(R.id.startDateText);
        endDate = (TextView) findViewById(R.id.endDateText);
        assignUserName = (TextView)findViewById(R.id.assignUserName);
        assignCardNo.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        machList.setOnClickListener(this);
        spinner = (TextView)findViewById(R.id.weekZoneId);
        spinner.setOnClickListener(this);
        spinner1 = (TextView)findViewById(R.id.weekZoneId1);
        spinner1.setOnClickListener(this);
        spinner2 = (TextView)findViewById(R.id.weekZoneId2);
        spinner2.setOnClickListener(this);
        spinner3 = (TextView)findViewById(R.id.weekZoneId3);
        spinner3.setOnClickListener(this);
        // Each weekzone extra replaces its field's text only when present and non-empty, so the
        // layout's own text remains otherwise.
        bundle = getIntent().getExtras();
        if(bundle!=null){

            assignUserName.setText(bundle.getString("name"));
            assignCardNo.setText(bundle.getString("cardno"));
            startDate.setText(bundle.getString("valstart"));
            endDate.setText(bundle.getString("valend"));
            if (bundle.getString("weekzone") != null && !bundle.getString("weekzone").equals("")) {
                spinner.setText(bundle.getString("weekzone"));
            }
            userId = bundle.getString("userid");
            // flag is parsed as an integer by the block task; a missing or non-numeric value makes
            // that call fail and show the error toast.
            flag = bundle.getString("activeFlag");
            // empIDD is parsed as an integer for the upload's EmployeeID, so a missing value makes
            // the upload fail the same way.
            empIDD = bundle.getString("empID");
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
        // The label is fixed here; the status actually sent is decided from flag inside
        // BlockUnblockTask.
        blockBtn.setText("BLOCK");


    }

    /**
     * Uploads the form only when online and after a successful connect; otherwise it only shows a
     * toast.
     */
    public void saveToServer(View view){
        if(CommonMethod.isOnline(this)){
            if(stausChecker){
                new TimezoneUploadInDevice().execute();
            }else{
                Toast.makeText(this,"Please connect machine first!",Toast.LENGTH_SHORT).show();
                // stausChecker is already false in this branch, so this assignment leaves the
                // state unchanged.
                stausChecker = false;
            }

        }else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Starts the connect call for the address in selectMcNo. A machine number text of "0" counts
     * as no machine chosen; once the list loads, machList holds the first machine's number, so the
     * check passes unless that number is itself "0".
     */
    public void connectMachine(View view){
     if (CommonMethod.isOnline(this)){
         if(machList.getText().toString().equals("0")){
          Toast.makeText(this,"Select machine first",Toast.LENGTH_SHORT).show();
         }else {
             new MachineConnectTask().execute();
         }
     }  else {
     Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
           }
    }

    /**
     * Same gating as saveToServer, but sends the block or unblock request instead of the upload.
     */
    public void blockToUser(View view){
        if(CommonMethod.isOnline(this)){
            if(stausChecker){
                new BlockUnblockTask().execute();
            }else{
                Toast.makeText(this,"Please connect machine first!",Toast.LENGTH_SHORT).show();
                stausChecker = false;
            }

        }else {
            Toast.makeText(this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to the parent activity declared for this screen.
     */
    public  void toBackUserValidity(View view){
        NavUtils.navigateUpFromSameTask(this);
    }


    /**
     * Dispatches taps by view id; only the two date fields, the machine field and the four
     * timezone fields have cases, so any other registered view falls through with no effect.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.startDateText:
                // check must be set before the picker opens because onDateSet serves both date
                // fields and reads it to choose the target.
                check = true;
                // The picker opens on today's date each time, not on the date already shown in the
                // field.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        R.style.TimePickerTheme,this, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.endDateText:
                check = false;
                final Calendar c1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
                        R.style.TimePickerTheme,this, c1.get(Calendar.YEAR),
                        c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.show();
                break;
            // Builds a list dialog from parentList's machine numbers; before a list has loaded it
            // only shows a toast.
            case R.id.machList:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Machine");
                if(parentList !=null){
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_activated_1, parentList.get(0));
                    builder.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    // arg1 indexes all three parallel lists, so the number,
                                    // address and type shown come from the same position.
                                    machList.setText(parentList.get(0).get(arg1));
                                    selectMcNo.setText(parentList.get(1).get(arg1));
                                    // The type is trimmed before it is stored and compared, so
                                    // surrounding spaces in the server text do not change which
                                    // branch is taken.
                                    sendMachineType = parentList.get(2).get(arg1).trim();
                                    // The type decides how many timezone fields are usable: "S04
                                    // Controler" all four, "S02 Controler" the first two,
                                    // "Fingerprint Attendance" only the first, any other type
                                    // none. Enabled fields get the spinner2 background and
                                    // disabled ones disable_spinner.
                                    if(parentList.get(2).get(arg1).trim().equals("S04 Controler")){
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner2.setEnabled(true);
                                        spinner2.setClickable(true);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner3.setEnabled(true);
                                        spinner3.setClickable(true);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                    }else if(parentList.get(2).get(arg1).trim().equals("S02 Controler")){
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(true);
                                        spinner1.setClickable(true);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner2.setEnabled(false);
                                        spinner2.setText("0");
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setText("0");
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                    }else if(parentList.get(2).get(arg1).trim().equals("Fingerprint Attendance")){
                                        spinner.setEnabled(true);
                                        spinner.setClickable(true);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                    }else{
                                        spinner.setEnabled(false);
                                        spinner.setClickable(false);
                                        spinner.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner1.setEnabled(false);
                                        spinner1.setClickable(false);
                                        spinner1.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner2.setEnabled(false);
                                        spinner2.setClickable(false);
                                        spinner2.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                        spinner3.setEnabled(false);
                                        spinner3.setClickable(false);
                                        spinner3.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.disable_spinner));
                                    }
                                }
                            });

                    // The dialog is created before showing so its list view can be given a
                    // one-pixel #cccccc divider.
                    final AlertDialog ad = builder.create();
                    ListView lv = ad.getListView();
                    lv.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv.setDividerHeight(1);
                    ad.show();
                }else {
                Toast.makeText(this,"!Machine list is empty",Toast.LENGTH_SHORT).show();
               }
                break;
            // Each timezone field opens the same eight-entry list and writes the chosen id into
            // its own field; array is not reassigned anywhere here, so the else branches of these
            // cases do not run.
            case R.id.weekZoneId:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("Select Timezone");
                if(array!=null){
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_activated_1, array);
                    builder1.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    spinner.setText(array[arg1]);
                                }
                            });
                    final AlertDialog ad = builder1.create();
                    ListView lv1 = ad.getListView();
                    lv1.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv1.setDividerHeight(1);
                    ad.show();
                }else {
                    Toast.makeText(this,"!Machine list is empty",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.weekZoneId1:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Select Timezone");
                if(array!=null){
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AssignValidityOfActiveUsers.this,
                            android.R.layout.simple_list_item_activated_1, array);
                    builder2.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    spinner1.setText(array[arg1]);
                                }
                            });
                    final AlertDialog ad = builder2.create();
                    ListView lv2 = ad.getListView();
                    lv2.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv2.setDividerHeight(1);
                    ad.show();
                }else{
                    Toast.makeText(this,"!Timezone list is empty",Toast.LENGTH_SHORT).show();
                }

                break;
            // A disabled view does not deliver clicks, so this dialog and the next can only open
            // while the machine type has enabled their fields.
            case R.id.weekZoneId2:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("Select Timezone");
                if(array!=null){
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_activated_1, array);
                    builder3.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    spinner2.setText(array[arg1]);
                                }
                            });
                    final AlertDialog ad = builder3.create();
                    ListView lv3 = ad.getListView();
                    lv3.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv3.setDividerHeight(1);
                    ad.show();
                }else {
                    Toast.makeText(this,"!Timezone list is empty",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.weekZoneId3:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle("Select Timezone");
                if(array!=null){
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AssignValidityOfActiveUsers.this,
                            android.R.layout.simple_list_item_activated_1,array);
                    builder4.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    spinner3.setText(array[arg1]);
                                }
                            });
                    final AlertDialog ad = builder4.create();
                    ListView lv3 = ad.getListView();
                    lv3.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
                    lv3.setDividerHeight(1);
                    ad.show();
                }else{
                    Toast.makeText(this,"!Timezone list is empty",Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * The picker's month is zero-based and Calendar.set takes it that way, while the MM pattern
     * prints months one-based: month index 2, day 5 of year Y shows as 05/03/Y. The formatted text
     * is what the upload later sends.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        if(check){
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            startDate.setText(sdf.format(cal.getTime()));

        }else {
            Calendar calen = Calendar.getInstance();
            calen.set(year, month, day);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            endDate.setText(sdf1.format(calen.getTime()));
        }

    }


    /**
     * The default back handling runs first, then navigation up to the declared parent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);

    }
    /**
     * Sends the whole form to the TimeZone_UploadInDevice service. The endpoint is built on the
     * main thread in onPreExecute, while the field values are read from the views when
     * doInBackground runs.
     */
    private class TimezoneUploadInDevice extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host is the stored PREF_USER_IP value; with none saved the URL has an empty host
            // and the call fails into the catch block.
            url = "http://"+ CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "")+"/android.asmx?op=TimeZone_UploadInDevice";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Non-cancellable, so the form cannot be used while the request is in flight;
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                // The stored login and user names go out as the first two properties of every call
                // this class makes.
                String loginname = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_UploadInDevice";
                String method_name = "TimeZone_UploadInDevice";

                SoapObject request = new SoapObject("http://tempuri.org/", method_name);
                PropertyInfo ploginname = new PropertyInfo();
                ploginname.setName("loginname");
                ploginname.setValue(loginname);
                ploginname.setType(String.class);
                request.addProperty(ploginname);

                PropertyInfo pusername = new PropertyInfo();
                pusername.setName("username");
                pusername.setValue(username);
                pusername.setType(String.class);
                request.addProperty(pusername);

                PropertyInfo PpMachineSrno = new PropertyInfo();
                PpMachineSrno.setName("DeviceIp");
                PpMachineSrno.setValue(selectMcNo.getText().toString().trim());
                PpMachineSrno.setType(String.class);
                request.addProperty(PpMachineSrno);

                PropertyInfo Employeeid = new PropertyInfo();
                Employeeid.setName("EmployeeID");
                // parseInt throws for a missing or non-numeric empIDD or timezone text; the catch
                // turns that into a null result, which onPostExecute reports as an error, and no
                // request is sent.
                Employeeid.setValue(Integer.parseInt(empIDD));
                Employeeid.setType(Integer.class);
                request.addProperty(Employeeid);

                PropertyInfo WeekTimeZoneId1 = new PropertyInfo();
                WeekTimeZoneId1.setName("WeekTimeZoneId");
                // The four field texts go out as WeekTimeZoneId, WeekTimeZoneId2, WeekTimeZoneId3
                // and WeekTimeZoneId4 in field order; after an S02 machine is picked the last two
                // are 0.
                WeekTimeZoneId1.setValue(Integer.parseInt(spinner.getText().toString().trim()));
                WeekTimeZoneId1.setType(Integer.class);
                request.addProperty(WeekTimeZoneId1);

                PropertyInfo WeekTimeZoneId2 = new PropertyInfo();
                WeekTimeZoneId2.setName("WeekTimeZoneId2");
                WeekTimeZoneId2.setValue(Integer.parseInt(spinner1.getText().toString().trim()));
                WeekTimeZoneId2.setType(Integer.class);
                request.addProperty(WeekTimeZoneId2);

                PropertyInfo WeekTimeZoneId3 = new PropertyInfo();
                WeekTimeZoneId3.setName("WeekTimeZoneId3");
                WeekTimeZoneId3.setValue(Integer.parseInt(spinner2.getText().toString().trim()));
                WeekTimeZoneId3.setType(Integer.class);
                request.addProperty(WeekTimeZoneId3);

                PropertyInfo WeekTimeZoneId4 = new PropertyInfo();
                WeekTimeZoneId4.setName("WeekTimeZoneId4");
                WeekTimeZoneId4.setValue(Integer.parseInt(spinner3.getText().toString().trim()));
                WeekTimeZoneId4.setType(Integer.class);
                request.addProperty(WeekTimeZoneId4);

                PropertyInfo ValidityStart = new PropertyInfo();
                ValidityStart.setName("ValidityStart");
                // Dates are sent exactly as displayed: dd/MM/yyyy when set through the picker,
                // otherwise whatever text the extras supplied.
                ValidityStart.setValue(startDate.getText().toString());
                ValidityStart.setType(String.class);
                request.addProperty(ValidityStart);

                PropertyInfo ValidityEnd = new PropertyInfo();
                ValidityEnd.setName("ValidityEnd");
                ValidityEnd.setValue(endDate.getText().toString());
                ValidityEnd.setType(String.class);
                request.addProperty(ValidityEnd);

                PropertyInfo DeviceType = new PropertyInfo();
                DeviceType.setName("DeviceType");
                // sendMachineType stays null until the machine list loads or a machine is picked
                // in the dialog.
                DeviceType.setValue(sendMachineType);
                DeviceType.setType(String.class);
                request.addProperty(DeviceType);

                Log.i("apiresultprintresponse", String.valueOf(request));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the body the way a .NET web service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A reply that is not a complex object makes this cast throw, which also ends in
                // the catch and a null result.
                SoapObject response = (SoapObject) envelope.getResponse();

                return response;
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
                // Success is recognised only by the exact first property text "Upload in Device
                // Done"; any other text gets the generic error toast.
                if(result.getProperty(0).toString().equals("Upload in Device Done")){
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Upload in Device Done",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Error please try again later!",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(AssignValidityOfActiveUsers.this,"Error please try again later!",Toast.LENGTH_SHORT).show();
            }
            pDialog.cancel();
        }
    }

    /**
     * Toggles the user's block state on the chosen machine through TimeZone_UserBlock; like the
     * upload, it runs only after a successful connect.
     */
    private class BlockUnblockTask extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://"+ CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "")+"/android.asmx?op=TimeZone_UserBlock";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_UserBlock";
                String method_name = "TimeZone_UserBlock";

                SoapObject request = new SoapObject("http://tempuri.org/", method_name);
                PropertyInfo ploginname = new PropertyInfo();
                ploginname.setName("loginname");
                ploginname.setValue(loginname);
                ploginname.setType(String.class);
                request.addProperty(ploginname);

                PropertyInfo pusername = new PropertyInfo();
                pusername.setName("username");
                pusername.setValue(username);
                pusername.setType(String.class);
                request.addProperty(pusername);

                PropertyInfo PpMachineSrno = new PropertyInfo();
                // Unlike the upload, the address goes out under DeviceSrno, and the user is
                // identified by the card number rather than empIDD.
                PpMachineSrno.setName("DeviceSrno");
                PpMachineSrno.setValue(selectMcNo.getText().toString().trim());
                PpMachineSrno.setType(String.class);
                request.addProperty(PpMachineSrno);

                PropertyInfo Employeeid = new PropertyInfo();
                Employeeid.setName("userid");
                // The card number must be numeric; otherwise parseInt throws and the call ends as
                // an error with no request sent.
                Employeeid.setValue(Integer.parseInt(assignCardNo.getText().toString().trim()));
                Employeeid.setType(Integer.class);
                request.addProperty(Employeeid);

                PropertyInfo Status = new PropertyInfo();
                Status.setName("Status");
                // Status is the inverse of flag: "0" sends 1 and "1" sends 0. Any other number
                // leaves the value unset, and a missing flag throws and ends as an error.
                int ckeckFlag = Integer.parseInt(flag);
                if(ckeckFlag ==0){
                    Status.setValue(1);
                    System.out.print("ifcomeherehhh"+ckeckFlag);
                }else if (ckeckFlag == 1){
                    System.out.print("ifcomeherehhh"+ckeckFlag);
                    Status.setValue(0);
                }
                Status.setType(Integer.class);
                request.addProperty(Status);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Log.i("apiresult", ploginname + " , " + username + " , " + selectMcNo.getText().toString().trim() + " , " + assignCardNo.getText().toString().trim());
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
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
                // Only the exact text "ProcessComplete" counts as success.
                if(result.getProperty(0).toString().equals("ProcessComplete")){
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Process Complete",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Error please try again later!",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(AssignValidityOfActiveUsers.this,"Error please try again later!",Toast.LENGTH_SHORT).show();
            }
            pDialog.cancel();
        }
    }


    /**
     * Asks the server whether the chosen machine is reachable through TimeZone_Connect and, from
     * the answer, sets stausChecker and switches the upload and block buttons between their usable
     * and unusable looks.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://"+ CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "")+"/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZone_Connect";
                String method_name = "TimeZone_Connect";

                SoapObject request = new SoapObject("http://tempuri.org/", method_name);
                PropertyInfo ploginname = new PropertyInfo();
                ploginname.setName("loginname");
                ploginname.setValue(loginname);
                ploginname.setType(String.class);
                request.addProperty(ploginname);

                PropertyInfo pusername = new PropertyInfo();
                pusername.setName("username");
                pusername.setValue(username);
                pusername.setType(String.class);
                request.addProperty(pusername);

                PropertyInfo PpMachineSrno = new PropertyInfo();
                PpMachineSrno.setName("DeveiceIp");
                // The address is the one picked in the machine dialog, or the first machine's
                // address preselected when the list loaded.
                PpMachineSrno.setValue(selectMcNo.getText().toString().trim());
                PpMachineSrno.setType(String.class);
                request.addProperty(PpMachineSrno);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();

                return response;
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
             // The dialog is closed before the reply is inspected, so it also closes on a null
             // reply, which changes nothing else: stausChecker, the button states and the tint
             // keep their previous values.
             pDialog.cancel();

            // The first property is checked for null before toString is called on it.
            if (result != null && (result.getProperty(0) !=null)) {
                // "Connected" makes both buttons clickable and sets stausChecker, which
                // saveToServer and blockToUser read before starting their tasks.
                if(result.getProperty(0).toString().equals("Connected")){
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.save_validity));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.save_validity));
                    blockBtn.setClickable(true);
                    uploadBtn.setClickable(true);
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Connected!",Toast.LENGTH_SHORT).show();
                    stausChecker = true;
                }else if (result.getProperty(0).toString().equals("DisConnected")){
                    stausChecker = false;
                    Toast.makeText(AssignValidityOfActiveUsers.this,"Selected device is disconnected!",Toast.LENGTH_SHORT).show();
                    assignStatus.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.status_tint));
                    uploadBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                    blockBtn.setBackground(ContextCompat.getDrawable(AssignValidityOfActiveUsers.this, R.drawable.spinner2));
                    blockBtn.setClickable(false);
                    uploadBtn.setClickable(false);
                }
            }
        }
    }
    /**
     * Loads the machine list through TimeZoneMachine_Get. The reply is one string holding XML,
     * which onPostExecute parses into parentList and uses to preselect the first machine.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://"+ CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_IP, "")+"/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(AssignValidityOfActiveUsers.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(AssignValidityOfActiveUsers.this, Constants.PREF_USER_NAME, "");

                String SOAP_ACTION = "http://tempuri.org/TimeZoneMachine_Get";
                String method_name = "TimeZoneMachine_Get";

                SoapObject request = new SoapObject("http://tempuri.org/", method_name);
                PropertyInfo ploginname = new PropertyInfo();
                ploginname.setName("loginname");
                ploginname.setValue(loginname);
                ploginname.setType(String.class);
                request.addProperty(ploginname);

                PropertyInfo pusername = new PropertyInfo();
                pusername.setName("username");
                pusername.setValue(username);
                pusername.setType(String.class);
                request.addProperty(pusername);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The list arrives as a single primitive value; a reply of any other shape makes
                // the cast throw and the task return null.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                return response.toString();
            } catch (Exception e) {
                // Unlike the other tasks, this failure is not logged; onPostExecute shows the
                // generic error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
            Log.i("apiresult", String.valueOf(result));
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            pDialog.dismiss();

            if (result != null) {
                try {
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // Entity references in the server text are not expanded while parsing.
                    documentBuilderFactory.setExpandEntityReferences(false);
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    InputSource inSource = new InputSource();
                    inSource.setCharacterStream(new StringReader(result));
                    Document doc = documentBuilder.parse(inSource);
                    // Each "sharad" element is one machine; if there are none, the no-data toast
                    // shows and parentList keeps its previous value, which is null on the first
                    // load.
                    NodeList nodeList = doc.getElementsByTagName("sharad");
                    if (nodeList.getLength() == 0) {
                        Toast.makeText(AssignValidityOfActiveUsers.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else{
                        // machNoList gets one entry per element, so with at least one element its
                        // get(0) below has an item.
                        parentList = new ArrayList<List<String>>();
                        List<String> machNoList = new ArrayList<String>();
                        List<String> mcNoList = new ArrayList<String>();
                        List<String> mcTypeList = new ArrayList<String>();
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Element e = (Element) nodeList.item(i);
                            // A missing child element reads as "" through the helper below.
                            String machNO = getCharacterDataFromElement((Element) e.getElementsByTagName("Machineno").item(0));
                            machNoList.add(machNO);
                            String machtype = getCharacterDataFromElement((Element) e.getElementsByTagName("MachineIp").item(0));
                            // MachineIp holds "address/device type"
                            if(machtype.contains("/")){
                                String mcnoType[] = machtype.split("/");
                                if(mcnoType.length>1){
                                    mcNoList.add(mcnoType[0]);
                                    mcTypeList.add(mcnoType[1]);
                                }else if (mcnoType.length ==1){
                                    mcNoList.add(mcnoType[0]);
                                    mcTypeList.add("Select Device");
                                }
                            }else {
                                mcNoList.add(machtype);
                                mcTypeList.add("Select Device");
                            }
                        }
                        parentList.add(machNoList);
                        parentList.add(mcNoList);
                        parentList.add(mcTypeList);
                        // The first machine is preselected so connect can be tried without opening
                        // the dialog; the timezone fields' enabled states are set only when a
                        // machine is picked in the dialog, not here.
                        machList.setText(machNoList.get(0));
                        selectMcNo.setText(mcNoList.get(0));
                        sendMachineType = mcTypeList.get(0).trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(AssignValidityOfActiveUsers.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Returns the first text child of the element, or "" if there is none.
    public static String getCharacterDataFromElement(Element e) {
        // A null element covers tags that were absent, since item(0) on an empty NodeList returns
        // null.
        if (e != null && e.hasChildNodes()) {
            // Element, comment and CDATA children are other node types and are skipped while
            // searching.
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    // Only the first text child is returned, so text split by another node is cut
                    // there: "ab<!--x-->cd" yields "ab".
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }
}
