/*
 * Drives the class-management screens end to end under Robolectric against the stub server, with a
 * login run before each test. Each test opens a screen, works its widgets, answers its popups and
 * alerts through the helpers, then checks both what the screen shows and what server.data() now
 * holds. Most reads of server state sit inside synchronized blocks on that data object.
 * openMyClasses, texts and pick are shared by several tests, and openSettings asserts the seeded
 * options of class 201 before it returns the settings screen.
 */
package com.synelor.android.ui.home.myclass;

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
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.ui.common.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Data;

public class MyClassTest extends AppTest {

	/**
	 * School name that the class list puts before each class name in its rows, as in SCHOOL +
	 * "-初一(1)班".
	 */
	private static final String SCHOOL = "北京市第一实验中学";

	@Before
	public void logIn() {
		// Runs before each test, so every screen is used as the same seeded teacher, whose id 1001
		// later appears as creator, default-class owner and joining teacher.
		login("wangfang", "123456");
	}

	/** Opens MyClassAct through its own helper and waits for its rows. */
	private static ActivityController<MyClassAct> openMyClasses() {
		// setup() moves the activity through its lifecycle up to resumed, and the intent comes
		// from the screen's own static starter through intentOf.
		ActivityController<MyClassAct> controller = Robolectric
				.buildActivity(MyClassAct.class, intentOf(MyClassAct::actionMyClassAct)).setup();
		ViewGroup rows = (ViewGroup) controller.get().findViewById(R.id.dataLayout);
		// The rows are filled after the screen is up, so callers get the controller only once
		// dataLayout has a child; tests that need later rows wait again.
		waitFor(() -> rows.getChildCount() > 0);
		return controller;
	}

	/** The texts of a view id in each row of a list layout, skipping hidden and empty ones. */
	private static List<String> texts(View layout, int id) {
		// Collects the texts so callers can compare whole lists. For example, three rows show
		// schoolNameTxt but only two peopleCountTxt values come back, because the default row's
		// copy is hidden or empty.
		List<String> list = new ArrayList<>();
		ViewGroup group = (ViewGroup) layout;
		for (int i = 0; i < group.getChildCount(); i++) {
			// findViewById searches the row's whole subtree; a row without the id yields null and
			// is skipped.
			TextView text = (TextView) group.getChildAt(i).findViewById(id);
			if (text != null && text.isShown() && text.getText().length() > 0) {
				list.add(text.getText().toString());
			}
		}
		return list;
	}

	/** Waits for the latest CommListPop, taps the row with that text and OK. */
	private static void pick(String text) {
		// The wait needs the latest popup to be showing and to contain list_refresh, so a popup of
		// another kind is not taken.
		waitFor(() -> {
			PopupWindow p = shadowOf(app()).getLatestPopupWindow();
			return p != null && p.isShowing() && p.getContentView().findViewById(R.id.list_refresh) != null;
		});
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.list_refresh);
		ListAdapter adapter = list.getAdapter();
		int position = -1;
		// Items are compared with equals, so the adapter must hold the strings themselves; the
		// loop does not stop, so with duplicates the last match wins.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(adapter.getItem(i))) {
				position = i;
			}
		}
		assertTrue(text + " is not offered", position >= 0);
		// Selects the row with a view the adapter binds, then presses the popup's okBtn, in the
		// order a user taps them.
		list.performItemClick(adapter.getView(position, null, list), position, position);
		pop.getContentView().findViewById(R.id.okBtn).performClick();
	}

	private static void clickAlertOk(AlertDialog alert) {
		// These alerts use their own layout, so OK is found by tx_alert_btn_ok in the dialog
		// window.
		alert.getWindow().findViewById(R.id.tx_alert_btn_ok).performClick();
	}

	private Data.Clazz serverClass(String id) {
		// Only the lookup is guarded; callers that read fields of the returned class lock again.
		synchronized (server.data()) {
			return server.data().clazz(id);
		}
	}

	@Test
	public void myClassesListTheSeededClassesAndKeepTheChosenDefault() {
		MyClassAct act = openMyClasses().get();
		View rows = act.findViewById(R.id.dataLayout);
		// The rows from top to bottom are the default-class row, then one created class and one
		// joined class, and each section title carries its count.
		assertEquals(List.of("设置默认班级", "我创建的班级 1", "我加入的班级 1"), texts(rows, R.id.itemTitle));
		assertEquals(List.of(SCHOOL + "-初一(1)班", SCHOOL + "-初一(1)班", SCHOOL + "-初一(2)班"),
				texts(rows, R.id.schoolNameTxt));
		// There are only two codes, one per class row, because texts drops the default row's count
		// view.
		assertEquals(List.of("SY2401", "SY2402"), texts(rows, R.id.peopleCountTxt));

		((ViewGroup) rows).getChildAt(0).findViewById(R.id.itemBtn).performClick();
		// Row 0's button opens the class picker, and picking class 2 and confirming must change
		// that row in place.
		pick(SCHOOL + "-初一(2)班");
		clickAlertOk(waitForAlert("设置默认班级成功"));

		// The first schoolNameTxt belongs to the default row, which now shows the picked class
		// without reopening the screen.
		assertEquals(SCHOOL + "-初一(2)班", texts(rows, R.id.schoolNameTxt).get(0));
		synchronized (server.data()) {
			// The choice is stored on the server under teacher 1001 and on the device in
			// DefaultClassPreference, which keeps id 202 apart from the bare class name.
			assertEquals("202", server.data().defaultClasses.get("1001"));
		}
		assertEquals("202", DefaultClassPreference.getInstance(act).getDefaultClassId());
		assertEquals("初一(2)班", DefaultClassPreference.getInstance(act).getDefaultClassName());
	}

	@Test
	public void createAClassReportsAnExistingOneAndListsTheNewOne() {
		ActivityController<MyClassAct> list = openMyClasses();
		ViewGroup rows = (ViewGroup) list.get().findViewById(R.id.dataLayout);
		// Row 1 is the created-classes section, and its button opens the create screen.
		rows.getChildAt(1).findViewById(R.id.itemBtn).performClick();
		MyClassCreateAct create = next(list.get(), MyClassCreateAct.class);
		shadowOf(create).setCurrentFocus(create.findViewById(R.id.classNameEdit));

		create.findViewById(R.id.stageLayout).performClick();
		pick("初中");
		create.findViewById(R.id.provinceLayout).performClick();
		PopupWindow region = shadowOf(app()).getLatestPopupWindow();
		((WheelView) region.getContentView().findViewById(R.id.areaWheel)).setCurrentItem(4);
		// Wheel item 4 plus confirm must give the three-part region text checked next; the wheel's
		// items are not read.
		region.getContentView().findViewById(R.id.confirmBtn).performClick();
		assertEquals("北京市  北京市  海淀区", ((TextView) create.findViewById(R.id.provinceTxt)).getText().toString());
		create.findViewById(R.id.schoolLayout).performClick();
		pick(SCHOOL);
		create.findViewById(R.id.yearLayout).performClick();
		pick("2024");
		create.findViewById(R.id.classLayout).performClick();
		pick("01");
		create.findViewById(R.id.dutyLayout).performClick();
		pick("班主任");

		create.findViewById(R.id.submitBtn).performClick();
		// The first alert after submit is a confirmation. After its OK, the server reports that
		// class 01 of 2024 at this school exists.
		clickAlertOk(ShadowAlertDialog.getLatestAlertDialog());
		clickAlertOk(waitForAlert("班级已存在"));

		create.findViewById(R.id.classLayout).performClick();
		pick("07");
		// Changing only the number rewrites classNameEdit from year and number: year 2024 and
		// number 07 give 2024级07班.
		assertEquals("2024级07班", ((EditText) create.findViewById(R.id.classNameEdit)).getText().toString());
		create.findViewById(R.id.submitBtn).performClick();
		clickAlertOk(ShadowAlertDialog.getLatestAlertDialog());
		// The question screen starts only after the class is accepted, so its intent is peeked and
		// kept to return the result later.
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		Intent questionIntent = shadowOf(create).peekNextStartedActivity();
		MyClassAddQuesstionAct question = next(create, MyClassAddQuesstionAct.class);
		((EditText) question.findViewById(R.id.quesstionEdit)).setText("班主任姓什么？");
		((EditText) question.findViewById(R.id.answerEdit)).setText("王");
		question.findViewById(R.id.okBtn).performClick();
		clickAlertOk(waitForAlert("创建成功，进入班级信息添加学生名单，或者登录官网上传学生名单"));
		assertTrue(question.isFinishing());

		synchronized (server.data()) {
			Data.Clazz made = null;
			for (Data.Clazz c : server.data().classes) {
				// The new class is found by school id 1, year and number, not by name; if several
				// match, the last one wins.
				if ("1".equals(c.schoolId) && "2024".equals(c.schoolYear) && "07".equals(c.classNum)) {
					made = c;
				}
			}
			assertNotNull(made);
			assertEquals("2024级07班", made.name);
			assertEquals("初中", made.catalog);
			assertEquals("1001", made.creatorId);
			// Join switch 1 and the answer come from the question screen, and the head flag comes
			// from choosing 班主任 as duty.
			assertEquals("1", made.joinSwitch);
			assertEquals("王", made.answer);
			assertTrue(made.teachers.get(0).head);
		}
		// The question screen's RESULT_OK is handed to the create screen by hand, after which the
		// create screen finishes.
		shadowOf(create).receiveResult(questionIntent, Activity.RESULT_OK, null);
		assertTrue(create.isFinishing());

		// Pausing and resuming the list reloads it, and the created count should then read 2.
		list.pause().resume();
		waitFor(() -> texts(rows, R.id.itemTitle).contains("我创建的班级 2"));
		assertTrue(texts(rows, R.id.schoolNameTxt).contains(SCHOOL + "-2024级07班"));
	}

	@Test
	public void joinAClassByItsCodeAsACourseTeacher() {
		ActivityController<MyClassAct> list = openMyClasses();
		ViewGroup rows = (ViewGroup) list.get().findViewById(R.id.dataLayout);
		// The second-to-last row holds the joined-classes section button, which opens the join
		// screen.
		rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.itemBtn).performClick();
		MyClassJoinAct join = next(list.get(), MyClassJoinAct.class);
		((EditText) join.findViewById(R.id.codeEdit)).setText("xh2303");
		// The detail screen starts only after the code lookup answers, so the test waits for the
		// intent before building it.
		join.findViewById(R.id.nextBtn).performClick();
		waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);

		MyClassJoinDetailAct detail = next(join, MyClassJoinDetailAct.class);
		assertEquals("杭州市西湖中学", ((TextView) detail.findViewById(R.id.schoolNameTxt)).getText().toString());
		assertEquals("英语张敏,  语文张敏", ((TextView) detail.findViewById(R.id.teacersTxt)).getText().toString());
		assertEquals("班级在几楼？", ((TextView) detail.findViewById(R.id.quesstionTxt)).getText().toString());
		detail.findViewById(R.id.dutyLayout).performClick();
		// Course 数学 with answer 3 is stored as courseId 2 on a teacher entry appended to class
		// 203.
		pick("数学");
		((EditText) detail.findViewById(R.id.answerEdit)).setText("3");
		detail.findViewById(R.id.joinBtn).performClick();
		clickAlertOk(waitForAlert("成功加入班级!"));
		assertTrue(detail.isFinishing());

		Data.Clazz joined = serverClass("203");
		synchronized (server.data()) {
			// Joining appends, so the joined teacher is the last entry.
			Data.ClazzTeacher last = joined.teachers.get(joined.teachers.size() - 1);
			assertEquals("1001", last.teacherId);
			assertEquals("2", last.courseId);
		}
		list.pause().resume();
		waitFor(() -> texts(rows, R.id.itemTitle).contains("我加入的班级 2"));
		assertTrue(texts(rows, R.id.schoolNameTxt).contains("杭州市西湖中学-初二(3)班"));
	}

	@Test
	public void joiningIsRefusedForAWrongAnswerASecondHeadTeacherOrAnUnknownCode() {
		MyClassJoinAct join = Robolectric
				.buildActivity(MyClassJoinAct.class, intentOf(MyClassJoinAct::actionMyClassJoinAct)).setup().get();
		((EditText) join.findViewById(R.id.codeEdit)).setText("XH2303");
		// This is the same code as in the joining test but in capitals, and it also reaches class
		// 203.
		join.findViewById(R.id.nextBtn).performClick();
		waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
		MyClassJoinDetailAct detail = next(join, MyClassJoinDetailAct.class);
		detail.findViewById(R.id.dutyLayout).performClick();
		// With a wrong answer the join fails on the answer. With the right answer it fails because
		// the class already has a head teacher.
		pick("班主任");
		((EditText) detail.findViewById(R.id.answerEdit)).setText("4");
		detail.findViewById(R.id.joinBtn).performClick();
		clickAlertOk(waitForAlert("答案不正确"));
		((EditText) detail.findViewById(R.id.answerEdit)).setText("3");
		detail.findViewById(R.id.joinBtn).performClick();
		clickAlertOk(waitForAlert("该班级已有班主任"));
		synchronized (server.data()) {
			// Neither refusal added a teacher, so class 203 keeps the two entries shown in the
			// joining test.
			assertEquals(2, server.data().clazz("203").teachers.size());
		}

		((EditText) join.findViewById(R.id.codeEdit)).setText("nosuch");
		// The join screen is still alive behind the detail screen, so a new code is tried on it
		// directly.
		join.findViewById(R.id.nextBtn).performClick();
		waitForAlert("班级编码不存在");
	}

	@Test
	public void classDetailShowsTeachersAndStudentsAndAStudentsGuardians() {
		MyClassAct list = openMyClasses().get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.dataLayout);
		rows.getChildAt(1).performClick();
		MyClassDetailAct detail = next(list, MyClassDetailAct.class);
		TextView students = (TextView) detail.findViewById(R.id.studentCountTxt);
		// The counts arrive with the loaded data, so the test waits for eight students before
		// reading anything else.
		waitFor(() -> "学生 8".equals(students.getText().toString()));
		assertEquals("教师 3", ((TextView) detail.findViewById(R.id.teacherCountTxt)).getText().toString());
		View teachers = detail.findViewById(R.id.teacherInfoLayout);
		// There are three rows for two teachers, one per teacher and subject, and only one row
		// shows the creator label.
		assertEquals(List.of("语文  王芳", "数学  李强", "物理  李强"), texts(teachers, R.id.nameTxt));
		assertEquals(List.of("创建者"), texts(teachers, R.id.createrTxt));
		ViewGroup studentRows = (ViewGroup) detail.findViewById(R.id.studentListLayout);
		assertEquals("陈晨  20240101", texts(studentRows, R.id.nameTxt).get(0));

		studentRows.getChildAt(0).performClick();
		MyClassStudentDetailAct student = next(detail, MyClassStudentDetailAct.class);
		ViewGroup contacts = (ViewGroup) student.findViewById(R.id.guarContactLayout);
		waitFor(() -> contacts.getChildCount() > 0);
		assertEquals("陈晨", ((EditText) student.findViewById(R.id.nameEdit)).getText().toString());
		assertEquals(List.of("爸爸", "妈妈"), texts(contacts, R.id.nameEdit));
		assertEquals(List.of("13700000001", "13700000002"), texts(contacts, R.id.phoneEdit));
		// Only the first guardian shows bindImg and the second's is GONE, so the bound state is
		// kept per contact.
		assertEquals(View.VISIBLE, contacts.getChildAt(0).findViewById(R.id.bindImg).getVisibility());
		assertEquals(View.GONE, contacts.getChildAt(1).findViewById(R.id.bindImg).getVisibility());
	}

	@Test
	public void turningTheJoinQuestionOffIsKept() {
		MyClassSettingAct settings = openSettings("201");
		View switchBtn = settings.findViewById(R.id.switchBtn);
		// Turning the switch off hides the question-and-answer fields at once.
		switchBtn.performClick();
		assertEquals(View.GONE, settings.findViewById(R.id.queAnsLayout).getVisibility());
		settings.findViewById(R.id.title_txt_right).performClick();
		clickAlertOk(waitForAlert("保存成功"));
		assertTrue(settings.isFinishing());

		Data.Clazz c = serverClass("201");
		synchronized (server.data()) {
			// Saving with the switch off stores 0, clears the question and keeps the cipher.
			assertEquals("0", c.joinSwitch);
			assertNull(c.question);
			assertEquals("SY2401", c.cipher);
		}
	}

	@Test
	public void settingsRefuseAShortCipherOrOneAnotherClassUses() {
		MyClassSettingAct settings = openSettings("201");
		EditText cipher = (EditText) settings.findViewById(R.id.classCipherEdit);
		// A four-character code is refused with the six-character alert.
		cipher.setText("SY24");
		settings.findViewById(R.id.title_txt_right).performClick();
		clickAlertOk(waitForAlert("请输入6位班级编码"));
		// Lowercase sy2402 is refused as taken even though class 202 holds SY2402, so the check
		// ignores case.
		cipher.setText("sy2402");
		settings.findViewById(R.id.title_txt_right).performClick();
		clickAlertOk(waitForAlert("班级编码已被使用"));

		assertEquals("SY2401", serverClass("201").cipher);
	}

	/** The task screen has no fields for the class's options, so opening it changes none. */
	@Test
	public void theTaskScreenLeavesTheClassOptionsAsTheyAre() {
		// awaitTasks lets the screen's background work end before the class is read back.
		open(MyClassTaskAct.class, from -> MyClassTaskAct.actionMyClassTaskAct(from, "201"));
		awaitTasks();
		Data.Clazz c = serverClass("201");
		synchronized (server.data()) {
			assertEquals("初一(1)班", c.name);
			assertEquals("SY2401", c.cipher);
		}
	}

	/** Opens a class's settings from its detail screen's title bar and waits for its options. */
	private MyClassSettingAct openSettings(String classId) {
		// The detail screen is built directly from class id, name and code, so the list screen is
		// not needed.
		MyClassDetailAct detail = Robolectric.buildActivity(MyClassDetailAct.class,
				intentOf(a -> MyClassDetailAct.actionMyClassDetailAct(a, classId, "初一(1)班", "SY2401"))).setup().get();
		detail.findViewById(R.id.title_img_right).performClick();
		MyClassSettingAct settings = next(detail, MyClassSettingAct.class);
		EditText cipher = (EditText) settings.findViewById(R.id.classCipherEdit);
		// The cipher field is filled when the options load, so an empty field means they have not
		// arrived yet.
		waitFor(() -> cipher.getText().length() > 0);
		assertEquals("北京市海淀区", ((TextView) settings.findViewById(R.id.cityTxt)).getText().toString());
		assertEquals("初中 2024级", ((TextView) settings.findViewById(R.id.stageTxt)).getText().toString());
		assertEquals("班主任姓什么？", ((EditText) settings.findViewById(R.id.quesstionEdit)).getText().toString());
		return settings;
	}
}
