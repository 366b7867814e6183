/*
 * Turns the JSONObject back into text and has fastjson bind it to MessageUploadPicMsgDTO. The
 * entire message object is returned to the caller.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.MessageUploadPicMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 上传图片解析服务器返回类
 */
public class MessageUploadPicParser extends AbstractParser<MessageUploadPicMsgDTO> {

	@Override
	public MessageUploadPicMsgDTO parse(JSONObject json) throws JSONParserException {
		MessageUploadPicMsgDTO messageDTO = JSON.parseObject(json.toString(), MessageUploadPicMsgDTO.class);
		return messageDTO;
	}
	
}
