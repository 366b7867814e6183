/*
 * Defines two entry points that each produce a typed result. One takes raw JSON text and the other
 * an already-built org.json JSONObject.
 */
package com.synelor.android.parser;

import com.synelor.android.error.JSONParserException;
import com.synelor.android.model.IcdType;

import org.json.JSONObject;

public interface Parser<T extends IcdType> {

	/**
	 * 解析json格式的字符串
	 * 
	 * @throws JSONParserException
	 */
	public T parse(String json) throws JSONParserException;
	
	/**
	 * 解析JSONObject对象
	 * 
	 * @throws JSONParserException
	 */
	public T parse(JSONObject json) throws JSONParserException;
	
}
