/*
 * Wraps a class's per-student results: info lists AchieveClazzDetialInfoDTO rows, each holding a
 * student's course scores.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class AchieveClazzDetailMsgDTO extends BasicDTO {

	private ArrayList<AchieveClazzDetialInfoDTO> info;

	public ArrayList<AchieveClazzDetialInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<AchieveClazzDetialInfoDTO> info) {
		this.info = info;
	}
}
