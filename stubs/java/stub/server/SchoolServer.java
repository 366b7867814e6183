// Stand-in for the school's server: a test stand-in, not the real server. Starts it.
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The school server stand-in: the JDK's HTTP server on 127.0.0.1, answering the app's requests
 * below BASE_PATH from in-memory Data seeded from the data file (system property
 * schoolserver.data, else stubs/school-data.json below the working directory).
 *
 * In a test: SchoolServer server = SchoolServer.start(0); point the app at server.getBaseUrl();
 * ... server.stop(). From the command line: java stub.server.SchoolServer [port] (default 8088,
 * 0 = a free port); it prints the base URL, and each SMS verify code it "sends".
 */
public class SchoolServer {

	public static final String BASE_PATH = "/synelor";
	public static final int DEFAULT_PORT = 8088;
	public static final String DATA_PROPERTY = "schoolserver.data";
	public static final String DEFAULT_DATA_FILE = "stubs/school-data.json";

	private final Data data;
	private final HttpServer http;
	private final FileStore files;

	private SchoolServer(Data data, HttpServer http) {
		this.data = data;
		this.http = http;
		this.files = new FileStore(this);
	}

	/** The areas whose endpoints the server answers; a new area adds its class here. */
	private List<Area> areas() {
		return List.of(
				new AccountApi(this),
				new SettingApi(this),
				new MyClassApi(this),
				new VoteApi(this),
				new ScoreApi(this),
				new NoticeApi(this),
				new HomeworkApi(this),
				new MessageApi(this),
				new TalkApi(this),
				new TopicApi(this),
				new PushApi(this),
				files);
	}

	/** Loads the data file, binds 127.0.0.1:port (0 = a free port) and starts serving. */
	public static SchoolServer start(int port) {
		try {
			Data data = Data.load(dataFile());
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			SchoolServer server = new SchoolServer(data, http);
			Router router = new Router(BASE_PATH, data);
			for (Area area : server.areas()) {
				area.register(router);
			}
			http.createContext("/", router);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The data file: the system property schoolserver.data, else stubs/school-data.json. */
	public static Path dataFile() {
		String p = System.getProperty(DATA_PROPERTY);
		return Paths.get(p != null && !p.isEmpty() ? p : DEFAULT_DATA_FILE);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/synelor", the value for Config.Uri.BASE_URIS. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + BASE_PATH;
	}

	public void stop() {
		http.stop(0);
	}

	/** What the server holds. Lock it (synchronized (server.data())) to read while requests run. */
	public Data data() {
		return data;
	}

	/** The uploaded files. */
	public FileStore files() {
		return files;
	}

	/** The last SMS verify code sent to a mobile, or null. */
	public String lastVerifyCode(String mobile) {
		synchronized (data) {
			return data.verifyCodes.get(mobile);
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		SchoolServer server = start(port);
		System.out.println(server.getBaseUrl());
	}
}
