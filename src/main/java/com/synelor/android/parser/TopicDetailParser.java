package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TopicThreadListInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 话题详情解析器
 */
public class TopicDetailParser extends AbstractParser<TopicThreadListInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public TopicThreadListInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), TopicThreadListInfoDTO.class);
	}
	
}
