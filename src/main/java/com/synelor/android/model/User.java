/*
 * Plain holder of account fields that UserParser fills with fastjson from an answer's info object.
 * The fields are private, so fastjson writes them through the setters, and each answer key follows
 * its setter's name. Every value, dates and statuses included, is a String in the server's form,
 * and any key the answer leaves out stays null.
 */
package com.synelor.android.model;

/**
 * The logged-in teacher, as the login and visitor answers give it in info.
 */
public class User implements IcdType {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Null unless the answer carries it; nothing here checks or refreshes it.
	 */
	private String sessionId;
	private String loginId;
	private String name;
	private String idCard;
	private String sex;
	private String mobile;
	private String email;
	private String imei;
	private String weixin;
	/**
	 * Birthday, registration and last login times are kept as raw text, with no parsing or
	 * validation here.
	 */
	private String birthday;
	/**
	 * Both statuses are strings, so checks on them are text comparisons; this class gives no
	 * meaning to any value.
	 */
	private String loginStatus;
	private String accountStatus;
	private String regTime;
	private String lastLogin;
	private String brief;
	private String imgPath;
	private String certificate;
	private String cityId;
	private String userSig;

	/**
	 * Renaming a getter or setter changes the key that fastjson binds, so that answer field would
	 * silently stay null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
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

	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}
}
