/*
 * Binds the whole picture upload answer into an UploadPicMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.UploadPicMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 上传图片解析器
 */
public class UploadPicParser extends AbstractParser<UploadPicMsgDTO> {

	@Override
	public UploadPicMsgDTO parse(JSONObject json) throws JSONParserException {
		// info is bound as a plain string, so a nested object there will not fit.
		UploadPicMsgDTO messageDTO = JSON.parseObject(json.toString(), UploadPicMsgDTO.class);
		return messageDTO;
	}
	
}
