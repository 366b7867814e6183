/*
 * Takes the JSONObject's string form and binds it with fastjson to ClazzOptionsMsgDTO. The entire
 * message, not a nested part of it, is returned.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ClazzOptionsMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 获取班级
 */
public class ClazzOptionsParser extends AbstractParser<ClazzOptionsMsgDTO> {

	@Override
	public ClazzOptionsMsgDTO parse(JSONObject json) throws JSONParserException {
		ClazzOptionsMsgDTO messageDTO = JSON.parseObject(json.toString(), ClazzOptionsMsgDTO.class);
		return messageDTO;
	}
	
}
