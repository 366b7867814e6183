/*
 * Base class for the concrete parsers. parse(String) first turns the text into an org.json
 * JSONObject, then hands it to the subclass's parse(JSONObject), which builds the typed result.
 */
package com.synelor.android.parser;

import com.synelor.android.error.JSONParserException;
import com.synelor.android.model.IcdType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象解析类
 */
public abstract class AbstractParser<T extends IcdType> implements Parser<T> {

	@Override
	public T parse(String jsonStr) throws JSONParserException {
		T t;
		try {
			t = parse(new JSONObject(jsonStr));
		} catch (JSONException e) {
			// Malformed text is reported as a JSONParserException that is created without the
			// original JSONException.
			throw new JSONParserException();
		}
		return t;
	}
	
	@Override
	public abstract T parse(JSONObject json) throws JSONParserException;
	
}
