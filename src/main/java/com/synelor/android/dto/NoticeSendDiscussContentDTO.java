/*
 * Plain holder for one entry of a NoticeSendDiscussDTO contents list: an id, a call name and the
 * text, all kept as Strings without checks.
 */
package com.synelor.android.dto;

public class NoticeSendDiscussContentDTO extends BasicDTO {

	private String id;
	private String callName;
	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
