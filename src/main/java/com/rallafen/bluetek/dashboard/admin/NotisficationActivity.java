package com.rallafen.bluetek.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;

import java.util.ArrayList;

/**
 * Opened from the alert the dashboards raise: lists the messages GetNotification brought, which the
 * dashboards keep in CommonMethod.notificationMessages (CommonMethod.icount of them).
 */
public class NotisficationActivity extends Activity {

	private ListView lvNotification;
	private TextView tvHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		lvNotification = (ListView) findViewById(R.id.lv_notification);
		tvHeader = (TextView) findViewById(R.id.tv_nav);

		tvHeader.setText("Notifications (" + CommonMethod.icount + ")");
		lvNotification.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(CommonMethod.notificationMessages)));

		if (CommonMethod.notificationMessages.isEmpty()) {
			Toast.makeText(this, "No notification found.", Toast.LENGTH_SHORT).show();
		}
	}
}
