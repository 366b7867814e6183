// Stand-in for the school's server: a test stand-in, not the real server. The talk endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Talk between a teacher and the guardians of the teacher's classes (ApiManager's getTalkContacts,
 * talkSend, getUnReadList, getTalkMapping). The head images these answers name (imgPath) are
 * served by SettingApi's dynamic/img/getImg/HeadImg.do; guardians have none here, so theirs is "".
 *
 * A guardian's call name, as the teacher sees it, is "name(student's name + relation)", e.g.
 * "陈建国(陈晨父亲)"; the contacts, the unread messages and the conversations all use it.
 *
 * talkSend keeps the message in its conversation (the one of teacher, guardian and student; a new
 * one when there is none yet) for the guardian. getUnReadList gives the teacher, once, every
 * message to the teacher not given before, marking it received. getTalkMapping answers the
 * conversations named by id (the app's DTO reads none of it).
 */
public class TalkApi extends Area {

	public TalkApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("talk/getTalkContacts.json", this::getTalkContacts);
		router.add("talk/send.json", this::send);
		router.add("talk/getUnReadList.json", this::getUnReadList);
		router.add("talk/getTalkMapping.json", this::getTalkMapping);
	}

	/**
	 * Pairs: personId, sessionId. Answer info: TalkContacts8ZtwDTO list (studentId, toPersonId,
	 * callName, classId, className, imgPath): every guardian of every student of the teacher's
	 * classes, class by class (by id), students by id, guardians in the data's order.
	 */
	private Reply getTalkContacts(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		JSONArray list = new JSONArray();
		for (Data.Clazz c : classesOf(t)) {
			List<Data.Student> students = new ArrayList<>();
			for (Data.Student s : data.students) {
				if (c.id.equals(s.classId)) {
					students.add(s);
				}
			}
			students.sort(Comparator.comparingLong(s -> Long.parseLong(s.id)));
			for (Data.Student s : students) {
				for (Data.Guardian g : data.guardians) {
					if (s.id.equals(g.studentId)) {
						JSONObject o = new JSONObject(true);
						o.put("studentId", Long.parseLong(s.id));
						o.put("toPersonId", Long.parseLong(g.id));
						o.put("callName", callName(g));
						o.put("classId", Long.parseLong(c.id));
						o.put("className", c.name);
						o.put("imgPath", "");
						list.add(o);
					}
				}
			}
		}
		return Reply.ok(list);
	}

	/**
	 * Pairs: personId, sessionId; value: toPersonId (the guardian), text, talkMapping (the
	 * conversation's id, or "" for the first message), studentId. Not for visitors. Answer info:
	 * TalkSendInfoDTO (sysDatetime, talkmappingId, id, as strings).
	 */
	private Reply send(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		JSONObject value = req.value();
		String text = required(value.getString("text"), "请输入消息内容");
		Data.Guardian g = guardian(required(value.getString("toPersonId"), "请选择联系人"));
		Data.Student s = data.student(required(value.getString("studentId"), "请选择学生"));
		if (s == null || !s.id.equals(g.studentId)) {
			throw ApiException.refused("联系人不是该学生的家长");
		}
		if (!teaches(t, s)) {
			throw ApiException.refused("您不是该学生的老师");
		}
		String mappingId = value.getString("talkMapping");
		Talk.Mapping m;
		if (mappingId == null || mappingId.trim().isEmpty()) {
			m = mapping(t.id, g.id, s.id);
			if (m == null) {
				m = new Talk.Mapping();
				m.id = data.newId();
				m.teacherId = t.id;
				m.guardianId = g.id;
				m.studentId = s.id;
				data.talkMappings.add(m);
			}
		} else {
			m = mapping(mappingId.trim());
			if (m == null || !m.teacherId.equals(t.id) || !m.guardianId.equals(g.id) || !m.studentId.equals(s.id)) {
				throw ApiException.refused("对话不存在");
			}
		}
		Talk.Message msg = new Talk.Message();
		msg.id = data.newId();
		msg.talkmappingId = m.id;
		msg.fromPerson = t.id;
		msg.toPerson = g.id;
		msg.studentId = s.id;
		msg.text = text;
		msg.sysDatetime = now();
		msg.received = false;
		data.talkMessages.add(msg);
		JSONObject info = new JSONObject(true);
		info.put("sysDatetime", msg.sysDatetime);
		info.put("talkmappingId", m.id);
		info.put("id", msg.id);
		return Reply.ok("发送成功", info);
	}

	/**
	 * Pairs: personId, sessionId. Answer info: TalkUnReadList8ZtwDTO list (id, fromPerson,
	 * toPerson, studentId, text, sysDatetime, talkmappingId, sendStatus 1 = unread, callName of
	 * the guardian, imgPath of the guardian): the messages to the teacher not given before, oldest
	 * first; each is marked received, so the next call leaves it out.
	 */
	private Reply getUnReadList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		List<Talk.Message> waiting = new ArrayList<>();
		for (Talk.Message msg : data.talkMessages) {
			if (t.id.equals(msg.toPerson) && !msg.received) {
				waiting.add(msg);
			}
		}
		waiting.sort(Comparator.comparing((Talk.Message msg) -> msg.sysDatetime)
				.thenComparingLong(msg -> Long.parseLong(msg.id)));
		JSONArray list = new JSONArray();
		for (Talk.Message msg : waiting) {
			Talk.Mapping m = mapping(msg.talkmappingId);
			Data.Guardian g = m == null ? null : data.guardian(m.guardianId);
			JSONObject o = new JSONObject(true);
			o.put("id", Long.parseLong(msg.id));
			o.put("fromPerson", Long.parseLong(msg.fromPerson));
			o.put("toPerson", Long.parseLong(msg.toPerson));
			o.put("studentId", Long.parseLong(msg.studentId));
			o.put("text", msg.text);
			o.put("sysDatetime", msg.sysDatetime);
			o.put("talkmappingId", Long.parseLong(msg.talkmappingId));
			o.put("sendStatus", 1);
			o.put("callName", g == null ? "" : callName(g));
			o.put("imgPath", "");
			list.add(o);
			msg.received = true;
		}
		return Reply.ok(list);
	}

	/**
	 * Pairs: personId, sessionId; value: talkMappings, an array of conversation ids, each one of
	 * the teacher's. Answer info: per id, in the order given, the conversation as TalkOftenDTO
	 * names it (talkmappingId, studentId, studentName, teacherId, teacherName, guardianId,
	 * guardianName, maxSystemDateTime = its last message's time or null, callName).
	 */
	private Reply getTalkMapping(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		JSONArray ids = req.value().getJSONArray("talkMappings");
		if (ids == null) {
			throw ApiException.refused("缺少参数talkMappings");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.getString(i);
			Talk.Mapping m = id == null ? null : mapping(id.trim());
			if (m == null || !m.teacherId.equals(t.id)) {
				throw ApiException.refused("对话不存在");
			}
			Data.Student s = data.student(m.studentId);
			Data.Guardian g = data.guardian(m.guardianId);
			String last = null;
			for (Talk.Message msg : data.talkMessages) {
				if (m.id.equals(msg.talkmappingId) && (last == null || msg.sysDatetime.compareTo(last) > 0)) {
					last = msg.sysDatetime;
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("talkmappingId", Long.parseLong(m.id));
			o.put("studentId", Long.parseLong(m.studentId));
			o.put("studentName", s == null ? "" : s.name);
			o.put("teacherId", Long.parseLong(t.id));
			o.put("teacherName", t.name);
			o.put("guardianId", Long.parseLong(m.guardianId));
			o.put("guardianName", g == null ? "" : g.name);
			o.put("maxSystemDateTime", last);
			o.put("callName", g == null ? "" : callName(g));
			list.add(o);
		}
		return Reply.ok(list);
	}

	// ---- helpers ----

	/** "name(student's name + relation)", e.g. "陈建国(陈晨父亲)". */
	private String callName(Data.Guardian g) {
		Data.Student s = data.student(g.studentId);
		String relation = g.relation == null || g.relation.isEmpty() ? "家长" : g.relation;
		return g.name + "(" + (s == null ? "" : s.name) + relation + ")";
	}

	/** Whether the student is in one of the teacher's classes. */
	private boolean teaches(Data.Teacher t, Data.Student s) {
		Data.Clazz c = s.classId == null ? null : data.clazz(s.classId);
		return c != null && isMember(t, c);
	}

	private Data.Guardian guardian(String id) {
		Data.Guardian g = data.guardian(id);
		if (g == null) {
			throw ApiException.refused("联系人不存在");
		}
		return g;
	}

	private Talk.Mapping mapping(String id) {
		for (Talk.Mapping m : data.talkMappings) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	private Talk.Mapping mapping(String teacherId, String guardianId, String studentId) {
		for (Talk.Mapping m : data.talkMappings) {
			if (m.teacherId.equals(teacherId) && m.guardianId.equals(guardianId) && m.studentId.equals(studentId)) {
				return m;
			}
		}
		return null;
	}
}
