// Stand-in for the school's server: a test stand-in, not the real server. Base of an area's endpoints.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Base of a class of endpoints (AccountApi, and one class per later area). A subclass registers
 * its paths in register(Router) and is listed once in SchoolServer.areas(); it reads and changes
 * the server's Data and uses the helpers below for sessions, refusals and time.
 */
public abstract class Area {

	protected final SchoolServer server;
	protected final Data data;

	protected Area(SchoolServer server) {
		this.server = server;
		this.data = server.data();
	}

	/** Registers this area's paths, e.g. router.add("teacher/login.json", this::login). */
	public abstract void register(Router router);

	/**
	 * The teacher a request acts for. 801 when sessionId is missing or unknown, or when id is
	 * given (teacherId / personId / id, as the app sends it) and is not the session's teacher;
	 * 802 when the account is gone; 803 when the session is a visitor's and allowVisitor is false.
	 */
	protected Data.Teacher teacher(String id, String sessionId, boolean allowVisitor) {
		Data.Session session = sessionId == null ? null : data.sessions.get(sessionId);
		if (session == null) {
			throw new ApiException(ApiException.SESSION, "登录已失效，请重新登录");
		}
		if (id != null && !id.isEmpty() && !id.equals(session.teacherId)) {
			throw new ApiException(ApiException.SESSION, "登录信息不一致，请重新登录");
		}
		Data.Teacher teacher = data.teacher(session.teacherId);
		if (teacher == null) {
			throw new ApiException(ApiException.NO_USER, "用户不存在");
		}
		if (session.visitor && !allowVisitor) {
			throw new ApiException(ApiException.VISITOR, "游客无此权限，请注册登录");
		}
		return teacher;
	}

	/** Same, reading the id from the pair idKey and the session from the pair "sessionId". */
	protected Data.Teacher teacher(Request req, String idKey, boolean allowVisitor) {
		return teacher(req.param(idKey), req.param("sessionId"), allowVisitor);
	}

	/** Opens a new session for a teacher (a visitor session when the account is the visitor). */
	protected Data.Session openSession(Data.Teacher teacher) {
		Data.Session s = new Data.Session();
		s.sessionId = UUID.randomUUID().toString();
		s.teacherId = teacher.id;
		s.visitor = teacher.visitor;
		data.sessions.put(s.sessionId, s);
		return s;
	}

	/** A pair that must be present and non-empty; refused with message otherwise. */
	protected static String required(String value, String message) {
		if (value == null || value.trim().isEmpty()) {
			throw ApiException.refused(message);
		}
		return value.trim();
	}

	/** The server's clock as "yyyy-MM-dd HH:mm:ss". */
	protected static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
