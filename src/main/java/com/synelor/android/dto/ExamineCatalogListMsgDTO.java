package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the exam catalog list of a class.
 */
public class ExamineCatalogListMsgDTO extends BasicDTO {

	private ArrayList<ExamineCatalogListInfoDTO> info;

	public ArrayList<ExamineCatalogListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ExamineCatalogListInfoDTO> info) {
		this.info = info;
	}
}
