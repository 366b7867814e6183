package com.synelor.android.dto;

import com.synelor.android.model.IcdType;

/**
 * Base of every answer and item the server sends: the result code ("0" on success) and its text.
 */
public class BasicDTO implements IcdType {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultInfo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
