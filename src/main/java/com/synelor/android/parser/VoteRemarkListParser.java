/*
 * Binds the whole vote remark answer into a VoteRemarkListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VoteRemarkListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 投票备注解析器
 */
public class VoteRemarkListParser extends AbstractParser<VoteRemarkListMsgDTO> {

	@Override
	public VoteRemarkListMsgDTO parse(JSONObject json) throws JSONParserException {
		// A null json throws NullPointerException, because the object is serialized before
		// binding.
		VoteRemarkListMsgDTO messageDTO = JSON.parseObject(json.toString(), VoteRemarkListMsgDTO.class);
		return messageDTO;
	}
	
}
