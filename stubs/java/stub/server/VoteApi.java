// Stand-in for the school's server: a test stand-in, not the real server. The vote ("support") endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Votes (ApiManager's voteCreate, voteIndex, voteList, unvoteList, voteDetail, voteRemarkList) and
 * the vote pictures (SupportNewAct's uploads to img/upload/VoteImg.json, and the sized-image paths
 * the screens load them from). Data: Data.votes (Vote), seeded from the data file's "votes"; each
 * vote has a Dynamic of type "Vote" with the same id: the data file's, or one built here at start
 * for a seeded vote without one; create and update keep it up to date. A vote whose Dynamic the
 * feed closed (the sender deleted it) is gone from every list and look-up here.
 *
 * Counting: a vote is sent to students; a student has voted when one of the student's guardians
 * cast a ballot. totalPersons = the students it is sent to, unvotePersons = those without a
 * ballot, an option's count = the ballots that chose it.
 */
public class VoteApi extends Area {

	/** Days a vote runs when the app sends no validDate (the default deadline SupportNewAct shows). */
	static final int DEFAULT_VALID_DAYS = 7;

	public VoteApi(SchoolServer server) {
		super(server);
		for (Vote v : data.votes) {
			if (v.whetherAll && v.studentIds.isEmpty()) {
				v.studentIds.addAll(classStudentIds(v.classId));
			}
			// A seeded vote gets its feed item, unless the data file's "dynamics" has one already.
			if (dynamic(v.id) == null) {
				syncDynamic(v);
			}
		}
	}

	@Override
	public void register(Router router) {
		router.add("vote/release/create.json", req -> save(req, true));
		router.add("vote/release/update.json", req -> save(req, false));
		router.add("vote/release/index.json", this::index);
		router.add("vote/tcr/list.json", this::tcrList);
		router.add("vote/release/list.json", this::releaseList);
		router.add("vote/release/unvoteList.json", this::unvoteList);
		router.add("vote/tcr/remarkList.json", this::remarkList);
		router.add("vote/detail.json", this::detail);
		router.add("img/upload/VoteImg.json", this::upload);
		router.add("img/getSizedImg/VoteImg.do", this::picture);
		router.add("dynamic/img/getSizedImg/VoteImg.do", this::picture);
	}

	// ---- endpoints ----

	/**
	 * Pairs: personId, sessionId, status ("1" send now, "0" save a draft, "3" send at
	 * validDate4Sent), voteId (update only: a draft of this teacher), value JSON: classId, title,
	 * text, items {"1": text, ...}, imgs {"1": guid or "", ...}, remark {"1": "true"/"false", ...},
	 * validDate (days from today to the deadline; none = DEFAULT_VALID_DAYS), whetherAll, stuList
	 * [studentId], imgsList [guid], validDate4Sent ("yyyy-MM-dd HH:mm:ss"), partType ("0" single,
	 * "1" multiple; the app does not send it yet, so single by default). Answer info: {id}.
	 */
	private Reply save(Request req, boolean create) {
		Data.Teacher t = teacher(req, "personId", false);
		String status = req.param("status");
		if (!"0".equals(status) && !"1".equals(status) && !"3".equals(status)) {
			throw ApiException.refused("参数status不正确");
		}
		Vote vote = null;
		if (!create) {
			vote = vote(required(req.param("voteId"), "缺少参数voteId"));
			if (vote == null || !vote.teacherId.equals(t.id)) {
				throw ApiException.refused("投票不存在");
			}
			if (!Vote.SAVED.equals(vote.status)) {
				throw ApiException.refused("该投票已发送，不能修改");
			}
		}
		JSONObject value = req.value();

		// recipients
		String classId = required(value.getString("classId"), "请选择谁能看见");
		Data.Clazz clazz = data.clazz(classId);
		if (clazz == null) {
			throw ApiException.refused("班级不存在");
		}
		if (!teachesIn(t, clazz)) {
			throw ApiException.refused("您不是该班级的老师");
		}
		boolean whetherAll = value.getBooleanValue("whetherAll");
		List<String> classStudents = classStudentIds(classId);
		List<String> studentIds = new ArrayList<>();
		if (whetherAll) {
			studentIds.addAll(classStudents);
		} else {
			for (String id : strings(value.getJSONArray("stuList"))) {
				if (!classStudents.contains(id)) {
					throw ApiException.refused("学生不在该班级");
				}
				if (!studentIds.contains(id)) {
					studentIds.add(id);
				}
			}
		}
		if (studentIds.isEmpty()) {
			throw ApiException.refused("请选择谁能看见");
		}

		// content
		String title = trim(value.getString("title"));
		String text = trim(value.getString("text"));
		List<String> images = new ArrayList<>();
		for (String guid : strings(value.getJSONArray("imgsList"))) {
			images.add(knownPicture(guid));
		}
		if (text.isEmpty() && images.isEmpty()) {
			throw ApiException.refused("请填写内容");
		}

		// options, in the order of their numeric keys
		JSONObject itemTexts = value.getJSONObject("items");
		JSONObject itemImgs = value.getJSONObject("imgs");
		JSONObject itemRemarks = value.getJSONObject("remark");
		TreeMap<Integer, String> keys = new TreeMap<>();
		if (itemTexts != null) {
			for (String key : itemTexts.keySet()) {
				try {
					keys.put(Integer.parseInt(key.trim()), key);
				} catch (NumberFormatException e) {
					throw ApiException.refused("选项格式不正确");
				}
			}
		}
		List<Vote.Item> items = new ArrayList<>();
		for (String key : keys.values()) {
			Vote.Item item = new Vote.Item();
			item.text = trim(itemTexts.getString(key));
			String img = itemImgs == null ? "" : trim(itemImgs.getString(key));
			item.imgPath = img.isEmpty() ? "" : knownPicture(img);
			item.remarkable = itemRemarks != null && "true".equals(trim(itemRemarks.getString(key)));
			if (!item.text.isEmpty() || !item.imgPath.isEmpty()) {
				item.id = data.newId();
				items.add(item);
			}
		}
		if (items.size() < 2) {
			throw ApiException.refused("选项必须大于等于2个才能保存或发送");
		}

		// deadline and send time
		int days = DEFAULT_VALID_DAYS;
		String validDate = trim(value.getString("validDate"));
		if (!validDate.isEmpty()) {
			try {
				days = Integer.parseInt(validDate);
			} catch (NumberFormatException e) {
				throw ApiException.refused("投票截止日期不正确");
			}
			if (days < 1) {
				throw ApiException.refused("投票截止日期须晚于今天");
			}
		}
		String deadline = LocalDate.parse(now().substring(0, 10)).plusDays(days) + " 23:59:59";
		String sentTime = now();
		if ("3".equals(status)) {
			String at = trim(value.getString("validDate4Sent"));
			if (at.isEmpty()) {
				throw ApiException.refused("请选择定时发送时间");
			}
			at = dateTime(at, "定时发送时间格式不正确");
			if (at.compareTo(now()) <= 0) {
				throw ApiException.refused("定时发送时间须晚于当前时间");
			}
			sentTime = at;
		}

		if (vote == null) {
			vote = new Vote();
			vote.id = data.newId();
			vote.teacherId = t.id;
			data.votes.add(vote);
		}
		vote.classId = classId;
		vote.status = "0".equals(status) ? Vote.SAVED : Vote.SENT;
		vote.title = title;
		vote.text = text;
		String partType = trim(value.getString("partType"));
		vote.partType = "1".equals(partType) || Vote.MULTIPLE.equals(partType) ? Vote.MULTIPLE : Vote.SINGLE;
		vote.whetherAll = whetherAll;
		vote.studentIds = studentIds;
		vote.images = images;
		vote.sentTime = sentTime;
		vote.deadline = deadline;
		vote.items = items;
		vote.ballots = new ArrayList<>();
		syncDynamic(vote);

		JSONObject info = new JSONObject(true);
		info.put("id", vote.id);
		String message = "0".equals(status) ? "保存成功" : "3".equals(status) ? "定时发送设置成功" : "发送成功";
		return Reply.ok(message, info);
	}

	/**
	 * Pairs: personId, sessionId, clazzId. Answer info: VoteIndexInfoDTO: Sent (this teacher's
	 * sent votes in the class), Closed (those of them past their deadline), SaveUnsent (this
	 * teacher's drafts, as the draft list lists them: of every class).
	 */
	private Reply index(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		String classId = req.param("clazzId");
		int sent = 0;
		int closed = 0;
		int saved = 0;
		for (Vote v : data.votes) {
			if (!v.teacherId.equals(t.id) || deleted(v)) {
				continue;
			}
			if (Vote.SAVED.equals(v.status)) {
				saved++;
			} else if (v.classId.equals(classId)) {
				sent++;
				if (overdue(v)) {
					closed++;
				}
			}
		}
		JSONObject info = new JSONObject(true);
		info.put("SaveUnsent", String.valueOf(saved));
		info.put("Sent", String.valueOf(sent));
		info.put("Closed", String.valueOf(closed));
		return Reply.ok(info);
	}

	/** Pairs: personId, sessionId, classId, currPage, pageSize. This teacher's sent votes in the class. */
	private Reply tcrList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		String classId = req.param("classId");
		List<Vote> list = new ArrayList<>();
		for (Vote v : data.votes) {
			if (v.teacherId.equals(t.id) && Vote.SENT.equals(v.status) && v.classId.equals(classId) && !deleted(v)) {
				list.add(v);
			}
		}
		return voteList(req, t, list);
	}

	/** Pairs: personId, sessionId, status ("0" drafts, "1" sent), currPage, pageSize. This teacher's votes. */
	private Reply releaseList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		String status = req.param("status");
		String wanted = "0".equals(status) ? Vote.SAVED : "1".equals(status) ? Vote.SENT : null;
		if (wanted == null) {
			throw ApiException.refused("参数status不正确");
		}
		List<Vote> list = new ArrayList<>();
		for (Vote v : data.votes) {
			if (v.teacherId.equals(t.id) && wanted.equals(v.status) && !deleted(v)) {
				list.add(v);
			}
		}
		return voteList(req, t, list);
	}

	/**
	 * Answer: VoteListMsgDTO, newest first: info [{title, sysDatetime, unvotePersons, status
	 * ("Saved", "Sent", "Delayed" before its send time, "Overdue" past its deadline), voted (the
	 * asking person cast a ballot)}], pageInfo {totalPage}.
	 */
	private Reply voteList(Request req, Data.Teacher t, List<Vote> list) {
		list.sort(Comparator.comparing((Vote v) -> v.sentTime == null ? "" : v.sentTime)
				.thenComparing(v -> Long.parseLong(v.id)).reversed());
		JSONArray info = new JSONArray();
		for (Vote v : page(req, list)) {
			JSONObject o = new JSONObject(true);
			o.put("title", v.title);
			o.put("sysDatetime", v.sentTime);
			o.put("unvotePersons", String.valueOf(unvotedStudents(v).size()));
			o.put("status", listStatus(v));
			o.put("voted", votedBy(v, t.id));
			info.add(o);
		}
		return paged(info, req, list.size());
	}

	/** Pairs: personId, sessionId, voteId, currPage, pageSize. Answer: info [{studentName}], pageInfo. */
	private Reply unvoteList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		Vote v = readableVote(t, req.param("voteId"));
		List<String> unvoted = unvotedStudents(v);
		JSONArray info = new JSONArray();
		for (String id : page(req, unvoted)) {
			Data.Student s = data.student(id);
			JSONObject o = new JSONObject(true);
			o.put("studentName", s == null ? "" : s.name);
			info.add(o);
		}
		return paged(info, req, unvoted.size());
	}

	/**
	 * Pairs: personId, sessionId, itemId, currPage, pageSize. The remarks of the ballots that chose
	 * this option, newest first ("" when the voter wrote none; the app drops those). Answer:
	 * info [{remark}], pageInfo.
	 */
	private Reply remarkList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		String itemId = required(req.param("itemId"), "缺少参数itemId");
		Vote owner = null;
		for (Vote v : data.votes) {
			for (Vote.Item item : v.items) {
				if (item.id.equals(itemId) && !deleted(v)) {
					owner = v;
				}
			}
		}
		if (owner == null) {
			throw ApiException.refused("选项不存在");
		}
		readableVote(t, owner.id);
		List<Vote.Ballot> chose = new ArrayList<>();
		for (Vote.Ballot b : owner.ballots) {
			if (b.itemIds.contains(itemId)) {
				chose.add(b);
			}
		}
		chose.sort(Comparator.comparing((Vote.Ballot b) -> b.votedTime == null ? "" : b.votedTime).reversed());
		JSONArray info = new JSONArray();
		for (Vote.Ballot b : page(req, chose)) {
			JSONObject o = new JSONObject(true);
			String remark = b.remarks.get(itemId);
			o.put("remark", remark == null ? "" : remark);
			info.add(o);
		}
		return paged(info, req, chose.size());
	}

	/** Pairs: teacherId, sessionId, voteId. Answer info: VoteDetailInfoDTO. */
	private Reply detail(Request req) {
		Data.Teacher t = teacher(req, "teacherId", true);
		Vote v = readableVote(t, req.param("voteId"));
		Data.Teacher sender = data.teacher(v.teacherId);
		Data.Clazz clazz = data.clazz(v.classId);
		JSONObject info = new JSONObject(true);
		info.put("personName", sender == null ? "" : sender.name);
		info.put("imgPath", sender == null || sender.imgPath == null ? "" : sender.imgPath);
		info.put("clazzId", v.classId);
		info.put("clazzName", clazz == null ? "" : clazz.name);
		info.put("whetherAll", v.whetherAll);
		JSONArray recipient = new JSONArray();
		StringBuilder names = new StringBuilder();
		for (String id : v.studentIds) {
			Data.Student s = data.student(id);
			String name = s == null ? "" : s.name;
			JSONObject o = new JSONObject(true);
			o.put("stuId", id);
			o.put("stuName", name);
			recipient.add(o);
			names.append(names.length() == 0 ? "" : ",").append(name);
		}
		info.put("recipient", recipient);
		info.put("title", v.title);
		info.put("text", v.text);
		JSONArray images = new JSONArray();
		for (String guid : v.images) {
			JSONObject o = new JSONObject(true);
			o.put("path", guid);
			images.add(o);
		}
		info.put("images", images);
		info.put("sentTime", v.sentTime);
		info.put("recipients", v.whetherAll && clazz != null ? clazz.name + " 全部" : names.toString());
		info.put("deadline", v.deadline == null ? "" : v.deadline);
		info.put("partType", v.partType);
		info.put("totalPersons", String.valueOf(v.studentIds.size()));
		info.put("unvotePersons", String.valueOf(unvotedStudents(v).size()));
		JSONArray items = new JSONArray();
		for (Vote.Item item : v.items) {
			int count = 0;
			for (Vote.Ballot b : countedBallots(v)) {
				if (b.itemIds.contains(item.id)) {
					count++;
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("id", item.id);
			o.put("text", item.text);
			o.put("imgPath", item.imgPath == null ? "" : item.imgPath);
			o.put("count", String.valueOf(count));
			o.put("remarkable", item.remarkable);
			items.add(o);
		}
		info.put("items", items);
		return Reply.ok(info);
	}

	/**
	 * Multipart: file (the picture), personId, sessionId (and the client's pairs). Keeps it in
	 * FileStore. Answer info: {guid} (UploadSupportPicMsgDTO and MessageUploadPicMsgDTO).
	 */
	private Reply upload(Request req) {
		teacher(req, "personId", false);
		JSONObject info = new JSONObject(true);
		info.put("guid", server.files().putGuid(FileStore.filePart(req, "请选择要上传的图片")));
		return Reply.ok("上传成功", info);
	}

	/** Pairs: guid (and width, ...). Answers the stored picture as it was uploaded. */
	private Reply picture(Request req) {
		String guid = req.param("guid");
		return FileStore.answer(req, "guid", guid == null ? null : server.files().get("files/" + guid));
	}

	// ---- the feed item ----

	/** Adds or updates the vote's Dynamic (type "Vote", same id). */
	private void syncDynamic(Vote v) {
		Dynamic d = feedItem("Vote", v.id);
		d.status = Vote.SAVED.equals(v.status) ? "Saved" : "Sent";
		d.senderId = v.teacherId;
		d.title = v.title;
		d.text = v.text;
		d.sentTime = v.sentTime;
		d.classIds = new ArrayList<>(List.of(v.classId));
		d.studentIds = new ArrayList<>(v.studentIds);
		d.images = new ArrayList<>();
		for (String guid : v.images) {
			d.images.add(pictureUrl(guid));
		}
	}

	/** Closed in the feed (dynamicClose: the sender deleted it): gone from every list and look-up. */
	private boolean deleted(Vote v) {
		Dynamic d = dynamic(v.id);
		return d != null && "Closed".equals(d.status);
	}

	/** The vote's Dynamic, or null. */
	private Dynamic dynamic(String voteId) {
		return findFeedItem("Vote", voteId);
	}

	/** The URL FileStore serves a picture at (for an upload, the one its put gave). */
	private String pictureUrl(String guid) {
		return server.files().url(guid, server.files().get("files/" + guid));
	}

	// ---- helpers ----

	private Vote vote(String id) {
		Vote v = data.vote(id);
		return v != null && !deleted(v) ? v : null;
	}

	/** A vote the teacher may see: their own, or a sent one of a class they teach in. */
	private Vote readableVote(Data.Teacher t, String voteId) {
		Vote v = vote(required(voteId, "缺少参数voteId"));
		if (v == null) {
			throw ApiException.refused("投票不存在");
		}
		if (!v.teacherId.equals(t.id)) {
			Data.Clazz clazz = data.clazz(v.classId);
			if (Vote.SAVED.equals(v.status) || clazz == null || !teachesIn(t, clazz)) {
				throw ApiException.refused("无权查看该投票");
			}
		}
		return v;
	}

	private static boolean teachesIn(Data.Teacher t, Data.Clazz clazz) {
		for (Data.ClazzTeacher ct : clazz.teachers) {
			if (t.id.equals(ct.teacherId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean votedBy(Vote v, String personId) {
		for (Vote.Ballot b : v.ballots) {
			if (personId.equals(b.voterId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean overdue(Vote v) {
		return Vote.SENT.equals(v.status) && v.deadline != null && !v.deadline.isEmpty()
				&& v.deadline.compareTo(now()) < 0;
	}

	private static String listStatus(Vote v) {
		if (Vote.SAVED.equals(v.status)) {
			return "Saved";
		}
		if (overdue(v)) {
			return "Overdue";
		}
		return v.sentTime != null && v.sentTime.compareTo(now()) > 0 ? "Delayed" : "Sent";
	}

	/** A guid that FileStore holds; refused otherwise. */
	private String knownPicture(String guid) {
		if (server.files().get("files/" + guid) == null) {
			throw ApiException.refused("图片不存在，请重新上传");
		}
		return guid;
	}

	private static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<>();
		if (array != null) {
			for (Object o : array) {
				if (o != null && !o.toString().trim().isEmpty()) {
					list.add(o.toString().trim());
				}
			}
		}
		return list;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/** The currPage-th page (from 1) of pageSize rows. */
	private static <T> List<T> page(Request req, List<T> all) {
		int currPage = positive(req.param("currPage"), 1);
		int pageSize = positive(req.param("pageSize"), 15);
		int from = (int) Math.min((long) (currPage - 1) * pageSize, all.size());
		int to = (int) Math.min((long) from + pageSize, all.size());
		return all.subList(from, to);
	}

	/** {info, pageInfo {totalPage}} (at least one page). */
	private static Reply paged(JSONArray info, Request req, int total) {
		int pageSize = positive(req.param("pageSize"), 15);
		JSONObject pageInfo = new JSONObject(true);
		pageInfo.put("totalPage", Math.max(1, (total + pageSize - 1) / pageSize));
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo);
		return Reply.okWith(fields);
	}
}
