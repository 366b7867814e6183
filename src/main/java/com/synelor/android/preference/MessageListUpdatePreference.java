/*
 * Holds one boolean, key "status" in the private "messageListUpdate" file, that is set by
 * updateRefreshStatus and read by isNeedRefresh. The flag keeps its value until another write
 * changes it.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 信息列表是否需要刷新标识
 *
 */

public class MessageListUpdatePreference {
	
	private SharedPreferences mPreferences;
	private static MessageListUpdatePreference mInstance = null;
    
    public static final String NAME = "messageListUpdate";
    
    private MessageListUpdatePreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static MessageListUpdatePreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new MessageListUpdatePreference(context);
        }
        return mInstance;
    }
    
    public void updateRefreshStatus(boolean isUpdate) {
    	mPreferences.edit().putBoolean("status", isUpdate).commit();
    }
    
    
    public boolean isNeedRefresh() {
    	// Defaults to false, so no refresh is reported until true has been committed.
    	boolean status = mPreferences.getBoolean("status", false);
		return status;
    }
}
