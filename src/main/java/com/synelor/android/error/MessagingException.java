/*
 * Base checked exception for messaging failures, carrying an int type code next to the usual
 * message and cause so callers can branch on getExceptionType.
 */
package com.synelor.android.error;

public class MessagingException extends Exception {

	public static final long serialVersionUID = -1L;

	/**
	 * The codes are not contiguous: 0, 1 and 4 to 7, then a separate group from 801 to 806.
	 */
	public static final int UNSPECIFIED_EXCEPTION = 0;// 未知异常
	public static final int NET_IO_ERROR = 1;// 网络输入输出异常
	public static final int JSON_PARSER_ERROR = 4;// Json解析异常
	public static final int SERVICE_MESSAGE = 5;// 服务器返回消息
	public static final int SERVICE_MESSAGE_NO_DATE = 6;// 无数据
	public static final int SERVICE_MESSAGE_FAIL = 7;// 服务器操作失败
	public static final int SERVER_ACTION_SESSION_ERROR = 801; // 用户数据出现失误
	public static final int SERVER_ACTION_NO_EXIT = 802;
	public static final int SERVER_ACTION_TOURIST_NO_AUTH = 803; // 游客无权限请求指定操作
	public static final int SERVER_ACTION_TOURIST_ONLY_WRITE = 804;
	public static final int SERVICE_MESSAGE_SYSTEM_BUILD = 805;
    public static final int SERVICE_MESSAGE_NO_PHONE = 806;		//用户未登录电话号码


	/**
	 * The message-only and message-with-cause constructors leave this at UNSPECIFIED_EXCEPTION
	 * (0); subclasses may assign it afterwards.
	 */
	protected int mExceptionType = UNSPECIFIED_EXCEPTION;

	public MessagingException(String message) {
		super(message);
	}

	public MessagingException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
	/**
	 * Calls the no-argument Exception constructor, so getMessage returns null for exceptions built
	 * this way.
	 */
	public MessagingException(int exceptionType) {
		super();
		mExceptionType = exceptionType;
	}

	public MessagingException(int exceptionType, String message) {
		super(message);
		mExceptionType = exceptionType;
	}

	public int getExceptionType() {
		return mExceptionType;
	}
}
