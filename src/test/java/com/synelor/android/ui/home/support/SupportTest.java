/*
 * Robolectric tests for the vote screens: the list (SupportAct), the create screen (SupportNewAct)
 * and the results screen (SupportDetailAct), run against the stub server that AppTest provides,
 * with the tests logged in as a seeded teacher. Each helper opens a screen through its static
 * launcher and waits until its asynchronous load shows before returning. Tests then check both the
 * views and the server's shared data. That data is read only inside blocks synchronized on
 * server.data(), because the server changes it on other threads.
 */
package com.synelor.android.ui.home.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.ui.home.homework.StuGroupArrDTO;
import com.synelor.android.ui.home.homework.StuGroupResultDTO;
import com.synelor.android.ui.home.homework.StuGroupSelAct;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Data;
import stub.server.Vote;

public class SupportTest extends AppTest {

	// ---- helpers ----

	/** The content of the newest alert, or null when none shows. */
	private static String alertContents() {
		// getLatestAlertDialog returns the last alert created even after it is dismissed, so the
		// isShowing check makes a dismissed alert read as null; waitFor conditions such as the one
		// after the picture pick depend on that.
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (alert == null || !alert.isShowing()) {
			return null;
		}
		return ((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString();
	}

	/** The row views of a list's own adapter (without the XListView's header and footer). */
	private static List<View> rows(ListView list) {
		// The XListView wraps its adapter in a HeaderViewListAdapter, so unwrapping it keeps the
		// header and footer out of the count; three sent votes give three rows, not five.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view each call, so the list is a
			// snapshot and has to be fetched again after the data changes.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		for (View cell : rows(grid)) {
			names.add(text(cell, R.id.nameTxt));
		}
		return names;
	}

	/**
	 * Same as the ListView form, but without unwrapping, because the grid's adapter is read
	 * directly.
	 */
	private static List<View> rows(GridView grid) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			rows.add(grid.getAdapter().getView(i, null, grid));
		}
		return rows;
	}

	/** SupportAct as HomeAct opens it, with its list loaded. */
	private static SupportAct openList() {
		SupportAct act = open(SupportAct.class, SupportAct::actionSupportAct);
		// Returns only once at least one row has loaded, so callers can index rows straight away.
		waitFor(() -> rows(listOf(act)).size() > 0);
		return act;
	}

	private static ListView listOf(Activity act) {
		return (ListView) act.findViewById(R.id.list_refresh);
	}

	/** SupportNewAct as the create menu opens it, once the server's date is in. */
	private static SupportNewAct openNew() {
		SupportNewAct act = open(SupportNewAct.class, host -> SupportNewAct.actionSupportNewAct(host, false, ""));
		// The deadline button is filled from the server's date; the "2" is the first digit of a
		// year, so the wait ends once the default deadline is set and later field edits cannot be
		// overwritten by it.
		waitFor(() -> text(act, R.id.timeBtn).startsWith("投票截止 2"));
		return act;
	}

	/** What StuGroupSelAct answers (request 100) for the whole of a class. */
	private void chooseWholeClass(SupportNewAct act, String classId, String className) {
		act.findViewById(R.id.stuGroupLayout).performClick();
		// Clicking the recipient row must start StuGroupSelAct for a result; the intent is kept so
		// the answer below matches its request code.
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(StuGroupSelAct.class.getName(), asked.intent.getComponent().getClassName());
		StuGroupResultDTO dto = new StuGroupResultDTO();
		dto.setClassId(classId);
		dto.setClassName(className);
		dto.setWhetherAll(true);
		ArrayList<StuGroupArrDTO> students = new ArrayList<>();
		// Builds the same reply the picker would give for the whole class, listing every seeded
		// student whose classId matches.
		synchronized (server.data()) {
			for (Data.Student s : server.data().students) {
				if (classId.equals(s.classId)) {
					StuGroupArrDTO row = new StuGroupArrDTO();
					row.setStudentId(s.id);
					row.setStudentName(s.name);
					students.add(row);
				}
			}
		}
		dto.setStudentArray(students);
		// Delivering the result with the captured intent routes it to onActivityResult with the
		// original request code.
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_MSG", dto));
	}

	private static EditText option(SupportNewAct act, int i) {
		ViewGroup items = (ViewGroup) act.findViewById(R.id.itemLayout);
		// Index i must be below the number of option rows already present; the screen shows at
		// least two, and each click on addItemLayout adds one.
		return (EditText) items.getChildAt(i).findViewById(R.id.contentEditTxt);
	}

	private int voteCount() {
		synchronized (server.data()) {
			return server.data().votes.size();
		}
	}

	/** SupportDetailAct as the feed opens it, with its detail and end date loaded. */
	private static SupportDetailAct openDetail(String voteId) {
		SupportDetailAct act = open(SupportDetailAct.class,
				host -> SupportDetailAct.actionSupportDetailAct(host, voteId, false));
		// Both the option rows and the end date must be present before returning, so assertions on
		// either cannot race the load.
		waitFor(() -> ((ViewGroup) act.findViewById(R.id.itemDetailLayout)).getChildCount() > 0
				&& text(act, R.id.endTimeTxt).length() > 0);
		return act;
	}

	private static ViewGroup detailRows(SupportDetailAct act) {
		return (ViewGroup) act.findViewById(R.id.itemDetailLayout);
	}

	/** Clicks the last row (未投票) and returns the unvoted names it shows. */
	private static List<String> openUnvoted(SupportDetailAct act) {
		ViewGroup rows = detailRows(act);
		// The last detail row is the unvoted row; clicking it reveals the student grid, which is
		// read once it becomes visible.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		View layout = act.findViewById(R.id.detailStudentLayout);
		waitFor(() -> layout.getVisibility() == View.VISIBLE);
		return names((GridView) act.findViewById(R.id.detailStudentGrid));
	}

	// ---- jobs ----

	@Test
	public void theListShowsSentAndUnsentVotesWithCountsAndSwitchesClass() {
		login("wangfang", "123456");
		// The first visit makes the server's first class the default; the next one shows it.
		openList().finish();
		SupportAct act = openList();
		// The counts in brackets arrive after the rows, so this waits for the bracket before
		// checking the tab titles.
		waitFor(() -> text(act, R.id.itemTxt02).contains("("));
		assertEquals("初一(1)班", text(act, R.id.title_text));
		assertEquals("发布成功(3)", text(act, R.id.itemTxt01));
		assertEquals("保存未发布(1)", text(act, R.id.itemTxt02));
		List<View> sent = rows(listOf(act));
		assertEquals(3, sent.size());
		assertEquals("春游地点投票", text(sent.get(0), R.id.titleTxt));
		assertEquals("3人未投票", text(sent.get(0), R.id.receiptCountTxt));
		// Counts the rows whose overdue mark is shown; two of the three seeded sent votes are past
		// their deadline.
		int overdue = 0;
		for (View row : sent) {
			overdue += row.findViewById(R.id.overTxt).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, overdue);

		// The second tab lists the saved but unsent votes; one is seeded.
		act.findViewById(R.id.itemLayout02).performClick();
		waitFor(() -> rows(listOf(act)).size() == 1);
		assertEquals("班服颜色", text(rows(listOf(act)).get(0), R.id.titleTxt));

		act.findViewById(R.id.itemLayout01).performClick();
		waitFor(() -> rows(listOf(act)).size() == 3);
		act.findViewById(R.id.title_text).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView classes = (ListView) dialog.getWindow().findViewById(R.id.parent_area_list);
		// Items are matched by suffix because their text may carry more than the class name; if
		// several match, the last one wins.
		int second = -1;
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			if (String.valueOf(classes.getAdapter().getItem(i)).endsWith("初一(2)班")) {
				second = i;
			}
		}
		assertTrue(second >= 0);
		classes.performItemClick(null, second, second);
		// The sent count changing to the other class's value shows that the switch reloaded the
		// list.
		waitFor(() -> text(act, R.id.itemTxt01).equals("发布成功(1)"));
		assertEquals("初一(2)班", text(act, R.id.title_text));
		List<View> other = rows(listOf(act));
		assertEquals(1, other.size());
		assertEquals("运动会项目报名意向", text(other.get(0), R.id.titleTxt));
	}

	@Test
	public void aNewVoteWithThreeOptionsAndAPictureIsSentListedAndUnvoted() throws Exception {
		login("wangfang", "123456");
		// Taken before creating, so the server-side check below can prove exactly one vote was
		// added.
		int before = voteCount();
		SupportNewAct act = openNew();
		chooseWholeClass(act, "201", "初一(1)班");
		assertEquals("初一(1)班 全部", text(act, R.id.stuGroupTxt));
		((EditText) act.findViewById(R.id.titleEdit)).setText("新年联欢会节目");
		((EditText) act.findViewById(R.id.contentEdit)).setText("请选择联欢会的节目形式。");
		// Adds a third option row next to the two the screen starts with.
		act.findViewById(R.id.addItemLayout).performClick();
		option(act, 0).setText("合唱");
		option(act, 1).setText("小品");
		option(act, 2).setText("舞蹈");
		act.findViewById(R.id.multipleBtn).performClick();

		// A picture for the first option: the picker answers the row's request code with a file.
		File picture = File.createTempFile("option", ".jpg");
		picture.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ViewGroup items = (ViewGroup) act.findViewById(R.id.itemLayout);
		items.getChildAt(0).findViewById(R.id.addPicLayout).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(SelectPicPopupWindow.class.getName(), asked.intent.getComponent().getClassName());
		// The picture request code is the option row's index, here 0 for the first row.
		assertEquals(0, asked.requestCode);
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicPopupWindow.FILE_PATH, picture.getPath()));
		ImageView thumb = (ImageView) items.getChildAt(0).findViewById(R.id.addPicImg);
		// Waits for either the thumbnail or an error alert, so a failed load ends the wait; the
		// next line then requires that no alert appeared.
		waitFor(() -> thumb.getDrawable() != null || alertContents() != null);
		assertNull(alertContents());

		act.findViewById(R.id.title_txt_right).performClick();
		waitFor(() -> alertContents() != null);
		assertEquals("发送成功", alertContents());

		Vote vote;
		synchronized (server.data()) {
			assertEquals(before + 1, server.data().votes.size());
			// New votes are appended, so the last entry is the one just sent.
			vote = server.data().votes.get(server.data().votes.size() - 1);
			assertEquals(Vote.SENT, vote.status);
			assertEquals("新年联欢会节目", vote.title);
			assertEquals(Vote.MULTIPLE, vote.partType);
			// Eight is the number of seeded students in class 201 that chooseWholeClass sent.
			assertEquals(8, vote.studentIds.size());
			assertEquals(3, vote.items.size());
			assertEquals("合唱", vote.items.get(0).text);
			// The uploaded picture is stored under "files/" followed by the option's image path;
			// an option without a picture keeps an empty path.
			assertNotNull(server.files().get("files/" + vote.items.get(0).imgPath));
			assertEquals("", vote.items.get(1).imgPath);
		}

		SupportAct list = openList();
		// The newest vote heads the list, and with no votes yet all eight recipients count as
		// unvoted.
		View row = rows(listOf(list)).get(0);
		assertEquals("新年联欢会节目", text(row, R.id.titleTxt));
		assertEquals("8人未投票", text(row, R.id.receiptCountTxt));

		SupportDetailAct detail = openDetail(vote.id);
		assertEquals("(投票人数0/8)", text(detail, R.id.peoplesTxt));
		assertEquals("多选", text(detail, R.id.partTypeTxt));
		// Three option rows plus the closing unvoted row.
		assertEquals(4, detailRows(detail).getChildCount());
		assertEquals("0票", text(detailRows(detail).getChildAt(0), R.id.countTxt));
		assertEquals(8, openUnvoted(detail).size());
	}

	@Test
	public void aVoteWithoutRecipientsOrWithOneOptionIsRefused() {
		login("wangfang", "123456");
		int before = voteCount();
		SupportNewAct act = openNew();
		((EditText) act.findViewById(R.id.contentEdit)).setText("周五是否组织大扫除？");
		option(act, 0).setText("是");
		option(act, 1).setText("否");

		act.findViewById(R.id.title_txt_right).performClick();
		// The check runs on the click itself, so the alert is read without waiting.
		assertEquals("请选择谁能看见", alertContents());
		// Dismissed so that the next alertContents call reads the second alert, not this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		chooseWholeClass(act, "201", "初一(1)班");
		// Clearing option 1 leaves a single filled option, which triggers the minimum-of-two rule.
		option(act, 1).setText("");
		act.findViewById(R.id.title_txt_right).performClick();
		assertEquals("选项必须大于等于2个才能保存或发送", alertContents());
		// Neither refused attempt reached the server.
		assertEquals(before, voteCount());
	}

	@Test
	public void aSeededVoteShowsItsResultsUnvotedStudentsAndRemarks() {
		login("wangfang", "123456");
		SupportDetailAct act = openDetail("7101");
		assertEquals("春游地点投票", text(act, R.id.titleTxt));
		assertEquals("(投票人数5/8)", text(act, R.id.peoplesTxt));
		assertEquals("截止2030-06-30", text(act, R.id.endTimeTxt));
		ViewGroup rows = detailRows(act);
		String[] options = { "植物园", "科技馆", "郊野公园", "未投票(点击查看名单)" };
		// The option counts 3 + 1 + 1 give the five voters in "5/8", and the three unvoted
		// students make up the eight.
		String[] counts = { "3票", "1票", "1票", "3人" };
		assertEquals(options.length, rows.getChildCount());
		for (int i = 0; i < options.length; i++) {
			assertEquals(options[i], text(rows.getChildAt(i), R.id.contentTxt));
			assertEquals(counts[i], text(rows.getChildAt(i), R.id.countTxt));
		}
		assertEquals(List.of("赵雪", "吴磊", "黄鑫"), openUnvoted(act));

		View remarks = rows.getChildAt(0).findViewById(R.id.suggestTxt);
		assertEquals(View.VISIBLE, remarks.getVisibility());
		// An option without remarks keeps its remarks link invisible, not gone, so the row layout
		// does not shift.
		assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.suggestTxt).getVisibility());
		remarks.performClick();
		// Robolectric only records the started intent, so the remarks screen is built from it by
		// hand.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(SupportOverSuggestAct.class.getName(), intent.getComponent().getClassName());
		SupportOverSuggestAct suggest = Robolectric.buildActivity(SupportOverSuggestAct.class, intent).setup().get();
		waitFor(() -> rows(listOf(suggest)).size() > 0);
		List<String> texts = new ArrayList<>();
		for (View row : rows(listOf(suggest))) {
			texts.add(text(row, R.id.contentTxt));
		}
		assertEquals(List.of("离家近，方便接送", "孩子很喜欢植物"), texts);
	}
}
