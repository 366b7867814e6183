package com.synelor.android.dto;

/**
 * Answer of the mobile check: info is true when the number already has an account.
 */
public class ExistsMobileMsgDTO extends BasicDTO {

	private boolean info;

	public boolean getInfo() {
		return info;
	}

	public void setInfo(boolean info) {
		this.info = info;
	}
}
