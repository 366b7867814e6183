package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.TopicMyIndexInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 我的话题解析器
 */
public class TopicMyIndexParser extends AbstractParser<TopicMyIndexInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public TopicMyIndexInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), TopicMyIndexInfoDTO.class);
	}
	
}
