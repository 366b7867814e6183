/*
 * Converts the JSONObject to a string for fastjson, which builds an ExamineCatalogListMsgDTO from
 * it. That object is returned without unwrapping.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.ExamineCatalogListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class ExamineCatalogListParser extends AbstractParser<ExamineCatalogListMsgDTO> {

	@Override
	public ExamineCatalogListMsgDTO parse(JSONObject json) throws JSONParserException {
		ExamineCatalogListMsgDTO messageDTO = JSON.parseObject(json.toString(), ExamineCatalogListMsgDTO.class);
		return messageDTO;
	}
	
}
