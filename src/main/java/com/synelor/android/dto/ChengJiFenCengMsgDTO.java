/*
 * Wraps one ChengJiFenCengInfoDTO under info, next to the inherited result code and text.
 */
package com.synelor.android.dto;

public class ChengJiFenCengMsgDTO extends BasicDTO {

	private ChengJiFenCengInfoDTO info;

	public ChengJiFenCengInfoDTO getInfo() {
		return info;
	}

	public void setInfo(ChengJiFenCengInfoDTO info) {
		this.info = info;
	}
}
