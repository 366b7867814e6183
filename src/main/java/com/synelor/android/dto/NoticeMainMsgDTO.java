/*
 * Pairs a NoticeMainInfo payload with a PageInfoDTO page count; the nested NoticeMainInfo carries
 * two count strings and the notices list.
 */
package com.synelor.android.dto;

import java.util.ArrayList;

public class NoticeMainMsgDTO extends BasicDTO {

	private NoticeMainInfo info;
	private PageInfoDTO pageInfo;

	public NoticeMainInfo getInfo() {
		return info;
	}

	public void setInfo(NoticeMainInfo info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Static nested type, so it can be built without an outer NoticeMainMsgDTO instance and
	 * attached later through setInfo.
	 */
	public static class NoticeMainInfo extends BasicDTO {

		/**
		 * Both counts are Strings; nothing here converts or checks them.
		 */
		private String countSend;
		private String countSave;
		private ArrayList<NoticeMainListDTO> notices;

		public String getCountSend() {
			return countSend;
		}

		public void setCountSend(String countSend) {
			this.countSend = countSend;
		}

		public String getCountSave() {
			return countSave;
		}

		public void setCountSave(String countSave) {
			this.countSave = countSave;
		}

		public ArrayList<NoticeMainListDTO> getNotices() {
			return notices;
		}

		public void setNotices(ArrayList<NoticeMainListDTO> notices) {
			this.notices = notices;
		}
	}

}
