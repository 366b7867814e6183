/*
 * Binds the whole support picture upload answer into an UploadSupportPicMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.UploadSupportPicMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 上传投票图片解析器
 */
public class UploadSupportPicParser extends AbstractParser<UploadSupportPicMsgDTO> {

	@Override
	public UploadSupportPicMsgDTO parse(JSONObject json) throws JSONParserException {
		// The guid is reached through the nested info object, which is null when the answer lacks
		// it.
		UploadSupportPicMsgDTO messageDTO = JSON.parseObject(json.toString(), UploadSupportPicMsgDTO.class);
		return messageDTO;
	}
	
}
