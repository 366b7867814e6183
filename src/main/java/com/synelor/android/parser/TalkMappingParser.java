/*
 * Binds the whole chat mapping answer into a TalkMappingMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TalkMappingMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 聊天映射解析器
 */
public class TalkMappingParser extends AbstractParser<TalkMappingMsgDTO> {

	@Override
	public TalkMappingMsgDTO parse(JSONObject json) throws JSONParserException {
		// Fields of the DTO with no matching key in the answer stay at their defaults, null for
		// objects.
		TalkMappingMsgDTO messageDTO = JSON.parseObject(json.toString(), TalkMappingMsgDTO.class);
		return messageDTO;
	}
	
}
