/*
 * Answer holding an int code and a description next to the inherited String result code and text,
 * plus a BPushTagDataDTO that holds the tags.
 */
package com.synelor.android.dto;

public class BPushTagMsgDTO extends BasicDTO {

	/**
	 * Primitive int, so it reads 0 until setCode is called.
	 */
	private int code;
	private String description;
	private BPushTagDataDTO data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BPushTagDataDTO getData() {
		return data;
	}

	public void setData(BPushTagDataDTO data) {
		this.data = data;
	}
}
