// Stand-in for the school's server: a test stand-in, not the real server. An answer to send.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Status, content type and body of an answer. */
public class Reply {

	public final int status;
	public final String contentType;
	public final byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** {"resultCode":"0","resultInfo":"成功","info":info}; info is left out when null. */
	public static Reply ok(Object info) {
		return ok("成功", info);
	}

	public static Reply ok(String resultInfo, Object info) {
		JSONObject json = new JSONObject(true);
		json.put("resultCode", "0");
		json.put("resultInfo", resultInfo);
		if (info != null) {
			json.put("info", info);
		}
		return json(200, json);
	}

	/**
	 * For DTOs that map the whole answer: resultCode "0", resultInfo, then the given top-level
	 * fields (for example info plus a page object).
	 */
	public static Reply okWith(Map<String, Object> fields) {
		JSONObject json = new JSONObject(true);
		json.put("resultCode", "0");
		json.put("resultInfo", "成功");
		json.putAll(fields);
		return json(200, json);
	}

	public static Reply error(String code, String message) {
		JSONObject json = new JSONObject(true);
		json.put("resultCode", code);
		json.put("resultInfo", message);
		return json(200, json);
	}

	public static Reply json(int status, JSONObject json) {
		String text = JSON.toJSONString(json);
		return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound(String path) {
		JSONObject json = new JSONObject(true);
		json.put("resultCode", "404");
		json.put("resultInfo", "no such path: " + path);
		return json(404, json);
	}
}
