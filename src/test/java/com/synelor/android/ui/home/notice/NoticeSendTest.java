/*
 * Drives the notice composing screens: the school, score and award screens, the five-type
 * NoticeNewAct, drafts, and the sent and unsent lists. Tests fill a screen, give it recipients
 * through chooseRecipients and a picture through attachPicture, and return each sub-screen's
 * result by hand with receiveResult against the request intent the screen started. After sending,
 * they read the newest stored notice from server.data(). The status values checked are 1 for sent,
 * 0 for a saved draft and 3 for a notice held for later, and the type runs from 1 to 5 across the
 * kinds.
 */
package com.synelor.android.ui.home.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.NoticeMainListDTO;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.common.wheel.WheelView;
import com.synelor.android.ui.home.homework.StuGroupAdapter;
import com.synelor.android.ui.home.homework.StuGroupSelAct;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;
import com.synelor.android.ui.message.MessageSCUAct;
import com.synelor.android.ui.message.MessageSavePop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Notice;

public class NoticeSendTest extends AppTest {

	/**
	 * Class 201's eight student ids in order; a notice for the whole class must carry exactly this
	 * list.
	 */
	private static final List<String> CLASS_201 = Arrays.asList("3001", "3002", "3003", "3004", "3005", "3006", "3007", "3008");
	/**
	 * The same list for class 202.
	 */
	private static final List<String> CLASS_202 = Arrays.asList("3009", "3010", "3011", "3012", "3013", "3014", "3015", "3016");

	// ---- helpers ----

	/**
	 * Chooses recipients in StuGroupSelAct as the screen opens it: the class, then all of it or
	 * only the named students; its result goes back to the screen.
	 */
	private static void chooseRecipients(Activity act, String className, String... names) {
		act.findViewById(R.id.stuGroupLayout).performClick();
		// The request is kept so the chooser's result can be returned against it at the end.
		Intent request = shadowOf(act).getNextStartedActivity();
		assertEquals(StuGroupSelAct.class.getName(), request.getComponent().getClassName());
		StuGroupSelAct sel = Robolectric.buildActivity(StuGroupSelAct.class, request).setup().get();
		ExpandableListView list = sel.findViewById(R.id.expandList);
		StuGroupAdapter adapter = (StuGroupAdapter) list.getExpandableListAdapter();
		// The class list loads after the chooser opens, so the test waits for the groups.
		waitFor(() -> adapter.getGroupCount() > 0);
		int group = -1;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Groups are matched by class name, and the last match wins.
			if (className.equals(adapter.getGroup(g).getClassName())) {
				group = g;
			}
		}
		assertTrue(className + " is not offered", group >= 0);
		// Clicking the group row at its flat position chooses the class; with no names the whole
		// class stays chosen, shown as 全部.
		list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		if (names.length > 0) {
			tapChild(list, group, 0); // "全部": every row off
			for (String name : names) {
				// Starts at 1 to skip the all-students row, and taps each child whose name
				// matches.
				for (int c = 1; c < adapter.getChildrenCount(group); c++) {
					if (name.equals(adapter.getChild(group, c).getStudentName())) {
						tapChild(list, group, c);
					}
				}
			}
		}
		// Back finishes the chooser with its result, which is then passed to the composing screen.
		sel.findViewById(R.id.title_img_left).performClick();
		assertTrue(sel.isFinishing());
		shadowOf(act).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	private static void tapChild(ExpandableListView list, int group, int child) {
		list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	/** Adds a picture: SelectPicPopupWindow answers with a PNG file; the screen uploads it. */
	private static File attachPicture(Activity act) throws Exception {
		act.findViewById(R.id.addPicImgBtn).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
		// An 80x60 PNG is written to the cache directory and returned as the picked file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// FILE_PATH carries the absolute path, from which the screen reads and uploads the file.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicPopupWindow.FILE_PATH, picture.getAbsolutePath()));
		// picLayout turns visible once the picture is attached, which is when the helper returns.
		waitFor(() -> act.findViewById(R.id.picLayout).getVisibility() == View.VISIBLE);
		return picture;
	}

	private int noticeCount() {
		synchronized (server.data()) {
			return server.data().notices.size();
		}
	}

	/** The newest notice the server holds (the last one added). */
	private Notice newest() {
		synchronized (server.data()) {
			// "Newest" means the last in the list, which holds only while the server appends new
			// notices.
			return server.data().notices.get(server.data().notices.size() - 1);
		}
	}

	private Notice notice(String id) {
		synchronized (server.data()) {
			for (Notice n : server.data().notices) {
				if (n.id.equals(id)) {
					return n;
				}
			}
		}
		// Returns null when no notice has the id, whereas the reading test's lookup throws.
		return null;
	}

	private static NoticeNewSchoolAct openSchool() {
		return open(NoticeNewSchoolAct.class, from -> NoticeNewSchoolAct.actionNoticeNewSchoolAct(from, false, null));
	}

	/** The row of an XListView (1-based, after its header) whose item has this id, or -1. */
	private static int rowOf(XListView list, String id) {
		// The header takes position 0, so data items run from 1 up to the wrapped adapter's count,
		// inclusive.
		int rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		for (int i = 1; i <= rows; i++) {
			Object item = list.getAdapter().getItem(i);
			// Each item is either a feed entry or a notice entry, and anything else fails the
			// cast.
			String itemId = item instanceof DynamicListInfoDTO ? ((DynamicListInfoDTO) item).getId()
					: ((NoticeMainListDTO) item).getId();
			if (id.equals(itemId)) {
				return i;
			}
		}
		return -1;
	}

	// ---- the school notice ----

	@Test
	public void aSchoolNoticeWithAPictureAndAVoiceGoesToTheChosenStudentsAndIsInTheSentList() throws Exception {
		login("wangfang", "123456");
		NoticeNewSchoolAct act = openSchool();
		// Two named students of class 201 become ids 3001 and 3003, and the field joins their
		// names with a comma.
		chooseRecipients(act, "初一(1)班", "陈晨", "赵雪");
		assertEquals("陈晨,赵雪", text(act, R.id.stuGroupTxt));
		File picture = attachPicture(act);
		recordVoice(act);
		type(act, R.id.titleEdit, "春游通知");
		type(act, R.id.contentEdit, "下周三春游，请穿运动鞋。");
		int before = noticeCount();
		send(act);
		waitForAlert("发送成功");

		assertEquals(before + 1, noticeCount());
		Notice n = newest();
		// Type 1 is the school notice, and status 1 marks it as sent.
		assertEquals(1, n.type);
		assertEquals("1", n.status);
		assertEquals("春游通知", n.name);
		assertEquals("下周三春游，请穿运动鞋。", n.text);
		assertEquals("201", n.clazzId);
		assertFalse(n.whetherAll);
		assertEquals(Arrays.asList("3001", "3003"), n.studentIds);
		assertEquals(1, n.imgs.size());
		// The stored upload has the same byte length as the local PNG.
		assertEquals(picture.length(), server.files().get("files/" + n.imgs.get(0)).bytes.length);
		assertNotNull(n.voiceURL);
		// ISO-8859-1 maps each byte to one char, so the check reads the voice file's first four
		// bytes as the Ogg marker OggS.
		assertTrue(new String(server.files().get("files/" + n.voiceURL).bytes, "ISO-8859-1").startsWith("OggS"));

		MessageSCUAct sent = open(MessageSCUAct.class, from -> MessageSCUAct.actionMessageSCUAct(from, MessageSCUAct.TYPE_SEND));
		XListView list = sent.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) > 0);
		// Rows count from 1 after the header, so a positive row means the sent list holds the new
		// notice.
		assertTrue(rowOf(list, n.id) > 0);

		// With the server gone no class list arrives, and awaitTasks lets the failed request end
		// before back is pressed.
		server.stop(); // no class list arrives: back still leaves the chooser
		act.findViewById(R.id.stuGroupLayout).performClick();
		StuGroupSelAct sel = Robolectric.buildActivity(StuGroupSelAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
		awaitTasks();
		sel.findViewById(R.id.title_img_left).performClick();
		assertTrue(sel.isFinishing());
	}

	@Test
	public void aDraftForAWholeClassIsReopenedFromTheUnsentListAndSent() throws Exception {
		login("wangfang", "123456");
		NoticeNewSchoolAct act = openSchool();
		chooseRecipients(act, "初一(2)班");
		assertEquals("初一(2)班 全部", text(act, R.id.stuGroupTxt));
		attachPicture(act);
		recordVoice(act);
		type(act, R.id.titleEdit, "家访安排");
		type(act, R.id.contentEdit, "本周内完成家访。");
		// Leaving through the title's left button asks about saving through MessageSavePop, which
		// is started as a screen.
		act.findViewById(R.id.title_txt_left).performClick();
		Intent ask = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageSavePop.class.getName(), ask.getComponent().getClassName());
		// A result with status 0 saves the notice as a draft.
		shadowOf(act).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("status", "0"));
		waitForAlert("保存成功");
		Notice draft = newest();
		assertEquals("0", draft.status);
		assertEquals("202", draft.clazzId);
		assertTrue(draft.whetherAll);
		assertEquals(CLASS_202, draft.studentIds);

		MessageSCUAct drafts = open(MessageSCUAct.class, from -> MessageSCUAct.actionMessageSCUAct(from, MessageSCUAct.TYPE_SAVE));
		XListView list = drafts.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) > 0);
		int row = rowOf(list, draft.id);
		// Clicking the draft reopens it in the school screen, filled from the server.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		NoticeNewSchoolAct again = next(drafts, NoticeNewSchoolAct.class);
		waitFor(() -> text(again, R.id.contentEdit).equals("本周内完成家访。"));
		assertEquals("家访安排", text(again, R.id.titleEdit));
		assertEquals("初一(2)班 全部", text(again, R.id.stuGroupTxt));
		assertEquals(View.VISIBLE, again.findViewById(R.id.picLayout).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.voiceLayout).getVisibility());
		// The draft's voice must be cached locally before it is sent.
		awaitCachedVoice(draft.voiceURL);

		int before = noticeCount();
		send(again);
		waitForAlert("发送成功");
		// Sending the reopened draft turns that same notice to status 1 instead of adding one, and
		// keeps its recipients, pictures and voice.
		assertEquals(before, noticeCount());
		Notice sent = notice(draft.id);
		assertEquals("1", sent.status);
		assertEquals(CLASS_202, sent.studentIds);
		assertEquals(draft.imgs, sent.imgs);
		assertEquals(draft.voiceURL, sent.voiceURL);
	}

	@Test
	public void aNoticeSetForLaterIsHeldWithItsSendingTime() {
		login("wangfang", "123456");
		NoticeNewSchoolAct act = openSchool();
		chooseRecipients(act, "初一(1)班");
		type(act, R.id.contentEdit, "元旦放假三天。");
		act.findViewById(R.id.delayBtn).performClick();
		View pop = popup().getContentView();
		// Next year, so the chosen moment is in the future.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int[] wheels = { R.id.year, R.id.month, R.id.day, R.id.min, R.id.sec };
		// Wheel items are offsets. The year wheel starts at 1950, so year - 1950 picks next year.
		// Month 0 and day 0 give 01, and the wheels with ids min and sec get 8 and 30, which gives
		// 01-01 08:30.
		int[] items = { year - 1950, 0, 0, 8, 30 };
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) pop.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		pop.findViewById(R.id.okTxt).performClick();
		assertEquals("01-01 08:30", text(act, R.id.delayBtn));

		send(act);
		waitForAlert("定时发送设置成功");
		Notice n = newest();
		// Status 3 marks the notice as held, and validDate stores the full time with seconds 00.
		assertEquals("3", n.status);
		assertEquals(year + "-01-01 08:30:00", n.validDate);
		// No names were picked, so the whole class receives it.
		assertEquals(CLASS_201, n.studentIds);
	}

	/** The alerts come at once, before any background task could answer: the screens' own checks. */
	@Test
	public void noticesWithNobodyChosenNoContentOrNoAwardeeAreRefusedByTheScreens() {
		login("wangfang", "123456");
		int before = noticeCount();
		NoticeNewSchoolAct school = openSchool();
		type(school, R.id.contentEdit, "明天升旗仪式。");
		send(school);
		assertEquals("请选择谁能看见", alertText());
		dismissAlert();
		chooseRecipients(school, "初一(1)班");
		// Content of spaces only counts as no content.
		type(school, R.id.contentEdit, "   ");
		send(school);
		assertEquals("请填写内容", alertText());
		dismissAlert();

		NoticeNewScoreAct score = open(NoticeNewScoreAct.class, from -> NoticeNewScoreAct.actionNoticeNewScoreAct(from, false, null));
		// The exam picker is also refused until recipients are chosen.
		score.findViewById(R.id.examinLayout).performClick();
		assertEquals("请选择谁能看见", alertText());
		dismissAlert();
		send(score);
		assertEquals("请选择谁能看见", alertText());
		dismissAlert();

		NoticeNewAwardAct award = open(NoticeNewAwardAct.class, from -> NoticeNewAwardAct.actionNoticeNewAwardAct(from, false, null, 0));
		send(award);
		assertEquals("请选择谁能看见", alertText());
		dismissAlert();
		chooseRecipients(award, "初一(1)班");
		send(award);
		assertEquals("请选择受奖人", alertText());
		dismissAlert();

		NoticeNewAct five = open(NoticeNewAct.class, NoticeNewAct::actionNoticeNewAct);
		// The five-type screen with a title but no content is refused, and none of these attempts
		// added a notice.
		type(five, R.id.xiaoneiTitleEdit, "升旗");
		five.findViewById(R.id.sendBtn).performClick();
		assertEquals("请输入内容", alertText());
		assertEquals(before, noticeCount());
	}

	// ---- score and award notices ----

	@Test
	public void aScoreNoticeIsSentForTheChosenExam() {
		login("wangfang", "123456");
		NoticeNewScoreAct act = open(NoticeNewScoreAct.class, from -> NoticeNewScoreAct.actionNoticeNewScoreAct(from, false, null));
		chooseRecipients(act, "初一(1)班");
		choose(act, R.id.examinLayout, "2024学年第一学期期中考试");
		assertEquals("2024学年第一学期期中考试", text(act, R.id.examinTxt));
		send(act);
		waitForAlert("发送成功");
		Notice n = newest();
		assertEquals(2, n.type);
		assertEquals("1", n.status);
		// The chosen exam is stored as examineId 502, and its title becomes the notice text.
		assertEquals("502", n.examineId);
		assertEquals("2024学年第一学期期中考试", n.text);
		assertEquals(CLASS_201, n.studentIds);
	}

	@Test
	public void aSavedScoreNoticeIsSentForTheExamPickedAnew() {
		login("wangfang", "123456");
		NoticeAct list = open(NoticeAct.class, NoticeAct::actionNoticeAct);
		XListView rows = list.findViewById(R.id.list_refresh);
		// The second tab switches the list to saved notices, where 6101 is a saved score notice.
		list.findViewById(R.id.itemLayout02).performClick();
		waitFor(() -> rowOf(rows, "6101") > 0);
		int row = rowOf(rows, "6101");
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		NoticeDetail4ScoreAct act = next(list, NoticeDetail4ScoreAct.class);
		waitFor(() -> text(act, R.id.scoreExamineBtn).equals("2024学年第一学期期中考试"));
		// Picking another exam replaces both the text and examineId, 502 becoming 501, when it is
		// published.
		choose(act, R.id.scoreExamineBtn, "2024学年第一学期十月月考");
		act.findViewById(R.id.sendBtn).performClick();
		waitForAlert("发布成功");
		Notice sent = notice("6101");
		assertEquals("1", sent.status);
		assertEquals("2024学年第一学期十月月考", sent.text);
		assertEquals("501", sent.examineId);
	}

	/** The praise letter's template list holds the praise-letter texts (type "3"), not the awards'. */
	@Test
	public void aPraiseLetterIsSentFromAChosenTemplateToItsAwardee() {
		login("wangfang", "123456");
		NoticeNewAwardAct act = open(NoticeNewAwardAct.class, from -> NoticeNewAwardAct.actionNoticeNewAwardAct(from, false, null, 0));
		chooseRecipients(act, "初一(1)班");
		choose(act, R.id.awardNameLayout, "孙浩");
		// This icon choice is stored as imgTmpltId 5.
		act.findViewById(R.id.performIconBtn02).performClick();

		act.findViewById(R.id.awardContentLayout).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		NoticeTmpltAct templates = next(act, NoticeTmpltAct.class);
		ListView list = templates.findViewById(R.id.list_refresh);
		// There are four praise-letter templates, and the first one's text is shown before any
		// pick.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("因学习进步得到表扬，老师很高兴，你是我们班的骄傲，要更努力哦！", text(templates, R.id.contentEdit));
		// Row 3 is the fourth template, whose text replaces the shown one.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertEquals("乐于助人，主动帮助有困难的同学，是大家的好榜样，特此表扬！", text(templates, R.id.contentEdit));
		templates.findViewById(R.id.title_txt_right).performClick();
		// The template screen was started for a result, so the request comes from there and its
		// result is fed back.
		Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
		shadowOf(act).receiveResult(request, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		// The screen puts two full-width spaces before the template, and the sent text keeps them.
		assertEquals("　　乐于助人，主动帮助有困难的同学，是大家的好榜样，特此表扬！", text(act, R.id.performImgContentTxt));

		send(act);
		waitForAlert("发送成功");
		Notice n = newest();
		assertEquals(3, n.type);
		// The name is the awardee's name plus 的表扬信, and studentId 3004 is the awardee, while
		// studentIds still lists the whole class.
		assertEquals("孙浩的表扬信", n.name);
		assertEquals("3004", n.studentId);
		assertEquals("5", n.imgTmpltId);
		assertEquals("　　乐于助人，主动帮助有困难的同学，是大家的好榜样，特此表扬！", n.text);
		assertEquals(CLASS_201, n.studentIds);
	}

	// ---- the notice list and the five-type screen ----

	@Test
	public void theNoticeListShowsSentAndSavedNoticesAndOpensTheirScreens() {
		login("wangfang", "123456");
		NoticeAct act = open(NoticeAct.class, NoticeAct::actionNoticeAct);
		XListView list = act.findViewById(R.id.list_refresh);
		// Six sent notices give six rows after the header, matching the tab's count of 6.
		waitFor(() -> rows(list) == 6);
		assertEquals("发布成功(6)", text(act, R.id.itemTxt01));
		assertEquals("保存未发布(5)", text(act, R.id.itemTxt02));
		// Position 1 is the first notice after the header.
		assertEquals("期中考试安排", ((NoticeMainListDTO) list.getAdapter().getItem(1)).getName());
		int row = rowOf(list, "8805");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals(NoticeDetail4ScoreAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		act.findViewById(R.id.itemLayout02).performClick();
		waitFor(() -> rows(list) == 5);
		row = rowOf(list, "8810");
		assertTrue(row > 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent draft = shadowOf(act).getNextStartedActivity();
		assertEquals(NoticeDetail4SchoolAct.class.getName(), draft.getComponent().getClassName());
		// An edit to the draft outlives leaving the screen for a while.
		ActivityController<NoticeDetail4SchoolAct> editor = Robolectric.buildActivity(NoticeDetail4SchoolAct.class, draft).setup();
		waitFor(() -> text(editor.get(), R.id.xiaoneiTitleEdit).equals("家长会通知"));
		type(editor.get(), R.id.xiaoneiTitleEdit, "家长会改期");
		// A stop and restart without recreating the screen; the edited title must survive it,
		// including any reload by background tasks.
		editor.pause().stop().restart().start().resume();
		awaitTasks();
		assertEquals("家长会改期", text(editor.get(), R.id.xiaoneiTitleEdit));

		act.findViewById(R.id.title_txt_right).performClick();
		assertEquals(NoticeNewAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the five-type screen from the notice list (which stores the default class). */
	private static NoticeNewAct openFiveTypes(int tab) {
		NoticeAct list = open(NoticeAct.class, NoticeAct::actionNoticeAct);
		// Waits for both the rows and the stored default class, since the five-type notices below
		// go to class 201 without any recipients being chosen.
		waitFor(() -> rows((XListView) list.findViewById(R.id.list_refresh)) > 0
				&& DefaultClassPreference.getInstance(list).getDefaultClassId() != null);
		list.findViewById(R.id.title_txt_right).performClick();
		NoticeNewAct act = next(list, NoticeNewAct.class);
		// The tab id picks which kind is composed.
		act.findViewById(tab).performClick();
		return act;
	}

	/** Publishes the screen's notice and returns what the server now holds. */
	private Notice publish(NoticeNewAct act) {
		int before = noticeCount();
		// Publishing must add exactly one notice, so newest() returns it.
		act.findViewById(R.id.sendBtn).performClick();
		waitForAlert("发布成功");
		dismissAlert();
		assertEquals(before + 1, noticeCount());
		return newest();
	}

	@Test
	public void theFiveTypeScreenSendsEachType() {
		login("wangfang", "123456");
		NoticeNewAct act = openFiveTypes(R.id.itemLayout01);
		type(act, R.id.xiaoneiTitleEdit, "运动会");
		type(act, R.id.xiaoneiContentEdit, "周五举行运动会。");
		Notice n = publish(act);
		assertEquals(1, n.type);
		assertEquals("周五举行运动会。", n.text);
		assertEquals(CLASS_201, n.studentIds);

		act = openFiveTypes(R.id.itemLayout02);
		choose(act, R.id.scoreExamineBtn, "2024学年第一学期十月月考");
		n = publish(act);
		assertEquals(2, n.type);
		assertEquals("501", n.examineId);

		act = openFiveTypes(R.id.itemLayout03);
		choose(act, R.id.performerStudentBtn, "周婷");
		act.findViewById(R.id.itemLayout04).performClick(); // another tab's pick leaves the letter's awardee
		choose(act, R.id.ribbonStudentBtn, "刘洋");
		act.findViewById(R.id.itemLayout03).performClick();
		act.findViewById(R.id.performerTmpltBtn).performClick();
		NoticeNewAct praise = act;
		waitFor(() -> shadowOf(praise).peekNextStartedActivity() != null);
		NoticeTmpltAct templates = next(act, NoticeTmpltAct.class);
		templates.findViewById(R.id.title_txt_right).performClick();
		Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
		shadowOf(act).receiveResult(request, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		n = publish(act);
		assertEquals(3, n.type);
		assertEquals("周婷的表扬信", n.name);
		assertEquals("3005", n.studentId);
		// Confirming the template screen without a pick returns the first template's text.
		assertEquals("因学习进步得到表扬，老师很高兴，你是我们班的骄傲，要更努力哦！", n.text);

		act = openFiveTypes(R.id.itemLayout04);
		choose(act, R.id.ribbonStudentBtn, "刘洋");
		n = publish(act);
		assertEquals(4, n.type);
		assertEquals("3002", n.studentId);
		// The ribbon kind stores imgTmpltId 2 although no icon is chosen here.
		assertEquals("2", n.imgTmpltId);

		act = openFiveTypes(R.id.itemLayout05);
		choose(act, R.id.commissionCategoryBtn, "班长");
		choose(act, R.id.commissionStudentBtn, "郑佳");
		int before = noticeCount();
		act.findViewById(R.id.sendBtn).performClick();
		// The commission kind asks how to send through an ActionSheet, and item 102 is its second
		// choice.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof ActionSheet);
		assertEquals("发给个人", ((TextView) sheet.findViewById(102)).getText().toString());
		sheet.findViewById(102).performClick();
		waitForAlert("发布成功");
		assertEquals(before + 1, noticeCount());
		n = newest();
		assertEquals(5, n.type);
		assertEquals("1", n.sendType);
		// Sending to the individual stores sendType 1 and only that student's id, 3007.
		assertEquals(Arrays.asList("3007"), n.studentIds);
		// The text is built around the chosen post, quoted.
		assertTrue(n.text.contains("担任“班长”一职"));
	}
}
