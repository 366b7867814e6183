// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves: the
// receiver base class the app extends; PushManager's broadcasts reach its callbacks through it.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Base of the app's push receiver (registered in the manifest for the actions of PushConstants).
 * onReceive turns each broadcast PushManager sends into the callback it stands for, as the SDK
 * does: the results of startWork (onBind), stopWork (onUnbind), setTags, delTags and listTags,
 * pass-through messages (onMessage) and notifications (onNotificationArrived,
 * onNotificationClicked).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	// The broadcasts' extras (the stand-in's own names).
	static final String EXTRA_METHOD = "method";
	static final String EXTRA_ERROR_CODE = "error_code";
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";
	static final String EXTRA_SUCCESS_TAGS = "success_tags";
	static final String EXTRA_FAIL_TAGS = "fail_tags";
	static final String EXTRA_TAGS = "tags";
	static final String EXTRA_MESSAGE = "message";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_DESCRIPTION = "description";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	// The values of EXTRA_METHOD.
	static final String METHOD_BIND = "method_bind";
	static final String METHOD_UNBIND = "method_unbind";
	static final String METHOD_SET_TAGS = "method_set_tags";
	static final String METHOD_DEL_TAGS = "method_del_tags";
	static final String METHOD_LIST_TAGS = "method_listtags";
	static final String METHOD_NOTIFICATION_ARRIVED = "method_notification_arrived";
	static final String METHOD_NOTIFICATION_CLICKED = "method_notification_clicked";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String method = intent.getStringExtra(EXTRA_METHOD);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
		if (PushConstants.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
			String title = intent.getStringExtra(EXTRA_TITLE);
			String description = intent.getStringExtra(EXTRA_DESCRIPTION);
			String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
			if (METHOD_NOTIFICATION_ARRIVED.equals(method)) {
				onNotificationArrived(context, title, description, custom);
			} else {
				onNotificationClicked(context, title, description, custom);
			}
		} else if (PushConstants.ACTION_RECEIVE.equals(action)) {
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
			}
		}
	}

	/** Result of PushManager.startWork; appid, userId and channelId are null when errorCode is not 0. */
	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	/** Result of PushManager.stopWork. */
	public abstract void onUnbind(Context context, int errorCode, String requestId);

	/** Result of PushManager.setTags: 0 when some tags were set. */
	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	/** Result of PushManager.delTags: 0 when some tags were deleted. */
	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	/** Result of PushManager.listTags: every tag the app has set. */
	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	/** A pass-through message; customContentString is empty or a JSON object. */
	public abstract void onMessage(Context context, String message, String customContentString);

	/** The user clicked a notification. */
	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	/** A notification arrived. */
	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);
}
