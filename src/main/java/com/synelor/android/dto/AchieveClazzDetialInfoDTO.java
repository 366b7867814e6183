/*
 * Bean for one student's row: the student's name and a list of course results, each an
 * AchieveClazzDetialCourseDTO. AchieveClazzDetailMsgDTO holds a list of these rows.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class AchieveClazzDetialInfoDTO extends BasicDTO {

	private String studentName;
	private ArrayList<AchieveClazzDetialCourseDTO> detail;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public ArrayList<AchieveClazzDetialCourseDTO> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<AchieveClazzDetialCourseDTO> detail) {
		this.detail = detail;
	}
}
