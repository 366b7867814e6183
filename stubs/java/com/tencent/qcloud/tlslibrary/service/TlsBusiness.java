// Stand-in for the Tencent TLS login library (no registry serves it): drops the signed-in
// identifier on log out. Only the members the app calls.
package com.tencent.qcloud.tlslibrary.service;

public class TlsBusiness {

	/** The identifier of the last logout call, and whether logout was called (for tests). */
	public static String lastLoggedOut;
	public static boolean loggedOut;

	private TlsBusiness() {
	}

	public static void logout(String identifier) {
		lastLoggedOut = identifier;
		loggedOut = true;
	}
}
