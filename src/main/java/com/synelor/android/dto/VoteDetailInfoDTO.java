/*
 * The detail of one vote as VoteDetailParser binds it from the answer's info object: sender,
 * class, text and images, recipients, deadline and the options in items. Counts and times arrive
 * as strings and stay so, so any arithmetic or comparison on them needs parsing first.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class VoteDetailInfoDTO extends BasicDTO {

	public String personName;
	public String imgPath;
	public String clazzId;
	public String clazzName;
	/**
	 * False when the answer omits the key, the default of a boolean field.
	 */
	public boolean whetherAll;
	/**
	 * The recipients as a list, bound from key recipient; the String recipients further down is a
	 * separate key, so renaming either changes which one is read.
	 */
	public ArrayList<MsgSaveRecipientDTO> recipient;
	public String title;
	public String text;
	/**
	 * Image entries are DynamicImagesForNormalDTO objects here, not the plain strings
	 * TopicThreadListInfoDTO uses.
	 */
	public ArrayList<DynamicImagesForNormalDTO> images;
	public String sentTime;
	public String recipients;
	/**
	 * The deadline stays the answer's text; it is not parsed or compared here.
	 */
	public String deadline;
	public String partType;
	/**
	 * Both person counts are strings; Integer.parseInt throws NumberFormatException on null or
	 * non-numeric text, so check them before converting.
	 */
	public String totalPersons;
	public String unvotePersons;
	/**
	 * The vote's options, each a VoteDetailItemsDTO; null when the answer has no items key.
	 */
	public ArrayList<VoteDetailItemsDTO> items;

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

	public ArrayList<DynamicImagesForNormalDTO> getImages() {
		return images;
	}

	public void setImages(ArrayList<DynamicImagesForNormalDTO> images) {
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

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getTotalPersons() {
		return totalPersons;
	}

	public void setTotalPersons(String totalPersons) {
		this.totalPersons = totalPersons;
	}

	public String getUnvotePersons() {
		return unvotePersons;
	}

	public void setUnvotePersons(String unvotePersons) {
		this.unvotePersons = unvotePersons;
	}

	public ArrayList<VoteDetailItemsDTO> getItems() {
		return items;
	}

	public void setItems(ArrayList<VoteDetailItemsDTO> items) {
		this.items = items;
	}
}
