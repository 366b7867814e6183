package com.synelor.android.dto;

import java.util.ArrayList;

/**
 * Answer of the homework list: the counts, one page of homework and the paging.
 */
public class HomeworkListMsg8ZtwDTO extends BasicDTO {

	private HomeworkListInfo info;
	private PageInfoDTO pageInfo;

	public HomeworkListInfo getInfo() {
		return info;
	}

	public void setInfo(HomeworkListInfo info) {
		this.info = info;
	}

	public PageInfoDTO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoDTO pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Sent and saved counts and the homework of the page.
	 */
	public static class HomeworkListInfo extends BasicDTO {

		private int countSend;
		private int countSave;
		private ArrayList<HomeWork8ZtwDTO> homework;

		public int getCountSend() {
			return countSend;
		}

		public void setCountSend(int countSend) {
			this.countSend = countSend;
		}

		public int getCountSave() {
			return countSave;
		}

		public void setCountSave(int countSave) {
			this.countSave = countSave;
		}

		public ArrayList<HomeWork8ZtwDTO> getHomework() {
			return homework;
		}

		public void setHomework(ArrayList<HomeWork8ZtwDTO> homework) {
			this.homework = homework;
		}
	}

}
