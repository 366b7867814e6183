// Stand-in for the school's server: a test stand-in, not the real server. Keeps uploaded files.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps uploaded bytes in memory and serves them back: put() returns
 * BASE/files/<id>/<file name>, and a GET of that URL answers the bytes with their content type.
 * An area that takes uploads calls server.files().put(req.file("file")). The one upload path here,
 * files/upload.json (multipart, field "file"), exists to test the store; it answers
 * {"info":{"url":...}}.
 */
public class FileStore extends Area {

	/** One kept file. */
	public static class Stored {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Stored(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private final Map<String, Stored> stored = new LinkedHashMap<>();

	public FileStore(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("files/upload.json", this::upload);
		router.addPrefix("files/", this::serve);
	}

	/** Keeps a file part; returns the URL it is served at. */
	public String put(Request.FilePart part) {
		String id = data.newId();
		String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
		// Only the last path segment of the name the client sent.
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		stored.put(id, new Stored(name, part.contentType, part.bytes));
		return server.getBaseUrl() + "/files/" + id + "/"
				+ URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** The file kept at a URL that put() returned (or its path below the base), or null. */
	public Stored get(String url) {
		int at = url.indexOf("files/");
		if (at < 0) {
			return null;
		}
		String rest = url.substring(at + "files/".length());
		int slash = rest.indexOf('/');
		return stored.get(slash < 0 ? rest : rest.substring(0, slash));
	}

	private Reply upload(Request req) {
		Request.FilePart part = req.file("file");
		if (part == null) {
			throw ApiException.refused("请选择要上传的文件");
		}
		JSONObject info = new JSONObject(true);
		info.put("url", put(part));
		return Reply.ok(info);
	}

	private Reply serve(Request req) {
		Stored file = get(req.path);
		if (file == null) {
			return Reply.notFound(req.path);
		}
		return new Reply(200, file.contentType, file.bytes);
	}
}
