package com.synelor.android.dto;

/**
 * Answer of a picture upload: info carries the guid of the stored picture.
 */
public class MessageUploadPicMsgDTO extends BasicDTO {

	private UploadPicInfo info;

	public UploadPicInfo getInfo() {
		return info;
	}

	public void setInfo(UploadPicInfo info) {
		this.info = info;
	}

	/**
	 * The stored picture.
	 */
	public static class UploadPicInfo extends BasicDTO {

		private String guid;

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}
	}
}
