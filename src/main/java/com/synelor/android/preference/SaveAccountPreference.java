/*
 * Remembers one account string under the key "account" in the private "save_account" file through
 * a lazily created singleton.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存账户
 *
 */

public class SaveAccountPreference {
	
	private SharedPreferences mPreferences;
	private static SaveAccountPreference mInstance = null;
    
    public static final String NAME = "save_account";
    
    private SaveAccountPreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static SaveAccountPreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new SaveAccountPreference(context);
        }
        return mInstance;
    }
    
    public void updateSavedAccount(String account) {
    	mPreferences.edit().putString("account", account).commit();
    }
    
    public String getSavedAccount() {
    	String account = mPreferences.getString("account", null);
		// Turns a missing account into the empty string, so callers need no null check. Saving
		// null with updateSavedAccount removes the key, so it also reads back as empty.
		return account == null ? "" : account;
    }

}
