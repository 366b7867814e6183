/*
 * Fastjson binds the text of the JSONObject to HomeworkSaveDetailMsg8ZtwDTO. The whole message is
 * returned rather than any inner part.
 */
package com.synelor.android.parser;

import com.alibaba.fastjson.JSON;
import com.synelor.android.dto.HomeworkSaveDetailMsg8ZtwDTO;
import com.synelor.android.error.JSONParserException;

import org.json.JSONObject;

public class HomeworkSaveDetailParser extends AbstractParser<HomeworkSaveDetailMsg8ZtwDTO> {

	@Override
	public HomeworkSaveDetailMsg8ZtwDTO parse(JSONObject json) throws JSONParserException {
		HomeworkSaveDetailMsg8ZtwDTO messageDTO = JSON.parseObject(json.toString(), HomeworkSaveDetailMsg8ZtwDTO.class);
		return messageDTO;
	}
	
}
