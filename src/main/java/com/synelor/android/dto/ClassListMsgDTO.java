/*
 * Answer carrying a list of ClassListInfoDTO entries under info; the list is stored and returned
 * by reference.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class ClassListMsgDTO extends BasicDTO {

	private ArrayList<ClassListInfoDTO> info;

	public ArrayList<ClassListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ClassListInfoDTO> info) {
		this.info = info;
	}
}
