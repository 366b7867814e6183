/*
 * Gathers what is needed to rebuild a homework draft: the target class by id and name, whether it
 * goes to all or to listed recipients, name and text, the receipt and discuss flags, an int
 * estimate time, images and a voice address. Lists are held by reference, and the primitives read
 * false or 0 until set.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * A saved, not yet sent homework as the edit screen shows it again.
 */
public class HomeworkSaveDetail8ZtwDTO extends BasicDTO {

	private String clazzId;
	private String clazzName;
	/**
	 * Nothing here ties whetherAll to the recipient list; the two are set on their own, so a
	 * reader must decide which one governs.
	 */
	private boolean whetherAll;
	private ArrayList<MsgSaveRecipientDTO> recipient;
	private String name;
	private String text;
	private boolean whetherReceipt;
	private boolean whetherDiscuss;
	/**
	 * An int here but a String in HomeworkSendDetail8ZtwDTO, so copying a value between the two
	 * needs a conversion.
	 */
	private int estimateTime;
	/**
	 * Images are DynamicImagesForNormalDTO path entries, a different type from the
	 * HomeworkImagesList8ZtwDTO used by the sent detail.
	 */
	private ArrayList<DynamicImagesForNormalDTO> images;
	private String voiceURL;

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

	public boolean isWhetherAll() {
		return whetherAll;
	}

	public void setWhetherAll(boolean whetherAll) {
		this.whetherAll = whetherAll;
	}

	public ArrayList<MsgSaveRecipientDTO> getRecipient() {
		return recipient;
	}

	public void setRecipient(ArrayList<MsgSaveRecipientDTO> recipient) {
		this.recipient = recipient;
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

	public boolean isWhetherReceipt() {
		return whetherReceipt;
	}

	public void setWhetherReceipt(boolean whetherReceipt) {
		this.whetherReceipt = whetherReceipt;
	}

	public int getEstimateTime() {
		return estimateTime;
	}

	public void setEstimateTime(int estimateTime) {
		this.estimateTime = estimateTime;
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

	/** Whether replies are allowed: what HomeWorkNewAct's reply button sends (homeWorkCreate's whetherDiscuss). */
	public boolean isWhetherDiscuss() {
		return whetherDiscuss;
	}

	public void setWhetherDiscuss(boolean whetherDiscuss) {
		this.whetherDiscuss = whetherDiscuss;
	}
}
