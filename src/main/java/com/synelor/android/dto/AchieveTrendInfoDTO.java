/*
 * Bean for trend data: one AchieveTrendStatisticDTO summary plus analyzeList, a list of
 * AchieveTrendListDTO points, each holding a date and a sequence.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class AchieveTrendInfoDTO extends BasicDTO {

	private AchieveTrendStatisticDTO statistic;
	private ArrayList<AchieveTrendListDTO> analyzeList;

	public AchieveTrendStatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(AchieveTrendStatisticDTO statistic) {
		this.statistic = statistic;
	}

	public ArrayList<AchieveTrendListDTO> getAnalyzeList() {
		return analyzeList;
	}

	public void setAnalyzeList(ArrayList<AchieveTrendListDTO> analyzeList) {
		this.analyzeList = analyzeList;
	}
}
