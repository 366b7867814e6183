/*
 * Binds the JSON to AchieveStudentDetailMsgDTO with fastjson, then returns only its info part.
 * Callers therefore receive an AchieveStudentDetailInfoDTO, and the wrapper message is discarded.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.AchieveStudentDetailInfoDTO;
import com.synelor.android.dto.AchieveStudentDetailMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 学生成绩详情解析器
 */
public class AchieveStudentDetailParser extends AbstractParser<AchieveStudentDetailInfoDTO> {

	@Override
	public AchieveStudentDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		AchieveStudentDetailMsgDTO messageDTO = JSON.parseObject(json.toString(), AchieveStudentDetailMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
