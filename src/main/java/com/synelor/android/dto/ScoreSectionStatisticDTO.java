/*
 * Keeps a person total and the maximum and minimum score as Strings, the same three fields as
 * RankStatisticDTO and SecquenceUpDownStatisticDTO, but as a separate type that can't stand in for
 * them.
 */
package com.synelor.android.dto;

/**
 * The statistic part of ScoreSectionInfoDTO.
 */
public class ScoreSectionStatisticDTO extends BasicDTO {

	private String totalPersons;
	private String maxScore;
	private String minScore;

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
