/*
 * Re-serializes the JSONObject and lets fastjson map the text onto DynamicListMsgDTO. The mapped
 * message object is returned unchanged.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.DynamicListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 动态列表解析器
 */
public class DynamicListParser extends AbstractParser<DynamicListMsgDTO> {

	@Override
	public DynamicListMsgDTO parse(JSONObject json) throws JSONParserException {
		DynamicListMsgDTO messageDTO = JSON.parseObject(json.toString(), DynamicListMsgDTO.class);
		return messageDTO;
	}
	
}
