/*
 * Home screen with two buttons: Get Started opens LoginActivity and Support opens SupportActivity.
 * onCreate sets the layout and then wires both buttons to this activity's own click handler, which
 * picks the screen to open from the clicked view's id.
 */
package com.rallafen.bluetek.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.support.SupportActivity;

public class HomeActivity extends Activity implements View.OnClickListener {
	private Button btnGetStarted, btnSupport;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mContext = this;
		// Must run after setContentView, because the id lookups search the layout set there;
		// called earlier, they would return null.
		getViewIds();
	}

	private void getViewIds() {
		btnGetStarted = (Button) findViewById(R.id.btn_get_started);
		btnSupport = (Button) findViewById(R.id.btn_support);
		btnGetStarted.setOnClickListener(this);
		btnSupport.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_started:
			Intent intentGetSarted = new Intent(mContext, LoginActivity.class);
			// With CLEAR_TOP, any activities above an existing LoginActivity in the task are
			// finished before it is shown; the Support branch below does the same for
			// SupportActivity.
			intentGetSarted.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentGetSarted);
			break;
		case R.id.btn_support:
			Intent intentSupport = new Intent(mContext, SupportActivity.class);
			intentSupport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentSupport);
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}
}
