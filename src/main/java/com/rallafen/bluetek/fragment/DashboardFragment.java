/*
 * Admin dashboard screen. It inflates its layout, turns each tile into a shortcut to another
 * activity, and then checks the stored account status. If the account is marked expired, a dialog
 * that cannot be dismissed wipes the saved credentials and leaves the app. Otherwise an AsyncTask
 * calls the AttendanceCount SOAP method and fills four counters, and a Handler on the main thread
 * polls GetNotification once a minute and turns each returned message into a system notification.
 * All credentials and the server address come from preferences through CommonMethod, and the
 * counter views must exist before the count task finishes.
 */
package com.rallafen.bluetek.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.DeviceManagement.DataManagementOption;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminPunchAttendenceActivity;
import com.rallafen.bluetek.dashboard.admin.AdminReportActivity;
import com.rallafen.bluetek.dashboard.admin.DailyAttendenceActivity;
import com.rallafen.bluetek.dashboard.admin.Employee_DetailsActivity;
import com.rallafen.bluetek.dashboard.admin.LateArrivalDailyAttendenceActivity;
import com.rallafen.bluetek.dashboard.admin.LeaveManagementActivity;
import com.rallafen.bluetek.dashboard.admin.NotisficationActivity;
import com.rallafen.bluetek.dashboard_access_control.AdminAccessControl;
import com.rallafen.bluetek.masters.MasterActivity;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.support.SupportActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as the click listener for every tile, so one switch on the view id routes each tap.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * XML namespace for both SOAP requests built here, AttendanceCount and GetNotification.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint for the AttendanceCount call, built from the stored server IP preference. It stays
     * empty until checkAccountStatus or checkInternet assigns it, and
     * AttendanceCount.doInBackground reads it.
     */
    public String URL = "";

    /**
     * Sent as the SOAPAction header. It pairs with the method name below, which names the request
     * element.
     */
    private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
    private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";

    View view;
    private LinearLayout llMaster, llData, llReport, llLeave, llAttendence, llLogout, llGpsTracker;
    private RelativeLayout llemployee, llpresent, llabsent, llLate;
    private Context mContext;
    private TextView tvEmployee, tvPrasent, tvAbsent, tvLate;
    /**
     * Holds the most recent count task. Each checkInternet call replaces it with a new instance,
     * because an AsyncTask can run only once.
     */
    AttendanceCount mAttendanceCount;
    private ImageView setting;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute, or in onDestroyView if the view goes
     * away first.
     */
    private ProgressDialog pDialog;
    /**
     * Written on the task's worker thread and returned to onPostExecute. A failed call leaves
     * whatever value was there before, or null on the first run.
     */
    private String results;
    /**
     * Parsed AttendanceCount reply. If a call fails before the assignment, the prior reply stays
     * in place and onPostExecute shows those counts again.
     */
    private SoapObject response;

    /**
     * Overwritten on every tap of a count tile, then used to build the date string passed on.
     */
    int day;
    int month;
    int year;
    private TextView loginas;

    /**
     * Last GetNotification reply. Property 0 holds the message count and the messages follow it.
     */
    private SoapObject response1;
    /**
     * Created only on the non-expired path of checkAccountStatus, so it can be null here;
     * onDestroyView checks for that.
     */
    private Handler handler;

    final Context context = getActivity();

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        mContext = getActivity();

        // Must run before checkAccountStatus, because the count task's onPostExecute writes into
        // the TextViews looked up here.
        getViewID();
        checkAccountStatus();
        return view;
    }

    /**
     * Looks up every tile and counter in the inflated view, sets the header from preferences, and
     * registers this fragment as the listener for all of them.
     */
    private void getViewID() {

        llMaster = (LinearLayout) view.findViewById(R.id.fl_master);
        llData = (LinearLayout) view.findViewById(R.id.fl_data_mangmt);
        llReport = (LinearLayout) view.findViewById(R.id.fl_report);
        llLeave = (LinearLayout) view.findViewById(R.id.fl_leave);
        llAttendence = (LinearLayout) view.findViewById(R.id.fl_punch);
        llLogout = (LinearLayout) view.findViewById(R.id.fl_logout);
        llGpsTracker = (LinearLayout) view.findViewById(R.id.ll_gps_tracker);
        tvEmployee = (TextView) view.findViewById(R.id.tv_employee_count);
        tvPrasent = (TextView) view.findViewById(R.id.tv_prasent);
        tvAbsent = (TextView) view.findViewById(R.id.tv_absent);
        tvLate = (TextView) view.findViewById(R.id.tv_late);
        llemployee = (RelativeLayout) view.findViewById(R.id.ll_employee);
        llpresent = (RelativeLayout) view.findViewById(R.id.ll_present);
        llabsent = (RelativeLayout) view.findViewById(R.id.ll_absent);
        llLate = (RelativeLayout) view.findViewById(R.id.ll_Late);
        setting = (ImageView) view.findViewById(R.id.iv_profile);
        LinearLayout access_control = (LinearLayout) view.findViewById(R.id.ll_access_control);
        access_control.setOnClickListener(this);

        loginas = (TextView) view.findViewById(R.id.tv_username);
        // Shows the stored user name; the default is empty. "Admin" appears only if the preference
        // lookup throws.
        try {
            String loginnamerec = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            loginas.setText(loginnamerec);
        } catch (Exception e) {
            e.printStackTrace();
            loginas.setText("Admin");
        }

        try {
            String usermanual = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_MANUAL, "");
            Log.i("ManualRights ::::", usermanual);
            // A PREF_USER_MANUAL value of "0", in any case, hides the manual punch tile. Any other
            // value, including the empty default, shows it.
            if (usermanual.equalsIgnoreCase("0")) {
                llAttendence.setVisibility(View.GONE);
            } else {
                llAttendence.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llAttendence.setVisibility(View.VISIBLE);
        }

        try {
            loginas.setAllCaps(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every listener is this fragment, so a new tile also needs a case in onClick.
        llMaster.setOnClickListener(this);
        llData.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llAttendence.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        llemployee.setOnClickListener(this);
        llpresent.setOnClickListener(this);
        llabsent.setOnClickListener(this);
        llLate.setOnClickListener(this);
        setting.setOnClickListener(this);
        llGpsTracker.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // Most cases open an activity with CLEAR_TOP, so an instance already on the back stack is
        // brought forward instead of stacking a duplicate.
        switch (v.getId()) {
            case R.id.fl_master:
                Intent intent = new Intent(mContext, MasterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.fl_data_mangmt:

                // Data management and manual punch only open when online; the other tiles open
                // whether or not there is a connection.
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent2 = new Intent(mContext, DataManagementOption.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fl_report:
                Intent intent4 = new Intent(mContext, AdminReportActivity.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent4);
                break;
            case R.id.fl_leave:
                Intent intent5 = new Intent(mContext, LeaveManagementActivity.class);
                intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent5);
                break;
            case R.id.fl_punch:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intentPunch = new Intent(mContext, AdminPunchAttendenceActivity.class);
                    intentPunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentPunch);
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fl_logout:
                // Logout clears six preferences by writing empty strings, the same set the expiry
                // dialog clears, then opens the login screen and ends the process.
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");

                Intent intentlogin = new Intent(mContext, LoginActivity.class);
                intentlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentlogin);
                android.os.Process.killProcess(android.os.Process.myPid());
                getActivity().finish();
                break;

            case R.id.ll_employee:
                GregorianCalendar gc = new GregorianCalendar();

                // Calendar.MONTH counts from zero, so one is added. Day 5 with month index 2 gives
                // "5/3/" followed by the year, with no zero padding.
                day = gc.get(Calendar.DAY_OF_MONTH);
                month = gc.get(Calendar.MONTH);
                year = gc.get(Calendar.YEAR);
                String date = day + "/" + (month + 1) + "/" + year;
                Intent intent21 = new Intent(mContext, Employee_DetailsActivity.class);
                // The date goes both into the extra and into the "date_Daily" preference. The
                // "value" extra tells the target screen which tile opened it: 4 for employees, 0
                // present, 1 absent, 3 late.
                intent21.putExtra("date", date);
                CommonMethod.setPrefsData(getContext(), "date_Daily", date);
                intent21.putExtra("value", "4");
                startActivity(intent21);
                break;

            case R.id.ll_present:
                GregorianCalendar gc1 = new GregorianCalendar();

                day = gc1.get(Calendar.DAY_OF_MONTH);
                month = gc1.get(Calendar.MONTH);
                year = gc1.get(Calendar.YEAR);
                String date1 = day + "/" + (month + 1) + "/" + year;
                // Present and absent both open DailyAttendenceActivity. They differ only in the
                // "value" code and in the extra key, "date1" here and "date2" below.
                Intent intent1 = new Intent(mContext, DailyAttendenceActivity.class);
                intent1.putExtra("date1", date1);
                CommonMethod.setPrefsData(getActivity(), "date_Daily", date1);
                intent1.putExtra("value", "0");
                startActivity(intent1);
                break;

            case R.id.ll_absent:
                GregorianCalendar gc2 = new GregorianCalendar();

                day = gc2.get(Calendar.DAY_OF_MONTH);
                month = gc2.get(Calendar.MONTH);
                year = gc2.get(Calendar.YEAR);
                String date2 = day + "/" + (month + 1) + "/" + year;
                Intent intentAbsent = new Intent(mContext, DailyAttendenceActivity.class);
                intentAbsent.putExtra("date2", date2);
                CommonMethod.setPrefsData(getContext(), "date_Daily", date2);
                intentAbsent.putExtra("value", "1");
                startActivity(intentAbsent);
                break;

            // The profile icon opens the popup menu built in setting().
            case R.id.iv_profile:
                setting();
                break;

            case R.id.ll_Late:
                GregorianCalendar gc3 = new GregorianCalendar();

                day = gc3.get(Calendar.DAY_OF_MONTH);
                month = gc3.get(Calendar.MONTH);
                year = gc3.get(Calendar.YEAR);
                String date3 = day + "/" + (month + 1) + "/" + year;
                // Late arrivals use their own activity, with the date under the "date3" key and
                // value code "3".
                Intent intent3 = new Intent(mContext, LateArrivalDailyAttendenceActivity.class);
                intent3.putExtra("date3", date3);
                CommonMethod.setPrefsData(getContext(), "date_Daily", date3);
                intent3.putExtra("value", "3");
                startActivity(intent3);
                break;

            case R.id.ll_gps_tracker:

                Intent intentgpstrack = new Intent(mContext, GpsTrackerOption.class);

                intentgpstrack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentgpstrack);
                break;

            case R.id.ll_access_control:

                // Started without CLEAR_TOP, unlike the other tiles.
                startActivity(new Intent(mContext, AdminAccessControl.class));
                break;

            default:
                break;
        }
    }

    /*........................Start Check Account Status.........................*/
    private void checkAccountStatus() {

        // An account status of "1" takes the expired branch. Any other value, including the empty
        // default, loads the counts and starts notification polling.
        if (CommonMethod.getPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "").equals("1")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Realtime Account Expired !");
            // setCancelable(false) forces a choice between the two buttons. Both buttons clear the
            // same six credential preferences before leaving the app.
            builder.setMessage("Realtime account subscription expired ! For more details contact your sales person or visit website")
                    .setCancelable(false)
                    .setPositiveButton("Go to website", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");

                            // An ACTION_VIEW intent with an http Uri is handled by a browser,
                            // which opens the fixed page before the process ends.
                            Intent webpage = new Intent(Intent.ACTION_VIEW);
                            webpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            webpage.setData(Uri.parse("http://203.0.113.10/"));
                            startActivity(webpage);

                            android.os.Process.killProcess(android.os.Process.myPid());
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Same credential wipe as the positive button, but this one returns to
                            // the login screen instead of the website.
                            CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");

                            Intent intentlogin = new Intent(mContext, LoginActivity.class);
                            intentlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentlogin);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            getActivity().finish();
                        }
                    });
            builder.setIcon(R.mipmap.ic_launcher);
            builder.create().show();

        } else {

            // Starts the count request. checkInternet builds the same URL itself before starting
            // the task.
            checkInternet();

            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=AttendanceCount";
            // poll for notifications every minute, starting after two minutes
            handler = new Handler();
            // Each run reposts itself 60000 ms after it finishes, so a slow notification call
            // pushes the next one back. The chain only stops when the handler's callbacks are
            // removed.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable runs on the main thread's looper, so the thread policy is
                    // relaxed before shownotification makes its network call.
                    strictMode();
                    // An empty stored mobile number makes shownotification return without doing
                    // anything.
                    String MobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");
                    shownotification(MobileNo);
                    handler.postDelayed(this, 60000);
                }
            };
            handler.postDelayed(runnable, 120000);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks stops the notification chain, and dismissing the dialog keeps it
        // from outliving its window.
        super.onDestroyView();
        // the poll starts again with the view (onCreateView)
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (pDialog != null) pDialog.dismiss();
    }

    /**
     * Refreshes the endpoint from the stored IP and starts a new count task when online. Otherwise
     * it only shows a toast and the counters keep their layout values.
     */
    private void checkInternet() {

        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=AttendanceCount";
        if (CommonMethod.isOnline(mContext)) {
            mAttendanceCount = new AttendanceCount();
            mAttendanceCount.execute("");
        } else {
            Toast.makeText(mContext, getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the four dashboard counts. A blocking dialog shows in onPreExecute, the SOAP call runs
     * off the main thread, and onPostExecute writes the results into the counter views.
     */
    @SuppressLint("InlinedApi")
    class AttendanceCount extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");

                // When all three stored credentials are empty, it opens the login screen but still
                // goes on to send the request with those empty values.
                if ("".equals(loginname) && "".equals(username) && "".equals(password)) {
                    CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");

                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivity(i);

                }

                // The request carries three string parameters named loginname, username and pwd,
                // which must match the service's parameter names.
                SoapObject soapReq = new SoapObject(NAMESPACE, USER_DAILY_ATENDENCE_METHOD_NAME);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginname);
                pi.setType(String.class);
                soapReq.addProperty(pi);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(username);
                pi2.setType(String.class);
                soapReq.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("pwd");
                pi3.setValue(password);
                pi3.setType(String.class);
                soapReq.addProperty(pi3);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.setOutputSoapObject(soapReq);
                // ksoap2's dotNet flag makes the serialized parameters match what ASMX-style
                // services expect.
                soapEnvelope.dotNet = true;

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                // Keeps the raw request and response dumps on the transport object.
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                // A reply that is not a SoapObject, or a fault, throws here and is caught below,
                // so response keeps its earlier value.
                response = (SoapObject) soapEnvelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the first call failed; onPostExecute relies on the response field rather
            // than this string.
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // Dismissed before parsing so a malformed reply cannot leave the screen blocked.
            pDialog.dismiss();
            System.out.println("RESULTS..... " + results);

            try {

                // The reply is read by position: 0 present, 1 absent, 2 total employees, 3 late.
                // All four are read before any view is set, so a short reply throws and leaves
                // every counter unchanged.
                if (response != null) {
                    String present = response.getProperty(0).toString();
                    String absent = response.getProperty(1).toString();
                    String employee = response.getProperty(2).toString();
                    String late = response.getProperty(3).toString();

                    System.out.println("Prasent " + present + "absent" + absent + "Employee" + employee);

                    tvPrasent.setText(present);
                    tvAbsent.setText(absent);
                    tvEmployee.setText(employee);
                    tvLate.setText(late);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread from the polling runnable. It fetches pending messages for this user
     * and mobile number and posts each one as a system notification.
     */
    private void shownotification(String MobileNo) {

        // Needs a mobile number longer than nine characters, so the empty default and short
        // numbers skip the call entirely.
        if (MobileNo.length() > 9) {

            NotificationManager notificationManager = (NotificationManager)
                    getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            int icon = R.mipmap.ic_launcher;
            CharSequence tickerText = "MyApplication";
            long when = System.currentTimeMillis();

            Notification notification = new Notification(icon, tickerText, when);

            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_LIGHTS;

            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            // This local URL shadows the field, so the AttendanceCount endpoint is left unchanged.
            String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetNotification";

            try {

                strictMode();
                String loginname_rec = CommonMethod.getPrefsData(getContext(), Constants.PREF_LOGIN_NAME, "");
                String username_rec = CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_NAME, "");

                // The GetNotification request sends loginname, username and Mobileno, the last
                // taken from the argument rather than read from preferences again.
                SoapObject soapReq = new SoapObject(NAMESPACE, "GetNotification");

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginname_rec);
                pi.setType(String.class);
                soapReq.addProperty(pi);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("username");
                pi3.setValue(username_rec);
                pi3.setType(String.class);
                soapReq.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("Mobileno");
                pi4.setValue(MobileNo);
                pi4.setType(String.class);
                soapReq.addProperty(pi4);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(soapReq);

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                // The action string is passed directly here, unlike the AttendanceCount call,
                // which uses a field.
                httpTransport.call("http://tempuri.org/GetNotification", soapEnvelope);

                try {

                    response1 = (SoapObject) soapEnvelope.getResponse();

                    System.out.println("My String" + response1.getProperty(0).toString());

                    // Property 0 is the message count as text. The text is checked against "0",
                    // and its parsed value bounds the loop.
                    String countText = response1.getProperty(0).toString();
                    // A non-numeric count throws NumberFormatException, which the inner catch
                    // logs, so no messages are processed.
                    int count = Integer.parseInt(response1.getProperty(0).toString());

                    if (!countText.equalsIgnoreCase("0")) {

                        for (int index = 0; index <= count; index++) {
                            // Each message is appended to CommonMethod's shared list and its
                            // counter is incremented, whether or not a notification is shown for
                            // it.
                            CommonMethod.notificationMessages.add(response1.getProperty(index + 1).toString());
                            CommonMethod.icount++;
                            String message = response1.getProperty(index + 1).toString();
                            System.out.println("i nnnnnn" + message);

                            // Notifications are only built on Honeycomb and later, where
                            // Notification.Builder exists. Earlier versions still store the
                            // messages.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                Intent intent = new Intent(mContext, NotisficationActivity.class);
                                // A request code taken from the current time in milliseconds, cast
                                // to int, usually makes each PendingIntent distinct.
                                PendingIntent pIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, 0);
                                Notification n = new Notification.Builder(mContext)
                                        .setContentTitle("Realtime Attendance Alert Message !")
                                        .setContentText("Message : " + message)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentIntent(pIntent)
                                        .setAutoCancel(true).build();

                                NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                // Every notification uses id 0, so each new one replaces the
                                // previous one and only the last message stays visible in the
                                // shade.
                                manager.notify(0, n);
                            }
                        }
                    } else {
                        Log.i("OUT ARRAY INDEX", "I m here");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("MY ERROR TAG:", "eee");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits everything, including
     * network access.
     */
    private void strictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Shows the popup menu anchored to the profile icon. Only item4 has an action, opening
     * support, but every item click returns true as handled.
     */
    private void setting() {
        PopupMenu popup = new PopupMenu(mContext, setting);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.item4:

                        Intent i = new Intent(mContext, SupportActivity.class);
                        startActivity(i);
                        break;
                }
                return true;
            }
        });

        popup.show();
    }
}
