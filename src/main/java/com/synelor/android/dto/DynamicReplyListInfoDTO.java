/*
 * Holds an id, a call name, a date-time string and text, plus a parentReply of type
 * DynamicREplyListParentDTO.
 */
package com.synelor.android.dto;

/**
 * One reply to a dynamic item, with the reply it answers if any.
 */
public class DynamicReplyListInfoDTO extends BasicDTO {

	private String id;
	private String callName;
	/**
	 * Timestamp kept as an unparsed string.
	 */
	private String sysDatetime;
	private String text;
	/**
	 * Null unless set, so readers must check it before use; the parent type carries only a call
	 * name and text, with no id.
	 */
	private DynamicREplyListParentDTO parentReply;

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

	public String getSysDatetime() {
		return sysDatetime;
	}

	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public DynamicREplyListParentDTO getParentReply() {
		return parentReply;
	}

	public void setParentReply(DynamicREplyListParentDTO parentReply) {
		this.parentReply = parentReply;
	}
}
