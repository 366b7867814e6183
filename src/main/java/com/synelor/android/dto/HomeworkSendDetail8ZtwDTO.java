/*
 * Holds who sent the homework (personName and imgPath), the class name, title and text, a voice
 * address and an image list, the estimate and sent times as strings, a recipients string, the
 * discuss flag and one HomeworkResultList8ZtwDTO per student. Only whetherDiscuss is primitive;
 * every other field is null until set.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * A sent homework with its sender, attachments and students.
 */
public class HomeworkSendDetail8ZtwDTO extends BasicDTO {

	private String personName;
	private String clazzName;
	private String imgPath;
	private String name;
	private String text;
	private String voiceURL;
	private ArrayList<HomeworkImagesList8ZtwDTO> images;
	/**
	 * Unlike in the saved detail, estimateTime is a String here, so it must be parsed before any
	 * arithmetic.
	 */
	private String estimateTime;
	private String sentTime;
	/**
	 * recipients is a single string, not a list; the per-student entries live in results.
	 */
	private String recipients;
	private boolean whetherDiscuss;
	/**
	 * Each result carries a student id, a name and a receipt flag; the list is stored and returned
	 * by reference.
	 */
	private ArrayList<HomeworkResultList8ZtwDTO> results;

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getClazzName() {
		return clazzName;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}

	public ArrayList<HomeworkImagesList8ZtwDTO> getImages() {
		return images;
	}

	public void setImages(ArrayList<HomeworkImagesList8ZtwDTO> images) {
		this.images = images;
	}

	public String getEstimateTime() {
		return estimateTime;
	}

	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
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

	public boolean isWhetherDiscuss() {
		return whetherDiscuss;
	}

	public void setWhetherDiscuss(boolean whetherDiscuss) {
		this.whetherDiscuss = whetherDiscuss;
	}

	public ArrayList<HomeworkResultList8ZtwDTO> getResults() {
		return results;
	}

	public void setResults(ArrayList<HomeworkResultList8ZtwDTO> results) {
		this.results = results;
	}
}
