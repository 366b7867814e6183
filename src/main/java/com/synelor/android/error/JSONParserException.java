/*
 * Signals a JSON parsing failure by always tagging a MessagingException with JSON_PARSER_ERROR.
 */
package com.synelor.android.error;

public class JSONParserException extends MessagingException {

	/**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = -1L;

	public JSONParserException(String message) {
		super(MessagingException.JSON_PARSER_ERROR, message);
	}

	/**
	 * Without arguments it falls back to a fixed default message.
	 */
	public JSONParserException() {
		super(MessagingException.JSON_PARSER_ERROR, "Json解析错误!");
	}

	/**
	 * The parent has no constructor taking both a type and a cause, so the type is set after
	 * super.
	 */
	public JSONParserException(String message, Throwable throwable) {
		super(message, throwable);
		mExceptionType = MessagingException.JSON_PARSER_ERROR;
	}
}
