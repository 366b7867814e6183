/*
 * Turns the JSONObject into text and binds it to ExamineListMsgDTO through fastjson. The complete
 * message object is returned to the caller.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 考试列表解析器
 */
public class ExamineListParser extends AbstractParser<ExamineListMsgDTO> {

	@Override
	public ExamineListMsgDTO parse(JSONObject json) throws JSONParserException {
		ExamineListMsgDTO messageDTO = JSON.parseObject(json.toString(), ExamineListMsgDTO.class);
		return messageDTO;
	}
	
}
