/*
 * Carries a list of tag strings; getTags returns the stored list itself, not a copy.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class BPushTagDataDTO extends BasicDTO {

	private ArrayList<String> tags;

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
}
