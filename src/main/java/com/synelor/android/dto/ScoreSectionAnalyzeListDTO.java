package com.synelor.android.dto;

/**
 * One entry of ScoreSectionInfoDTO.analyzeList: a score band from startScore up to endScore, and
 * the number of students whose score falls in it.
 */
public class ScoreSectionAnalyzeListDTO extends BasicDTO {

	private String startScore;
	private String endScore;
	private String persons;

	public String getStartScore() {
		return startScore;
	}

	public void setStartScore(String startScore) {
		this.startScore = startScore;
	}

	public String getEndScore() {
		return endScore;
	}

	public void setEndScore(String endScore) {
		this.endScore = endScore;
	}

	public String getPersons() {
		return persons;
	}

	public void setPersons(String persons) {
		this.persons = persons;
	}
}
