package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VoteIndexInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 投票首页解析器
 */
public class VoteIndexParser extends AbstractParser<VoteIndexInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public VoteIndexInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), VoteIndexInfoDTO.class);
	}
	
}
