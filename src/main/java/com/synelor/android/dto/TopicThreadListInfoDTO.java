/*
 * One topic post as fastjson builds it: TopicThreadListParser fills a list of these inside
 * TopicThreadListMsgDTO, and TopicDetailParser binds a single one from the answer's info object.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class TopicThreadListInfoDTO extends BasicDTO {

	public String personName;
	public String imgPath;
	public String title;
	public String text;
	/**
	 * The sent time stays the answer's text; nothing here parses or checks its format.
	 */
	public String sentTime;
	/**
	 * Recipients come as a single string, not a list, and are kept unsplit.
	 */
	public String recipients;
	public String clazzId;
	public String clazzName;
	/**
	 * Null when the answer has no images key, because no empty list is set by default.
	 */
	public ArrayList<String> images;

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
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

	public String getSentTime() {
		return sentTime;
	}

	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getClazzId() {
		return clazzId;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getClazzName() {
		return clazzName;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
