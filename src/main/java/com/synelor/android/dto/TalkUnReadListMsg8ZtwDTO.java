/*
 * Carries a list of TalkUnReadList8ZtwDTO entries in info, a public field that starts null.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TalkUnReadListMsg8ZtwDTO extends BasicDTO {

	public ArrayList<TalkUnReadList8ZtwDTO> info;

	public ArrayList<TalkUnReadList8ZtwDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<TalkUnReadList8ZtwDTO> info) {
		this.info = info;
	}
}
