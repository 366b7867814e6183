// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves: the
// calls the app makes, answered on this device, with the push cloud's state kept in memory.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The SDK's entry points. Each call answers as the SDK does, later and by broadcast to the app's
 * PushMessageReceiver (the manifest's receiver for the actions of PushConstants): startWork binds
 * this device (onBind with the app id, user id and channel id), stopWork unbinds it (onUnbind),
 * setTags / delTags add and remove tags of the device (onSetTags / onDelTags: errorCode 0 when
 * some tag succeeded), listTags lists them (onListTags). The device's tags and ids stay while
 * the process lives, across stopWork and startWork, as the cloud keeps them.
 *
 * Stand-in only: getCalls, getTags, isWorking, getChannelId and reset let a test see and reset
 * what was called and what the cloud holds; sendMessage, sendNotification and clickNotification
 * play the cloud pushing a message or the user touching a notification.
 */
public class PushManager {

	/** errorCode of a call with a missing API key or bad tags. */
	public static final int ERROR_PARAMS = 30602;
	/** errorCode of a tag call before startWork, or after stopWork. */
	public static final int ERROR_NOT_WORKING = 30600;

	private static final SecureRandom RANDOM = new SecureRandom();

	private static boolean working;
	private static String appId;
	private static String userId;
	private static String channelId;
	private static int requestSeq;
	private static final LinkedHashSet<String> tags = new LinkedHashSet<String>();
	private static final List<String> calls = new ArrayList<String>();

	/** Starts push for the app and binds the device; the result comes to onBind. */
	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		calls.add("startWork");
		Intent intent = receive(PushMessageReceiver.METHOD_BIND);
		if (loginType != PushConstants.LOGIN_TYPE_API_KEY || apiKey == null || apiKey.trim().length() == 0) {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_PARAMS);
		} else {
			if (channelId == null) {
				userId = digits(18);
				channelId = digits(19);
			}
			appId = String.valueOf(Math.abs((long) apiKey.hashCode()));
			working = true;
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, appId);
			intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
			intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		}
		deliver(context, intent);
	}

	/** Stops push; the result comes to onUnbind. */
	public static synchronized void stopWork(Context context) {
		calls.add("stopWork");
		Intent intent = receive(PushMessageReceiver.METHOD_UNBIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, working ? 0 : ERROR_NOT_WORKING);
		working = false;
		deliver(context, intent);
	}

	/** Adds tags to the device; the result comes to onSetTags. */
	public static synchronized void setTags(Context context, List<String> list) {
		calls.add("setTags " + list);
		List<String> success = new ArrayList<String>();
		List<String> fail = new ArrayList<String>();
		if (list != null) {
			for (String tag : list) {
				if (working && tag != null && tag.trim().length() > 0) {
					tags.add(tag);
					success.add(tag);
				} else {
					fail.add(tag);
				}
			}
		}
		deliverTagResult(context, PushMessageReceiver.METHOD_SET_TAGS, success, fail);
	}

	/** Removes tags from the device; the result comes to onDelTags. */
	public static synchronized void delTags(Context context, List<String> list) {
		calls.add("delTags " + list);
		List<String> success = new ArrayList<String>();
		List<String> fail = new ArrayList<String>();
		if (list != null) {
			for (String tag : list) {
				if (working && tags.remove(tag)) {
					success.add(tag);
				} else {
					fail.add(tag);
				}
			}
		}
		deliverTagResult(context, PushMessageReceiver.METHOD_DEL_TAGS, success, fail);
	}

	/** Lists the device's tags; the result comes to onListTags. */
	public static synchronized void listTags(Context context) {
		calls.add("listTags");
		Intent intent = receive(PushMessageReceiver.METHOD_LIST_TAGS);
		if (working) {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
			intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<String>(tags));
		} else {
			intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NOT_WORKING);
		}
		deliver(context, intent);
	}

	// ---- stand-in only ----

	/** The calls made so far, in order: "startWork", "listTags", "setTags [a, b]", "delTags [a]", "stopWork". */
	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}

	/** The tags the cloud holds for this device, in the order they were set. */
	public static synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	/** Whether push is started (startWork succeeded, no stopWork since). */
	public static synchronized boolean isWorking() {
		return working;
	}

	/** The device's channel id, or null before the first successful startWork. */
	public static synchronized String getChannelId() {
		return channelId;
	}

	/** Forgets everything: calls, tags, ids; as a fresh install on a new device. */
	public static synchronized void reset() {
		working = false;
		appId = null;
		userId = null;
		channelId = null;
		requestSeq = 0;
		tags.clear();
		calls.clear();
	}

	/** The cloud pushes a pass-through message to the app (onMessage). */
	public static void sendMessage(Context context, String message, String customContent) {
		Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
		intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		deliver(context, intent);
	}

	/** A notification arrives (onNotificationArrived). */
	public static void sendNotification(Context context, String title, String description, String customContent) {
		deliver(context, notification(PushMessageReceiver.METHOD_NOTIFICATION_ARRIVED, title, description,
				customContent));
	}

	/** The user clicks a notification (onNotificationClicked). */
	public static void clickNotification(Context context, String title, String description, String customContent) {
		deliver(context, notification(PushMessageReceiver.METHOD_NOTIFICATION_CLICKED, title, description,
				customContent));
	}

	// ---- helpers ----

	private static Intent receive(String method) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++requestSeq));
		return intent;
	}

	private static Intent notification(String method, String title, String description, String customContent) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
		intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description);
		intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	/** errorCode 0 when some tag succeeded; else not working, or a parameter error (no or bad tags). */
	private static void deliverTagResult(Context context, String method, List<String> success, List<String> fail) {
		Intent intent = receive(method);
		int code = !success.isEmpty() ? 0 : working ? ERROR_PARAMS : ERROR_NOT_WORKING;
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, code);
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(success));
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>(fail));
		deliver(context, intent);
	}

	/** Broadcasts to this app's receivers; they get it later, on the main thread. */
	private static void deliver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		sb.append(1 + RANDOM.nextInt(9));
		while (sb.length() < n) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
