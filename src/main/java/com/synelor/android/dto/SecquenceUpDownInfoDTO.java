/*
 * Pairs one up/down sequence statistic with a list of analysis entries, both as public fields that
 * the getters and setters read and replace whole.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class SecquenceUpDownInfoDTO extends BasicDTO {


	public SecquenceUpDownStatisticDTO statistic;

	/**
	 * Has no initializer, so it is null until set; the setter stores the caller's list itself.
	 */
	public ArrayList<SecquenceUpDownAnalyzeListDTO> analyzeList;

	public SecquenceUpDownStatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(SecquenceUpDownStatisticDTO statistic) {
		this.statistic = statistic;
	}

	public ArrayList<SecquenceUpDownAnalyzeListDTO> getAnalyzeList() {
		return analyzeList;
	}

	public void setAnalyzeList(
			ArrayList<SecquenceUpDownAnalyzeListDTO> analyzeList) {
		this.analyzeList = analyzeList;
	}

	



	
}
