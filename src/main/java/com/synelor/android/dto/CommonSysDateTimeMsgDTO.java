/*
 * Answer whose info is a single date-time string, left unparsed here.
 */
package com.synelor.android.dto;

public class CommonSysDateTimeMsgDTO extends BasicDTO {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
