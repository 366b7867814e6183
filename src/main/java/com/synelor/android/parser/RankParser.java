/*
 * Converts the JSONObject to a string and has fastjson bind it to RankMsgDTO, returning that
 * object whole.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.RankMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class RankParser extends AbstractParser<RankMsgDTO> {

	@Override
	public RankMsgDTO parse(JSONObject json) throws JSONParserException {
		RankMsgDTO messageDTO = JSON.parseObject(json.toString(), RankMsgDTO.class);
		return messageDTO;
	}
	
}
