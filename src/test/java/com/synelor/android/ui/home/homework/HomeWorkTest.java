/*
 * Tests of homework: the sent and saved lists, writing and sending homework, drafts, delayed
 * sending, the detail screen and replies. The helpers at the top read the server's homework and
 * dynamics under its lock, so checks never race the server threads. Screens that HomeWorkNewAct
 * starts (choosing students, picking a picture, asking whether to save) are not run: the test
 * takes their start intent and answers it with receiveResult. Sending, recording, alerts, row
 * counts and voice caching come from AppTest, and most results are checked both on screen and in
 * server.data().
 */
package com.synelor.android.ui.home.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.HomeWork8ZtwDTO;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.common.wheel.WheelView;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageSCUAct;
import com.synelor.android.ui.message.MessageSavePop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Data;
import stub.server.Dynamic;
import stub.server.Homework;

public class HomeWorkTest extends AppTest {

	// ---- helpers ----

	private Homework homework(String id) {
		// Returns null when no homework has that id.
		synchronized (server.data()) {
			for (Homework h : server.data().homework) {
				if (h.id.equals(id)) {
					return h;
				}
			}
		}
		return null;
	}

	private Dynamic dynamic(String id) {
		synchronized (server.data()) {
			for (Dynamic d : server.data().dynamics) {
				// A dynamic must match both its type and its id, so a dynamic of another type with
				// the same id is skipped.
				if ("Homework".equals(d.type) && d.id.equals(id)) {
					return d;
				}
			}
		}
		return null;
	}

	private int homeworkCount() {
		synchronized (server.data()) {
			return server.data().homework.size();
		}
	}

	/** The newest homework the server holds (the last one added). */
	private Homework newest() {
		synchronized (server.data()) {
			// This relies on the server appending new homework at the end of its list.
			return server.data().homework.get(server.data().homework.size() - 1);
		}
	}

	/** A new-homework screen as the create menu opens it. */
	private static HomeWorkNewAct openNew() {
		return open(HomeWorkNewAct.class, from -> HomeWorkNewAct.actionHomeWorkNewAct(from, false, ""));
	}

	/** Chooses recipients through StuGroupSelAct: answers its request with the whole of 初一(1)班. */
	private void chooseWholeClass(HomeWorkNewAct act) {
		String classId = "201";
		String className = "初一(1)班";
		act.findViewById(R.id.stuGroupLayout).performClick();
		// The StuGroupSelAct request is taken but never run; its answer is built by hand below.
		Intent request = shadowOf(act).getNextStartedActivity();
		assertEquals(StuGroupSelAct.class.getName(), request.getComponent().getClassName());
		ArrayList<StuGroupArrDTO> students = new ArrayList<>();
		synchronized (server.data()) {
			for (Data.Student s : server.data().students) {
				if (classId.equals(s.classId)) {
					StuGroupArrDTO dto = new StuGroupArrDTO();
					dto.setStudentId(s.id);
					dto.setStudentName(s.name);
					// Every student of class 201 is added, which is the eight that later checks
					// count in studentIds.
					students.add(dto);
				}
			}
		}
		StuGroupResultDTO result = new StuGroupResultDTO();
		result.setClassId(classId);
		result.setClassName(className);
		// whetherAll true is what makes the label read the class name followed by " 全部", as
		// checked below.
		result.setWhetherAll(true);
		result.setStudentArray(students);
		Bundle bundle = new Bundle();
		// The screen reads its result from the "RESULT_MSG" key, so the bundle must use that same
		// key.
		bundle.putSerializable("RESULT_MSG", result);
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, new Intent().putExtras(bundle));
		assertEquals(className + " 全部", text(act, R.id.stuGroupTxt));
	}

	/** Adds a picture: SelectPicPopupWindow answers with a PNG file; the screen uploads it. */
	private static File attachPicture(HomeWorkNewAct act) throws Exception {
		act.findViewById(R.id.addPicImgBtn).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 60×40 PNG is written so the upload has bytes; its length is compared with the
			// stored file in the send test.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicPopupWindow.FILE_PATH, picture.getAbsolutePath()));
		// picLayout becomes visible only after the picture has been handled, which does not happen
		// within receiveResult.
		waitFor(() -> act.findViewById(R.id.picLayout).getVisibility() == View.VISIBLE);
		return picture;
	}

	private static CheckBox student(GridView grid, int i) {
		// getChildAt returns only views that have been laid out, so callers first wait for the
		// child count.
		return grid.getChildAt(i).findViewById(R.id.studentCheck);
	}

	// ---- the list ----

	@Test
	public void theListShowsTheDefaultClassesSentHomeworkPagesAndSwitchesClass() {
		login("wangfang", "123456");
		HomeWorkAct act = open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct);
		XListView list = (XListView) act.findViewById(R.id.list_refresh);
		// The first page holds 15 of the 17 sent homework items shown in the tab count below.
		waitFor(() -> rows(list) == 15);
		assertEquals("发布成功(17)", text(act, R.id.itemTxt01));
		// Position 0 is the list's header, so item 1 is the newest homework.
		assertEquals("语文第三单元练习", ((HomeWork8ZtwDTO) list.getAdapter().getItem(1)).getName());

		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The adapter's last position is the footer; clicking it loads the next page, so 15 + 2 =
		// 17 rows.
		adapter.getView(adapter.getCount() - 1, null, list).performClick(); // the footer: load more
		waitFor(() -> rows(list) == 17);

		// Opened again, the screen titles the default class it stored, and the title switches it.
		act = open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct);
		XListView list2 = (XListView) act.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list2) == 15);
		assertEquals("初一(1)班", text(act, R.id.title_text));
		act.findViewById(R.id.title_text).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView classes = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.parent_area_list);
		int position = -1;
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			if (String.valueOf(classes.getAdapter().getItem(i)).endsWith("初一(2)班")) {
				// The loop does not stop at a match, so the last row whose name ends in the second
				// class wins.
				position = i;
			}
		}
		classes.performItemClick(classes.getAdapter().getView(position, null, classes), position, position);
		// Class 202 has one sent homework item, so one row shows that the switch reloaded the
		// list.
		waitFor(() -> rows(list2) == 1);
		assertEquals("初一(2)班", text(act, R.id.title_text));
		assertEquals("语文阅读练习", ((HomeWork8ZtwDTO) list2.getAdapter().getItem(1)).getName());
		synchronized (server.data()) {
			assertEquals("202", server.data().defaultClasses.get("1001"));
		}
	}

	@Test
	public void aTeacherWhoseDefaultIsTheSecondClassSeesThatClassOverItsHomework() {
		login("liqiang", "abc12345"); // teaches 201 and 202; 202 is the default
		XListView first = (XListView) open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct).findViewById(R.id.list_refresh);
		// The first opening lists the teacher's classes and stores the default from them; the
		// second opening reads that stored class for its title.
		waitFor(() -> rows(first) == 1);
		// Opened again, the screen titles the class it stored from the class list.
		HomeWorkAct act = open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct);
		XListView list = (XListView) act.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) == 1);
		assertEquals("初一(2)班", text(act, R.id.title_text));
		assertEquals("数学练习册第12页", ((HomeWork8ZtwDTO) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void theSavedTabListsTheDraftsOfTheClass() {
		login("wangfang", "123456");
		HomeWorkAct act = open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct);
		XListView list = (XListView) act.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) == 15);
		act.findViewById(R.id.itemLayout02).performClick();
		waitFor(() -> rows(list) == 2);
		assertEquals("保存未发布(2)", text(act, R.id.itemTxt02));
		assertEquals("预习第四单元", ((HomeWork8ZtwDTO) list.getAdapter().getItem(1)).getName());
	}

	// ---- setting homework ----

	@Test
	public void homeworkWithAPictureAndAVoiceNoteIsSentToTheWholeClass() throws Exception {
		login("wangfang", "123456");
		HomeWorkNewAct act = openNew();
		chooseWholeClass(act);

		File picture = attachPicture(act);
		recordVoice(act);
		((EditText) act.findViewById(R.id.titleEdit)).setText("朗读课文");
		((EditText) act.findViewById(R.id.contentEdit)).setText("朗读第五课三遍。");
		int before = homeworkCount();
		send(act);
		waitForAlert("发送成功");

		assertEquals(before + 1, homeworkCount());
		Homework h = newest();
		assertEquals(Homework.SENT, h.status);
		assertEquals("201", h.clazzId);
		assertEquals("朗读第五课三遍。", h.text);
		// Eight students are in class 201, so a whole-class send reaches all eight.
		assertEquals(8, h.studentIds.size());
		assertEquals(1, h.images.size());
		// The server stores an image under "files/" plus its name; equal byte lengths show that
		// the whole file was uploaded.
		assertEquals(picture.length(), server.files().get("files/" + h.images.get(0)).bytes.length);
		assertNotNull(h.voiceURL);

		HomeWorkAct listAct = open(HomeWorkAct.class, HomeWorkAct::actionHomeWorkAct);
		XListView list = (XListView) listAct.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) == 15);
		// The sent count rises from 17 to 18, and the new item is at the top of the list.
		assertEquals("发布成功(18)", text(listAct, R.id.itemTxt01));
		assertEquals("朗读课文", ((HomeWork8ZtwDTO) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void aDraftIsSavedAndSentLaterFromTheUnsentList() throws Exception {
		login("wangfang", "123456");
		HomeWorkNewAct act = openNew();
		chooseWholeClass(act);
		attachPicture(act);
		recordVoice(act);
		((EditText) act.findViewById(R.id.titleEdit)).setText("背诵");
		((EditText) act.findViewById(R.id.contentEdit)).setText("背诵《春》第一段。");

		// Cancel asks whether to save: the answer "0" saves it as a draft.
		act.findViewById(R.id.title_txt_left).performClick();
		Intent ask = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageSavePop.class.getName(), ask.getComponent().getClassName());
		shadowOf(act).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("status", "0"));
		// The save runs in the background; this alert is the sign that it finished.
		waitForAlert("保存成功");
		Homework draft = newest();
		assertEquals(Homework.SAVED, draft.status);
		assertEquals(1, draft.images.size());
		assertNotNull(draft.voiceURL);
		// Saving also writes a dynamic with the same id, marked "Saved".
		assertEquals("Saved", dynamic(draft.id).status);

		// The unsent list opens the draft in the form again.
		MessageSCUAct drafts = open(MessageSCUAct.class, from -> MessageSCUAct.actionMessageSCUAct(from, MessageSCUAct.TYPE_SAVE));
		XListView list = (XListView) drafts.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list) > 0);
		int position = -1;
		// Rows start at position 1 because the header is at 0, so the loop runs up to rows(list)
		// inclusive.
		for (int i = 1; i <= rows(list); i++) {
			if (draft.id.equals(((DynamicListInfoDTO) list.getAdapter().getItem(i)).getId())) {
				position = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent edit = shadowOf(drafts).getNextStartedActivity();
		assertEquals(HomeWorkNewAct.class.getName(), edit.getComponent().getClassName());
		// The screen is built from the intent the drafts list produced, so it loads the draft by
		// itself.
		HomeWorkNewAct again = Robolectric.buildActivity(HomeWorkNewAct.class, edit).setup().get();
		// The draft's content arrives after setup, so the test waits for it before checking the
		// other fields.
		waitFor(() -> text(again, R.id.contentEdit).equals("背诵《春》第一段。"));
		assertEquals("背诵", text(again, R.id.titleEdit));
		assertEquals("初一(1)班 全部", text(again, R.id.stuGroupTxt));
		assertEquals(View.VISIBLE, again.findViewById(R.id.picLayout).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.voiceLayout).getVisibility());
		// The draft's voice must be on the device before sending again.
		awaitCachedVoice(draft.voiceURL);

		int before = homeworkCount();
		send(again);
		waitForAlert("发送成功");
		// The count does not change: sending a draft updates that homework in place under the same
		// id.
		assertEquals(before, homeworkCount());
		assertEquals(Homework.SENT, homework(draft.id).status);
		assertEquals(8, homework(draft.id).studentIds.size());
		assertEquals(draft.images, homework(draft.id).images);
		assertNotNull(homework(draft.id).voiceURL);
		assertEquals("Sent", dynamic(draft.id).status);
	}

	/** The alerts come at once, before any background task could answer: the screen's own checks. */
	@Test
	public void homeworkWithNobodyChosenOrNoContentIsRefusedByTheScreen() {
		login("wangfang", "123456");
		HomeWorkNewAct act = openNew();
		int before = homeworkCount();
		((EditText) act.findViewById(R.id.contentEdit)).setText("做练习。");
		send(act);
		// No wait is needed here: an empty recipient list is refused by the screen itself, before
		// anything reaches the server.
		assertEquals("请选择谁能看见", alertText());
		dismissAlert();

		chooseWholeClass(act);
		((EditText) act.findViewById(R.id.contentEdit)).setText("   ");
		send(act);
		assertEquals("输入作业内容", alertText());
		assertEquals(before, homeworkCount());
		// After a refusal the form stays open, so the user can fix it.
		assertFalse(act.isFinishing());
	}

	@Test
	public void homeworkSetForLaterIsHeldWithItsSendingTime() {
		login("wangfang", "123456");
		HomeWorkNewAct act = openNew();
		chooseWholeClass(act);
		((EditText) act.findViewById(R.id.contentEdit)).setText("周一交作文。");
		act.findViewById(R.id.delayBtn).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int[] wheels = { R.id.year, R.id.month, R.id.day, R.id.min, R.id.sec };
		// The year wheel starts at 1950, so next year 2026 is item 76. Month and day item 0 are
		// January and the 1st. The wheels named min and sec take 8 and 0, which the button shows
		// as 08:00.
		int[] items = { year - 1950, 0, 0, 8, 0 };
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) pop.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		pop.findViewById(R.id.okTxt).performClick();
		assertEquals("01-01 08:00", text(act, R.id.delayBtn));

		send(act);
		waitForAlert("定时发送设置成功");
		Homework h = newest();
		assertEquals(Homework.DELAYED, h.status);
		// The server stores the delayed time with seconds added, as "yyyy-01-01 08:00:00".
		assertEquals(year + "-01-01 08:00:00", h.sentTime);
	}

	// ---- the detail and replies ----

	@Test
	public void theDetailShowsResultsAndGuardiansAndTakesACollectAndAReply() throws Exception {
		login("wangfang", "123456");
		HomeWorkDetailAct act = open(HomeWorkDetailAct.class,
				from -> HomeWorkDetailAct.actionHomeWorkDetailAct(from, "8802", false));
		GridView grid = act.findViewById(R.id.detailStudentGrid);
		// The adapter holds all eight students before any of them is laid out; the child count is
		// checked after the voice wait.
		waitFor(() -> grid.getAdapter().getCount() == 8);
		assertEquals("语文第三单元练习", text(act, R.id.titleTxt));
		assertEquals("初一(1)班 全部", text(act, R.id.classTxt));
		assertEquals("40分钟", text(act, R.id.estimateTimeValueTxt));
		String voice = homework("8802").voiceURL;
		awaitCachedVoice(voice);
		assertEquals(8, grid.getChildCount());
		int done = 0;
		for (int i = 0; i < 8; i++) {
			done += student(grid, i).isChecked() ? 1 : 0;
		}
		// Three of the eight students are ticked as done when the screen opens.
		assertEquals(3, done);

		// The guardians of the one student left ticked (陈晨), and a tap calls one.
		student(grid, 1).performClick();
		// Taps toggle ticks. Students 1 and 2 were ticked, so these taps untick them and leave
		// exactly one ticked, which lets the guardian sheet open.
		student(grid, 2).performClick();
		act.findViewById(R.id.phoneLayout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionSheet);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The ActionSheet gives its buttons the ids 101 and 102, one per guardian, in order.
		assertEquals("父亲  13700000001", ((Button) sheet.findViewById(101)).getText().toString());
		assertEquals("母亲  13700000002", ((Button) sheet.findViewById(102)).getText().toString());
		sheet.findViewById(102).performClick();
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Choosing the second guardian starts an ACTION_CALL intent with a tel: URI holding that
		// guardian's number.
		assertEquals("tel:13700000002", call.getDataString());

		act.findViewById(R.id.collectLayout).performClick();
		waitForAlert("收藏成功");
		// Collecting marks the homework's dynamic as collected by teacher 1001.
		assertTrue(dynamic("8802").collectedBy.contains("1001"));

		act.findViewById(R.id.replyLayout).performClick();
		Intent reply = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageReplyAct.class.getName(), reply.getComponent().getClassName());
		// The reply screen gets the homework id in the "ID" extra.
		assertEquals("8802", reply.getStringExtra("ID"));

		HomeWorkDetailReplyAct replyAct = open(HomeWorkDetailReplyAct.class,
				from -> HomeWorkDetailReplyAct.actionHomeWorkDetailReplyAct(from, "8802", ""));
		((EditText) replyAct.findViewById(R.id.contentEdit)).setText("已收到，谢谢老师");
		replyAct.findViewById(R.id.submitBtn).performClick();
		waitForAlert("回复成功");
		Dynamic d = dynamic("8802");
		Dynamic.Comment last = d.replies.get(d.replies.size() - 1);
		assertEquals("已收到，谢谢老师", last.text);
		assertEquals("1001", last.personId);
		// A reply made from the reply screen is top-level, so it has no parent comment.
		assertNull(last.parentId);
	}

	/** A homework of only a picture or a voice may come without a text. */
	@Test
	public void aHomeworkWithoutATextOpensWithItsContentHidden() {
		login("wangfang", "123456");
		synchronized (server.data()) {
			// The text is cleared under the lock before the screen opens, so the detail loads a
			// homework with no text.
			homework("8802").text = null;
		}
		HomeWorkDetailAct act = open(HomeWorkDetailAct.class,
				from -> HomeWorkDetailAct.actionHomeWorkDetailAct(from, "8802", false));
		waitFor(() -> text(act, R.id.titleTxt).equals("语文第三单元练习"));
		assertEquals(View.GONE, act.findViewById(R.id.contentTxt).getVisibility());
	}

	@Test
	public void guardiansAreShownForExactlyOneTickedStudent() {
		login("wangfang", "123456");
		HomeWorkDetailAct act = open(HomeWorkDetailAct.class,
				from -> HomeWorkDetailAct.actionHomeWorkDetailAct(from, "8802", false));
		GridView grid = act.findViewById(R.id.detailStudentGrid);
		waitFor(() -> grid.getChildCount() == 8);
		act.findViewById(R.id.phoneLayout).performClick();
		// Three students are ticked when the screen opens, so the call button asks the user to
		// pick only one.
		assertEquals("只能选择一个学生", alertText());
		dismissAlert();
		for (int i = 0; i < 3; i++) {
			student(grid, i).performClick();
		}
		act.findViewById(R.id.phoneLayout).performClick();
		// Students 0, 1 and 2 were the three ticked ones, so tapping all three leaves none ticked
		// and the screen asks for a student.
		assertEquals("请选择学生", alertText());
		// No guardian sheet is opened for this refusal.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ActionSheet);
	}

	/** Empty text: refused at once by the screen; to homework closed to replies: by the server. */
	@Test
	public void aReplyWithNoTextOrToHomeworkClosedToRepliesIsRefused() {
		login("wangfang", "123456");
		HomeWorkDetailReplyAct act = open(HomeWorkDetailReplyAct.class,
				from -> HomeWorkDetailReplyAct.actionHomeWorkDetailReplyAct(from, "8814", ""));
		act.findViewById(R.id.submitBtn).performClick();
		// The empty reply is refused at once, with no server round trip.
		assertEquals("请输入回复内容", alertText());
		dismissAlert();
		((EditText) act.findViewById(R.id.contentEdit)).setText("收到");
		act.findViewById(R.id.submitBtn).performClick();
		// Homework 8814 is closed to replies, so the refusal for this reply comes from the server.
		waitForAlert("该作业不允许回复");
		// Nothing was stored, and the reply screen stays open below.
		assertTrue(dynamic("8814").replies.isEmpty());
		assertFalse(act.isFinishing());
	}
}
