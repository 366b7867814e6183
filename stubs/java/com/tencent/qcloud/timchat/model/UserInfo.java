// Stand-in for the Tencent IM demo's UserInfo (no registry serves it): the signed-in IM user.
// Only the members the app calls.
package com.tencent.qcloud.timchat.model;

public class UserInfo {

	private static final UserInfo INSTANCE = new UserInfo();

	private String id;

	private UserInfo() {
	}

	public static UserInfo getInstance() {
		return INSTANCE;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
