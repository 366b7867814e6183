package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the subject list of an exam.
 */
public class List8ExamineMsgDTO extends BasicDTO {

	private ArrayList<List8ExamineInfoDTO> info;

	public ArrayList<List8ExamineInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<List8ExamineInfoDTO> info) {
		this.info = info;
	}
}
