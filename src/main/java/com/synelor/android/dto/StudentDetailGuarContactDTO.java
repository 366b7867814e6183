/*
 * Holds one entry of the guarContact list in StudentDetailInfoDTO: an id, an int type, a mobile
 * number and a bind flag.
 */
package com.synelor.android.dto;

public class StudentDetailGuarContactDTO extends BasicDTO {

	/**
	 * Fields are public as well as wrapped by accessors; since the accessors add no logic, direct
	 * access and setters behave the same.
	 */
	public String id;
	public int type;
	public String mobile;
	public boolean whetherBind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isWhetherBind() {
		return whetherBind;
	}

	public void setWhetherBind(boolean whetherBind) {
		this.whetherBind = whetherBind;
	}
}
