/*
 * Holds one topic entry with id, title, text, partCount and a list of image strings, the same
 * shape as TopicIndexHotTopicDTO but a distinct type.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TopicListInfoDTO extends BasicDTO {

	public String id;
	public String title;
	public String text;
	public String partCount;
	/**
	 * The images list starts null, and the getter returns the stored list, so edits through it
	 * change this holder.
	 */
	public ArrayList<String> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPartCount() {
		return partCount;
	}

	public void setPartCount(String partCount) {
		this.partCount = partCount;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
