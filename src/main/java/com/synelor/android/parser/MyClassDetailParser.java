/*
 * Fastjson binds the JSON text to MyClassDetailMsgDTO, and only the object from getInfo() is
 * returned. Callers therefore get a MyClassDetailInfoDTO, not the wrapping message.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.MyClassDetailInfoDTO;
import com.synelor.android.dto.MyClassDetailMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 我的班级详情解析器
 */
public class MyClassDetailParser extends AbstractParser<MyClassDetailInfoDTO> {

	@Override
	public MyClassDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		MyClassDetailMsgDTO messageDTO = JSON.parseObject(json.toString(), MyClassDetailMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
