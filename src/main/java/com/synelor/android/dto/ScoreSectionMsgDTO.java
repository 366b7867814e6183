/*
 * Wraps one ScoreSectionInfoDTO in info, which stays null until setInfo is called.
 */
package com.synelor.android.dto;

public class ScoreSectionMsgDTO extends BasicDTO {

	private ScoreSectionInfoDTO info;

	public ScoreSectionInfoDTO getInfo() {
		return info;
	}

	public void setInfo(ScoreSectionInfoDTO info) {
		this.info = info;
	}
}
