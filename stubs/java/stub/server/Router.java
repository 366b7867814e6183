// Stand-in for the school's server: a test stand-in, not the real server. Maps paths to handlers.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a path below the base ("/synelor") to a handler. Paths are written as the app's Uri
 * constants give them after the helper's prefix, without the trailing "?": "teacher/login.json",
 * "common/datetime.json", "tcr/...". Repeated slashes in a request ("/synelor//talk/x.json") are
 * made single. Every method (GET, POST) reaches the same handler. A handler returns a Reply or
 * throws ApiException, which becomes {"resultCode":code,"resultInfo":message}. Handlers run one at
 * a time, holding the lock given to the constructor (the server's Data).
 */
public class Router implements HttpHandler {

	/** Answers one request. */
	public interface Handler {
		Reply handle(Request req);
	}

	private final String base;
	private final Object lock;
	private final Map<String, Handler> exact = new LinkedHashMap<>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<>();

	public Router(String base, Object lock) {
		this.base = base;
		this.lock = lock;
	}

	/** Registers a handler for one path, e.g. "teacher/login.json". */
	public void add(String path, Handler handler) {
		String key = normalise(path);
		if (exact.put(key, handler) != null) {
			throw new IllegalStateException("path registered twice: " + key);
		}
	}

	/** Registers a handler for every path that starts with prefix, e.g. "files/". */
	public void addPrefix(String prefix, Handler handler) {
		String key = normalise(prefix);
		if (prefixes.put(key, handler) != null) {
			throw new IllegalStateException("prefix registered twice: " + key);
		}
	}

	/** Collapses repeated slashes and drops leading ones. */
	static String normalise(String path) {
		String p = path.replaceAll("/{2,}", "/");
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return p;
	}

	/** The handler for a path below the base, or null. */
	Handler find(String path) {
		Handler h = exact.get(path);
		if (h != null) {
			return h;
		}
		for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
			if (path.startsWith(e.getKey())) {
				return e.getValue();
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String full = "/" + normalise(exchange.getRequestURI().getPath());
			String basePrefix = base + "/";
			Handler handler = null;
			String path = null;
			if (full.startsWith(basePrefix)) {
				path = full.substring(basePrefix.length());
				handler = find(path);
			}
			if (handler == null) {
				reply = Reply.notFound(full);
			} else {
				Request req = Request.read(exchange.getRequestMethod(), path,
						exchange.getRequestURI().getRawQuery(),
						exchange.getRequestHeaders().getFirst("Content-Type"),
						exchange.getRequestBody());
				synchronized (lock) {
					try {
						reply = handler.handle(req);
					} catch (ApiException e) {
						reply = Reply.error(e.code, e.getMessage());
					}
				}
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			reply = Reply.error("500", "server error: " + e);
			reply = new Reply(500, reply.contentType, reply.body);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}
}
