// Stand-in for ShareSDK (cn.sharesdk.framework), a service that no registry serves: a test
// stand-in, not the SDK. It only remembers that it was initialised.
package cn.sharesdk.framework;

import android.content.Context;

/** The SDK's entry point, with the one member the app calls. */
public class ShareSDK {

	private static volatile boolean initialised;

	/** The real SDK reads its app key here; the stand-in only notes the call. */
	public static void initSDK(Context context) {
		initialised = true;
	}

	/** Whether initSDK has been called (for tests). */
	public static boolean isInitialised() {
		return initialised;
	}
}
