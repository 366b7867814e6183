/*
 * Turns a school list answer into a SchoolListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.SchoolListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 学校列表解析器
 */
public class SchoolListParser extends AbstractParser<SchoolListMsgDTO> {

	@Override
	public SchoolListMsgDTO parse(JSONObject json) throws JSONParserException {
		// The JSONObject is written back to text so fastjson can bind the whole answer; keys with
		// no matching field are skipped.
		SchoolListMsgDTO messageDTO = JSON.parseObject(json.toString(), SchoolListMsgDTO.class);
		return messageDTO;
	}
	
}
