/*
 * Drives the talk screens (contacts, chat, the conversation tab and the IM pager) against the test
 * server and the app's local tb_talk table. Screens are opened by calling their static launcher on
 * a bare host activity and building the activity from the intent it recorded. Lists are read by
 * drawing each adapter row and reading its views. Storage is checked by counting tb_talk rows
 * directly. Work that ends after a call returns is met with waitFor, by idling the main looper for
 * set times, or with finishTasks.
 */
package com.synelor.android.ui.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.ui.common.SegmentView;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.login.LoginAct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.Data;
import stub.server.Talk;

/** Contacts, chatting with guardians, the conversations, the IM screen. */
public class TalkTest extends AppTest {

	/**
	 * Title of the guardian whose message the server seeds as waiting; the talk-tab tests expect
	 * it as the only or the older conversation.
	 */
	private static final String CHEN = "陈建国(陈晨父亲)";
	/**
	 * Text of that seeded message, the only entry expected when its chat opens.
	 */
	private static final String WAITING = "王老师您好，陈晨昨晚有点发烧，今天想请一天假，麻烦您了。";

	/** Starts the activity a screen asked for, as the app would. */
	private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// Fails unless the recorded intent targets the expected class; building from that intent
		// lets its extras reach the new activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens a screen through its own helper, called from a plain activity; returns its controller. */
	private static <T extends Activity> ActivityController<T> launch(Class<T> type, Consumer<Activity> helper) {
		// A bare activity hosts the helper because the launchers need a context to start from.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		helper.accept(host);
		return started(host, type);
	}

	/** Opens the chat with a guardian about a student through its helper. */
	private static ActivityController<TalkDetailAct> openChat(String title, String studentId, String mappingId, String guardianId) {
		return launch(TalkDetailAct.class, host -> TalkDetailAct.actionTalkDetailAct(host, title, studentId, mappingId, guardianId));
	}

	/** Opens the talk tab's screen, lets its timer take its first turn and waits for its rows. */
	private static ActivityController<TalkAct> openTalkTab(int rows) {
		// The default class id appears in the background after setup. Once it exists, the looper
		// is advanced 100 ms so the screen's first scheduled turn runs, and the list is then
		// polled for the row count.
		ActivityController<TalkAct> talk = Robolectric.buildActivity(TalkAct.class).setup();
		waitFor(() -> DefaultClassPreference.getInstance(app()).getDefaultClassId() != null);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		waitFor(() -> rows(talkList(talk.get())).size() == rows);
		return talk;
	}

	/** Waits until the background tasks queued so far have ended and posted their results. */
	private static void finishTasks() {
		// A marker task on the same serial executor runs only after every task queued before it,
		// so the flag being set means they have ended. Idling the main looper then runs what those
		// tasks posted.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		ShadowLooper.idleMainLooper();
	}

	/** The rows of a list (headers and footers left out), each drawn as the list draws it. */
	private static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<>();
		// Drawn positions run from after the headers to before the footers. For example, with one
		// header, one footer and an adapter count of 5, positions 1 to 3 are drawn. Each row is
		// drawn fresh with no recycled view, so rows off screen are included too.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows(list)) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static ListView talkList(Activity act) {
		return (ListView) act.findViewById(R.id.list_refresh);
	}

	/** How many rows of tb_talk have that value in that column. */
	private static int stored(String column, String value) {
		// Opens the app's database through its own manager; it is closed in finally even if the
		// query throws.
		DBManager db = new DBManager(app());
		db.openDataBase();
		try {
			SQLiteDatabase sql = db.getSQLiteDatabase();
			// The value is bound as a parameter and count(*) always yields one row, so moveToFirst
			// then getInt(0) reads the total.
			Cursor c = sql.rawQuery("select count(*) from tb_talk where " + column + "=?", new String[] { value });
			c.moveToFirst();
			int count = c.getInt(0);
			c.close();
			return count;
		} finally {
			db.closeDatabase();
		}
	}

	/**
	 * Collects the server's chat messages with exactly that text while holding the server data's
	 * monitor.
	 */
	private List<Talk.Message> serverMessages(String text) {
		List<Talk.Message> list = new ArrayList<>();
		synchronized (server.data()) {
			for (Talk.Message m : server.data().talkMessages) {
				if (m.text.equals(text)) {
					list.add(m);
				}
			}
		}
		return list;
	}

	private static void send(TalkDetailAct chat, String text) {
		((EditText) chat.findViewById(R.id.contentEdit)).setText(text);
		// The send is not awaited here; callers wait or drain tasks themselves.
		chat.findViewById(R.id.sendBtn).performClick();
	}

	/** The headings the contacts show above the first row of each initial. */
	private static List<String> headings(ListView list) {
		List<String> headings = new ArrayList<>();
		for (View row : rows(list)) {
			TextView hint = (TextView) row.findViewById(R.id.text_first_char_hint);
			// A row shows its initial only when it is the first row of that letter, so the visible
			// hints give each letter once, in list order.
			if (hint.getVisibility() == View.VISIBLE) {
				headings.add(hint.getText().toString());
			}
		}
		return headings;
	}

	/** Touches the letter bar at the height of its letter at index (of count), then lifts. */
	private static void touchLetter(View bar, int index, int count) {
		// y is the middle of the letter's slot: on a 600-pixel bar, index 3 of 6 gives 600 × 3.5 /
		// 6 = 350.
		float y = bar.getHeight() * (index + 0.5f) / count;
		long now = SystemClock.uptimeMillis();
		// A down then an up 50 ms later at the same point form a tap; the looper is then idled so
		// the jump the bar asks for is applied.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** Clicks the contact at that position and returns the chat it asked for. */
	private static Intent clickContact(TalkContactAct act, ListView list, int position) {
		// The row is drawn fresh and passed as the clicked view, with its position used as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(TalkDetailAct.class.getName(), chat.getComponent().getClassName());
		return chat;
	}

	@Test
	public void contactsAreGroupedByPinyinPerClassAndTheLetterBarJumps() {
		login("wangfang", "123456");
		TalkContactAct act = open(TalkContactAct.class, TalkContactAct::actionTalkContactAct);
		ListView list = (ListView) act.findViewById(R.id.listInfo);
		View bar = act.findViewById(R.id.rightCharacterListView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The first class's contacts make 11 adapter entries.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(List.of("C", "H", "L", "S", "W", "Z"), headings(list));
		// Index 3 of the six letters C, H, L, S, W, Z is S, so the list must jump to the first
		// contact under S.
		touchLetter(bar, 3, 6);
		assertEquals("孙志强(孙浩父亲)", list.getAdapter().getItem(list.getFirstVisiblePosition()));

		ViewGroup tabs = (ViewGroup) act.findViewById(R.id.itemLayout);
		assertEquals(List.of("初一(1)班", "初一(2)班"),
				List.of(((TextView) tabs.getChildAt(0)).getText().toString(), ((TextView) tabs.getChildAt(1)).getText().toString()));
		// Choosing the second class tab reloads the list with that class's contacts and initials.
		tabs.getChildAt(1).performClick();
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(List.of("G", "H", "L", "S", "X"), headings(list));
		// Index 1 of G, H, L, S, X is H.
		touchLetter(bar, 1, 5);
		assertEquals("韩志强(韩梅父亲)", list.getAdapter().getItem(list.getFirstVisiblePosition()));

		Intent chat = clickContact(act, list, list.getFirstVisiblePosition());
		// The mapping id is empty because no conversation with this contact exists yet; the
		// sent-message test shows it filled once one does.
		assertEquals(List.of("韩志强(韩梅父亲)", "4022", "3016", ""), List.of(chat.getStringExtra("title"),
				chat.getStringExtra("parentId"), chat.getStringExtra("studentId"), chat.getStringExtra("mappingId")));
	}

	@Test
	public void contactsWhoseNamesReadTheSameEachShowTheirOwnName() {
		// The guardian is added to student 3001 in the server data before login, so the contact
		// list loads with both fathers.
		synchronized (server.data()) {
			Data.Guardian g = new Data.Guardian();
			g.id = "4099";
			g.name = "陈健国"; // reads as 陈建国, the other father of 陈晨
			g.relation = "父亲";
			g.studentId = "3001";
			server.data().guardians.add(g);
		}
		login("wangfang", "123456");
		TalkContactAct act = open(TalkContactAct.class, TalkContactAct::actionTalkContactAct);
		ListView list = (ListView) act.findViewById(R.id.listInfo);
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every adapter position is drawn, not only the visible ones; the joined list becomes
			// the failure message.
			shown.add(text(list.getAdapter().getView(i, null, list), R.id.text_website_name));
		}
		assertTrue(shown.toString(), shown.contains("陈建国(陈晨父亲)") && shown.contains("陈健国(陈晨父亲)"));
	}

	@Test
	public void aSentMessageShowsIsKeptAndItsConversationIsOnTheTalkTab() {
		login("wangfang", "123456");
		String text = "周五下午开家长会，请准时参加。";
		ActivityController<TalkDetailAct> controller = openChat("李秀英(陈晨母亲)", "3001", "", "4002");
		TalkDetailAct chat = controller.get();
		send(chat, text);
		// The sent text shows in the chat at once and the input is cleared, before the server has
		// answered.
		assertEquals(List.of(text), texts(talkList(chat), R.id.immediate_txt));
		assertEquals("", ((EditText) chat.findViewById(R.id.contentEdit)).getText().toString());

		// Delivery to the server and the local save happen later, so each is awaited; the stored
		// row must carry the mapping id the server assigned.
		waitFor(() -> serverMessages(text).size() == 1);
		Talk.Message sent = serverMessages(text).get(0);
		assertEquals(List.of("1001", "4002", "3001"), List.of(sent.fromPerson, sent.toPerson, sent.studentId));
		waitFor(() -> stored("text", text) == 1);
		assertEquals(1, stored("talkmappingId", sent.talkmappingId));
		// Back out of the chat; its timer's last turn, if any, has ended.
		controller.pause().stop().destroy();
		finishTasks();

		// Newest first: the new conversation above the seeded waiting one.
		TalkAct talk = openTalkTab(2).get();
		assertEquals(List.of("李秀英(陈晨母亲)", CHEN), texts(talkList(talk), R.id.nameTxt));

		// The contact now opens that conversation.
		TalkContactAct contacts = open(TalkContactAct.class, TalkContactAct::actionTalkContactAct);
		ListView list = (ListView) contacts.findViewById(R.id.listInfo);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Scans the adapter items for the contact's title to find its position.
		int position = 0;
		while (!"李秀英(陈晨母亲)".equals(list.getAdapter().getItem(position))) {
			position++;
		}
		// The contact's chat now carries the server's mapping id instead of an empty one.
		assertEquals(sent.talkmappingId, clickContact(contacts, list, position).getStringExtra("mappingId"));
	}

	@Test
	public void aWaitingMessageShowsUnreadOnTheTalkTabAndInTheChat() {
		login("wangfang", "123456");
		ActivityController<TalkAct> talk = openTalkTab(1);
		ListView list = talkList(talk.get());
		View row = rows(list).get(0);
		assertEquals(CHEN, ((TextView) row.findViewById(R.id.nameTxt)).getText().toString());
		assertEquals("11-20 07:45", ((TextView) row.findViewById(R.id.timeTxt)).getText().toString());
		// The dot marks the seeded message as unread.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pointImg).getVisibility());

		list.performItemClick(row, 1, 1);
		ActivityController<TalkDetailAct> chat = started(talk.get(), TalkDetailAct.class);
		// Opening the seeded conversation passes its existing mapping id.
		assertEquals("9501", chat.getIntent().getStringExtra("mappingId"));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(List.of(WAITING), texts(talkList(chat.get()), R.id.immediate_txt));

		// Read in the chat: the dot is gone when the tab shows again.
		talk.pause().resume();
		assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.pointImg).getVisibility());
	}

	@Test
	public void deletingAConversationAsksFirstThenRemovesItsMessages() {
		login("wangfang", "123456");
		TalkAct talk = openTalkTab(1).get();
		ListView list = talkList(talk);

		// The long press must ask before deleting and must not open the chat as a click would.
		longPressFirstRow(list);
		assertNull("a long press opens no chat", shadowOf(talk).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要删除与该联系人的对话？",
				((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString());
		// Cancel closes the dialog and leaves the conversation's stored row in place.
		alert.getWindow().findViewById(R.id.tx_alert_btn_cancel).performClick();
		assertFalse(alert.isShowing());
		assertEquals(1, stored("talkmappingId", "9501"));

		longPressFirstRow(list);
		alert = ShadowAlertDialog.getLatestAlertDialog();
		// OK removes the seeded conversation's rows from tb_talk and empties the list.
		alert.getWindow().findViewById(R.id.tx_alert_btn_ok).performClick();
		assertFalse(alert.isShowing());
		assertEquals(0, stored("talkmappingId", "9501"));
		assertTrue(rows(list).isEmpty());
	}

	/** Presses the first row as long as a long press lasts, then lifts the finger. */
	private static void longPressFirstRow(ListView list) {
		// Idling first lets the list lay out its children, whose positions give the touch
		// coordinates.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// Children are indexed from the first visible position, so the first data row is child
		// header count minus that position; one header at the top gives child 1.
		View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for twice the long-press timeout makes the press count as long before the up
		// arrives.
		ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		long up = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		// The 500 ms afterwards give the confirmation dialog time to show.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void theImScreenOpensWithItsTwoPages() {
		IMMainAct act = open(IMMainAct.class, IMMainAct::actionIMMainAct);
		ViewPager pager = (ViewPager) act.findViewById(R.id.myViewPager);
		// Two pages, starting on the first; the second segment is labelled as the contacts page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		SegmentView tabs = (SegmentView) act.findViewById(R.id.rg);
		assertEquals("联系人", ((TextView) tabs.getChildAt(1)).getText().toString());

		tabs.getChildAt(1).performClick();
		// The page switch is posted, so the main looper runs before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aSendTheServerRefusesIsNotStored() {
		// A guardian of a class wangfang does not teach (初二(3)班).
		login("wangfang", "123456");
		// The server refuses this send; finishTasks lets the send task end first, so the empty
		// results below do not just mean a send still in flight.
		send(openChat("唐建国(唐杰父亲)", "3017", "", "4023").get(), "唐杰的作业请检查。");
		finishTasks();
		assertTrue(serverMessages("唐杰的作业请检查。").isEmpty());
		assertEquals(0, stored("text", "唐杰的作业请检查。"));
	}

	@Test
	public void withoutAUserOrAClassTheTalkTabPrompts() {
		// Built before any login in this test, so the tab shows its login prompt.
		ActivityController<TalkAct> talk = Robolectric.buildActivity(TalkAct.class).setup();
		assertEquals(View.VISIBLE, talk.get().findViewById(R.id.noLoginLayout).getVisibility());
		talk.get().findViewById(R.id.loginBtn).performClick();
		LoginAct login = started(talk.get(), LoginAct.class).get();
		login.findViewById(R.id.btn_guestlogin).performClick();
		// Guest login finishes the login screen; the tab is then paused and resumed so it checks
		// the user again.
		waitFor(login::isFinishing);

		// The visitor has no class.
		talk.pause().resume();
		View noClass = talk.get().findViewById(R.id.noClassLayout);
		waitFor(() -> noClass.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, talk.get().findViewById(R.id.noLoginLayout).getVisibility());
		talk.get().findViewById(R.id.createClassBtn).performClick();
		assertEquals(MyClassCreateAct.class.getName(),
				shadowOf(talk.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
