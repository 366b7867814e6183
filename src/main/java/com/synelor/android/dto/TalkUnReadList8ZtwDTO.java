/*
 * Models one unread chat message with its sender, receiver, student, text, timestamp, mapping id,
 * send status, display name and image.
 */
package com.synelor.android.dto;

public class TalkUnReadList8ZtwDTO extends BasicDTO {


	/**
	 * Unlike the other DTOs here, the fields are private, so code outside the class must use the
	 * getters and setters.
	 */
	private long id ;
	private long fromPerson ;
	private long studentId ;
	private String text ;
	/**
	 * Held as an unparsed string; no date conversion happens in this class.
	 */
	private String sysDatetime ;
	private long talkmappingId ;
    /**
     * An int with no initializer, so it reads 0 until set; no status values are defined in this
     * class.
     */
    private int sendStatus;
    private String callName;
    /**
     * Pairs with fromPerson above; both are longs that default to 0.
     */
    private long toPerson;
    private String imgPath;
    
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getFromPerson() {
		return fromPerson;
	}
	public void setFromPerson(long fromPerson) {
		this.fromPerson = fromPerson;
	}
	public long getStudentId() {
		return studentId;
	}
	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getSysDatetime() {
		return sysDatetime;
	}
	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}
	public long getTalkmappingId() {
		return talkmappingId;
	}
	public void setTalkmappingId(long talkmappingId) {
		this.talkmappingId = talkmappingId;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	public String getCallName() {
		return callName;
	}
	public void setCallName(String callName) {
		this.callName = callName;
	}
	public long getToPerson() {
		return toPerson;
	}
	public void setToPerson(long toPerson) {
		this.toPerson = toPerson;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	
}
