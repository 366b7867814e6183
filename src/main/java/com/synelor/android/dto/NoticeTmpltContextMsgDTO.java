/*
 * Carries a list of NoticeTmpltContextInfoDTO in info rather than a single object; the list starts
 * null.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class NoticeTmpltContextMsgDTO extends BasicDTO {

	private ArrayList<NoticeTmpltContextInfoDTO> info;

	public ArrayList<NoticeTmpltContextInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<NoticeTmpltContextInfoDTO> info) {
		this.info = info;
	}
}
