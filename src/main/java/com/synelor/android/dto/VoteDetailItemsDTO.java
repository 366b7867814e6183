/*
 * One option of a vote, an element of VoteDetailInfoDTO.items.
 */
package com.synelor.android.dto;

public class VoteDetailItemsDTO extends BasicDTO {

	public String id;
	public String text;
	public String imgPath;
	/**
	 * The count comes as a string; parse it before adding or comparing.
	 */
	public String count;
	/**
	 * Stays false when the answer omits it, the default of a boolean field.
	 */
	public boolean remarkable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isRemarkable() {
		return remarkable;
	}

	public void setRemarkable(boolean remarkable) {
		this.remarkable = remarkable;
	}
}
