/*
 * Plain holder for one entry of the notices list in NoticeMainMsgDTO.NoticeMainInfo, with an id, a
 * name, an int type, a time string and three other fields.
 */
package com.synelor.android.dto;

public class NoticeMainListDTO extends BasicDTO {

	private String id;
	private String name;
	/**
	 * An int, so an unset type reads 0; nothing here gives meaning to the values.
	 */
	private int noticeType;
	private String sysDatetime;
	private boolean whetherReceipt;
	/**
	 * Stored as a String, not a number, so any arithmetic on it needs a parse first.
	 */
	private String dontReceiptNum;
	private boolean pushTop;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getSysDatetime() {
		return sysDatetime;
	}

	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}

	/**
	 * Boolean accessors here use the get prefix rather than is, unlike several sibling holders.
	 */
	public boolean getWhetherReceipt() {
		return whetherReceipt;
	}

	public void setWhetherReceipt(boolean whetherReceipt) {
		this.whetherReceipt = whetherReceipt;
	}

	public String getDontReceiptNum() {
		return dontReceiptNum;
	}

	public void setDontReceiptNum(String dontReceiptNum) {
		this.dontReceiptNum = dontReceiptNum;
	}

	public boolean getPushTop() {
		return pushTop;
	}

	public void setPushTop(boolean pushTop) {
		this.pushTop = pushTop;
	}
}
