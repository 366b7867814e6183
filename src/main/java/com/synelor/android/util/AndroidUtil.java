package com.synelor.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用及设备信息
 */
public class AndroidUtil {

	// Sent when no id can be read, so the IMEI parameter is never empty.
	private static final String UNKNOWN_DEVICE_ID = "000000000000000";

	/**
	 * versionName from the manifest, or "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	/**
	 * versionCode from the manifest, or 0 when it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * ANDROID_ID, else the telephony device id, else a fixed placeholder. Never null.
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isEmpty(id)) {
			try {
				// Needs READ_PHONE_STATE, and newer systems refuse it to ordinary apps with a
				// SecurityException.
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (Exception e) {
				id = null;
			}
		}
		return isEmpty(id) ? UNKNOWN_DEVICE_ID : id;
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
