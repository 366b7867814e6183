/*
 * Takes the JSONObject's text and binds it with fastjson to DynamicReplyListMsgDTO, returning the
 * full message object.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.DynamicReplyListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class DynamicReplyListParser extends AbstractParser<DynamicReplyListMsgDTO> {

	@Override
	public DynamicReplyListMsgDTO parse(JSONObject json) throws JSONParserException {
		DynamicReplyListMsgDTO messageDTO = JSON.parseObject(json.toString(), DynamicReplyListMsgDTO.class);
		return messageDTO;
	}
	
}
