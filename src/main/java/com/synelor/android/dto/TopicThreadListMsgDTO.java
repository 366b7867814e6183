/*
 * The topic thread answer read by TopicThreadListParser; unlike TopicListMsgDTO it carries no
 * paging data.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TopicThreadListMsgDTO extends BasicDTO {

	public ArrayList<TopicThreadListInfoDTO> info;

	public ArrayList<TopicThreadListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<TopicThreadListInfoDTO> info) {
		this.info = info;
	}
}
