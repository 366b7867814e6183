/*
 * Holds one page of topic list rows plus its paging data; TopicListParser fills it with fastjson
 * from the whole answer object.
 */
package com.synelor.android.dto;


import java.util.ArrayList;

public class TopicListMsgDTO extends BasicDTO {

	public ArrayList<TopicListInfoDTO> info;
	public PageInfoDTO pageInfo;

	public ArrayList<TopicListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<TopicListInfoDTO> info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

}
