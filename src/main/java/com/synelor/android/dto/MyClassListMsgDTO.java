/*
 * Wraps a single MyClassListInfoDTO in info; it is null until setInfo runs.
 */
package com.synelor.android.dto;

public class MyClassListMsgDTO extends BasicDTO {

	private MyClassListInfoDTO info;

	public MyClassListInfoDTO getInfo() {
		return info;
	}

	public void setInfo(MyClassListInfoDTO info) {
		this.info = info;
	}
}
