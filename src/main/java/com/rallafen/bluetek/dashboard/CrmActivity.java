/*
 * Collects four camera snapshots, a signature image from the CaptureSignature screen and a short
 * text note, then submits the images with stored login details to a SOAP web service. Taps on the
 * four image views and on the signature controls start child activities, and onActivityResult
 * stores each returned bitmap in the matching photo field and shows it. The submit button runs
 * isValidate, which requires all five bitmaps, then convertImagebit64, and then starts
 * UpdateAttendanceMarkAynskTask, which encodes the images again and posts them with the stored
 * preferences. The photo fields, mbyte, pDialog, response and results are shared activity state
 * read and written by these methods and by the inner task.
 */
package com.rallafen.bluetek.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Handles clicks itself for the four photo views and the submit button; the signature controls use
 * separate listeners.
 */
public class CrmActivity extends Activity implements OnClickListener{
	private Context mContext;
	/**
	 * Each bitmap stays null until its capture succeeds, and validation relies on that null check.
	 */
	private Bitmap photo1, photo2, photo3, photo4, photosig;
	private ImageView IVCrm1, IVCrm2, IVCrm3, IVCrm4;
	/**
	 * Each request code ties one camera launch to one photo field and image view in
	 * onActivityResult.
	 */
	private static final int CAMERA_REQUEST1 = 1884;
	private static final int CAMERA_REQUEST2 = 1885;
	private static final int CAMERA_REQUEST3 = 1886;
	private static final int CAMERA_REQUEST4 = 1887;
	
	private ImageView signImage;
	private TextView mTextView;
	private Button BtnSubmit;
	private EditText etData;
	private ProgressDialog pDialog;
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Filled in onCreate from the stored host preference, and read later by the background task.
	 */
	public String URL = "";
	private final String USER_LOGIN_METHOD_NAME = "MarkGpsAttendancewithPhoto";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
	public static final int SIGNATURE_ACTIVITY = 1;
	private Button btnGetSign;
	/**
	 * Overwritten by every encodeTobase64 call, so it holds the bytes of the last image encoded.
	 */
	public byte[] mbyte;
	/**
	 * Reset to null at the start of each submission, so any failed call leaves it null.
	 */
	private SoapObject response;
	private String results;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm);
		mContext = this;
		// The stored host value sits between the scheme and the service path; an empty preference
		// yields a URL with no host.
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=MarkGpsAttendancewithPhoto";
		getViewID();
		
		mTextView = (TextView)findViewById(R.id.mTextView);
		etData= (EditText)findViewById(R.id.et_data_text);
		// Attached only after mTextView is assigned, because the watcher writes the remaining
		// count into it.
		etData.addTextChangedListener(charCountWatcher);
	}



	private void getViewID() {
		btnGetSign = (Button) findViewById(R.id.getSign);
		BtnSubmit = (Button) findViewById(R.id.btn_submit);
		signImage = (ImageView) findViewById(R.id.iv_crm_signature);
		IVCrm1 = (ImageView) findViewById(R.id.iv_crm1);
		IVCrm2 = (ImageView) findViewById(R.id.iv_crm2);
		IVCrm3 = (ImageView) findViewById(R.id.iv_crm3);
		IVCrm4 = (ImageView) findViewById(R.id.iv_crm4);
		IVCrm1.setOnClickListener(this);
		IVCrm2.setOnClickListener(this);
		IVCrm3.setOnClickListener(this);
		IVCrm4.setOnClickListener(this);
		BtnSubmit.setOnClickListener(this);
		signImage.setOnClickListener(onButtonClick);
		OnClickListener getSignListener = new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(CrmActivity.this,
						CaptureSignature.class);
				// Request code 0 is not matched in onActivityResult; the signature result is
				// recognised by its result code of 1.
				startActivityForResult(intent, 0);
			}
		};
		btnGetSign.setOnClickListener(getSignListener);
	}



	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_crm1:

			Toast.makeText(mContext, "1", Toast.LENGTH_SHORT).show();
			// Without an output location, the camera app returns only a small thumbnail bitmap in
			// the "data" extra, which is what onActivityResult reads.
			Intent in1= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The facing value is a hint that a camera app may ignore.
			in1.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
			startActivityForResult(in1, CAMERA_REQUEST1);
			
			break;
		case R.id.iv_crm2:
			Toast.makeText(mContext, "2", Toast.LENGTH_SHORT).show();
			Intent in2= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			in2.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
			startActivityForResult(in2, CAMERA_REQUEST2);
			
			break;
		case R.id.iv_crm3:
			Toast.makeText(mContext, "3", Toast.LENGTH_SHORT).show();
			Intent in3= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			in3.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
			startActivityForResult(in3, CAMERA_REQUEST3);
			
			break;
		case R.id.iv_crm4:
			Toast.makeText(mContext, "4", Toast.LENGTH_SHORT).show();
			Intent in4= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			in4.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
			startActivityForResult(in4, CAMERA_REQUEST4);
			
			break;

		case R.id.btn_submit:

			// Encoding and sending go ahead only when all four photos and the signature are
			// present.
			if (isValidate()) {
				convertImagebit64();
				// The network call runs in doInBackground on a worker thread; onPreExecute shows
				// the progress dialog first on the UI thread.
				new UpdateAttendanceMarkAynskTask().execute("");
			}
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first missing image shows its own message and returns
	 * false, so the user sees one message at a time.
	 */
	private boolean isValidate() {

		if (photo1==null) {

			Toast.makeText(mContext,getString(R.string.please_click_first_picture), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (photo2==null) {

			Toast.makeText(mContext, getString(R.string.please_click_secound_picture), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (photo3==null) {

			Toast.makeText(mContext, getString(R.string.please_click_third_picture), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (photo4==null) {

			Toast.makeText(mContext, getString(R.string.please_click_fourth_picture), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		if (photosig==null) {

			Toast.makeText(mContext, getString(R.string.please_input_singature), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Encodes all five images once validation has passed and prints the results; the submit then
	 * sends the visit with UpdateAttendanceMarkAynskTask.
	 */
	private void convertImagebit64() {

		try{
			String signatuberBase64= encodeTobase64(photosig);
			String image1Base64= encodeTobase64(photo1);
			String image2Base64= encodeTobase64(photo2);
			String image3Base64= encodeTobase64(photo3);
			String image4Base64= encodeTobase64(photo4);
			
			System.out.println("IMage code\n" + signatuberBase64);
			System.out.println("IMage code1\n" + image1Base64);
			System.out.println("IMage code2\n" + image2Base64);
			System.out.println("IMage code3\n" + image3Base64);
			System.out.println("IMage code4 \n " + image4Base64);
		}catch(Exception e){
			
			System.out.println("Image code" + "Error");
		}
		

	}



	/**
	 * Compresses the bitmap as JPEG at quality 100, keeps the raw bytes in mbyte, and returns
	 * Base64 with the DEFAULT flag, which adds line breaks to the text; a null bitmap throws, so
	 * callers first pass isValidate.
	 */
	@SuppressLint("InlinedApi")
	public String encodeTobase64(Bitmap image) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(CompressFormat.JPEG, 100, out);
		mbyte= out.toByteArray();
		return Base64.encodeToString(mbyte, Base64.DEFAULT);
	}
	
	public void enableStrictMode() {
		// Replaces the calling thread's policy with one that permits everything; it is called from
		// doInBackground, so it applies to the worker thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The signature screen reports back with result code 1
		if (resultCode == 1) {
			// The byte array must be present under "byteArray"; it is read twice, once for the
			// data and once for its length.
			photosig = BitmapFactory.decodeByteArray(data.getByteArrayExtra("byteArray"), 0, data.getByteArrayExtra("byteArray").length);
						signImage.setImageBitmap(photosig);
		}

		else if (requestCode == CAMERA_REQUEST1) {
			if (resultCode== RESULT_OK) {
				
				photo1 = (Bitmap) data.getExtras().get("data");
				// Rescales the thumbnail to 107 by 122 pixels with filtering, and this smaller
				// bitmap is what gets encoded and sent.
				photo1 = Bitmap.createScaledBitmap(photo1, 107, 122, true);
				IVCrm1.setImageBitmap(photo1);
				
			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_image_capture),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), getString(R.string.sorry_failed_to_capture_image),
						Toast.LENGTH_SHORT).show();

		}

		else if (requestCode == CAMERA_REQUEST2) {
			if (resultCode== RESULT_OK) {
				photo2 = (Bitmap) data.getExtras().get("data");
				photo2 = Bitmap.createScaledBitmap(photo2, 107, 122, true);
				IVCrm2.setImageBitmap(photo2);

			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_image_capture),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), getString(R.string.sorry_failed_to_capture_image),
						Toast.LENGTH_SHORT).show();

		}

		else if (requestCode == CAMERA_REQUEST3) {
			if (resultCode== RESULT_OK) {
				photo3 = (Bitmap) data.getExtras().get("data");
				photo3 = Bitmap.createScaledBitmap(photo3, 107, 122, true);
				IVCrm3.setImageBitmap(photo3);
			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_image_capture),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), getString(R.string.sorry_failed_to_capture_image),
						Toast.LENGTH_SHORT).show();

		} else if (requestCode == CAMERA_REQUEST4) {
			if (resultCode== RESULT_OK) {
				
				photo4 = (Bitmap) data.getExtras().get("data");
				photo4 = Bitmap.createScaledBitmap(photo4, 107, 122, true);
				IVCrm4.setImageBitmap(photo4);
			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_image_capture),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), getString(R.string.sorry_failed_to_capture_image),
						Toast.LENGTH_SHORT).show();

		}
	}
	
	@SuppressLint("InlinedApi")
	class UpdateAttendanceMarkAynskTask extends AsyncTask<String, String, String> {
		/**
		 * Reads the trimmed note when the task is constructed on the UI thread, which happens at
		 * the moment submit is tapped.
		 */
		String stingData= etData.getText().toString().trim();
		


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected String doInBackground(String... args) {


			// Clearing the field first means an exception anywhere below leaves results null for
			// onPostExecute.
			response = null;
			try {
				enableStrictMode();
				String loginname = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				String password = CommonMethod.getPrefsData(mContext,
						Constants.PREF_PASSWORD, "");

				// The signature is sent as "Photo", and the four pictures are added later as
				// Photo1 to Photo4.
				String Photo= encodeTobase64(photosig);
				String Photo1= encodeTobase64(photo1);
				String Photo2= encodeTobase64(photo2);
				String Photo3= encodeTobase64(photo3);
				String Photo4= encodeTobase64(photo4);
				String lan = Double.toString(56.66868);
				String log= Double.toString(67.79977);
				
				// Create request
				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);
				// Property which holds input parameters
				PropertyInfo unameProp = new PropertyInfo();
				// Set name
				unameProp.setName("loginname");
				// Set Value
				unameProp.setValue(loginname);
				// Set dataType
				unameProp.setType(String.class);
				// Add the property to request object
				request.addProperty(unameProp);
				
				// Property which holds input parameters
				PropertyInfo usernameProp = new PropertyInfo();
				// Set Username
				usernameProp.setName("username");
				// Set Value
				usernameProp.setValue(username);
				// Set dataType
				usernameProp.setType(String.class);
				// Add the property to request object
				request.addProperty(usernameProp);

			    // Property which holds input parameters
				PropertyInfo passwordProp = new PropertyInfo();
				// Set name
				passwordProp.setName("pwd");
				// Set Value
				passwordProp.setValue(password);
				// Set dataType
				passwordProp.setType(String.class);
				// Add the property to request object
				request.addProperty(passwordProp);
				
				// Property which holds input parameters
				PropertyInfo lanProp = new PropertyInfo();
				// Set name
				lanProp.setName("lan");
				// Set Value
				lanProp.setValue(lan);
				// Set dataType
				lanProp.setType(String.class);
				// Add the property to request object
				request.addProperty(lanProp);
				
				
				PropertyInfo logProp = new PropertyInfo();
				// Set name
				logProp.setName("log");
				// Set Value
				logProp.setValue(log);
				// Set dataType
				logProp.setType(String.class);
				// Add the property to request object
				request.addProperty(logProp);
				
				
				PropertyInfo signatureProp = new PropertyInfo();
				// Set name
				signatureProp.setName("Photo");
				// Set Value
				signatureProp.setValue(Photo);
				// Set dataType
				signatureProp.setType(String.class);
				// Add the property to request object
				request.addProperty(signatureProp);

			   // Property which holds input parameters
				PropertyInfo imeiProp = new PropertyInfo();
				// Set name
				imeiProp.setName("Imei");
				// Set Value
				imeiProp.setValue("91234235536363");
				// Set dataType
				imeiProp.setType(String.class);
				// Add the property to request object
				request.addProperty(imeiProp);
				
				// Property which holds input parameters
				PropertyInfo addressProp = new PropertyInfo();
				// Set name
				addressProp.setName("imagePhotosign");
				// Set Value
				addressProp.setValue("address");
				// Set dataType
				addressProp.setType(String.class);
				// Add the property to request object
				request.addProperty(addressProp);
				
				// Formats the current time as month/day/year and 24-hour hours:minutes in the
				// device locale, and sends it under "temp2".
				String getDate= new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(System.currentTimeMillis());
				PropertyInfo dateProp = new PropertyInfo();
				// Set name
				dateProp.setName("temp2");
				// Set Value
				dateProp.setValue(getDate);
				// Set dataType
				dateProp.setType(String.class);
				// Add the property to request object
				request.addProperty(dateProp);
				
				// The four pictures go with the visit as Photo1 to Photo4
				String[] photos = {Photo1, Photo2, Photo3, Photo4};
				// Parameter order follows insertion order, so the four photos come after the date
				// in the request body.
				for (int i = 0; i < photos.length; i++) {
					PropertyInfo photoProp = new PropertyInfo();
					photoProp.setName("Photo" + (i + 1));
					photoProp.setValue(photos[i]);
					photoProp.setType(String.class);
					request.addProperty(photoProp);
				}
				
				// Create envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 serialise the request in the style that .NET ASMX services expect.
				envelope.dotNet = true;
				// Set output SOAP object
				envelope.setOutputSoapObject(request);
				HttpTransportSE se = new HttpTransportSE(URL);
				// Keeps the raw request and response text on the transport object after the call.
				se.debug = true;
				// Send request
				se.call(SOAP_ACTION, envelope);
				// A primitive response fails this cast; the exception is caught and response stays
				// null.
				response = (SoapObject)envelope.getResponse();
				System.out.println("string" + response.getProperty(0).toString());
				
				
			} catch (Exception e) {
				e.printStackTrace();
				pDialog.dismiss();

			}

			// The value returned here is passed to onPostExecute as its parameter, which hides the
			// response field of the same name.
			results = response != null ? response.toString() : null;
			pDialog.dismiss();
			return results;

		}
		
		
		
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			try {
				pDialog.dismiss();
				System.out.println("results" + response);

				// A null argument throws here, and so does a string shorter than 17 characters;
				// both go to the catch block, which shows the retry toast.
				response.substring(15, response.length() - 2);
				
               if (response==null) {

            	   
            	   Toast.makeText(getApplicationContext(),
							"Something went wrong. Please try Again.", Toast.LENGTH_LONG)
							.show();
				}
				

			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(getApplicationContext(),
						"Something went wrong. Please try Again.", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	
	
	View.OnClickListener onButtonClick = new View.OnClickListener() {

		// Does the same as the getSign button: a tap on the signature preview also opens the
		// capture screen.
		public void onClick(View v) {
			Intent intent = new Intent(CrmActivity.this, CaptureSignature.class);
			startActivityForResult(intent, 0);

		}
	};
	
	
	
	private final TextWatcher charCountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Shows how many characters remain out of 300; for example, 12 typed characters
			// display 288.
			mTextView.setText(String.valueOf(300- s.length()));
			try {
				// The colour resets to black on each change, which undoes the red set when the
				// limit was reached.
				mTextView.setTextColor(getResources().getColor(
						R.color.text_black));
			} catch (Exception e) {
				mTextView.setTextColor(Color.BLACK);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Turns the counter red only when the length is exactly 300.
			if (s.length() == 300) {
				try {
					mTextView.setTextColor(getResources().getColor(
							R.color.fbutton_color_pomegranate));
				} catch (Exception e) {
					mTextView.setTextColor(Color.RED);
				}

			}
		}
	};
}
