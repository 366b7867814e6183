// Stand-in for the school's server: a test stand-in, not the real server. The hot topics' endpoints.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hot topics and the My page (ApiManager's topicIndex, topicCatalogList, topicList, topicColList,
 * topicMyIndex, topicDetail, topicCreate, topicThreadTopic) and the topic picture paths the
 * screens build: uploads to img/upload/TopicImg.json (a new topic's pictures) and
 * img/topic/upload.json (a comment's picture), downloads from dynamic/img/topic/getSizedImg.jpg
 * (?imgId=). The feed's dynamic/img/getSizedImg/TopicImg.do?guid= is answered by MessageApi from
 * the same FileStore. A guid is a FileStore id; the stored bytes are answered as uploaded.
 *
 * Data: Data.topicCatalogs (Topic.Catalog) and Data.topics (Topic), seeded from the data file's
 * "topicCatalogs" and "topics"; each topic has a Dynamic of type "Topic" with the same id, built
 * here for the seeded ones and kept up to date on every save, send and comment. Collects and
 * praise are the Dynamic's (the feed's dynamicPart sets them).
 *
 * Rules:
 * - A sent topic without classes is seen by everybody, also without a login; one with classes by
 *   its sender and the teachers of those classes. A draft is seen by its sender only. A topic
 *   whose Dynamic the feed closed is gone.
 * - Catalogue "0" is the viewer's own sent topics (a login is needed); "-1" is every topic the
 *   viewer sees; any other id the topics of that catalogue the viewer sees. Newest first, paged.
 * - A topic's participants (partCount) are the people who commented on it, replied to it or
 *   praised it. The index's hot topics are the four public topics with the most participants
 *   (then the newest).
 * - A new topic needs text or a picture (at most four uploaded pictures), a catalogue other than
 *   "0" and, when it names a class, one of the sender's classes; visitors can't post or comment.
 */
public class TopicApi extends Area {

	static final String MINE = "0";
	static final String ALL = "-1";
	static final int HOT_COUNT = 4;
	static final int MAX_PICTURES = 4;

	/** Colours of the seeded pictures' placeholders, by position. */
	private static final int[] SEED_COLOURS = { 0x42A5F5, 0x66BB6A, 0xFFA726, 0xAB47BC };

	public TopicApi(SchoolServer server) {
		super(server);
		for (Topic t : data.topics) {
			seedFiles(t);
			syncDynamic(t);
		}
	}

	@Override
	public void register(Router router) {
		router.add("topic/index.json", this::index);
		router.add("topic/catalogList.json", this::catalogList);
		router.add("topic/list.json", this::list);
		router.add("topic/collist.json", this::colList);
		router.add("topic/my/index.json", this::myIndex);
		router.add("topic/detail.json", this::detail);
		router.add("topic/create.json", this::create);
		router.add("topic/threadTopic.json", this::threadTopic);
		router.add("img/upload/TopicImg.json", this::uploadTopicPicture);
		router.add("img/topic/upload.json", this::uploadCommentPicture);
		// Pairs: imgId (and width, fillWhite): the stored file as it was uploaded.
		router.add("dynamic/img/topic/getSizedImg.jpg", req -> server.files().serveByGuid(req, "imgId"));
	}

	// ---- index and lists ----

	/** No pairs but version, os, IMEI. Answer info: TopicIndexInfoDTO {hotTopic, catalog}. */
	private Reply index(Request req) {
		List<Topic> open = new ArrayList<>();
		for (Topic t : data.topics) {
			if (sees(null, t)) {
				open.add(t);
			}
		}
		open.sort(Comparator.comparingInt((Topic t) -> participants(t).size()).reversed()
				.thenComparing(newestFirst()));
		JSONArray hot = new JSONArray();
		for (Topic t : open.subList(0, Math.min(HOT_COUNT, open.size()))) {
			hot.add(item(t));
		}
		JSONObject info = new JSONObject(true);
		info.put("hotTopic", hot);
		info.put("catalog", catalogs());
		return Reply.ok(info);
	}

	/** Answer info: TopicIndexInfoDTO with the catalogues only. */
	private Reply catalogList(Request req) {
		JSONObject info = new JSONObject(true);
		info.put("hotTopic", new JSONArray());
		info.put("catalog", catalogs());
		return Reply.ok(info);
	}

	/**
	 * Pairs: personId, sessionId (both empty without a login), currPage, pageSize, catalogId.
	 * Answer: TopicListMsgDTO (info: id, title, text, partCount, images; pageInfo).
	 */
	private Reply list(Request req) {
		Data.Teacher viewer = viewer(req);
		String catalogId = required(req.param("catalogId"), "缺少参数catalogId");
		if (MINE.equals(catalogId) && viewer == null) {
			throw new ApiException(ApiException.SESSION, "请先登录");
		}
		if (!MINE.equals(catalogId) && !ALL.equals(catalogId) && catalog(catalogId) == null) {
			throw ApiException.refused("话题分类不存在");
		}
		List<Topic> items = new ArrayList<>();
		for (Topic t : data.topics) {
			boolean take;
			if (MINE.equals(catalogId)) {
				take = viewer.id.equals(t.senderId) && sees(viewer, t);
			} else {
				take = (ALL.equals(catalogId) || catalogId.equals(t.catalogId)) && sees(viewer, t);
			}
			if (take) {
				items.add(t);
			}
		}
		return page(req, items);
	}

	/** Pairs: personId, sessionId, currPage, pageSize. The sent topics the teacher collected and sees. */
	private Reply colList(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		return page(req, collected(t));
	}

	/** Pairs: personId, sessionId. Answer info: TopicMyIndexInfoDTO {myTopic, myCollect} (counts as text). */
	private Reply myIndex(Request req) {
		Data.Teacher t = teacher(req, "personId", true);
		JSONObject info = new JSONObject(true);
		info.put("myTopic", String.valueOf(mine(t).size()));
		info.put("myCollect", String.valueOf(collected(t).size()));
		return Reply.ok(info);
	}

	// ---- one topic ----

	/**
	 * Pairs: personId, sessionId, topicId. Answer info: TopicThreadListInfoDTO (personName, imgPath,
	 * title, text, sentTime, recipients, clazzId ("0" for the whole platform), clazzName, images).
	 */
	private Reply detail(Request req) {
		Data.Teacher viewer = teacher(req, "personId", true);
		Topic t = topic(req.param("topicId"));
		boolean draftOfViewer = t != null && Topic.SAVED.equals(t.status) && viewer.id.equals(t.senderId) && !closed(t);
		if (t == null || !(sees(viewer, t) || draftOfViewer)) {
			throw ApiException.refused("话题不存在或已删除");
		}
		Data.Teacher sender = data.teacher(t.senderId);
		JSONObject info = new JSONObject(true);
		info.put("personName", sender == null ? "" : nz(sender.name));
		info.put("imgPath", sender == null ? "" : nz(sender.imgPath));
		info.put("title", nz(t.title));
		info.put("text", nz(t.text));
		info.put("sentTime", nz(listTime(t)));
		info.put("recipients", classNames(t.classIds));
		info.put("clazzId", t.classIds.isEmpty() ? "0" : t.classIds.get(0));
		info.put("clazzName", classNames(t.classIds));
		info.put("images", new JSONArray(new ArrayList<Object>(t.images)));
		return Reply.ok(info);
	}

	/**
	 * Pairs: personId, sessionId, value {catalogId, title, text, visible, anonymous, imageIds,
	 * status ("1" send, "0" save), clazzId (left out: the whole platform), topicId (left out: a
	 * new topic; else the sender's draft, now saved again or sent)}. Answer info: {id}.
	 */
	private Reply create(Request req) {
		Data.Teacher sender = teacher(req, "personId", false);
		JSONObject v = req.value();
		String status = v.getString("status");
		if (!Topic.SENT.equals(status) && !Topic.SAVED.equals(status)) {
			throw ApiException.refused("参数status不正确");
		}
		Topic.Catalog catalog = catalog(v.getString("catalogId"));
		if (catalog == null || MINE.equals(catalog.id)) {
			throw ApiException.refused("话题分类不存在");
		}
		List<String> images = pictures(v.getJSONArray("imageIds"));
		String text = nz(v.getString("text")).trim();
		if (text.isEmpty() && images.isEmpty()) {
			throw ApiException.refused("请输入文字内容");
		}
		List<String> classIds = new ArrayList<>();
		String clazzId = v.getString("clazzId");
		if (clazzId != null && !clazzId.isEmpty() && !"0".equals(clazzId)) {
			Data.Clazz c = data.clazz(clazzId);
			if (c == null || !isMember(sender, c)) {
				throw ApiException.refused("只能发给自己所在的班级");
			}
			classIds.add(c.id);
		}
		String topicId = v.getString("topicId");
		Topic t;
		if (topicId != null && !topicId.isEmpty()) {
			t = topic(topicId);
			if (t == null || !sender.id.equals(t.senderId) || !Topic.SAVED.equals(t.status) || closed(t)) {
				throw ApiException.refused("草稿不存在或已发送");
			}
		} else {
			t = new Topic();
			t.id = data.newId();
			t.senderId = sender.id;
			data.topics.add(t);
		}
		t.catalogId = catalog.id;
		t.status = status;
		t.title = nz(v.getString("title")).trim();
		t.text = text;
		t.visible = v.getBooleanValue("visible");
		t.anonymous = v.getBooleanValue("anonymous");
		t.images = images;
		t.classIds = classIds;
		t.createTime = now();
		t.sentTime = Topic.SENT.equals(status) ? t.createTime : null;
		syncDynamic(t);
		JSONObject info = new JSONObject(true);
		info.put("id", t.id);
		return Reply.ok(Topic.SENT.equals(status) ? "发送成功" : "保存成功", info);
	}

	/**
	 * Pairs: personId, sessionId, value {topicId, text, imageIds}. A comment on a sent topic the
	 * teacher sees; it is also a reply of the topic's Dynamic. Answer info: {id}.
	 */
	private Reply threadTopic(Request req) {
		Data.Teacher person = teacher(req, "personId", false);
		JSONObject v = req.value();
		Topic t = topic(v.getString("topicId"));
		if (t == null || !sees(person, t)) {
			throw ApiException.refused("话题不存在或已删除");
		}
		String text = nz(v.getString("text"));
		if (text.trim().isEmpty()) {
			throw ApiException.refused("请输入评论内容");
		}
		Topic.Post p = new Topic.Post();
		p.id = data.newId();
		p.personId = person.id;
		p.callName = person.name;
		p.text = text;
		p.images = pictures(v.getJSONArray("imageIds"));
		p.sysDatetime = now();
		t.threads.add(p);
		syncReplies(t, dynamic(t));
		JSONObject info = new JSONObject(true);
		info.put("id", p.id);
		return Reply.ok("回复成功", info);
	}

	// ---- pictures ----

	/**
	 * Multipart: file, version, IMEI, os, personId, teacherId, sessionId, imgTypeId. Answer info:
	 * {guid} (MessageUploadPicMsgDTO).
	 */
	private Reply uploadTopicPicture(Request req) {
		teacher(req, "teacherId", false);
		JSONObject info = new JSONObject(true);
		info.put("guid", keep(req));
		return Reply.ok("上传成功", info);
	}

	/** Multipart as above (imgTypeId "1"). Answer info: the guid itself (UploadPicMsgDTO). */
	private Reply uploadCommentPicture(Request req) {
		teacher(req, "personId", false);
		return Reply.ok("上传成功", keep(req));
	}

	private String keep(Request req) {
		return server.files().putGuid(FileStore.filePart(req, "请选择要上传的图片"));
	}

	/** The guids of imageIds, each an uploaded picture; at most four. */
	private List<String> pictures(JSONArray ids) {
		List<String> images = new ArrayList<>();
		if (ids == null) {
			return images;
		}
		for (int i = 0; i < ids.size(); i++) {
			String guid = ids.getString(i);
			if (guid == null || guid.isEmpty() || server.files().byGuid(guid) == null) {
				throw ApiException.refused("图片不存在，请重新上传");
			}
			images.add(guid);
		}
		if (images.size() > MAX_PICTURES) {
			throw ApiException.refused("最多只能添加4张图片");
		}
		return images;
	}

	/** Seeded file names in images become placeholder pictures in the FileStore; their guids replace them. */
	private void seedFiles(Topic t) {
		seedFiles(t.images);
		for (Topic.Post p : t.threads) {
			seedFiles(p.images);
		}
	}

	private void seedFiles(List<String> images) {
		for (int i = 0; i < images.size(); i++) {
			String name = images.get(i);
			if (server.files().byGuid(name) == null) {
				byte[] png = FileStore.png(320, 240, SEED_COLOURS[i % SEED_COLOURS.length]);
				images.set(i, server.files().putGuid(new Request.FilePart("file", name, "image/png", png)));
			}
		}
	}

	// ---- the feed item ----

	/** The topic's Dynamic (type "Topic", same id), added when missing. */
	private Dynamic dynamic(Topic t) {
		return feedItem("Topic", t.id);
	}

	/** Adds or updates the topic's Dynamic; a closed one stays closed, praise and collects stay. */
	private void syncDynamic(Topic t) {
		Dynamic d = dynamic(t);
		if (!MessageApi.CLOSED.equals(d.status)) {
			d.status = Topic.SENT.equals(t.status) ? MessageApi.SENT : MessageApi.SAVED;
		}
		d.senderId = t.senderId;
		d.title = t.title;
		d.text = t.text;
		d.sentTime = listTime(t);
		d.classIds = new ArrayList<>(t.classIds);
		d.studentIds = new ArrayList<>();
		d.images = new ArrayList<>();
		for (String guid : t.images) {
			d.images.add(server.files().url(guid, server.files().byGuid(guid)));
		}
		syncReplies(t, d);
	}

	/** Every comment of the topic is a reply of its Dynamic (same id). */
	private void syncReplies(Topic t, Dynamic d) {
		for (Topic.Post p : t.threads) {
			boolean found = false;
			for (Dynamic.Comment c : d.replies) {
				if (p.id.equals(c.id)) {
					found = true;
					break;
				}
			}
			if (!found) {
				Dynamic.Comment c = new Dynamic.Comment();
				c.id = p.id;
				c.personId = p.personId;
				c.callName = p.callName;
				c.text = p.text;
				c.sysDatetime = p.sysDatetime;
				d.replies.add(c);
			}
		}
	}

	// ---- rules ----

	/** The teacher of a request that has a session; null for one without (no login). */
	private Data.Teacher viewer(Request req) {
		String sessionId = req.param("sessionId");
		if (sessionId == null || sessionId.isEmpty()) {
			return null;
		}
		return teacher(req, "personId", true);
	}

	/** A sent, open topic the viewer (null: nobody logged in) sees. */
	private boolean sees(Data.Teacher viewer, Topic t) {
		if (!Topic.SENT.equals(t.status) || closed(t)) {
			return false;
		}
		if (t.classIds.isEmpty()) {
			return true;
		}
		if (viewer == null) {
			return false;
		}
		if (viewer.id.equals(t.senderId)) {
			return true;
		}
		for (String id : t.classIds) {
			Data.Clazz c = data.clazz(id);
			if (c != null && isMember(viewer, c)) {
				return true;
			}
		}
		return false;
	}

	/** The feed closed the topic's Dynamic. */
	private boolean closed(Topic t) {
		Dynamic d = findFeedItem("Topic", t.id);
		return d != null && MessageApi.CLOSED.equals(d.status);
	}

	private List<Topic> mine(Data.Teacher t) {
		List<Topic> items = new ArrayList<>();
		for (Topic topic : data.topics) {
			if (t.id.equals(topic.senderId) && sees(t, topic)) {
				items.add(topic);
			}
		}
		return items;
	}

	private List<Topic> collected(Data.Teacher t) {
		List<Topic> items = new ArrayList<>();
		for (Topic topic : data.topics) {
			if (sees(t, topic) && dynamic(topic).collectedBy.contains(t.id)) {
				items.add(topic);
			}
		}
		return items;
	}

	/** Who commented on, replied to or praised the topic. */
	private Set<String> participants(Topic t) {
		Set<String> who = new LinkedHashSet<>();
		for (Topic.Post p : t.threads) {
			who.add(p.personId);
		}
		for (Dynamic d : data.dynamics) {
			if ("Topic".equals(d.type) && t.id.equals(d.id)) {
				for (Dynamic.Comment c : d.replies) {
					who.add(c.personId);
				}
				who.addAll(d.praisedBy);
			}
		}
		return who;
	}

	// ---- answers ----

	/** Sorts newest first, takes the page asked for and answers it with its pageInfo. */
	private Reply page(Request req, List<Topic> items) {
		items.sort(newestFirst());
		int pageSize = positiveTrimmed(req.param("pageSize"), 10);
		int currPage = positiveTrimmed(req.param("currPage"), 1);
		JSONArray info = new JSONArray();
		int from = (currPage - 1) * pageSize;
		for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
			info.add(item(items.get(i)));
		}
		Map<String, Object> fields = new LinkedHashMap<>();
		fields.put("info", info);
		fields.put("pageInfo", pageInfo(items.size(), currPage, pageSize));
		return Reply.okWith(fields);
	}

	/** One topic as TopicListInfoDTO / TopicIndexHotTopicDTO read it. */
	private JSONObject item(Topic t) {
		JSONObject o = new JSONObject(true);
		o.put("id", t.id);
		o.put("title", nz(t.title));
		o.put("text", nz(t.text));
		o.put("partCount", String.valueOf(participants(t).size()));
		o.put("images", new JSONArray(new ArrayList<Object>(t.images)));
		return o;
	}

	private JSONArray catalogs() {
		JSONArray list = new JSONArray();
		for (Topic.Catalog c : data.topicCatalogs) {
			JSONObject o = new JSONObject(true);
			o.put("id", c.id);
			o.put("name", c.name);
			o.put("desc", nz(c.desc));
			list.add(o);
		}
		return list;
	}

	private static Comparator<Topic> newestFirst() {
		return Comparator.comparing((Topic t) -> nz(listTime(t))).thenComparing(t -> String.format("%20s", t.id)).reversed();
	}

	/** When it was sent; for a draft, when it was last saved. */
	private static String listTime(Topic t) {
		return Topic.SENT.equals(t.status) ? t.sentTime : t.createTime;
	}

	private Topic topic(String id) {
		if (id == null) {
			return null;
		}
		for (Topic t : data.topics) {
			if (id.equals(t.id)) {
				return t;
			}
		}
		return null;
	}

	private Topic.Catalog catalog(String id) {
		if (id == null) {
			return null;
		}
		for (Topic.Catalog c : data.topicCatalogs) {
			if (id.equals(c.id)) {
				return c;
			}
		}
		return null;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
