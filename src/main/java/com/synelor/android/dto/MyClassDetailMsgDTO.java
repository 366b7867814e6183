/*
 * Wraps one MyClassDetailInfoDTO in its info field, which stays null until setInfo is called.
 */
package com.synelor.android.dto;

/**
 * Answer of the class detail.
 */
public class MyClassDetailMsgDTO extends BasicDTO {

	private MyClassDetailInfoDTO info;

	public MyClassDetailInfoDTO getInfo() {
		return info;
	}

	public void setInfo(MyClassDetailInfoDTO info) {
		this.info = info;
	}
}
