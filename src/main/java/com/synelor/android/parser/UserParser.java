package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.model.User;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 用户解析器
 */
public class UserParser extends AbstractParser<User> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public User parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), User.class);
	}
	
}
