/*
 * Holds the ExamineListInfoDTO list under info; the getter returns the stored list itself, so
 * changes made to it show here.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the exam list.
 */
public class ExamineListMsgDTO extends BasicDTO {

	private ArrayList<ExamineListInfoDTO> info;

	public ArrayList<ExamineListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ExamineListInfoDTO> info) {
		this.info = info;
	}
}
