/*
 * Binds the whole topic thread answer into a TopicThreadListMsgDTO through fastjson.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TopicThreadListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 话题跟帖列表解析器
 */
public class TopicThreadListParser extends AbstractParser<TopicThreadListMsgDTO> {

	@Override
	public TopicThreadListMsgDTO parse(JSONObject json) throws JSONParserException {
		// Unlike TopicDetailParser, which reads only info, this keeps the whole answer with info
		// as a list.
		TopicThreadListMsgDTO messageDTO = JSON.parseObject(json.toString(), TopicThreadListMsgDTO.class);
		return messageDTO;
	}
	
}
