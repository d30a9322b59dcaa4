package com.rallafen.bluetek.utils;

// PLACEHOLDER: to be written for real.
public class ForceUpdateAsync extends android.os.AsyncTask<String, String, String> {
	public ForceUpdateAsync(String currentVersion, android.content.Context context) {}
	@Override
	protected String doInBackground(String... params) { return null; }
}
