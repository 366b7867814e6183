/*
 * Persists the logged-in User's profile as separate string keys in the private "login" file and
 * rebuilds a User from them. updateUser writes every field in one commit. getCurrentUser treats a
 * stored id as the sign that a user is present. onLogout wipes the file, after which
 * getCurrentUser returns null. One lazily created instance is shared by all callers.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelor.android.model.User;

/**
 * 登录用户信息保存
 */

public class LoginPreference {
	
	private SharedPreferences mPreferences;
	private static LoginPreference mInstance = null;
    
    public static final String NAME = "login";
    
    private LoginPreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static LoginPreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new LoginPreference(context);
        }
        return mInstance;
    }
    
	public void updateUser(User result) {
		
		// All twenty fields go through one editor and one commit, so a reader never sees half of
		// this profile. A null getter value is stored as null, and for putString that removes the
		// key.
		mPreferences.edit().
		putString("id",result.getId()).
		putString("sessionId",result.getSessionId()).
		putString("loginId",result.getLoginId()).
		putString("name",result.getName()).
		putString("idCard",result.getIdCard()).
		putString("sex",result.getSex()).
		putString("mobile",result.getMobile()).
		putString("email",result.getEmail()).
		putString("imei",result.getImei()).
		putString("weixin",result.getWeixin()).
		putString("birthday",result.getBirthday()).
		putString("loginStatus",result.getLoginStatus()).
		putString("accountStatus",result.getAccountStatus()).
		putString("regTime",result.getRegTime()).
		putString("lastLogin",result.getLastLogin()).
		putString("brief",result.getBrief()).
		putString("imgPath",result.getImgPath()).
		putString("certificate",result.getCertificate()).
		putString("cityId",result.getCityId()).
		putString("userSig",result.getUserSig()).commit();
		
	}

	
	/**
	 * Returns null when no id is stored, as happens before the first updateUser or after onLogout.
	 * Otherwise it copies every field back, giving null for any key that is absent.
	 */
	public User getCurrentUser() {
		User user = null;
		String id = mPreferences.getString("id", null);
		// The id alone decides whether a user exists, so a profile saved with a null id reads as
		// logged out.
		if (id != null) {
			user = new User();
			// Reads back the same twenty keys that updateUser writes, so a new field must be added
			// in both methods.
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
			user.setUserSig(mPreferences.getString("userSig", null));
		}
		return user;
	}

	public void onLogout() {
		// Clears every key, not just id, so no old field carries over into the next login.
		mPreferences.edit().clear().commit();
	}
}
