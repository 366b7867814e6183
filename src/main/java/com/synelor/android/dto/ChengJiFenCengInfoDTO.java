/*
 * Groups one ChengJiFenCengStatisticDTO summary with a list of ChengJiFenCengAnalyzeListDTO rows;
 * the getter returns the very list the setter stored, so edits through either change this object.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class ChengJiFenCengInfoDTO extends BasicDTO {

	private ChengJiFenCengStatisticDTO statistic;
	private ArrayList<ChengJiFenCengAnalyzeListDTO> analyzeList;

	public ChengJiFenCengStatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(ChengJiFenCengStatisticDTO statistic) {
		this.statistic = statistic;
	}

	public ArrayList<ChengJiFenCengAnalyzeListDTO> getAnalyzeList() {
		return analyzeList;
	}

	public void setAnalyzeList(ArrayList<ChengJiFenCengAnalyzeListDTO> analyzeList) {
		this.analyzeList = analyzeList;
	}
}
