/*
 * Groups a student's results into four lists of the same entry type, AchieveStudentDetailFOSDTO:
 * statistics, fighting, outstanding and detail. Each list is set and read on its own; nothing here
 * fills, sorts, merges or checks them. Any list stays null until its setter is called, so readers
 * must allow for a missing list as well as an empty one.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class AchieveStudentDetailInfoDTO extends BasicDTO {

	private ArrayList<AchieveStudentDetailFOSDTO> statistics;
	private ArrayList<AchieveStudentDetailFOSDTO> fighting;
	private ArrayList<AchieveStudentDetailFOSDTO> outstanding;
	private ArrayList<AchieveStudentDetailFOSDTO> detail;

	public ArrayList<AchieveStudentDetailFOSDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(ArrayList<AchieveStudentDetailFOSDTO> statistics) {
		this.statistics = statistics;
	}

	public ArrayList<AchieveStudentDetailFOSDTO> getFighting() {
		return fighting;
	}

	public void setFighting(ArrayList<AchieveStudentDetailFOSDTO> fighting) {
		this.fighting = fighting;
	}

	public ArrayList<AchieveStudentDetailFOSDTO> getOutstanding() {
		return outstanding;
	}

	public void setOutstanding(ArrayList<AchieveStudentDetailFOSDTO> outstanding) {
		this.outstanding = outstanding;
	}

	public ArrayList<AchieveStudentDetailFOSDTO> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<AchieveStudentDetailFOSDTO> detail) {
		this.detail = detail;
	}
}
