package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TopicIndexInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 话题首页解析器
 */
public class TopicIndexParser extends AbstractParser<TopicIndexInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public TopicIndexInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), TopicIndexInfoDTO.class);
	}
	
}
