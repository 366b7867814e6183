/*
 * Converts the JSONObject to text and binds it with fastjson to HomeworkListMsg8ZtwDTO, returning
 * the full message object.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.HomeworkListMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class HomeworkListParser extends AbstractParser<HomeworkListMsg8ZtwDTO> {

	@Override
	public HomeworkListMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		HomeworkListMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), HomeworkListMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
