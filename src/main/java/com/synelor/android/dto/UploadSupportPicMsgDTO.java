/*
 * Support picture upload answer, bound whole by UploadSupportPicParser; its info is a nested
 * object whose only field is a guid.
 */
package com.synelor.android.dto;

import com.synelor.android.model.IcdType;

public class UploadSupportPicMsgDTO extends BasicDTO {

	public UploadSupportPicInfoDTO info;

	public UploadSupportPicInfoDTO getInfo() {
		return info;
	}

	public void setInfo(UploadSupportPicInfoDTO info) {
		this.info = info;
	}

	/**
	 * The stored picture.
	 */
	public static class UploadSupportPicInfoDTO implements IcdType {

		/**
		 * Null if info has no guid key.
		 */
		public String guid;

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}
	}
}
