/*
 * Provides the home dashboard for a logged-in employee. It binds the tiles, builds the SOAP
 * endpoint URLs from the stored server IP, checks runtime permissions, and then starts background
 * calls for the GPS tracking status, today's attendance rows and the stored profile photo, plus a
 * version check. The tiles open the report, leave, attendance, CRM and GPS screens, or log out by
 * clearing stored credentials and alarm state. A new profile photo goes from a Dexter permission
 * check to ImagePickerActivity, then to onActivityResult, which shows it, base64-encodes it and
 * uploads it with UpdateProfilePIC. The upload then re-fetches the photo through SetEmpPic. The
 * URLs and views must be set up in onCreate before the tasks finish, because their onPostExecute
 * methods read both.
 */
package com.rallafen.bluetek.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.ListAdapteForCurrentStatus;
import com.rallafen.bluetek.dashboard.CrmActivity;
import com.rallafen.bluetek.dashboard.admin.AdminReportActivity;
import com.rallafen.bluetek.data.ReportPojo;
import com.rallafen.bluetek.gps.GPSTracker;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.support.SupportActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;
import com.rallafen.bluetek.utils.ForceUpdateAsync;
import com.rallafen.bluetek.utils.ImagePickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

/**
 * Activity that acts as its own click listener for every tile; onClick tells the tiles apart by
 * view id.
 */
public class UserBoardActivity extends Activity implements
		View.OnClickListener {
	/**
	 * mContext is the activity itself and is used for dialogs, toasts and preferences; context is
	 * the application context and is used only to load drawables and colors.
	 */
	private Context mContext;
	private Context context;
	private LinearLayout llReport, llLeave, llAttendence, llLogout;
	private TextView loginas;
	private ImageView setting;
	private ImageView BtnBlink;

	/**
	 * Raw tracking status string from the last EmpActiveGpsStatus reply, stored only when the
	 * reply is not null.
	 */
	String currentTrackingValue;
	private Intent gpsTrackerIntent;
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	private double latitude;
	private double longitude;
	private Activity activity;
	private Button UploadPic;
	/**
	 * Mirrors the "currentlyTracking" boolean in the GPS tracker preferences file; onResume and
	 * the 10-second handler in onCreate refresh it.
	 */
	private boolean GpscurrentlyTracking;
	private int GALLERY = 1, CAMERA = 2;

	/**
	 * Stays empty until onCreate prefixes the stored server IP, so DailyAttendenceAsync must not
	 * run before that.
	 */
	String DAILY_URL = "";
	String DAILY_SOAP_ACTION = "http://tempuri.org/DailyPresent";
	String DAILY_USER_LOGIN_METHOD_NAME = "DailyPresent";
	private String DAILY_NAMESPACE = "http://tempuri.org/";
	/**
	 * Record elements from the last successful parse of the DailyPresent reply; if a later parse
	 * throws, the earlier list stays here and is shown again.
	 */
	NodeList nodes;
	ImageView Emp_pic;
	private Bitmap photo;
	private String Statusmsg;
	private int intervalInMinutes = 1;

	/**
	 * Request code for the six-permission request from permissionChecker, matched in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	private Button BtnCrm;
	private ProgressDialog pDialog;
	/**
	 * Rows for the attendance list; the class only ever appends to it, so each
	 * DailyAttendenceAsync run adds rows after any already present.
	 */
	private ArrayList<ReportPojo> mArrayList;
	private ListAdapteForCurrentStatus mlAdapter;
	ListView lvReport;
	private SoapPrimitive response1;
	/**
	 * Gates the attendance tile on Android M and above. It becomes true when permissionChecker
	 * finds nothing missing, or when all six permissions come back granted; it is reset after
	 * MarkAttendance is opened.
	 */
	private boolean isPermissiongranted = false;

	private static final int CAMERA_REQUEST = 5000;
	private static final int CAMERA_REQUEST_UPLOAD = 5001;
	private static final int CAMERA_REQUEST_GALLERY = 5002;

	private final String NAMESPACE = "http://tempuri.org/";
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
	private final String USER_LOGIN_METHOD_NAME = "MarkGpsAttendancewithPhoto";

	private final String SOAP_ACTION_emp = "http://tempuri.org/EmpActiveGpsStatus";
	private final String USER_LOGIN_METHOD_NAME_emp = "EmpActiveGpsStatus";

	private final String NAMESPACE_PIC = "http://tempuri.org/";
	public String URL_PIC = "";
	private final String SOAP_ACTION_PIC = "http://tempuri.org/UpdateEmpPhoto";
	private final String USER_LOGIN_METHOD_NAME_PIC = "UpdateEmpPhoto";

	public String URL_EMP_PIC = "";
	private final String NAMESPACE_EMP_PIC = "http://tempuri.org/";
	private final String SOAP_ACTION_EMP_PIC = "http://tempuri.org/GetEmpPhoto";
	private final String USER_LOGIN_METHOD_NAME_EMP_PIC = "GetEmpPhoto";

	GPSTracker gps;
	/**
	 * Shared by both photo uploads and both status tasks, so a task whose own call throws returns
	 * whatever value another call last stored here, or null if none has.
	 */
	private String results;
	/**
	 * Holds the last complex SOAP reply; both the photo upload and the photo fetch write it.
	 */
	private SoapObject response;
	/**
	 * Base64 photo text from GetEmpPhoto, handed to EmpPicAsync.onPostExecute for decoding.
	 */
	private String resultsPic;
	private EmpPicAsync mEmpPicAsync;

	public String photoFileName = "photo.jpg";
	public final String APP_TAG = "RealtimeApp";

	/**
	 * Base64 JPEG of the photo picked in onActivityResult; UpdateProfilePIC sends it as the Photo
	 * parameter.
	 */
	String encodeString;
	private TextView add1;
	private String Address1;
	Handler mHandler;
	private Bitmap noCropPhoto;
	private static final int SELECT_FILE = 1;
	private String userChoosenTask;
	private static final int CROPING_CODE = 30;
	private Uri selectedImage, imageUri , fileUri;
	private static final int REQUEST_PERMISSION_REQ_CODE = 34;
	private static final String TAG = UserBoardActivity.class.getSimpleName();
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1000;

	private File outPutFile = null;
	private int REQUEST_CAMERA = 0;
	public static final int REQUEST_IMAGE = 100;
	/**
	 * JPEG bytes of the last image passed through encodeTobase64.
	 */
	public byte[] imageBytes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_board);
		mArrayList = new ArrayList<ReportPojo>();
		lvReport = (ListView) findViewById(R.id.lv_report);
		mContext = UserBoardActivity.this;
		// The application context outlives this activity, so drawables loaded through it in async
		// callbacks do not depend on the activity still being alive.
		context = getApplicationContext();
		activity = UserBoardActivity.this;
		outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=MarkGpsAttendancewithPhoto";
		URL_PIC = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=UpdateEmpPhoto";
		URL_EMP_PIC = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=GetEmpPhoto";
		DAILY_URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=DailyPresent";
		// On Android M and above this may show the rationale dialog or the system permission
		// dialog before the dashboard is usable.
		checkOSVersion();
		// Views must be bound before the async tasks below finish, because their onPostExecute
		// methods write to BtnBlink, Emp_pic and lvReport.
		getViewID();
		final Handler handler = new Handler();
		mHandler = new Handler();

		// The runnable first runs 10 s after creation and posts itself again at the end of each
		// run, so it refreshes GpscurrentlyTracking from the preferences every 10 s.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = mContext.getSharedPreferences(
						"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
						Context.MODE_PRIVATE);
				GpscurrentlyTracking = sp.getBoolean(
						"currentlyTracking", false);
				Log.i("Handler ", "Started");

				// Repeat this the same runnable code block again another 10 seconds
				handler.postDelayed(this, 10000);
			}
		}, 10000);

		// On API 11 and above, AsyncTask.execute queues tasks on one serial executor, so the
		// status call, the attendance call and the photo fetch in SetEmpPic run one after another
		// in this order.
		new StatServicesTesting().execute("");
		new DailyAttendenceAsync().execute("");
		SetEmpPic();
		// Passes the installed versionName to ForceUpdateAsync, which does the comparison itself.
		forceUpdate();
		ImagePickerActivity.clearCache(this);
	}

	public void forceUpdate() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		new ForceUpdateAsync(currentVersion, UserBoardActivity.this).execute();
	}

	private void startAlarmManager() {
		try {
			Context context = getBaseContext();
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// RTC_WAKEUP takes an absolute wall-clock time. A trigger of 1000 ms after the epoch
			// is already past, so the single broadcast to GpsStatusAlarmReceiver is delivered at
			// once.
			int type = AlarmManager.RTC_WAKEUP;
			long milis = 1000;

			Intent gpsTrackerIntent = new Intent(context, GpsStatusAlarmReceiver.class);
			// Request code 0 on this receiver matches the PendingIntent that cancelAlarmManager
			// builds, so that method can cancel this alarm; FLAG_UPDATE_CURRENT refreshes any
			// existing one instead of creating a second.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, gpsTrackerIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(type, milis, pendingIntent);

		} catch (Exception e) {
			Log.i(getClass().getName(), "Exception ... " + e.toString());
		}
	}

	@Override
	public void onResume() {
		Log.d("My Tag", "onResume");
		super.onResume();

		// Add this check to ensure the permission is granted
		if (ContextCompat.checkSelfPermission(UserBoardActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(UserBoardActivity.this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_PERMISSION_REQ_CODE);
		} else {
			SharedPreferences sp = getSharedPreferences(
					"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
			GpscurrentlyTracking = sp.getBoolean(
					"currentlyTracking", false);
		}
	}

	private void getViewID() {
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		llLogout = (LinearLayout) findViewById(R.id.fl_logout);
		setting = (ImageView) findViewById(R.id.iv_profile);
		loginas = (TextView) findViewById(R.id.tv_username);
		BtnBlink = (ImageView) findViewById(R.id.Btn_bblink);
		BtnCrm = (Button) findViewById(R.id.btnnn);

		// Shows the display name saved at login, or an empty label when none is stored.
		String name = CommonMethod.getPrefsData(mContext,
				Constants.PREF_DIsplayname, "");
		loginas.setText(name);
		// Any exception from setAllCaps is ignored, so the name still appears, just without forced
		// capitals.
		try {
			loginas.setAllCaps(true);
		} catch (Exception e) {

		}
		UploadPic = (Button) findViewById(R.id.uplaodPic);
		Emp_pic = (ImageView) findViewById(R.id.emp_pic);

		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		setting.setOnClickListener(this);
		UploadPic.setOnClickListener(this);
		Emp_pic.setOnClickListener(this);
		BtnBlink.setOnClickListener(this);
		BtnCrm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.Btn_bblink:
			startActivity(new Intent(mContext, GpsTrackerActivity.class));
			break;
		case R.id.btnnn:

			Intent it = new Intent(mContext, CrmActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			break;
		case R.id.emp_pic:

			// The photo and the upload button both run this same Dexter check for camera and
			// storage. The picker opens only when both are granted, and a permanent denial of
			// either shows the settings dialog; the two ifs are checked independently.
			Dexter.withActivity(UserBoardActivity.this).withPermissions(Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.withListener(new MultiplePermissionsListener() {
						@Override
						public void onPermissionsChecked(MultiplePermissionsReport report) {
							// check if all permissions are granted
							if (report.areAllPermissionsGranted()) {
								showImagePickerOptions();
							}

							// check for permanent denial of any permission
							if (report.isAnyPermissionPermanentlyDenied()) {
								// permission is denied permenantly, navigate user to app settings
								showSettingsDialog();
							}
						}

						@Override
						public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
							// Continuing the token makes Dexter go straight on to the system
							// dialog without showing a rationale of its own.
							token.continuePermissionRequest();
						}
					}).check();
			break;

		case R.id.uplaodPic:

			Dexter.withActivity(UserBoardActivity.this).withPermissions(Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.withListener(new MultiplePermissionsListener() {
						@Override
						public void onPermissionsChecked(MultiplePermissionsReport report) {
							// check if all permissions are granted
							if (report.areAllPermissionsGranted()) {
								showImagePickerOptions();
							}

							// check for permanent denial of any permission
							if (report.isAnyPermissionPermanentlyDenied()) {
								// permission is denied permenantly, navigate user to app settings
				                showSettingsDialog();
							}
						}

						@Override
						public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
							token.continuePermissionRequest();
						}
					}).check();
			break;

		case R.id.fl_report:

			Intent i1 = new Intent(UserBoardActivity.this,
					AdminReportActivity.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i1);
			break;

		// The leave screen opens only with a connection; otherwise a toast is shown and nothing
		// else happens.
		case R.id.fl_leave:
			if (CommonMethod.isOnline(mContext)) {
				Intent i2 = new Intent(UserBoardActivity.this,
						UserLeaveActivity.class);
				i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i2);
			} else {
				Toast.makeText(mContext, getString(R.string.no_internet_connection),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.fl_punch:

			// On Android M and above, a tap while the flag is false only runs permissionChecker,
			// so the user must tap again after granting. After a launch the flag is reset, so
			// every later tap checks the permissions again. Below M the screen opens with no
			// permission or connection check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (isPermissiongranted) {
					if (CommonMethod.isOnline(mContext)) {
						Intent i = new Intent(UserBoardActivity.this,
								MarkAttendance.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						isPermissiongranted = false;
					} else {
						Toast.makeText(mContext,
								getString(R.string.no_internet_connection),
								Toast.LENGTH_LONG).show();
					}
				} else {
					permissionChecker();
				}
			} else {

				Intent i = new Intent(UserBoardActivity.this,
						MarkAttendance.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

			break;

		case R.id.fl_logout:
			// Logging out cancels both alarms first, then clears the tracking flag and the session
			// id. commit() writes synchronously, so these values reach storage before killProcess
			// below ends the process.
			SharedPreferences.Editor editor = this.getSharedPreferences(
					"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE)
					.edit();
			cancelAlarmManager();

			editor.putBoolean("currentlyTracking", false);
			editor.putString("sessionID", "");
			editor.commit();

			// Blanks the stored login name, user name, password and user type, which are the
			// values the SOAP calls and the login screen read back.
			CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");

			Intent t = new Intent(mContext, LoginActivity.class);
			startActivity(t);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();

			break;

		// The profile menu opens the change-password screen for item2 and the support screen for
		// item3; any other item is consumed with no action.
		case R.id.iv_profile:
			PopupMenu popup = new PopupMenu(UserBoardActivity.this, setting);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.main1, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.item2:

						Intent i = new Intent(UserBoardActivity.this,
								Change_passwordActivity.class);
						startActivity(i);
						return true;
					case R.id.item3:
						Intent toHome = new Intent(mContext,
								SupportActivity.class);
						startActivity(toHome);

						return true;
					default:
						return true;
					}
				}
			});
			popup.show();
			break;

		}
	}

	/**
	 * Runtime permissions exist only from Android M, so older versions skip the check; there,
	 * isPermissiongranted stays false, which the attendance tile ignores below M.
	 */
	private void checkOSVersion() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionChecker();
		}
	}

	/**
	 * Collects every permission that is not granted into permissionsList, and a label into
	 * permissionsNeeded for each of those that needs no rationale. Example: if fine location and
	 * camera are both missing on a first request, the message reads "You need to grant access to
	 * GPS Location, Camera". Cancelling the dialog requests nothing and leaves the flag false.
	 */
	private void permissionChecker() {
		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
			permissionsNeeded.add("GPS Location");
		if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
			permissionsNeeded.add("Network Location");
		if (!addPermission(permissionsList, Manifest.permission.CAMERA))
			permissionsNeeded.add("Camera");
		if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			permissionsNeeded.add("Write Storage Media");
		if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("Read Storage Media");
		if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
			permissionsNeeded.add("Read Phone Media");

		// A missing permission with no label, which happens when a rationale should be shown,
		// skips the dialog, so the system request is sent directly.
		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				// Need Rationale
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				showMessageOKCancel(message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
										REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
							}
						});
				return;
			}
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			return;
		}else {
			isPermissiongranted = true;
		}
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	/**
	 * Adds the permission whenever it is not granted, and returns false only in that case when no
	 * rationale should be shown; a granted permission, or one needing a rationale, returns true.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
		switch (requestCode) {
		// The single storage permission requested from onResume; only its first result is
		// inspected.
		case REQUEST_PERMISSION_REQ_CODE:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
			// Every entry starts as granted, so a permission left out of this request because it
			// was already granted counts as granted. The real results then overwrite the entries
			// that were requested; for example, a request holding only CAMERA that was denied
			// leaves CAMERA denied and shows the denial toast.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
			for (int i = 0; i < permission.length; i++)
				perms.put(permission[i], grantResults[i]);
			// Check that all required permissions are granted
			if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, getString(R.string.all_required_permissions_granted), Toast.LENGTH_SHORT).show();
				isPermissiongranted = true;
			} else {
				Toast.makeText(mContext, getString(R.string.some_permission_is_denied), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
	}
	}

	private void UpdateProfilePIC() {

		try {

			// Lifts the thread policy so that the blocking call below, which runs on the calling
			// UI thread, is not rejected as network-on-main-thread.
			enableStrictMode();

			String loginname = CommonMethod.getPrefsData(
					mContext,
					Constants.PREF_LOGIN_NAME,
					"");
			String empCode = CommonMethod.getPrefsData(
					mContext,
					Constants.PREF_USER_NAME,
					"");

			SoapObject request = new SoapObject(NAMESPACE_PIC,
					USER_LOGIN_METHOD_NAME_PIC);
			PropertyInfo loginnameProp = new PropertyInfo();
			loginnameProp.setName("loginname");
			loginnameProp.setValue(loginname);
			loginnameProp.setType(String.class);
			request.addProperty(loginnameProp);

			PropertyInfo empCodeProp = new PropertyInfo();
			empCodeProp.setName("EmpCode");
			empCodeProp.setValue(empCode);
			empCodeProp.setType(String.class);
			request.addProperty(empCodeProp);

			PropertyInfo photoProp = new PropertyInfo();
			photoProp.setName("Photo");
			photoProp.setValue(encodeString);
			photoProp.setType(String.class);
			request.addProperty(photoProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 write the parameters in the form ASP.NET web services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_PIC, envelope);
			System.out.println("Soap Request pic: \t" + request);
			response = (SoapObject) envelope.getResponse();

			System.out.println("string OUPTPUT pic" + response.getProperty(0).toString());

			// The first child of the reply is the server's status text shown in the toast.
			results = response.getProperty(0).toString();

		} catch (Exception e) {
			e.printStackTrace();
			results = getString(R.string.no_internet_connection);
		}

		try {
			Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
			// Fetches the stored photo again, so the image view ends up showing what the server
			// now holds.
			SetEmpPic();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, getString(R.string.no_internet_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	private void UpdateProfileWithoutCropping() {

		try {
			String encodes=encodeTobase64(photo);

			enableStrictMode();

			String loginname = CommonMethod.getPrefsData(
					mContext,
					Constants.PREF_LOGIN_NAME,
					"");
			String empCode = CommonMethod.getPrefsData(
					mContext,
					Constants.PREF_USER_NAME,
					"");

			SoapObject request = new SoapObject(NAMESPACE_PIC,
					USER_LOGIN_METHOD_NAME_PIC);
			PropertyInfo loginnameProp = new PropertyInfo();
			loginnameProp.setName("loginname");
			loginnameProp.setValue(loginname);
			loginnameProp.setType(String.class);
			request.addProperty(loginnameProp);

			PropertyInfo empCodeProp = new PropertyInfo();
			empCodeProp.setName("EmpCode");
			empCodeProp.setValue(empCode);
			empCodeProp.setType(String.class);
			request.addProperty(empCodeProp);

			PropertyInfo photoProp = new PropertyInfo();
			photoProp.setName("Photo");
			photoProp.setValue(encodes);
			photoProp.setType(String.class);
			request.addProperty(photoProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION_PIC, envelope);
			response = (SoapObject) envelope.getResponse();

			System.out.println("string OUPTPUT pic" + response.getProperty(0).toString());

			results = response.getProperty(0).toString();

		} catch (Exception e) {
			e.printStackTrace();
			results = getString(R.string.no_internet_connection);
		}

		try {
			Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
			SetEmpPic();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, getString(R.string.no_internet_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("InlinedApi")
	class StatServicesTesting extends AsyncTask<String, String, String> {
		String URL_STATUS;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String loginname = CommonMethod.getPrefsData(
						mContext ,
						Constants.PREF_LOGIN_NAME,
						"");
				String empCode = CommonMethod.getPrefsData(
						mContext,
						Constants.PREF_USER_NAME,
						"");

				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME_emp);
				// The URL is rebuilt on each run, so a server IP changed since onCreate is picked
				// up here.
				URL_STATUS = "http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=EmpActiveGpsStatus";

				Log.i(this.getClass().getName(),"Exception i  url is  a sfsa  i "+ URL_STATUS);

				Log.i(this.getClass().getName(),"Exception i  USERNAME "+ empCode);
				Log.i(this.getClass().getName(),"Exception i login name "+ loginname);

				PropertyInfo loginnameProp = new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request.addProperty(loginnameProp);

				PropertyInfo empCodeProp = new PropertyInfo();
				// The server's parameter names are case sensitive, and this call uses "Empcode"
				// while the photo upload uses "EmpCode"; each must keep its own spelling.
				empCodeProp.setName("Empcode");
				empCodeProp.setValue(empCode);
				empCodeProp.setType(String.class);
				request.addProperty(empCodeProp);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL_STATUS);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION_emp, envelope);
				response1 = (SoapPrimitive) envelope.getResponse();

				results = response1.toString();

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.getClass().getName(),"Exception i "+ e.toString());
			}
			// Returns the shared results field, so after a failure this is whatever another call
			// last stored there, or null.
			return results;
		}

		@Override
		protected void onPostExecute(String result1) {
			super.onPostExecute(result1);
			Log.i(this.getClass().getName(),"TRACKING STATUS "+result1);
			if (result1 != null) {
				try {
					currentTrackingValue = result1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				try {
					// A null result throws here and is caught below, which leaves the icon
					// unchanged. Replies "1" and "2" both start the status alarm and the blinking
					// icon, "0" cancels the alarms and shows a steady off icon, and any other
					// value changes nothing.
					if (result1.equalsIgnoreCase("1")) {
						startAlarmManager();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(
								context, R.drawable.gps_on));
						// Alpha runs from 1 to 0 over 500 ms and then back in REVERSE mode,
						// repeating forever, so the icon fades out and in once every second until
						// clearAnimation.
						Animation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(500); // You can manage the duration with
												// this lines
						anim.setInterpolator(new LinearInterpolator());
						anim.setRepeatCount(Animation.INFINITE);
						anim.setRepeatMode(Animation.REVERSE);
						BtnBlink.startAnimation(anim);

					}

					if (result1.equalsIgnoreCase("2")) {
						startAlarmManager();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(
								context, R.drawable.gps_on));
						Animation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(500); // You can manage the duration with
												// this lines
						anim.setInterpolator(new LinearInterpolator());
						anim.setRepeatCount(Animation.INFINITE);
						anim.setRepeatMode(Animation.REVERSE);
						BtnBlink.startAnimation(anim);
					}

					if (result1.equalsIgnoreCase("0")) {
						cancelAlarmManager();
						BtnBlink.clearAnimation();
						BtnBlink.setVisibility(View.VISIBLE);
						BtnBlink.setImageDrawable(ContextCompat.getDrawable(
								context, R.drawable.gps_off));

					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void cancelAlarmManager() {
		// Cancels alarms for both GpsTrackerAlarmReceiver and GpsStatusAlarmReceiver by building
		// PendingIntents that match on component and request code 0.
		Log.d("My Tag", "cancelAlarmManager");
		Context context = getBaseContext();
		Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);
		Intent gpsTrackerIntent1 = new Intent(context, GpsStatusAlarmReceiver.class);
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent1, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);
		// Cancelling the PendingIntent itself, not just the alarm, stops getBroadcast from handing
		// back the old instance later.
		pendingIntent.cancel();
		alarmManager.cancel(pendingIntent1);
		pendingIntent1.cancel();

	}

	/**
	 * Sends the login name, user name and today's date to DailyPresent; the reply is an XML string
	 * that is turned into rows for the status list.
	 */
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				enableStrictMode();

				String loginname = CommonMethod.getPrefsData(
						mContext,
						Constants.PREF_LOGIN_NAME,
						"");
				String empCode = CommonMethod.getPrefsData(
						mContext,
						Constants.PREF_USER_NAME,
						"");

				 // The stored "date_Daily" value is only logged and is not sent.
				 String daily = CommonMethod.getPrefsData(
				 mContext,
				 "date_Daily",
				 "");
				 Log.i(this.getClass().getName(),"daily  name ASDFGHJKL= "+ daily);

				SoapObject request = new SoapObject(DAILY_NAMESPACE,
						DAILY_USER_LOGIN_METHOD_NAME);
				PropertyInfo loginnameProp = new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request.addProperty(loginnameProp);

				Log.i(this.getClass().getName(),"Login name ASDFGHJKL= "+ loginname);

				PropertyInfo usernameProp = new PropertyInfo();
				usernameProp.setName("username");
				usernameProp.setValue(empCode);
				usernameProp.setType(String.class);
				request.addProperty(usernameProp);

				Log.i(this.getClass().getName(),"user name ASDFGHJKL = "+ empCode);

				PropertyInfo dateProp = new PropertyInfo();
				dateProp.setName("Date1");
				 // The date string has the form dd/MM/yyyy, uses the device's default time zone,
				 // and is built again for the log line below.
				 dateProp.setValue(getDateTime());
				dateProp.setType(String.class);
				request.addProperty(dateProp);

				 Log.i(this.getClass().getName(),"Date today ASDFGHJKL= "+ getDateTime());

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				Log.i(this.getClass().getName(),"REQUEST IS  ASDFGHJKL= "+ request);
				Log.i(this.getClass().getName(),"DAILY URL  IS ASDFGHJKL = "+ DAILY_URL);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(DAILY_URL);
				// A failed call is only logged, and the task returns the shared results field
				// unchanged.
				try {

					androidHttpTransport.call(DAILY_SOAP_ACTION, envelope);
					final SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();

					results = response1.toString();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(this.getClass().getName(),"EXCEPTION  IS  ASDFGHJKL= "+ e.toString());

				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.getClass().getName(),"EXCEPTION  ff IS  ASDFGHJKL= "+ e.toString());

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result1) {
			super.onPostExecute(result1);
			System.out.println("RESULsdfsdfsdfTS..... " + result1);

			if (result1 != null) {
				DocumentBuilder builder;
				try {
					builder = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder();

					InputSource is = new InputSource();

					is.setCharacterStream(new StringReader(result1));

					Document doc = builder.parse(is);
					nodes = doc
							.getElementsByTagName("sharad");
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// nodes is null only when no parse has succeeded since the activity was created;
				// in that case the list is left untouched.
				if (nodes == null) {
					return;
				}
				if (nodes.getLength() == 0) {
					try {
						Integer.toString(nodes.getLength());
						ReportPojo mPojo = new ReportPojo();
						mPojo.setStatus("A");
						mArrayList.add(mPojo);

						mlAdapter = new ListAdapteForCurrentStatus(
								mContext,
								R.layout.list_view_current_status,
								mArrayList);
						lvReport.setAdapter(mlAdapter);
					} catch (Exception e) {
						e.printStackTrace();

					}

				} else {

					for (int i = 0; i < nodes.getLength(); i++) {

						Element element = (Element) nodes.item(i);
						ReportPojo mPojo = new ReportPojo();
						NodeList empCodeNodes = element
								.getElementsByTagName("EmpCode");
						// Each field takes the text of the first child element with that name; a
						// missing child gives null, which getCharacterDataFromElement turns into
						// "".
						Element line = (Element) empCodeNodes.item(0);
						System.out
								.println("Name: "
										+ getCharacterDataFromElement(line));
						mPojo.setEmpCode(""
								+ getCharacterDataFromElement(line));

						NodeList employeeNameNodes = element
								.getElementsByTagName("EmployeeName");
						line = (Element) employeeNameNodes.item(0);
						System.out.println("Employee Code: "
								+ getCharacterDataFromElement(line));
						mPojo.setEmployeeName(""
								+ getCharacterDataFromElement(line));

						NodeList in1Nodes = element
								.getElementsByTagName("In1");
						line = (Element) in1Nodes.item(0);
						System.out.println("In: "
								+ getCharacterDataFromElement(line));
						mPojo.setIn1("" + getCharacterDataFromElement(line));

						NodeList out1Nodes = element
								.getElementsByTagName("Out1");
						line = (Element) out1Nodes.item(0);
						System.out.println("Out : "
								+ getCharacterDataFromElement(line));
						mPojo.setOut1(""
								+ getCharacterDataFromElement(line));

						NodeList statusNodes = element
								.getElementsByTagName("Status");
						line = (Element) statusNodes.item(0);
						System.out.println("Status: "
								+ getCharacterDataFromElement(line));
						mPojo.setStatus(""
								+ getCharacterDataFromElement(line));

						NodeList hoursWorksNodes = element
								.getElementsByTagName("HoursWorks");
						line = (Element) hoursWorksNodes.item(0);
						System.out.println("Hr Work: "
								+ getCharacterDataFromElement(line));
						mPojo.setHoursWorks(""
								+ getCharacterDataFromElement(line));

						mArrayList.add(mPojo);
					}
				}

				// A new adapter is built over the same list, so any rows from earlier runs show as
				// well.
				mlAdapter = new ListAdapteForCurrentStatus(mContext,
						R.layout.list_view_current_status, mArrayList);
				lvReport.setAdapter(mlAdapter);

			}
		}
	}

	@SuppressLint("InlinedApi")
	class EmpPicAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i(this.getClass().getName(),"emp pic async... ");
			pDialog = new ProgressDialog(UserBoardActivity.this ,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				enableStrictMode();

				String loginname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String empCode = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");

				SoapObject request = new SoapObject(NAMESPACE_EMP_PIC,
						USER_LOGIN_METHOD_NAME_EMP_PIC);
				PropertyInfo loginnameProp = new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request.addProperty(loginnameProp);

				Log.i(this.getClass().getName(),"emp pic async loginname... " +loginname);


				PropertyInfo empCodeProp = new PropertyInfo();
				empCodeProp.setName("Empcode");
				empCodeProp.setValue(empCode);
				empCodeProp.setType(String.class);
				request.addProperty(empCodeProp);

				Log.i(this.getClass().getName(),"emp pic async empcode... " +empCode);



				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL_EMP_PIC);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION_EMP_PIC, envelope);
				response = (SoapObject) envelope.getResponse();

				Log.i(this.getClass().getName(),"emp pic async requst... " +request);

				Log.i(this.getClass().getName(),"emp pic async retasdfasdfasfasdfsdafasdf... " +response);

				// Property 0 of the reply is the photo in base64 text.
				resultsPic = response.getProperty(0).toString();

				Log.i(this.getClass().getName(),"emp pic async ret... " +resultsPic);

				// The second property, when present, is the tracking interval in minutes
				try {
					if (response.getProperty(1).toString()!= null) {

						int interval = Integer.parseInt(response.getProperty(1).toString());
						CommonMethod.setIntPrefData(mContext, Constants.intervalInMinutes,
								interval);
						Log.i(this.getClass().getName(),"fdfs " + interval);
					}

				} catch (Exception e) {
					CommonMethod.setIntPrefData(mContext, Constants.intervalInMinutes, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.getClass().getName(),"emp pic async excepiton... " +e.toString());
			}
			// After a failure this returns the previous resultsPic, which is null on the first
			// run.
			return resultsPic;
		}

		@Override
		protected void onPostExecute(final String result1) {
			super.onPostExecute(result1);
			// The dialog is dismissed before decoding, so an invalid photo still ends the wait.
			pDialog.dismiss();

			try {
				// A null result makes Base64.decode throw, which shows the no-photo toast. Bytes
				// that are not an image decode to null, which simply clears the view.
				Bitmap sourcePhoto = decodeBase64(result1);

				Emp_pic.setImageBitmap(sourcePhoto);
				// Replaces any earlier color filter with a fully transparent one, so the photo
				// appears untinted.
				Emp_pic.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));
			} catch (Exception e) {

				Log.i(this.getClass().getName(),"emp pic async exceotuibsdafsd... " +e.toString());

				e.printStackTrace();
				Toast.makeText(mContext,
						getString(R.string.no_profile_photo), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void SetEmpPic() {
		// An AsyncTask can execute only once, so each refresh creates a new task; the field keeps
		// the latest one.
		mEmpPicAsync = new EmpPicAsync();
		mEmpPicAsync.execute("");
	}

	public static Bitmap decodeBase64(String input) {
		// Base64.DEFAULT also accepts the line breaks that encodeTobase64 inserts.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	/**
	 * Reverse-geocodes the point to at most one address and joins its first three address lines
	 * and its country name, each followed by a space.
	 */
	public String getAddress(Context ctx, double latitude, double longitude) {
		StringBuilder result = new StringBuilder();
		try {
			Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longitude, 1);
			if (addresses.size() > 0) {
				Address address = addresses.get(0);
				String locality = address.getAddressLine(0);
				String locality2 = address.getAddressLine(1);
				String locality3 = address.getAddressLine(2);
				address.getLocality();
				String country1 = address.getCountryName();
				address.getCountryCode();
				address.getPostalCode();

				// A line the address does not have is null and is appended as the text "null";
				// with lines A and B and country C this gives "A B null C ". An IOException
				// returns "".
				result.append(locality + " ");

				result.append(locality2 + " ");

				result.append(locality3 + " ");

				result.append(country1 + " ");

				Log.d("rrrrraaaaaaa",result.toString());

			}
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}

		return result.toString();
	}

	public void enableStrictMode() {
		// permitAll turns off every thread-policy check on the current thread, which is what
		// allows the network calls above to run on whichever thread calls this.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	public String encodeTobase64(Bitmap image) {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// JPEG at quality 100 is written fully into memory and kept in imageBytes. Base64.DEFAULT
		// wraps the output every 76 characters, so a 3000-byte JPEG becomes 4000 characters plus
		// line breaks.
		image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		imageBytes = stream.toByteArray();

		return Base64.encodeToString(imageBytes, Base64.DEFAULT);
	}


	public static String getCharacterDataFromElement(Element e) {
		// Returns the value of the first direct text child, so for an element holding P the result
		// is "P". A null element, an element with no children, or one whose content is only CDATA
		// or nested elements gives "".
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	private String getDateTime() {
		// The pattern is day, month and four-digit year with zero padding, formatted in the
		// device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private void showImagePickerOptions() {
		// Shows the picker's choice dialog; camera leads to launchCameraIntent and gallery to
		// launchGalleryIntent, and both report back through REQUEST_IMAGE.
		ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
			@Override
			public void onTakeCameraSelected() {
				launchCameraIntent();
			}

			@Override
			public void onChooseGallerySelected() {
				launchGalleryIntent();
			}
		});
	}

	/**
	 * Launching camera app to capture image
	 */
	private void launchCameraIntent() {
		Intent intent = new Intent(UserBoardActivity.this, ImagePickerActivity.class);
		// Option 0 selects the camera; the crop is locked to 1:1 and the result is capped at 1000
		// by 1000 pixels.
		intent.putExtra("image_picker_option", 0);

		// setting aspect ratio
		intent.putExtra("lock_aspect_ratio", true);
		intent.putExtra("aspect_ratio_x", 1);
		intent.putExtra("aspect_ratio_Y", 1);

		// setting maximum bitmap width and height
		intent.putExtra("set_bitmap_max_width_height", true);
		intent.putExtra("max_width", 1000);
		intent.putExtra("max_height", 1000);

		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Launching gallery app to pick image
	 */
	private void launchGalleryIntent() {
		Intent intent = new Intent(UserBoardActivity.this, ImagePickerActivity.class);
		// Option 1 selects the gallery with the same 1:1 crop lock, but sets no size cap.
		intent.putExtra("image_picker_option", 1);

		// setting aspect ratio
		intent.putExtra("lock_aspect_ratio", true);
		intent.putExtra("aspect_ratio_x", 1);
		intent.putExtra("aspect_ratio_Y", 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only a successful REQUEST_IMAGE result is handled, so the return from app settings under
		// code 101 is ignored.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			Uri uri = (Uri) data.getParcelableExtra("path");

			Log.i(this.getClass().getName(),"bitmap string from new bitmap  ... " + uri.toString());
			try {
				 // If loading fails, photo and encodeString keep their previous values, and the
				 // display and upload below still run with them.
				 photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				 encodeString=encodeTobase64(photo);

			} catch (IOException e) {
				e.printStackTrace();
			}

			Emp_pic.setImageBitmap(photo);
			Emp_pic.setColorFilter(ContextCompat.getColor(UserBoardActivity.this, android.R.color.transparent));
			// Uploads on the UI thread; the toast and the re-fetch from SetEmpPic follow from
			// inside UpdateProfilePIC.
			UpdateProfilePIC();
		}
	}

	/**
	 * Showing Alert Dialog with Settings option
	 * Navigates user to app settings
	 */
	private void showSettingsDialog() {
		// Offers a path to the system settings when Dexter reports a permanent denial. Go to
		// settings closes the dialog and opens this app's details page, while Cancel only closes
		// the dialog.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_permission_title));
		builder.setMessage(getString(R.string.dialog_permission_message));
		builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
			dialog.cancel();
			openSettings();
		});
		builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
		builder.show();

	}

	// navigating user to app settings
	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" scheme URI with this app's package name makes the settings screen open
		// this app's own details page.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 101);
	}

}
