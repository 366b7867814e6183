/*
 * Holds a name, a date-time string, a receipt flag and an int dontReceiptNum count.
 */
package com.synelor.android.dto;

/**
 * One homework row of the homework list.
 */
public class HomeWork8ZtwDTO extends BasicDTO {

	private String name;
	private String sysDatetime;
	/**
	 * This field and the next are primitives, so unset values read false and 0.
	 */
	private boolean whetherReceipt;
	/**
	 * An int here, while DynamicListInfoDTO keeps a field of the same name as a String.
	 */
	private int dontReceiptNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSysDatetime() {
		return sysDatetime;
	}

	public void setSysDatetime(String sysDatetime) {
		this.sysDatetime = sysDatetime;
	}

	public boolean isWhetherReceipt() {
		return whetherReceipt;
	}

	public void setWhetherReceipt(boolean whetherReceipt) {
		this.whetherReceipt = whetherReceipt;
	}

	public int getDontReceiptNum() {
		return dontReceiptNum;
	}

	public void setDontReceiptNum(int dontReceiptNum) {
		this.dontReceiptNum = dontReceiptNum;
	}
}
