/*
 * Fastjson binds the string form of the JSONObject to CourseListMsg8ZtwDTO. The resulting message
 * object is returned whole.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.CourseListMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class CourseListParser extends AbstractParser<CourseListMsg8ZtwDTO> {

	@Override
	public CourseListMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		CourseListMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), CourseListMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
