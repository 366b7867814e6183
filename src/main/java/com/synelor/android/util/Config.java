/*
 * Groups app-wide constants into nested interfaces: page sizes, directory names, HTTP and timer
 * durations in milliseconds, server base URIs and IM app IDs. VERSION is the one mutable field,
 * and Logs compares it with VERSION_DEBUG to decide whether anything is printed.
 */
package com.synelor.android.util;

public class Config {
	public interface Count {
		int DEFAULT_MINGCIBIAO_SIZE = 15;
		int DEFAULT_PAGE_SIZE = 10;
	}

	public interface Path {
		String RESOURCE = "com.synelor.android";
		String IMAGE = "cache";
		String TEMP = "temp";
	}

	/**
	 * Values here are in milliseconds, so 15 * 1000 is fifteen seconds.
	 */
	public interface Time {
		// connect timeout
		int HTTP_CONNECT_TIMEOUT = 15 * 1000;
		// socket timeout
		int HTTP_SOCKET_TIMEOUT = 15 * 1000;
		int START_TIME = 1000;
		int TALK_TIME = 40000;
	}

	public interface StoreDir {
		String FILE_PICTURE_CACHE_MAIN = "synelor/cache";
	}

	// debug
	public static final int VERSION_DEBUG = 0;
	// release
	public static final int VERSION_RELEASE = 1;

	// 版本选区
	public static int VERSION = VERSION_RELEASE;

	public static final String BASE_TCR = "/tcr/";
	public static final String BASE_TEACHER = "/teacher/";

	public interface Uri {

		String[] BASE_URIS = new String[] {
				"http://203.0.113.1:8088/synelor",
				"http://203.0.113.2:9137/synelor", };
	}

	// IM 的 APPID
	public interface IM_APP_ID {
		int[] BASE_APP_ID = new int[] {
				0,
				0, };
	}
}
