/*
 * One course entry with a long id, a date and period as strings, an int seq, the course name and a
 * remark.
 */
package com.synelor.android.dto;

public class CourseList8ZtwDTO extends BasicDTO {

	private long id;
	private String date;
	private String period;
	/**
	 * Primitive int, so an unset seq reads 0; it is plain data, and nothing here orders entries by
	 * it.
	 */
	private int seq;
	private String course;
	private String remark;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
