// Stand-in for the Tencent IM SDK's TIMUserProfile (no registry serves it): a user's IM profile,
// as FriendProfile reads it. Only the members the app calls; every text is "" and the user is in
// no friend group until the SDK would fill them.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile {

	private String identifier = "";
	private String nickName = "";
	private String remark = "";
	private final List<String> friendGroups = new ArrayList<String>();

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemark() {
		return remark;
	}

	public List<String> getFriendGroups() {
		return friendGroups;
	}
}
