/*
 * Holds a start time string, three int maxima named for morning, afternoon and night, and the list
 * of CourseList8ZtwDTO entries.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class CourseListInfo8ZtwDTO extends BasicDTO {

	private String startTime;
	/**
	 * The three max fields are primitives and read 0 when unset, so a zero cannot be told apart
	 * from a missing value.
	 */
	private int max_morning;
	private int max_afternoon;
	private int max_night;
	/**
	 * Stored and returned by reference, and null when never set.
	 */
	private ArrayList<CourseList8ZtwDTO> list;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getMax_morning() {
		return max_morning;
	}

	public void setMax_morning(int max_morning) {
		this.max_morning = max_morning;
	}

	public int getMax_afternoon() {
		return max_afternoon;
	}

	public void setMax_afternoon(int max_afternoon) {
		this.max_afternoon = max_afternoon;
	}

	public int getMax_night() {
		return max_night;
	}

	public void setMax_night(int max_night) {
		this.max_night = max_night;
	}

	public ArrayList<CourseList8ZtwDTO> getList() {
		return list;
	}

	public void setList(ArrayList<CourseList8ZtwDTO> list) {
		this.list = list;
	}
}
