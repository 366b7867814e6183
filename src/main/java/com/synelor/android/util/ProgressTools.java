/*
 * Builds, shows and returns an indeterminate, cancelable ProgressDialog with a message, so the
 * caller can dismiss it; the int overload resolves a string resource first.
 */
package com.synelor.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressTools {
	public static ProgressDialog showProgressDialog(Context context, String text) {
		ProgressDialog mProgress;
		mProgress = new ProgressDialog(context);
		mProgress.setMessage(text);
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(true);
		mProgress.show();
		return mProgress;
	}

	public static ProgressDialog showProgressDialog(Context context, int text) {
		return showProgressDialog(context, context.getResources().getString(
				text));
	}
}
