// Stand-in for the school's server: a test stand-in, not the real server. Its in-memory data.
package stub.server;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the server holds. The seeded lists come from the data file (stubs/school-data.json),
 * mapped by fastjson onto the public fields below; the runtime state (sessions, verify codes) starts
 * empty. Ids are numeric strings (the app runs Long.valueOf on them); new ids come from newId().
 * Requests are answered one at a time under a lock on this object; a test that reads while the
 * app is talking to the server may synchronize on it too.
 */
public class Data {

	// ---- seeded from the data file ----
	public List<School> schools = new ArrayList<>();
	public List<Course> courses = new ArrayList<>();
	public List<Teacher> teachers = new ArrayList<>();
	public List<Clazz> classes = new ArrayList<>();
	public List<Student> students = new ArrayList<>();
	public List<Guardian> guardians = new ArrayList<>();
	public List<ExamineCatalog> examineCatalogs = new ArrayList<>();
	public List<Exam> exams = new ArrayList<>();
	public List<ScoreRow> scores = new ArrayList<>();
	/** The feed's items, seeded and created by the areas (see Dynamic). */
	public List<Dynamic> dynamics = new ArrayList<>();
	/** Settings area: the feedback sent from the app (SettingApi). */
	public List<Feedback> feedbacks = new ArrayList<>();
	/** Classes area: teacherId -> the teacher's default class (MyClassApi). */
	public Map<String, String> defaultClasses = new LinkedHashMap<>();
	/** Classes area: each class's weekly timetable (ClassTimetable). */
	public List<ClassTimetable> timetables = new ArrayList<>();
	/** Classes area: ids of guardians bound to a parent's account (whetherBind). */
	public List<String> boundGuardians = new ArrayList<>();
	/** Votes ("support"), see Vote. */
	public List<Vote> votes = new ArrayList<>();
	/** Notices area: the notices saved and sent (NoticeApi, see Notice). */
	public List<Notice> notices = new ArrayList<>();
	/** Notices area: the award notices' template texts (noticeTmpltContext). */
	public List<Notice.Template> noticeTemplates = new ArrayList<>();
	/** Homework area: the homework saved and sent (HomeworkApi, see Homework). */
	public List<Homework> homework = new ArrayList<>();
	/** Topics area: the topics' catalogues (TopicApi, see Topic.Catalog). */
	public List<Topic.Catalog> topicCatalogs = new ArrayList<>();
	/** Topics area: the topics saved and sent (TopicApi, see Topic). */
	public List<Topic> topics = new ArrayList<>();
	/** Talk area: the conversations of a teacher with a guardian about a student (TalkApi, see Talk). */
	public List<Talk.Mapping> talkMappings = new ArrayList<>();
	/** Talk area: the messages of those conversations. */
	public List<Talk.Message> talkMessages = new ArrayList<>();

	// ---- runtime state ----
	/** sessionId -> session. */
	public transient Map<String, Session> sessions = new LinkedHashMap<>();
	/** mobile -> the last verify code sent to it (it stays valid until a new one is sent). */
	public transient Map<String, String> verifyCodes = new LinkedHashMap<>();
	/** Mobiles whose code passed verifyCodeChk and that have not registered since. */
	public transient Set<String> verifiedMobiles = new HashSet<>();

	private final transient AtomicLong idSeq = new AtomicLong(10000);

	public static class Region {
		public long provinceId;
		public String provinceName;
		public long cityId;
		public String cityName;
		public long districtId;
		public String districtName;
	}

	public static class School {
		public String id;
		public String name;
		public String catalog;
		public Region region;
	}

	public static class Course {
		public String id;
		public String name;
	}

	/** A teacher account; the visitor account is one with visitor = true and no password. */
	public static class Teacher {
		public String id;
		public boolean visitor;
		public String loginId;
		public String mobile;
		public String password;
		public String name;
		/** "男" or "女". */
		public String sex;
		public String email;
		public String weixin;
		public String brief;
		public String idCard;
		public String birthday;
		public String imgPath;
		public String certificate;
		public String cityId;
		public String accountStatus;
		public String regTime;
		public String lastLogin;
	}

	/** A teacher's place in a class: the course taught, and whether head teacher. */
	public static class ClazzTeacher {
		public String teacherId;
		public String courseId;
		public boolean head;
	}

	public static class Clazz {
		public String id;
		public String name;
		public String catalog;
		public String schoolId;
		public String schoolYear;
		public String classNum;
		/** The class code a teacher types to find the class. */
		public String cipher;
		/** "1": joining needs the answer to question. */
		public String joinSwitch;
		public String question;
		public String answer;
		public String creatorId;
		public List<ClazzTeacher> teachers = new ArrayList<>();
	}

	public static class Student {
		public String id;
		public String name;
		public String studentNo;
		/** 1 male, 0 female. */
		public int sex;
		public String birthday;
		public String classId;
	}

	public static class Guardian {
		public String id;
		public String name;
		public String mobile;
		public String relation;
		public String studentId;
	}

	public static class ExamineCatalog {
		public String id;
		public String name;
	}

	public static class ExamCourse {
		public String courseId;
		public double fullMarks;
	}

	public static class Exam {
		public String id;
		public String name;
		public String catalogId;
		public String date;
		public List<String> classIds = new ArrayList<>();
		public List<ExamCourse> courses = new ArrayList<>();
	}

	/** One student's scores in one exam: courseId -> score. */
	public static class ScoreRow {
		public String examId;
		public String studentId;
		public Map<String, Double> scores = new LinkedHashMap<>();
	}

	public static class Session {
		public String sessionId;
		public String teacherId;
		public boolean visitor;
	}

	/** Reads the data file. */
	public static Data load(Path file) throws IOException {
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Data data = JSON.parseObject(text, Data.class);
		if (data == null) {
			throw new IOException("empty data file " + file);
		}
		return data;
	}

	/** A fresh numeric id, above every seeded one. */
	public String newId() {
		return String.valueOf(idSeq.incrementAndGet());
	}

	// ---- look-ups ----

	public Teacher teacher(String id) {
		for (Teacher t : teachers) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The registered (non-visitor) teacher with this mobile, or null. */
	public Teacher teacherByMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		for (Teacher t : teachers) {
			if (!t.visitor && mobile.equals(t.mobile)) {
				return t;
			}
		}
		return null;
	}

	/** The registered (non-visitor) teacher with this login id, or null. */
	public Teacher teacherByLoginId(String loginId) {
		if (loginId == null || loginId.isEmpty()) {
			return null;
		}
		for (Teacher t : teachers) {
			if (!t.visitor && loginId.equals(t.loginId)) {
				return t;
			}
		}
		return null;
	}

	/** The visitor account, or null when the data file has none. */
	public Teacher visitorAccount() {
		for (Teacher t : teachers) {
			if (t.visitor) {
				return t;
			}
		}
		return null;
	}

	public School school(String id) {
		for (School s : schools) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public Course course(String id) {
		for (Course c : courses) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Clazz clazz(String id) {
		for (Clazz c : classes) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Student student(String id) {
		for (Student s : students) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	public Guardian guardian(String id) {
		for (Guardian g : guardians) {
			if (g.id.equals(id)) {
				return g;
			}
		}
		return null;
	}

	public Notice notice(String id) {
		for (Notice n : notices) {
			if (n.id.equals(id)) {
				return n;
			}
		}
		return null;
	}

	public Homework homework(String id) {
		for (Homework h : homework) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		return null;
	}

	public Vote vote(String id) {
		for (Vote v : votes) {
			if (v.id.equals(id)) {
				return v;
			}
		}
		return null;
	}

	public Exam exam(String id) {
		for (Exam e : exams) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}
}
