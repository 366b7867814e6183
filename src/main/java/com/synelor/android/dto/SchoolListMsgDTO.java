/*
 * Carries SchoolListInfoDTO entries as a list in info, which starts null until setInfo.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class SchoolListMsgDTO extends BasicDTO {

	private ArrayList<SchoolListInfoDTO> info;

	public ArrayList<SchoolListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<SchoolListInfoDTO> info) {
		this.info = info;
	}
}
