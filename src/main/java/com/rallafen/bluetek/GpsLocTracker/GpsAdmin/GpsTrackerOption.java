package com.rallafen.bluetek.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;

/**
 * The admin's GPS menu opened by both dashboards: the employees' tracking grid and the employee
 * map.
 */
public class GpsTrackerOption extends Activity implements View.OnClickListener {

	private Context mContext;

	private Button BtnActiveGps, BtnUserMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_tracker_option);

		mContext = this;

		BtnActiveGps = (Button) findViewById(R.id.btn_active_gps_emp);
		BtnUserMap = (Button) findViewById(R.id.btn_user_map);
		BtnActiveGps.setOnClickListener(this);
		BtnUserMap.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (!CommonMethod.isOnline(mContext)) {
			Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (v.getId()) {

		case R.id.btn_active_gps_emp:
			startActivity(new Intent(this, ActiveGpsEmpGrid.class));
			break;

		case R.id.btn_user_map:
			startActivity(new Intent(this, UserListMap.class));
			break;
		}
	}
}
