/*
 * Wraps one NoticeSaveDetailInfoDTO in info, which is null until setInfo is called.
 */
package com.synelor.android.dto;

public class NoticeSaveDetailMsgDTO extends BasicDTO {

	private NoticeSaveDetailInfoDTO info;

	public NoticeSaveDetailInfoDTO getInfo() {
		return info;
	}

	public void setInfo(NoticeSaveDetailInfoDTO info) {
		this.info = info;
	}
}
