/*
 * Maps the JSON text onto NoticeSaveDetailMsgDTO through fastjson, then returns only its info
 * part. The parser's result type is therefore NoticeSaveDetailInfoDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeSaveDetailMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class NoticeSaveDetailParser extends AbstractParser<NoticeSaveDetailInfoDTO> {

	@Override
	public NoticeSaveDetailInfoDTO parse(JSONObject json) throws JSONParserException {
		NoticeSaveDetailMsgDTO messageDTO = JSON.parseObject(json.toString(), NoticeSaveDetailMsgDTO.class);
		return messageDTO.getInfo();
	}
	
}
