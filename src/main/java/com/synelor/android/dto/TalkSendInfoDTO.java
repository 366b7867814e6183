/*
 * Carries the reply to a sent chat message: the timestamp and mapping id that go with the new
 * message id.
 */
package com.synelor.android.dto;

public class TalkSendInfoDTO extends BasicDTO {

	public String sysDatetime;
	/**
	 * Stored as a string here, while TalkUnReadList8ZtwDTO keeps the same id as a long.
	 */
	public String talkmappingId;
	public String id;
	public String getSysDatetime() {
		return sysDatetime;
	}
	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}
	public String getTalkmappingId() {
		return talkmappingId;
	}
	public void setTalkmappingId(String talkmappingId) {
		this.talkmappingId = talkmappingId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}




	
}
