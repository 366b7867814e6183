/*
 * Re-serializes the JSONObject so fastjson can fill a HomeworkStudentGroupMsg8ZtwDTO. That
 * complete object is what the caller receives.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.HomeworkStudentGroupMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class HomeworkStudentGroupParser extends AbstractParser<HomeworkStudentGroupMsg8ZtwDTO> {

	@Override
	public HomeworkStudentGroupMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		HomeworkStudentGroupMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), HomeworkStudentGroupMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
