/*
 * Binds the whole vote list answer into a VoteListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VoteListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 投票列表解析器
 */
public class VoteListParser extends AbstractParser<VoteListMsgDTO> {

	@Override
	public VoteListMsgDTO parse(JSONObject json) throws JSONParserException {
		// The rows and the paging data both come from the top level of the same answer.
		VoteListMsgDTO messageDTO = JSON.parseObject(json.toString(), VoteListMsgDTO.class);
		return messageDTO;
	}
	
}
