/*
 * Converts the JSONObject to text and binds it with fastjson to NoticeMainMsgDTO, returning the
 * full message object.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.NoticeMainMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class NoticeMainParser extends AbstractParser<NoticeMainMsgDTO> {

	@Override
	public NoticeMainMsgDTO parse(JSONObject json) throws JSONParserException {
		NoticeMainMsgDTO messageDTO = JSON.parseObject(json.toString(), NoticeMainMsgDTO.class);
		return messageDTO;
	}
	
}
