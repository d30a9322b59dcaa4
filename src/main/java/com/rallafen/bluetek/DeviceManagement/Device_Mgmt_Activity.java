/*
 * Runs a device-management screen for one machine, whose serial number comes from the launching
 * intent's "MachineSrNo" extra. Each button leads to an AsyncTask that builds a ksoap2 request
 * from the stored login and user names, posts it to an .asmx service on the host saved under
 * PREF_USER_IP, and reports the outcome in a toast. Two download tasks fill the single spinner,
 * one with enrollment rows from the database and the other with enrolled IDs from the machine. The
 * upload and machine-delete tasks take their argument from whichever list is showing. All tasks
 * share the progress-dialog field and the serial-number field, and several share the results
 * field, so the newest task overwrites what earlier ones wrote.
 */
package com.rallafen.bluetek.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers itself as the click listener of all eight buttons, so onClick picks the operation by
 * view ID.
 */
public class Device_Mgmt_Activity extends Activity implements View.OnClickListener {
	/**
	 * One button per operation. Each is bound in getViewID and handled in onClick by its view ID.
	 */
	private Button RemoveAdmin,ClearUser,ClearLog, DownloadDB, DownloadEnrolled,
			UploadEnrolled, DeleteFpDB, DeleteFpMac;

	/**
	 * Shows whichever list the last download installed: database rows from DownloadFPDBAsync or
	 * machine IDs from DownloadEnrolledFPMachineAsync. While it is empty, isValidate blocks every
	 * button. The selected item is the argument for upload and for machine delete.
	 */
	private Spinner SpMachine;
	private Context mContext;
	/**
	 * A single field serves every task. Each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whatever it refers to at that moment, which need not be the dialog
	 * its own task opened.
	 */
	private ProgressDialog pDialog;
	/**
	 * Filled by DownloadEnrolledFPMachineAsync with "All" followed by one raw reply string per
	 * enrolled ID. It stays null until that task has parsed a reply.
	 */
	private ArrayList listDwnMacFP;
	/**
	 * results is shared by several tasks. When a call throws, it is set to the failure text, so the
	 * toast never repeats an older message. resultsUpEnroll belongs to the upload task only.
	 */
	private String results, resultsUpEnroll;
	/**
	 * The last reply of each single-value operation. Each is written and read only inside its own
	 * task's doInBackground.
	 */
	private SoapPrimitive response;
	private SoapPrimitive responseUser;
	private SoapPrimitive responseLog;
	private SoapPrimitive response_UPEnroll;
	private SoapPrimitive response_DelDBEnroll;
	private SoapPrimitive response_DelMacEnroll;
	/**
	 * Replies of the two list downloads. Property 0 is the row count, and properties 1 to count
	 * are the rows.
	 */
	private SoapObject response_DEnroll;
	private SoapObject response_DownloadDBEnroll;

	/**
	 * Each holds the latest task started for its operation. A new click replaces the reference,
	 * and nothing in this class cancels the earlier task.
	 */
	private DeviceRemoveAdminAsync mDeviceRemoveAdminAsync;
	private DeviceClearUserAsync mDeviceClearUserAsync;
	private DeviceClearLogAsync mDeviceClearLogAsync;
	private DownloadEnrolledFPMachineAsync mDownloadEnrolledFPMachineAsync;
	private UploadEnrolledAsync mUploadEnrolledAsync;
	private DeleteEnrolledFpDBAsync mDeleteEnrolledFpDBAsync;
	private DeleteEnrolledMachineDBAsync mDeleteEnrolledMachineDBAsync;
	private DownloadFPDBAsync mDownloadFPDBAsync;

	/**
	 * Each of the eight operations has a namespace, an endpoint, a SOAP action and a method name.
	 * In every group the action is the namespace followed by the method name.
	 */
	private final String NAMESPACE_ADMIN = "http://tempuri.org/";
	/**
	 * Set in onCreate. The stored host is read once there, not again for each call.
	 */
	public String URL_ADMIN = "";
	private final String SOAP_ACTION_ADMIN = "http://tempuri.org/RemoveAdmint52";
	private final String USER_LOGIN_METHOD_NAME_ADMIN = "RemoveAdmint52";

	private final String NAMESPACE_USER = "http://tempuri.org/";
	public String URL_USER = "";
	private final String SOAP_ACTION_USER = "http://tempuri.org/Clearuser52";
	private final String USER_LOGIN_METHOD_NAME_USER = "Clearuser52";

	private final String NAMESPACE_LOG = "http://tempuri.org/";
	public String URL_LOG = "";
	private final String SOAP_ACTION_LOG = "http://tempuri.org/ClearLog52";
	private final String USER_LOGIN_METHOD_NAME_LOG = "ClearLog52";

	private final String NAMESPACE_D_ENROLL = "http://tempuri.org/";
	public String URL_D_ENROLL = "";
	private final String SOAP_ACTION_D_ENROLL = "http://tempuri.org/DownloadAllEnrollT52";
	private final String USER_LOGIN_METHOD_NAME_D_ENROLL = "DownloadAllEnrollT52";

	private final String NAMESPACE_DWN_DB_ENROLL = "http://tempuri.org/";
	public String URL_DWN_DB_ENROLL = "";
	private final String SOAP_ACTION_DWN_DB_ENROLL = "http://tempuri.org/loadEnrollT52";
	private final String USER_LOGIN_METHOD_NAME_DWN_DB_ENROLL = "loadEnrollT52";

	private final String NAMESPACE_UP_ENROLL = "http://tempuri.org/";
	public String URL_UP_ENROLL = "";
	private final String SOAP_ACTION_UP_ENROLL = "http://tempuri.org/uploadEnrollT52";
	private final String USER_LOGIN_METHOD_NAME_UP_ENROLL = "uploadEnrollT52";

	private final String NAMESPACE_DEL_FPDB_ENROLL = "http://tempuri.org/";
	public String URL_DEL_FPDB_ENROLL = "";
	private final String SOAP_ACTION_DEL_FPDB_ENROLL = "http://tempuri.org/DeleteFingerDB";
	private final String USER_LOGIN_METHOD_NAME_DEL_FPDB_ENROLL = "DeleteFingerDB";

	private final String NAMESPACE_DEL_MAC_ENROLL = "http://tempuri.org/";
	public String URL_DEL_MAC_ENROLL = "";
	private final String SOAP_ACTION_DEL_MAC_ENROLL = "http://tempuri.org/DeleteEnrollT52";
	private final String USER_LOGIN_METHOD_NAME_DEL_MAC_ENROLL = "DeleteEnrollT52";

	/**
	 * Filled by DownloadFPDBAsync with a header row, an "All" row with leading spaces, then one
	 * "enroll , backup" row per record. It stays null until the first reply whose count parses.
	 */
	private ArrayList listDwnDBFP;
	/**
	 * Holds the count text from property 0 on success and null on failure. onPostExecute uses only
	 * its null-ness to choose the toast.
	 */
	private String resultsDwnDB;
	private String resultsDwnMACDB;

	/**
	 * Set by the machine-delete confirmation from the selected row, then read by
	 * DeleteEnrolledMachineDBAsync as the enrollment and backup numbers.
	 */
	private String first, second, secondt;
	/**
	 * Every task rewrites this from the intent extra before it builds its request.
	 */
	String MacSrno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_mgmt);
		mContext = this;
		// All eight endpoints are built the same way: the scheme, the host stored under
		// PREF_USER_IP, then the service path with the method name as the op query value.
		URL_ADMIN = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=RemoveAdmint52";

		URL_USER = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=Clearuser52";

		URL_LOG = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=ClearLog52";

		URL_D_ENROLL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=DownloadAllEnrollT52";

		URL_UP_ENROLL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=uploadEnrollT52";

		URL_DEL_FPDB_ENROLL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=DeleteFingerDB";

		URL_DEL_MAC_ENROLL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=DeleteEnrollT52";

		URL_DWN_DB_ENROLL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=loadEnrollT52";
		// Runs after setContentView because it looks up views in that layout. It also starts the
		// first download, so the spinner fills without a click.
		getViewID();

	}

	/**
	 * <p>
	 * WHAT TO DETERMINE IN THIS METHOD.
	 * </p>
	 * <ol>
	 * <li>CAST EACH AND EVERY VIEW HERE.</li>
	 * <li>START THE INITIAL DOWNLOAD TASK HERE.</li>
	 * <li>REGISTER EVERY VIEW WITH CLICK LISTENER.</li>
	 * 
	 * </ol>
	 */

	private void getViewID() {

		RemoveAdmin = (Button) findViewById(R.id.btn_Remove_admin);
		ClearUser = (Button) findViewById(R.id.btn_clear_user);
		ClearLog = (Button) findViewById(R.id.btn_clear_log);
		DownloadDB = (Button) findViewById(R.id.btn_download_DB);
		DownloadEnrolled = (Button) findViewById(R.id.btn_download_enrolled);
		UploadEnrolled = (Button) findViewById(R.id.btn_upload_enrolled);
		DeleteFpDB = (Button) findViewById(R.id.btn_del_FP_DB);
		DeleteFpMac = (Button) findViewById(R.id.btn_del_FP_MAC);

		SpMachine = (Spinner) findViewById(R.id.spinner_Machine);

		// This first download skips the online check the buttons use. Until it finishes the
		// spinner is empty, and isValidate turns every click away with a toast.
		mDownloadFPDBAsync = new DownloadFPDBAsync();
		mDownloadFPDBAsync.execute("");

		RemoveAdmin.setOnClickListener(this);
		ClearUser.setOnClickListener(this);
		ClearLog.setOnClickListener(this);
		DownloadDB.setOnClickListener(this);
		DownloadEnrolled.setOnClickListener(this);
		UploadEnrolled.setOnClickListener(this);
		DeleteFpDB.setOnClickListener(this);
		DeleteFpMac.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Tasks still running are not cancelled here. Their onPostExecute returns early once
		// isFinishing reports true.
		super.onBackPressed();
		finish();

	}

	/**
	 * Every case first needs a non-empty spinner (isValidate), then a connection
	 * (CommonMethod.isOnline). Clear user, clear log and both deletes also wait for a confirmation
	 * dialog, and its positive button starts the task.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_Remove_admin:

			// Remove admin starts at once with no confirmation, as do upload and the two
			// downloads.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					mDeviceRemoveAdminAsync = new DeviceRemoveAdminAsync();
					mDeviceRemoveAdminAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.btn_clear_user:

			if (isValidate()) {

				// The dialog is built before the online check but shown only when online. Offline,
				// the builder is dropped and no task starts.
				final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
						mContext);
				mBuilder.setTitle("Warning");
				mBuilder.setIcon(R.mipmap.ic_launcher);
				mBuilder.setMessage("Clear all user from machine, This action cannot be undone");
				mBuilder.setPositiveButton("Clear",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDeviceClearUserAsync = new DeviceClearUserAsync();
								// Connectivity was checked when the dialog opened and is not
								// checked again at this click.
								mDeviceClearUserAsync.execute("");

							}
						});
				mBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							// The empty listener only lets the dialog close, and nothing is sent.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});

				if (CommonMethod.isOnline(mContext)) {
					final AlertDialog dialog = mBuilder.create();
					dialog.show();
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}

			break;

		case R.id.btn_clear_log:

			if (isValidate()) {

				final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
						mContext);
				mBuilder.setTitle("Warning");
				mBuilder.setIcon(R.mipmap.ic_launcher);
				mBuilder.setMessage("Clear all log data from machine, This action cannot be undone");
				mBuilder.setPositiveButton("Clear",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDeviceClearLogAsync = new DeviceClearLogAsync();
								mDeviceClearLogAsync.execute("");
							}
						});
				mBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
				if (CommonMethod.isOnline(mContext)) {
					final AlertDialog dialog = mBuilder.create();
					dialog.show();
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.btn_download_DB:

			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					// Runs the same task as the first load in getViewID. This reloads the database
					// list and moves the spinner selection back to its first row.
					mDownloadFPDBAsync = new DownloadFPDBAsync();
					mDownloadFPDBAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();

				}
			}
			break;

		case R.id.btn_download_enrolled:

			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					// Replaces the spinner contents with the machine's enrolled IDs. The upload
					// and machine-delete buttons then read from that list.
					mDownloadEnrolledFPMachineAsync = new DownloadEnrolledFPMachineAsync();
					mDownloadEnrolledFPMachineAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();

				}
			}
			break;

		case R.id.btn_upload_enrolled:

			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					// The row sent is whatever is selected when doInBackground runs, for example
					// "All" or one enrollment row.
					mUploadEnrolledAsync = new UploadEnrolledAsync();
					mUploadEnrolledAsync.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();

				}
			}
			break;

		case R.id.btn_del_FP_DB:

			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {

					// Unlike the clear cases, the online check comes before the dialog is built.
					final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
							mContext);
					mBuilder.setTitle("Warning");
					mBuilder.setIcon(R.mipmap.ic_launcher);
					mBuilder.setMessage("Delete all enrolled finger data from database, This action cannot be undone");
					mBuilder.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mDeleteEnrolledFpDBAsync = new DeleteEnrolledFpDBAsync();
									mDeleteEnrolledFpDBAsync.execute("");

								}
							});
					mBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							});
					final AlertDialog dialog = mBuilder.create();
					dialog.show();

				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();

				}
			}
			break;

		case R.id.btn_del_FP_MAC:

			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					// Example with the database list. The row built from reply "5,0" trims to "5
					// ,           0" and passes. The header row has no comma, and "         All"
					// trims to "All", so both go to the toast below.
					final String typefinger1 =SpMachine.getSelectedItem().toString().trim();
					if (typefinger1.equals("All") || !typefinger1.contains(",")) {
						
						Toast.makeText(mContext,
								"Please Select Single Enrolled Id",
								Toast.LENGTH_SHORT).show();
					
					}
					else
					{

					final AlertDialog.Builder mBuilder = new AlertDialog.Builder(
							mContext);
					mBuilder.setTitle("Warning");
					mBuilder.setIcon(R.mipmap.ic_launcher);
					mBuilder.setMessage("Delete selected enrolled finger ID from Machine, This action cannot be undone");
					mBuilder.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Selected item is "enrollNumber , backupNumber"
									final StringTokenizer tokenizer = new StringTokenizer(typefinger1, ",");

									// For the example row, first is "5" followed by spaces and
									// second is spaces followed by "0". Consecutive commas are
									// skipped, and any pieces after the second are ignored.
									first = tokenizer.nextToken();
									second = tokenizer.nextToken();
									// Only the backup number is trimmed. The enrollment number is
									// sent with whatever spaces surround it in the row.
									secondt=second.trim();
									mDeleteEnrolledMachineDBAsync = new DeleteEnrolledMachineDBAsync();
									mDeleteEnrolledMachineDBAsync.execute("");
								}

							});
					mBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							});

					final AlertDialog dialog = mBuilder.create();
					dialog.show();
					}
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Check spinner list is loaded or not.
	 * 
	 * @return Boolean.
	 */

	private boolean isValidate() {
		// Only checks that the spinner has at least one item, not which item is selected, so the
		// header row also passes.
		boolean isValid = true;
		if (SpMachine.getCount() == 0) {

			Toast.makeText(getApplicationContext(),
					"Please Select Machine !", Toast.LENGTH_LONG).show();
			isValid = false;

		}
		return isValid;
	}

	/**
	 * Sends loginname, username, srno and the selected row as "type" to the upload operation, then
	 * toasts the reply. It stores its text in resultsUpEnroll rather than in the shared results
	 * field.
	 */
	@SuppressLint("InlinedApi")
	class UploadEnrolledAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The new dialog replaces the shared reference. setCancelable(false) keeps it on
			// screen until an onPostExecute dismisses it or the activity closes.
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// getExtras() must contain "MachineSrNo". If it does not, the exception is caught,
				// nothing is sent, and resultsUpEnroll holds the failure text.
				Bundle extras = getIntent().getExtras();

				MacSrno = extras.getString("MachineSrNo");

				// get selected spinner items

				String FP = SpMachine.getSelectedItem().toString().trim();

				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				Log.e("Srno", MacSrno);
				Log.e("FP", FP);
				soapObject = new SoapObject(NAMESPACE_UP_ENROLL,
						USER_LOGIN_METHOD_NAME_UP_ENROLL);

				// Each PropertyInfo becomes one named child of the request element, in the order
				// added. The names must match the parameters the service operation declares.
				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("username"); // username
				info2.setValue(username);
				info2.setType(String.class);
				soapObject.addProperty(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("srno"); // srno
				info3.setValue(MacSrno);
				info3.setType(String.class);
				soapObject.addProperty(info3);

				PropertyInfo info7 = new PropertyInfo();
				info7.setName("type"); // type
				info7.setValue(FP);
				info7.setType(String.class);
				soapObject.addProperty(info7);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet = true makes ksoap2 encode the request in the form .NET web services
				// accept, which matches the .asmx endpoint.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_UP_ENROLL);

				// debug = true makes the transport keep the raw request and response text.
				httpTransportSE.debug = true;
				// Blocks this worker thread until a reply arrives or the transport throws.
				// Connection and XML errors go to the catch below.
				httpTransportSE.call(SOAP_ACTION_UP_ENROLL, envelope);
				System.out.println("Soap Request pic22:::: " + " "
						+ soapObject);
				// The service must return a single value. Any other shape throws
				// ClassCastException, which is caught, and the failure text is shown.
				response_UPEnroll = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic22::::    "
						+ response_UPEnroll.toString());

				resultsUpEnroll = response_UPEnroll.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				resultsUpEnroll = "No network connection. Please connect with internet";

			}
			return resultsUpEnroll;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				// The toast uses resultsUpEnroll, which holds either the reply or the failure text
				// by the time onPostExecute runs. The log line below prints the shared results
				// field, which this task does not write.
				Toast.makeText(getApplicationContext(), resultsUpEnroll,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Deletes the selected enrolled finger ID from the machine.
	 */

	@SuppressLint("InlinedApi")
	class DeleteEnrolledMachineDBAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Sends loginname, username, srno, enrollno set from first and backupno set from
				// secondt. The confirmation in onClick sets first and secondt before it starts
				// this task.
				Bundle extras = getIntent().getExtras();
				MacSrno = extras.getString("MachineSrNo");
				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				Log.e("FP ", first);
				Log.e("Bachupno", secondt);
				soapObject = new SoapObject(NAMESPACE_DEL_MAC_ENROLL,
						USER_LOGIN_METHOD_NAME_DEL_MAC_ENROLL);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("username"); // username
				info1.setValue(username);
				info1.setType(String.class);
				soapObject.addProperty(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("srno"); // srno
				info2.setValue(MacSrno);
				info2.setType(String.class);
				soapObject.addProperty(info2);

				PropertyInfo info6 = new PropertyInfo();
				info6.setName("enrollno"); // enrollno
				info6.setValue(first);
				info6.setType(String.class);
				soapObject.addProperty(info6);

				PropertyInfo info7 = new PropertyInfo();
				info7.setName("backupno"); // backupno
				info7.setValue(secondt);
				info7.setType(String.class);
				soapObject.addProperty(info7);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_DEL_MAC_ENROLL);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_DEL_MAC_ENROLL, envelope);
				System.out.println("Soap Request pic22::::  " + soapObject);
				response_DelMacEnroll = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic22::::    "
						+ response_DelMacEnroll.toString());

				results = response_DelMacEnroll.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				// Every failure, including a missing extra, a transport error or a reply that is
				// not a single value, gives the same text, so the toast cannot tell them apart.
				results = "No network connection. Please connect with internet";

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Calls the delete-database operation. Unlike every other request here, it carries only
	 * loginname.
	 */
	@SuppressLint("InlinedApi")
	class DeleteEnrolledFpDBAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Bundle extras = getIntent().getExtras();
				MacSrno = extras.getString("MachineSrNo");

				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				soapObject = new SoapObject(NAMESPACE_DEL_FPDB_ENROLL,
						USER_LOGIN_METHOD_NAME_DEL_FPDB_ENROLL);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_DEL_FPDB_ENROLL);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_DEL_FPDB_ENROLL, envelope);
				System.out.println("Soap Request pic22::::  " + soapObject);
				response_DelDBEnroll = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic22::::    "
						+ response_DelDBEnroll.toString());

				// Written only when the cast to a single value succeeds. Otherwise the catch sets
				// the failure text.
				results = response_DelDBEnroll.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				results = "No network connection. Please connect with internet";

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Loads the enrollment rows the database holds for this machine and installs them in the
	 * spinner. It runs once from getViewID and again from the download-DB button.
	 */
	@SuppressLint("InlinedApi")
	class DownloadFPDBAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Bundle extras = getIntent().getExtras();
				MacSrno = extras.getString("MachineSrNo");
				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				Log.e("SR NO", MacSrno);
				soapObject = new SoapObject(NAMESPACE_DWN_DB_ENROLL,
						USER_LOGIN_METHOD_NAME_DWN_DB_ENROLL);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("username"); // username
				info1.setValue(username);
				info1.setType(String.class);
				soapObject.addProperty(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("srno"); // srno
				info2.setValue(MacSrno);
				info2.setType(String.class);
				soapObject.addProperty(info2);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_DWN_DB_ENROLL);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_DWN_DB_ENROLL, envelope);
				System.out.println("Soap Request pic22: \t" + soapObject);
				response_DownloadDBEnroll = (SoapObject) envelope.getResponse();
				// Example: properties "2", "5,0" and "7,1" give a count of 2. The list then
				// becomes the header, "         All", "5          ,           0" and "7          ,
				// 1".
				final int listcount = Integer.parseInt(response_DownloadDBEnroll
						.getProperty(0).toString());
				// The list is replaced only after the count parses. A non-numeric first property
				// therefore keeps the previous list and returns null through the outer catch.
				listDwnDBFP = new ArrayList();
				resultsDwnDB = response_DownloadDBEnroll.getProperty(0)
						.toString();
				// This inner catch takes errors from single rows, such as a row with no comma. The
				// rows added so far are kept, and the task still reports success.
				try {
					listDwnDBFP.add("EnrollNumber        FingerNumber");
					listDwnDBFP.add("         All");

					for (int index = 0; index < listcount; index++) {
						String idname = response_DownloadDBEnroll
								.getProperty(index + 1).toString();
						String[] idp = idname.split(",");
						Log.i(getClass().getName(), "ENROLLMENT ID " + idp[0]);
						Log.i(getClass().getName(), "BACKUP NUMBER " + idp[1]);
						listDwnDBFP.add(idp[0] + "          ,           "
								+ idp[1]);
						System.out.println("Enrolled Finger ::: "
								+ String.valueOf(listDwnDBFP));

						// Selection changes do nothing here, because onClick reads getSelectedItem
						// when a button is pressed.
						SpMachine
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}

								});
					}

				} catch (Exception e) {

				}

				System.out.println("string OUPTPUT pic22"
						+ response_DownloadDBEnroll.toString());
				resultsDwnDB = response_DownloadDBEnroll.getProperty(0)
						.toString();
				System.out.println("string OUPTPUT pic22"
						+ resultsDwnDB.toString());

			} catch (Exception exception) {
				exception.printStackTrace();
				// Null is the failure signal that onPostExecute turns into the error toast.
				resultsDwnDB = null;

			}
			return resultsDwnDB;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				// The adapter is rebuilt from listDwnDBFP even after a failure, so the previous
				// rows come back.
				ArrayAdapter<String> dataAdapterDwnFp = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_spinner_item,
						listDwnDBFP);
				dataAdapterDwnFp
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Log.i(getClass().getName(), "LIST DOWNLOAD MAC FB"
						+ String.valueOf(listDwnDBFP) + "asdfasdf"
						+ String.valueOf(listDwnMacFP));
				// Installing this adapter replaces any machine list shown before and moves the
				// selection to the header row.
				SpMachine.setAdapter(dataAdapterDwnFp);

				// After a failed call the older list stays, and the error is shown.
				Toast.makeText(getApplicationContext(), result != null ?
						"Download Successfull." : "Error While Downloading Data. Please try again.", Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);

			} catch (Exception e) {
				Toast.makeText(mContext,
						"Error While Downloading Data. Please try again.",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Loads the enrolled IDs held by the machine itself and puts them in the spinner in place of
	 * the database rows. Each row is the reply string unchanged, so machine delete accepts it only
	 * if it contains a comma.
	 */
	@SuppressLint("InlinedApi")
	class DownloadEnrolledFPMachineAsync extends
			AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Bundle extras = getIntent().getExtras();
				MacSrno = extras.getString("MachineSrNo");
				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				Log.e("SR NO", MacSrno);
				soapObject = new SoapObject(NAMESPACE_D_ENROLL,
						USER_LOGIN_METHOD_NAME_D_ENROLL);
				// Use this to add parameters

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("username"); // username
				info1.setValue(username);
				info1.setType(String.class);
				soapObject.addProperty(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("srno"); // srno
				info2.setValue(MacSrno);
				info2.setType(String.class);
				soapObject.addProperty(info2);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);
				HttpTransportSE httpTransportSE = new HttpTransportSE(
						URL_D_ENROLL);
				httpTransportSE.debug = true;
				System.out.println("Soap Request pic22: \t" + soapObject);
				httpTransportSE.call(SOAP_ACTION_D_ENROLL, envelope);
				response_DEnroll = (SoapObject) envelope.getResponse();

				// As in DownloadFPDBAsync, property 0 is the count. A non-numeric count leaves
				// listDwnMacFP unchanged.
				final int listcount = Integer.parseInt(response_DEnroll.getProperty(0).toString());

				listDwnMacFP = new ArrayList();

				// An error on one row stops the loop but keeps the rows already added after "All".
				try {
					listDwnMacFP.add("All");
					for (int index = 0; index < listcount; index++) {
						listDwnMacFP.add(response_DEnroll.getProperty(index + 1).toString());
						System.out.println("Enrolled Finger" + String.valueOf(listDwnMacFP));
					}

				} catch (Exception e) {

				}

				System.out.println("string OUPTPUT pic22"+ response_DEnroll.toString());
				// Only written when the reply parsed as an object; null after a failed call, and
				// the toast afterwards reports the failure.
				results = response_DEnroll.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				results = null;

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();
			try {

				// Built from listDwnMacFP even after a failure, so a previously loaded machine
				// list comes back.
				ArrayAdapter<String> dataAdapterDwnFp = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_spinner_item,
						listDwnMacFP);
				Log.i(getClass().getName(), "LIST DOWNLOAD MAC FB"
						+ String.valueOf(listDwnDBFP));
				dataAdapterDwnFp
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				SpMachine.setAdapter(dataAdapterDwnFp);

				Toast.makeText(mContext, result != null ? "Download Successful."
						: "Error While Downloading Data. Please try again.", Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);

			} catch (Exception e) {
				Toast.makeText(mContext,
						"Error While Downloading Data. Please try again.",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Method to clear log from selected machine.
	 * 
	 */

	@SuppressLint("InlinedApi")
	class DeviceClearLogAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Clear log, clear user and remove admin send the same three parameters,
				// loginname, username and srno. They differ only in namespace group, endpoint and
				// action.
				Bundle extras = getIntent().getExtras();

				MacSrno = extras.getString("MachineSrNo");

				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				soapObject = new SoapObject(NAMESPACE_LOG,
						USER_LOGIN_METHOD_NAME_LOG);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("username"); // username
				info2.setValue(username);
				info2.setType(String.class);
				soapObject.addProperty(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("srno"); // SrNo
				info3.setValue(MacSrno);
				info3.setType(String.class);
				soapObject.addProperty(info3);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(URL_LOG);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_LOG, envelope);
				System.out.println("Soap Request pic22: \t" + soapObject);
				// A non-primitive reply throws here; results then holds the failure text.
				responseLog = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic22"
						+ responseLog.toString());

				results = responseLog.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				results = "No network connection. Please connect with internet";

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				// If making or showing the toast throws, the catch shows the generic network
				// message instead.
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Method to clear user from selected machine.
	 * 
	 */

	@SuppressLint("InlinedApi")
	class DeviceClearUserAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Same request shape as DeviceClearLogAsync, sent to the clear-user endpoint. It
				// runs only after the confirmation dialog's positive button.
				Bundle extras = getIntent().getExtras();

				MacSrno = extras.getString("MachineSrNo");

				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				soapObject = new SoapObject(NAMESPACE_USER,
						USER_LOGIN_METHOD_NAME_USER);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("username"); // username
				info2.setValue(username);
				info2.setType(String.class);
				soapObject.addProperty(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("srno"); // SrNo
				info3.setValue(MacSrno);
				info3.setType(String.class);
				soapObject.addProperty(info3);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(URL_USER);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_USER, envelope);
				System.out.println("Soap Request pic22: \t" + soapObject);
				responseUser = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic22"
						+ responseUser.toString());

				results = responseUser.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				results = "No network connection. Please connect with internet";

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Method to clear admin from selected machine.
	 * 
	 */

	@SuppressLint("InlinedApi")
	class DeviceRemoveAdminAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Same request shape as the clear tasks, sent to the remove-admin endpoint. No
				// confirmation comes before it.
				Bundle extras = getIntent().getExtras();

				MacSrno = extras.getString("MachineSrNo");

				enableStrictMode();
				SoapObject soapObject = null;
				String loginname = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				Log.e("loginname", loginname);
				Log.e("username", username);
				soapObject = new SoapObject(NAMESPACE_ADMIN,
						USER_LOGIN_METHOD_NAME_ADMIN);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname"); // loginname
				info.setValue(loginname);
				info.setType(String.class);
				soapObject.addProperty(info);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("username"); // username
				info2.setValue(username);
				info2.setType(String.class);
				soapObject.addProperty(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("srno"); // SrNo
				info3.setValue(MacSrno);
				info3.setType(String.class);
				soapObject.addProperty(info3);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soapObject);

				HttpTransportSE httpTransportSE = new HttpTransportSE(URL_ADMIN);

				httpTransportSE.debug = true;
				httpTransportSE.call(SOAP_ACTION_ADMIN, envelope);
				System.out.println("Soap Request pic: \t" + soapObject);
				// The reply must be a single value. Any other shape fails this cast, and results
				// gets the failure text.
				response = (SoapPrimitive) envelope.getResponse();

				System.out.println("string OUPTPUT pic" + response.toString());

				results = response.toString();

			} catch (Exception exception) {
				exception.printStackTrace();
				results = "No network connection. Please connect with internet";

			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it
			pDialog.dismiss();

			try {
				Toast.makeText(getApplicationContext(), results,
						Toast.LENGTH_LONG).show();

				System.out.println("RESULTS..... " + results);
			} catch (Exception e) {

				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Enable Strict Mode.
	 * 
	 */

	private void enableStrictMode() {
		// StrictMode thread policies apply to one thread. The tasks call this from doInBackground,
		// so permitAll lifts the checks on the worker thread that makes the network call and
		// leaves the UI thread's policy as it was.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

}
