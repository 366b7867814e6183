package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the reply list: one page of replies and the paging.
 */
public class DynamicReplyListMsgDTO extends BasicDTO {

	private ArrayList<DynamicReplyListInfoDTO> info;
	private PageInfoDTO pageInfo;

	public ArrayList<DynamicReplyListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<DynamicReplyListInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

}
