// Stand-in for the school's server: a test stand-in, not the real server. The score endpoints.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exams, courses and the score analyses, every figure computed from the seeded exams and scores
 * (ApiManager's getExamineList8Clazz, getExamineCatalogList, list8examine, list8examineCatalog,
 * achieveStudentSeq, achieveTrend, sequenceUpDown, achieveLevel, achieveScoreLevel,
 * partialSection, scoreSection).
 *
 * Rules shared by the analyses:
 * - A course id "0" means the total: the sum of a student's scores in the exam's courses, out of
 *   the sum of their full marks.
 * - Ranks are within one class, highest score first, with ties sharing a rank (scores 95, 90, 90,
 *   80 rank 1, 2, 2, 4). Only students of the class with a score for that course are ranked.
 * - "应考人数" (totalPersons of a statistic) is the number of students in the class; maxScore and
 *   minScore are over the scores present.
 * - The exam before another, for a class and course, is the latest earlier-dated exam of that
 *   class that has the course; a rank change is (rank before) - (rank now), so a rise is positive.
 * - Levels of a score out of a total: 特优 from 90%, 优秀 from 80%, 及格 from 60%, 不及格 below.
 * - Score bands are 10 * ceil(total / 120) wide, from 0 up to the total (the total itself falls in
 *   the last band).
 * - Pages: currPage from 1, pageSize rows; pageInfo.totalPage = ceil(rows / pageSize).
 * A teacher sees a class's figures only when the teacher teaches in it (or created it).
 */
public class ScoreApi extends Area {

	/** Course id of the total score. */
	public static final String TOTAL = "0";

	/** Level names, best first, and the share of the total each one starts at. */
	static final String[] LEVEL_NAMES = { "特优", "优秀", "及格", "不及格" };
	static final double[] LEVEL_FROM = { 0.9, 0.8, 0.6, 0 };

	public ScoreApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("tcr/examine/list8clazz.json", this::examList8Clazz);
		router.add("examine/catalogs8clazz.json", this::catalogs8Clazz);
		router.add("tcr/course/list8examine.json", this::list8examine);
		router.add("tcr/course/list8ExamineCatalog.json", this::list8examineCatalog);
		router.add("tcr/achieve/studentSeq.json", this::studentSeq);
		router.add("tcr/analyze/achieveTrend.json", this::achieveTrend);
		router.add("tcr/analyze/sequenceUpDown.json", this::sequenceUpDown);
		router.add("tcr/analyze/achieveLevel.json", this::achieveLevel);
		router.add("tcr/achieve/scoreLevel.json", this::scoreLevel);
		router.add("tcr/analyze/partialSection.json", this::partialSection);
		router.add("tcr/analyze/scoreSection.json", this::scoreSection);
	}

	// ---- endpoints ----

	/** Pairs: teacherId, sessionId, clazzId. Answer info: [{id, name}], the class's exams, newest first. */
	private Reply examList8Clazz(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Data.Clazz c = memberClass(t, req.param("clazzId"));
		List<Data.Exam> exams = examsOf(c.id);
		exams.sort(Comparator.comparing((Data.Exam e) -> e.date).thenComparing(e -> e.id).reversed());
		JSONArray info = new JSONArray();
		for (Data.Exam e : exams) {
			JSONObject o = new JSONObject(true);
			o.put("id", e.id);
			o.put("name", e.name);
			info.add(o);
		}
		return Reply.ok(info);
	}

	/** Pairs: clazzId (no session). Answer info: [{key, val}], the catalogues the class has exams in. */
	private Reply catalogs8Clazz(Request req) {
		Data.Clazz c = clazz(req.param("clazzId"));
		List<Data.Exam> exams = examsOf(c.id);
		JSONArray info = new JSONArray();
		for (Data.ExamineCatalog cat : data.examineCatalogs) {
			boolean has = false;
			for (Data.Exam e : exams) {
				has |= cat.id.equals(e.catalogId);
			}
			if (has) {
				JSONObject o = new JSONObject(true);
				o.put("key", cat.id);
				o.put("val", cat.name);
				info.add(o);
			}
		}
		return Reply.ok(info);
	}

	/** value JSON: examineId. Answer info: [{id, courseName}], the exam's courses. */
	private Reply list8examine(Request req) {
		teacher(req, "teacherId", true);
		Data.Exam e = exam(req.value().getString("examineId"));
		List<String> ids = new ArrayList<>();
		for (Data.ExamCourse ec : e.courses) {
			ids.add(ec.courseId);
		}
		return Reply.ok(courseList(ids));
	}

	/** value JSON: catalogId, clazzId. Answer info: [{id, courseName}], the courses of the catalogue's exams of the class. */
	private Reply list8examineCatalog(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("clazzId"));
		String catalogId = required(value.getString("catalogId"), "请选择考试类别");
		List<String> ids = new ArrayList<>();
		for (Data.Exam e : examsOf(c.id)) {
			if (catalogId.equals(e.catalogId)) {
				for (Data.ExamCourse ec : e.courses) {
					ids.add(ec.courseId);
				}
			}
		}
		return Reply.ok(courseList(ids));
	}

	/**
	 * Pairs: currPage, pageSize, orderBy ({"seq":"asc|desc","wave":"asc|desc"}, the first key
	 * sorts first), value JSON: courseId ("0" = total), examineId, clazzId. Answer: info
	 * {statistic {totalPersons, maxScore, minScore}, studentSeq [{studentName, score, sequence,
	 * seqFloat}]} and pageInfo {totalPage}. seqFloat is the rank change since the exam before
	 * ("0" when there is none).
	 */
	private Reply studentSeq(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("clazzId"));
		Data.Exam e = classExam(c, value.getString("examineId"));
		String courseId = course(e, value.getString("courseId"));
		List<Ranked> ranked = rank(e, c.id, courseId);
		Map<String, Integer> before = previousRanks(e, c.id, courseId);

		List<JSONObject> rows = new ArrayList<>();
		for (Ranked r : ranked) {
			JSONObject o = new JSONObject(true);
			o.put("studentName", r.student.name);
			o.put("score", fmt(r.score));
			o.put("sequence", String.valueOf(r.rank));
			Integer b = before.get(r.student.id);
			o.put("seqFloat", String.valueOf(b == null ? 0 : b - r.rank));
			o.put("_no", r.student.studentNo);
			rows.add(o);
		}
		rows.sort(order(req.param("orderBy")));
		for (JSONObject o : rows) {
			o.remove("_no");
		}

		JSONObject info = new JSONObject(true);
		info.put("statistic", statistic(c, ranked));
		int[] page = page(req, rows.size());
		info.put("studentSeq", new JSONArray(new ArrayList<Object>(rows.subList(page[0], page[1]))));
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(page[2]));
		return Reply.okWith(fields);
	}

	/**
	 * Pairs: currPage, pageSize; value JSON: studentId, catalogId, courseId. Answer info
	 * {statistic {maxScore, minScore}, analyzeList [{date, sequence}]}: the student's rank in
	 * class in each exam of the catalogue that the student sat in that course, oldest first; the
	 * statistic is the student's best and worst score in the exams of the page.
	 */
	private Reply achieveTrend(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Student s = student(value.getString("studentId"));
		Data.Clazz c = memberClass(t, s.classId);
		String catalogId = required(value.getString("catalogId"), "请选择考试类别");
		String courseId = required(value.getString("courseId"), "请选择科目");

		List<Data.Exam> exams = new ArrayList<>();
		for (Data.Exam e : examsOf(c.id)) {
			if (catalogId.equals(e.catalogId) && hasCourse(e, courseId) && score(e, s.id, courseId) != null) {
				exams.add(e);
			}
		}
		exams.sort(Comparator.comparing((Data.Exam e) -> e.date).thenComparing(e -> e.id));
		int[] page = page(req, exams.size());

		JSONArray list = new JSONArray();
		Double max = null;
		Double min = null;
		for (Data.Exam e : exams.subList(page[0], page[1])) {
			int rank = 0;
			for (Ranked r : rank(e, c.id, courseId)) {
				if (r.student.id.equals(s.id)) {
					rank = r.rank;
				}
			}
			double sc = score(e, s.id, courseId);
			max = max == null ? sc : Math.max(max, sc);
			min = min == null ? sc : Math.min(min, sc);
			JSONObject o = new JSONObject(true);
			o.put("date", e.date);
			o.put("sequence", String.valueOf(rank));
			list.add(o);
		}
		JSONObject statistic = new JSONObject(true);
		statistic.put("maxScore", max == null ? "" : fmt(max));
		statistic.put("minScore", min == null ? "" : fmt(min));
		JSONObject info = new JSONObject(true);
		info.put("statistic", statistic);
		info.put("analyzeList", list);
		return Reply.ok(info);
	}

	/**
	 * Pairs: currPage, pageSize; value JSON: examineId, courseId, clazzId. Answer info {statistic
	 * {totalPersons, maxScore, minScore}, analyzeList [{studentName, seqChange}]}: each student
	 * ranked in both this exam and the exam before, the largest changes first (then by rank now);
	 * empty when the class has no exam before this one in the course.
	 */
	private Reply sequenceUpDown(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("clazzId"));
		Data.Exam e = classExam(c, value.getString("examineId"));
		String courseId = course(e, value.getString("courseId"));
		List<Ranked> ranked = rank(e, c.id, courseId);
		Map<String, Integer> before = previousRanks(e, c.id, courseId);

		List<Object[]> changes = new ArrayList<>();
		for (Ranked r : ranked) {
			Integer b = before.get(r.student.id);
			if (b != null) {
				changes.add(new Object[] { r, b - r.rank });
			}
		}
		changes.sort(Comparator.comparingInt((Object[] x) -> -Math.abs((Integer) x[1]))
				.thenComparingInt(x -> ((Ranked) x[0]).rank)
				.thenComparing(x -> String.valueOf(((Ranked) x[0]).student.studentNo)));
		int[] page = page(req, changes.size());
		JSONArray list = new JSONArray();
		for (Object[] x : changes.subList(page[0], page[1])) {
			JSONObject o = new JSONObject(true);
			o.put("studentName", ((Ranked) x[0]).student.name);
			o.put("seqChange", String.valueOf(x[1]));
			list.add(o);
		}
		JSONObject info = new JSONObject(true);
		info.put("statistic", statistic(c, ranked));
		info.put("analyzeList", list);
		return Reply.ok(info);
	}

	/**
	 * value JSON: courseId, examineId, clazzId. Answer info {statistic {totalScore, totalPersons,
	 * maxScore, minScore}, analyzeList [{totalPersons, persons}] x 4}: the number of students at
	 * each level (特优, 优秀, 及格, 不及格, in that order) out of totalScore, the course's full
	 * marks; each entry's totalPersons is the number of students with a score.
	 */
	private Reply achieveLevel(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("clazzId"));
		Data.Exam e = classExam(c, value.getString("examineId"));
		String courseId = course(e, value.getString("courseId"));
		double full = fullMarks(e, courseId);
		List<Ranked> ranked = rank(e, c.id, courseId);

		int[] counts = new int[LEVEL_NAMES.length];
		for (Ranked r : ranked) {
			counts[level(r.score, full)]++;
		}
		JSONObject statistic = statistic(c, ranked);
		JSONObject withTotal = new JSONObject(true);
		withTotal.put("totalScore", fmt(full));
		withTotal.putAll(statistic);
		JSONArray list = new JSONArray();
		for (int count : counts) {
			JSONObject o = new JSONObject(true);
			o.put("totalPersons", String.valueOf(ranked.size()));
			o.put("persons", String.valueOf(count));
			list.add(o);
		}
		JSONObject info = new JSONObject(true);
		info.put("statistic", withTotal);
		info.put("analyzeList", list);
		return Reply.ok(info);
	}

	/**
	 * Pairs: clazzId, totalScore (no session). Answer info [{gradeName}]: the four levels with the
	 * scores each one covers out of totalScore, e.g. for 120 "特优(≥108)", "优秀(≥96且<108)",
	 * "及格(≥72且<96)", "不及格(<72)".
	 */
	private Reply scoreLevel(Request req) {
		clazz(req.param("clazzId"));
		String text = required(req.param("totalScore"), "缺少总分");
		double total;
		try {
			total = Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			throw ApiException.refused("总分格式不正确");
		}
		if (!(total > 0)) {
			throw ApiException.refused("总分格式不正确");
		}
		JSONArray info = new JSONArray();
		for (int i = 0; i < LEVEL_NAMES.length; i++) {
			String from = fmt(round2(total * LEVEL_FROM[i]));
			String range;
			if (i == 0) {
				range = "≥" + from;
			} else if (i == LEVEL_NAMES.length - 1) {
				range = "<" + fmt(round2(total * LEVEL_FROM[i - 1]));
			} else {
				range = "≥" + from + "且<" + fmt(round2(total * LEVEL_FROM[i - 1]));
			}
			JSONObject o = new JSONObject(true);
			o.put("gradeName", LEVEL_NAMES[i] + "(" + range + ")");
			info.add(o);
		}
		return Reply.ok(info);
	}

	/**
	 * Pairs: currPage, pageSize; value JSON: examineId. Answer: info [{studentName, sequence,
	 * outstanding {courseName, courseSeq}, fighting {courseName, courseSeq}}] and pageInfo
	 * {totalPage}. It covers the students of the teacher's default class (as the homework list,
	 * Area.defaultOrFirstClass), when that class sat the exam: sequence is
	 * the rank of the total in class, outstanding the course with the best rank in class (the
	 * first in course order on a tie) and fighting the one with the worst (the last on a tie). The
	 * most uneven students (largest gap between the two ranks) come first, then by total rank.
	 * Students with fewer than two course scores are left out.
	 */
	private Reply partialSection(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Data.Exam e = exam(req.value().getString("examineId"));
		Data.Clazz def = defaultOrFirstClass(t);
		List<Object[]> rows = new ArrayList<>();
		for (String classId : e.classIds) {
			Data.Clazz c = data.clazz(classId);
			if (c == null || c != def) {
				continue;
			}
			Map<String, Map<String, Integer>> courseRanks = new LinkedHashMap<>();
			for (Data.ExamCourse ec : e.courses) {
				Map<String, Integer> m = new LinkedHashMap<>();
				for (Ranked r : rank(e, c.id, ec.courseId)) {
					m.put(r.student.id, r.rank);
				}
				courseRanks.put(ec.courseId, m);
			}
			for (Ranked r : rank(e, c.id, TOTAL)) {
				String best = null;
				String worst = null;
				int bestSeq = 0;
				int worstSeq = 0;
				int n = 0;
				for (Map.Entry<String, Map<String, Integer>> en : courseRanks.entrySet()) {
					Integer seq = en.getValue().get(r.student.id);
					if (seq == null) {
						continue;
					}
					n++;
					if (best == null || seq < bestSeq) {
						best = en.getKey();
						bestSeq = seq;
					}
					if (worst == null || seq >= worstSeq) {
						worst = en.getKey();
						worstSeq = seq;
					}
				}
				if (n < 2) {
					continue;
				}
				JSONObject o = new JSONObject(true);
				o.put("studentName", r.student.name);
				o.put("sequence", String.valueOf(r.rank));
				o.put("outstanding", courseSeq(best, bestSeq));
				o.put("fighting", courseSeq(worst, worstSeq));
				rows.add(new Object[] { o, worstSeq - bestSeq, r.rank, r.student.studentNo });
			}
		}
		rows.sort(Comparator.comparingInt((Object[] x) -> -(Integer) x[1])
				.thenComparingInt(x -> (Integer) x[2])
				.thenComparing(x -> String.valueOf(x[3])));
		int[] page = page(req, rows.size());
		JSONArray info = new JSONArray();
		for (Object[] x : rows.subList(page[0], page[1])) {
			info.add(x[0]);
		}
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(page[2]));
		return Reply.okWith(fields);
	}

	/**
	 * value JSON: courseId, examineId, clazzId. Answer info {statistic {totalPersons, maxScore,
	 * minScore}, analyzeList [{startScore, endScore, persons}]}: the number of the class's students
	 * whose score falls in each band, lowest band first.
	 */
	private Reply scoreSection(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject value = req.value();
		Data.Clazz c = memberClass(t, value.getString("clazzId"));
		Data.Exam e = classExam(c, value.getString("examineId"));
		String courseId = course(e, value.getString("courseId"));
		double full = fullMarks(e, courseId);
		List<Ranked> ranked = rank(e, c.id, courseId);

		double width = 10 * Math.ceil(full / 120);
		int bands = (int) Math.ceil(full / width);
		int[] counts = new int[bands];
		for (Ranked r : ranked) {
			int i = (int) Math.floor(r.score / width);
			counts[Math.max(0, Math.min(bands - 1, i))]++;
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < bands; i++) {
			JSONObject o = new JSONObject(true);
			o.put("startScore", fmt(i * width));
			o.put("endScore", fmt(Math.min(full, (i + 1) * width)));
			o.put("persons", String.valueOf(counts[i]));
			list.add(o);
		}
		JSONObject info = new JSONObject(true);
		info.put("statistic", statistic(c, ranked));
		info.put("analyzeList", list);
		return Reply.ok(info);
	}

	// ---- look-ups and refusals (besides Area's clazz, memberClass and student) ----

	private Data.Exam exam(String id) {
		Data.Exam e = data.exam(required(id, "请选择考试"));
		if (e == null) {
			throw ApiException.refused("考试不存在");
		}
		return e;
	}

	/** The exam, which the class must have sat. */
	private Data.Exam classExam(Data.Clazz c, String id) {
		Data.Exam e = exam(id);
		if (!e.classIds.contains(c.id)) {
			throw ApiException.refused("该班级没有参加此考试");
		}
		return e;
	}

	/** The course id, which must be one of the exam's courses or "0" (the total). */
	private String course(Data.Exam e, String courseId) {
		String id = required(courseId, "请选择科目");
		if (!hasCourse(e, id)) {
			throw ApiException.refused("该考试没有此科目");
		}
		return id;
	}

	/** The exams a class sat, in data order. */
	private List<Data.Exam> examsOf(String classId) {
		List<Data.Exam> list = new ArrayList<>();
		for (Data.Exam e : data.exams) {
			if (e.classIds.contains(classId)) {
				list.add(e);
			}
		}
		return list;
	}

	static boolean hasCourse(Data.Exam e, String courseId) {
		if (TOTAL.equals(courseId)) {
			return !e.courses.isEmpty();
		}
		for (Data.ExamCourse ec : e.courses) {
			if (ec.courseId.equals(courseId)) {
				return true;
			}
		}
		return false;
	}

	static double fullMarks(Data.Exam e, String courseId) {
		double sum = 0;
		for (Data.ExamCourse ec : e.courses) {
			if (TOTAL.equals(courseId) || ec.courseId.equals(courseId)) {
				sum += ec.fullMarks;
			}
		}
		return sum;
	}

	/** [{id, courseName}] for the course ids, each once, in the order of the course list. */
	private JSONArray courseList(List<String> ids) {
		JSONArray info = new JSONArray();
		for (Data.Course course : data.courses) {
			if (ids.contains(course.id)) {
				JSONObject o = new JSONObject(true);
				o.put("id", course.id);
				o.put("courseName", course.name);
				info.add(o);
			}
		}
		return info;
	}

	// ---- scores and ranks ----

	/** A ranked student. */
	static class Ranked {
		final Data.Student student;
		final double score;
		int rank;

		Ranked(Data.Student student, double score) {
			this.student = student;
			this.score = score;
		}
	}

	/** A student's score in an exam's course ("0": the sum over the exam's courses), or null. */
	Double score(Data.Exam e, String studentId, String courseId) {
		for (Data.ScoreRow row : data.scores) {
			if (row.examId.equals(e.id) && row.studentId.equals(studentId)) {
				if (!TOTAL.equals(courseId)) {
					return row.scores.get(courseId);
				}
				Double sum = null;
				for (Data.ExamCourse ec : e.courses) {
					Double v = row.scores.get(ec.courseId);
					if (v != null) {
						sum = (sum == null ? 0 : sum) + v;
					}
				}
				return sum;
			}
		}
		return null;
	}

	/** The class's students with a score, highest first, ranked with ties sharing a rank. */
	List<Ranked> rank(Data.Exam e, String classId, String courseId) {
		List<Ranked> list = new ArrayList<>();
		for (Data.Student s : data.students) {
			if (classId.equals(s.classId)) {
				Double v = score(e, s.id, courseId);
				if (v != null) {
					list.add(new Ranked(s, v));
				}
			}
		}
		list.sort(Comparator.comparingDouble((Ranked r) -> -r.score)
				.thenComparing(r -> String.valueOf(r.student.studentNo)));
		for (int i = 0; i < list.size(); i++) {
			Ranked r = list.get(i);
			r.rank = i > 0 && list.get(i - 1).score == r.score ? list.get(i - 1).rank : i + 1;
		}
		return list;
	}

	/** studentId -> rank in the class's exam before e in the course; empty when there is none. */
	private Map<String, Integer> previousRanks(Data.Exam e, String classId, String courseId) {
		Data.Exam prev = null;
		for (Data.Exam x : examsOf(classId)) {
			if (x != e && hasCourse(x, courseId) && x.date.compareTo(e.date) < 0
					&& (prev == null || x.date.compareTo(prev.date) > 0)) {
				prev = x;
			}
		}
		Map<String, Integer> ranks = new LinkedHashMap<>();
		if (prev != null) {
			for (Ranked r : rank(prev, classId, courseId)) {
				ranks.put(r.student.id, r.rank);
			}
		}
		return ranks;
	}

	/** Level index (0 特优 .. 3 不及格) of a score out of full. */
	static int level(double score, double full) {
		for (int i = 0; i < LEVEL_FROM.length; i++) {
			if (score >= full * LEVEL_FROM[i] - 1e-9) {
				return i;
			}
		}
		return LEVEL_FROM.length - 1;
	}

	/** {totalPersons, maxScore, minScore}: the class size and the extremes of the scores present. */
	private JSONObject statistic(Data.Clazz c, List<Ranked> ranked) {
		int size = 0;
		for (Data.Student s : data.students) {
			if (c.id.equals(s.classId)) {
				size++;
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("totalPersons", String.valueOf(size));
		o.put("maxScore", ranked.isEmpty() ? "" : fmt(ranked.get(0).score));
		o.put("minScore", ranked.isEmpty() ? "" : fmt(ranked.get(ranked.size() - 1).score));
		return o;
	}

	private JSONObject courseSeq(String courseId, int seq) {
		Data.Course course = data.course(courseId);
		JSONObject o = new JSONObject(true);
		o.put("courseName", course == null ? courseId : course.name);
		o.put("courseSeq", String.valueOf(seq));
		return o;
	}

	/** The sort of studentSeq's rows from orderBy: its keys in order, "seq" (rank) and "wave" (seqFloat). */
	private static Comparator<JSONObject> order(String orderBy) {
		JSONObject rules = null;
		if (orderBy != null && !orderBy.trim().isEmpty()) {
			try {
				rules = JSON.parseObject(orderBy, Feature.OrderedField);
			} catch (RuntimeException ex) {
				throw ApiException.refused("排序参数格式不正确");
			}
		}
		Comparator<JSONObject> cmp = (a, b) -> 0;
		if (rules != null) {
			for (String key : rules.keySet()) {
				String field;
				if (key.equals("seq")) {
					field = "sequence";
				} else if (key.equals("wave")) {
					field = "seqFloat";
				} else {
					continue;
				}
				Comparator<JSONObject> one = Comparator.comparingInt(o -> Integer.parseInt(o.getString(field)));
				if ("desc".equalsIgnoreCase(rules.getString(key))) {
					one = one.reversed();
				}
				cmp = cmp.thenComparing(one);
			}
		}
		return cmp.thenComparingInt((JSONObject o) -> Integer.parseInt(o.getString("sequence")))
				.thenComparing(o -> String.valueOf(o.getString("_no")));
	}

	// ---- pages and numbers ----

	/** {from, to, totalPage} of the page asked for by currPage and pageSize (defaults 1 and 15). */
	private static int[] page(Request req, int rows) {
		int curr = number(req.param("currPage"), 1);
		int size = number(req.param("pageSize"), 15);
		if (curr < 1 || size < 1) {
			throw ApiException.refused("分页参数不正确");
		}
		int totalPage = (rows + size - 1) / size;
		long from = Math.min((long) (curr - 1) * size, rows);
		long to = Math.min(from + size, rows);
		return new int[] { (int) from, (int) to, totalPage };
	}

	private static int number(String text, int dflt) {
		if (text == null || text.trim().isEmpty()) {
			return dflt;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException ex) {
			throw ApiException.refused("分页参数不正确");
		}
	}

	private static JSONObject pageInfo(int totalPage) {
		JSONObject o = new JSONObject(true);
		o.put("totalPage", totalPage);
		return o;
	}

	private static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** A score as the app shows it: "101", "99.5". */
	static String fmt(double d) {
		if (d == Math.rint(d)) {
			return String.valueOf((long) d);
		}
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
}
