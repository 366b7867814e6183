/*
 * Binds a whole score section answer into a ScoreSectionMsgDTO through fastjson.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ScoreSectionMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 分数段解析器
 */
public class ScoreSectionParser extends AbstractParser<ScoreSectionMsgDTO> {

	@Override
	public ScoreSectionMsgDTO parse(JSONObject json) throws JSONParserException {
		// A type mismatch raises fastjson's unchecked JSONException, not the declared
		// JSONParserException.
		ScoreSectionMsgDTO messageDTO = JSON.parseObject(json.toString(), ScoreSectionMsgDTO.class);
		return messageDTO;
	}
	
}
