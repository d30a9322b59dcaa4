/*
 * Lets an admin view leave applications fetched from a SOAP web service and send an approve or
 * unapprove status for the rows chosen in the list. On start, and again after each status batch,
 * LeaveApproveUnapprove calls leaveApplicationlist on the host stored in preferences, turns each
 * returned row into a LeaveListPojo and binds the rows to the ListView. Each button reads the
 * chosen row ids from the preference entry under Constants.leaveRowIdArrary and parses them. It
 * then starts one LeaveApprovedOrNot task per id, which posts ApprovedLeave with that id and the
 * status in leaveStatuss. The click handler and both tasks share the fields leaveid, leaveStatuss,
 * pDialog and mArrayList, so their order of use matters.
 */
package com.rallafen.bluetek.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.LeaveApprovelListView;
import com.rallafen.bluetek.data.LeaveListPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.NodeList;

public class AdminLeaveApproved extends Activity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate and passed to preference reads, toasts and the adapter,
	 * including from the background methods of the tasks.
	 */
	private Context context;

	ListView lv;
	CheckBox allcheck;
	ImageButton delete;
	Button button,btn_leave_unapproved;
	/**
	 * Rows shown in the list. The success path of the list task only appends, so the delayed
	 * reload must clear this first or every row would appear twice.
	 */
	private ArrayList<LeaveListPojo> mArrayList;
	private NodeList nodes;
	ProgressDialog pDialog;

	/**
	 * Rebuilt from the stored server IP in each list task's onPreExecute before being used for the
	 * transport.
	 */
	String URL;
	/**
	 * Namespace for both SOAP request objects. It matches the prefix of both SOAP action strings
	 * below.
	 */
	private String NAMESPACE = "http://tempuri.org/";
	private static final String LEAVE_LIST = "leaveApplicationlist";
	private static final String SOAP_ACTION = "http://tempuri.org/leaveApplicationlist";
	private String URL_APPROVED_LEAVE;
	private static final String APPROVED_LEAVE = "ApprovedLeave";
	private static final String SOAP_ACTION_APPROVED_LEAVE = "http://tempuri.org/ApprovedLeave";
	/**
	 * Raw selection text as read from preferences, in a bracketed, comma-separated form such as
	 * "[12, 15]".
	 */
	String selectedRowId;
	List<String> myList;
	/**
	 * leaveid holds the id currently being dispatched and is copied into each status task before
	 * the loop moves on. leaveStatuss is the status value sent with every id of one batch.
	 */
	int progressStatus,leaveid,leaveStatuss;
	/**
	 * Bound to the main thread, so the delayed reload runs there. onDestroy cancels that reload.
	 */
	private final Handler handler = new Handler();

	/**
	 * Clears any stored selection before the first load so that ids from an earlier visit are not
	 * sent. It then starts the first list fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaveapproved);

		context = this;

		mArrayList = new ArrayList<LeaveListPojo>();

		getViewID();

		CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");

		progressStatus = 1;

		new LeaveApproveUnapprove().execute("");
	}

	/**
	 * Binds the three action buttons to this activity's onClick. The back action is instead wired
	 * through toBackDashboard, which must stay public with a View parameter.
	 */
	private void getViewID() {

		button = (Button) findViewById(R.id.btn_leaveReport);
		lv = (ListView) findViewById(R.id.listView1);
		allcheck = (CheckBox) findViewById(R.id.checkBox1);
		delete = (ImageButton) findViewById(R.id.imageView1);
		btn_leave_unapproved=(Button) findViewById(R.id.btn_leave_unapproved);

		button.setOnClickListener(this);
		delete.setOnClickListener(this);
		btn_leave_unapproved.setOnClickListener(this);
	}

	public void toBackDashboard(View v) {
		finish();
	}

	/**
	 * All three branches run the same steps: read the selection, parse it into ids, send one
	 * status request per id, then reload after a delay. They differ only in the status value they
	 * send.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_leaveReport:

			try {

				// Status value 1 is sent for this button. The other two branches send 2.
				leaveStatuss=1;

				// An empty default means no rows have been chosen, which the next check reports
				// with a toast.
				selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");

				Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);

				if (selectedRowId.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
				} else {

					// Removing "[", "]" and spaces, then splitting on commas, turns "[12, 15]"
					// into "12,15" and then into ["12","15"].
					String replace_strign = selectedRowId.replace("[", "");
					System.out.println(replace_strign);
					String replace_strign2 = replace_strign.replace("]", "");
					System.out.println(replace_strign2);

					System.out.println("String before remove space " + replace_strign2);
					String replace_strign3 = replace_strign2.replace(" ", "");
					System.out.println("String after remove space " + replace_strign3);
					myList = new ArrayList<String>(Arrays.asList(replace_strign3.split(",")));
					System.out.println(myList.toString());
					Log.i(getClass().getName(), "LIST SIZE " + myList.size());
					if (myList.isEmpty()) {
						Toast.makeText(context, "Please select application.", Toast.LENGTH_SHORT).show();
					} else {

						// The dialog is not cancelable, so the user cannot act again until the
						// delayed runnable dismisses it.
						pDialog = new ProgressDialog(AdminLeaveApproved.this,ProgressDialog.THEME_HOLO_LIGHT);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setCancelable(false);
						pDialog.show();

						for (int i = 0; i < myList.size(); i++) {

							// A non-numeric entry makes parseInt throw. The outer catch only logs
							// it, and any ids after it are not sent.
							leaveid = Integer.parseInt(myList.get(i));
							Log.i(getClass().getName(), "leave id.. . . " + leaveid);

							// Each task copies leaveid in onPreExecute, which runs during execute
							// on this thread. Each request therefore keeps its own id even though
							// the loop overwrites the field on the next pass.
							new LeaveApprovedOrNot().execute("");

						}

						// Reload the list after 3 seconds, once the status requests have been sent
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								mArrayList.clear();

								pDialog.dismiss();

								CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");

								new LeaveApproveUnapprove().execute("");

							}
						}, 3000);

					}
				}

			} catch (Exception e) {
				Log.i(getClass().getName(), "EXCEPTION " + e.toString());
			}

			break;

		case R.id.btn_leave_unapproved:

			try {

				// Status value 2 is sent for the unapprove button. The parsing and dispatch steps
				// below match the first branch.
				leaveStatuss=2;

				selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");

				Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);

				if (selectedRowId.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
				} else {

					String replace_strign = selectedRowId.replace("[", "");
					System.out.println(replace_strign);
					String replace_strign2 = replace_strign.replace("]", "");
					System.out.println(replace_strign2);

					System.out.println("String before remove space " + replace_strign2);
					String replace_strign3 = replace_strign2.replace(" ", "");
					System.out.println("String after remove space " + replace_strign3);
					myList = new ArrayList<String>(Arrays.asList(replace_strign3.split(",")));
					System.out.println(myList.toString());
					Log.i(getClass().getName(), "LIST SIZE " + myList.size());
					if (myList.isEmpty()) {
						Toast.makeText(context, "Please select application.", Toast.LENGTH_SHORT).show();
					} else {

						pDialog = new ProgressDialog(AdminLeaveApproved.this,ProgressDialog.THEME_HOLO_LIGHT);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setCancelable(false);
						pDialog.show();

						for (int i = 0; i < myList.size(); i++) {

							leaveid = Integer.parseInt(myList.get(i));
							Log.i(getClass().getName(), "leave id.. . . " + leaveid);

							new LeaveApprovedOrNot().execute("");

						}

						// Reload the list after 3 seconds, once the status requests have been sent
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								mArrayList.clear();

								pDialog.dismiss();

								CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");

								new LeaveApproveUnapprove().execute("");

							}
						}, 3000);

					}
				}

			} catch (Exception e) {
				Log.i(getClass().getName(), "EXCEPTION " + e.toString());
			}
			break;

		case R.id.imageView1:
			try {

				// The image button also sends status 2, the same value as the unapprove button,
				// through the same steps.
				leaveStatuss=2;
				
				selectedRowId = CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, "");

				Log.i(getClass().getName(), "STRING FREE ... " + selectedRowId);

				if (selectedRowId.equalsIgnoreCase("")) {
					Toast.makeText(context, "Please select leave applications. ", Toast.LENGTH_SHORT).show();
				} else {

					String replace_strign = selectedRowId.replace("[", "");
					System.out.println(replace_strign);
					String replace_strign2 = replace_strign.replace("]", "");
					System.out.println(replace_strign2);

					System.out.println("String before remove space " + replace_strign2);
					String replace_strign3 = replace_strign2.replace(" ", "");
					System.out.println("String after remove space " + replace_strign3);
					myList = new ArrayList<String>(Arrays.asList(replace_strign3.split(",")));
					System.out.println(myList.toString());
					Log.i(getClass().getName(), "LIST SIZE " + myList.size());
					if (myList.isEmpty()) {
						Toast.makeText(context, "Please select application.", Toast.LENGTH_SHORT).show();
					} else {

						pDialog = new ProgressDialog(AdminLeaveApproved.this,ProgressDialog.THEME_HOLO_LIGHT);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setCancelable(false);
						pDialog.show();

						for (int i = 0; i < myList.size(); i++) {

							leaveid = Integer.parseInt(myList.get(i));
							Log.i(getClass().getName(), "leave id.. . . " + leaveid);

							new LeaveApprovedOrNot().execute("");

						}

						// Reload the list after 3 seconds, once the status requests have been sent
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								mArrayList.clear();

								pDialog.dismiss();

								CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");

								new LeaveApproveUnapprove().execute("");

							}
						}, 3000);

					}
				}

			} catch (Exception e) {
				Log.i(getClass().getName(), "EXCEPTION " + e.toString());
			}
			break;
		}
	}
	
	/**
	 * Sends one ApprovedLeave call for a single leave id with the current status. It reports
	 * failure only by a toast and does not trigger a refresh.
	 */
	@SuppressLint("InlinedApi")
	class LeaveApprovedOrNot extends AsyncTask<String, String, SoapPrimitive> {
		
		/**
		 * Per-task copy of the id, so later writes to the shared leaveid field do not change what
		 * this request sends.
		 */
		int leaveIda;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			leaveIda=leaveid;

			// The endpoint is rebuilt from the stored server IP on every call, so a changed IP
			// takes effect on the next request.
			URL_APPROVED_LEAVE = "http://" + CommonMethod.getPrefsData(context,Constants.PREF_USER_IP, "")+ "/android.asmx?op=ApprovedLeave";

			Log.i(getClass().getName(), "URL_APPROVED_LEAVE .. . . " + URL_APPROVED_LEAVE);
		}

		/**
		 * Builds the request with four properties in order: loginname, username, leaveid and
		 * status. The login and user names are read from preferences at call time.
		 */
		@Override
		protected SoapPrimitive doInBackground(String... params) {

			String login_name = CommonMethod.getPrefsData(context,Constants.PREF_LOGIN_NAME, "");
			String user_name = CommonMethod.getPrefsData(context,Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE, APPROVED_LEAVE);

			Log.i(getClass().getName(), "login name... " + login_name);
			Log.i(getClass().getName(), "user name... " + user_name);
			Log.i(getClass().getName(), "leave id... " + leaveid);
			Log.i(getClass().getName(), "status ... " + leaveStatuss);

			PropertyInfo property1 = new PropertyInfo();
			property1.setName("loginname");
			property1.setValue(login_name);
			property1.setType(String.class);
			request.addProperty(property1);

			PropertyInfo property2 = new PropertyInfo();
			property2.setName("username");
			property2.setValue(user_name);
			property2.setType(String.class);
			request.addProperty(property2);

			PropertyInfo property3 = new PropertyInfo();
			property3.setName("leaveid");
			property3.setValue(leaveIda);
			property3.setType(String.class);
			request.addProperty(property3);

			PropertyInfo property4 = new PropertyInfo();
			property4.setName("status");
			property4.setValue(leaveStatuss);
			property4.setType(String.class);
			request.addProperty(property4);

			try {
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 format the envelope the way an ASP.NET web service
				// expects.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);

				HttpTransportSE aht = new HttpTransportSE(URL_APPROVED_LEAVE);
	              aht.call(SOAP_ACTION_APPROVED_LEAVE, soapEnvelope);
	              
	              // The service is expected to answer with a single primitive value. Any other
	              // shape, or a network error, fails the cast or call, and the catch returns null.
	              SoapPrimitive response = (SoapPrimitive)soapEnvelope.getResponse();
	              
	              Log.i(getClass().getName(),"Response ... "+response.toString());  

	              return response;
	              
	          } catch (Exception e) {

	              Log.i(getClass().getName(),"Exception is "+e.toString());

	              return null;
	          }
		}

		/**
		 * A null result means the call or cast failed. Each failed id shows its own toast, so
		 * several failures give several toasts.
		 */
		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);

			if (result == null) {
				Toast.makeText(context, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the full leave list and fills the ListView. Every path through onPostExecute
	 * dismisses the progress dialog it shows.
	 */
	@SuppressLint("InlinedApi")
	class LeaveApproveUnapprove extends AsyncTask<String, String, SoapObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A new dialog replaces the reference in pDialog. The reload runnable dismisses the
			// earlier dialog before starting this task.
			pDialog=new ProgressDialog(AdminLeaveApproved.this, ProgressDialog.THEME_HOLO_LIGHT);

			URL = "http://" + CommonMethod.getPrefsData(context,Constants.PREF_USER_IP, "")+ "/android.asmx?op=leaveApplicationlist";

			Log.i(getClass().getName(), "URL_ .. . . " + URL);

			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Sends loginname and username read from preferences. It returns the row container from
		 * the response, or null on any failure.
		 */
		@Override
		protected SoapObject doInBackground(String... params) {

			String login_name = CommonMethod.getPrefsData(context,Constants.PREF_LOGIN_NAME, "");
			String user_name = CommonMethod.getPrefsData(context,Constants.PREF_USER_NAME, "");

			SoapObject request = new SoapObject(NAMESPACE, LEAVE_LIST);

			PropertyInfo propertyInfo1 = new PropertyInfo();
			propertyInfo1.setName("loginname");
			propertyInfo1.setValue(login_name);
			propertyInfo1.setType(String.class);
			request.addProperty(propertyInfo1);

			PropertyInfo propertyInfo2 = new PropertyInfo();
			propertyInfo2.setName("username");
			propertyInfo2.setValue(user_name);
			propertyInfo2.setType(String.class);
			request.addProperty(propertyInfo2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			try {

				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				// The response is walked by position: property 1, then its property 0, gives the
				// row container that is returned. firstRow only forces a cast on the first row, so
				// an empty or differently shaped result throws and is treated as "no data".
				SoapObject diffgram = (SoapObject) response.getProperty(1);
				SoapObject dataSet = (SoapObject) diffgram.getProperty(0);
				SoapObject firstRow = (SoapObject) dataSet.getProperty(0);

				Log.i(getClass().getName(), "ROW DATasfasdfasdfasdfasdfA ToDate... " + response.toString());

				return dataSet;

			} catch (Exception ex) {
				Log.i(getClass().getName(), "Exception is " + ex.toString());
				
				pDialog.dismiss();
			}
			return null;
		}

		/**
		 * A non-null result holds one child object per leave row. Each child's properties are read
		 * by position, 0 to 6, in the order the service returns them.
		 */
		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);

			pDialog.dismiss();
			
			if (result != null) {
				try {

					int count = result.getPropertyCount();
					for (int i = 0; i < count; i++) {

						SoapObject row = (SoapObject) result.getProperty(i);

						LeaveListPojo model = new LeaveListPojo();

						// The row id is trimmed, presumably so it compares exactly with the ids
						// later stored in the selection.
						String rwID = row.getProperty(0).toString().trim();
						String empName = row.getProperty(1).toString();
						String fromDate = row.getProperty(2).toString();
						String toDate = row.getProperty(3).toString();
						String applicationDate = row.getProperty(4).toString();
						String approvealStatus = row.getProperty(5).toString();
						String deptName = row.getProperty(6).toString();

						Log.i(getClass().getName(), "ROW DATA RwID... " + rwID);
						Log.i(getClass().getName(), "ROW DATA EmpName... " + empName);
						Log.i(getClass().getName(), "ROW DATA FromDate... " + fromDate);
						// Only the text before the first "T" is kept as the from-date, dropping
						// any time part. The to-date and application date are stored whole.
						String[] fromDate1 = fromDate.split("T");
						Log.i(getClass().getName(), "ROW DATA ToDate... " + toDate);
						Log.i(getClass().getName(), "ROW DATA ApplicationDate... " + applicationDate);
						Log.i(getClass().getName(), "ROW DATA ApprovealStatus... " + approvealStatus);
						Log.i(getClass().getName(), "ROW DATA DeptName... " + deptName);

						model.setRwID(rwID);
						model.setEmpName(empName);
						model.setFromDate(fromDate1[0]);
						model.setToDate(toDate);
						model.setApplicationDate(applicationDate);
						model.setApprovealStatus(approvealStatus);
						model.setDeptName(deptName);

						mArrayList.add(model);

					}

					// A new adapter is set after all rows are added, so a row that throws partway
					// through leaves the earlier rows unshown.
					lv.setAdapter(new LeaveApprovelListView(context, R.layout.leave_list, mArrayList));

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no data, the list is emptied and the empty adapter is set before the toast,
				// so rows from an earlier load do not stay on screen.
				try {
					
					mArrayList.clear();
					lv.setAdapter(new LeaveApprovelListView(context, R.layout.leave_list, mArrayList));
					
					Toast.makeText(context, "No leave application found.", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears the stored selection so it does not carry over when this screen opens again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");

		// no reload after the screen is gone, and no dialog left on it
		handler.removeCallbacksAndMessages(null);
		if (pDialog != null) pDialog.dismiss();
	}
}
