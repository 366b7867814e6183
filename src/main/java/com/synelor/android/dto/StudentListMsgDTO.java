/*
 * Carries a list of StudentListInfoDTO entries in info, null until set.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class StudentListMsgDTO extends BasicDTO {

	public ArrayList<StudentListInfoDTO> info;

	public ArrayList<StudentListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<StudentListInfoDTO> info) {
		this.info = info;
	}
}
