package com.synelor.android.dto;

/**
 * The reply that a reply answers: who wrote it and its text.
 */
public class DynamicREplyListParentDTO extends BasicDTO {

	private String callName;
	private String text;

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
