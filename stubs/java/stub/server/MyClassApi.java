// Stand-in for the school's server: a test stand-in, not the real server. Classes, students and the timetable.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A teacher's classes and default class, schools and duties, creating, finding and joining a
 * class, class options, students with their guardians, and the weekly timetable (ApiManager's
 * myClassList, getClazzList, setDefaultClazz, getClazzOptions, updateClazzOptions,
 * list8SchoolCatalog, schoolList, classList, classCreate, joinClass, getClassDetail,
 * existsClass, getStudentList8Clazz, addStudent, saveStudent, getStudentDetail,
 * studentNextStudentNO, getCourseList, addRemark).
 *
 * Stages: the app sends a school stage as "0" 小学, "1" 初中, "2" 高中 (its list position); the
 * data file names them. A teacher's classes are those the teacher created or teaches in; the
 * default class is Data.defaultClasses[teacherId] while the teacher is still in that class, and a
 * teacher without one gets the first class created or joined. Guardian types as the app numbers
 * them: 1 父亲, 2 母亲, 3 爷爷, 4 奶奶, 5 外公, 6 外婆, 7 any other relation.
 */
public class MyClassApi extends Area {

	private static final String[] STAGES = { "小学", "初中", "高中" };
	private static final String[] RELATIONS = { "父亲", "母亲", "爷爷", "奶奶", "外公", "外婆", "亲友" };
	private static final String[] RELATION_ALIASES = { "爸爸", "妈妈" };

	public MyClassApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("class/myClassList.json", this::myClassList);
		router.add("teacher/clazzList.json", this::clazzList);
		router.add("teacher/setDefaultClazz.json", this::setDefaultClazz);
		router.add("class/options.json", this::options);
		router.add("class/update.json", this::update);
		router.add("tcr/course/list8SchoolCatalog.json", this::list8SchoolCatalog);
		router.add("school/list.json", this::schoolList);
		router.add("class/find8School.json", this::find8School);
		router.add("class/existsClass.json", this::existsClass);
		router.add("class/create.json", this::create);
		router.add("class/join.json", this::join);
		router.add("class/find8Id.json", this::find8Id);
		router.add("class/find8Cipher.json", this::find8Cipher);
		router.add("tcr/student/list8Clazz.json", this::studentList8Clazz);
		router.add("tcr/student/insert.json", this::studentInsert);
		router.add("tcr/student/update.json", this::studentUpdate);
		router.add("tcr/student/detail.json", this::studentDetail);
		router.add("std/nextStudentNo.json", this::nextStudentNo);
		router.add("tcr/ScheduleCourse/list.json", this::courseList);
		router.add("tcr/ScheduleCourse/addRemark.json", this::addRemark);
	}

	// ---- my classes and the default class ----

	/**
	 * Pairs: teacherId, sessionId. Answer info: MyClassListInfoDTO: the default class's id, name
	 * and schoolName (null without one), createClass and joinClass (id, name, schoolName, cipher).
	 */
	private Reply myClassList(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject info = new JSONObject(true);
		Data.Clazz def = defaultClass(t);
		info.put("id", def == null ? null : def.id);
		info.put("name", def == null ? null : def.name);
		info.put("schoolName", def == null ? null : schoolName(def));
		JSONArray created = new JSONArray();
		JSONArray joined = new JSONArray();
		for (Data.Clazz c : classesOf(t)) {
			JSONObject item = new JSONObject(true);
			item.put("id", c.id);
			item.put("name", c.name);
			item.put("schoolName", schoolName(c));
			item.put("cipher", c.cipher);
			(t.id.equals(c.creatorId) ? created : joined).add(item);
		}
		info.put("createClass", created);
		info.put("joinClass", joined);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId. Answer info: the teacher's classes (ClazzList8ZtwDTO: id as a
	 * number, name, alias, schoolName, defaultClazz), the default first (the app takes the first
	 * row as its default class), then by id; exactly one is the default when the teacher has any.
	 */
	private Reply clazzList(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Data.Clazz def = defaultClass(t);
		List<Data.Clazz> classes = classesOf(t);
		if (classes.remove(def)) {
			classes.add(0, def);
		}
		JSONArray list = new JSONArray();
		for (Data.Clazz c : classes) {
			JSONObject item = new JSONObject(true);
			item.put("id", Long.parseLong(c.id));
			item.put("name", c.name);
			item.put("alias", c.name);
			item.put("schoolName", schoolName(c));
			item.put("defaultClazz", c == def);
			list.add(item);
		}
		return Reply.ok(list);
	}

	/** Pairs: teacherId, sessionId, classId (one of the teacher's classes). */
	private Reply setDefaultClazz(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		Data.Clazz c = memberClass(t, req.param("classId"));
		data.defaultClasses.put(t.id, c.id);
		return Reply.ok("设置成功", null);
	}

	// ---- class options ----

	/**
	 * Pairs: teacherId, sessionId, classId (one of the teacher's classes). Answer info:
	 * ClazzOptionsInfoDTO; question and answer only while joining needs the answer.
	 */
	private Reply options(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Data.Clazz c = memberClass(t, req.param("classId"));
		Data.School s = data.school(c.schoolId);
		JSONObject info = new JSONObject(true);
		info.put("name", c.name);
		info.put("cipher", c.cipher);
		boolean asks = asksQuestion(c);
		info.put("question", asks ? c.question : "");
		info.put("answer", asks ? c.answer : "");
		info.put("schoolName", s == null ? null : s.name);
		info.put("schoolYear", c.schoolYear);
		info.put("catalog", stageCode(c.catalog));
		info.put("city", s == null || s.region == null ? null : s.region.cityName);
		info.put("districtCounty", s == null || s.region == null ? null : s.region.districtName);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, classId, name, cipher (6 characters, not another class's),
	 * joinSwitch ("1": question and answer are needed), question, answer.
	 */
	private Reply update(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		Data.Clazz c = memberClass(t, req.param("classId"));
		String name = required(req.param("name"), "请输入班级名称");
		String cipher = required(req.param("cipher"), "请输入班级编码");
		if (cipher.length() != 6) {
			throw ApiException.refused("请输入6位班级编码");
		}
		Data.Clazz other = classByCipher(cipher);
		if (other != null && other != c) {
			throw ApiException.refused("班级编码已被使用");
		}
		boolean asks = "1".equals(req.param("joinSwitch"));
		String question = trim(req.param("question"));
		String answer = trim(req.param("answer"));
		if (asks) {
			required(question, "请输入问题");
			required(answer, "请输入答案");
		}
		c.name = name;
		c.cipher = cipher;
		c.joinSwitch = asks ? "1" : "0";
		c.question = asks ? question : null;
		c.answer = asks ? answer : null;
		return Reply.ok("保存成功", null);
	}

	// ---- schools, duties, finding a class ----

	/** Pairs: teacherId, sessionId, catalog (stage). Answer info: the courses (id, name). */
	private Reply list8SchoolCatalog(Request req) {
		teacher(req, "teacherId", true);
		stageName(req.param("catalog"));
		JSONArray list = new JSONArray();
		for (Data.Course course : data.courses) {
			JSONObject item = new JSONObject(true);
			item.put("id", course.id);
			item.put("name", course.name);
			list.add(item);
		}
		return Reply.ok(list);
	}

	/**
	 * Pairs: teacherId, sessionId, catalog (stage), districtCountyId. Answer info: the schools of
	 * that stage in that district (id, name).
	 */
	private Reply schoolList(Request req) {
		teacher(req, "teacherId", true);
		String stage = stageName(req.param("catalog"));
		String district = required(req.param("districtCountyId"), "请选择地区");
		JSONArray list = new JSONArray();
		for (Data.School s : data.schools) {
			if (stage.equals(stageName(s.catalog)) && s.region != null
					&& district.equals(String.valueOf(s.region.districtId))) {
				JSONObject item = new JSONObject(true);
				item.put("id", s.id);
				item.put("name", s.name);
				list.add(item);
			}
		}
		return Reply.ok(list);
	}

	/** Pairs: personId, sessionId, schoolId. Answer info: the school's classes (id, name), by id. */
	private Reply find8School(Request req) {
		teacher(req, "personId", true);
		Data.School s = school(req.param("schoolId"));
		JSONArray list = new JSONArray();
		for (Data.Clazz c : sorted(data.classes)) {
			if (s.id.equals(c.schoolId)) {
				JSONObject item = new JSONObject(true);
				item.put("id", c.id);
				item.put("name", c.name);
				list.add(item);
			}
		}
		return Reply.ok(list);
	}

	/**
	 * Pairs: schoolId, schoolYear, classNum, personId, sessionId. Answer info: true when the school
	 * has a class of that year and number ("05" and "5" are the same number).
	 */
	private Reply existsClass(Request req) {
		teacher(req, "personId", true);
		Data.School s = school(req.param("schoolId"));
		String year = required(req.param("schoolYear"), "请选择入学年份");
		String num = required(req.param("classNum"), "请选择班级");
		return Reply.ok(findClass(s.id, year, num) != null);
	}

	/** Pairs: personId, sessionId, classId. Answer info: MyClassDetailInfoDTO. */
	private Reply find8Id(Request req) {
		teacher(req, "personId", true);
		return Reply.ok(detail(clazz(req.param("classId"))));
	}

	/** Pairs: personId, sessionId, cipher (any case). Answer info: MyClassDetailInfoDTO. */
	private Reply find8Cipher(Request req) {
		teacher(req, "personId", true);
		String cipher = required(req.param("cipher"), "请输入班级编码");
		Data.Clazz c = classByCipher(cipher);
		if (c == null) {
			throw ApiException.refused("班级编码不存在");
		}
		return Reply.ok(detail(c));
	}

	// ---- creating and joining ----

	/**
	 * Pairs: teacherId, sessionId, catalog (stage), schoolId, schoolYear, classNum, name, ishead
	 * ("1": head teacher), courseId (the course taught when not head), joinSwitch ("1": joining
	 * needs the answer to question), question, answer. The class gets a new 6-digit cipher; it
	 * becomes the teacher's default class when the teacher has none.
	 */
	private Reply create(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		String stage = stageName(req.param("catalog"));
		Data.School s = school(req.param("schoolId"));
		String year = required(req.param("schoolYear"), "请选择入学年份");
		String num = required(req.param("classNum"), "请选择班级");
		String name = required(req.param("name"), "请输入班级名称");
		if (findClass(s.id, year, num) != null) {
			throw ApiException.refused("班级已存在");
		}
		Data.ClazzTeacher role = role(t, req.param("ishead"), req.param("courseId"));
		boolean asks = "1".equals(req.param("joinSwitch"));
		String question = trim(req.param("question"));
		String answer = trim(req.param("answer"));
		if (asks) {
			required(question, "请输入问题");
			required(answer, "请输入答案");
		}
		Data.Clazz c = new Data.Clazz();
		c.id = data.newId();
		c.name = name;
		c.catalog = stage;
		c.schoolId = s.id;
		c.schoolYear = year;
		c.classNum = num;
		c.cipher = String.format("%06d", Long.parseLong(c.id) % 1000000);
		c.joinSwitch = asks ? "1" : "0";
		c.question = asks ? question : null;
		c.answer = asks ? answer : null;
		c.creatorId = t.id;
		c.teachers.add(role);
		data.classes.add(c);
		if (defaultClass(t) == null) {
			data.defaultClasses.put(t.id, c.id);
		}
		JSONObject info = new JSONObject(true);
		info.put("id", c.id);
		info.put("cipher", c.cipher);
		return Reply.ok("创建成功", info);
	}

	/**
	 * Pairs: teacherId, sessionId, classId, courseId, ishead, answer (sent when the class asks its
	 * question). A class has one head teacher; a teacher joins with each role once. The class
	 * becomes the teacher's default class when the teacher has none.
	 */
	private Reply join(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		Data.Clazz c = clazz(req.param("classId"));
		Data.ClazzTeacher role = role(t, req.param("ishead"), req.param("courseId"));
		if (asksQuestion(c)) {
			String answer = required(req.param("answer"), "请输入答案");
			if (!answer.equalsIgnoreCase(trim(c.answer))) {
				throw ApiException.refused("答案不正确");
			}
		}
		for (Data.ClazzTeacher ct : c.teachers) {
			if (role.head && ct.head) {
				throw ApiException.refused(t.id.equals(ct.teacherId) ? "您已是该班级的班主任" : "该班级已有班主任");
			}
			if (!role.head && t.id.equals(ct.teacherId) && role.courseId.equals(ct.courseId)) {
				throw ApiException.refused("您已是该班级的" + data.course(role.courseId).name + "老师");
			}
		}
		c.teachers.add(role);
		if (defaultClass(t) == null) {
			data.defaultClasses.put(t.id, c.id);
		}
		return Reply.ok("加入成功", null);
	}

	// ---- students ----

	/**
	 * Pairs: teacherId, sessionId, classId. Answer info: the class's students (id, name,
	 * studentRollId), by student number.
	 */
	private Reply studentList8Clazz(Request req) {
		teacher(req, "teacherId", true);
		Data.Clazz c = clazz(req.param("classId"));
		List<Data.Student> students = new ArrayList<>();
		for (Data.Student s : data.students) {
			if (c.id.equals(s.classId)) {
				students.add(s);
			}
		}
		students.sort(Comparator.comparing((Data.Student s) -> s.studentNo == null ? "" : s.studentNo)
				.thenComparing(s -> Long.parseLong(s.id)));
		JSONArray list = new JSONArray();
		for (Data.Student s : students) {
			JSONObject item = new JSONObject(true);
			item.put("id", s.id);
			item.put("name", s.name);
			item.put("studentRollId", s.studentNo);
			list.add(item);
		}
		return Reply.ok(list);
	}

	/**
	 * value JSON: name, studentRollId, birthday, classId, sex ("1" male, "0" female), guarContact
	 * (operType 1 entries: type, mobile). The teacher must teach in the class; a student number is
	 * unique in its class.
	 */
	private Reply studentInsert(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("classId"));
		Data.Student s = new Data.Student();
		s.id = data.newId();
		s.classId = c.id;
		fillStudent(s, value);
		data.students.add(s);
		try {
			applyContacts(s, value.getJSONArray("guarContact"));
		} catch (ApiException e) {
			data.students.remove(s);
			throw e;
		}
		JSONObject info = new JSONObject(true);
		info.put("id", s.id);
		return Reply.ok("添加成功", info);
	}

	/**
	 * value JSON: id, name, studentRollId, birthday, classId, sex, guarContact (the changes:
	 * operType 1 add type and mobile, 2 change contact id to type and mobile, 3 delete contact id).
	 */
	private Reply studentUpdate(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject value = req.value();
		Data.Student s = student(value.getString("id"));
		memberClass(t, s.classId);
		String classId = trim(value.getString("classId"));
		if (classId != null && !classId.equals(s.classId)) {
			throw ApiException.refused("学生不在该班级");
		}
		Data.Student before = new Data.Student();
		before.name = s.name;
		before.studentNo = s.studentNo;
		before.birthday = s.birthday;
		before.sex = s.sex;
		fillStudent(s, value);
		try {
			applyContacts(s, value.getJSONArray("guarContact"));
		} catch (ApiException e) {
			s.name = before.name;
			s.studentNo = before.studentNo;
			s.birthday = before.birthday;
			s.sex = before.sex;
			throw e;
		}
		return Reply.ok("保存成功", null);
	}

	/**
	 * Pairs: teacherId, sessionId, studentId. Answer info: StudentDetailInfoDTO (name,
	 * studentRollId, sex, birthday, guarContact: id, type, mobile, whetherBind).
	 */
	private Reply studentDetail(Request req) {
		teacher(req, "teacherId", true);
		Data.Student s = student(req.param("studentId"));
		JSONObject info = new JSONObject(true);
		info.put("id", s.id);
		info.put("name", s.name);
		info.put("studentRollId", s.studentNo);
		info.put("sex", s.sex);
		info.put("birthday", s.birthday);
		JSONArray contacts = new JSONArray();
		for (Data.Guardian g : data.guardians) {
			if (s.id.equals(g.studentId)) {
				JSONObject item = new JSONObject(true);
				item.put("id", g.id);
				item.put("type", relationType(g.relation));
				item.put("mobile", g.mobile);
				item.put("whetherBind", data.boundGuardians.contains(g.id));
				contacts.add(item);
			}
		}
		info.put("guarContact", contacts);
		return Reply.ok(info);
	}

	/**
	 * Pairs: clazzId (no session). Answer info: the number after the highest student number of the
	 * class, or year + 2-digit class number + "01" for a class without students.
	 */
	private Reply nextStudentNo(Request req) {
		Data.Clazz c = clazz(req.param("clazzId"));
		long max = -1;
		for (Data.Student s : data.students) {
			if (c.id.equals(s.classId) && s.studentNo != null && s.studentNo.matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(s.studentNo));
			}
		}
		String next;
		if (max >= 0) {
			next = String.valueOf(max + 1);
		} else {
			next = trim(c.schoolYear) + String.format("%02d", number(c.classNum)) + "01";
		}
		return Reply.ok(next);
	}

	// ---- the timetable ----

	/**
	 * Pairs: teacherId, sessionId, classId, weekNum (weeks from the current one: 0 this week, -1
	 * the last). Answer info: CourseListInfo8ZtwDTO: startTime (that week's Monday,
	 * "yyyy-MM-dd 00:00:00"), max_morning, max_afternoon, max_night, list (id, date, period, seq,
	 * course, remark) with the dates of that week.
	 */
	private Reply courseList(Request req) {
		teacher(req, "teacherId", true);
		Data.Clazz c = clazz(req.param("classId"));
		int weekNum;
		try {
			weekNum = Integer.parseInt(required(req.param("weekNum"), "缺少参数weekNum"));
		} catch (NumberFormatException e) {
			throw ApiException.refused("参数weekNum格式不正确");
		}
		Calendar monday = Calendar.getInstance(Locale.CHINA);
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		int shift = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
		monday.add(Calendar.DATE, -shift + 7 * weekNum);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

		ClassTimetable table = timetable(c.id);
		JSONObject info = new JSONObject(true);
		info.put("startTime", day.format(monday.getTime()) + " 00:00:00");
		info.put("max_morning", table == null ? 0 : table.morning);
		info.put("max_afternoon", table == null ? 0 : table.afternoon);
		info.put("max_night", table == null ? 0 : table.night);
		JSONArray list = new JSONArray();
		if (table != null) {
			for (ClassTimetable.Lesson l : table.lessons) {
				Calendar date = (Calendar) monday.clone();
				date.add(Calendar.DATE, l.day - 1);
				Data.Course course = data.course(l.courseId);
				JSONObject item = new JSONObject(true);
				item.put("id", Long.parseLong(l.id));
				item.put("date", day.format(date.getTime()) + " 00:00:00");
				item.put("period", l.period);
				item.put("seq", l.seq);
				item.put("course", course == null ? "" : course.name);
				item.put("remark", l.remark == null ? "" : l.remark);
				list.add(item);
			}
		}
		info.put("list", list);
		return Reply.ok(info);
	}

	/** value JSON: id (a lesson of a class the teacher teaches in), remark. */
	private Reply addRemark(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject value = req.value();
		String id = required(value.getString("id"), "缺少参数id");
		String remark = required(value.getString("remark"), "请输入评语");
		for (ClassTimetable table : data.timetables) {
			for (ClassTimetable.Lesson l : table.lessons) {
				if (l.id.equals(id)) {
					memberClass(t, table.classId);
					l.remark = remark;
					return Reply.ok("添加成功", null);
				}
			}
		}
		throw ApiException.refused("课程不存在");
	}

	// ---- helpers ----

	/** The teacher's default class: the one set while still the teacher's, or null. */
	private Data.Clazz defaultClass(Data.Teacher t) {
		Data.Clazz c = data.clazz(data.defaultClasses.get(t.id));
		return c != null && isMember(t, c) ? c : null;
	}

	private static List<Data.Clazz> sorted(List<Data.Clazz> classes) {
		List<Data.Clazz> list = new ArrayList<>(classes);
		list.sort(Comparator.comparingLong(c -> Long.parseLong(c.id)));
		return list;
	}

	private Data.School school(String id) {
		Data.School s = data.school(required(id, "请选择学校"));
		if (s == null) {
			throw ApiException.refused("学校不存在");
		}
		return s;
	}

	private String schoolName(Data.Clazz c) {
		Data.School s = data.school(c.schoolId);
		return s == null ? null : s.name;
	}

	private Data.Clazz classByCipher(String cipher) {
		for (Data.Clazz c : data.classes) {
			if (c.cipher != null && c.cipher.equalsIgnoreCase(cipher.trim())) {
				return c;
			}
		}
		return null;
	}

	/** The school's class of that year and number, or null. */
	private Data.Clazz findClass(String schoolId, String year, String num) {
		for (Data.Clazz c : data.classes) {
			boolean sameNum = number(num) >= 0 ? number(num) == number(c.classNum) : num.equals(trim(c.classNum));
			if (schoolId.equals(c.schoolId) && year.equals(trim(c.schoolYear)) && sameNum) {
				return c;
			}
		}
		return null;
	}

	private static boolean asksQuestion(Data.Clazz c) {
		return "1".equals(c.joinSwitch) && c.question != null && !c.question.trim().isEmpty();
	}

	/** What the app shows of a class before joining it (MyClassDetailInfoDTO). */
	private JSONObject detail(Data.Clazz c) {
		Data.School s = data.school(c.schoolId);
		JSONObject info = new JSONObject(true);
		info.put("id", c.id);
		info.put("name", c.name);
		info.put("cipher", c.cipher);
		info.put("city", s == null || s.region == null ? null : s.region.cityName);
		info.put("districtCounty", s == null || s.region == null ? null : s.region.districtName);
		info.put("schoolName", s == null ? null : s.name);
		info.put("catalog", stageCode(c.catalog));
		info.put("question", asksQuestion(c) ? c.question : "");
		JSONArray teachers = new JSONArray();
		for (Data.ClazzTeacher ct : c.teachers) {
			Data.Teacher t = data.teacher(ct.teacherId);
			Data.Course course = ct.courseId == null ? null : data.course(ct.courseId);
			JSONObject item = new JSONObject(true);
			item.put("courseName", course != null ? course.name : (ct.head ? "班主任" : ""));
			item.put("name", t == null ? "" : t.name);
			item.put("whetherCreate", ct.teacherId.equals(c.creatorId));
			teachers.add(item);
		}
		info.put("teachers", teachers);
		return info;
	}

	/** The role a teacher takes: head teacher (ishead "1"), or the teacher of a course. */
	private Data.ClazzTeacher role(Data.Teacher t, String ishead, String courseId) {
		Data.ClazzTeacher role = new Data.ClazzTeacher();
		role.teacherId = t.id;
		role.head = "1".equals(ishead);
		if (!role.head) {
			String id = required(courseId, "请选择职务");
			if (data.course(id) == null) {
				throw ApiException.refused("请选择职务");
			}
			role.courseId = id;
		}
		return role;
	}

	/** A stage as the data file names it, from the app's "0"/"1"/"2" or a name. */
	private static String stageName(String stage) {
		String s = required(stage, "请选择阶段");
		for (int i = 0; i < STAGES.length; i++) {
			if (s.equals(String.valueOf(i)) || s.equals(STAGES[i])) {
				return STAGES[i];
			}
		}
		throw ApiException.refused("阶段不正确");
	}

	/** The app's code of a stage ("0", "1", "2"), or the value as it is when unknown. */
	private static String stageCode(String stage) {
		for (int i = 0; i < STAGES.length; i++) {
			if (STAGES[i].equals(stage) || String.valueOf(i).equals(stage)) {
				return String.valueOf(i);
			}
		}
		return stage;
	}

	private static int relationType(String relation) {
		for (int i = 0; i < RELATIONS.length; i++) {
			if (RELATIONS[i].equals(relation)) {
				return i + 1;
			}
		}
		for (int i = 0; i < RELATION_ALIASES.length; i++) {
			if (RELATION_ALIASES[i].equals(relation)) {
				return i + 1;
			}
		}
		return 7;
	}

	private static String relationName(int type) {
		return type >= 1 && type <= RELATIONS.length ? RELATIONS[type - 1] : RELATIONS[RELATIONS.length - 1];
	}

	/** Copies name, student number, birthday and sex from an insert or update. */
	private void fillStudent(Data.Student s, JSONObject value) {
		String name = required(value.getString("name"), "请输入姓名");
		String no = trim(value.getString("studentRollId"));
		if (no != null && !no.isEmpty()) {
			for (Data.Student other : data.students) {
				if (other != s && s.classId.equals(other.classId) && no.equals(other.studentNo)) {
					throw ApiException.refused("学号已存在");
				}
			}
		}
		s.name = name;
		s.studentNo = no;
		s.birthday = trim(value.getString("birthday"));
		s.sex = "0".equals(trim(value.getString("sex"))) ? 0 : 1;
	}

	/**
	 * Applies guardian changes: operType 1 add, 2 change, 3 delete (see studentUpdate). Every
	 * change is checked before any is made, so a refused request changes nothing.
	 */
	private void applyContacts(Data.Student s, JSONArray changes) {
		if (changes == null) {
			return;
		}
		for (boolean apply : new boolean[] { false, true }) {
			for (int i = 0; i < changes.size(); i++) {
				JSONObject change = changes.getJSONObject(i);
				int oper = change.getIntValue("operType");
				if (oper != 1 && oper != 2 && oper != 3) {
					throw ApiException.refused("亲属信息不正确");
				}
				Data.Guardian g = oper == 1 ? new Data.Guardian() : guardian(s, change.getString("id"));
				if (oper == 3) {
					if (data.boundGuardians.contains(g.id)) {
						throw ApiException.refused("已绑定的亲属不能删除");
					}
					if (apply) {
						data.guardians.remove(g);
					}
					continue;
				}
				String mobile = required(change.getString("mobile"), "请输入亲属联系电话");
				if (apply) {
					if (oper == 1) {
						g.id = data.newId();
						g.studentId = s.id;
						data.guardians.add(g);
					}
					g.relation = relationName(change.getIntValue("type"));
					g.name = s.name + g.relation;
					g.mobile = mobile;
				}
			}
		}
	}

	private Data.Guardian guardian(Data.Student s, String id) {
		for (Data.Guardian g : data.guardians) {
			if (g.id.equals(id) && s.id.equals(g.studentId)) {
				return g;
			}
		}
		throw ApiException.refused("亲属不存在");
	}

	private ClassTimetable timetable(String classId) {
		for (ClassTimetable table : data.timetables) {
			if (classId.equals(table.classId)) {
				return table;
			}
		}
		return null;
	}

	private static int number(String num) {
		try {
			return Integer.parseInt(num == null ? "" : num.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
