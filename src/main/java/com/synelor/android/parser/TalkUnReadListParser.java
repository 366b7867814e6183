/*
 * Binds the whole unread chat list answer into a TalkUnReadListMsg8ZtwDTO through fastjson.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TalkUnReadListMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 未读聊天解析器
 */
public class TalkUnReadListParser extends AbstractParser<TalkUnReadListMsg8ZtwDTO> {

	@Override
	public TalkUnReadListMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		// A value whose type does not fit its field raises fastjson's unchecked JSONException
		// here.
		TalkUnReadListMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), TalkUnReadListMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
