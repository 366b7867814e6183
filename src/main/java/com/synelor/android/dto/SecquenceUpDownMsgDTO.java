/*
 * Wraps one SecquenceUpDownInfoDTO in info, which stays null until setInfo is called.
 */
package com.synelor.android.dto;

public class SecquenceUpDownMsgDTO extends BasicDTO {

	private SecquenceUpDownInfoDTO info;

	public SecquenceUpDownInfoDTO getInfo() {
		return info;
	}

	public void setInfo(SecquenceUpDownInfoDTO info) {
		this.info = info;
	}
}
