/*
 * Helps with JSON: wrapping a list of objects under a key, turning a JSONArray into strings,
 * reading asset files into text, and checking a server reply's resultCode before handing a success
 * to a Parser. consume turns each failure code into a MessagingException kind, and getJsonString
 * reads assets through readStream.
 */
package com.synelor.android.util;

import android.content.Context;

import com.synelor.android.error.JSONParserException;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * entity转成json
	 * 
	 * @param listname
	 *            列表在JSON中的键名
	 * @param jd
	 *            封装好的JSONObject.
	 */
	public static String toJson(String listname, List<JSONObject> jd) {
		StringBuilder json = new StringBuilder();
		// jd must not be null; an empty list gives {"name":[]}.
		if (jd.size() != 0) {
			// listname is inserted verbatim between quotes, and each object is appended through
			// its toString.
			json.append("{\"" + listname + "\":[");
			for (JSONObject s : jd) {
				json.append(s);
				json.append(',');
			}
			// Drops the trailing comma: two objects give {"list":[{"a":1},{"b":2}]}.
			json.deleteCharAt(json.length() - 1);
			json.append("]}");
		} else {
			json.append("{\"" + listname + "\":[]}");
		}
		return json.toString();
	}

	/**
	 * 把jsonArray转换成String[]
	 * 
	 * @param jsonArray
	 *            JSonArray.
	 * 
	 * @return 返回String[].
	 */
	public static String[] convertStringArray(JSONArray jsonArray)
			throws JSONException {
		String[] resultStringAar = new String[jsonArray.length()]; // 定义一个字符串数组和jsonArray的长度一样
		for (int i = 0; i < jsonArray.length(); i++) {
			resultStringAar[i] = jsonArray.getString(i);
		}
		return resultStringAar;
	}

	/**
	 * resultCode 0 returns the parsed result, or null when parser is null. Codes 801 to 804 are
	 * rethrown with their own code, and any other code becomes SERVICE_MESSAGE.
	 */
	public static IcdType consume(Parser<? extends IcdType> parser,
			String content) throws MessagingException {
		JSONObject json = null;
		IcdType list = null;

		try {
			// Text that is not a JSON object throws JSONException, which ends in
			// JSONParserException below.
			json = new JSONObject(content);

			if (json.has("resultCode")) {
				// A non-numeric resultCode, or a failure reply without resultInfo, also raises
				// JSONException and so becomes JSONParserException instead of a
				// MessagingException.
				if (json.getInt("resultCode") == 0)
					list = (parser == null ? null : parser.parse(json));
				else if (json.getInt("resultCode") == 801)
					throw new MessagingException(MessagingException.SERVER_ACTION_SESSION_ERROR, json.getString("resultInfo"));
				else if (json.getInt("resultCode") == 802)
					throw new MessagingException(MessagingException.SERVER_ACTION_NO_EXIT, json.getString("resultInfo"));
				else if (json.getInt("resultCode") == 803)
					throw new MessagingException(MessagingException.SERVER_ACTION_TOURIST_NO_AUTH, json.getString("resultInfo"));
				else if (json.getInt("resultCode") == 804)
					throw new MessagingException(MessagingException.SERVER_ACTION_TOURIST_ONLY_WRITE, json.getString("resultInfo"));
				else
					throw new MessagingException(MessagingException.SERVICE_MESSAGE, json.getString("resultInfo"));
			} else {
				// A reply without resultCode is treated as unparseable.
				throw new JSONParserException();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new JSONParserException();
		}
		return list;
	}
	
	/**
	 * from assets get json
	 */
	public static String getJsonString(Context mContext, String name) {
		// Stays null only when the asset cannot be opened; if closing fails after reading, the
		// text already read is still returned.
		String str = null;
		try {
			InputStream inputStream = mContext.getAssets().open(name);
			try {
				str = readStream(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return str;
	}

	public static String readStream(InputStream is) {
		String result = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// Reads one byte at a time until -1; the bytes are turned into text with the platform
			// default charset.
			int i = is.read();
			while (i != -1) {
				bo.write(i);
				i = is.read();
			}
			// Prints the whole content, but only in debug builds.
			Logs.v(Logs.LOG_TAG, "readStream :" + bo.toString());
			return bo.toString();
		} catch (IOException e) {
		}
		// On a read error, everything read so far is discarded and an empty string is returned.
		return result;
	}
}
