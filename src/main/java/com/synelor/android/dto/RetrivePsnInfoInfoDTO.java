/*
 * Plain holder for a set of contact and account fields: name, sex, email, weixin, mobile, login
 * id, image path, account status, brief, certificate and city id. Every field is a String with no
 * checks, so values arrive and leave exactly as set.
 */
package com.synelor.android.dto;

public class RetrivePsnInfoInfoDTO extends BasicDTO {

	private String name;
	/**
	 * Sex is a String here, while StudentDetailInfoDTO stores sex as an int, so values can't be
	 * copied between them without conversion.
	 */
	private String sex;
	private String email;
	private String weixin;
	private String mobile;
	private String loginId;
	private String imgPath;
	/**
	 * Account status is text too; no allowed values are enforced here.
	 */
	private String accountStatus;
	private String brief;
	private String certificate;
	private String cityId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
