/*
 * Binds the whole next student number answer into a StudentNextNOMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.StudentNextNOMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 下一个学号解析器
 */
public class StudentNextNOParser extends AbstractParser<StudentNextNOMsgDTO> {

	@Override
	public StudentNextNOMsgDTO parse(JSONObject json) throws JSONParserException {
		// Keys the answer has but the DTO does not declare are dropped by fastjson without error.
		StudentNextNOMsgDTO messageDTO = JSON.parseObject(json.toString(), StudentNextNOMsgDTO.class);
		return messageDTO;
	}
	
}
