/*
 * Uses fastjson to bind the JSON text to NoticeSendDetailMsgDTO, then returns just the result of
 * getInfo(). The result type is NoticeSendDetailInfoDTO, not the wrapper.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDetailMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class NoticeSendDetailParser extends AbstractParser<NoticeSendDetailInfoDTO> {

	@Override
	public NoticeSendDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		NoticeSendDetailMsgDTO messageDTO = JSON.parseObject(json.toString(), NoticeSendDetailMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
