/*
 * Writes the JSONObject back to text with toString() and lets fastjson bind that text to
 * AchieveClazzDetailMsgDTO. The whole message object is returned unchanged.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.AchieveClazzDetailMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 班级成绩详情解析器
 */
public class AchieveClazzDetailParser extends AbstractParser<AchieveClazzDetailMsgDTO> {

	@Override
	public AchieveClazzDetailMsgDTO parse(JSONObject json) throws JSONParserException {
		AchieveClazzDetailMsgDTO messageDTO = JSON.parseObject(json.toString(), AchieveClazzDetailMsgDTO.class);
		return messageDTO;
	}
	
}
