/*
 * Summary figures are total score, total persons, highest and lowest score, all kept as strings.
 * Any arithmetic on them needs parsing first, and each field is null until its setter runs.
 */
package com.synelor.android.dto;

public class ChengJiFenCengStatisticDTO extends BasicDTO {

	private String totalScore;
	private String totalPersons;
	private String maxScore;
	private String minScore;

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalPersons() {
		return totalPersons;
	}

	public void setTotalPersons(String totalPersons) {
		this.totalPersons = totalPersons;
	}

	public String getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}

	public String getMinScore() {
		return minScore;
	}

	public void setMinScore(String minScore) {
		this.minScore = minScore;
	}
}
