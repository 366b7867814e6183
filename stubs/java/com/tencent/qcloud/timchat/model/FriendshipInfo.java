// Stand-in for the Tencent IM demo's FriendshipInfo (no registry serves it): the cached friend
// list. Only the members the app calls.
package com.tencent.qcloud.timchat.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class FriendshipInfo {

	private static final FriendshipInfo INSTANCE = new FriendshipInfo();

	/** The identifiers of the cached friends. */
	private final Set<String> friends = new LinkedHashSet<>();

	private FriendshipInfo() {
	}

	public static FriendshipInfo getInstance() {
		return INSTANCE;
	}

	public boolean isFriend(String identifier) {
		return friends.contains(identifier);
	}

	/** Forgets the cached friends (on log out). */
	public void clear() {
		friends.clear();
	}
}
