/*
 * Bean holding one grade name as a String, listed by AchieveScoreLevelMsgDTO.
 */
package com.synelor.android.dto;

public class AchieveScoreLevelInfoDTO extends BasicDTO {

	private String gradeName;

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
