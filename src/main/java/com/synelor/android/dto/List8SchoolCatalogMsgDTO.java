package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the duty list of a school stage.
 */
public class List8SchoolCatalogMsgDTO extends BasicDTO {

	private ArrayList<List8SchoolCatalogInfoDTO> info;

	public ArrayList<List8SchoolCatalogInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<List8SchoolCatalogInfoDTO> info) {
		this.info = info;
	}
}
