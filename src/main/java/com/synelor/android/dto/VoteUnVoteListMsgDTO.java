/*
 * The names answer bound by VoteUnVoteListParser; a single list, with no paging data.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class VoteUnVoteListMsgDTO extends BasicDTO {

	public ArrayList<VoteUnVoteListInfoDTO> info;

	public ArrayList<VoteUnVoteListInfoDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<VoteUnVoteListInfoDTO> info) {
		this.info = info;
	}
}
