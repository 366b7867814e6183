package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VoteDetailInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 投票详情解析器
 */
public class VoteDetailParser extends AbstractParser<VoteDetailInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public VoteDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), VoteDetailInfoDTO.class);
	}
	
}
