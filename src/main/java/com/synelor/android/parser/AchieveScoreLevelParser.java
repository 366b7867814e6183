/*
 * Serializes the incoming JSONObject to a string and binds it to AchieveScoreLevelMsgDTO with
 * fastjson, returning the full message object to the caller.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.AchieveScoreLevelMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class AchieveScoreLevelParser extends AbstractParser<AchieveScoreLevelMsgDTO> {

	@Override
	public AchieveScoreLevelMsgDTO parse(JSONObject json) throws JSONParserException {
		AchieveScoreLevelMsgDTO messageDTO = JSON.parseObject(json.toString(), AchieveScoreLevelMsgDTO.class);
		return messageDTO;
	}
	
}
