/*
 * Registers a new machine with a SOAP web service whose host is stored in the PREF_USER_IP
 * preference, and lists the machines already registered. On creation it starts background calls
 * that fill the branch spinner, fetch the next device number into mNumber, and parse the device
 * list XML into the ListView. The save button validates the form, copies mNumber and the port into
 * the fields mnc and pNum, then runs DailyAttendenceAsync to send AddDevice. After a successful
 * save, it clears the inputs and fetches a fresh device number. Background tasks and UI callbacks
 * share the fields mNumber, mnc, pNum, port and results.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.MachineListAdapter;
import com.rallafen.bluetek.data.MachineListPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.IOException;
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
import org.xmlpull.v1.XmlPullParserException;

public class AddMachineActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private EditText machineNo, etMachine, serialNo, portNo;
	private Spinner spnrMacineType, spnrBranch;
	/**
	 * mnc and pNum are snapshots taken at click time and read by DailyAttendenceAsync. The port
	 * field holds the last port chosen by the machine-type spinner.
	 */
	String ipAddress, mnc, pNum, port;
	private ListView lvMachine;
	/**
	 * Written on the background thread by DailyAttendenceAsync and reset to null at the start of
	 * every run.
	 */
	private String results;
	private ArrayList<MachineListPojo> mArrayList;
	/**
	 * Device number from GetLastDeviceid; null until that call succeeds, and set back to null
	 * after each save so it cannot be reused.
	 */
	String mNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_machine);

		mContext = AddMachineActivity.this;

		getViewID();

		// Read once here; isValidate and onClick compare against this copy, not the live
		// preference.
		ipAddress = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "");

		new GetDiviceIDAsyncTask().execute("");

		// The typed machine number field is hidden because the number shown comes from the server
		// in etMachine.
		machineNo.setVisibility(View.GONE);
		etMachine.setVisibility(View.VISIBLE);

		spnrMacineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 selects port 5005; every other position selects 7788. The chosen
				// value is then copied into port for the save request.
				if (position==1) {
					portNo.setText("5005");
				}else {
					portNo.setText("7788");
				}
				port=portNo.getText().toString().trim();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		new AllMachineListTask().execute("");
	}

	public void toBackDashboard(View v) {
		this.finish();
	}

	/**
	 * Besides binding views, this starts the branch fetch when online; otherwise the branch
	 * spinner stays empty and validation later refuses to save.
	 */
	private void getViewID() {
		machineNo = (EditText) findViewById(R.id.et_Machine_no);
		etMachine = (EditText) findViewById(R.id.tv_machine_no);
		serialNo = (EditText) findViewById(R.id.et_serial_no);
		spnrMacineType = (Spinner) findViewById(R.id.machine_type);
		portNo = (EditText) findViewById(R.id.tv_machine_port_no);
		spnrBranch = (Spinner) findViewById(R.id.spinnerbranch);

		lvMachine = (ListView) findViewById(R.id.machine_list);

		Button btnSave = (Button) findViewById(R.id.btn_save_machine_master);

		btnSave.setOnClickListener(this);

		if (CommonMethod.isOnline(mContext)) {
			new SelectAllBranch().execute("");
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// mnc and pNum are copied before the task starts because the task reads these fields, not
		// the views.
		if (isValidate()) {
			if (CommonMethod.isOnline(mContext)) {
				if (ipAddress.equals("203.0.113.10")) {
					mnc=mNumber;
					pNum=port;

					new DailyAttendenceAsync().execute("");

				}else {
					mnc = machineNo.getText().toString().trim();
				}

			} else {

				Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast. A spinner count of 0
	 * means its adapter is empty or not yet set, for example when the branch fetch has not
	 * finished. A null mNumber means the device number call has not succeeded yet.
	 */
	private boolean isValidate() {

		if (!ipAddress.equalsIgnoreCase("203.0.113.10")) {
			Toast.makeText(getApplicationContext(), "Ip address is wrong", Toast.LENGTH_LONG).show();
			return false;
		}

		else if (serialNo.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Serial Number.!", Toast.LENGTH_LONG).show();
			return false;
		}

		else if (spnrMacineType.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please `Select Machine Type !", Toast.LENGTH_LONG).show();
			return false;
		}

		else if (spnrBranch.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG).show();
			return false;
		}

		else if (mNumber == null) {
			Toast.makeText(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;

	}

	// Returns the value of the element's first text child, or an empty string
	public static String getCharacterDataFromElement(Element e) {
		// A tag missing from a record makes item(0) return null, which comes here and yields an
		// empty string instead of an exception.
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	private class SelectAllBranch extends AsyncTask<String, String, SoapObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected SoapObject doInBackground(String... params) {

			// Login and user names come from preferences with an empty-string default and are sent
			// with every request.
			String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

			final String NAMESPACE = "http://tempuri.org/";

			final String METHOD_NAME = "Select_All_Branch";
			final String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch";
			final String SOAP_ACTION = "http://tempuri.org/Select_All_Branch";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo loginNamePI = new PropertyInfo();
			loginNamePI.setName("loginname");
			loginNamePI.setValue(loginName);
			loginNamePI.setType(String.class);
			request.addProperty(loginNamePI);

			PropertyInfo userNamePI = new PropertyInfo();
			userNamePI.setName("username");
			userNamePI.setValue(userName);
			userNamePI.setType(String.class);
			request.addProperty(userNamePI);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 serialize the request in the form expected by .NET web
			// services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// An I/O or XML parse failure returns null, and onPostExecute then leaves the
				// branch spinner untouched.
				return (SoapObject) envelope.getResponse();
			} catch (IOException e) {
				return null;
			} catch (XmlPullParserException e) {
				return null;
			}
		}// end of doInBackground

		@Override
		protected void onPostExecute(SoapObject result) {

			super.onPostExecute(result);

			if (result != null) {
				// the first property holds the number of branch names that follow
				int length = Integer.parseInt(result.getProperty(0).toString());
				int i = 0;
				List<String> dataList = new ArrayList<String>();
				// i is incremented before reading, so indices 1 to length are read and index 0,
				// the count, is skipped. For example, a count of 3 reads properties 1, 2 and 3.
				while (i < length) {
					i++;
					dataList.add(result.getProperty(i).toString());
				}

				// The spinner is filled only from this list, so its order follows the server's
				// response.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddMachineActivity.this, android.R.layout.simple_spinner_item, dataList);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrBranch.setAdapter(dataAdapter);
			}
		}// end of onPostExecute
	}// end of AsyncTask

	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			results = null;
			try {

				String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
				// Values are read from the views and spinners at the moment the task runs, not
				// when the button was pressed.
				String serial_Nunber = serialNo.getText().toString().trim();
				String machineNo = mnc;
				String port = pNum;
				String machineType = spnrMacineType.getSelectedItem().toString().trim();
				String branchName = spnrBranch.getSelectedItem().toString().trim();

				SoapObject request = null;

				request = new SoapObject("http://tempuri.org/", "AddDevice");
				PropertyInfo loginNamePI = new PropertyInfo();
				loginNamePI.setName("loginname");
				loginNamePI.setValue(loginName);
				loginNamePI.setType(String.class);
				request.addProperty(loginNamePI);

				PropertyInfo useNamePI = new PropertyInfo();
				useNamePI.setName("username");
				useNamePI.setValue(userName);
				useNamePI.setType(String.class);
				request.addProperty(useNamePI);

				// The parameter names do not match the values they carry: srno receives the port
				// and ip receives the serial number text.
				PropertyInfo mNoPI = new PropertyInfo();
				mNoPI.setName("Deviceno");
				mNoPI.setValue(machineNo);
				mNoPI.setType(String.class);
				request.addProperty(mNoPI);

				PropertyInfo portPI = new PropertyInfo();
				portPI.setName("srno");
				portPI.setValue(port);
				portPI.setType(String.class);
				request.addProperty(portPI);

				PropertyInfo ipAddressPI = new PropertyInfo();
				ipAddressPI.setName("ip");
				ipAddressPI.setValue(serial_Nunber);
				ipAddressPI.setType(String.class);
				request.addProperty(ipAddressPI);

				PropertyInfo machineTypePI = new PropertyInfo();
				machineTypePI.setName("machinetype");
				machineTypePI.setValue(machineType);
				machineTypePI.setType(String.class);
				request.addProperty(machineTypePI);

				PropertyInfo branchNamePI = new PropertyInfo();
				branchNamePI.setName("branch");
				branchNamePI.setValue(branchName);
				branchNamePI.setType(String.class);
				request.addProperty(branchNamePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;


				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=AddDevice");
				androidHttpTransport.debug = true;

				androidHttpTransport.call( "http://tempuri.org/AddDevice", envelope);

				// bodyIn is read instead of getResponse, and its first property, trimmed, becomes
				// the reply text.
				SoapObject result = (SoapObject)envelope.bodyIn;

				if(result!=null&&result.getProperty(0)!=null){

					results =	result.getProperty(0).toString().trim();

				}

			} catch (Exception e) {
				Log.i("printexception", "Exception:" + e);
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null covers both a failed call and a reply without a first property.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Some error occurred!! Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			// The toast reads the results field, which holds the same value as result at this
			// point.
			Toast.makeText(getApplicationContext(), "Result...."+ results, Toast.LENGTH_LONG).show();
			machineNo.setText("");
			serialNo.setText("");
			// the saved number is taken: fetch the next one
			mNumber = null;
			new GetDiviceIDAsyncTask().execute("");
		}
	}


	private class AllMachineListTask extends AsyncTask<String, String, String> {
		/**
		 * The dialog is created in onPreExecute and dismissed in onPostExecute whatever the
		 * outcome. It is not cancelable, so the screen is blocked until the list call returns.
		 */
		ProgressDialog pDialog;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL is built on the UI thread before the background work starts.
			url = "http://" + CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=getDeviceList";
			pDialog = new ProgressDialog(AddMachineActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject("http://tempuri.org/", "getDeviceList");

				PropertyInfo loginNamePI = new PropertyInfo();
				loginNamePI.setName("loginname");
				loginNamePI.setValue(loginName);
				loginNamePI.setType(String.class);
				request.addProperty(loginNamePI);

				PropertyInfo userNamePI = new PropertyInfo();
				userNamePI.setName("username");
				userNamePI.setValue(userName);
				userNamePI.setType(String.class);
				request.addProperty(userNamePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;

				// add request
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
				androidHttpTransport.debug = true;

				androidHttpTransport.call("http://tempuri.org/getDeviceList", envelope);

				// The reply is expected to be a single primitive holding an XML document as text.
				// Any other shape fails the cast, and the catch returns null.
				SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
				Log.i(getClass().getName(), "soapasd primitive response ... " + resultString.toString());
				return resultString.toString();
			} catch (Exception ex) {
				Log.i(getClass().getName(), "exception is " + ex.toString());
				return null;
			}
		}

		protected void onPostExecute(String apiresultlist) {
			super.onPostExecute(apiresultlist);
			Log.i("apiresultlist", String.valueOf(apiresultlist));
			pDialog.dismiss();

			if (apiresultlist != null) {
				DocumentBuilder builder;
				try {
					builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

					InputSource Inputsource = new InputSource();
					// The list is rebuilt from scratch on every successful parse, replacing any
					// earlier contents.
					mArrayList = new ArrayList<MachineListPojo>();

					Inputsource.setCharacterStream(new StringReader(apiresultlist));
					Document doc = builder.parse(Inputsource);
					// Each element with this tag is one machine record, and its MachineNo,
					// MachineIp and Branch_Name children are read. A child that is absent yields
					// an empty string.
					NodeList idlist = doc.getElementsByTagName("sharad");

					// A well-formed reply with no records leaves the ListView unchanged and shows
					// a toast.
					if (idlist.getLength() == 0) {
						Toast.makeText(AddMachineActivity.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					} else {
						List<String> lables = new ArrayList<String>();
						for (int j = 0; j < idlist.getLength(); j++) {
							Element element = (Element) idlist.item(j);
							Element machineNo1 = (Element) element.getElementsByTagName("MachineNo").item(0);
							String asmachineNo = getCharacterDataFromElement(machineNo1);

							Element machineIp = (Element) element.getElementsByTagName("MachineIp").item(0);
							String asmachineIp = getCharacterDataFromElement(machineIp);

							Element machineBranch = (Element) element.getElementsByTagName("Branch_Name").item(0);
							String asmachineBranch = getCharacterDataFromElement(machineBranch);

							Log.i(getClass().getName(), "Machine no " + asmachineNo + "Machine Ip " + asmachineIp + " machine branch " + asmachineBranch);

							MachineListPojo pojo = new MachineListPojo();

							pojo.setMachineNo(asmachineNo);
							pojo.setMachineIp(asmachineIp);
							pojo.setBranch(asmachineBranch);

							mArrayList.add(pojo);
						}

						System.out.println("mArrayListmArrayListmArrayList"+mArrayList.size());
						// The adapter is built from the list just filled, so the ListView shows
						// exactly the parsed records.
						MachineListAdapter adapter = new MachineListAdapter(mContext, R.layout.machinelist, mArrayList);
						lvMachine.setAdapter(adapter);

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(AddMachineActivity.this, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}


	@SuppressLint("InlinedApi")
	private class GetDiviceIDAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

			final String NAMESPACE = "http://tempuri.org/";

			final String METHOD_NAME = "GetLastDeviceid";
			final String URL = "http://" + CommonMethod.getPrefsData(AddMachineActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetLastDeviceid";
			final String SOAP_ACTION = "http://tempuri.org/GetLastDeviceid";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo loginNamePI = new PropertyInfo();
			loginNamePI.setName("loginname");
			loginNamePI.setValue(loginName);
			loginNamePI.setType(String.class);
			request.addProperty(loginNamePI);

			PropertyInfo userNamePI = new PropertyInfo();
			userNamePI.setName("username");
			userNamePI.setValue(userName);
			userNamePI.setType(String.class);
			request.addProperty(userNamePI);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;

			SoapObject result = null;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The first property of the body is taken as the device number, as a string.
				result = (SoapObject) envelope.bodyIn;
				if (result != null) {
					 mNumber = result.getProperty(0).toString();
					Log.e("Found", mNumber);
				} else {
					Log.e("Obj", mNumber);
				}

			} catch (Exception ex) {
				// On failure mNumber keeps its earlier value, which is null at start-up and after
				// a save, so validation blocks saving until a later fetch succeeds.
				ex.printStackTrace();
			}
			// The field is returned rather than a local, so the result is whatever mNumber holds
			// after the attempt.
			return mNumber;
		}// end of doInBackground

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The field is displayed rather than result, though after doInBackground the two are
			// the same value.
			etMachine.setText(mNumber);
		}
	}


}
