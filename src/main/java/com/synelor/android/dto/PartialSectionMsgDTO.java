/*
 * Pairs a list of PartialSectionInfoDTO entries with a PageInfoDTO; both start null and are set
 * independently, so one can be present without the other.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class PartialSectionMsgDTO extends BasicDTO {

	private ArrayList<PartialSectionInfoDTO> info;
	private PageInfoDTO pageInfo;

	public ArrayList<PartialSectionInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<PartialSectionInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

}
