/*
 * Robolectric tests for the topic screens: the index, the catalogue lists, a topic's detail, the
 * new-topic and draft screen, and comments, all run against AppTest's stub server. When a screen
 * starts another activity, the helpers capture the intent and either build that activity with
 * Robolectric and return its result, or answer directly with receiveResult, so the whole flow runs
 * inside one test. Assertions check the views and then the server's topics, dynamics and stored
 * files, always inside blocks synchronized on server.data().
 */
package com.synelor.android.ui.hottopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.home.homework.StuGroupItemDTO;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageSavePop;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Dynamic;
import stub.server.Topic;

public class HotTopicTest extends AppTest {

	// ---- helpers ----

	private static XListView list(Activity act) {
		return (XListView) act.findViewById(R.id.list_refresh);
	}

	/** Answers the picture picker the view starts with a new PNG file; returns the file. */
	private static File pickPicture(Activity act, int viewId, String name) throws Exception {
		// The click must start the picture picker; it is started without a result request, so the
		// answer is delivered with the captured intent.
		act.findViewById(viewId).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
		// The file goes in the app cache under the given name, so a test can read it back by name
		// later, as the picture-removal test does with "p2.png".
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 300 by 200 PNG, whose width the comment test checks after sampling.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicPopupWindow.FILE_PATH, picture.getAbsolutePath()));
		return picture;
	}

	/** Adds a picture to the new topic and waits for its thumbnail. */
	private static File addPicture(HotTopicAddAct act, String name) throws Exception {
		LinearLayout pics = (LinearLayout) act.findViewById(R.id.picLayout);
		int before = pics.getChildCount();
		File picture = pickPicture(act, R.id.addPicImgBtn, name);
		// Picking is asynchronous, so this waits until picLayout has gained exactly one child.
		waitFor(() -> pics.getChildCount() == before + 1);
		return picture;
	}

	/** Chooses who sees the new topic in HotTopicStuGroupSelAct, as the user does. */
	private static void chooseAudience(HotTopicAddAct act, String className) {
		act.findViewById(R.id.stuGroupLayout).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		// The selection screen is built from the captured intent and set up, so it loads its class
		// list like a real launch.
		HotTopicStuGroupSelAct sel = Robolectric.buildActivity(HotTopicStuGroupSelAct.class, request).setup().get();
		ListView classes = (ListView) sel.findViewById(R.id.list_refresh);
		// More than one item means the list has loaded beyond any first entry.
		waitFor(() -> classes.getAdapter().getCount() > 1);
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			if (className.equals(((StuGroupItemDTO) classes.getAdapter().getItem(i)).getClassName())) {
				// Clicks every item whose class name matches; one match selects that class.
				classes.performItemClick(classes.getAdapter().getView(i, null, classes), i, i);
			}
		}
		// The left title button finishes the selector with its result, which is then passed back
		// to the new-topic screen.
		sel.findViewById(R.id.title_img_left).performClick();
		assertTrue(sel.isFinishing());
		shadowOf(act).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(className, text(act, R.id.stuGroupTxt));
	}

	private static HotTopicAddAct openNewTopic() {
		// false with an empty id opens a blank new topic; the draft test passes true and an id
		// instead.
		return open(HotTopicAddAct.class, from -> HotTopicAddAct.actionHotTopicAddAct(from, false, ""));
	}

	private Topic topic(String id) {
		synchronized (server.data()) {
			for (Topic t : server.data().topics) {
				if (t.id.equals(id)) {
					return t;
				}
			}
		}
		// Null when no topic has that id.
		return null;
	}

	private Topic newestTopic() {
		synchronized (server.data()) {
			// Relies on new topics being appended, so the last entry is the newest.
			return server.data().topics.get(server.data().topics.size() - 1);
		}
	}

	private int topicCount() {
		synchronized (server.data()) {
			return server.data().topics.size();
		}
	}

	private Dynamic dynamic(String id) {
		synchronized (server.data()) {
			for (Dynamic d : server.data().dynamics) {
				// Only dynamics of type "Topic" are matched, so an id shared with another kind of
				// dynamic is ignored.
				if ("Topic".equals(d.type) && d.id.equals(id)) {
					return d;
				}
			}
		}
		return null;
	}

	private byte[] stored(String guid) {
		synchronized (server.data()) {
			return server.files().get("files/" + guid).bytes;
		}
	}

	// ---- the index and the lists ----

	@Test
	public void theIndexShowsCataloguesAndHotTopicsAndACatalogueListsItsTopicsByPage() {
		login("wangfang", "123456");
		HotTopicAct index = open(HotTopicAct.class, HotTopicAct::actionHotTopicAct);
		LinearLayout catalogs = (LinearLayout) index.findViewById(R.id.catalogLayout);
		LinearLayout hot = (LinearLayout) index.findViewById(R.id.itemLayout);
		// Five catalogue entries, the first being the user's own topics.
		waitFor(() -> catalogs.getChildCount() == 5);
		assertEquals("教学交流", text(catalogs.getChildAt(1), R.id.titleTxt));
		assertEquals("(备课、上课与教研)", text(catalogs.getChildAt(1), R.id.contentTxt));
		assertEquals(7, hot.getChildCount()); // four topics with a divider between each two
		String[] titles = new String[4];
		for (int i = 0; i < 4; i++) {
			// Topics sit at even positions because a divider follows every topic except the last.
			titles[i] = text(hot.getChildAt(2 * i), R.id.titleTxt);
		}
		assertArrayEquals(new String[] { "课堂提问怎样让每个学生都参与", "家长会怎样开得更有效", "板书还有必要吗", "分层作业的实践心得" },
				titles);
		assertEquals("4人参与", text(hot.getChildAt(0), R.id.peopleTxt));
		ImageView firstPicture = (ImageView) hot.getChildAt(0).findViewById(R.id.img01);
		waitFor(() -> firstPicture.getDrawable() != null);
		// The third topic has no pictures, so its picture strip is hidden.
		assertEquals(View.GONE, hot.getChildAt(4).findViewById(R.id.imgLayout).getVisibility());

		catalogs.getChildAt(1).performClick();
		HotTopicListAct act = next(index, HotTopicListAct.class);
		assertEquals("教学交流", text(act, R.id.title_text));
		// The first page holds ten topics; the footer click loads the remaining two.
		waitFor(() -> titles(list(act)).size() == 10);
		assertEquals("课堂提问怎样让每个学生都参与", titles(list(act)).get(0));
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(act).getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list(act)).performClick(); // the footer: load more
		waitFor(() -> titles(list(act)).size() == 12);
		assertEquals("作业批改的小技巧", titles(list(act)).get(11));
	}

	@Test
	public void withoutALoginTheIndexShowsButMyTopicsAndAllTopicsAskForTheLogin() {
		HotTopicAct index = open(HotTopicAct.class, HotTopicAct::actionHotTopicAct);
		LinearLayout catalogs = (LinearLayout) index.findViewById(R.id.catalogLayout);
		waitFor(() -> catalogs.getChildCount() == 5);
		catalogs.getChildAt(0).performClick(); // 我的话题
		// Without a login, both the own-topics entry and the all-topics link start the login
		// screen instead of a list.
		assertEquals(LoginAct.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		index.findViewById(R.id.allTopicTxt).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		catalogs.getChildAt(2).performClick(); // any other catalogue lists its public topics
		HotTopicListAct act = next(index, HotTopicListAct.class);
		waitFor(() -> titles(list(act)).size() == 1);
		assertEquals("班干部轮换制好不好", titles(list(act)).get(0));
	}

	// ---- one topic ----

	@Test
	public void aTopicShowsItsThreadsAndPicturesIsCollectedAndRepliedTo() {
		login("wangfang", "123456");
		HotTopicDetailAct act = open(HotTopicDetailAct.class,
				from -> HotTopicDetailAct.actionHotTopicDetailAct(from, "8806", false));
		waitFor(() -> text(act, R.id.titleTxt).length() > 0);
		assertEquals("如何培养孩子的阅读习惯", text(act, R.id.titleTxt));
		assertEquals("欢迎各位家长分享家里的阅读安排。", text(act, R.id.contentTxt));
		assertEquals("王芳", text(act, R.id.nameTxt));
		assertEquals("初一(1)班、初一(2)班", text(act, R.id.classTxt));
		// The topic has no pictures, so the whole picture area is hidden.
		assertEquals(View.GONE, act.findViewById(R.id.picLayout).getVisibility());

		act.findViewById(R.id.collectLayout).performClick();
		assertEquals("收藏成功", confirmAlert());
		synchronized (server.data()) {
			// "1001" is the person id that the collect and comment checks expect for the logged-in
			// account.
			assertTrue(dynamic("8806").collectedBy.contains("1001"));
		}

		act.findViewById(R.id.replyLayout).performClick();
		MessageReplyAct reply = next(act, MessageReplyAct.class);
		ListView threads = (ListView) reply.findViewById(R.id.list_refresh);
		// The reply screen shows the topic's two seeded threads before the reply is sent.
		waitFor(() -> ((HeaderViewListAdapter) threads.getAdapter()).getWrappedAdapter().getCount() == 2);
		((EditText) reply.findViewById(R.id.contentEdit)).setText("我们班每周有一节阅读课。");
		reply.findViewById(R.id.sendBtn).performClick();
		assertEquals("回复成功", confirmAlert());
		synchronized (server.data()) {
			List<Dynamic.Comment> replies = dynamic("8806").replies;
			assertEquals("我们班每周有一节阅读课。", replies.get(replies.size() - 1).text);
		}

		HotTopicDetailAct pictures = open(HotTopicDetailAct.class,
				from -> HotTopicDetailAct.actionHotTopicDetailAct(from, "6601", true));
		ImageView first = (ImageView) pictures.findViewById(R.id.picImg01);
		ImageView second = (ImageView) pictures.findViewById(R.id.picImg02);
		waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
		assertEquals("全平台用户", text(pictures, R.id.classTxt));
		// Two pictures fill two slots; the unused third slot is hidden.
		assertEquals(View.GONE, pictures.findViewById(R.id.picImg03).getVisibility());
	}

	@Test
	public void aCollectedTopicIsUncollectedAndAnUnseenTopicShowsTheServersRefusal() {
		login("wangfang", "123456");
		HotTopicDetailAct act = open(HotTopicDetailAct.class,
				from -> HotTopicDetailAct.actionHotTopicDetailAct(from, "6601", true));
		waitFor(() -> text(act, R.id.titleTxt).length() > 0);
		act.findViewById(R.id.collectLayout).performClick();
		// Topic 6601 is seeded as collected by this user, so the same click removes it.
		assertEquals("取消收藏成功", confirmAlert());
		synchronized (server.data()) {
			assertFalse(dynamic("6601").collectedBy.contains("1001"));
		}

		HotTopicDetailAct unseen = open(HotTopicDetailAct.class,
				from -> HotTopicDetailAct.actionHotTopicDetailAct(from, "6614", false)); // class 204 only
		assertEquals("话题不存在或已删除", confirmAlert());
		// A refused topic closes its detail screen after the alert.
		assertTrue(unseen.isFinishing());
	}

	// ---- a new topic ----

	@Test
	public void aNewTopicWithTwoPicturesGoesToAClassAndIsListedInItsCatalogueAndUnderMine() throws Exception {
		login("wangfang", "123456");
		HotTopicAddAct act = openNewTopic();
		((EditText) act.findViewById(R.id.titleEdit)).setText("春游去哪里");
		((EditText) act.findViewById(R.id.contentEdit)).setText("请大家推荐适合初一学生的地方。");
		File first = addPicture(act, "topic1.png");
		addPicture(act, "topic2.png");
		chooseAudience(act, "初一(1)班");
		act.findViewById(R.id.title_txt_right).performClick();
		assertEquals("发送成功", confirmAlert());
		assertTrue(act.isFinishing());

		Topic t = newestTopic();
		synchronized (server.data()) {
			assertEquals("春游去哪里", t.title);
			assertEquals("请大家推荐适合初一学生的地方。", t.text);
			// The sent topic lands in catalogue 2, the same id the list opened below uses.
			assertEquals("2", t.catalogId);
			assertEquals(Topic.SENT, t.status);
			assertEquals(List.of("201"), t.classIds);
			assertEquals(2, t.images.size());
		}
		// The stored bytes equal the picked file, so the picture is uploaded unchanged.
		assertArrayEquals(Files.readAllBytes(first.toPath()), stored(t.images.get(0)));

		HotTopicListAct catalogue = open(HotTopicListAct.class,
				from -> HotTopicListAct.actionHotTopicListAct(from, "班级讨论", "2"));
		waitFor(() -> !titles(list(catalogue)).isEmpty());
		assertEquals("春游去哪里", titles(list(catalogue)).get(0));
		// Catalogue id "0" lists the user's own topics, where the new topic also appears first.
		HotTopicListAct mine = open(HotTopicListAct.class,
				from -> HotTopicListAct.actionHotTopicListAct(from, "我的话题", "0"));
		waitFor(() -> !titles(list(mine)).isEmpty());
		assertEquals("春游去哪里", titles(list(mine)).get(0));
	}

	@Test
	public void aTopicWithNobodyChosenOrNoTextIsRefusedByTheScreen() {
		login("wangfang", "123456");
		int before = topicCount();
		HotTopicAddAct act = openNewTopic();
		((EditText) act.findViewById(R.id.titleEdit)).setText("只有标题");
		((EditText) act.findViewById(R.id.contentEdit)).setText("有内容");
		act.findViewById(R.id.title_txt_right).performClick();
		// The audience check comes first, even though the title and text are filled.
		assertEquals("请选择谁能看见", confirmAlert());

		chooseAudience(act, "初一(1)班");
		((EditText) act.findViewById(R.id.contentEdit)).setText("   ");
		act.findViewById(R.id.title_txt_right).performClick();
		assertEquals("请输入文字内容", confirmAlert());
		// Refusals keep the screen open and send nothing to the server.
		assertFalse(act.isFinishing());
		assertEquals(before, topicCount());
	}

	@Test
	public void picturesAloneMakeATopicForTheWholePlatformAndAFifthIsRefused() throws Exception {
		login("wangfang", "123456");
		HotTopicAddAct act = openNewTopic();
		for (int i = 1; i <= 4; i++) {
			addPicture(act, "p" + i + ".png");
		}
		act.findViewById(R.id.addPicImgBtn).performClick();
		// The fifth click is refused with an alert and, as the next line checks, starts no picker.
		assertEquals("最多只能添加4张图片", confirmAlert());
		assertNull(shadowOf(act).getNextStartedActivity());

		// The first picture is taken off again.
		LinearLayout pics = (LinearLayout) act.findViewById(R.id.picLayout);
		// Removing the first picture leaves p2 to p4, so p2 becomes the first stored image.
		pics.getChildAt(0).findViewById(R.id.picDeleteImgBtn).performClick();
		assertEquals(3, pics.getChildCount());

		chooseAudience(act, "全平台用户");
		act.findViewById(R.id.title_txt_right).performClick();
		assertEquals("发送成功", confirmAlert());
		Topic t = newestTopic();
		synchronized (server.data()) {
			// A topic made only of pictures is stored with empty text, and choosing the whole
			// platform leaves the class list empty.
			assertEquals("", t.text);
			assertTrue(t.classIds.isEmpty());
			assertEquals(3, t.images.size());
		}
		assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2.png").toPath()),
				stored(t.images.get(0)));
	}

	@Test
	public void aTopicIsSavedOnCancelAndADraftReopensAndIsSent() {
		login("wangfang", "123456");
		HotTopicAddAct act = openNewTopic();
		((EditText) act.findViewById(R.id.contentEdit)).setText("先存起来");
		chooseAudience(act, "初一(2)班");
		// The left title button asks whether to save, through MessageSavePop; saving stores the
		// topic as a draft.
		act.findViewById(R.id.title_txt_left).performClick();
		Intent request = shadowOf(act).getNextStartedActivity();
		Activity pop = Robolectric.buildActivity(MessageSavePop.class, request).setup().get();
		pop.findViewById(R.id.btn_save).performClick();
		shadowOf(act).receiveResult(request, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		assertEquals("保存成功", confirmAlert());
		Topic saved = newestTopic();
		synchronized (server.data()) {
			assertEquals(Topic.SAVED, saved.status);
			// The draft keeps the class chosen before cancelling.
			assertEquals(List.of("202"), saved.classIds);
		}

		int before = topicCount();
		// Reopens seeded draft 6620; true with an id loads the draft instead of a blank topic.
		HotTopicAddAct draft = open(HotTopicAddAct.class, from -> HotTopicAddAct.actionHotTopicAddAct(from, true, "6620"));
		waitFor(() -> text(draft, R.id.stuGroupTxt).length() > 0);
		assertEquals("初一(1)班", text(draft, R.id.stuGroupTxt));
		assertEquals("下周班会主题征集", text(draft, R.id.titleEdit));
		assertEquals("请大家说说下周班会想讨论什么。", text(draft, R.id.contentEdit));
		assertEquals(1, ((LinearLayout) draft.findViewById(R.id.picLayout)).getChildCount());
		draft.findViewById(R.id.title_txt_right).performClick();
		assertEquals("发送成功", confirmAlert());
		// Sending a draft updates the existing topic, so the count is unchanged.
		assertEquals(before, topicCount());
		synchronized (server.data()) {
			assertEquals(Topic.SENT, topic("6620").status);
			// The draft is sent with the class it was loaded with.
			assertEquals(List.of("201"), topic("6620").classIds);
			assertEquals(1, topic("6620").images.size());
		}
	}

	// ---- comments ----

	@Test
	public void aCommentWithAPictureIsStored() throws Exception {
		login("wangfang", "123456");
		HotTopicCommentAct act = open(HotTopicCommentAct.class,
				from -> HotTopicCommentAct.actionHotTopicCommentAct(from, "6601"));
		ImageView image = (ImageView) act.findViewById(R.id.imgView);
		File picture = pickPicture(act, R.id.imgView, "comment.png");
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(150, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // sampled by 300 / 150
		((EditText) act.findViewById(R.id.contentEdit)).setText("这张是我们班的座位图。");
		act.findViewById(R.id.submitBtn).performClick();
		assertEquals("回复成功", confirmAlert());
		// A successful comment closes the comment screen.
		assertTrue(act.isFinishing());

		Topic.Post post;
		synchronized (server.data()) {
			List<Topic.Post> threads = topic("6601").threads;
			post = threads.get(threads.size() - 1);
			// The comment is appended as the topic's newest thread, posted by the logged-in
			// account.
			assertEquals("1001", post.personId);
			assertEquals("这张是我们班的座位图。", post.text);
			assertEquals(1, post.images.size());
		}
		assertArrayEquals(Files.readAllBytes(picture.toPath()), stored(post.images.get(0)));
	}

	@Test
	public void anEmptyCommentOrOneOnAnUnseenTopicIsRefused() {
		login("wangfang", "123456");
		HotTopicCommentAct act = open(HotTopicCommentAct.class,
				from -> HotTopicCommentAct.actionHotTopicCommentAct(from, "6601"));
		act.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入评论内容", confirmAlert());

		HotTopicCommentAct unseen = open(HotTopicCommentAct.class,
				from -> HotTopicCommentAct.actionHotTopicCommentAct(from, "6614"));
		((EditText) unseen.findViewById(R.id.contentEdit)).setText("看不到的话题");
		unseen.findViewById(R.id.submitBtn).performClick();
		assertEquals("话题不存在或已删除", confirmAlert());
		// Unlike the detail screen, the comment screen stays open after the refusal.
		assertFalse(unseen.isFinishing());
		synchronized (server.data()) {
			// Neither refused comment reached the server: 6601 keeps its three threads and 6614
			// stays empty.
			assertEquals(3, topic("6601").threads.size());
			assertTrue(topic("6614").threads.isEmpty());
		}
	}
}
