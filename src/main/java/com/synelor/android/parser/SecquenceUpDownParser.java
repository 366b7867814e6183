/*
 * Binds the whole answer into a SecquenceUpDownMsgDTO through fastjson.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.SecquenceUpDownMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 名次升降解析器
 */
public class SecquenceUpDownParser extends AbstractParser<SecquenceUpDownMsgDTO> {

	@Override
	public SecquenceUpDownMsgDTO parse(JSONObject json) throws JSONParserException {
		// Reading the whole object, not just info, keeps every top-level key that the DTO
		// declares.
		SecquenceUpDownMsgDTO messageDTO = JSON.parseObject(json.toString(), SecquenceUpDownMsgDTO.class);
		return messageDTO;
	}
	
}
