/*
 * Stores one user's profile as plain string entries in a private shared-preferences file and
 * rebuilds it on demand. One lazily created instance is shared through getInstance. updateUser
 * writes every profile field, getCurrentUser reads them back into a new User, and onLogout wipes
 * the file. The stored id marks whether a user is present: without it no User is returned.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelor.android.model.User;

public class TouristPreference {
	/** The name of the preference file. */
	public static final String NAME = "Tourist";

	private SharedPreferences mPreferences;

	private static TouristPreference mInstance = null;

	private TouristPreference(Context context) {
		mPreferences = context.getSharedPreferences("Tourist", Context.MODE_PRIVATE);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance. The context passed on
	 * the first call is the one whose preferences are opened, and contexts passed later are
	 * ignored.
	 */
	public static synchronized TouristPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TouristPreference(context);
		}
		return mInstance;
	}
	
	/**
	 * Writes all fields in one edit and commits synchronously, so a getCurrentUser call that
	 * follows sees them. The key names must stay identical to those read back in getCurrentUser.
	 */
	public void updateUser(User result) {
		mPreferences.edit().putString("id", result.getId())
		.putString("sessionId", result.getSessionId())
		.putString("loginId", result.getLoginId())
		.putString("name", result.getName())
		.putString("idCard", result.getIdCard())
		.putString("sex", result.getSex())
		.putString("mobile", result.getMobile())
		.putString("email", result.getEmail())
		.putString("imei", result.getImei())
		.putString("weixin", result.getWeixin())
		.putString("birthday", result.getBirthday())
		.putString("loginStatus", result.getLoginStatus())
		.putString("accountStatus", result.getAccountStatus())
		.putString("regTime", result.getRegTime())
		.putString("lastLogin", result.getLastLogin())
		.putString("brief", result.getBrief())
		.putString("imgPath", result.getImgPath())
		.putString("certificate", result.getCertificate())
		.putString("cityId", result.getCityId())
		.commit();
	}
	
	/**
	 * Returns null when no id is stored, for example before the first updateUser or after
	 * onLogout. Otherwise each field is read with a null default, so a key that was never written
	 * gives a null field.
	 */
	public User getCurrentUser() {
		User user = null;
		String id = mPreferences.getString("id", null);
		if (id != null) {
			user = new User();
			user.setAccountStatus(mPreferences.getString("accountStatus", null));
			user.setBirthday(mPreferences.getString("birthday", null));
			user.setBrief(mPreferences.getString("brief", null));
			user.setCertificate(mPreferences.getString("certificate", null));
			user.setCityId(mPreferences.getString("cityId", null));
			user.setEmail(mPreferences.getString("email", null));
			user.setId(mPreferences.getString("id", null));
			user.setSessionId(mPreferences.getString("sessionId", null));
			user.setIdCard(mPreferences.getString("idCard", null));
			user.setImei(mPreferences.getString("imei", null));
			user.setImgPath(mPreferences.getString("imgPath", null));
			user.setLastLogin(mPreferences.getString("lastLogin", null));
			user.setLoginId(mPreferences.getString("loginId", null));
			user.setLoginStatus(mPreferences.getString("loginStatus", null));
			user.setMobile(mPreferences.getString("mobile", null));
			user.setName(mPreferences.getString("name", null));
			user.setRegTime(mPreferences.getString("regTime", null));
			user.setSex(mPreferences.getString("sex", null));
			user.setWeixin(mPreferences.getString("weixin", null));
		}
		return user;
	}
	
	/**
	 * Clears every entry in the file, not only the user keys, so getCurrentUser returns null
	 * afterwards.
	 */
	public void onLogout() {
		mPreferences.edit().clear().commit();
	}
	
}
