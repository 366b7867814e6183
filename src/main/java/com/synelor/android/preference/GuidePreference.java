/*
 * Keeps a single version code under the key "guide" in the private "save_guide" file, reached
 * through a lazily created singleton.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存引导页
 *
 */

public class GuidePreference {
	
	private SharedPreferences mPreferences;
	private static GuidePreference mInstance = null;
    
    public static final String NAME = "save_guide";
    
    private GuidePreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static GuidePreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new GuidePreference(context);
        }
        return mInstance;
    }
    
    public void updateSavedVersionCode(int versioncode) {
    	// commit writes synchronously, so the value is persisted by the time this method returns.
    	mPreferences.edit().putInt("guide", versioncode).commit();
    }
    
    public int getSavedVersionCode() {
    	// Returns 0 when nothing has been saved, which is below any positive version code.
    	int versioncode = mPreferences.getInt("guide", 0);
		return versioncode;
    }

}
