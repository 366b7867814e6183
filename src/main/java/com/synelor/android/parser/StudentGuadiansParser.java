/*
 * Binds the whole guardians answer into a StudentGuadiansMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 学生监护人解析器
 */
public class StudentGuadiansParser extends AbstractParser<StudentGuadiansMsgDTO> {

	@Override
	public StudentGuadiansMsgDTO parse(JSONObject json) throws JSONParserException {
		// The object is serialized to text and parsed again, which is two passes over the same
		// data; a null json throws NullPointerException.
		StudentGuadiansMsgDTO messageDTO = JSON.parseObject(json.toString(), StudentGuadiansMsgDTO.class);
		return messageDTO;
	}
	
}
