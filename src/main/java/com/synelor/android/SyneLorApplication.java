/*
 * Holds process-wide app state. onCreate stores the instance for getContext, then applies any
 * server override before it creates the single ApiManager. The screen size is set only when an
 * activity calls initScreenSize.
 */
package com.synelor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.synelor.android.api.ApiManager;
import com.synelor.android.util.Config;

/**
 * The app's Application: holds the one ApiManager and the screen size. At start it puts the
 * server address given by the system property "synelor.server" into
 * Config.Uri.BASE_URIS[Config.VERSION].
 */
public class SyneLorApplication extends Application {

	public static final String SERVER_PROPERTY = "synelor.server";

	private static SyneLorApplication sInstance;

	private ApiManager mApiManager;
	private int mScreenWidth;
	private int mScreenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getContext returns null until onCreate has run.
		sInstance = this;
		String server = System.getProperty(SERVER_PROPERTY);
		// A missing or empty property keeps the configured address.
		if (server != null && server.length() > 0) {
			Config.Uri.BASE_URIS[Config.VERSION] = server;
		}
		initApiManager(this);
	}

	public static Context getContext() {
		return sInstance;
	}

	public void initApiManager(Context context) {
		// Only the first call creates it; later calls keep that ApiManager.
		if (mApiManager == null) {
			mApiManager = ApiManager.getDefaultApiManager(context.getApplicationContext());
		}
	}

	public ApiManager getApiManager() {
		return mApiManager;
	}

	public void initScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel sizes of the activity's default display.
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}
}
