/*
 * Holds a guardian type and a mobile number, both as Strings; compare StudentDetailGuarContactDTO,
 * where type is an int.
 */
package com.synelor.android.dto;

public class StudentGuadiansInfoDTO extends BasicDTO {

	public String guardianType;
	public String mobile;

	public String getGuardianType() {
		return guardianType;
	}

	public void setGuardianType(String guardianType) {
		this.guardianType = guardianType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
