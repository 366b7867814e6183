/*
 * Bean for one course result: a course name and its score, with the score kept as a String rather
 * than a number.
 */
package com.synelor.android.dto;

public class AchieveClazzDetialCourseDTO extends BasicDTO {

	private String courseName;
	private String score;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
