/*
 * Turns the JSONObject into text and binds it to PartialSectionMsgDTO through fastjson. The
 * complete message object is returned.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.PartialSectionMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 分段解析
 */
public class PartialSectionParser extends AbstractParser<PartialSectionMsgDTO> {

	@Override
	public PartialSectionMsgDTO parse(JSONObject json) throws JSONParserException {
		PartialSectionMsgDTO messageDTO = JSON.parseObject(json.toString(), PartialSectionMsgDTO.class);
		return messageDTO;
	}
	
}
