package com.rallafen.bluetek.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Vector;

/**
 * Shared helpers: the app's preferences and the network check.
 */
public class CommonMethod {
	public static final String PREFS_NAME = "bluetek_prefs";
	/** Notifications already shown, and how many. */
	public static Vector<String> notificationMessages = new Vector<String>();
	public static int icount = 0;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getPrefsData(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setPrefsData(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getIntPrefData(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setIntPrefData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}
}
