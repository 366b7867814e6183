package com.synelor.android.dto;

/**
 * One exam catalog of a class: key is its id, val its name.
 */
public class ExamineCatalogListInfoDTO extends BasicDTO {

	private String key;
	private String val;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
