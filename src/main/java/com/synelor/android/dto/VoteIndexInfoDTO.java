/*
 * Keeps three vote groups (saved but unsent, sent, closed) as strings.
 */
package com.synelor.android.dto;

public class VoteIndexInfoDTO extends BasicDTO {


	/**
	 * Field names start with a capital, so the setters assign them without this, because the
	 * lowercase parameters never shadow them.
	 */
	public String SaveUnsent;
	public String Sent;
	public String Closed;

	public String getSent() {
		return Sent;
	}

	public void setSent(String sent) {
		Sent = sent;
	}

	public String getSaveUnsent() {
		return SaveUnsent;
	}

	public void setSaveUnsent(String saveUnsent) {
		SaveUnsent = saveUnsent;
	}

	public String getClosed() {
		return Closed;
	}

	public void setClosed(String closed) {
		Closed = closed;
	}


	
}
