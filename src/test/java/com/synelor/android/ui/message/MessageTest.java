/*
 * Exercises the message feed, the sent, collected and unsent lists, and the reply screen against
 * the stub server. Rows are read by binding them through the list's wrapped adapter instead of by
 * scrolling. A screen counts as loaded once the PageLoadingView among the children of R.id.main
 * has gone, and most tests wait for that before reading. Server records are read or changed inside
 * blocks synchronized on server.data(); setting a record's status to "Closed" makes the next
 * request on it fail with the server's refusal text. Alerts are read through ShadowAlertDialog,
 * which is reset between two alerts so each wait sees the new one.
 */
package com.synelor.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.preference.MsgCatalogPreference;
import com.synelor.android.ui.common.PageLoadingView;
import com.synelor.android.ui.home.homework.HomeWorkDetailAct;
import com.synelor.android.ui.home.homework.HomeWorkNewAct;
import com.synelor.android.ui.home.notice.NoticeAwardDetailAct;
import com.synelor.android.ui.home.notice.NoticeNewAwardAct;
import com.synelor.android.ui.home.notice.NoticeNewSchoolAct;
import com.synelor.android.ui.home.notice.NoticeNewScoreAct;
import com.synelor.android.ui.home.notice.NoticeSchoolDetailAct;
import com.synelor.android.ui.home.notice.NoticeScoreDetailAct;
import com.synelor.android.ui.home.support.SupportDetailAct;
import com.synelor.android.ui.home.support.SupportNewAct;
import com.synelor.android.ui.hottopic.HotTopicAddAct;
import com.synelor.android.ui.hottopic.HotTopicDetailAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.ui.main.MainTabActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.Dynamic;

public class MessageTest extends AppTest {

	// ---- the feed (MessageAct) ----

	@Test
	public void afterLoggingInFromItsPromptTheFeedListsNewestFirstLoadsMoreAndKeepsTheUntickedType() throws Exception {
		// Logs in from the feed's own prompt. The first page holds ten rows, and one footer click
		// adds ten more, with no duplicates and newest first.
		MessageAct act = feedAfterLogin("wangfang", "123456");
		assertEquals(10, count(act));
		clickFooter(act);
		waitFor(() -> count(act) > 10);
		assertEquals(20, count(act));
		assertNewestFirst(ids(act));
		assertEquals(20, new HashSet<>(ids(act)).size());
		assertFalse(ids(act).contains("8818")); // sent to class 203, not hers

		// Opening the type catalogue, tapping the topic entry and then the background image
		// unticks topics. After half a second of looper time the feed reloads ten rows with no
		// topic type.
		act.findViewById(R.id.catalogLayout).performClick();
		act.findViewById(R.id.topicLayout).performClick();
		act.findViewById(R.id.bgImg).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		waitFor(() -> loaded(act));
		assertEquals(10, count(act));
		assertFalse(column(act, R.id.typeTxt).contains("话题"));

		// Clears the preference singleton by reflection, so a fresh MessageAct must read the
		// unticked type back from storage rather than from memory.
		Field field = MsgCatalogPreference.class.getDeclaredField("mInstance");
		field.setAccessible(true);
		field.set(null, null);
		MessageAct again = openLoaded(MessageAct.class, null);
		assertEquals(10, count(again));
		assertFalse(column(again, R.id.typeTxt).contains("话题"));
	}

	@Test
	public void mainTabsCreatedAfterALoginShowTheFirstPageOnceAndLoadTheNextTen() {
		// A tab host built after a login shows MessageAct, whose first page holds ten rows and ten
		// distinct ids, so no page was added twice.
		login("wangfang", "123456");
		MessageAct act = (MessageAct) tabs().getLocalActivityManager().getCurrentActivity();
		waitFor(() -> count(act) > 0 && loaded(act));
		assertEquals(10, new HashSet<>(ids(act)).size());
		assertEquals(10, count(act));
		clickFooter(act);
		waitFor(() -> count(act) > 10);
		assertEquals(20, new HashSet<>(ids(act)).size());
		assertEquals(20, count(act));
		assertNewestFirst(ids(act));

		server.stop(); // a next page that fails keeps the rows already shown
		clickFooter(act);
		// Lets the failed request end before the count is read.
		awaitTasks();
		assertEquals(20, count(act));
	}

	@Test
	public void collectingARowShowsItInTheCollectedList() {
		// zhangmin teaches none of 6601's classes: a topic with none is open to every teacher.
		MessageAct act = feedAfterLogin("zhangmin", "zm654321");
		// Each row(...) call binds a fresh view, so showsCollected reads whatever state the
		// adapter holds after the click.
		int at = ids(act).indexOf("6601");
		assertTrue(at >= 0);
		row(act, at).findViewById(R.id.collectLayout).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("收藏成功", latestAlertText());
		assertTrue(showsCollected(row(act, at)));
		synchronized (server.data()) {
			// After this login the server lists 1003 among the topic's collectors.
			assertTrue(dynamic("6601").collectedBy.contains("1003"));
		}

		// The collected list then holds this topic alone.
		MessageSCUAct collected = openLoaded(MessageSCUAct.class, scuIntent(MessageSCUAct.TYPE_COLLECT));
		assertEquals(Arrays.asList("课堂提问怎样让每个学生都参与"), column(collected, R.id.titleTxt));
	}

	@Test
	public void collectingACollectedRowCancelsItAndARefusalShowsTheServersWord() {
		MessageAct act = feedAfterLogin("wangfang", "123456");
		int at = ids(act).indexOf("6601"); // collected by wangfang in the data file
		row(act, at).findViewById(R.id.collectLayout).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("取消收藏成功", latestAlertText());
		assertFalse(showsCollected(row(act, at)));
		// Picks another row: index 1 when 6601 is first, otherwise index 0. Closing it on the
		// server makes its collect request fail.
		String other = ids(act).get(at == 0 ? 1 : 0);
		synchronized (server.data()) {
			assertFalse(dynamic("6601").collectedBy.contains("1001"));
			dynamic(other).status = "Closed";
		}

		// Reset so the wait below sees only the refusal and not the earlier success alert.
		ShadowAlertDialog.reset();
		row(act, ids(act).indexOf(other)).findViewById(R.id.collectLayout).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该消息不存在或已删除", latestAlertText());
	}

	@Test
	public void eachRowOpensTheDetailOfItsTypeAndADraftItsEditor() {
		// Maps each row's type label to the detail screen a tap on that row must start.
		Map<String, Class<?>> screens = new HashMap<>();
		screens.put("通知", NoticeSchoolDetailAct.class);
		screens.put("成绩", NoticeScoreDetailAct.class);
		screens.put("嘉奖", NoticeAwardDetailAct.class);
		screens.put("作业", HomeWorkDetailAct.class);
		screens.put("投票", SupportDetailAct.class);
		screens.put("话题", HotTopicDetailAct.class);
		MessageAct act = feedAfterLogin("wangfang", "123456");
		List<String> types = column(act, R.id.typeTxt);
		for (int i = 0; i < types.size(); i++) {
			// Item-click positions count the list's header views, so the adapter index is offset
			// by getHeaderViewsCount, and the started intent must carry the row's id in some
			// extra.
			list(act).performItemClick(null, i + list(act).getHeaderViewsCount(), 0);
			assertStarted(act, screens.get(types.get(i)), ids(act).get(i));
		}

		// In the unsent list, a draft opens its editor instead of a detail screen.
		MessageSCUAct drafts = openLoaded(MessageSCUAct.class, scuIntent(MessageSCUAct.TYPE_SAVE));
		int at = ids(drafts).indexOf("8810");
		list(drafts).performItemClick(null, at + list(drafts).getHeaderViewsCount(), 0);
		assertStarted(drafts, NoticeNewSchoolAct.class, "8810");
	}

	@Test
	public void sharingARowHandsItsTitleAndPageToTheShareSdk() throws Exception {
		MessageAct act = feedAfterLogin("wangfang", "123456");
		int at = ids(act).indexOf("8807");
		row(act, at).findViewById(R.id.shareLayout).performClick();
		// lastShown gives the share built by the tap. Its URL is the server's detail page, which
		// is then fetched to prove it serves that title.
		OnekeyShare share = OnekeyShare.lastShown();
		assertEquals("奖状：刘洋", share.getTitle());
		String url = server.getBaseUrl() + "/sp/dynamic/detail.htm?infoId=8807";
		assertEquals(url, share.getUrl());
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>奖状：刘洋</h1>"));
		}
	}

	@Test
	public void createMenuOpensEachCreateScreenAndTheLoginScreenWithoutAUser() {
		// Parallel arrays: entry i of the create popup must open screens[i].
		int[] entries = { R.id.createHomeWorkTxt, R.id.createNoticeTxt, R.id.createAwardTxt, R.id.createScoreTxt,
				R.id.createVoteTxt, R.id.createTopicTxt };
		Class<?>[] screens = { HomeWorkNewAct.class, NoticeNewSchoolAct.class, NoticeNewAwardAct.class,
				NoticeNewScoreAct.class, SupportNewAct.class, HotTopicAddAct.class };
		MainTabActivity tabs = tabs();
		MessageAct act = (MessageAct) tabs.getLocalActivityManager().getCurrentActivity();
		// With no user, the feed shows its login prompt, and every create entry leads to the login
		// screen instead.
		assertEquals(View.VISIBLE, act.findViewById(R.id.noLoginLayout).getVisibility());
		act.findViewById(R.id.loginBtn).performClick();
		assertStarted(act, LoginAct.class, null);
		for (int entry : entries) {
			createEntry(act, entry);
			assertStarted(tabs, LoginAct.class, null);
		}

		// After a login the same entries open their create screens, and the start is recorded on
		// the tab host, not on the feed.
		login("wangfang", "123456");
		for (int i = 0; i < entries.length; i++) {
			createEntry(act, entries[i]);
			assertStarted(tabs, screens[i], null);
		}
	}

	// ---- the sent, collected and unsent lists (MessageSCUAct) ----

	@Test
	public void sentCollectedAndUnsentListsShowTheirItemsAndClosingADraftRemovesIt() {
		login("wangfang", "123456");
		MainTabActivity tabs = tabs();
		// The feed's menu button opens the tab host's side menu, whose pictures lead to the three
		// lists.
		tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menuBtn).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.menu_frame).getVisibility());

		// In the sent list the first row shows a delay label and another row hides it, and another
		// teacher's item is absent.
		MessageSCUAct sent = fromMenu(tabs, R.id.sendImg);
		List<String> titles = column(sent, R.id.titleTxt);
		assertEquals("元旦联欢会", titles.get(0));
		assertEquals(View.VISIBLE, row(sent, 0).findViewById(R.id.delayTxt).getVisibility());
		assertEquals(View.GONE, row(sent, titles.indexOf("期中考试安排")).findViewById(R.id.delayTxt).getVisibility());
		assertFalse(titles.contains("物理实验报告")); // liqiang's
		assertNewestFirst(ids(sent));

		MessageSCUAct collected = fromMenu(tabs, R.id.collectImg);
		assertEquals(Arrays.asList("课堂提问怎样让每个学生都参与", "怎样回复家长的深夜消息", "数学练习册第12页", "板书还有必要吗"),
				column(collected, R.id.titleTxt));

		// Deleting a draft removes just that id, keeps the others in order and leaves the server
		// record marked Closed.
		MessageSCUAct drafts = fromMenu(tabs, R.id.unsendImg);
		List<String> draftIds = ids(drafts);
		assertTrue(draftIds.containsAll(Arrays.asList("6620", "8810", "8809")));
		View row = row(drafts, draftIds.indexOf("8810"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteImg).getVisibility());
		row.findViewById(R.id.deleteImg).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("删除成功", latestAlertText());
		// The expected list is the earlier ids without the deleted one, so the remaining order
		// must be unchanged.
		draftIds.remove("8810");
		assertEquals(draftIds, ids(drafts));
		assertFalse(column(drafts, R.id.titleTxt).contains("家长会通知"));
		synchronized (server.data()) {
			assertEquals("Closed", dynamic("8810").status);
		}
	}

	@Test
	public void theSentListShowsWhoHasNotReadOrVotedAndReplyOnlyWhereAllowed() {
		login("wangfang", "123456");
		MessageSCUAct sent = openLoaded(MessageSCUAct.class, scuIntent(MessageSCUAct.TYPE_SEND));
		View notice = row(sent, ids(sent).indexOf("8801")); // read by 5 of its 8 students
		// Unread means not yet read or voted: 8 − 5 = 3 here, and 8 − 3 = 5 for the vote below.
		assertEquals("3人未读", text(notice, R.id.unreadTxt));
		assertEquals(View.VISIBLE, notice.findViewById(R.id.replyLayout).getVisibility());
		View vote = row(sent, ids(sent).indexOf("8803")); // 3 of class 201's 8 students voted
		assertEquals("5人未读", text(vote, R.id.unreadTxt));
		View noReplies = row(sent, ids(sent).indexOf("8811")); // discussion not allowed
		assertEquals(View.INVISIBLE, noReplies.findViewById(R.id.replyLayout).getVisibility());
	}

	@Test
	public void closingAnItemAlreadyClosedShowsTheServersWordAndKeepsTheRow() {
		login("wangfang", "123456");
		MessageSCUAct drafts = openLoaded(MessageSCUAct.class, scuIntent(MessageSCUAct.TYPE_SAVE));
		int before = count(drafts);
		synchronized (server.data()) {
			// The first draft is closed on the server behind the screen's back, so deleting it is
			// refused and the row count stays as before.
			dynamic(ids(drafts).get(0)).status = "Closed";
		}
		row(drafts, 0).findViewById(R.id.deleteImg).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该消息不存在或已删除", latestAlertText());
		assertEquals(before, count(drafts));
	}

	// ---- replies (MessageReplyAct) ----

	@Test
	public void repliesAreListedNewestFirstAndANewOneComesFirst() {
		login("wangfang", "123456");
		MessageReplyAct act = openReplies("8801");
		// Two seeded replies, newest first; a row's parent line quotes the replied-to reply as
		// author:content.
		assertEquals(Arrays.asList("好的，我在班会上再说一遍。", "收到，数学考试安排在12日下午。"), column(act, R.id.contentTxt));
		assertEquals("李强:收到，数学考试安排在12日下午。", column(act, R.id.parentTxt).get(0));

		((EditText) act.findViewById(R.id.contentEdit)).setText("考场座位表明天发。");
		// Sending puts a third row at the top under the current user's name and clears the input.
		act.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> count(act) == 3);
		assertEquals("回复成功", latestAlertText());
		assertEquals("考场座位表明天发。", column(act, R.id.contentTxt).get(0));
		assertEquals("王芳", column(act, R.id.nameTxt).get(0));
		assertEquals("", ((EditText) act.findViewById(R.id.contentEdit)).getText().toString());
	}

	@Test
	public void aReplyToATappedRowQuotesItAndARefusalShowsTheServersWord() {
		login("liqiang", "abc12345");
		MessageReplyAct act = openReplies("8801");
		EditText edit = (EditText) act.findViewById(R.id.contentEdit);
		// Tapping adapter index 1, after the headers, sets the hint to quote that reply's author;
		// the sent reply is stored with that reply's id, 8901, as its parent.
		list(act).performItemClick(null, 1 + list(act).getHeaderViewsCount(), 0);
		assertEquals("回复 李强:", edit.getHint().toString());
		edit.setText("好的。");
		act.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> count(act) == 3);
		assertEquals("李强:收到，数学考试安排在12日下午。", column(act, R.id.parentTxt).get(0));
		synchronized (server.data()) {
			assertEquals("8901", dynamic("8801").replies.get(2).parentId);
			// Closing the message makes the next reply fail with the server's refusal.
			dynamic("8801").status = "Closed";
		}

		ShadowAlertDialog.reset();
		edit.setText("再补充一句。");
		act.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该消息不存在或已删除", latestAlertText());
	}

	// ---- helpers ----

	/** Builds the screen and waits until its first load has ended. */
	private <T extends Activity> T openLoaded(Class<T> type, Intent intent) {
		T act = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> loaded(act));
		return act;
	}

	/**
	 * Logs in from the feed's 登录 prompt, as a user does, and comes back to the feed; returns it
	 * once it has reloaded.
	 */
	private static MessageAct feedAfterLogin(String account, String password) {
		// The controller is kept so the feed can be paused and resumed after the login screen
		// finishes, as on a return to it; its data layout must then be visible.
		ActivityController<MessageAct> feed = Robolectric.buildActivity(MessageAct.class).setup();
		LoginAct login = follow(feed.get(), R.id.loginBtn, LoginAct.class);
		type(login, R.id.accountEdit, account);
		type(login, R.id.pswEdit, password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		feed.pause().resume();
		assertEquals(View.VISIBLE, feed.get().findViewById(R.id.dataLayout).getVisibility());
		waitFor(() -> count(feed.get()) > 0 && loaded(feed.get()));
		return feed.get();
	}

	private static MainTabActivity tabs() {
		return Robolectric.buildActivity(MainTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
	}

	/**
	 * The list type travels in the intent built by MessageSCUAct's own starter method.
	 */
	private static Intent scuIntent(int type) {
		return intentOf(from -> MessageSCUAct.actionMessageSCUAct(from, type));
	}

	/**
	 * Clicks a side-menu picture and builds whatever activity the tab host then started.
	 */
	private MessageSCUAct fromMenu(MainTabActivity tabs, int picture) {
		tabs.findViewById(picture).performClick();
		return openLoaded(MessageSCUAct.class, shadowOf((Activity) tabs).getNextStartedActivity());
	}

	private MessageReplyAct openReplies(String id) {
		return openLoaded(MessageReplyAct.class, intentOf(from -> MessageReplyAct.actionMessageReplyAct(from, id)));
	}

	/**
	 * Each entry must close the popup; the start it causes is checked by the caller.
	 */
	private static void createEntry(MessageAct act, int entry) {
		act.findViewById(R.id.createImg).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(entry).performClick();
		assertFalse(pop.isShowing());
	}

	/** True once the screen's loading view has come and gone. */
	private static boolean loaded(Activity act) {
		// Only direct children of R.id.main are searched, so a screen without a PageLoadingView
		// there never counts as loaded.
		ViewGroup main = (ViewGroup) act.findViewById(R.id.main);
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof PageLoadingView) {
				return main.getChildAt(i).getVisibility() == View.GONE;
			}
		}
		return false;
	}

	private static ListView list(Activity act) {
		return (ListView) act.findViewById(R.id.list_refresh);
	}

	private static BaseAdapter adapter(Activity act) {
		// The list wraps its adapter in a HeaderViewListAdapter; counts and items come from the
		// wrapped adapter, so header and footer views are left out.
		return (BaseAdapter) ((HeaderViewListAdapter) list(act).getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity act) {
		return adapter(act).getCount();
	}

	/** A row as the list binds it. */
	private static View row(Activity act, int position) {
		// Binds a new view with no convertView, so each call shows the adapter's current data; the
		// view is not attached to the list.
		return adapter(act).getView(position, null, list(act));
	}

	/** What one view of every row shows. */
	private static List<String> column(Activity act, int id) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < count(act); i++) {
			values.add(((TextView) row(act, i).findViewById(id)).getText().toString());
		}
		return values;
	}

	private static void clickFooter(Activity act) {
		ListView list = list(act);
		// The footer is the wrapping adapter's last position, and clicking its bound view stands
		// for tapping load-more.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** The ids of the rows the screen holds. */
	private static List<String> ids(Activity act) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < count(act); i++) {
			ids.add(((DynamicListInfoDTO) adapter(act).getItem(i)).getId());
		}
		return ids;
	}

	/** The items' sent times, as the server holds them, do not rise down the list. */
	private void assertNewestFirst(List<String> ids) {
		synchronized (server.data()) {
			for (int i = 1; i < ids.size(); i++) {
				String before = dynamic(ids.get(i - 1)).sentTime;
				String after = dynamic(ids.get(i)).sentTime;
				// Sent times are compared as strings and equal times pass, so this holds only
				// where the stored format sorts in time order.
				assertTrue(before + " before " + after, before.compareTo(after) >= 0);
			}
		}
	}

	private static void assertStarted(Activity from, Class<?> screen, String id) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		if (id != null) {
			// The id may sit under any extra key, so the value under every key is compared.
			assertTrue(next.getExtras().keySet().stream().anyMatch(k -> id.equals(next.getExtras().get(k))));
		}
	}

	private static boolean showsCollected(View row) {
		ImageView img = (ImageView) row.findViewById(R.id.collectImg);
		// The pressed collect picture marks a collected row; constant states are compared because
		// the two drawable instances are distinct.
		return img.getDrawable().getConstantState() == row.getResources()
				.getDrawable(R.drawable.message_collect_pic_p).getConstantState();
	}

	/** The text of the latest alert, whether or not it still shows. */
	private static String latestAlertText() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Read through the dialog's window, because the alert shows its text in the app's own
		// layout under this id.
		return ((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString();
	}

	private Dynamic dynamic(String id) {
		// Throws through Optional.get if no record has the id; every caller here holds the
		// server.data() lock.
		return server.data().dynamics.stream().filter(d -> d.id.equals(id)).findFirst().get();
	}
}
