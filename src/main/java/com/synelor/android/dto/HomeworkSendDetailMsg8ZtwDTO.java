package com.synelor.android.dto;

/**
 * Answer of the sent homework detail.
 */
public class HomeworkSendDetailMsg8ZtwDTO extends BasicDTO {

	private HomeworkSendDetail8ZtwDTO info;

	public HomeworkSendDetail8ZtwDTO getInfo() {
		return info;
	}

	public void setInfo(HomeworkSendDetail8ZtwDTO info) {
		this.info = info;
	}
}
