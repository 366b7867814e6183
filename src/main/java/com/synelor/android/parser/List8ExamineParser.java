/*
 * Binds the JSONObject's text to List8ExamineMsgDTO using fastjson, and returns the full message
 * object.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class List8ExamineParser extends AbstractParser<List8ExamineMsgDTO> {

	@Override
	public List8ExamineMsgDTO parse(JSONObject json) throws JSONParserException {
		List8ExamineMsgDTO messageDTO = JSON.parseObject(json.toString(), List8ExamineMsgDTO.class);
		return messageDTO;
	}
	
}
