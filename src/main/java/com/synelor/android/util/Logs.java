/*
 * Wraps android.util.Log so that each level prints only when Config.VERSION equals VERSION_DEBUG;
 * under the default VERSION_RELEASE every call is dropped.
 */
package com.synelor.android.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logs {

	public static String LOG_TAG = "EASY_DIAGNOSE";

	public static void i(String tag, String msg) {
		if (Config.VERSION == Config.VERSION_DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Config.VERSION == Config.VERSION_DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (Config.VERSION == Config.VERSION_DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Config.VERSION == Config.VERSION_DEBUG) {
			Log.d(tag, msg);
		}
	}
}
