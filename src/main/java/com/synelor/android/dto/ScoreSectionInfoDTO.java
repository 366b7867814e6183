/*
 * Bundles a score-section result as one statistic object plus a list of analysis entries, each
 * reachable directly as a public field or through plain accessors.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class ScoreSectionInfoDTO extends BasicDTO {



	public ScoreSectionStatisticDTO statistic;

	/**
	 * Has no initializer, so it stays null until assigned.
	 */
	public ArrayList<ScoreSectionAnalyzeListDTO> analyzeList;

	public ScoreSectionStatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(ScoreSectionStatisticDTO statistic) {
		this.statistic = statistic;
	}

	public ArrayList<ScoreSectionAnalyzeListDTO> getAnalyzeList() {
		return analyzeList;
	}

	public void setAnalyzeList(ArrayList<ScoreSectionAnalyzeListDTO> analyzeList) {
		this.analyzeList = analyzeList;
	}



	
}
