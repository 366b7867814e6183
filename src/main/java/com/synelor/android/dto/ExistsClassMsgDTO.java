package com.synelor.android.dto;

/**
 * Answer of the class check: info is true when the class already exists.
 */
public class ExistsClassMsgDTO extends BasicDTO {

	private boolean info;

	public boolean getInfo() {
		return info;
	}

	public void setInfo(boolean info) {
		this.info = info;
	}
}
