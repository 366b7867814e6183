/*
 * Binds the whole chat send answer into a TalkSendMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TalkSendMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 发送聊天解析器
 */
public class TalkSendParser extends AbstractParser<TalkSendMsgDTO> {

	@Override
	public TalkSendMsgDTO parse(JSONObject json) throws JSONParserException {
		// The top-level object is bound whole, unlike the parsers that read only info.
		TalkSendMsgDTO messageDTO = JSON.parseObject(json.toString(), TalkSendMsgDTO.class);
		return messageDTO;
	}
	
}
