package com.synelor.android.dto;

/**
 * One image attached to a homework or notice; path is its guid.
 */
public class HomeworkImagesList8ZtwDTO extends BasicDTO {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
