/*
 * Binds the whole answer of names that have not voted into a VoteUnVoteListMsgDTO.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.VoteUnVoteListMsgDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

/**
 * @description 未投票名单解析器
 */
public class VoteUnVoteListParser extends AbstractParser<VoteUnVoteListMsgDTO> {

	@Override
	public VoteUnVoteListMsgDTO parse(JSONObject json) throws JSONParserException {
		// The answer yields a single list with no paging data, since the DTO declares none.
		VoteUnVoteListMsgDTO messageDTO = JSON.parseObject(json.toString(), VoteUnVoteListMsgDTO.class);
		return messageDTO;
	}
	
}
