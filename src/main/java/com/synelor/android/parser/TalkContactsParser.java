/*
 * Binds the whole chat contacts answer into a TalkContactsMsg8ZtwDTO through fastjson.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TalkContactsMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 聊天联系人解析器
 */
public class TalkContactsParser extends AbstractParser<TalkContactsMsg8ZtwDTO> {

	@Override
	public TalkContactsMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		// json must not be null, because toString is called on it before any binding.
		TalkContactsMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), TalkContactsMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
