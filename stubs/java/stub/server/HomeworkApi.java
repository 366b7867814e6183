// Stand-in for the school's server: a test stand-in, not the real server. The homework endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Homework (ApiManager's getHomeworkList, homeWorkCreate, getHomeworkSaveDetailMsg8ZtwDTO,
 * getHomeworkSendDetailMsg8ZtwDTO, newHomeworkDiscussContent) and the picture and voice paths the
 * homework screens build: uploads to img/upload/HomeworkImg.json and img/voice/upload.json, and
 * downloads from dynamic/img/getSizedImg/HomeworkImg.do and img/getImg/Voice.do (a guid is a
 * FileStore id; the stored bytes are answered as uploaded). Data: Data.homework (Homework), seeded
 * from the data file's "homework"; each homework has a Dynamic of type "Homework" with the same
 * id, built here for the seeded ones and kept up to date on every save and send.
 *
 * The list is the teacher's own homework in the teacher's default class (Data.defaultClasses, else
 * the teacher's first class by id, as the app picks it), newest first. Results: a student has done
 * the homework when the student's id is in its receipts. Replies (newHomeworkDiscussContent) are
 * kept as the Dynamic's replies, where the feed lists them.
 */
public class HomeworkApi extends Area {

	public HomeworkApi(SchoolServer server) {
		super(server);
		for (Homework h : data.homework) {
			if (h.whetherAll && h.studentIds.isEmpty()) {
				h.studentIds.addAll(classStudentIds(h.clazzId));
			}
			seedFiles(h);
			syncDynamic(h);
		}
	}

	/** Seeded file names in images / voiceURL become placeholder files in the FileStore; their guids replace them. */
	private void seedFiles(Homework h) {
		for (int i = 0; i < h.images.size(); i++) {
			String name = h.images.get(i);
			if (stored(name) == null) {
				h.images.set(i, guid(server.files().put(new Request.FilePart("file", name, "image/png", picture(320, 240, 0x66BB6A)))));
			}
		}
		if (h.voiceURL != null && !h.voiceURL.isEmpty() && stored(h.voiceURL) == null) {
			byte[] voice = ("seeded voice note of homework " + h.id).getBytes(StandardCharsets.UTF_8);
			h.voiceURL = guid(server.files().put(new Request.FilePart("file", h.voiceURL, "audio/ogg", voice)));
		}
	}

	/** A PNG of one colour. */
	private static byte[] picture(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	@Override
	public void register(Router router) {
		router.add("tcr/homework/list.json", this::list);
		router.add("tcr/homework/create.json", this::create);
		router.add("tcr/homework/saveDetail.json", this::saveDetail);
		router.add("tcr/homework/sendDetail.json", this::sendDetail);
		router.add("tcr/homework/newDiscussContent.json", this::newDiscussContent);
		router.add("img/upload/HomeworkImg.json", this::uploadPicture);
		addShared(router, "dynamic/img/getSizedImg/HomeworkImg.do", this::download);
		addShared(router, "img/voice/upload.json", this::uploadVoice);
		addShared(router, "img/getImg/Voice.do", this::download);
	}

	/** A path other areas' screens build too (notices): one handler each, whichever area adds it first. */
	private static void addShared(Router router, String path, Router.Handler handler) {
		try {
			router.add(path, handler);
		} catch (IllegalStateException alreadyAdded) {
			// Another area answers this path the same way (the kept file of a guid).
		}
	}

	// ---- the list ----

	/**
	 * Pairs: teacherId, sessionId, currPage (from 1), pageSize, status ("1" sent, also a delayed
	 * send; "0" saved). Answer: HomeworkListMsg8ZtwDTO: info {countSend, countSave, homework: the
	 * page (id, name, sysDatetime, whetherReceipt, dontReceiptNum)}, pageInfo {totalPage, ...}.
	 */
	private Reply list(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		String status = req.param("status");
		if (!Homework.SENT.equals(status) && !Homework.SAVED.equals(status)) {
			throw ApiException.refused("参数status不正确");
		}
		int page = positive(req.param("currPage"), 1);
		int size = positive(req.param("pageSize"), 15);
		Data.Clazz clazz = defaultClass(t);
		List<Homework> sent = new ArrayList<>();
		List<Homework> saved = new ArrayList<>();
		for (Homework h : data.homework) {
			if (clazz != null && t.id.equals(h.teacherId) && clazz.id.equals(h.clazzId)) {
				(Homework.SAVED.equals(h.status) ? saved : sent).add(h);
			}
		}
		List<Homework> rows = Homework.SAVED.equals(status) ? saved : sent;
		rows.sort(Comparator.comparing(HomeworkApi::listTime).reversed()
				.thenComparing(h -> Long.parseLong(h.id), Comparator.reverseOrder()));
		JSONArray homework = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			Homework h = rows.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", h.id);
			item.put("name", h.name);
			item.put("sysDatetime", listTime(h));
			item.put("whetherReceipt", h.whetherReceipt);
			item.put("dontReceiptNum", h.studentIds.size() - doneCount(h));
			homework.add(item);
		}
		JSONObject info = new JSONObject(true);
		info.put("countSend", sent.size());
		info.put("countSave", saved.size());
		info.put("homework", homework);
		JSONObject pageInfo = new JSONObject(true);
		pageInfo.put("currPage", page);
		pageInfo.put("pageSize", size);
		pageInfo.put("totalCount", rows.size());
		pageInfo.put("totalPage", (rows.size() + size - 1) / size);
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo);
		return Reply.okWith(fields);
	}

	// ---- setting homework ----

	/**
	 * Pairs: teacherId, sessionId, value {name, text, estimateTime, whetherReceipt, whetherAll,
	 * status ("0" save, "1" send, "3" send at validDate), clazzId, stuList (student ids; the whole
	 * class when whetherAll), whetherDiscuss, imgs (picture guids), voiceURL (voice guid),
	 * validDate, id (a draft of the teacher's, which this saves or sends)}. Not for visitors.
	 */
	private Reply create(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject value = req.value();
		String status = value.getString("status");
		if (!Homework.SAVED.equals(status) && !Homework.SENT.equals(status) && !Homework.DELAYED.equals(status)) {
			throw ApiException.refused("参数status不正确");
		}
		Homework draft = null;
		String id = value.getString("id");
		if (id != null && !id.isEmpty()) {
			draft = homework(id);
			if (!t.id.equals(draft.teacherId)) {
				throw ApiException.refused("不能修改其他老师的作业");
			}
			if (!Homework.SAVED.equals(draft.status)) {
				throw ApiException.refused("该作业已发送，不能再修改");
			}
		}
		Data.Clazz clazz = data.clazz(required(value.getString("clazzId"), "请选择谁能看见"));
		if (clazz == null) {
			throw ApiException.refused("班级不存在");
		}
		if (!isMember(t, clazz)) {
			throw ApiException.refused("您不是该班级的老师");
		}
		boolean whetherAll = value.getBooleanValue("whetherAll");
		List<String> studentIds = new ArrayList<>();
		if (whetherAll) {
			studentIds.addAll(classStudentIds(clazz.id));
		} else {
			JSONArray stuList = value.getJSONArray("stuList");
			for (int i = 0; stuList != null && i < stuList.size(); i++) {
				String sid = stuList.getString(i);
				Data.Student s = sid == null ? null : data.student(sid);
				if (s == null || !clazz.id.equals(s.classId)) {
					throw ApiException.refused("所选学生不在该班级");
				}
				if (!studentIds.contains(sid)) {
					studentIds.add(sid);
				}
			}
		}
		if (studentIds.isEmpty()) {
			throw ApiException.refused("请选择谁能看见");
		}
		String text = value.getString("text") == null ? "" : value.getString("text").trim();
		List<String> images = new ArrayList<>();
		JSONArray imgs = value.getJSONArray("imgs");
		for (int i = 0; imgs != null && i < imgs.size(); i++) {
			images.add(knownFile(imgs.getString(i), "图片不存在，请重新上传"));
		}
		String voice = value.getString("voiceURL");
		if (voice != null && !voice.isEmpty()) {
			knownFile(voice, "语音不存在，请重新录制");
		} else {
			voice = null;
		}
		if (text.isEmpty() && images.isEmpty() && voice == null) {
			throw ApiException.refused("请填写内容");
		}
		int estimateTime = 0;
		String estimate = value.getString("estimateTime");
		if (estimate != null && !estimate.trim().isEmpty()) {
			try {
				estimateTime = Integer.parseInt(estimate.trim());
			} catch (NumberFormatException e) {
				estimateTime = -1;
			}
			if (estimateTime < 0) {
				throw ApiException.refused("预计用时格式不正确");
			}
		}
		String sentTime = null;
		if (Homework.SENT.equals(status)) {
			sentTime = now();
		} else if (Homework.DELAYED.equals(status)) {
			sentTime = dateTime(required(value.getString("validDate"), "请选择定时发送的时间"));
			if (sentTime.compareTo(now()) <= 0) {
				throw ApiException.refused("定时发送的时间须晚于当前时间");
			}
		}

		Homework h = draft;
		if (h == null) {
			h = new Homework();
			h.id = data.newId();
			h.teacherId = t.id;
			data.homework.add(h);
		}
		h.clazzId = clazz.id;
		h.status = status;
		h.name = value.getString("name") == null ? "" : value.getString("name").trim();
		h.text = text;
		h.estimateTime = estimateTime;
		h.whetherReceipt = value.getBooleanValue("whetherReceipt");
		h.whetherDiscuss = value.getBooleanValue("whetherDiscuss");
		h.whetherAll = whetherAll;
		h.studentIds = studentIds;
		h.images = images;
		h.voiceURL = voice;
		h.sentTime = sentTime;
		h.createTime = now();
		syncDynamic(h);
		JSONObject info = new JSONObject(true);
		info.put("id", h.id);
		return Reply.ok(Homework.SAVED.equals(status) ? "保存成功" : "发送成功", info);
	}

	/**
	 * Pairs: teacherId, sessionId, value {id}: one of the teacher's drafts. Answer info:
	 * HomeworkSaveDetail8ZtwDTO (clazzId, clazzName, whetherAll, recipient [{stuId, stuName}],
	 * name, text, whetherReceipt, whetherDiscuss, estimateTime, images [{path}], voiceURL).
	 */
	private Reply saveDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Homework h = homework(req.value().getString("id"));
		if (!t.id.equals(h.teacherId)) {
			throw ApiException.refused("不能查看其他老师的草稿");
		}
		if (!Homework.SAVED.equals(h.status)) {
			throw ApiException.refused("该作业已发送");
		}
		Data.Clazz clazz = data.clazz(h.clazzId);
		JSONObject info = new JSONObject(true);
		info.put("id", h.id);
		info.put("clazzId", h.clazzId);
		info.put("clazzName", clazz == null ? "" : clazz.name);
		info.put("whetherAll", h.whetherAll);
		JSONArray recipient = new JSONArray();
		for (String sid : h.studentIds) {
			Data.Student s = data.student(sid);
			JSONObject r = new JSONObject(true);
			r.put("stuId", sid);
			r.put("stuName", s == null ? "" : s.name);
			recipient.add(r);
		}
		info.put("recipient", recipient);
		info.put("name", h.name);
		info.put("text", h.text);
		info.put("whetherReceipt", h.whetherReceipt);
		info.put("whetherDiscuss", h.whetherDiscuss);
		info.put("estimateTime", h.estimateTime);
		info.put("images", paths(h));
		info.put("voiceURL", h.voiceURL == null ? "" : h.voiceURL);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, value {id}: a sent homework of the teacher's, or one sent to a
	 * class the teacher teaches (the feed opens those too). Answer info: HomeworkSendDetail8ZtwDTO
	 * (personName, clazzName, imgPath, name, text, voiceURL, images [{path}], estimateTime, sentTime,
	 * recipients, whetherDiscuss, results [{studentId, name, receipt}]).
	 */
	private Reply sendDetail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Homework h = homework(req.value().getString("id"));
		Data.Clazz clazz = data.clazz(h.clazzId);
		if (!t.id.equals(h.teacherId) && (clazz == null || !isMember(t, clazz))) {
			throw ApiException.refused("您不能查看该作业");
		}
		if (Homework.SAVED.equals(h.status)) {
			throw ApiException.refused("该作业尚未发送");
		}
		Data.Teacher sender = data.teacher(h.teacherId);
		JSONObject info = new JSONObject(true);
		info.put("id", h.id);
		info.put("personName", sender == null ? "" : sender.name);
		info.put("clazzName", duty(sender, clazz));
		info.put("imgPath", sender == null ? null : sender.imgPath);
		info.put("name", h.name);
		info.put("text", h.text);
		info.put("voiceURL", h.voiceURL == null ? "" : h.voiceURL);
		info.put("images", paths(h));
		info.put("estimateTime", String.valueOf(h.estimateTime));
		info.put("sentTime", h.sentTime);
		info.put("recipients", recipients(h, clazz));
		info.put("whetherDiscuss", h.whetherDiscuss);
		JSONArray results = new JSONArray();
		for (String sid : h.studentIds) {
			Data.Student s = data.student(sid);
			JSONObject r = new JSONObject(true);
			r.put("studentId", sid);
			r.put("name", s == null ? "" : s.name);
			r.put("receipt", h.receipts.contains(sid));
			results.add(r);
		}
		info.put("results", results);
		return Reply.ok(info);
	}

	/**
	 * Pairs: teacherId, sessionId, value {discuss_id (the homework's id), text}, perContent (the id
	 * of the reply answered, or empty). Adds a reply to the homework's Dynamic. Not for visitors.
	 */
	private Reply newDiscussContent(Request req) {
		Data.Teacher t = teacher(req, "teacherId", false);
		JSONObject value = req.value();
		Homework h = homework(value.getString("discuss_id"));
		Data.Clazz clazz = data.clazz(h.clazzId);
		if (!t.id.equals(h.teacherId) && (clazz == null || !isMember(t, clazz))) {
			throw ApiException.refused("您不能回复该作业");
		}
		if (Homework.SAVED.equals(h.status)) {
			throw ApiException.refused("该作业尚未发送");
		}
		if (!h.whetherDiscuss) {
			throw ApiException.refused("该作业不允许回复");
		}
		String text = value.getString("text");
		if (text == null || text.isEmpty()) {
			throw ApiException.refused("请输入回复内容");
		}
		Dynamic d = dynamic(h);
		String parentId = req.param("perContent");
		if (parentId != null && !parentId.isEmpty()) {
			boolean found = false;
			for (Dynamic.Comment c : d.replies) {
				found |= parentId.equals(c.id);
			}
			if (!found) {
				throw ApiException.refused("回复的内容不存在");
			}
		} else {
			parentId = null;
		}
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

	// ---- pictures and voice ----

	/**
	 * Multipart: file (the picture), personId, teacherId, sessionId, imgTypeId. Keeps it in
	 * FileStore. Answer info: {guid} (MessageUploadPicMsgDTO).
	 */
	private Reply uploadPicture(Request req) {
		teacher(req, "teacherId", false);
		JSONObject info = new JSONObject(true);
		info.put("guid", keep(req, "请选择要上传的图片"));
		return Reply.ok("上传成功", info);
	}

	/** Multipart: file (the voice note), personId, sessionId. Answer info: the guid (UploadPicMsgDTO). */
	private Reply uploadVoice(Request req) {
		teacher(req, "personId", false);
		return Reply.ok("上传成功", keep(req, "请录制语音"));
	}

	/** Pairs: guid (and width, sizeType, ...). Answers the stored file as it was uploaded. */
	private Reply download(Request req) {
		String guid = req.param("guid");
		FileStore.Stored file = guid == null || guid.isEmpty() ? null : stored(guid);
		if (file == null) {
			return Reply.notFound(req.path + "?guid=" + guid);
		}
		return new Reply(200, file.contentType, file.bytes);
	}

	/** Keeps the "file" part; returns its guid (the FileStore id). */
	private String keep(Request req, String missing) {
		Request.FilePart part = req.file("file");
		if (part == null || part.bytes.length == 0) {
			throw ApiException.refused(missing);
		}
		return guid(server.files().put(part));
	}

	/** The guid of a URL FileStore gave: its id. */
	private static String guid(String url) {
		String rest = url.substring(url.indexOf("/files/") + "/files/".length());
		return rest.substring(0, rest.indexOf('/'));
	}

	/** The file of a guid (a FileStore id, or a URL FileStore gave), or null. */
	private FileStore.Stored stored(String guid) {
		if (guid.contains("files/")) {
			return server.files().get(guid);
		}
		return guid.matches("[0-9]+") ? server.files().get("files/" + guid) : null;
	}

	private String knownFile(String guid, String message) {
		if (guid == null || guid.isEmpty() || stored(guid) == null) {
			throw ApiException.refused(message);
		}
		return guid;
	}

	// ---- the feed item ----

	/** The homework's Dynamic (type "Homework", same id), added when missing. */
	private Dynamic dynamic(Homework h) {
		for (Dynamic d : data.dynamics) {
			if ("Homework".equals(d.type) && h.id.equals(d.id)) {
				return d;
			}
		}
		Dynamic d = new Dynamic();
		d.type = "Homework";
		d.id = h.id;
		data.dynamics.add(d);
		return d;
	}

	/** Adds or updates the homework's Dynamic; praise, collects and replies stay as they are. */
	private void syncDynamic(Homework h) {
		Dynamic d = dynamic(h);
		d.status = Homework.SAVED.equals(h.status) ? "Saved" : "Sent";
		d.senderId = h.teacherId;
		d.title = h.name;
		d.text = h.text;
		d.sentTime = listTime(h);
		d.classIds = new ArrayList<>(List.of(h.clazzId));
		d.studentIds = new ArrayList<>(h.studentIds);
		d.images = new ArrayList<>();
		for (String guid : h.images) {
			FileStore.Stored file = stored(guid);
			String name = file == null ? "" : "/" + URLEncoder.encode(file.fileName, StandardCharsets.UTF_8).replace("+", "%20");
			d.images.add(server.getBaseUrl() + "/files/" + guid + name);
		}
	}

	// ---- helpers ----

	/** When it was sent (or is to be sent); for a draft, when it was last saved. */
	private static String listTime(Homework h) {
		String time = Homework.SAVED.equals(h.status) ? h.createTime : h.sentTime;
		return time == null ? "" : time;
	}

	private Homework homework(String id) {
		required(id, "缺少作业编号");
		for (Homework h : data.homework) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		throw ApiException.refused("作业不存在");
	}

	private int doneCount(Homework h) {
		int n = 0;
		for (String sid : h.studentIds) {
			if (h.receipts.contains(sid)) {
				n++;
			}
		}
		return n;
	}

	private JSONArray paths(Homework h) {
		JSONArray images = new JSONArray();
		for (String guid : h.images) {
			JSONObject o = new JSONObject(true);
			o.put("path", guid);
			images.add(o);
		}
		return images;
	}

	/** The courses the sender teaches in the class, e.g. "语文" (the screen adds "老师"), as the feed's clazzName. */
	private String duty(Data.Teacher sender, Data.Clazz clazz) {
		StringBuilder duty = new StringBuilder();
		for (Data.ClazzTeacher ct : clazz == null || sender == null ? new ArrayList<Data.ClazzTeacher>() : clazz.teachers) {
			Data.Course course = sender.id.equals(ct.teacherId) ? data.course(ct.courseId) : null;
			if (course != null) {
				duty.append(duty.length() > 0 ? "、" : "").append(course.name);
			}
		}
		return duty.toString();
	}

	/** "<class name> 全部" for the whole class, else the students' names joined by ",". */
	private String recipients(Homework h, Data.Clazz clazz) {
		if (h.whetherAll) {
			return (clazz == null ? "" : clazz.name) + " 全部";
		}
		StringBuilder names = new StringBuilder();
		for (String sid : h.studentIds) {
			Data.Student s = data.student(sid);
			names.append(names.length() > 0 ? "," : "").append(s == null ? sid : s.name);
		}
		return names.toString();
	}

	/** The default class (Data.defaultClasses) while the teacher is in it, else the teacher's first class by id. */
	private Data.Clazz defaultClass(Data.Teacher t) {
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

	/** The teacher created the class or teaches in it. */
	private static boolean isMember(Data.Teacher t, Data.Clazz c) {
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

	private List<String> classStudentIds(String classId) {
		List<String> ids = new ArrayList<>();
		for (Data.Student s : data.students) {
			if (s.classId != null && s.classId.equals(classId)) {
				ids.add(s.id);
			}
		}
		return ids;
	}

	private static int positive(String text, int fallback) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** "yyyy-MM-dd HH:mm[:ss]" made "yyyy-MM-dd HH:mm:ss"; refused when not a date and time. */
	private static String dateTime(String text) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.parse(text));
			} catch (ParseException e) {
				// next pattern
			}
		}
		throw ApiException.refused("定时发送的时间格式不正确");
	}
}
