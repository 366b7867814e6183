// Stand-in for the Tencent IM SDK's TIMConversationType (no registry serves it): the kind of a
// conversation. Only the members the app calls.
package com.tencent;

public enum TIMConversationType {
	/** A one-to-one chat. */
	C2C
}
