/*
 * Re-serializes the JSONObject, then fastjson maps the text onto ExistsMobileMsgDTO. The entire
 * message object is returned.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ExistsMobileMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class ExistsMobileParser extends AbstractParser<ExistsMobileMsgDTO> {

	@Override
	public ExistsMobileMsgDTO parse(JSONObject json) throws JSONParserException {
		ExistsMobileMsgDTO messageDTO = JSON.parseObject(json.toString(), ExistsMobileMsgDTO.class);
		return messageDTO;
	}
	
}
