// Stand-in for the school's server: a test stand-in, not the real server. The message feed's endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The message feed (ApiManager's dynamicList, dynamicSCUList, dynamicClose, dynamicPart,
 * dynamicReplyList, dynamicReply), the share page of an item (MessageShare's
 * /sp/dynamic/detail.htm?infoId=) and the picture paths the feed's rows build. Everything is
 * computed from Data.dynamics (Dynamic), which the notice, homework, vote and topic areas fill and
 * the data file's "dynamics" seeds.
 *
 * Rules:
 * - A teacher sees an item when the teacher sent it, or when it is sent to one of the teacher's
 *   classes (its classIds, or the classes of its studentIds); a Topic with no classes is seen by all.
 * - The feed (dynamicList) holds the seen items that are sent ("Sent") and due (sentTime not in the
 *   future), of the types asked for, newest first (sentTime, then id), paged.
 * - The sent list: the teacher's own "Sent" items, due or not (a not yet due one answers status
 *   "TimingSent"); the draft list: the teacher's "Saved" items; the collected list: the "Sent"
 *   items the teacher collected and still sees. All newest first, paged.
 * - Closing (dynamicClose) is for the sender only: the item becomes "Closed" and leaves every list.
 * - Praise and collect (dynamicPart, partType "Praise" / "Collect", cancel "true" to undo) and
 *   replies are for items the teacher sees and that are not closed; visitors can't.
 * - Replies are listed newest first; a reply may answer another reply of the same item.
 * - An item answers whether replies are allowed, and on the teacher's own sent items how many have
 *   not read it (notices, homework) or not voted (votes), from its record in its area.
 */
public class MessageApi extends Area {

	static final String SENT = "Sent";
	static final String SAVED = "Saved";
	static final String CLOSED = "Closed";

	/** The award notices: their picture comes as imgURL, the app appends the item id to it. */
	private static final Set<String> AWARD_TYPES = Set.of("NoticeCommendation", "NoticeCertificate", "NoticeAppoint");

	/** The path an item's first picture is served at by item id (award imgURL, score images). */
	private static final String ITEM_IMG = "/dynamic/img/getSizedImg/DynamicImg.do?fillWhite=false&id=";

	public MessageApi(SchoolServer server) {
		super(server);
	}

	@Override
	public void register(Router router) {
		router.add("tcr/dynamic/list.json", this::list);
		router.add("tcr/dynamic/sentlist.json", req -> ownList(req, 0));
		router.add("tcr/dynamic/collectlist.json", req -> ownList(req, 1));
		router.add("tcr/dynamic/savelist.json", req -> ownList(req, 2));
		router.add("tcr/dynamic/close.json", this::close);
		router.add("tcr/dynamic/part.json", this::part);
		router.add("tcr/dynamic/replyList.json", this::replyList);
		router.add("tcr/dynamic/reply.json", this::reply);
		router.add("sp/dynamic/detail.htm", this::sharePage);
		// The rows' item picture paths (TopicImg.do, DynamicImg.do, ...): a prefix, so that the
		// exact paths the areas register for theirs (HomeworkImg.do, VoteImg.do, HeadImg.do) win.
		router.addPrefix("dynamic/img/", this::picture);
	}

	// ---- endpoints ----

	/**
	 * Pairs: teacherId, sessionId, value JSON {type: [type names]}, pushTop, currPage, pageSize.
	 * Answer: DynamicListMsgDTO (info: items, pageInfo).
	 */
	private Reply list(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		JSONArray typeArray = req.value().getJSONArray("type");
		Set<String> types = new LinkedHashSet<>();
		if (typeArray != null) {
			for (int i = 0; i < typeArray.size(); i++) {
				types.add(typeArray.getString(i));
			}
		}
		Set<String> classIds = classIdsOf(t.id);
		String now = now();
		List<Dynamic> items = new ArrayList<>();
		for (Dynamic d : data.dynamics) {
			if (SENT.equals(d.status) && types.contains(d.type) && isDue(d, now) && sees(t.id, classIds, d)) {
				items.add(d);
			}
		}
		return page(req, items, t, now);
	}

	/**
	 * Pairs: teacherId, sessionId, currPage, pageSize. which: 0 sent, 1 collected, 2 drafts.
	 * Answer: DynamicListMsgDTO.
	 */
	private Reply ownList(Request req, int which) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Set<String> classIds = classIdsOf(t.id);
		List<Dynamic> items = new ArrayList<>();
		for (Dynamic d : data.dynamics) {
			boolean mine = t.id.equals(d.senderId);
			boolean take;
			if (which == 0) {
				take = mine && SENT.equals(d.status);
			} else if (which == 1) {
				take = SENT.equals(d.status) && d.collectedBy.contains(t.id) && sees(t.id, classIds, d);
			} else {
				take = mine && SAVED.equals(d.status);
			}
			if (take) {
				items.add(d);
			}
		}
		return page(req, items, t, now());
	}

	/** Pairs: personId, sessionId, dynamicId. Only the sender closes an item. */
	private Reply close(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		Dynamic d = dynamic(req.param("dynamicId"));
		if (d == null || CLOSED.equals(d.status)) {
			throw ApiException.refused("该消息不存在或已删除");
		}
		if (!t.id.equals(d.senderId)) {
			throw ApiException.refused("只能删除自己发送的消息");
		}
		d.status = CLOSED;
		return Reply.ok("删除成功", null);
	}

	/** Pairs: personId, sessionId, dynamicId, partType ("Collect" or "Praise"), cancel ("true" undoes). */
	private Reply part(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		Dynamic d = seenOpenItem(t, req.param("dynamicId"));
		String partType = required(req.param("partType"), "缺少参数partType");
		Set<String> who;
		if (partType.equals("Collect")) {
			who = d.collectedBy;
		} else if (partType.equals("Praise")) {
			who = d.praisedBy;
		} else {
			throw ApiException.refused("参数partType不正确");
		}
		boolean cancel = "true".equals(req.param("cancel"));
		if (cancel) {
			who.remove(t.id);
		} else {
			who.add(t.id);
		}
		return Reply.ok(cancel ? "已取消" : "成功", null);
	}

	/**
	 * Pairs: personId, sessionId, dynamicId, currPage, pageSize. Answer: DynamicReplyListMsgDTO
	 * (info: id, callName, sysDatetime, text, parentReply {callName, text}; pageInfo).
	 */
	private Reply replyList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		Dynamic d = seenItem(t, req.param("dynamicId"));
		List<Dynamic.Comment> replies = new ArrayList<>(d.replies);
		replies.sort(Comparator.comparing((Dynamic.Comment c) -> nz(c.sysDatetime)).thenComparing(c -> numeric(c.id))
				.reversed());
		int pageSize = positiveTrimmed(req.param("pageSize"), 20);
		int currPage = positiveTrimmed(req.param("currPage"), 1);
		JSONArray info = new JSONArray();
		for (Dynamic.Comment c : slice(replies, currPage, pageSize)) {
			JSONObject o = new JSONObject(true);
			o.put("id", c.id);
			o.put("callName", c.callName);
			o.put("sysDatetime", c.sysDatetime);
			o.put("text", c.text);
			Dynamic.Comment parent = comment(d, c.parentId);
			if (parent != null) {
				JSONObject p = new JSONObject(true);
				p.put("callName", parent.callName);
				p.put("text", parent.text);
				o.put("parentReply", p);
			}
			info.add(o);
		}
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(replies.size(), currPage, pageSize));
		return Reply.okWith(fields);
	}

	/** Pairs: personId, sessionId, dynamicId, text, parentId (optional: the reply answered). */
	private Reply reply(Request req) {
		Data.Teacher t = teacher(req, "personId", false);
		Dynamic d = seenOpenItem(t, req.param("dynamicId"));
		String text = req.param("text");
		if (text == null || text.trim().isEmpty()) {
			throw ApiException.refused("请输入回复内容");
		}
		String parentId = req.param("parentId");
		if (parentId != null && !parentId.isEmpty() && comment(d, parentId) == null) {
			throw ApiException.refused("回复的评论不存在");
		}
		return addReply(d, t, text, parentId == null || parentId.isEmpty() ? null : parentId);
	}

	/** infoId: the item. A plain HTML page of a sent item: title, sender, time, classes, text, pictures. */
	private Reply sharePage(Request req) {
		Dynamic d = dynamic(req.param("infoId"));
		if (d == null || !SENT.equals(d.status) || !isDue(d, now())) {
			return html(404, "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>内容不存在</title></head>"
					+ "<body><p>该内容不存在或已删除</p></body></html>\n");
		}
		Data.Teacher sender = data.teacher(d.senderId);
		StringBuilder b = new StringBuilder();
		b.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">");
		b.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
		b.append("<title>").append(esc(titleOf(d))).append("</title></head>\n<body>\n");
		b.append("<h1>").append(esc(titleOf(d))).append("</h1>\n");
		b.append("<p class=\"type\">").append(esc(typeLabel(d.type))).append("</p>\n");
		b.append("<p class=\"sender\">").append(esc(sender == null ? "" : sender.name)).append("</p>\n");
		b.append("<p class=\"time\">").append(esc(nz(d.sentTime))).append("</p>\n");
		b.append("<p class=\"recipients\">").append(esc(recipients(d))).append("</p>\n");
		for (String para : nz(d.text).split("\n")) {
			b.append("<p>").append(esc(para)).append("</p>\n");
		}
		for (String url : d.images) {
			b.append("<img src=\"").append(esc(url)).append("\" alt=\"\">\n");
		}
		b.append("</body></html>\n");
		return html(200, b.toString());
	}

	/**
	 * The rows' pictures that no area answers at its own path: *Img.do?guid= (an item's picture,
	 * guid = its FileStore id) and DynamicImg.do?id= (an item's first picture); the file from
	 * FileStore as it is.
	 */
	private Reply picture(Request req) {
		String guid = req.param("guid");
		if (guid == null && req.param("id") != null) {
			Dynamic d = dynamic(req.param("id"));
			guid = d == null || d.images.isEmpty() ? null : token(d.images.get(0));
		}
		FileStore.Stored file = guid == null || guid.isEmpty() ? null : server.files().get("files/" + guid);
		if (file == null) {
			return Reply.notFound(req.path);
		}
		return new Reply(200, file.contentType, file.bytes);
	}

	// ---- the answer's items ----

	/** Sorts newest first, takes the page asked for and answers it with its pageInfo. */
	private Reply page(Request req, List<Dynamic> items, Data.Teacher viewer, String now) {
		items.sort(Comparator.comparing((Dynamic d) -> nz(d.sentTime)).thenComparing(d -> numeric(d.id)).reversed());
		int pageSize = positiveTrimmed(req.param("pageSize"), 10);
		int currPage = positiveTrimmed(req.param("currPage"), 1);
		JSONArray info = new JSONArray();
		for (Dynamic d : slice(items, currPage, pageSize)) {
			info.add(item(d, viewer, now));
		}
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(items.size(), currPage, pageSize));
		return Reply.okWith(fields);
	}

	/** One item as DynamicListInfoDTO reads it. */
	private JSONObject item(Dynamic d, Data.Teacher viewer, String now) {
		Data.Teacher sender = data.teacher(d.senderId);
		JSONObject o = new JSONObject(true);
		o.put("id", d.id);
		o.put("type", d.type);
		o.put("status", SENT.equals(d.status) && !isDue(d, now) ? "TimingSent" : d.status);
		if ("Homework".equals(d.type) || "Vote".equals(d.type)) {
			o.put("name", nz(d.title));
		}
		o.put("title", nz(d.title));
		o.put("text", nz(d.text));
		o.put("personName", sender == null ? "" : nz(sender.name));
		o.put("clazzName", courseName(d));
		// The guid SettingApi gave the teacher's photo; HeadImg.do?guidName= serves it.
		o.put("imgPath", sender == null || sender.imgPath == null ? "" : sender.imgPath);
		JSONArray images = new JSONArray();
		for (String url : d.images) {
			if ("Topic".equals(d.type)) {
				images.add(token(url));
			} else {
				JSONObject img = new JSONObject(true);
				// A score notice's picture path is used as a prefix the app appends the id to.
				img.put("path", "NoticeAchieve".equals(d.type) ? ITEM_IMG : token(url));
				images.add(img);
			}
		}
		o.put("images", images);
		if (AWARD_TYPES.contains(d.type)) {
			// The app always loads an award's picture from imgURL + id (DynamicImg.do answers 404
			// while the item has none).
			o.put("imgURL", ITEM_IMG);
		}
		o.put("sentTime", nz(d.sentTime));
		o.put("recipients", recipients(d));
		o.put("collect", d.collectedBy.contains(viewer.id));
		putRecordCounts(o, d, SENT.equals(d.status) && d.senderId != null && d.senderId.equals(viewer.id));
		return o;
	}

	/**
	 * From the item's record in its area: whetherDiscuss, a notice's or homework's stored flag (true
	 * for other items); and on the viewer's own sent items, dontReceiptNum (a notice's students who
	 * have not read it, a homework's who have not handed it in) or unvotePersons (a vote's students
	 * with no vote).
	 */
	private void putRecordCounts(JSONObject o, Dynamic d, boolean ownSent) {
		boolean discuss = true;
		Integer notRead = null;
		Integer notVoted = null;
		Notice n = d.type.startsWith("Notice") ? data.notice(d.id) : null;
		Homework h = "Homework".equals(d.type) ? data.homework(d.id) : null;
		Vote v = "Vote".equals(d.type) ? data.vote(d.id) : null;
		if (n != null) {
			discuss = n.whetherDiscuss;
			notRead = notDone(n.studentIds, n.readBy);
		} else if (h != null) {
			discuss = h.whetherDiscuss;
			notRead = notDone(h.studentIds, h.receipts);
		} else if (v != null) {
			notVoted = unvotedStudents(v).size();
		}
		o.put("whetherDiscuss", discuss);
		if (ownSent && notRead != null) {
			o.put("dontReceiptNum", String.valueOf(notRead));
		}
		if (ownSent && notVoted != null) {
			o.put("unvotePersons", String.valueOf(notVoted));
		}
	}

	/** The names of the classes an item goes to (its classIds, then its students' classes). */
	private String recipients(Dynamic d) {
		return classNames(classesOf(d));
	}

	/** The course the sender teaches in the item's first class ("" when none): the row shows it + "老师". */
	private String courseName(Dynamic d) {
		for (String id : classesOf(d)) {
			Data.Clazz c = data.clazz(id);
			if (c == null) {
				continue;
			}
			for (Data.ClazzTeacher ct : c.teachers) {
				if (ct.teacherId.equals(d.senderId)) {
					Data.Course course = data.course(ct.courseId);
					return course == null ? "" : course.name;
				}
			}
		}
		return "";
	}

	// ---- look-ups and rules ----

	private Dynamic dynamic(String id) {
		if (id == null) {
			return null;
		}
		for (Dynamic d : data.dynamics) {
			if (id.equals(d.id)) {
				return d;
			}
		}
		return null;
	}

	/** An item the teacher sees (any status but closed, drafts only the sender's); refused otherwise. */
	private Dynamic seenItem(Data.Teacher t, String id) {
		Dynamic d = dynamic(id);
		if (d == null || CLOSED.equals(d.status) || !sees(t.id, classIdsOf(t.id), d)
				|| (SAVED.equals(d.status) && !t.id.equals(d.senderId))) {
			throw ApiException.refused("该消息不存在或已删除");
		}
		return d;
	}

	/** An item the teacher sees that is sent (praise, collect and replies). */
	private Dynamic seenOpenItem(Data.Teacher t, String id) {
		Dynamic d = seenItem(t, id);
		if (!SENT.equals(d.status)) {
			throw ApiException.refused("该消息尚未发送");
		}
		return d;
	}

	private static Dynamic.Comment comment(Dynamic d, String id) {
		if (id == null) {
			return null;
		}
		for (Dynamic.Comment c : d.replies) {
			if (id.equals(c.id)) {
				return c;
			}
		}
		return null;
	}

	/** The classes a teacher teaches in. */
	private Set<String> classIdsOf(String teacherId) {
		Set<String> ids = new LinkedHashSet<>();
		for (Data.Clazz c : data.classes) {
			for (Data.ClazzTeacher ct : c.teachers) {
				if (ct.teacherId.equals(teacherId)) {
					ids.add(c.id);
				}
			}
		}
		return ids;
	}

	/** An item's classes: its classIds, then the classes of its students. */
	private Set<String> classesOf(Dynamic d) {
		Set<String> ids = new LinkedHashSet<>(d.classIds);
		for (String sid : d.studentIds) {
			Data.Student s = data.student(sid);
			if (s != null && s.classId != null) {
				ids.add(s.classId);
			}
		}
		return ids;
	}

	private boolean sees(String teacherId, Set<String> classIds, Dynamic d) {
		if (teacherId.equals(d.senderId) || ("Topic".equals(d.type) && classesOf(d).isEmpty())) {
			return true;
		}
		for (String id : classesOf(d)) {
			if (classIds.contains(id)) {
				return true;
			}
		}
		return false;
	}

	/** Sent at or before now (an item without a time is due). */
	private static boolean isDue(Dynamic d, String now) {
		return d.sentTime == null || d.sentTime.isEmpty() || d.sentTime.compareTo(now) <= 0;
	}

	// ---- helpers ----

	/** A picture's guid: the FileStore id of a BASE/files/<id>/<name> URL, else the value as it is. */
	static String token(String url) {
		String guid = FileStore.guidOf(url);
		return guid == null ? url : guid;
	}

	private static <T> List<T> slice(List<T> all, int currPage, int pageSize) {
		int from = (currPage - 1) * pageSize;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return all.subList(from, Math.min(all.size(), from + pageSize));
	}

	/** Orders numeric ids by value (shorter first), others after them as text. */
	private static String numeric(String id) {
		String s = nz(id);
		return s.matches("\\d+") ? String.format("%20s", s) : "~" + s;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String titleOf(Dynamic d) {
		String title = nz(d.title);
		return title.isEmpty() ? typeLabel(d.type) : title;
	}

	private static String typeLabel(String type) {
		if (type == null) {
			return "";
		}
		switch (type) {
		case "NoticeCommon":
			return "通知";
		case "NoticeAchieve":
			return "成绩";
		case "NoticeCommendation":
		case "NoticeCertificate":
		case "NoticeAppoint":
			return "嘉奖";
		case "Homework":
			return "作业";
		case "Vote":
			return "投票";
		case "Topic":
			return "话题";
		default:
			return "";
		}
	}

	private static String esc(String s) {
		return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply html(int status, String text) {
		return new Reply(status, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
