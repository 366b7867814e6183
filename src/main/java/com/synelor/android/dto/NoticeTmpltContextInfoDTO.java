/*
 * Holds one text value, context, as an element of the info list in NoticeTmpltContextMsgDTO.
 */
package com.synelor.android.dto;

public class NoticeTmpltContextInfoDTO extends BasicDTO {

	private String context;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
