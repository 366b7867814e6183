/*
 * A page of vote remarks with its paging data; VoteRemarkListParser binds the whole answer into
 * it, and info is null when the key is missing.
 */
package com.synelor.android.dto;


import java.util.ArrayList;

public class VoteRemarkListMsgDTO extends BasicDTO {

	public ArrayList<VoteRemarkListInfoDTO> info;
	public PageInfoDTO pageInfo;

	public ArrayList<VoteRemarkListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<VoteRemarkListInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

}
