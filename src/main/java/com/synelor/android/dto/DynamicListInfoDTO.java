/*
 * One item of a dynamic list, as the list answer holds it: ids, type and status, text fields, who
 * sent it and to which class, image references and two flags. Every text field is a String, counts
 * included, while images is a raw fastjson JSONArray rather than a typed list. The two booleans
 * read false when unset.
 */
package com.synelor.android.dto;

import com.alibaba.fastjson.JSONArray;

public class DynamicListInfoDTO extends BasicDTO {

	private String id;
	/**
	 * type and status are free strings; nothing here limits them to a set of values.
	 */
	private String type;
	private String status;
	private String name;
	private String title;
	private String text;
	private String personName;
	private String clazzName;
	/**
	 * Two image fields sit side by side, imgPath and imgURL, and neither is derived from the other
	 * here.
	 */
	private String imgPath;
	private String imgURL;
	/**
	 * Kept as an untyped fastjson JSONArray, so the caller must read and convert each element; it
	 * is the same array object that was handed to setImages.
	 */
	private JSONArray images;
	private String sentTime;
	private String recipients;
	/**
	 * dontReceiptNum and unvotePersons are strings, unlike the int dontReceiptNum in
	 * HomeWork8ZtwDTO, so they need parsing before any arithmetic.
	 */
	private String dontReceiptNum;
	private String unvotePersons;
	private boolean collect;
	private boolean whetherDiscuss;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public JSONArray getImages() {
		return images;
	}

	public void setImages(JSONArray images) {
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

	public String getDontReceiptNum() {
		return dontReceiptNum;
	}

	public void setDontReceiptNum(String dontReceiptNum) {
		this.dontReceiptNum = dontReceiptNum;
	}

	public String getUnvotePersons() {
		return unvotePersons;
	}

	public void setUnvotePersons(String unvotePersons) {
		this.unvotePersons = unvotePersons;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean isWhetherDiscuss() {
		return whetherDiscuss;
	}

	public void setWhetherDiscuss(boolean whetherDiscuss) {
		this.whetherDiscuss = whetherDiscuss;
	}
}
