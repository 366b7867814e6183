/*
 * Holds a highest and a lowest score as strings, so callers must parse them before comparing, and
 * each is null until set.
 */
package com.synelor.android.dto;

public class AchieveTrendStatisticDTO extends BasicDTO {

	private String maxScore;
	private String minScore;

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
