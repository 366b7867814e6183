/*
 * Wraps one ClazzOptionsInfoDTO under info, next to the inherited result code and text.
 */
package com.synelor.android.dto;

public class ClazzOptionsMsgDTO extends BasicDTO {

	private ClazzOptionsInfoDTO info;

	public ClazzOptionsInfoDTO getInfo() {
		return info;
	}

	public void setInfo(ClazzOptionsInfoDTO info) {
		this.info = info;
	}
}
