/*
 * JSON text taken from the JSONObject is bound by fastjson to ClassListMsgDTO, and that whole
 * message object is handed back.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ClassListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 班级列表解析器
 */
public class ClassListParser extends AbstractParser<ClassListMsgDTO> {

	@Override
	public ClassListMsgDTO parse(JSONObject json) throws JSONParserException {
		ClassListMsgDTO messageDTO = JSON.parseObject(json.toString(), ClassListMsgDTO.class);
		return messageDTO;
	}
	
}
