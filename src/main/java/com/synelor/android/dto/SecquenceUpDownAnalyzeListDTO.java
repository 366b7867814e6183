/*
 * Pairs a student name with a seqChange value kept as a String, so any numeric use needs a parse
 * by the caller.
 */
package com.synelor.android.dto;

public class SecquenceUpDownAnalyzeListDTO extends BasicDTO {

	private String studentName;
	private String seqChange;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSeqChange() {
		return seqChange;
	}

	public void setSeqChange(String seqChange) {
		this.seqChange = seqChange;
	}
}
