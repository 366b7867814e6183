/*
 * Answer carrying a list of ClazzList8ZtwDTO entries under info; the list is stored and returned
 * by reference.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class ClazzListMsg8ZtwDTO extends BasicDTO {

	private ArrayList<ClazzList8ZtwDTO> info;

	public ArrayList<ClazzList8ZtwDTO> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ClazzList8ZtwDTO> info) {
		this.info = info;
	}
}
