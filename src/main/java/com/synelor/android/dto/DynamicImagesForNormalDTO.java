/*
 * One image reference held as a single path string, null until set.
 */
package com.synelor.android.dto;

public class DynamicImagesForNormalDTO extends BasicDTO {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
