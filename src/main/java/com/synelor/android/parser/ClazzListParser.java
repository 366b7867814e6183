/*
 * Turns the JSONObject into text and has fastjson fill a ClazzListMsg8ZtwDTO from it, returning
 * that object without further processing.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class ClazzListParser extends AbstractParser<ClazzListMsg8ZtwDTO> {

	@Override
	public ClazzListMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		ClazzListMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), ClazzListMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
