package com.synelor.android.dto;

/**
 * One subject of an exam: its id, course name and type.
 */
public class List8ExamineInfoDTO extends BasicDTO {

	private String id;
	private String courseName;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
