/*
 * Converts the JSONObject to a string so fastjson can populate a ChengJiFenCengMsgDTO from it. The
 * populated object is the result.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ChengJiFenCengMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class ChengJiFenCengParser extends AbstractParser<ChengJiFenCengMsgDTO> {

	@Override
	public ChengJiFenCengMsgDTO parse(JSONObject json) throws JSONParserException {
		ChengJiFenCengMsgDTO messageDTO = JSON.parseObject(json.toString(), ChengJiFenCengMsgDTO.class);
		return messageDTO;
	}
	
}
