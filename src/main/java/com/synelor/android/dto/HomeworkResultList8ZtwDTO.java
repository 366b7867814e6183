package com.synelor.android.dto;

/**
 * One student a sent homework went to, with its receipt flag.
 */
public class HomeworkResultList8ZtwDTO extends BasicDTO {

	private String studentId;
	private String name;
	private boolean receipt;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isReceipt() {
		return receipt;
	}

	public void setReceipt(boolean receipt) {
		this.receipt = receipt;
	}
}
