/*
 * Plain holder for the details of a notice: a name and text, several ids, send options as flags, a
 * target class, a recipient list, an image list and a voice link. Each accessor only reads or
 * writes its own field with no logic, so values pass through exactly as given.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class NoticeSaveDetailInfoDTO extends BasicDTO {

	private String name;
	private String text;
	/**
	 * Unlike the camel-case fields around them, these two use underscores, and their accessors
	 * getStudent_id and getExamine_id follow suit.
	 */
	private String student_id;
	private String examine_id;
	private String imgTmpltId;
	/**
	 * An int, so an unset scope reads 0; no value is interpreted inside this holder.
	 */
	private int sendScope;
	/**
	 * The five flags start false, so a freshly built holder has every option off until a setter
	 * turns it on.
	 */
	private boolean whetherReceipt;
	private boolean pushTop;
	private boolean whetherDiscuss;
	private boolean whetherSMS;
	private boolean whetherAll;
	private String clazzId;
	private String clazzName;
	/**
	 * Recipient and image lists start null, not empty, and their getters hand back the stored list
	 * itself, so edits through them change this holder.
	 */
	private ArrayList<MsgSaveRecipientDTO> recipient;
	private ArrayList<DynamicImagesForNormalDTO> images;
	/**
	 * Kept as text; nothing here checks that it is a well-formed URL.
	 */
	private String voiceURL;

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

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getExamine_id() {
		return examine_id;
	}

	public void setExamine_id(String examine_id) {
		this.examine_id = examine_id;
	}

	public String getImgTmpltId() {
		return imgTmpltId;
	}

	public void setImgTmpltId(String imgTmpltId) {
		this.imgTmpltId = imgTmpltId;
	}

	public int getSendScope() {
		return sendScope;
	}

	public void setSendScope(int sendScope) {
		this.sendScope = sendScope;
	}

	public boolean isWhetherReceipt() {
		return whetherReceipt;
	}

	public void setWhetherReceipt(boolean whetherReceipt) {
		this.whetherReceipt = whetherReceipt;
	}

	public boolean isPushTop() {
		return pushTop;
	}

	public void setPushTop(boolean pushTop) {
		this.pushTop = pushTop;
	}

	public boolean isWhetherDiscuss() {
		return whetherDiscuss;
	}

	public void setWhetherDiscuss(boolean whetherDiscuss) {
		this.whetherDiscuss = whetherDiscuss;
	}

	public boolean isWhetherSMS() {
		return whetherSMS;
	}

	public void setWhetherSMS(boolean whetherSMS) {
		this.whetherSMS = whetherSMS;
	}

	public boolean isWhetherAll() {
		return whetherAll;
	}

	public void setWhetherAll(boolean whetherAll) {
		this.whetherAll = whetherAll;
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

	public ArrayList<MsgSaveRecipientDTO> getRecipient() {
		return recipient;
	}

	public void setRecipient(ArrayList<MsgSaveRecipientDTO> recipient) {
		this.recipient = recipient;
	}

	public ArrayList<DynamicImagesForNormalDTO> getImages() {
		return images;
	}

	public void setImages(ArrayList<DynamicImagesForNormalDTO> images) {
		this.images = images;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}
}
