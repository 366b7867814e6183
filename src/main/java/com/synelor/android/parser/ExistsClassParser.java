/*
 * The JSONObject's string form is bound by fastjson to ExistsClassMsgDTO, and that message object
 * is returned whole.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ExistsClassMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class ExistsClassParser extends AbstractParser<ExistsClassMsgDTO> {

	@Override
	public ExistsClassMsgDTO parse(JSONObject json) throws JSONParserException {
		ExistsClassMsgDTO messageDTO = JSON.parseObject(json.toString(), ExistsClassMsgDTO.class);
		return messageDTO;
	}
	
}
