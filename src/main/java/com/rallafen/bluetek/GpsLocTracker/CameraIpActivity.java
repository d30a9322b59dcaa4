/*
 * Sets up a screen that only shows the activity_camera_ip layout; it has no other logic.
 */
package com.rallafen.bluetek.GpsLocTracker;

import android.app.Activity;
import android.os.Bundle;

import com.rallafen.bluetek.R;

public class CameraIpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ip);
    }




}
