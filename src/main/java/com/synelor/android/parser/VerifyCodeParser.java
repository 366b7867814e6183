package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VerifyCodeInfoDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 手机验证码解析器
 */
public class VerifyCodeParser extends AbstractParser<VerifyCodeInfoDTO> {

	/**
	 * Returns the answer's info object; null when the answer has none.
	 */
	@Override
	public VerifyCodeInfoDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.optString("info"), VerifyCodeInfoDTO.class);
	}
	
}
