/*
 * Binds the JSON text to RetrivePsnInfoMsgDTO with fastjson, then returns only the object from
 * getInfo(). Callers get a RetrivePsnInfoInfoDTO without the wrapping message.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.RetrivePsnInfoInfoDTO;
import com.synelor.android.dto.RetrivePsnInfoMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 获取个人信息解析器
 */
public class RetrivePsnInfoParser extends AbstractParser<RetrivePsnInfoInfoDTO> {

	@Override
	public RetrivePsnInfoInfoDTO parse(JSONObject json) throws JSONParserException {
		RetrivePsnInfoMsgDTO messageDTO = JSON.parseObject(json.toString(), RetrivePsnInfoMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
