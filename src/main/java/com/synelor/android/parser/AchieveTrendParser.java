/*
 * The JSONObject is turned back into text, then fastjson maps it onto AchieveTrendMsgDTO. The
 * mapped object is returned as is.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.AchieveTrendMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class AchieveTrendParser extends AbstractParser<AchieveTrendMsgDTO> {

	@Override
	public AchieveTrendMsgDTO parse(JSONObject json) throws JSONParserException {
		AchieveTrendMsgDTO messageDTO = JSON.parseObject(json.toString(), AchieveTrendMsgDTO.class);
		return messageDTO;
	}
	
}
