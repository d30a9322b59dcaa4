package com.rallafen.bluetek.dashboard.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The reports menu opened by both dashboards and the user board: daily report, today's absent
 * report and the GPS report.
 */
public class AdminReportActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private Button btdaily, btabsent, btgps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_report);

		mContext = this;

		getViewID();
	}

	private void getViewID() {
		btdaily = (Button) findViewById(R.id.btn_daily_report);
		btabsent = (Button) findViewById(R.id.btn_absent_report_menu);
		btgps = (Button) findViewById(R.id.btn_gps_report);
		btdaily.setOnClickListener(this);
		btabsent.setOnClickListener(this);
		btgps.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (!CommonMethod.isOnline(mContext)) {
			Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			return;
		}

		switch (v.getId()) {

		case R.id.btn_daily_report:
			startActivity(new Intent(this, DailyReportActivity.class));
			break;

		case R.id.btn_absent_report_menu:
			GregorianCalendar gc = new GregorianCalendar();
			String date = gc.get(Calendar.DAY_OF_MONTH) + "/" + (gc.get(Calendar.MONTH) + 1) + "/" + gc.get(Calendar.YEAR);
			Intent intentAbsent = new Intent(this, AbsentReportActivity.class);
			CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", date);
			intentAbsent.putExtra("value", "1");
			startActivity(intentAbsent);
			break;

		case R.id.btn_gps_report:
			startActivity(new Intent(this, GpsReportActivity.class));
			break;
		}
	}
}
