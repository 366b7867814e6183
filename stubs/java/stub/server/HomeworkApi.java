// Stand-in for the school's server: a test stand-in, not the real server. The homework endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Homework (ApiManager's getHomeworkList, homeWorkCreate, getHomeworkSaveDetailMsg8ZtwDTO,
 * getHomeworkSendDetailMsg8ZtwDTO, newHomeworkDiscussContent) and the picture and voice paths the
 * homework screens build: uploads to img/upload/HomeworkImg.json and img/voice/upload.json, and
 * downloads from dynamic/img/getSizedImg/HomeworkImg.do and img/getImg/Voice.do (a guid is a
 * FileStore id; the stored bytes are answered as uploaded). The notice screens use the voice upload
 * and the two downloads too; they are registered here only. Data: Data.homework (Homework), seeded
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
				h.images.set(i, server.files().putGuid(new Request.FilePart("file", name, "image/png", FileStore.png(320, 240, 0x66BB6A))));
			}
		}
		if (h.voiceURL != null && !h.voiceURL.isEmpty() && stored(h.voiceURL) == null) {
			byte[] voice = ("seeded voice note of homework " + h.id).getBytes(StandardCharsets.UTF_8);
			h.voiceURL = server.files().putGuid(new Request.FilePart("file", h.voiceURL, "audio/ogg", voice));
		}
	}

	@Override
	public void register(Router router) {
		router.add("tcr/homework/list.json", this::list);
		router.add("tcr/homework/create.json", this::create);
		router.add("tcr/homework/saveDetail.json", this::saveDetail);
		router.add("tcr/homework/sendDetail.json", this::sendDetail);
		router.add("tcr/homework/newDiscussContent.json", this::newDiscussContent);
		router.add("img/upload/HomeworkImg.json", this::uploadPicture);
		// Also the notice screens' (NoticeApi registers none of these three).
		router.add("dynamic/img/getSizedImg/HomeworkImg.do", this::download);
		router.add("img/voice/upload.json", this::uploadVoice);
		router.add("img/getImg/Voice.do", this::download);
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
		Data.Clazz clazz = defaultOrFirstClass(t);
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
			item.put("dontReceiptNum", notDone(h.studentIds, h.receipts));
			homework.add(item);
		}
		JSONObject info = new JSONObject(true);
		info.put("countSend", sent.size());
		info.put("countSave", saved.size());
		info.put("homework", homework);
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(rows.size(), page, size));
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
			sentTime = sendTime(value.getString("validDate"));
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
		info.put("recipient", recipientList(h.studentIds));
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
		info.put("results", receiptList(h.studentIds, h.receipts));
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
		Dynamic d = feedItem("Homework", h.id);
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
		return addReply(d, t, text, parentId);
	}

	// ---- pictures and voice ----

	/**
	 * Multipart: file (the picture), personId, teacherId, sessionId, imgTypeId. Keeps it in
	 * FileStore. Answer info: {guid} (MessageUploadPicMsgDTO).
	 */
	private Reply uploadPicture(Request req) {
		teacher(req, "teacherId", false);
		JSONObject info = new JSONObject(true);
		info.put("guid", server.files().putGuid(FileStore.filePart(req, "请选择要上传的图片")));
		return Reply.ok("上传成功", info);
	}

	/** Multipart: file (the voice note), personId, sessionId. Answer info: the guid (UploadPicMsgDTO). */
	private Reply uploadVoice(Request req) {
		teacher(req, "personId", false);
		return Reply.ok("上传成功", server.files().putGuid(FileStore.filePart(req, "请录制语音")));
	}

	/**
	 * Pairs: guid (a FileStore id, or a URL FileStore gave), and width, sizeType, ... Answers the
	 * stored file as it was uploaded.
	 */
	private Reply download(Request req) {
		String guid = req.param("guid");
		return FileStore.answer(req, "guid", guid == null || guid.isEmpty() ? null : stored(guid));
	}

	/** The file of a guid (a FileStore id, or a URL FileStore gave), or null. */
	private FileStore.Stored stored(String guid) {
		if (guid.contains("files/")) {
			return server.files().get(guid);
		}
		return server.files().byGuid(guid);
	}

	private String knownFile(String guid, String message) {
		if (guid == null || guid.isEmpty() || stored(guid) == null) {
			throw ApiException.refused(message);
		}
		return guid;
	}

	// ---- the feed item ----

	/**
	 * Adds or updates the homework's Dynamic (type "Homework", same id); praise, collects and
	 * replies stay as they are.
	 */
	private void syncDynamic(Homework h) {
		Dynamic d = feedItem("Homework", h.id);
		d.status = Homework.SAVED.equals(h.status) ? "Saved" : "Sent";
		d.senderId = h.teacherId;
		d.title = h.name;
		d.text = h.text;
		d.sentTime = listTime(h);
		d.classIds = new ArrayList<>(List.of(h.clazzId));
		d.studentIds = new ArrayList<>(h.studentIds);
		d.images = new ArrayList<>();
		for (String guid : h.images) {
			d.images.add(server.files().url(guid, stored(guid)));
		}
	}

	// ---- helpers ----

	/** When it was sent (or is to be sent); for a draft, when it was last saved. */
	private static String listTime(Homework h) {
		String time = Homework.SAVED.equals(h.status) ? h.createTime : h.sentTime;
		return time == null ? "" : time;
	}

	private Homework homework(String id) {
		Homework h = data.homework(required(id, "缺少作业编号"));
		if (h == null) {
			throw ApiException.refused("作业不存在");
		}
		return h;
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
}
