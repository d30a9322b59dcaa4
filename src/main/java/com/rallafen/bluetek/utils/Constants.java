package com.rallafen.bluetek.utils;

/**
 * Keys of the values the app keeps in its preferences.
 */
public class Constants {
	public static final String PREF_USER_IP = "user_ip";
	public static final String PREF_LOGIN_NAME = "login_name";
	public static final String PREF_USER_NAME = "user_name";
	public static final String PREF_PASSWORD = "password";
	public static final String PREF_USER_TYPE = "user_type";
	public static final String PREF_DIsplayname = "display_name";
	public static final String PREF_USER_MANUAL = "user_manual";
	public static final String PREF_ACCOUNT_STATUS = "account_status";
	public static final String MobileNo = "mobile_no";
	public static final String intervalInMinutes = "interval_in_minutes";
	public static final String leaveRowIdArrary = "leave_row_id_array";
}
