// Stand-in for the Tencent IM demo's GroupInfo (no registry serves it): the cached group list.
// Only the members the app calls.
package com.tencent.qcloud.timchat.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

	private static final GroupInfo INSTANCE = new GroupInfo();

	/** The identifiers of the cached groups. */
	private final List<String> groups = new ArrayList<>();

	private GroupInfo() {
	}

	public static GroupInfo getInstance() {
		return INSTANCE;
	}

	/** Forgets the cached groups (on log out). */
	public void clear() {
		groups.clear();
	}
}
