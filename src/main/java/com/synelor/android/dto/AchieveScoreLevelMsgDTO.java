/*
 * Wraps a list of AchieveScoreLevelInfoDTO grade entries in info; getInfo returns null until
 * setInfo is called.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class AchieveScoreLevelMsgDTO extends BasicDTO {

	private ArrayList<AchieveScoreLevelInfoDTO> info;

	public ArrayList<AchieveScoreLevelInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<AchieveScoreLevelInfoDTO> info) {
		this.info = info;
	}
}
