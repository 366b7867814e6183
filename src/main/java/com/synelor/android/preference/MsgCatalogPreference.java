/*
 * Saves a MsgCatalogDTO to the private "msgCatalog" file and rebuilds it. The push flag is a
 * boolean, and the catalog array is a count plus one indexed string key per element. The catalog
 * data list is Java-serialized and stored as a Base64 string. updateCatalog writes all of these in
 * one commit, and getCatalog reads them back or returns null when no usable catalog is stored.
 */
package com.synelor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.MsgCatalogDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 聊天列表保存
 *
 */

public class MsgCatalogPreference {
	
	private SharedPreferences mPreferences;
	private static MsgCatalogPreference mInstance = null;
    
    public static final String NAME = "msgCatalog";
    
    private MsgCatalogPreference(Context context) {
    	mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public synchronized static MsgCatalogPreference getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new MsgCatalogPreference(context);
        }
        return mInstance;
    }
    
    public void updateCatalog(MsgCatalogDTO result) {
		SharedPreferences.Editor mEdit1 = mPreferences.edit();

		mEdit1.putBoolean("catalogPush", result.isCatalogPush());// 是否推送
		
		// Status_size tells getCatalog how many Status_i keys to read. For example, three elements
		// write Status_size=3 and Status_0 to Status_2. Higher indexes left from a longer earlier
		// list are never read.
		int sizeStatus = result.getCatalogArray().size();
		mEdit1.putInt("Status_size", sizeStatus);
		for (int i = 0; i < result.getCatalogArray().size(); i++) {
			mEdit1.remove("Status_" + i);
			// Each element is cast to String. A non-string element throws ClassCastException out
			// of the method before anything is committed.
			mEdit1.putString("Status_" + i, (String) result.getCatalogArray().get(i));
		}

		try {
			// 序列化列表
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Every list element must be Serializable. Otherwise writeObject throws an
			// IOException, which is caught, and the other values are still committed while
			// catalogDataArray keeps its previous value.
			oos.writeObject(result.getCatalogDataArray());
			String personBase64 = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			mEdit1.putString("catalogDataArray", personBase64);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mEdit1.commit();
    }
    
    @SuppressWarnings("unchecked")
	public MsgCatalogDTO getCatalog() {
		
		boolean catalogPush = mPreferences.getBoolean("catalogPush", false);
		int size = mPreferences.getInt("Status_size", 0);
		
		// A true push flag or a non-zero count counts as a saved catalog. A catalog saved with
		// push off and an empty array reads back as null.
		if (catalogPush || size != 0) {
			MsgCatalogDTO result = new MsgCatalogDTO();
			ArrayList<String> statusArray = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				String status = mPreferences.getString("Status_" + i, null);
				statusArray.add(status);
			}
			
			result.setCatalogPush(mPreferences.getBoolean("catalogPush", false));
			result.setCatalogArray(statusArray);
			try {
				// 反序列化列表
				byte[] base64Bytes = Base64.decode(mPreferences.getString("catalogDataArray", ""), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// The cast is unchecked and relies on the stored object being the list that
				// updateCatalog serialized.
				ArrayList<DynamicListInfoDTO> personList = (ArrayList<DynamicListInfoDTO>) ois.readObject();
				result.setCatalogDataArray(personList);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			return result;
		}
		

		return null;
    }
    
    public void clearCatalog() {
    	mPreferences.edit().clear().commit();
    }
}
