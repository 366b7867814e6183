package com.synelor.android.dto;

/**
 * One teacher of a class: course, name and whether this teacher created the class.
 */
public class MyClassDetailTeachersDTO extends BasicDTO {

	private String courseName;
	private String name;
	private boolean whetherCreate;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isWhetherCreate() {
		return whetherCreate;
	}

	public void setWhetherCreate(boolean whetherCreate) {
		this.whetherCreate = whetherCreate;
	}
}
