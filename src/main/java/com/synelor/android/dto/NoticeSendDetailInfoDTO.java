/*
 * Plain holder for the details of a notice: name, text and a person name, class id and name, image
 * and voice links, sent time and recipients as text, two flags, and two lists of per-student
 * results and discussion threads. It does no work of its own; each accessor only reads or writes
 * one field.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class NoticeSendDetailInfoDTO extends BasicDTO {

	private String name;
	private String text;
	private String personName;
	private String clazzId;
	private String clazzName;
	private String examine_id;
	private String imgPath;
	private String imgTmpltId;
	private String imgURL;
	private String voiceURL;
	/**
	 * Its images use HomeworkImagesList8ZtwDTO, a different element type from the
	 * DynamicImagesForNormalDTO list in NoticeSaveDetailInfoDTO, so the two image lists can't be
	 * swapped.
	 */
	private ArrayList<HomeworkImagesList8ZtwDTO> images;
	private String sentTime;
	/**
	 * A single String, unlike the recipient list in NoticeSaveDetailInfoDTO, so any splitting into
	 * separate names must be done by the caller.
	 */
	private String recipients;
	private boolean whetherReceipt;
	private boolean whetherDiscuss;
	/**
	 * Each entry carries its own receipt flag, so entries with true and with false can sit in this
	 * one list.
	 */
	private ArrayList<NoticeSendNoReceiptDTO> results;
	/**
	 * Both lists start null until set, and their getters return the stored list itself, not a
	 * copy.
	 */
	private ArrayList<NoticeSendDiscussDTO> discuss;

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

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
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

	public String getExamine_id() {
		return examine_id;
	}

	public void setExamine_id(String examine_id) {
		this.examine_id = examine_id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgTmpltId() {
		return imgTmpltId;
	}

	public void setImgTmpltId(String imgTmpltId) {
		this.imgTmpltId = imgTmpltId;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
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

	public boolean isWhetherReceipt() {
		return whetherReceipt;
	}

	public void setWhetherReceipt(boolean whetherReceipt) {
		this.whetherReceipt = whetherReceipt;
	}

	public boolean isWhetherDiscuss() {
		return whetherDiscuss;
	}

	public void setWhetherDiscuss(boolean whetherDiscuss) {
		this.whetherDiscuss = whetherDiscuss;
	}

	public ArrayList<NoticeSendNoReceiptDTO> getResults() {
		return results;
	}

	public void setResults(ArrayList<NoticeSendNoReceiptDTO> results) {
		this.results = results;
	}

	public ArrayList<NoticeSendDiscussDTO> getDiscuss() {
		return discuss;
	}

	public void setDiscuss(ArrayList<NoticeSendDiscussDTO> discuss) {
		this.discuss = discuss;
	}
}
