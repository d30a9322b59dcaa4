/*
 * Menu of two buttons that open leave screens. btn_daily opens AdminLeaveActivity only when
 * CommonMethod.isOnline reports a connection and otherwise shows a toast, while btn_monthly opens
 * AdminLeaveApproved without that check.
 */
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

public class LeaveManagementActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private Button btleaveapp, btleaveapprvd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_management);

		mContext = this;

		getViewID();

	}

	private void getViewID() {
		btleaveapp = (Button) findViewById(R.id.btn_daily);
		btleaveapprvd = (Button) findViewById(R.id.btn_monthly);
		btleaveapp.setOnClickListener(this);
		btleaveapprvd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_daily:

			if (CommonMethod.isOnline(mContext)) {

				Intent i = new Intent(this, AdminLeaveActivity.class);
				// When the target already runs in this task, FLAG_ACTIVITY_CLEAR_TOP closes the
				// activities above it; setFlags replaces any flags already on the intent rather
				// than adding to them.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else
				Toast.makeText(mContext,
						getString(R.string.no_internet_connection),
						Toast.LENGTH_SHORT).show();

			break;

		case R.id.btn_monthly:

			Intent s = new Intent(this, AdminLeaveApproved.class);

			s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(s);
			break;

		}

	}

}
