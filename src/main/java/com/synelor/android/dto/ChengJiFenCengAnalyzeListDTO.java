/*
 * One analysis row holding persons and totalPersons as strings; callers parse them and must handle
 * null when they were never set.
 */
package com.synelor.android.dto;

public class ChengJiFenCengAnalyzeListDTO extends BasicDTO {

	private String totalPersons;
	private String persons;

	public String getTotalPersons() {
		return totalPersons;
	}

	public void setTotalPersons(String totalPersons) {
		this.totalPersons = totalPersons;
	}

	public String getPersons() {
		return persons;
	}

	public void setPersons(String persons) {
		this.persons = persons;
	}
}
