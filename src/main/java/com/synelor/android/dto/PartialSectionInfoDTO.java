/*
 * Plain holder for one entry of the info list in PartialSectionMsgDTO: a student name and
 * sequence, plus two CourseSeq values named outstanding and fighting, each pairing a course name
 * with a course sequence.
 */
package com.synelor.android.dto;

public class PartialSectionInfoDTO extends BasicDTO {

	private String studentName;
	/**
	 * Sequences are Strings here, so ordering them by value needs a parse; compared as text, "10"
	 * sorts before "9".
	 */
	private String sequence;
	private CourseSeq outstanding;
	private CourseSeq fighting;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public CourseSeq getOutstanding() {
		return outstanding;
	}

	public void setOutstanding(CourseSeq outstanding) {
		this.outstanding = outstanding;
	}

	public CourseSeq getFighting() {
		return fighting;
	}

	public void setFighting(CourseSeq fighting) {
		this.fighting = fighting;
	}

	/**
	 * Static nested type reused for both outstanding and fighting; either may be null if never
	 * set.
	 */
	public static class CourseSeq extends BasicDTO {

		private String courseName;
		private String courseSeq;

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public String getCourseSeq() {
			return courseSeq;
		}

		public void setCourseSeq(String courseSeq) {
			this.courseSeq = courseSeq;
		}
	}
}
