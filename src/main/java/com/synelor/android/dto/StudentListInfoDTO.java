/*
 * Holds one student entry for StudentListMsgDTO: an id, a name and a roll id, all Strings, exposed
 * both as public fields and through accessors.
 */
package com.synelor.android.dto;

public class StudentListInfoDTO extends BasicDTO {

	public String id;
	public String name;
	public String studentRollId;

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

	public String getStudentRollId() {
		return studentRollId;
	}

	public void setStudentRollId(String studentRollId) {
		this.studentRollId = studentRollId;
	}
}
