/*
 * A student id and name as strings; HomeworkSaveDetail8ZtwDTO keeps a list of these as its
 * recipients.
 */
package com.synelor.android.dto;

/**
 * One student a saved message goes to.
 */
public class MsgSaveRecipientDTO extends BasicDTO {

	private String stuId;
	private String stuName;

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
}
