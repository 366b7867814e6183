/*
 * Bean for one trend point: a date and a sequence, both kept as Strings with no parsing or checks.
 */
package com.synelor.android.dto;

public class AchieveTrendListDTO extends BasicDTO {

	private String date;
	private String sequence;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
