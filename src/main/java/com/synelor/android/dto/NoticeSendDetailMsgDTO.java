/*
 * Wraps one NoticeSendDetailInfoDTO in info, which is null until setInfo is called.
 */
package com.synelor.android.dto;

public class NoticeSendDetailMsgDTO extends BasicDTO {

	private NoticeSendDetailInfoDTO info;

	public NoticeSendDetailInfoDTO getInfo() {
		return info;
	}

	public void setInfo(NoticeSendDetailInfoDTO info) {
		this.info = info;
	}
}
