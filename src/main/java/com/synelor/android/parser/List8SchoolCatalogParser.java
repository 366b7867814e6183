/*
 * Converts the JSONObject to a string and maps it onto List8SchoolCatalogMsgDTO with fastjson. The
 * message object is returned whole.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.List8SchoolCatalogMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class List8SchoolCatalogParser extends AbstractParser<List8SchoolCatalogMsgDTO> {

	@Override
	public List8SchoolCatalogMsgDTO parse(JSONObject json) throws JSONParserException {
		List8SchoolCatalogMsgDTO messageDTO = JSON.parseObject(json.toString(), List8SchoolCatalogMsgDTO.class);
		return messageDTO;
	}
	
}
