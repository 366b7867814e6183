/*
 * Holds a total page count for the paged message holders; it reads 0 until set.
 */
package com.synelor.android.dto;

public class PageInfoDTO extends BasicDTO {

	private int totalPage;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
