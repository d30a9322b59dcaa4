/*
 * Reports whether GPS can get a location and lets the user open the system location settings. On
 * creation, a GPSTracker is built from this activity. Its canGetLocation result sets the status
 * label to "GPS is ON" or "GPS is OFF". Each button click calls turnGPSOn, which opens the
 * settings screen only if the GPS provider is off. The click then rereads the same tracker and
 * refreshes the label.
 */
package com.rallafen.bluetek.GpsLocTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.gps.GPSTracker;

public class GpsTesting extends Activity implements

        GoogleApiClient.ConnectionCallbacks , GoogleApiClient.OnConnectionFailedListener {

    GPSTracker gps;
    private GoogleApiClient googleApiClient;
    private Button BtnnnTesting;
    private Context mContext;
    private TextView TVTexting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_testing);
        // Stores the activity itself as the context, so the tracker and the toast all use this
        // screen.
        mContext = GpsTesting.this;
        gps = new GPSTracker(mContext);
        BtnnnTesting = (Button) findViewById(R.id.btnTesting);
        TVTexting = (TextView) findViewById(R.id.tvstaaa);






        // Sets the label once at creation, so it shows a state before any click.
        if(gps.canGetLocation()) {
            TVTexting.setText("GPS is ON");
        }else{
            TVTexting.setText("GPS is OFF");
        }



        BtnnnTesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Toast.makeText(GpsTesting.this, "CLICK", Toast.LENGTH_SHORT).show();
                // Any exception from turnGPSOn is only printed, so the label refresh below still
                // runs.
                try {
                    turnGPSOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // This runs right after startActivity returns, before the user has changed
                // anything in settings, so the label may still show the earlier state.
                if(gps.canGetLocation()) {
                    TVTexting.setText("GPS is ON");
                }else{
                    TVTexting.setText("GPS is OFF");
                }
            }
        });
    }




    /**
     * Opens the location settings only when the GPS provider is disabled; it never changes the
     * provider state itself.
     */
    public void turnGPSOn(){
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!enabled) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    public void turnGPSOff(){
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", false);
        sendBroadcast(intent);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }






}
