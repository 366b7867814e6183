/*
 * Binds the whole student list answer into a StudentListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 学生列表解析器
 */
public class StudentListParser extends AbstractParser<StudentListMsgDTO> {

	@Override
	public StudentListMsgDTO parse(JSONObject json) throws JSONParserException {
		// The parser keeps no state, so one instance can serve many calls; each call returns a new
		// DTO.
		StudentListMsgDTO messageDTO = JSON.parseObject(json.toString(), StudentListMsgDTO.class);
		return messageDTO;
	}
	
}
