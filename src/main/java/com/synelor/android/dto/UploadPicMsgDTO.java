/*
 * Picture upload answer; UploadPicParser binds its info as a plain string.
 */
package com.synelor.android.dto;

public class UploadPicMsgDTO extends BasicDTO {

	public String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
