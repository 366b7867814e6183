/*
 * Carries a list of TalkContacts8ZtwDTO entries in info, which starts null.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TalkContactsMsg8ZtwDTO extends BasicDTO {

	public ArrayList<TalkContacts8ZtwDTO> info;

	public ArrayList<TalkContacts8ZtwDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<TalkContacts8ZtwDTO> info) {
		this.info = info;
	}
}
