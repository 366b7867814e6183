// Stand-in for the Tencent IM demo's MessageEvent (no registry serves it): the hub that passes
// new IM messages to the screens. Only the members the app calls.
package com.tencent.qcloud.presentation.event;

public class MessageEvent {

	private static final MessageEvent INSTANCE = new MessageEvent();

	/** How many times clear was called in this process (for tests). */
	public static int clearCalls;

	private MessageEvent() {
	}

	public static MessageEvent getInstance() {
		return INSTANCE;
	}

	/** Drops what the hub holds (on log out). */
	public void clear() {
		clearCalls++;
	}
}
