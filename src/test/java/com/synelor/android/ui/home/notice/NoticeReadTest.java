/*
 * Checks the notice reading screens against the stub server: the feed's detail screens for school,
 * score and award notices, and the notice list's NoticeDetail4* screens with their receipt grid,
 * guardian calls and replies. Tests log in, open a screen through its static starter, wait for the
 * seeded notice to load, then compare widgets with values read from server.data(). Some tests
 * first change the seeded data under that object's lock so the screens find extra threads or
 * missing guardians. The helpers at the end locate list rows, grid cells, sheet items and server
 * records.
 */
package com.synelor.android.ui.home.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.NoticeMainListDTO;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.ImageShower;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.Data;
import stub.server.Dynamic;
import stub.server.Notice;

public class NoticeReadTest extends AppTest {

	// ---- the feed's detail screens ----

	@Test
	public void aSchoolNoticeFromTheFeedShowsItsTextPictureAndVoicePlaysAndIsCollected() throws Exception {
		login("wangfang", "123456");
		// As the feed's row opens it (MessageAct.onItemClick).
		NoticeSchoolDetailAct act = open(NoticeSchoolDetailAct.class,
				from -> NoticeSchoolDetailAct.actionNoticeSchoolDetailAct(from, "8801", false));
		// Waiting for the seeded title means the notice has loaded before its other fields are
		// compared.
		waitFor(() -> text(act, R.id.titleTxt).equals("期中考试安排"));
		// The shown body must equal the stored text exactly.
		assertEquals(notice("8801").text, text(act, R.id.contentTxt));
		assertEquals("王芳", text(act, R.id.nameTxt));
		assertEquals("初一(1)班 全部", text(act, R.id.classTxt));
		ImageView picture = act.findViewById(R.id.pictureImg);
		// The wait ends once the ImageView holds a BitmapDrawable, so bitmap() can cast it.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(480, bitmap(picture).getWidth()); // the seeded picture

		// The voice note was fetched into the cache folder; a tap plays it.
		String voice = notice("8801").voiceURL;
		// awaitCachedVoice returns the local file the voice URL was stored as, and the play log
		// must name that exact path.
		File cached = awaitCachedVoice(voice);
		act.findViewById(R.id.voiceImg).performClick();
		// Playback is checked through the SpeexPlayer log tag, so the message text, path and 3000
		// ms duration must all match.
		waitFor(() -> ShadowLog.getLogsForTag("SpeexPlayer").stream()
				.anyMatch(l -> l.msg.equals("playing " + cached.getPath() + " (3000 ms)")));

		act.findViewById(R.id.pictureImg).performClick();
		// ImageShower is the started viewer, and its picture is compared with the seeded one by
		// width 480.
		ImageView bigImg = next(act, ImageShower.class).findViewById(R.id.imgView);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the viewer loads after 50 ms
		waitFor(() -> bitmap(bigImg).getWidth() == 480);

		act.findViewById(R.id.collectLayout).performClick();
		// Collecting toggles. The first tap adds 1001 to the feed item's collectedBy and the
		// second removes it, each confirmed by its own alert.
		waitFor(() -> "收藏成功".equals(alertText()));
		synchronized (server.data()) {
			// dynamic() does not lock, so it is called inside this block.
			assertTrue(dynamic("8801").collectedBy.contains("1001"));
		}
		act.findViewById(R.id.collectLayout).performClick();
		waitFor(() -> "取消收藏成功".equals(alertText()));
		synchronized (server.data()) {
			assertFalse(dynamic("8801").collectedBy.contains("1001"));
		}
	}

	@Test
	public void aScoreNoticeOpensItsClassStatisticsFromTheSeededScores() {
		login("wangfang", "123456");
		NoticeScoreDetailAct act = open(NoticeScoreDetailAct.class,
				from -> NoticeScoreDetailAct.actionNoticeScoreDetailAct(from, "8805", false));
		waitFor(() -> text(act, R.id.titleTxt).equals("十月月考成绩"));
		assertEquals(notice("8805").text, text(act, R.id.contentTxt));

		act.findViewById(R.id.contentTxt).performClick();
		NoticeScoreInfoAct info = next(act, NoticeScoreInfoAct.class);
		LinearLayout table = info.findViewById(R.id.infoLayout);
		waitFor(() -> table.getChildCount() == 11); // the heading, 8 students, average and top
		// Row 0 is the heading of name and four subjects, and every later row has five cells.
		assertEquals(Arrays.asList("姓名", "语文", "数学", "英语", "物理"), cells(table, 0));
		assertEquals(Arrays.asList("陈晨", "101", "94", "98", "81"), cells(table, 1));
		// Row 9 holds the averages with one decimal each, and row 10 holds the highest marks.
		assertEquals(Arrays.asList("平均分", "90.4", "89.0", "91.9", "74.5"), cells(table, 9));
		assertEquals(Arrays.asList("最高分", "101", "99", "108", "83"), cells(table, 10));
	}

	@Test
	public void anAwardNoticeShowsItsPictureAndAnotherAwardItsOwn() {
		login("wangfang", "123456");
		// Index 0 is the picture on the notice screen and index 1 is the one in the viewer.
		Bitmap[] award = awardPictures("8807");
		// This is integer arithmetic: a card 300 wide must be 400 high, since 300 * 4 / 3 = 400.
		assertEquals(award[0].getWidth() * 4 / 3, award[0].getHeight()); // the server's card
		assertTrue(award[1].getWidth() > award[0].getWidth()); // the big one at the screen's width

		Bitmap[] other = awardPictures("8804");
		// Another award's pictures must be different Bitmap objects, so the first notice's
		// pictures are not reused.
		assertNotSame(award[0], other[0]);
		assertNotSame(award[1], other[1]);

		server.stop(); // the notice does not arrive: share does nothing
		// With the server stopped the notice never loads, and awaitTasks lets the failed load end
		// before share is tapped.
		NoticeAwardDetailAct unloaded = open(NoticeAwardDetailAct.class,
				from -> NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(from, "8807", false));
		awaitTasks();
		unloaded.findViewById(R.id.shareLayout).performClick();
		// A null next intent means the share tap started nothing.
		assertNull(shadowOf(unloaded).getNextStartedActivity());
	}

	// ---- the notice list's detail screens ----

	@Test
	public void eachKindFromTheNoticeListShowsWhoReadItTheGuardiansNumbersAndTakesAReply() throws Exception {
		login("wangfang", "123456");
		// Adds one guardian message to each notice under its first recipient, with ids built from
		// the notice id, for example content 78807 in thread 68807.
		synchronized (server.data()) { // a guardian's thread under the kinds the data file gives none
			for (String id : new String[] { "8807", "8808" }) {
				Notice.Content said = new Notice.Content();
				said.id = "7" + id;
				said.personId = "4003";
				said.callName = "家长";
				said.text = "谢谢老师！";
				Notice.Discuss thread = new Notice.Discuss();
				thread.id = "6" + id;
				thread.studentId = notice(id).studentIds.get(0);
				thread.contents.add(said);
				notice(id).discuss.add(thread);
			}
		}
		NoticeAct list = open(NoticeAct.class, NoticeAct::actionNoticeAct);
		ListView rows = list.findViewById(R.id.list_refresh);
		// Each pair gives a notice id and the detail screen class its row must start, one pair for
		// each of the five kinds.
		Object[][] kinds = { { "8801", NoticeDetail4SchoolAct.class }, { "8805", NoticeDetail4ScoreAct.class },
				{ "8804", NoticeDetail4PerformerAct.class }, { "8807", NoticeDetail4RibbonAct.class },
				{ "8808", NoticeDetail4CommissionAct.class } };
		for (Object[] kind : kinds) {
			String id = (String) kind[0];
			Notice n = notice(id);
			waitFor(() -> position(rows, id) >= 0);
			// No view is passed, so the position alone selects the row.
			rows.performItemClick(null, position(rows, id), 0);
			Intent intent = shadowOf(list).getNextStartedActivity();
			// Only the target class is checked here; detail() then builds that screen from the
			// same intent.
			assertEquals(((Class<?>) kind[1]).getName(), intent.getComponent().getClassName());
			Activity act = detail(intent, n.name);

			// Each recipient, ticked when the guardians have read it.
			GridView grid = act.findViewById(R.id.detailStudentGrid);
			// The grid has one cell per recipient, so the wait compares counts.
			waitFor(() -> grid.getAdapter().getCount() == n.studentIds.size());
			for (int i = 0; i < n.studentIds.size(); i++) {
				Data.Student s = server.data().student(n.studentIds.get(i));
				assertEquals(s.name, student(grid, i).getText().toString());
				// A cell is ticked exactly when its student is in readBy, and the message names
				// the notice and student for a failing cell.
				assertEquals(id + " " + s.name, n.readBy.contains(s.id), student(grid, i).isChecked());
			}

			// Only the first recipient ticked, call: the sheet lists its guardians' numbers and dials.
			act.findViewById(R.id.allStudentCheck).performClick();
			// The pair of taps leaves nothing ticked, as the next test's 请选择学生 alert shows, so the
			// following tap ticks the first recipient alone.
			act.findViewById(R.id.allStudentCheck).performClick();
			student(grid, 0).performClick();
			List<String> numbers = new ArrayList<>();
			for (Data.Guardian g : server.data().guardians) {
				if (g.studentId.equals(n.studentIds.get(0))) {
					// Each sheet item is relation, two spaces, then mobile, in the server's
					// guardian order.
					numbers.add(g.relation + "  " + g.mobile);
				}
			}
			Dialog sheet = call(act);
			assertEquals(id, numbers, items(sheet));
			// Item 101 is the first guardian, and tapping it must start an ACTION_CALL intent.
			sheet.findViewById(101).performClick();
			Intent dial = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, dial.getAction());
			// Splitting on the two-space separator takes the mobile, so an item ending in
			// 13700000001 gives tel:13700000001.
			assertEquals("tel:" + numbers.get(0).split("  ")[1], dial.getDataString());

			// Answer the last message; opened again, the screen lists the answer under it.
			List<Notice.Content> thread = n.discuss.get(n.discuss.size() - 1).contents;
			String answered = thread.get(thread.size() - 1).id;
			LinearLayout discuss = act.findViewById(R.id.discussLayout);
			// The reply link of the last discussion row answers that row's message.
			discuss.getChildAt(discuss.getChildCount() - 1).findViewById(R.id.discussReplyTxt).performClick();
			NoticeDetailReplyAct reply = next(act, NoticeDetailReplyAct.class);
			((EditText) reply.findViewById(R.id.contentEdit)).setText("谢谢关注，" + id);
			reply.findViewById(R.id.submitBtn).performClick();
			waitFor(() -> "回复成功".equals(alertText()));
			ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tx_alert_btn_ok).performClick();
			assertTrue(reply.isFinishing());
			synchronized (server.data()) {
				// The new last content points back at the answered one through parentId.
				assertEquals(answered, thread.get(thread.size() - 1).parentId);
			}
			// A second screen from the same intent reloads the notice and must show one more
			// discussion row.
			LinearLayout again = detail(intent, n.name).findViewById(R.id.discussLayout);
			waitFor(() -> again.getChildCount() == discuss.getChildCount() + 1);
			View last = again.getChildAt(again.getChildCount() - 1);
			assertEquals("王芳老师:", text(last, R.id.discussNameTxt));
			assertEquals("谢谢关注，" + id, text(last, R.id.discussContentTxt));
		}
	}

	@Test
	public void callingNeedsOneTickedStudentWithGuardiansAndAReplyNeedsText() throws Exception {
		login("wangfang", "123456");
		synchronized (server.data()) {
			// Removing every guardian of 3002 makes the no-guardian alert reachable; 3002 is the
			// second cell of notice 8801's grid.
			server.data().guardians.removeIf(g -> g.studentId.equals("3002"));
		}
		Activity act = detail(intentOf(from -> NoticeDetail4SchoolAct.actionNoticeDetail4SchoolAct(from, true, "8801")),
				"期中考试安排");
		GridView grid = act.findViewById(R.id.detailStudentGrid);
		waitFor(() -> grid.getAdapter().getCount() == 8);
		// Five of the eight recipients have read it, giving five ticks, so the call is refused at
		// once.
		act.findViewById(R.id.phoneLayout).performClick(); // five read it: five ticked
		assertEquals("只能选择一个学生", alertText());
		act.findViewById(R.id.allStudentCheck).performClick();
		act.findViewById(R.id.allStudentCheck).performClick();
		act.findViewById(R.id.phoneLayout).performClick();
		assertEquals("请选择学生", alertText());
		// With only 3002 ticked, the no-guardian alert comes later, hence the wait.
		student(grid, 1).performClick(); // 刘洋, whose guardians are gone
		act.findViewById(R.id.phoneLayout).performClick();
		waitFor(() -> "该学生并未绑定任何亲属信息".equals(alertText()));

		NoticeDetailReplyAct reply = start(intentOf(from -> NoticeDetailReplyAct.actionNoticeDetailReplyAct(from, "6201", "6202")),
				NoticeDetailReplyAct.class);
		// An empty reply is refused, and the thread keeps its single message.
		reply.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入回复内容", alertText());
		synchronized (server.data()) {
			assertEquals(1, notice("8801").discuss.get(0).contents.size());
		}
	}

	// ---- helpers ----

	private static <T extends Activity> T start(Intent intent, Class<T> screen) {
		// Fails early if the starter targeted a different screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Builds the NoticeDetail4* screen of the intent and waits for its notice. */
	private static Activity detail(Intent intent, String title) throws ClassNotFoundException {
		// The screen class comes from the intent, so one helper serves all five NoticeDetail4*
		// kinds; asSubclass throws for a non-Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(screen, intent).setup().get();
		// The title is set from the loaded notice, so waiting for it means the data has arrived.
		waitFor(() -> text(act, R.id.detailTitleTxt).equals(title));
		return act;
	}

	/** An award notice's picture on its screen and in the big-picture viewer. */
	private Bitmap[] awardPictures(String id) {
		NoticeAwardDetailAct act = open(NoticeAwardDetailAct.class,
				from -> NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(from, id, false));
		waitFor(() -> text(act, R.id.titleTxt).equals(notice(id).name));
		assertEquals(notice(id).text, text(act, R.id.contentTxt));
		ImageView small = act.findViewById(R.id.pictureImg);
		waitFor(() -> small.getDrawable() instanceof BitmapDrawable);
		act.findViewById(R.id.pictureImg).performClick();
		ImageView big = next(act, ImageShower.class).findViewById(R.id.imgView);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the viewer loads after 50 ms
		waitFor(() -> bitmap(big).getWidth() > 10); // past its 10x10 placeholder
		return new Bitmap[] { bitmap(small), bitmap(big) };
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Where the notice list shows a notice, or -1. */
	private static int position(ListView rows, String id) {
		// Only NoticeMainListDTO items are compared and other rows are passed over; the first
		// match is returned.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object row = rows.getAdapter().getItem(i);
			if (row instanceof NoticeMainListDTO && id.equals(((NoticeMainListDTO) row).getId())) {
				return i;
			}
		}
		return -1;
	}

	/** A student's box in the receipt grid, as the grid binds it. */
	private static CheckBox student(GridView grid, int i) {
		// Binds a fresh cell from the adapter for position i instead of reading a child the grid
		// has laid out.
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.studentCheck);
	}

	/** Taps the call button and returns the action sheet of guardians it shows. */
	private static Dialog call(Activity act) {
		// Clearing the recorded dialogs first means getLatestDialog can only return a sheet this
		// tap opened.
		ShadowDialog.reset();
		act.findViewById(R.id.phoneLayout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionSheet);
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of one row of a table built of LinearLayouts of TextViews. */
	private static List<String> cells(LinearLayout table, int row) {
		ViewGroup line = (ViewGroup) table.getChildAt(row);
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < line.getChildCount(); i++) {
			cells.add(((TextView) line.getChildAt(i)).getText().toString());
		}
		return cells;
	}

	/** The items of an action sheet, without its cancel button. */
	private static List<String> items(Dialog sheet) {
		List<String> items = new ArrayList<>();
		// Sheet items take ids counting up from 101, and the loop stops at the first missing id,
		// so the cancel button is left out.
		for (int i = 101; sheet.findViewById(i) != null; i++) {
			items.add(((Button) sheet.findViewById(i)).getText().toString());
		}
		return items;
	}

	private Notice notice(String id) {
		synchronized (server.data()) {
			// findFirst().get() throws NoSuchElementException when no notice has the id.
			return server.data().notices.stream().filter(n -> n.id.equals(id)).findFirst().get();
		}
	}

	private Dynamic dynamic(String id) {
		// Not synchronized; this test calls it only inside its own synchronized blocks.
		return server.data().dynamics.stream().filter(d -> d.id.equals(id)).findFirst().get();
	}
}
