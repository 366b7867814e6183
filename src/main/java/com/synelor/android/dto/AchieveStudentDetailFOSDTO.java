/*
 * Bean for one entry of a student's results: a course name, a score and a sequence, all kept as
 * Strings. AchieveStudentDetailInfoDTO uses this type in each of its four lists.
 */
package com.synelor.android.dto;

public class AchieveStudentDetailFOSDTO extends BasicDTO {

	private String courseName;
	private String score;
	private String sequence;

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

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
