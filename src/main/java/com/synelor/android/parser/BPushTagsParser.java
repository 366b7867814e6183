/*
 * Re-serializes the JSONObject and binds the resulting text to BPushTagMsgDTO through fastjson,
 * returning the complete message object.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.BPushTagMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class BPushTagsParser extends AbstractParser<BPushTagMsgDTO> {

	@Override
	public BPushTagMsgDTO parse(JSONObject json) throws JSONParserException {
		BPushTagMsgDTO messageDTO = JSON.parseObject(json.toString(), BPushTagMsgDTO.class);
		return messageDTO;
	}
	
}
