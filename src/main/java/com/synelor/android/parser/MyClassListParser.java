/*
 * Binds the JSON to MyClassListMsgDTO with fastjson, then unwraps it through getInfo(). The caller
 * receives a MyClassListInfoDTO, and the outer message is dropped.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.MyClassListInfoDTO;
import com.synelor.android.dto.MyClassListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 我的班级列表解析器
 */
public class MyClassListParser extends AbstractParser<MyClassListInfoDTO> {

	@Override
	public MyClassListInfoDTO parse(JSONObject json) throws JSONParserException {
		MyClassListMsgDTO messageDTO = JSON.parseObject(json.toString(), MyClassListMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
