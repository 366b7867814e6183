// Stand-in for the school's server: a test stand-in, not the real server. Base of an area's endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Base of a class of endpoints (AccountApi, and one class per later area). A subclass registers
 * its paths in register(Router) and is listed once in SchoolServer.areas(); it reads and changes
 * the server's Data and uses the helpers below for sessions, refusals, time, the look-ups several
 * areas make (classes, students, who has not read or voted, feed items) and page numbers.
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

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" as "yyyy-MM-dd HH:mm:ss"; refused with message otherwise. */
	protected static String dateTime(String text, String message) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.parse(text));
			} catch (ParseException e) {
				// next pattern
			}
		}
		throw ApiException.refused(message);
	}

	/** The time a notice or homework is to be sent at (its validDate): required, then as dateTime. */
	protected static String sendTime(String text) {
		return dateTime(required(text, "请选择定时发送的时间"), "定时发送的时间格式不正确");
	}

	// ---- classes and students ----

	/** The teacher created the class or teaches in it. */
	protected static boolean isMember(Data.Teacher t, Data.Clazz c) {
		if (t.id.equals(c.creatorId)) {
			return true;
		}
		for (Data.ClazzTeacher ct : c.teachers) {
			if (t.id.equals(ct.teacherId)) {
				return true;
			}
		}
		return false;
	}

	/** The classes the teacher created or teaches in, by id. */
	protected List<Data.Clazz> classesOf(Data.Teacher t) {
		List<Data.Clazz> list = new ArrayList<>();
		for (Data.Clazz c : data.classes) {
			if (isMember(t, c)) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparingLong(c -> Long.parseLong(c.id)));
		return list;
	}

	/** The class with this id; refused when missing or unknown. */
	protected Data.Clazz clazz(String id) {
		Data.Clazz c = data.clazz(required(id, "请选择班级"));
		if (c == null) {
			throw ApiException.refused("班级不存在");
		}
		return c;
	}

	/** The class with this id (as clazz), which the teacher must have created or teach in. */
	protected Data.Clazz memberClass(Data.Teacher t, String id) {
		Data.Clazz c = clazz(id);
		if (!isMember(t, c)) {
			throw ApiException.refused("您不是该班级的老师");
		}
		return c;
	}

	/**
	 * The class the teacher's new notices and homework go to: the default class
	 * (Data.defaultClasses) while the teacher is in it, else the teacher's first class by id; null
	 * without classes.
	 */
	protected Data.Clazz defaultOrFirstClass(Data.Teacher t) {
		Data.Clazz c = data.clazz(data.defaultClasses.get(t.id));
		if (c != null && isMember(t, c)) {
			return c;
		}
		Data.Clazz first = null;
		for (Data.Clazz x : data.classes) {
			if (isMember(t, x) && (first == null || Long.parseLong(x.id) < Long.parseLong(first.id))) {
				first = x;
			}
		}
		return first;
	}

	/** The ids of the class's students, in the data's order. */
	protected List<String> classStudentIds(String classId) {
		List<String> ids = new ArrayList<>();
		for (Data.Student s : data.students) {
			if (s.classId != null && s.classId.equals(classId)) {
				ids.add(s.id);
			}
		}
		return ids;
	}

	/** The names of the classes with these ids joined by "、"; unknown ids are left out. */
	protected String classNames(Iterable<String> classIds) {
		StringBuilder b = new StringBuilder();
		for (String id : classIds) {
			Data.Clazz c = data.clazz(id);
			if (c != null) {
				b.append(b.length() == 0 ? "" : "、").append(c.name);
			}
		}
		return b.toString();
	}

	/** The recipients as a draft's editor reads them (saveDetail): [{stuId, stuName}], "" for an unknown student. */
	protected JSONArray recipientList(List<String> studentIds) {
		JSONArray recipient = new JSONArray();
		for (String sid : studentIds) {
			Data.Student s = data.student(sid);
			JSONObject r = new JSONObject(true);
			r.put("stuId", sid);
			r.put("stuName", s == null ? "" : s.name);
			recipient.add(r);
		}
		return recipient;
	}

	/** The recipients' receipts (sendDetail's results): [{studentId, name, receipt: the student is in done}]. */
	protected JSONArray receiptList(List<String> studentIds, Collection<String> done) {
		JSONArray results = new JSONArray();
		for (String sid : studentIds) {
			Data.Student s = data.student(sid);
			JSONObject r = new JSONObject(true);
			r.put("studentId", sid);
			r.put("name", s == null ? "" : s.name);
			r.put("receipt", done.contains(sid));
			results.add(r);
		}
		return results;
	}

	/** How many of the students are not in done (have not read, not handed in). */
	protected static int notDone(List<String> studentIds, Collection<String> done) {
		int n = 0;
		for (String sid : studentIds) {
			if (!done.contains(sid)) {
				n++;
			}
		}
		return n;
	}

	/** The ballots that count: the first one of each student the vote is sent to. */
	protected List<Vote.Ballot> countedBallots(Vote v) {
		List<Vote.Ballot> counted = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (Vote.Ballot b : v.ballots) {
			Data.Guardian g = data.guardian(b.voterId);
			if (g != null && v.studentIds.contains(g.studentId) && seen.add(g.studentId)) {
				counted.add(b);
			}
		}
		return counted;
	}

	/** The students the vote is sent to for whom no guardian has voted, in the vote's order. */
	protected List<String> unvotedStudents(Vote v) {
		Set<String> voted = new LinkedHashSet<>();
		for (Vote.Ballot b : countedBallots(v)) {
			voted.add(data.guardian(b.voterId).studentId);
		}
		List<String> unvoted = new ArrayList<>();
		for (String id : v.studentIds) {
			if (!voted.contains(id)) {
				unvoted.add(id);
			}
		}
		return unvoted;
	}

	/** The student with this id; refused when missing or unknown. */
	protected Data.Student student(String id) {
		Data.Student s = data.student(required(id, "请选择学生"));
		if (s == null) {
			throw ApiException.refused("学生不存在");
		}
		return s;
	}

	// ---- feed items ----

	/** The feed item (Data.dynamics) of this type and id, or null. */
	protected Dynamic findFeedItem(String type, String id) {
		for (Dynamic d : data.dynamics) {
			if (type.equals(d.type) && id.equals(d.id)) {
				return d;
			}
		}
		return null;
	}

	/** The feed item of this type and id, added (empty) when missing. */
	protected Dynamic feedItem(String type, String id) {
		Dynamic d = findFeedItem(type, id);
		if (d == null) {
			d = new Dynamic();
			d.type = type;
			d.id = id;
			data.dynamics.add(d);
		}
		return d;
	}

	/**
	 * Adds the teacher's reply to a feed item (parentId: the reply it answers, or null). Answer
	 * info: {id}, the reply's.
	 */
	protected Reply addReply(Dynamic d, Data.Teacher t, String text, String parentId) {
		Dynamic.Comment c = new Dynamic.Comment();
		c.id = data.newId();
		c.personId = t.id;
		c.callName = t.name;
		c.text = text;
		c.sysDatetime = now();
		c.parentId = parentId;
		d.replies.add(c);
		JSONObject info = new JSONObject(true);
		info.put("id", c.id);
		return Reply.ok("回复成功", info);
	}

	// ---- pages ----

	/** A page number or size as sent: a number above 0, else fallback (also when missing or not a number). */
	protected static int positive(String text, int fallback) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** As positive, after trimming the text (" 2 " is 2). */
	protected static int positiveTrimmed(String text, int fallback) {
		return positive(text == null ? "" : text.trim(), fallback);
	}

	/** pageInfo {currPage, pageSize, totalCount, totalPage} of a list of total rows. */
	protected static JSONObject pageInfo(int total, int currPage, int pageSize) {
		JSONObject p = new JSONObject(true);
		p.put("currPage", currPage);
		p.put("pageSize", pageSize);
		p.put("totalCount", total);
		p.put("totalPage", (total + pageSize - 1) / pageSize);
		return p;
	}
}
