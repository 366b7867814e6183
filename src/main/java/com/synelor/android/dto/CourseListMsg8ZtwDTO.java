/*
 * Wraps one CourseListInfo8ZtwDTO under info, next to the inherited result code and text.
 */
package com.synelor.android.dto;

public class CourseListMsg8ZtwDTO extends BasicDTO {

	private CourseListInfo8ZtwDTO info;

	public CourseListInfo8ZtwDTO getInfo() {
		return info;
	}

	public void setInfo(CourseListInfo8ZtwDTO info) {
		this.info = info;
	}
}
