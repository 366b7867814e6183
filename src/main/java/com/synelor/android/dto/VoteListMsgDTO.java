/*
 * One page of vote list rows with its paging data, bound whole from the answer by VoteListParser.
 */
package com.synelor.android.dto;


import java.util.ArrayList;

public class VoteListMsgDTO extends BasicDTO {

	public ArrayList<VoteListInfoDTO> info;
	public PageInfoDTO pageInfo;

	public ArrayList<VoteListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<VoteListInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

}
