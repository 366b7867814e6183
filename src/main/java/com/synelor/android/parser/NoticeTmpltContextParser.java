/*
 * Re-serializes the JSONObject and lets fastjson fill a NoticeTmpltContextMsgDTO from it. That
 * whole message object is the return value.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.NoticeTmpltContextMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class NoticeTmpltContextParser extends AbstractParser<NoticeTmpltContextMsgDTO> {

	@Override
	public NoticeTmpltContextMsgDTO parse(JSONObject json) throws JSONParserException {
		NoticeTmpltContextMsgDTO messageDTO = JSON.parseObject(json.toString(), NoticeTmpltContextMsgDTO.class);
		return messageDTO;
	}
	
}
