/*
 * Binds the whole topic list answer into a TopicListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TopicListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 话题列表解析器
 */
public class TopicListParser extends AbstractParser<TopicListMsgDTO> {

	@Override
	public TopicListMsgDTO parse(JSONObject json) throws JSONParserException {
		// info and pageInfo are both taken from the same top-level object.
		TopicListMsgDTO messageDTO = JSON.parseObject(json.toString(), TopicListMsgDTO.class);
		return messageDTO;
	}
	
}
