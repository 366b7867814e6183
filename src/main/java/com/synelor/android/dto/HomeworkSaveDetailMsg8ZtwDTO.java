package com.synelor.android.dto;

/**
 * Answer of the saved homework detail.
 */
public class HomeworkSaveDetailMsg8ZtwDTO extends BasicDTO {

	private HomeworkSaveDetail8ZtwDTO info;

	public HomeworkSaveDetail8ZtwDTO getInfo() {
		return info;
	}

	public void setInfo(HomeworkSaveDetail8ZtwDTO info) {
		this.info = info;
	}
}
