/*
 * Stores the chosen default class in the private "defaultClass" file through a lazily created
 * singleton. The id, name and count each live under their own key. Each update method commits only
 * its own key, so the three can be written in any order and read back independently.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认班级
 *
 */

public class DefaultClassPreference {
	
	private SharedPreferences mPreferences;
	private static DefaultClassPreference mInstance = null;
    
    public static final String NAME = "defaultClass";
    
    private DefaultClassPreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static DefaultClassPreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new DefaultClassPreference(context);
        }
        return mInstance;
    }
    
    public void updateDefaultClassId(String classId) {
    	mPreferences.edit().putString("defaultClass", classId).commit();
    }
    
    public void updateDefaultClassName(String defaultClassName) {
    	mPreferences.edit().putString("defaultClassName", defaultClassName).commit();
    }
    
    public void updateDefaultClassCount(int defaultClassCount) {
    	mPreferences.edit().putInt("defaultClassCount", defaultClassCount).commit();
    }
    
    public String getDefaultClassId() {
    	// Returns null if no id was stored. The key is "defaultClass", the same string as the file
    	// name.
    	String defaultClassId = mPreferences.getString("defaultClass", null);
		return defaultClassId;
    }
    
    public String getDefaultClassName() {
    	String defaultClassName = mPreferences.getString("defaultClassName", null);
		return defaultClassName;
    }
    
    public int getDefaultClassCount() {
    	// Returns 0 when no count has been stored.
    	int defaultClassCount = mPreferences.getInt("defaultClassCount", 0);
		return defaultClassCount;
    }
    
    public void clearDefaultClassId() {
    	// Clears the whole file, so the stored name and count are removed along with the id.
    	mPreferences.edit().clear().commit();
    }

}
