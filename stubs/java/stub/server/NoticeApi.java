// Stand-in for the school's server: a test stand-in, not the real server. The notice endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Notices: creating, saving and sending the five kinds (ApiManager's noticeSchoolCreate,
 * noticeScoreCreate, noticeAwardCreate and noticeCreate, all on tcr/notice/create.json told apart
 * by the type pair), the teacher's list, a draft's and a sent notice's details (with read receipts
 * and the guardians' discussions), a teacher's reply in a discussion, the award templates; what
 * the notice screens read besides: the exam list, a class's students (std/list.json), a student's
 * guardians, one student's and one class's results in an exam; the pictures and voice notes the
 * screens upload and load again, and the award picture.
 *
 * Files: an upload is kept in the FileStore; its guid is the FileStore id (the number in
 * BASE/files/<id>/<name>), and dynamic/img/getSizedImg/NoticeImg.do serves a file by guid. The
 * voice upload (img/voice/upload.json) and the other downloads the notice screens build
 * (img/getImg/Voice.do, dynamic/img/getSizedImg/HomeworkImg.do) are HomeworkApi's, whose screens
 * build them too.
 *
 * Every created, saved or sent notice has a Dynamic item with the same id (see syncDynamic).
 */
public class NoticeApi extends Area {

	/** The award picture, as the detail screens ask for it: BASE + imgURL + id + "&width=...". */
	static final String AWARD_IMG_PATH = "notice/awardImg.do";

	public NoticeApi(SchoolServer server) {
		super(server);
		for (Notice n : data.notices) {
			seedFiles(n);
			syncDynamic(n);
		}
	}

	@Override
	public void register(Router router) {
		router.add("tcr/notice/create.json", this::create);
		router.add("tcr/notice/list.json", this::list);
		router.add("tcr/notice/saveDetail.json", this::saveDetail);
		router.add("tcr/notice/sendDetail.json", this::sendDetail);
		router.add("tcr/notice/newDiscussContent.json", this::newDiscussContent);
		router.add("tcr/notice/tmpltContext.json", this::tmpltContext);
		router.add("tcr/examine/list.json", this::examineList);
		router.add("std/list.json", this::studentList);
		router.add("std/guardians.json", this::guardians);
		router.add("tcr/achieve/studentDetail.json", this::achieveStudentDetail);
		router.add("tcr/achieve/clazz/detail.json", this::achieveClazzDetail);
		router.add("img/upload/NoticeImg.json", this::uploadPicture);
		router.add(AWARD_IMG_PATH, this::awardImage);
		// Pairs: guid (and width, os, ...): the kept file's bytes.
		router.add("dynamic/img/getSizedImg/NoticeImg.do", req -> server.files().serveByGuid(req, "guid"));
	}

	// ---- notices ----

	/**
	 * Pairs: teacherId, sessionId, type ("1" school, "2" score, "3" praise letter, "4" award,
	 * "5" commission card), value JSON: name, text, status ("0" save, "1" send, "3" send at
	 * validDate), pushTop, whetherReceipt, whetherImg, whetherSMS, whetherDiscuss, id (a draft to
	 * save again or send), examine_id, student_id, imgTmpltId, imgs (guids), voiceURL (guid),
	 * validDate; recipients either as clazzId + whetherAll + stuList (the new-notice screens) or,
	 * without clazzId (noticeCreate), the draft's own or the teacher's default class, narrowed to
	 * student_id when sendType is "1". Not for visitors. Answer info: {id}.
	 */
	private Reply create(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		int type = noticeType(req.param("type"));
		JSONObject v = req.value();
		String status = v.getString("status");
		if (!"0".equals(status) && !"1".equals(status) && !"3".equals(status)) {
			throw ApiException.refused("发送状态不正确");
		}
		Notice existing = null;
		String id = v.getString("id");
		if (!isEmpty(id)) {
			existing = notice(id);
			if (existing == null || !existing.teacherId.equals(t.id)) {
				throw ApiException.refused("通知不存在");
			}
			if (!existing.isDraft()) {
				throw ApiException.refused("该通知已发送，不能再修改");
			}
			if (existing.type != type) {
				throw ApiException.refused("通知类型不一致");
			}
		}
		Notice n = new Notice();
		n.type = type;
		n.status = status;
		n.teacherId = t.id;
		n.name = nonNull(v.getString("name")).trim();
		n.text = nonNull(v.getString("text")).trim();
		n.pushTop = v.getBooleanValue("pushTop");
		n.whetherReceipt = v.getBooleanValue("whetherReceipt");
		n.whetherImg = v.getBooleanValue("whetherImg");
		n.whetherSMS = v.getBooleanValue("whetherSMS");
		n.whetherDiscuss = v.containsKey("whetherDiscuss")
				? v.getBooleanValue("whetherDiscuss") : existing != null && existing.whetherDiscuss;
		n.imgTmpltId = v.containsKey("imgTmpltId") ? v.getString("imgTmpltId")
				: existing == null ? null : existing.imgTmpltId;

		recipients(t, n, v, existing);

		// Pictures and voice: guids of uploaded files.
		JSONArray imgs = v.getJSONArray("imgs");
		if (imgs != null) {
			for (int i = 0; i < imgs.size(); i++) {
				String guid = imgs.getString(i);
				if (isEmpty(guid)) {
					continue;
				}
				if (server.files().byGuid(guid) == null) {
					throw ApiException.refused("图片不存在，请重新上传");
				}
				n.imgs.add(guid);
			}
		} else if (existing != null) {
			n.imgs.addAll(existing.imgs);
		}
		String voice = v.getString("voiceURL");
		if (!isEmpty(voice)) {
			if (server.files().byGuid(voice) == null) {
				throw ApiException.refused("语音不存在，请重新录制");
			}
			n.voiceURL = voice;
		} else if (existing != null && !v.containsKey("imgs")) {
			n.voiceURL = existing.voiceURL;
		}

		// The exam of a score notice (noticeCreate passes on whatever an earlier kind left).
		String examineId = type == 2 ? v.getString("examine_id") : null;
		if (!isEmpty(examineId) && data.exam(examineId) != null) {
			n.examineId = examineId;
		} else if (existing != null) {
			n.examineId = existing.examineId;
		}
		if (type == 2 && !n.isDraft() && n.examineId == null) {
			throw ApiException.refused("请选择考试");
		}
		if (type == 2 && n.examineId != null) {
			Data.Exam exam = data.exam(n.examineId);
			if (!exam.classIds.contains(n.clazzId)) {
				throw ApiException.refused("该班级没有参加这次考试");
			}
		}

		// The student an award is for.
		String studentId = type >= 3 ? v.getString("student_id") : null;
		if (!isEmpty(studentId) && !"null".equals(studentId)) {
			Data.Student s = data.student(studentId);
			if (s == null) {
				throw ApiException.refused("学生不存在");
			}
			n.studentId = s.id;
		} else if (existing != null) {
			n.studentId = existing.studentId;
		}
		if (type >= 3 && !n.isDraft() && n.studentId == null) {
			throw ApiException.refused("请选择受奖人");
		}

		if (n.text.isEmpty() && n.imgs.isEmpty() && n.voiceURL == null && type != 2) {
			throw ApiException.refused("请填写内容");
		}

		// Times.
		n.createTime = existing != null ? existing.createTime : now();
		if ("3".equals(status)) {
			n.validDate = sendTime(v.getString("validDate"));
			n.sentTime = n.validDate;
		} else if ("1".equals(status)) {
			n.sentTime = now();
		}

		if (existing != null) {
			n.id = existing.id;
			n.readBy.addAll(existing.readBy);
			n.discuss.addAll(existing.discuss);
			data.notices.set(data.notices.indexOf(existing), n);
		} else {
			n.id = data.newId();
			data.notices.add(n);
		}
		syncDynamic(n);
		if (n.whetherSMS && !n.isDraft()) {
			for (String sid : n.studentIds) {
				for (Data.Guardian g : data.guardians) {
					if (sid.equals(g.studentId)) {
						System.out.println("[SMS] to " + g.mobile + ": " + t.name + "老师的通知《" + n.name + "》");
					}
				}
			}
		}
		JSONObject info = new JSONObject(true);
		info.put("id", n.id);
		return Reply.ok("0".equals(status) ? "保存成功" : "发送成功", info);
	}

	/** Fills clazzId, whetherAll, studentIds and sendType of a notice being created. */
	private void recipients(Data.Teacher t, Notice n, JSONObject v, Notice existing) {
		String clazzId = v.getString("clazzId");
		JSONArray stuList = v.getJSONArray("stuList");
		if (v.containsKey("clazzId") || v.containsKey("stuList")) {
			// The new-notice screens: the class and students chosen with StuGroupSelAct.
			n.whetherAll = v.getBooleanValue("whetherAll");
			n.clazzId = isEmpty(clazzId) ? null : clazzId;
			if (n.clazzId != null) {
				checkTeaches(t, n.clazzId);
			}
			if (stuList != null) {
				for (int i = 0; i < stuList.size(); i++) {
					String sid = stuList.getString(i);
					Data.Student s = sid == null ? null : data.student(sid);
					if (s == null) {
						throw ApiException.refused("学生不存在");
					}
					checkTeaches(t, s.classId);
					if (!n.studentIds.contains(s.id)) {
						n.studentIds.add(s.id);
					}
					if (n.clazzId == null) {
						n.clazzId = s.classId;
					}
				}
			}
			if (n.studentIds.isEmpty() && n.whetherAll && n.clazzId != null) {
				for (Data.Student s : students(n.clazzId)) {
					n.studentIds.add(s.id);
				}
			}
			if (n.studentIds.isEmpty()) {
				throw ApiException.refused("请选择谁能看见");
			}
			return;
		}
		// noticeCreate: the draft's recipients, or the default class.
		String sendType = v.getString("sendType");
		n.sendType = isEmpty(sendType) ? (existing == null ? null : existing.sendType) : sendType;
		if (existing != null) {
			n.clazzId = existing.clazzId;
		} else {
			Data.Clazz c = defaultOrFirstClass(t);
			if (c == null) {
				throw ApiException.refused("请到我的班级中设置默认班级");
			}
			n.clazzId = c.id;
		}
		String studentId = v.getString("student_id");
		if ("1".equals(n.sendType) && !isEmpty(studentId) && data.student(studentId) != null) {
			n.whetherAll = false;
			n.studentIds.add(studentId);
		} else if (existing != null && !"0".equals(n.sendType)) {
			n.whetherAll = existing.whetherAll;
			n.studentIds.addAll(existing.studentIds);
		} else {
			n.whetherAll = true;
			for (Data.Student s : students(n.clazzId)) {
				n.studentIds.add(s.id);
			}
		}
		if (n.studentIds.isEmpty()) {
			throw ApiException.refused("该班级还没有学生");
		}
	}

	/**
	 * Pairs: teacherId, sessionId, status ("1" sent, with those to be sent later; "0" saved),
	 * currPage, pageSize. Answer: info {countSend, countSave, notices [NoticeMainListDTO]} and
	 * pageInfo {totalPage, currPage, pageSize, totalCount}; pushed-to-top first, then newest.
	 */
	private Reply list(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		String status = req.param("status");
		boolean drafts = "0".equals(status);
		List<Notice> mine = new ArrayList<>();
		int countSend = 0;
		int countSave = 0;
		for (Notice n : data.notices) {
			if (!n.teacherId.equals(t.id)) {
				continue;
			}
			if (n.isDraft()) {
				countSave++;
			} else {
				countSend++;
			}
			if (n.isDraft() == drafts) {
				mine.add(n);
			}
		}
		mine.sort(Comparator.comparing((Notice n) -> !n.pushTop)
				.thenComparing(Comparator.comparing(NoticeApi::listTime).reversed()));
		int pageSize = positive(req.param("pageSize"), 15);
		int currPage = positive(req.param("currPage"), 1);
		int totalPage = Math.max(1, (mine.size() + pageSize - 1) / pageSize);
		JSONArray notices = new JSONArray();
		for (int i = (currPage - 1) * pageSize; i < Math.min(mine.size(), currPage * pageSize); i++) {
			Notice n = mine.get(i);
			JSONObject row = new JSONObject(true);
			row.put("id", n.id);
			row.put("name", n.name);
			row.put("noticeType", n.type);
			row.put("sysDatetime", listTime(n));
			row.put("whetherReceipt", n.whetherReceipt);
			row.put("dontReceiptNum", String.valueOf(notDone(n.studentIds, n.readBy)));
			row.put("pushTop", n.pushTop);
			notices.add(row);
		}
		JSONObject info = new JSONObject(true);
		info.put("countSend", String.valueOf(countSend));
		info.put("countSave", String.valueOf(countSave));
		info.put("notices", notices);
		JSONObject page = new JSONObject(true);
		page.put("totalPage", totalPage);
		page.put("currPage", currPage);
		page.put("pageSize", pageSize);
		page.put("totalCount", mine.size());
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", page);
		return Reply.okWith(fields);
	}

	/**
	 * Pairs: teacherId, sessionId, value {id}: one of the teacher's notices as its editor reads
	 * it (NoticeSaveDetailInfoDTO).
	 */
	private Reply saveDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Notice n = notice(req.value().getString("id"));
		if (n == null || !n.teacherId.equals(t.id)) {
			throw ApiException.refused("通知不存在");
		}
		Data.Clazz c = n.clazzId == null ? null : data.clazz(n.clazzId);
		JSONObject info = new JSONObject(true);
		info.put("name", n.name);
		info.put("text", n.text);
		info.put("student_id", n.studentId);
		info.put("examine_id", n.examineId);
		info.put("imgTmpltId", n.imgTmpltId);
		info.put("sendScope", n.whetherAll ? 0 : 1);
		info.put("whetherReceipt", n.whetherReceipt);
		info.put("pushTop", n.pushTop);
		info.put("whetherDiscuss", n.whetherDiscuss);
		info.put("whetherSMS", n.whetherSMS);
		info.put("whetherAll", n.whetherAll);
		info.put("clazzId", n.clazzId);
		info.put("clazzName", c == null ? null : c.name);
		info.put("recipient", recipientList(n.studentIds));
		info.put("images", images(n));
		info.put("voiceURL", n.voiceURL);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, value {id}: a notice as its readers see it
	 * (NoticeSendDetailInfoDTO), with the recipients' read receipts (results) and the guardians'
	 * discussions. A draft only for its own teacher.
	 */
	private Reply sendDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Notice n = notice(req.value().getString("id"));
		if (n == null || (n.isDraft() && !n.teacherId.equals(t.id))) {
			throw ApiException.refused("通知不存在");
		}
		Data.Teacher sender = data.teacher(n.teacherId);
		Data.Clazz c = n.clazzId == null ? null : data.clazz(n.clazzId);
		JSONObject info = new JSONObject(true);
		info.put("name", n.name);
		info.put("text", n.text);
		info.put("personName", sender == null ? "" : sender.name);
		info.put("clazzId", n.clazzId);
		info.put("clazzName", c == null ? null : c.name);
		info.put("examine_id", n.examineId);
		info.put("imgPath", sender == null ? null : sender.imgPath);
		info.put("imgTmpltId", n.imgTmpltId);
		info.put("imgURL", n.type >= 3 ? "/" + AWARD_IMG_PATH + "?id=" : null);
		info.put("voiceURL", n.voiceURL);
		info.put("images", images(n));
		info.put("sentTime", n.sentTime != null ? n.sentTime : n.createTime);
		info.put("recipients", recipientsText(n, c));
		info.put("whetherReceipt", n.whetherReceipt);
		info.put("whetherDiscuss", n.whetherDiscuss);
		info.put("results", receiptList(n.studentIds, n.readBy));
		JSONArray discuss = new JSONArray();
		for (Notice.Discuss d : n.discuss) {
			JSONObject dj = new JSONObject(true);
			dj.put("id", d.id);
			JSONArray contents = new JSONArray();
			for (Notice.Content ct : d.contents) {
				JSONObject cj = new JSONObject(true);
				cj.put("id", ct.id);
				cj.put("callName", ct.callName);
				cj.put("text", ct.text);
				contents.add(cj);
			}
			dj.put("contents", contents);
			discuss.add(dj);
		}
		info.put("discuss", discuss);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, perContent (the message answered), value {discuss_id, text}:
	 * the notice's teacher answers in a guardian's thread. Not for visitors.
	 */
	private Reply newDiscussContent(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject v = req.value();
		String discussId = v.getString("discuss_id");
		String text = required(v.getString("text"), "请输入回复内容");
		for (Notice n : data.notices) {
			for (Notice.Discuss d : n.discuss) {
				if (d.id.equals(discussId)) {
					if (!n.teacherId.equals(t.id)) {
						throw ApiException.refused("只有通知的发送老师可以回复");
					}
					String parent = req.param("perContent");
					boolean found = false;
					for (Notice.Content ct : d.contents) {
						found |= ct.id.equals(parent);
					}
					Notice.Content ct = new Notice.Content();
					ct.id = data.newId();
					ct.personId = t.id;
					ct.callName = t.name + "老师";
					ct.text = text;
					ct.sysDatetime = now();
					ct.parentId = found ? parent : null;
					d.contents.add(ct);
					JSONObject info = new JSONObject(true);
					info.put("id", ct.id);
					return Reply.ok("回复成功", info);
				}
			}
		}
		throw ApiException.refused("讨论不存在");
	}

	/** Pairs: teacherId, sessionId, type ("3", "4"), currPage, pageSize. Answer info: [{context}]. */
	private Reply tmpltContext(Request req) {
		teacher(req, "teacherId", true);
		String type = req.param("type");
		List<Notice.Template> matching = new ArrayList<>();
		for (Notice.Template tm : data.noticeTemplates) {
			if (tm.type.equals(type)) {
				matching.add(tm);
			}
		}
		int pageSize = positive(req.param("pageSize"), 15);
		int currPage = positive(req.param("currPage"), 1);
		JSONArray info = new JSONArray();
		for (int i = (currPage - 1) * pageSize; i < Math.min(matching.size(), currPage * pageSize); i++) {
			JSONObject row = new JSONObject(true);
			row.put("id", matching.get(i).id);
			row.put("context", matching.get(i).context);
			info.add(row);
		}
		return Reply.ok(info);
	}

	// ---- what the notice screens read besides ----

	/** Pairs: teacherId, sessionId. Answer info: [{id, name}], the exams of the teacher's classes, newest first. */
	private Reply examineList(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		List<Data.Exam> exams = new ArrayList<>();
		for (Data.Exam e : data.exams) {
			for (String cid : e.classIds) {
				if (teaches(t, cid)) {
					exams.add(e);
					break;
				}
			}
		}
		exams.sort(Comparator.comparing((Data.Exam e) -> nonNull(e.date)).reversed());
		JSONArray info = new JSONArray();
		for (Data.Exam e : exams) {
			JSONObject row = new JSONObject(true);
			row.put("id", e.id);
			row.put("name", e.name);
			info.add(row);
		}
		return Reply.ok(info);
	}

	/**
	 * Pairs: personId, sessionId, value {clazzId}. Answer info: [{id, name, studentRollId}], the
	 * class's students by student number; only for the class's teachers.
	 */
	private Reply studentList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		String clazzId = req.value().getString("clazzId");
		if (isEmpty(clazzId)) {
			throw ApiException.refused("请到我的班级中设置默认班级");
		}
		checkTeaches(t, clazzId);
		JSONArray info = new JSONArray();
		for (Data.Student s : students(clazzId)) {
			JSONObject row = new JSONObject(true);
			row.put("id", s.id);
			row.put("name", s.name);
			row.put("studentRollId", s.studentNo);
			info.add(row);
		}
		return Reply.ok(info);
	}

	/** Pairs: studentId. Answer info: [{guardianType, mobile, name}]. */
	private Reply guardians(Request req) {
		String studentId = required(req.param("studentId"), "缺少学生");
		if (data.student(studentId) == null) {
			throw ApiException.refused("学生不存在");
		}
		JSONArray info = new JSONArray();
		for (Data.Guardian g : data.guardians) {
			if (studentId.equals(g.studentId)) {
				JSONObject row = new JSONObject(true);
				row.put("guardianType", g.relation);
				row.put("mobile", g.mobile);
				row.put("name", g.name);
				info.add(row);
			}
		}
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, classify, value {studentId, examineId}. Answer info
	 * (AchieveStudentDetailInfoDTO): detail, one row per course of the exam {courseName, score,
	 * sequence (the rank in the class)}; statistics, the same rows and a 总分 row; with classify
	 * "true" also outstanding (courses at or above the class average) and fighting (below it);
	 * otherwise these two are empty.
	 */
	private Reply achieveStudentDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject v = req.value();
		Data.Student s = data.student(v.getString("studentId"));
		if (s == null) {
			throw ApiException.refused("请选择学生");
		}
		Data.Exam exam = data.exam(v.getString("examineId"));
		if (exam == null) {
			throw ApiException.refused("请选择考试");
		}
		checkTeaches(t, s.classId);
		Data.ScoreRow mine = scoreRow(exam.id, s.id);
		if (mine == null) {
			throw ApiException.refused("该学生没有这次考试的成绩");
		}
		List<Data.ScoreRow> classRows = classRows(exam.id, s.classId);
		boolean classify = "true".equals(req.param("classify"));
		JSONArray detail = new JSONArray();
		JSONArray statistics = new JSONArray();
		JSONArray outstanding = new JSONArray();
		JSONArray fighting = new JSONArray();
		for (Data.ExamCourse ec : exam.courses) {
			Double score = mine.scores.get(ec.courseId);
			if (score == null) {
				continue;
			}
			int rank = 1;
			double sum = 0;
			int count = 0;
			for (Data.ScoreRow r : classRows) {
				Double other = r.scores.get(ec.courseId);
				if (other != null) {
					sum += other;
					count++;
					if (other > score) {
						rank++;
					}
				}
			}
			// A row object of its own in each list (a shared one would be written as a $ref).
			detail.add(fos(courseName(ec.courseId), score, rank));
			statistics.add(fos(courseName(ec.courseId), score, rank));
			if (classify) {
				(score >= sum / count ? outstanding : fighting).add(fos(courseName(ec.courseId), score, rank));
			}
		}
		double total = total(mine);
		int rank = 1;
		for (Data.ScoreRow r : classRows) {
			if (total(r) > total) {
				rank++;
			}
		}
		statistics.add(fos("总分", total, rank));
		JSONObject info = new JSONObject(true);
		info.put("statistics", statistics);
		info.put("fighting", fighting);
		info.put("outstanding", outstanding);
		info.put("detail", detail);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, classify, value {clazzId, examineId}. Answer info
	 * (AchieveClazzDetialInfoDTO list): one row per student with scores, by student number,
	 * {studentName, detail [{courseName, score}]} in the exam's course order, then a 平均分 row and
	 * a 最高分 row per course.
	 */
	private Reply achieveClazzDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONObject v = req.value();
		String clazzId = v.getString("clazzId");
		Data.Exam exam = data.exam(v.getString("examineId"));
		if (isEmpty(clazzId) || data.clazz(clazzId) == null) {
			throw ApiException.refused("班级不存在");
		}
		if (exam == null) {
			throw ApiException.refused("考试不存在");
		}
		checkTeaches(t, clazzId);
		if (!exam.classIds.contains(clazzId)) {
			throw ApiException.refused("该班级没有参加这次考试");
		}
		List<Data.ExamCourse> courses = new ArrayList<>();
		List<Data.ScoreRow> rows = classRows(exam.id, clazzId);
		for (Data.ExamCourse ec : exam.courses) {
			for (Data.ScoreRow r : rows) {
				if (r.scores.containsKey(ec.courseId)) {
					courses.add(ec);
					break;
				}
			}
		}
		JSONArray info = new JSONArray();
		for (Data.Student s : students(clazzId)) {
			Data.ScoreRow r = scoreRow(exam.id, s.id);
			if (r == null) {
				continue;
			}
			JSONArray detail = new JSONArray();
			for (Data.ExamCourse ec : courses) {
				Double score = r.scores.get(ec.courseId);
				detail.add(course(courseName(ec.courseId), score == null ? "" : score(score)));
			}
			JSONObject row = new JSONObject(true);
			row.put("studentName", s.name);
			row.put("detail", detail);
			info.add(row);
		}
		if (!rows.isEmpty()) {
			JSONArray average = new JSONArray();
			JSONArray top = new JSONArray();
			for (Data.ExamCourse ec : courses) {
				double sum = 0;
				int count = 0;
				double max = Double.NEGATIVE_INFINITY;
				for (Data.ScoreRow r : rows) {
					Double score = r.scores.get(ec.courseId);
					if (score != null) {
						sum += score;
						count++;
						max = Math.max(max, score);
					}
				}
				average.add(course(courseName(ec.courseId), String.format("%.1f", sum / count)));
				top.add(course(courseName(ec.courseId), score(max)));
			}
			JSONObject avgRow = new JSONObject(true);
			avgRow.put("studentName", "平均分");
			avgRow.put("detail", average);
			info.add(avgRow);
			JSONObject topRow = new JSONObject(true);
			topRow.put("studentName", "最高分");
			topRow.put("detail", top);
			info.add(topRow);
		}
		return Reply.ok(info);
	}

	// ---- files ----

	/**
	 * Multipart: file, personId, teacherId, sessionId, imgTypeId, ... Answer info {guid}
	 * (MessageUploadPicMsgDTO).
	 */
	private Reply uploadPicture(Request req) {
		teacher(req.param("personId"), req.param("sessionId"), false);
		JSONObject info = new JSONObject(true);
		info.put("guid", server.files().putGuid(FileStore.filePart(req, "请选择要上传的图片")));
		return Reply.ok("上传成功", info);
	}

	/**
	 * Pairs: id (an award notice), width. A PNG of the award card: the template's colour with a
	 * frame, width x 4/3 width.
	 */
	private Reply awardImage(Request req) {
		Notice n = notice(req.param("id"));
		if (n == null || n.type < 3) {
			return Reply.notFound(req.path + "?id=" + req.param("id"));
		}
		int width = Math.min(1200, Math.max(60, positive(req.param("width"), 360)));
		return new Reply(200, "image/png", card(width, width * 4 / 3, templateColour(n)));
	}

	// ---- the feed ----

	/** Adds or updates the notice's Dynamic item (same id, the feed's type name). */
	void syncDynamic(Notice n) {
		Dynamic d = feedItem(Notice.dynamicType(n.type), n.id);
		// A notice the feed closed (dynamicClose) stays closed.
		d.status = n.isDraft() ? "Saved" : "Closed".equals(d.status) ? "Closed" : "Sent";
		d.senderId = n.teacherId;
		d.title = n.name;
		d.text = n.text;
		d.sentTime = n.sentTime != null ? n.sentTime : n.createTime;
		d.classIds.clear();
		if (n.clazzId != null) {
			d.classIds.add(n.clazzId);
		}
		for (String sid : n.studentIds) {
			Data.Student s = data.student(sid);
			if (s != null && !d.classIds.contains(s.classId)) {
				d.classIds.add(s.classId);
			}
		}
		d.studentIds.clear();
		d.studentIds.addAll(n.studentIds);
		d.images.clear();
		for (String guid : n.imgs) {
			d.images.add(server.getBaseUrl() + "/files/" + guid + "/" + server.files().byGuid(guid).fileName);
		}
	}

	// ---- helpers ----

	/** Seeded file names in imgs / voiceURL become placeholder files in the FileStore. */
	private void seedFiles(Notice n) {
		for (int i = 0; i < n.imgs.size(); i++) {
			String name = n.imgs.get(i);
			if (server.files().byGuid(name) == null) {
				byte[] png = card(480, 320, new Color(0x4F, 0x9D, 0xE8));
				n.imgs.set(i, server.files().putGuid(new Request.FilePart("file", name, "image/png", png)));
			}
		}
		if (n.voiceURL != null && server.files().byGuid(n.voiceURL) == null) {
			n.voiceURL = server.files().putGuid(new Request.FilePart("file", n.voiceURL, "audio/ogg", voiceNote(3000)));
		}
	}

	/**
	 * A seeded voice note: an Ogg Speex file of two pages (the Speex header, then a comment noting
	 * its length as LENGTH_MS=...), as the Speex recorder's stand-in writes them; no sound.
	 */
	private static byte[] voiceNote(long lengthMs) {
		byte[] header = new byte[80];
		System.arraycopy("Speex   ".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 8);
		int[] fields = { 1, 80, 8000, 0, 4, 1, -1, 160, 0, 1, 0 };
		for (int i = 0; i < fields.length; i++) {
			putInt(header, 28 + 4 * i, fields[i]);
		}
		byte[] vendor = "stand-in".getBytes(StandardCharsets.US_ASCII);
		byte[] note = ("LENGTH_MS=" + lengthMs).getBytes(StandardCharsets.US_ASCII);
		byte[] comment = new byte[12 + vendor.length + note.length];
		putInt(comment, 0, vendor.length);
		System.arraycopy(vendor, 0, comment, 4, vendor.length);
		putInt(comment, 4 + vendor.length, 1);
		putInt(comment, 8 + vendor.length, note.length);
		System.arraycopy(note, 0, comment, 12 + vendor.length, note.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(oggPage(0x02, 0, header));
		out.writeBytes(oggPage(0x04, 1, comment));
		return out.toByteArray();
	}

	/** One Ogg page (RFC 3533) holding one packet, with its CRC. */
	private static byte[] oggPage(int flags, int sequence, byte[] packet) {
		int segments = packet.length / 255 + 1;
		byte[] page = new byte[27 + segments + packet.length];
		System.arraycopy("OggS".getBytes(StandardCharsets.US_ASCII), 0, page, 0, 4);
		page[5] = (byte) flags;
		putInt(page, 14, 0x5EED);
		putInt(page, 18, sequence);
		page[26] = (byte) segments;
		int left = packet.length;
		for (int i = 0; i < segments; i++) {
			page[27 + i] = (byte) Math.min(255, left);
			left -= 255;
		}
		System.arraycopy(packet, 0, page, 27 + segments, packet.length);
		int crc = 0;
		for (byte b : page) {
			crc ^= (b & 0xff) << 24;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
			}
		}
		putInt(page, 22, crc);
		return page;
	}

	private static void putInt(byte[] dst, int at, int value) {
		for (int i = 0; i < 4; i++) {
			dst[at + i] = (byte) (value >>> (8 * i));
		}
	}

	private JSONArray images(Notice n) {
		JSONArray images = new JSONArray();
		for (String guid : n.imgs) {
			JSONObject img = new JSONObject(true);
			img.put("path", guid);
			images.add(img);
		}
		return images;
	}

	/** "初一(1)班 全部", or the students' names. */
	private String recipientsText(Notice n, Data.Clazz c) {
		if (n.whetherAll && c != null) {
			return c.name + " 全部";
		}
		StringBuilder sb = new StringBuilder();
		for (String sid : n.studentIds) {
			Data.Student s = data.student(sid);
			if (s != null) {
				sb.append(sb.length() == 0 ? "" : ",").append(s.name);
			}
		}
		return sb.toString();
	}

	private static String listTime(Notice n) {
		return n.sentTime != null ? n.sentTime : nonNull(n.createTime);
	}

	private Notice notice(String id) {
		return id == null ? null : data.notice(id);
	}

	private static int noticeType(String type) {
		if (type != null && type.matches("[1-5]")) {
			return Integer.parseInt(type);
		}
		throw ApiException.refused("通知类型不正确");
	}

	/** A teacher's classes: those the teacher created or teaches in (as the classes area counts them). */
	private boolean teaches(Data.Teacher t, String clazzId) {
		Data.Clazz c = data.clazz(clazzId);
		return c != null && isMember(t, c);
	}

	private void checkTeaches(Data.Teacher t, String clazzId) {
		if (data.clazz(clazzId) == null) {
			throw ApiException.refused("班级不存在");
		}
		if (!teaches(t, clazzId)) {
			throw ApiException.refused("您不是该班级的老师");
		}
	}

	private List<Data.Student> students(String clazzId) {
		List<Data.Student> list = new ArrayList<>();
		for (Data.Student s : data.students) {
			if (clazzId.equals(s.classId)) {
				list.add(s);
			}
		}
		list.sort(Comparator.comparing((Data.Student s) -> nonNull(s.studentNo)));
		return list;
	}

	private Data.ScoreRow scoreRow(String examId, String studentId) {
		for (Data.ScoreRow r : data.scores) {
			if (r.examId.equals(examId) && r.studentId.equals(studentId)) {
				return r;
			}
		}
		return null;
	}

	/** The score rows of an exam whose student is in the class. */
	private List<Data.ScoreRow> classRows(String examId, String clazzId) {
		List<Data.ScoreRow> rows = new ArrayList<>();
		for (Data.ScoreRow r : data.scores) {
			Data.Student s = data.student(r.studentId);
			if (r.examId.equals(examId) && s != null && clazzId.equals(s.classId)) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static double total(Data.ScoreRow r) {
		double total = 0;
		for (Double d : r.scores.values()) {
			total += d;
		}
		return total;
	}

	private String courseName(String courseId) {
		Data.Course c = data.course(courseId);
		return c == null ? courseId : c.name;
	}

	private static JSONObject fos(String courseName, double score, int rank) {
		JSONObject row = new JSONObject(true);
		row.put("courseName", courseName);
		row.put("score", score(score));
		row.put("sequence", String.valueOf(rank));
		return row;
	}

	private static JSONObject course(String courseName, String score) {
		JSONObject row = new JSONObject(true);
		row.put("courseName", courseName);
		row.put("score", score);
		return row;
	}

	/** 98 as "98", 98.5 as "98.5". */
	static String score(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static Color templateColour(Notice n) {
		int[] colours = { 0xE8604F, 0xF2A93B, 0x4FB06D, 0x4F9DE8, 0x9A6FD6, 0xD65F9A };
		int index = n.type;
		try {
			index += Integer.parseInt(nonNull(n.imgTmpltId).trim());
		} catch (NumberFormatException e) {
			// the type alone
		}
		return new Color(colours[index % colours.length]);
	}

	/** A PNG: a solid card with a white frame. */
	private static byte[] card(int width, int height, Color colour) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(colour);
		int frame = Math.max(2, width / 30);
		g.fillRect(frame, frame, width - 2 * frame, height - 2 * frame);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
