// Stand-in for the school's server: a test stand-in, not the real server. Keeps uploaded files.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Keeps uploaded bytes in memory and serves them back: put() returns
 * BASE/files/<id>/<file name>, and a GET of that URL answers the bytes with their content type.
 * An area that takes uploads calls server.files().put(req.file("file")), or putGuid() where the
 * app works with the guid: the id alone (the number in BASE/files/<id>/<name>). byGuid() finds the
 * file of a guid, serveByGuid() answers it for a path that names it by a pair, and answer() answers
 * a file an area found its own way. The one upload path here, files/upload.json (multipart, field
 * "file"), exists to test the store; it answers {"info":{"url":...}}.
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
		String id = putGuid(part);
		return url(id, stored.get(id));
	}

	/** Keeps a file part; returns its guid (its id here). */
	public String putGuid(Request.FilePart part) {
		String id = data.newId();
		String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
		// Only the last path segment of the name the client sent.
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		stored.put(id, new Stored(name, part.contentType, part.bytes));
		return id;
	}

	/**
	 * The URL of a guid: BASE/files/<guid>/<the file's name, URL-encoded> as put() returns it, or
	 * BASE/files/<guid> when file (the guid's kept file) is null.
	 */
	public String url(String guid, Stored file) {
		String name = file == null ? "" : "/" + URLEncoder.encode(file.fileName, StandardCharsets.UTF_8).replace("+", "%20");
		return server.getBaseUrl() + "/files/" + guid + name;
	}

	/** The file of a guid (a FileStore id, digits only), or null; null for null and for any other value. */
	public Stored byGuid(String guid) {
		if (guid == null || !guid.matches("[0-9]+")) {
			return null;
		}
		return stored.get(guid);
	}

	/** The request's "file" part; refused with message when it is missing or empty. */
	public static Request.FilePart filePart(Request req, String message) {
		Request.FilePart part = req.file("file");
		if (part == null || part.bytes.length == 0) {
			throw ApiException.refused(message);
		}
		return part;
	}

	/**
	 * Answers the kept file whose guid the pair names (byGuid), as answer() does. The sizing pairs
	 * (width, sizeType, ...) are not read.
	 */
	public Reply serveByGuid(Request req, String pair) {
		return answer(req, pair, byGuid(req.param(pair)));
	}

	/**
	 * Answers file, the kept file that the request's pair named: its bytes with its content type as
	 * uploaded; 404 (path?pair=value) when file is null.
	 */
	public static Reply answer(Request req, String pair, Stored file) {
		if (file == null) {
			return Reply.notFound(req.path + "?" + pair + "=" + req.param(pair));
		}
		return new Reply(200, file.contentType, file.bytes);
	}

	/** A PNG of one colour (placeholders for seeded pictures). */
	public static byte[] png(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The file kept at a URL that put() returned (or its path below the base), or null. */
	public Stored get(String url) {
		String guid = guidOf(url);
		return guid == null ? null : stored.get(guid);
	}

	/**
	 * The guid in a URL that put() returned (or its path below the base): what follows the first
	 * "files/" up to the next "/"; null when there is no "files/".
	 */
	public static String guidOf(String url) {
		int at = url.indexOf("files/");
		if (at < 0) {
			return null;
		}
		String rest = url.substring(at + "files/".length());
		int slash = rest.indexOf('/');
		return slash < 0 ? rest : rest.substring(0, slash);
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
