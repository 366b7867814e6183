/*
 * Converts the JSONObject to text, then uses fastjson to bind it to CommonSysDateTimeMsgDTO. The
 * complete message object goes back to the caller.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.CommonSysDateTimeMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 获取服务器时间解析器
 */
public class CommonSysDateTimeParser extends AbstractParser<CommonSysDateTimeMsgDTO> {

	@Override
	public CommonSysDateTimeMsgDTO parse(JSONObject json) throws JSONParserException {
		CommonSysDateTimeMsgDTO messageDTO = JSON.parseObject(json.toString(), CommonSysDateTimeMsgDTO.class);
		return messageDTO;
	}
	
}
