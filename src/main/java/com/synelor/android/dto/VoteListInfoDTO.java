/*
 * One row of the vote list, an element of VoteListMsgDTO.info.
 */
package com.synelor.android.dto;

public class VoteListInfoDTO extends BasicDTO {

	public String title;
	/**
	 * The time stays the answer's raw text; it is not parsed here.
	 */
	public String sysDatetime;
	public String unvotePersons;
	/**
	 * The status is text, so any check on it is a string comparison.
	 */
	public String status;
	/**
	 * False when the answer omits the key.
	 */
	public boolean voted;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSysDatetime() {
		return sysDatetime;
	}

	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}

	public String getUnvotePersons() {
		return unvotePersons;
	}

	public void setUnvotePersons(String unvotePersons) {
		this.unvotePersons = unvotePersons;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isVoted() {
		return voted;
	}

	public void setVoted(boolean voted) {
		this.voted = voted;
	}
}
