/*
 * Holds one page of DynamicListInfoDTO items under info, together with a PageInfoDTO for the
 * paging; both are stored by reference.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class DynamicListMsgDTO extends BasicDTO {

	private ArrayList<DynamicListInfoDTO> info;
	private PageInfoDTO pageInfo;

	public ArrayList<DynamicListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<DynamicListInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}
}
