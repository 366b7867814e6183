/*
 * Caches string values in the private "api" preferences file, keyed either by a raw key or by one
 * derived from an API name plus a request key. One lazily created instance wraps the file. A value
 * written with putCache(apiname, key, …) is found again by getCache with the same pair, because
 * both pass through getCacheKey.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelor.android.util.Md5;

public class ApiPreference {
	
	private SharedPreferences mPreferences;
	private static ApiPreference mInstance = null;
    
    public static final String NAME = "api";
    
    private ApiPreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    	
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The Context from the first
     * call decides the file used, and later contexts are ignored.
     */
    public synchronized static ApiPreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new ApiPreference(context);
        }
        return mInstance;
    }
    
    /**
     * The two parts are joined before encoding, so ("user","42") and ("use","r42") produce the
     * same key.
     */
    public static String getCacheKey(String apiname, String key) {
    	return Md5.MD5Encode(new StringBuffer().append(apiname).append(key).toString());
    }
    
    public void putCache(String apiname, String key, String value) {
    	putCache(getCacheKey(apiname, key), value);
    }
    
    public void putCache(String key, String value) {
    	mPreferences.edit().putString(key, value).commit();
    }
    
    public String getCache(String apiname, String key) {
    	return getCache(getCacheKey(apiname, key));
    }
    
    public String getCache(String key) {
    	// Returns null when nothing was cached under the key.
    	return mPreferences.getString(key, null);
    }
    
    public void clearCache() {
    	// Removes every entry in the file, whether it was stored under a derived key or a raw one.
    	mPreferences.edit().clear().commit();
    }

}
