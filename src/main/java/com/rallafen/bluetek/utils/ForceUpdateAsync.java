package com.rallafen.bluetek.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.rallafen.bluetek.R;

import store.AppStore;

/**
 * Asks the app store which version it lists and, when that differs from the installed one, offers
 * the update.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {
	private String currentVersion;
	private Context context;

	public ForceUpdateAsync(String currentVersion, Context context) {
		this.currentVersion = currentVersion;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// The store is a host that isn't here: its stand-in answers the listed version
		return AppStore.listedVersion();
	}

	@Override
	protected void onPostExecute(String latestVersion) {
		super.onPostExecute(latestVersion);
		if (latestVersion != null && !latestVersion.equals(currentVersion)
				&& !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.update_available))
					.setMessage(context.getString(R.string.update_message, latestVersion))
					.setCancelable(false)
					.setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
									"https://play.google.com/store/apps/details?id=" + context.getPackageName())));
						}
					})
					.show();
		}
	}
}
