/*
 * Plain holder for one entry of RankMsgDTO.RankInfo.studentSeq: name, score, sequence and
 * seqFloat, every one a String.
 */
package com.synelor.android.dto;

public class RankStudentSeqDTO extends BasicDTO {

	private String studentName;
	private String score;
	private String sequence;
	/**
	 * Kept as text like the other fields; any numeric use needs a parse first.
	 */
	private String seqFloat;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getSeqFloat() {
		return seqFloat;
	}

	public void setSeqFloat(String seqFloat) {
		this.seqFloat = seqFloat;
	}
}
