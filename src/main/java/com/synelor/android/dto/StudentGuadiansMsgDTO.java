/*
 * Carries a list of StudentGuadiansInfoDTO in info, a public field that can also be set without
 * setInfo.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class StudentGuadiansMsgDTO extends BasicDTO {

	public ArrayList<StudentGuadiansInfoDTO> info;

	public ArrayList<StudentGuadiansInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<StudentGuadiansInfoDTO> info) {
		this.info = info;
	}
}
