/*
 * Admin home screen that shows today's employee, present, absent and late counts, sends tile and
 * menu taps to other screens, and polls a server for alert messages. onCreate binds the views
 * through getViewID and then calls checkAccountStatus. When the stored account status is "1", that
 * method blocks the screen with an expiry dialog. Otherwise it starts the AttendanceCount task and
 * a repeating Handler poll that calls shownotification. Both requests are SOAP 1.1 calls built
 * from login values kept in shared preferences, sent to a host that is also read from preferences.
 * The count task fills the shared response field that its onPostExecute reads, and onDestroy stops
 * the poll and dismisses the shared progress dialog.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.DeviceManagement.DataManagementOption;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.user.Change_passwordActivity;
import com.rallafen.bluetek.dashboard_access_control.AdminAccessControl;
import com.rallafen.bluetek.masters.MasterActivity;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.support.SupportActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminBoardActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout llMaster, llData, llReport,llLeave,llAttendence,ll_change_password,llGpsTracker;
	BottomNavigationView navigation;
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
	private RelativeLayout llemployee, llpresent, llabsent, llLate;
	private TextView tvEmployee, tvPrasent, tvAbsent, tvLate;
	private TextView loginas;
	/**
	 * Holds the most recent count task. checkInternet creates a new one on each refresh because an
	 * AsyncTask instance can be executed only once.
	 */
	private AttendanceCount mAttendanceCount;
	/**
	 * Shared between the count task, which shows and dismisses it, and onDestroy, which dismisses
	 * it if the activity goes away first.
	 */
	private ProgressDialog pDialog;
	/**
	 * Filled by the background count call and read in onPostExecute. After a failed call it keeps
	 * whatever an earlier call stored, which is null at first.
	 */
	private String results;
	/**
	 * response holds the last count reply and response1 the last notification reply.
	 */
	private SoapObject response, response1;
	/**
	 * Created in checkAccountStatus on the main thread, so the polling runnable it posts also runs
	 * on the main thread.
	 */
	private Handler handler;
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Count endpoint, rebuilt from the stored host preference each time checkInternet runs, so a
	 * changed host takes effect on the next refresh.
	 */
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
	private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";

	private ImageView setting;
	final Context context = this;
	/**
	 * The listener is built in the constructor so it exists before getViewID attaches it. It reads
	 * mContext only when an item is tapped, after onCreate has set it.
	 */
	public AdminBoardActivity(){
		mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				switch (item.getItemId()) {
					case R.id.navigation_home:

						// Home is the current screen, so the tap is consumed and nothing else
						// happens.
						return true;
					case R.id.navigation_help:
						Intent i = new Intent(AdminBoardActivity.this,SupportActivity.class);
						startActivity(i);
						return true;
					case R.id.navigation_logout:
						Toast.makeText(getApplicationContext(), "Log out ", Toast.LENGTH_SHORT).show();

			// Logout empties the six stored login and account values, so the next launch finds no
			// saved session. It then opens the login screen and ends the process.
			CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS,
					"");
						CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME,
								"");
						CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME,
								"");
						CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD,
								"");
						CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE,
								"");
						CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL,
								"");
						Intent intentlogin = new Intent(mContext,
								LoginActivity.class);
						intentlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentlogin);
						android.os.Process.killProcess(android.os.Process.myPid());
						finish();
						return true;
				}
				// Returning false for an unknown item id tells the bottom bar not to mark that
				// item as selected.
				return false;
			}
		};
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_board);
		// mContext must be set before getViewID and checkAccountStatus run, because both read
		// preferences through it.
		mContext = this;
		getViewID();
		checkAccountStatus();
	}

	private void getViewID() {
		llMaster = (LinearLayout) findViewById(R.id.fl_master);
		llData = (LinearLayout) findViewById(R.id.fl_data_mangmt);
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		ll_change_password=(LinearLayout)findViewById(R.id.fl_change_password);
		llGpsTracker = (LinearLayout) findViewById(R.id.ll_gps_tracker);
		tvEmployee = (TextView) findViewById(R.id.tv_employee_count);
		tvPrasent = (TextView) findViewById(R.id.tv_prasent);
		tvAbsent = (TextView) findViewById(R.id.tv_absent);
		tvLate = (TextView) findViewById(R.id.tv_late);
		llemployee = (RelativeLayout) findViewById(R.id.ll_employee);
		llpresent = (RelativeLayout) findViewById(R.id.ll_present);
		llabsent = (RelativeLayout) findViewById(R.id.ll_absent);
		llLate = (RelativeLayout) findViewById(R.id.ll_Late);
		setting=(ImageView) findViewById(R.id.iv_profile);
		navigation = (BottomNavigationView)findViewById(R.id.bottom_navigation);
		navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

		LinearLayout ll_access_control=(LinearLayout)findViewById(R.id.ll_access_control);
		ll_access_control.setOnClickListener(this);

		//App login status admin,normal user from prefs
		loginas = (TextView) findViewById(R.id.tv_username);
		// The stored user name is shown here. "Admin" is used only if reading the preference
		// throws.
		try {
			String name = CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_NAME, "");
			loginas.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
			loginas.setText("Admin");
		}

		try {
			String ManualRights = CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_MANUAL, "");

			Log.i("ManualRights ::::", ManualRights);
			// A stored manual-rights value of "0" hides the manual punch tile. Any other value,
			// including an empty one, keeps the tile visible, and so does a read failure.
			if (ManualRights.equalsIgnoreCase("0")) {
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

		llMaster.setOnClickListener(this);
		llData.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		ll_change_password.setOnClickListener(this);
		llemployee.setOnClickListener(this);
		llpresent.setOnClickListener(this);
		llabsent.setOnClickListener(this);
		llLate.setOnClickListener(this);

		setting.setOnClickListener(this);
		llGpsTracker.setOnClickListener(this);
	}
	/**
	 * Routes each tap by view id, and ids not listed do nothing. Punch and data management open
	 * only when CommonMethod.isOnline reports a connection; otherwise a no-connection toast is
	 * shown.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fl_report:
				Intent intent1 = new Intent(this, AdminReportActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				break;
			case R.id.fl_change_password:
				Intent i_changepassword = new Intent(this,Change_passwordActivity.class);
				startActivity(i_changepassword);
				break;

			case R.id.fl_master:
				Intent intent = new Intent(this, MasterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.fl_leave:

				Intent intent_leave = new Intent(this, LeaveManagementActivity.class);
				intent_leave.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_leave);
				break;
			case R.id.fl_punch:
				if (CommonMethod.isOnline(mContext)) {
					Intent intent2 = new Intent(this, AdminPunchAttendenceActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
				} else {
					Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.fl_data_mangmt:
				if (CommonMethod.isOnline(mContext)) {
					Intent intent3 = new Intent(this, DataManagementOption.class);
					intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent3);
				} else {
					Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.ll_employee:
				// Each of the four count tiles builds today's date as day/month/year in the shared
				// day, month and year fields. Calendar.MONTH counts from zero, so January gives 0
				// and the +1 makes it 1. The fifth of January therefore becomes "5/1/" followed by
				// the year, with no zero padding.
				final GregorianCalendar greg = new GregorianCalendar();
				day = greg.get(Calendar.DATE);
				month = greg.get(Calendar.MONTH);
				year = greg.get(Calendar.YEAR);
				month += 1;
				String selectdate = day + "/"+month+"/"+year;
				Intent i_employee = new Intent(this, Employee_DetailsActivity.class);
				i_employee.putExtra("date", selectdate);
				// The date is also saved under the "date_Daily" preference. Each tile passes its
				// own extra key ("date", "date1", "date2", "date3") and its own "value" string to
				// the screen it opens.
				CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", selectdate);
				i_employee.putExtra("value", "4");
				startActivity(i_employee);
				break;

			case R.id.ll_present:
				final GregorianCalendar gregorianC = new GregorianCalendar();
				day = gregorianC.get(Calendar.DATE);
				month = gregorianC.get(Calendar.MONTH);
				year = gregorianC.get(Calendar.YEAR);
				month += 1;
				String sDate = day + "/"+month+"/"+year;
				Intent i_present = new Intent(this, DailyAttendenceActivity.class);
				i_present.putExtra("date1", sDate);
				CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", sDate);
				i_present.putExtra("value", "0");
				startActivity(i_present);
				break;
			case R.id.ll_absent:
				final GregorianCalendar gregorian = new GregorianCalendar();
				day = gregorian.get(Calendar.DATE);
				month = gregorian.get(Calendar.MONTH);
				year = gregorian.get(Calendar.YEAR);
				month += 1;
				String sDat = day + "/"+month+"/"+year;
				// Present and absent open the same screen and differ only in the date extra key
				// and the value string.
				Intent i_absent = new Intent(this, DailyAttendenceActivity.class);
				i_absent.putExtra("date2", sDat);
				CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", sDat);
				i_absent.putExtra("value", "1");
				startActivity(i_absent);
				break;
			case R.id.ll_Late:
				final GregorianCalendar greg_Late = new GregorianCalendar();
				day = greg_Late.get(Calendar.DATE);
				month = greg_Late.get(Calendar.MONTH);
				year = greg_Late.get(Calendar.YEAR);
				month += 1;
				String selectdate_ll = day + "/"+month+"/"+year;
				Intent i_Late = new Intent(this, LateArrivalDailyAttendenceActivity.class);
				i_Late.putExtra("date3", selectdate_ll);
				CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", selectdate_ll);
				i_Late.putExtra("value", "3");
				startActivity(i_Late);
				break;
			case R.id.iv_profile:
				setting();
				break;
			case R.id.ll_access_control:
				Intent intent_access_control = new Intent(this, AdminAccessControl.class);
				startActivity(intent_access_control);
				break;
			case R.id.ll_gps_tracker:
				Intent intent4 = new Intent(mContext,
						GpsTrackerOption.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent4);
				break;
		}
	}

	/**
	 * Returning to this screen from another one refreshes the counts by starting a new count task.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(getClass().getName(), "ON RESTART METHOD");
		checkInternet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every callback stops the poll, which re-posts itself. Without this the runnable
		// would keep firing after the activity is destroyed.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		if (pDialog != null) pDialog.dismiss();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	/**
	 * An account status of "1" shows the expiry dialog and starts no network work. Any other
	 * value, including the empty default, loads the counts and starts the notification poll.
	 */
	private void checkAccountStatus() {

		String status = CommonMethod.getPrefsData(mContext,
				Constants.PREF_ACCOUNT_STATUS, "");

		if (status.equals("1")) {
			// The dialog cannot be cancelled, so the user must press one of its two buttons, and
			// both end the process.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Realtime Account Expired !");
			builder.setMessage(
					"Realtime account subscription expired ! For more details contact your sales person or visit website")
					.setCancelable(false)
					.setPositiveButton("Go to website",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// This button clears the same six stored values as the Close
									// button, then opens the website in a browser before ending
									// the process.
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_ACCOUNT_STATUS, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_LOGIN_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_PASSWORD, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_TYPE, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_MANUAL, "");
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.setData(Uri
											.parse("http://203.0.113.10/"));
									startActivity(i);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
									finish();
								}
							})
					.setNegativeButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// This button clears the stored values, opens the login screen
									// and ends the process.
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_ACCOUNT_STATUS, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_LOGIN_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_NAME, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_PASSWORD, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_TYPE, "");
									CommonMethod.setPrefsData(mContext,
											Constants.PREF_USER_MANUAL, "");
									Intent intent = new Intent(mContext,
											LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
									finish();
								}
							});

			builder.setIcon(R.mipmap.ic_launcher);
			AlertDialog alert11 = builder.create();
			alert11.show();
		} else {
			checkInternet();
			URL = "http://"+ CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_IP, "")+ "/android.asmx?op=AttendanceCount";
			handler = new Handler();
			// Poll for notifications every minute, starting two minutes after launch
			handler.postDelayed(new Runnable() {
				public void run() {
                    strictMode();
                    shownotification(CommonMethod.getPrefsData(mContext, Constants.MobileNo, ""));
					// Re-posting itself keeps the poll repeating every 60000 ms. The first run
					// comes 60000 + 60000 = 120000 ms after this call.
					handler.postDelayed(this, 60000);
				}
			}, 60000 + 60000);

		}

	}

	/**
	 * The endpoint is recomputed before each request. The request starts only when a connection is
	 * reported; otherwise a toast is shown and the counts stay unchanged.
	 */
	private void checkInternet() {
		URL = "http://"+ CommonMethod.getPrefsData(mContext,
				Constants.PREF_USER_IP, "")+ "/android.asmx?op=AttendanceCount";
		if (CommonMethod.isOnline(mContext)) {
			mAttendanceCount = new AttendanceCount();
			mAttendanceCount.execute("");
		} else {
			Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onPreExecute shows a blocking dialog on the UI thread, doInBackground makes the call off the
	 * UI thread and stores the reply in response, and onPostExecute writes the four counts into
	 * their text views.
	 */
	@SuppressLint("InlinedApi")
	class AttendanceCount extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminBoardActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String methodName = USER_DAILY_ATENDENCE_METHOD_NAME;
			try {
				String LoginName="";
				String Username="";
				String Password="";

				 LoginName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				 Username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				 Password = CommonMethod.getPrefsData(mContext,
						Constants.PREF_PASSWORD, "");

				// When all three stored credentials are empty, they are cleared and the login
				// screen is opened. The request below is still sent, with the empty values.
				if ("".equals(LoginName)&&"".equals(Username)&& "".equals(Password)) {

					CommonMethod.setPrefsData(mContext,
							Constants.PREF_LOGIN_NAME, "");
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_USER_NAME, "");
					CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD,
							"");
					CommonMethod.setPrefsData(mContext,
							Constants.PREF_USER_TYPE, "");
					Intent intentlogin = new Intent(mContext, LoginActivity.class);
					startActivity(intentlogin);
				}
				/**
				 * Create object of principle request with namespace and method name
				 */
				SoapObject request = new SoapObject(NAMESPACE, methodName);
				/**
				 * create input parameter and add it to request object*
				 */

				PropertyInfo LoginNameprop = new PropertyInfo();
				LoginNameprop.setName("loginname");
				LoginNameprop.setValue(LoginName);
				LoginNameprop.setType(String.class);
				request.addProperty(LoginNameprop);

				PropertyInfo Userprop = new PropertyInfo();
				Userprop.setName("username");
				Userprop.setValue(Username);
				Userprop.setType(String.class);
				request.addProperty(Userprop);

				PropertyInfo Passprop = new PropertyInfo();
				Passprop.setName("pwd");
				Passprop.setValue(Password);
				Passprop.setType(String.class);
				request.addProperty(Passprop);

				/**
				 *  Declare the version of the SOAP request
				 */
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				// Makes ksoap2 encode the request in the style that .NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A failure in the call, or a reply that is not a SoapObject, goes to the catch,
				// and response keeps its earlier value.
				response = (SoapObject) envelope.getResponse();
				results = response.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes whether or not the call
			// succeeded.
			pDialog.dismiss();

			System.out.println("RESULTS..... " + result);
			try {
				// The reply's property order is fixed: 0 present, 1 absent, 2 total employees, 3
				// late. A reply with fewer than four properties throws in getProperty and is
				// caught, so the views keep their old text.
				if (response != null) {

					String sPresent = response.getProperty(0).toString();
					String sAbsent = response.getProperty(1).toString();
					String sEmployee = response.getProperty(2).toString();
					String sLate = response.getProperty(3).toString();
					System.out.println("Prasent " + sPresent+ "absent"+sAbsent+ "Employee"+sEmployee);
					tvPrasent.setText(sPresent);
					tvAbsent.setText(sAbsent);
					tvEmployee.setText(sEmployee);
					tvLate.setText(sLate);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shared fields that each count-tile tap overwrites before building its date string.
	 */
	int day;
	int month;
	int year;
	/**
	 * Fetches pending messages for the given mobile number with a blocking SOAP call on the
	 * calling thread, which is the main thread when the poll runs it. A number of nine characters
	 * or fewer, including the empty default, skips the request entirely.
	 */
	private void shownotification(String MobileNo) {
		if (MobileNo.length() > 9) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			long when = System.currentTimeMillis();
			final Notification notification = new Notification(
					R.mipmap.ic_launcher, "MyApplication", when);

			notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

			String LoginName = CommonMethod.getPrefsData(mContext,
					Constants.PREF_LOGIN_NAME, "");
			String URL_temp = "http://"
					+ CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=GetNotification";
			try {
				// Relaxes the thread policy again before the network call, since this method runs
				// on the main thread.
				strictMode();
				String LoginName1 = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String Username1 = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				/*
				 * Create object of principle request with namespace and method name *
				 */
				SoapObject request = new SoapObject("http://tempuri.org/", "GetNotification");
			/*
			 * create input parameter and add it to request object
			 */

				PropertyInfo LoginNameprop = new PropertyInfo();
				LoginNameprop.setName("loginname");
				LoginNameprop.setValue(LoginName1);
				LoginNameprop.setType(String.class);
				request.addProperty(LoginNameprop);

				PropertyInfo Userprop = new PropertyInfo();
				Userprop.setName("username");
				Userprop.setValue(Username1);
				Userprop.setType(String.class);
				request.addProperty(Userprop);

				PropertyInfo MobileNoprop = new PropertyInfo();
				MobileNoprop.setName("Mobileno");
				MobileNoprop.setValue(MobileNo);
				MobileNoprop.setType(String.class);
				request.addProperty(MobileNoprop);

				/*
				 * Declare the version of the SOAP request
				 */
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL_temp);

				androidHttpTransport.debug = true;
				androidHttpTransport.call("http://tempuri.org/GetNotification",
						envelope);

				try {
					response1 = (SoapObject) envelope.getResponse();
					System.out.println("My String"+response1.getProperty(0).toString());
					// Property 0 holds the message count as text, and "0" means there is nothing
					// to show. Otherwise each pass reads its message from property i + 1, so the
					// first pass reads property 1.
					String c_count = response1.getProperty(0).toString();
					int Count = Integer.parseInt(response1.getProperty(0).toString());
					if (!c_count.equalsIgnoreCase("0")) {
						for (int i = 0; i <= Count; i++) {
							int ss = CommonMethod.icount;
							// Each message is added to the static list in CommonMethod and icount
							// is incremented, so messages pile up across polls for as long as the
							// process lives.
							CommonMethod.notificationMessages.add(response1.getProperty(i + 1).toString());
							CommonMethod.icount++;
							String message = response1.getProperty(i + 1).toString();

							System.out.println("i nnnnnn" + message);
							// Notification.Builder exists only from API level 11, so older devices
							// add the messages to the list but post nothing.
							if(Build.VERSION.SDK_INT >= 11){
								Intent mintent = new Intent(this, NotisficationActivity.class);

								// Using the current time cast to int as the request code gives
								// each pending intent a distinct code.
								PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), mintent, 0);
								Notification noti = new Notification.Builder(mContext)
										.setContentTitle("Realtime Attendance Alert Message !")
										.setContentText("Message : "+ message).setSmallIcon(R.mipmap.ic_launcher)
										.setContentIntent(mPendingIntent).setAutoCancel(true).build();

							/* Create notification manager */
								NotificationManager notificationManager =
										(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

								// Every message is posted with id 0, so each one replaces the
								// previous notification and only the last message of a poll stays
								// visible.
								notificationManager.notify(0, noti);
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
	 * Permits all operations, network access included, on the current thread. Without it, the
	 * main-thread poll's network call would be rejected by the default policy on newer Android
	 * versions.
	 */
	private void strictMode() {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	private void setting() {

		// The popup is anchored to the profile image. item3 opens the password change screen and
		// item4 opens support.
		PopupMenu popup = new PopupMenu (this, setting);

		//Inflating the Popup using xml file
		popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {
					case R.id.item3:
						Intent i_changepassword = new Intent(mContext,Change_passwordActivity.class);
						startActivity(i_changepassword);

						return true;
					case R.id.item4:
						Intent i = new Intent(mContext,SupportActivity.class);
						startActivity(i);

						return true;

					// Any other item is reported as handled and does nothing.
					default:
						return true;
				}

			}
		});

		popup.show(); //showing popup menu
	}

}
