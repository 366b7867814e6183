/*
 * Wraps one TalkSendInfoDTO in the public info field, null until set.
 */
package com.synelor.android.dto;

public class TalkSendMsgDTO extends BasicDTO {

	public TalkSendInfoDTO info;

	public TalkSendInfoDTO getInfo() {
		return info;
	}

	public void setInfo(TalkSendInfoDTO info) {
		this.info = info;
	}
}
