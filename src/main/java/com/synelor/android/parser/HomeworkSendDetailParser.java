/*
 * Turns the JSONObject into a string and lets fastjson populate HomeworkSendDetailMsg8ZtwDTO. The
 * resulting message object is returned unchanged.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.HomeworkSendDetailMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class HomeworkSendDetailParser extends AbstractParser<HomeworkSendDetailMsg8ZtwDTO> {

	@Override
	public HomeworkSendDetailMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		HomeworkSendDetailMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), HomeworkSendDetailMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
