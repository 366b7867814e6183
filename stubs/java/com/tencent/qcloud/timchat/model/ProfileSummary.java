// Stand-in for the Tencent IM demo's ProfileSummary (no registry serves it): what a list row of
// a friend or group shows and does. Only the members the app calls (FriendProfile implements it).
package com.tencent.qcloud.timchat.model;

import android.content.Context;

public interface ProfileSummary {

	int getAvatarRes();

	String getAvatarUrl();

	String getName();

	String getDescription();

	void onClick(Context context);

	String getIdentify();
}
