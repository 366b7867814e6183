/*
 * Groups an id with a list of NoticeSendDiscussContentDTO entries; the list keeps whatever order
 * it was filled in and starts null.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class NoticeSendDiscussDTO extends BasicDTO {

	private String id;
	private ArrayList<NoticeSendDiscussContentDTO> contents;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<NoticeSendDiscussContentDTO> getContents() {
		return contents;
	}

	public void setContents(ArrayList<NoticeSendDiscussContentDTO> contents) {
		this.contents = contents;
	}
}
