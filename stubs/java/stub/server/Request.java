// Stand-in for the school's server: a test stand-in, not the real server. One incoming request.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request as the handlers see it: the method, the path below the base (no leading slash,
 * repeated slashes made single), and the pairs of the query string, of a urlencoded form body and
 * of the text parts of a multipart body (all UTF-8), query first. File parts of a multipart body
 * are kept as FileParts.
 */
public class Request {

	/** A file part of a multipart body. */
	public static class FilePart {
		public final String field;
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		public FilePart(String field, String fileName, String contentType, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public final String method;
	public final String path;
	private final Map<String, List<String>> pairs = new LinkedHashMap<>();
	private final Map<String, List<FilePart>> files = new LinkedHashMap<>();

	public Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	/** Builds a request from the raw query string and the body with its Content-Type. */
	public static Request read(String method, String path, String rawQuery, String contentType,
			InputStream body) throws IOException {
		Request req = new Request(method, path);
		if (rawQuery != null) {
			req.addUrlEncoded(rawQuery);
		}
		byte[] bytes = body.readAllBytes();
		String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			req.addUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = headerParam(contentType, "boundary");
			if (boundary != null) {
				req.addMultipart(bytes, boundary);
			}
		}
		return req;
	}

	// ---- what handlers use ----

	/** The first value of a pair, or null. */
	public String param(String name) {
		List<String> values = pairs.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** Every value of a pair, in order. */
	public List<String> params(String name) {
		List<String> values = pairs.get(name);
		return values == null ? Collections.emptyList() : values;
	}

	/** The "value" pair read as a JSON object; refused when missing or not an object. */
	public JSONObject value() {
		String text = param("value");
		if (text == null || text.isEmpty()) {
			throw ApiException.refused("缺少参数value");
		}
		JSONObject json;
		try {
			json = JSON.parseObject(text);
		} catch (RuntimeException e) {
			json = null;
		}
		if (json == null) {
			throw ApiException.refused("参数value格式不正确");
		}
		return json;
	}

	/** The first file part with this field name, or null. */
	public FilePart file(String field) {
		List<FilePart> list = files.get(field);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Every file part with this field name, in order. */
	public List<FilePart> files(String field) {
		List<FilePart> list = files.get(field);
		return list == null ? Collections.emptyList() : list;
	}

	public void addPair(String name, String value) {
		pairs.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	// ---- parsing ----

	private void addUrlEncoded(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			addPair(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void addMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			// "--" after the delimiter closes the body.
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			// The CRLF before the next delimiter belongs to the delimiter.
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			addPart(body, start, end);
			pos = next;
		}
	}

	private void addPart(byte[] body, int start, int end) {
		byte[] crlf2 = { '\r', '\n', '\r', '\n' };
		int headerEnd = indexOf(body, crlf2, start);
		int contentStart;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, new byte[] { '\n', '\n' }, start);
			if (headerEnd < 0 || headerEnd > end) {
				return;
			}
			contentStart = headerEnd + 2;
		} else {
			contentStart = headerEnd + 4;
		}
		String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
		String disposition = null;
		String type = null;
		for (String line : headers.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			if (key.equals("content-disposition")) {
				disposition = line.substring(colon + 1).trim();
			} else if (key.equals("content-type")) {
				type = line.substring(colon + 1).trim();
			}
		}
		if (disposition == null) {
			return;
		}
		String field = headerParam(disposition, "name");
		if (field == null) {
			return;
		}
		String fileName = headerParam(disposition, "filename");
		byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, end));
		if (fileName == null) {
			addPair(field, new String(content, StandardCharsets.UTF_8));
		} else {
			files.computeIfAbsent(field, k -> new ArrayList<>())
					.add(new FilePart(field, fileName, type == null ? "application/octet-stream" : type, content));
		}
	}

	/** The value of name=value or name="value" inside a header such as Content-Type. */
	static String headerParam(String header, String name) {
		for (String piece : header.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
