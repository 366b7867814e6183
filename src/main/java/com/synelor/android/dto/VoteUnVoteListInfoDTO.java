/*
 * One name in VoteUnVoteListMsgDTO.info; only the student name is kept.
 */
package com.synelor.android.dto;

public class VoteUnVoteListInfoDTO extends BasicDTO {

	public String studentName;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
}
