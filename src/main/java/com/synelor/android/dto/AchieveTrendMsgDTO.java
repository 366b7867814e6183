/*
 * Wraps one AchieveTrendInfoDTO under info, next to the result code and text inherited from
 * BasicDTO.
 */
package com.synelor.android.dto;

public class AchieveTrendMsgDTO extends BasicDTO {

	private AchieveTrendInfoDTO info;

	public AchieveTrendInfoDTO getInfo() {
		return info;
	}

	public void setInfo(AchieveTrendInfoDTO info) {
		this.info = info;
	}
}
