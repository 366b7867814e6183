/*
 * Wraps a single AchieveStudentDetailInfoDTO, not a list, in its info field.
 */
package com.synelor.android.dto;

public class AchieveStudentDetailMsgDTO extends BasicDTO {

	private AchieveStudentDetailInfoDTO info;

	public AchieveStudentDetailInfoDTO getInfo() {
		return info;
	}

	public void setInfo(AchieveStudentDetailInfoDTO info) {
		this.info = info;
	}
}
