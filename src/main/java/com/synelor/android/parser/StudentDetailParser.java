package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.StudentDetailInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 学生详情解析器
 */
public class StudentDetailParser extends AbstractParser<StudentDetailInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public StudentDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), StudentDetailInfoDTO.class);
	}
	
}
