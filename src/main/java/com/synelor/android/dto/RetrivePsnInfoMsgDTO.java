/*
 * Wraps one RetrivePsnInfoInfoDTO in info, which stays null until setInfo is called.
 */
package com.synelor.android.dto;

public class RetrivePsnInfoMsgDTO extends BasicDTO {

	private RetrivePsnInfoInfoDTO info;

	public RetrivePsnInfoInfoDTO getInfo() {
		return info;
	}

	public void setInfo(RetrivePsnInfoInfoDTO info) {
		this.info = info;
	}
}
