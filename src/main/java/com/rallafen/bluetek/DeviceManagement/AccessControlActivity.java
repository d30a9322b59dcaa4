/*
 * Shows one machine's serial number, lets the user pick a gate when the machine is a two- or
 * four-gate controller, and asks a SOAP web service to open it. onCreate binds the views through
 * getViewID, which reads the SingleMachineData extra and sizes the layout, then builds the service
 * URL from the stored IP preference. A tap on the gate label opens a chooser that writes the
 * chosen label back into that view. Any other click starts OpenGateAsync, which shows a blocking
 * progress dialog, sends the user, serial and gate number off the main thread, and toasts the
 * reply. The task shares pDialog, results and MacSrno with the activity through its fields.
 */
package com.rallafen.bluetek.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AccessControlActivity extends Activity implements View.OnClickListener {

    // API Definitions
    private final String NAMESPACE_OPEN_GATE      = "http://tempuri.org/";
     /**
      * Empty until onCreate fills it from the host saved under PREF_USER_IP; the task only reads
      * it after a click, so it is always set by then.
      */
     public String URL_OPEN_GATE             = "";
    private final String SOAP_ACTION_OPEN_GATE    = "http://tempuri.org/OpenDoorT52";
    private final String USER_LOGIN_METHOD_NAME_OPEN_GATE = "OpenDoorT52";
    private ProgressDialog pDialog;

    private SoapPrimitive response_open_gate;
    private String results;

    private Button OpenGate;
    private TextView MachiceSrid,visController,controllerNo;
    /**
     * The text after the colon is what gets sent: "Gate No:2" splits into "Gate No" and "2", so
     * "2" goes out as gateno and doorno.
     */
    String[] s02Array={"Gate No:1","Gate No:2"};
    String[] s04Array={"Gate No:1","Gate No:2","Gate No:3","Gate No:4"};
    private Context mContext;

    private  OpenGateAsync mOpenGateAsync = null;
    private TextView tv_header_support;
    String MacSrno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_control);

        mContext = this;

        tv_header_support = (TextView) findViewById(R.id.tv_header_support);
        getViewID();

        //DynamicallyChange of GateOpneAPI
        URL_OPEN_GATE = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=OpenDoorT52";
    }

    /**
     * Needs the launching intent to carry a serializable "SingleMachineData" extra; without extras
     * getExtras() returns null and the activity fails here.
     */
    private void getViewID() {
        OpenGate = (Button) findViewById(R.id.btn_open_gate);
        MachiceSrid = (TextView) findViewById(R.id.tv_machine_sr_no);
        visController=(TextView) findViewById(R.id.visController);
        controllerNo=(TextView) findViewById(R.id.controllerNo);
        controllerNo.setOnClickListener(this);

        singleMachineData = (SingleMachineData) getIntent().getExtras().getSerializable("SingleMachineData");
        MachiceSrid.setText(singleMachineData.getSerialNo());

        RelativeLayout supporterView = (RelativeLayout) findViewById(R.id.supporterView);

        // The type strings must match exactly. Gate controllers show the selector and give
        // visController weight 1.0 so it shares the row; any other type hides the selector and
        // gives it weight 2.0.
        if (singleMachineData.getType().equals("S02 Controler") || singleMachineData.getType().equals("S04 Controler")){
            supporterView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            visController.setLayoutParams(params);
        }else {
            supporterView.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2.0f
            );
            visController.setLayoutParams(params);

        }

        OpenGate.setOnClickListener(this);
    }

    /**
     * Set in getViewID and read again in onClick to choose the two- or four-gate list.
     */
    SingleMachineData singleMachineData;

    @Override
    public void onClick(View v) {


        // Only controllerNo and the open button have this listener, so the else branch handles the
        // open button.
        if (v.getId()==R.id.controllerNo)
        {
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle("Select Gate");

            final String [] arrayType;

            // Any type other than exactly "S02 Controler" gets the four-gate list and the S04
            // header, so the four-gate list also serves as the default.
            if (singleMachineData.getType().equals("S02 Controler")){
                arrayType=s02Array;
                tv_header_support.setText(R.string.s02_controller);
            }else {
                arrayType=s04Array;
                tv_header_support.setText(R.string.s04_controller);
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,arrayType);
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's index in arrayType; the label stored here is
                    // parsed again when the gate is opened.
                    controllerNo.setText(arrayType[which]);
                }
            });

            final AlertDialog alertDialog= builder.create();

            // The divider is styled between create() and show(), so the list appears with grey
            // one-pixel dividers from its first draw.
            ListView listView= alertDialog.getListView();
            ColorDrawable colorDrawable= new ColorDrawable(Color.parseColor("#cccccc"));
            listView.setDivider(colorDrawable);
            listView.setDividerHeight(1);

            alertDialog.show();

        }else {
            // A fresh task is made on every click because an AsyncTask instance can be executed
            // only once.
            mOpenGateAsync = new OpenGateAsync();
            mOpenGateAsync.execute("");
        }
    }


    @SuppressLint("InlinedApi")
    class OpenGateAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {


            super.onPreExecute();

            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(AccessControlActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Bundle extras = getIntent().getExtras();
                // The serial sent to the service comes from the "MachineSrNo" extra, not from the
                // SingleMachineData serial shown on screen.
                MacSrno = extras.getString("MachineSrNo");

                // Both values default to an empty string when the preference is missing, and are
                // sent as they are.
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                // Create request
                SoapObject request = new SoapObject(NAMESPACE_OPEN_GATE, USER_LOGIN_METHOD_NAME_OPEN_GATE);

                // Property which holds input parameters
                PropertyInfo paramPI1 = new PropertyInfo();
                // Property names must match the parameters of the service's OpenDoorT52 operation,
                // and they are added in this order.
                paramPI1.setName("loginname");
                paramPI1.setValue(loginname);
                paramPI1.setType(String.class);
                request.addProperty(paramPI1);

                PropertyInfo paramPI2 = new PropertyInfo();
                paramPI2.setName("username");
                paramPI2.setValue(username);
                paramPI2.setType(String.class);
                request.addProperty(paramPI2);

                 PropertyInfo paramPI3
                 = new PropertyInfo();
                paramPI3.setName("srno");
                paramPI3.setValue(MacSrno);
                paramPI3.setType(String.class);
                request.addProperty(paramPI3);

                // Label text without a colon gives a one-element array, so the else branch sends
                // gateno and doorno as empty strings.
                String[] getGateNO2=controllerNo.getText().toString().trim().split(":");
                 if (getGateNO2.length>1)
                 {
                     PropertyInfo paramPI4 = new PropertyInfo();
                     paramPI4.setName("gateno");
                     // The same gate number is sent as both gateno and doorno.
                     paramPI4.setValue(getGateNO2[1]);
                     paramPI4.setType(String.class);
                     request.addProperty(paramPI4);

                     PropertyInfo paramPI6 = new PropertyInfo();
                     paramPI6.setName("doorno");
                     paramPI6.setValue(getGateNO2[1]);
                     paramPI6.setType(String.class);
                     request.addProperty(paramPI6);

                     Log.i("apiresponseherer","paramgoingto:ifBlock");

                 }else {

                     PropertyInfo paramPI4 = new PropertyInfo();
                     paramPI4.setName("gateno");
                     paramPI4.setValue("");
                     paramPI4.setType(String.class);
                     request.addProperty(paramPI4);


                     PropertyInfo paramPI6 = new PropertyInfo();
                     paramPI6.setName("doorno");
                     paramPI6.setValue("");
                     paramPI6.setType(String.class);
                     request.addProperty(paramPI6);

                     Log.i("apiresponseherer","paramgoingto:ElseBlock");
                 }

                // SOAP 1.1 with dotNet set makes ksoap2 write the request the way an ASP.NET .asmx
                // service expects.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_OPEN_GATE);

                androidHttpTransport.debug = true;

                // This is a blocking network call, which is why it runs in doInBackground.
                androidHttpTransport.call(SOAP_ACTION_OPEN_GATE, envelope);

                // The reply must be a single primitive value. A complex object or a fault makes
                // this cast or call throw, which the catch below handles.
                response_open_gate = (SoapPrimitive) envelope.getResponse();
                results=response_open_gate.toString();

            } catch (Exception e) {
                Log.i("apiresponseherer","paramgoingto:"+e);
                // Every failure, not only a missing connection, ends up as null and is shown as
                // the no-network toast.
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFinishing() || isChangingConfigurations()) return; // its dialog and views went with it

            Log.i("apiresponseherer", String.valueOf(result));

            // The dialog is dismissed before either toast, on both the success and the failure
            // path.
            pDialog.dismiss();

            // An empty reply is treated like a failure. On success the toast shows the results
            // field, which holds the same string as result.
            if (result != null && result.length() > 0){

                Toast.makeText(getApplicationContext(), results, Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

            }
        }
    }


}
