// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves: only
// the constants the app and the stand-in use.
package com.baidu.android.pushservice;

/**
 * The push SDK's constants: the login type of PushManager.startWork and the broadcast actions by
 * which the SDK reaches the app's PushMessageReceiver (the manifest's receiver declares them).
 */
public class PushConstants {

	/** startWork's loginType: the third argument is the app's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;

	/** Results of startWork, stopWork and the tag calls (extra EXTRA_METHOD names which). */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** A pass-through message. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** A notification arrived or was clicked (extra EXTRA_METHOD tells which). */
	public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
}
