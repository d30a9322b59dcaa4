package com.rallafen.bluetek.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

/**
 * How to reach support, with the server address the app uses.
 */
public class SupportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		TextView tvServer = (TextView) findViewById(R.id.tv_support_server);
		tvServer.setText(getString(R.string.support_server,
				CommonMethod.getPrefsData(this, Constants.PREF_USER_IP, "")));
	}
}
