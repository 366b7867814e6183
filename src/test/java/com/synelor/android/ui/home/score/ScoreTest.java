/*
 * Robolectric tests that log in as teachers against a stub server and drive the score tab, the
 * score menu and each analysis screen, checking what those screens show. Most tests go through
 * scoreMenu or openAnalysis, choose an exam and then a student or subject, and use the condition
 * given to waitFor to let server replies arrive before asserting. The helpers turn list rows and
 * table rows into space-joined strings, so one assertion can cover a whole row. The stub server's
 * data is shared with the app; tests that change it do so while holding its monitor.
 */
package com.synelor.android.ui.home.score;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.common.RankTrendView;
import com.synelor.android.ui.common.YuanBingView;
import com.synelor.android.ui.common.ZhuZhuangUDView;
import com.synelor.android.ui.common.ZhuZhuangView;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.home.myclass.MyClassJoinAct;
import com.synelor.android.ui.login.LoginAct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.Data;

/**
 * The scores area, as guowei (class 204, exams 511-514) sees it.
 */
public class ScoreTest extends AppTest {

	/**
	 * The exam name chosen in most tests; the trailing comment gives its exam id.
	 */
	private static final String EXAM = "2024学年初三十二月月考"; // 514

	// ---- helpers ----

	/** Logs in as guowei and opens ScoreAct, once it has stored class 204 as the default. */
	private ScoreAct scoreMenu() {
		// The login must come before the activity is built so that ScoreAct starts as a logged-in
		// screen.
		login("guowei", "gw123456");
		ScoreAct score = Robolectric.buildActivity(ScoreAct.class).setup().get();
		// Returning before the default class id reads "204" would let callers tap rows before any
		// class is known.
		waitFor(() -> "204".equals(DefaultClassPreference.getInstance(score).getDefaultClassId()));
		return score;
	}

	/**
	 * Goes through scoreMenu, then hands the menu, the row's view id and the expected screen class
	 * to follow, returning its result typed as T.
	 */
	private <T extends Activity> T openAnalysis(int row, Class<T> screen) {
		return follow(scoreMenu(), row, screen);
	}

	/** The texts of a list's data rows (headers and footers left out), one "a b c" per row. */
	private static List<String> rows(ListView list, int... ids) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// Only positions between the headers and the footers are read: with one header, one footer
		// and 17 items, i runs from 1 to 15, giving 15 rows.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				// A space goes before every value but the first, so ids A, B, C give "a b c". Each
				// id must name a TextView in the row, or the cast or the lookup fails.
				sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	/** The rows QueryAct put in its table, one "course score rank" per row. */
	private static List<String> tableRows(LinearLayout table) {
		List<String> rows = new ArrayList<>();
		// Every child of the table is read, so each one must hold all three text ids.
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.itemTxt01)).getText() + " "
					+ ((TextView) row.findViewById(R.id.itemTxt02)).getText() + " "
					+ ((TextView) row.findViewById(R.id.itemTxt03)).getText());
		}
		return rows;
	}

	/** Taps the list's footer ("more"), as the user does to load the next page. */
	private static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Relies on the footer being the adapter's last position; a fresh view is built for it and
		// clicked.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/**
	 * Reads a field by name through reflection. getDeclaredField looks only at the object's own
	 * runtime class, so an inherited field is not found and NoSuchFieldException is thrown.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	// ---- the score tab ----

	@Test
	public void scoreTabStoresTheDefaultClassAndOpensEachAnalysis() {
		login("guowei", "gw123456");
		ScoreIndexAct tab = Robolectric.buildActivity(ScoreIndexAct.class).setup().get();
		// The preference is checked only once the data layout is visible, after the server's class
		// list has been handled.
		waitFor(() -> tab.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
		DefaultClassPreference pref = DefaultClassPreference.getInstance(tab);
		assertEquals("204", pref.getDefaultClassId());
		assertEquals("初三(1)班", pref.getDefaultClassName());
		assertEquals(View.GONE, tab.findViewById(R.id.noClassLayout).getVisibility());

		tab.findViewById(R.id.scoreBtn).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
		// only activities started since.
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ScoreAct.class.getName(), next.getComponent().getClassName());
		ScoreAct score = Robolectric.buildActivity(ScoreAct.class, next).setup().get();
		assertEquals("初三(1)班", text(score, R.id.title_text));
		// rows and screens are parallel arrays: tapping rows[i] must start screens[i], and every
		// started screen must get clazzId "204".
		int[] rows = { R.id.queryLayout, R.id.rankLayout, R.id.fenshuduanLayout, R.id.fencengLayout,
				R.id.rankTrendLayout, R.id.piankefenxiLayout, R.id.rankFluctuationLayout };
		Class<?>[] screens = { QueryAct.class, RankAct.class, FenShuDuanAct.class, FenCengAct.class,
				RankTrendAct.class, PianKeFenXiAct.class, RankFluctuationAct.class };
		for (int i = 0; i < rows.length; i++) {
			score.findViewById(rows[i]).performClick();
			Intent opened = shadowOf(score).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals("204", opened.getStringExtra("clazzId"));
		}
	}

	@Test
	public void tappingTheTitleOfATeacherWithTwoClassesChangesTheDefaultClass() {
		login("wangfang", "123456");
		ActivityController<ScoreAct> controller = Robolectric.buildActivity(ScoreAct.class).setup();
		ScoreAct score = controller.get();
		DefaultClassPreference pref = DefaultClassPreference.getInstance(score);
		waitFor(() -> pref.getDefaultClassId() != null);
		// This teacher has two classes, which is what makes the title tappable as a class chooser
		// below.
		assertEquals(2, pref.getDefaultClassCount());
		// Pausing and resuming runs the resume path again after the default class has been stored,
		// so the title can be compared with the preference.
		controller.pause().resume();
		assertEquals(pref.getDefaultClassName(), text(score, R.id.title_text));

		score.findViewById(R.id.title_text).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) chooser.getWindow().findViewById(R.id.parent_area_list);
		assertEquals(2, list.getAdapter().getCount());
		// The dialog's item order is not assumed; the index whose text ends with the wanted class
		// is picked, and the next line fails if neither item matched.
		int pick = ((String) list.getAdapter().getItem(0)).endsWith("-初一(2)班") ? 0 : 1;
		assertTrue(((String) list.getAdapter().getItem(pick)).endsWith("-初一(2)班"));
		// Position and id are both passed as the picked index.
		list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
		assertEquals("202", pref.getDefaultClassId());
		assertEquals("初一(2)班", pref.getDefaultClassName());
		assertEquals("初一(2)班", text(score, R.id.title_text));
		score.findViewById(R.id.rankLayout).performClick();
		// The next analysis opened carries the newly chosen class, not the first one.
		assertEquals("202", shadowOf(score).getNextStartedActivity().getStringExtra("clazzId"));
	}

	@Test
	public void withoutLoginOrClassTheScoreScreensOfferLoginThenCreateAndJoin() {
		// Removing class 204 from the stub data leaves the logged-in teacher without a class, so
		// after login the no-class layout is expected.
		synchronized (server.data()) {
			server.data().classes.removeIf(c -> c.id.equals("204"));
		}
		for (Class<? extends Activity> screen : Arrays.asList(ScoreIndexAct.class, ScoreAct.class)) {
			// Both preferences are reset on each pass, so the second screen also starts logged out
			// even though the first pass logged in.
			DefaultClassPreference.getInstance(RuntimeEnvironment.getApplication()).clearDefaultClassId();
			LoginPreference.getInstance(RuntimeEnvironment.getApplication()).onLogout();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			Activity act = controller.get();
			assertEquals(View.VISIBLE, act.findViewById(R.id.noLoginLayout).getVisibility());
			act.findViewById(R.id.loginBtn).performClick();
			assertEquals(LoginAct.class.getName(),
					shadowOf(act).getNextStartedActivity().getComponent().getClassName());

			login("guowei", "gw123456");
			// The pause and resume make the screen look at the login again; without it the
			// no-login layout could stay on.
			controller.pause().resume();
			waitFor(() -> act.findViewById(R.id.noClassLayout).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, act.findViewById(R.id.noLoginLayout).getVisibility());
			assertEquals(View.GONE, act.findViewById(R.id.dataLayout).getVisibility());
			act.findViewById(R.id.createClassBtn).performClick();
			assertEquals(MyClassCreateAct.class.getName(),
					shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			act.findViewById(R.id.addClassBtn).performClick();
			assertEquals(MyClassJoinAct.class.getName(),
					shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void netMarkingOpensFromTheScoreTab() {
		login("guowei", "gw123456");
		ScoreIndexAct tab = Robolectric.buildActivity(ScoreIndexAct.class).setup().get();
		tab.findViewById(R.id.netReadBtn).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(NetScoreAct.class.getName(), next.getComponent().getClassName());
		NetScoreAct net = Robolectric.buildActivity(NetScoreAct.class, next).setup().get();
		assertEquals(net.getString(R.string.title_activity_net_score), text(net, R.id.title_text));
		assertNotNull(net.findViewById(R.id.webView));
		net.findViewById(R.id.title_img_left).performClick();
		// The left title image ends the net marking screen.
		assertTrue(net.isFinishing());
	}

	// ---- a student's scores ----

	@Test
	public void queryShowsAStudentsScoresPerCourseInAnExam() {
		QueryAct query = openAnalysis(R.id.queryLayout, QueryAct.class);
		choose(query, R.id.examinationBtn, EXAM);
		choose(query, R.id.studentBtn, "马骏");
		LinearLayout table = (LinearLayout) query.findViewById(R.id.dataLayout);
		// The table is filled from a server reply, so its rows are read only once it has children.
		waitFor(() -> table.getChildCount() > 0);
		List<String> shown = tableRows(table);
		// Ranks in class: 语文 4th, 数学 3rd, 英语 8th, 物理 1st, total 4th; all four at or above
		// the class average, so all are his strong courses.
		assertEquals(Arrays.asList("语文 103 4", "数学 104 3", "英语 87 8", "物理 92 1", "总分 386 4", "优势科目  ",
				"语文 103 4", "数学 104 3", "英语 87 8", "物理 92 1"), shown);

		// Another student replaces the table; his courses below the class average are weak ones.
		choose(query, R.id.studentBtn, "郑凯");
		// The old table's first score is 103; waiting for 82 makes sure the second student's table
		// has replaced it.
		waitFor(() -> ((TextView) table.getChildAt(0).findViewById(R.id.itemTxt02)).getText().equals("82"));
		assertEquals(Arrays.asList("语文 82 10", "数学 62 16", "英语 75 12", "物理 75 8", "总分 294 11", "优势科目  ",
				"物理 75 8", "劣势科目  ", "语文 82 10", "数学 62 16", "英语 75 12"), tableRows(table));
	}

	// ---- the ranking ----

	@Test
	public void rankingListsStudentsInScoreOrderWithStatisticsAndLoadsPageTwo() {
		RankAct rank = openAnalysis(R.id.rankLayout, RankAct.class);
		choose(rank, R.id.examinationBtn, EXAM);
		choose(rank, R.id.subjectBtn, "数学");
		ListView list = (ListView) rank.findViewById(R.id.list_refresh);
		// The first page holds 15 of the 18 students; the footer loads the remaining 3.
		waitFor(() -> rows(list, R.id.itemTxt01).size() == 15);
		List<String> page1 = rows(list, R.id.itemTxt01, R.id.itemTxt02, R.id.itemTxt03);
		assertEquals(Arrays.asList("冯晓 120 1", "梁爽 107 2", "马骏 104 3"), page1.subList(0, 3));
		assertEquals("程远 66 15", page1.get(14));
		assertEquals("应考人数:18人", text(rank, R.id.totalPersonsTxt));
		assertEquals("最高分:120", text(rank, R.id.maxScoreTxt));
		// Maximum and minimum are taken over the whole class, including students not yet on page
		// one.
		assertEquals("最低分:61", text(rank, R.id.minScoreTxt));

		loadMore(list);
		// After the second page, 15 + 3 = 18 data rows are listed.
		waitFor(() -> rows(list, R.id.itemTxt01).size() == 18);
		// 郑凯 was 1st in the mid-term (513) and is 16th now: down 15. The tie shares rank 17.
		assertEquals(Arrays.asList("郑凯 62 16 15", "董雪 61 17 4", "邓洁 61 17 1"),
				rows(list, R.id.itemTxt01, R.id.itemTxt02, R.id.itemTxt03, R.id.itemTxt04).subList(15, 18));
	}

	@Test
	public void rankingHeadersSortByRankDescendingThenByChange() {
		RankAct rank = openAnalysis(R.id.rankLayout, RankAct.class);
		ListView list = (ListView) rank.findViewById(R.id.list_refresh);
		choose(rank, R.id.examinationBtn, EXAM);
		choose(rank, R.id.subjectBtn, "数学");
		waitFor(() -> rows(list, R.id.itemTxt01).size() == 15);

		rank.findViewById(R.id.mingciItemLayout).performClick();
		// The rank header re-sorts by rank, highest number first; the first name changing shows
		// the new order has arrived.
		waitFor(() -> rows(list, R.id.itemTxt01).get(0).equals("董雪"));
		assertEquals(Arrays.asList("董雪 17", "邓洁 17", "郑凯 16"), rows(list, R.id.itemTxt01, R.id.itemTxt03).subList(0, 3));

		// By change, largest rise first: 朱琳 (+10), 马骏 (+6), 胡斌 (+5).
		rank.findViewById(R.id.bodongItemLayout).performClick();
		// The change column is the fourth text; sorting by it puts the largest rise (+10) first.
		waitFor(() -> rows(list, R.id.itemTxt01).get(0).equals("朱琳"));
		assertEquals(Arrays.asList("朱琳 10", "马骏 6", "胡斌 5"), rows(list, R.id.itemTxt01, R.id.itemTxt04).subList(0, 3));
	}

	@Test
	public void refusalsShowTheServersMessageAndAnExpiredSessionLeadsToLogin() {
		ScoreAct score = scoreMenu();
		QueryAct query = follow(score, R.id.queryLayout, QueryAct.class);
		synchronized (server.data()) {
			// With this score row gone, the server refuses the query and its message is shown in
			// an alert.
			server.data().scores.removeIf(r -> r.examId.equals("514") && r.studentId.equals("3025"));
		}
		choose(query, R.id.examinationBtn, EXAM);
		choose(query, R.id.studentBtn, "马骏");
		assertEquals("该学生没有这次考试的成绩", confirmAlert());

		RankAct rank = follow(score, R.id.rankLayout, RankAct.class);
		synchronized (server.data()) {
			// Clearing every session makes the next request fail as an expired login, which must
			// show the message and then open LoginAct.
			server.data().sessions.clear();
		}
		rank.findViewById(R.id.examinationBtn).performClick();
		assertEquals("登录已失效，请重新登录", confirmAlert());
		assertEquals(LoginAct.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachAnalysisAsksForTheExamBeforeItsOtherChoices() {
		ScoreAct score = scoreMenu();
		int[] rows = { R.id.queryLayout, R.id.rankLayout, R.id.fenshuduanLayout, R.id.fencengLayout,
				R.id.rankTrendLayout, R.id.rankFluctuationLayout };
		Class<?>[] screens = { QueryAct.class, RankAct.class, FenShuDuanAct.class, FenCengAct.class,
				RankTrendAct.class, RankFluctuationAct.class };
		int[] second = { R.id.studentBtn, R.id.subjectBtn, R.id.subjectBtn, R.id.subjectBtn, R.id.studentBtn,
				R.id.subjectBtn };
		for (int i = 0; i < rows.length; i++) {
			// asSubclass turns the Class<?> entry into a Class of an Activity subtype, which
			// follow needs.
			Activity act = follow(score, rows[i], screens[i].asSubclass(Activity.class));
			act.findViewById(second[i]).performClick();
			// The screen's simple name is the assertion message, so a failure names the screen.
			assertEquals(screens[i].getSimpleName(), "请先选择考试", confirmAlert());
		}
		// The trend also wants the student before the subject.
		RankTrendAct trend = follow(score, R.id.rankTrendLayout, RankTrendAct.class);
		choose(trend, R.id.examinationBtn, "月考");
		trend.findViewById(R.id.subjectBtn).performClick();
		assertEquals("请先选择学生", confirmAlert());
	}

	// ---- trend and rank changes ----

	@Test
	public void rankTrendPlotsAStudentsRankOverTheCataloguesExams() {
		RankTrendAct trend = openAnalysis(R.id.rankTrendLayout, RankTrendAct.class);
		choose(trend, R.id.examinationBtn, "月考");
		choose(trend, R.id.studentBtn, "郑凯");
		choose(trend, R.id.subjectBtn, "数学");
		RankTrendView view = (RankTrendView) trend.findViewById(R.id.trendView);
		// The chart's data is null until the reply is handled.
		waitFor(() -> view.dataList != null);
		// 月考 of class 204: 511 (09-26), 512 (10-24), 514 (12-12); his 数学: 82, 85, 62.
		assertArrayEquals(new int[] { 9, 9, 16 }, view.dataList);
		// Only the first three labels are compared, one per exam; the label array can be longer.
		assertEquals(Arrays.asList("09.26", "10.24", "12.12"), Arrays.asList(view.XLabel).subList(0, 3));
		// The rank axis runs from 20 at the bottom to 1 at the top, so a better rank is drawn
		// higher.
		assertArrayEquals(new String[] { "20", "10", "1" }, view.YLabel);
		assertEquals(View.VISIBLE, view.getVisibility());
		// Max and min here are this student's own scores in the chosen exams: 85 and 62.
		assertEquals("最高分:85", text(trend, R.id.maxScoreTxt));
		assertEquals("最低分:62", text(trend, R.id.minScoreTxt));
	}

	@Test
	public void rankChangesBetweenAnExamAndTheOneBefore() {
		RankFluctuationAct act = openAnalysis(R.id.rankFluctuationLayout, RankFluctuationAct.class);
		choose(act, R.id.examinationBtn, EXAM);
		choose(act, R.id.subjectBtn, "数学");
		ZhuZhuangUDView view = (ZhuZhuangUDView) act.findViewById(R.id.zhuzhuangUdView);
		waitFor(() -> view.rank != null);
		// From the mid-term (513) to 514, largest changes first.
		assertArrayEquals(new String[] { "郑凯", "朱琳", "马骏", "胡斌", "何琪", "宋薇" }, view.XLabel);
		// Ordered by size of change regardless of sign: 15, 10, 6, 5, 4, 4; the two -4 entries
		// tie.
		assertArrayEquals(new int[] { -15, 10, 6, 5, -4, -4 }, view.rank);
		assertArrayEquals(new String[] { "-20", "-10", "0", "10", "20" }, view.YLabel);
		assertEquals("应考人数:18人", text(act, R.id.totalPersonsTxt));

		// The first exam of the class has none before it: no chart, "no data".
		choose(act, R.id.examinationBtn, "2024学年初三九月月考");
		choose(act, R.id.subjectBtn, "数学");
		assertEquals("暂无数据", confirmAlert());
		// With no earlier exam the chart view is hidden, not just emptied.
		assertEquals(View.INVISIBLE, view.getVisibility());
	}

	// ---- levels, weak subjects, score bands ----

	@Test
	public void levelSplitCountsTheStudentsAtEachLevelOfTheTotal() throws Exception {
		FenCengAct act = openAnalysis(R.id.fencengLayout, FenCengAct.class);
		choose(act, R.id.examinationBtn, EXAM);
		choose(act, R.id.subjectBtn, "数学");
		YuanBingView view = (YuanBingView) act.findViewById(R.id.yuanbingView);
		// The total text is the sign that the reply is in before the chart's strings are read.
		waitFor(() -> text(act, R.id.totalPersonsTxt).equals("应考人数:18人"));
		// Out of 120: 特优 from 108, 优秀 from 96, 及格 from 72.
		assertEquals("特优  1人  5.56%", field(view, "mYouXiuStr"));
		assertEquals("优秀  4人  22.22%", field(view, "mLiangHaoStr"));
		assertEquals("及格  8人  44.44%", field(view, "mJiGeStr"));
		assertEquals("不及格  5人  27.78%", field(view, "mBuJiGeStr"));
		assertEquals("最高分:120", text(act, R.id.maxScoreTxt));
		assertEquals("最低分:61", text(act, R.id.minScoreTxt));
	}

	@Test
	public void weakSubjectsListTheMostUnevenStudentsFirstAndLoadPageTwo() {
		PianKeFenXiAct act = openAnalysis(R.id.piankefenxiLayout, PianKeFenXiAct.class);
		choose(act, R.id.examinationBtn, EXAM);
		ListView list = (ListView) act.findViewById(R.id.list_refresh);
		waitFor(() -> rows(list, R.id.itemTxt01).size() == 15);
		int[] cols = { R.id.itemTxt01, R.id.itemTxt02, R.id.itemTxt03, R.id.itemTxt04 };
		// 朱琳: 16th in total, 4th in 数学, 18th in 物理.
		assertEquals("朱琳 16 数学(4) 物理(18)", rows(list, cols).get(0));
		// A gap of 11 to 15 places between the two courses shows orange.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The two course ranks differ by 18 - 4 = 14, which falls in the 11 to 15 band drawn in
		// this colour.
		assertEquals(Color.rgb(255, 182, 93), ((TextView) first.findViewById(R.id.itemTxt04)).getCurrentTextColor());
		loadMore(list);
		waitFor(() -> rows(list, R.id.itemTxt01).size() == 18);
		assertEquals(Arrays.asList("罗杰 3 英语(1) 物理(4)", "郭静 8 数学(6) 物理(9)", "冯晓 1 数学(1) 英语(3)"),
				rows(list, cols).subList(15, 18));
	}

	@Test
	public void weakSubjectsOfATeacherOfTwoClassesCoverTheDefaultClassOnly() {
		login("wangfang", "123456"); // teaches 201 (the default) and 202, which both sat exam 502
		ScoreAct score = Robolectric.buildActivity(ScoreAct.class).setup().get();
		waitFor(() -> "201".equals(DefaultClassPreference.getInstance(score).getDefaultClassId()));
		PianKeFenXiAct act = follow(score, R.id.piankefenxiLayout, PianKeFenXiAct.class);
		choose(act, R.id.examinationBtn, "2024学年第一学期期中考试");
		ListView list = (ListView) act.findViewById(R.id.list_refresh);
		// Only non-emptiness is awaited, since the class size comes from the stub data below.
		waitFor(() -> !rows(list, R.id.itemTxt01).isEmpty());
		List<String> names = new ArrayList<>();
		synchronized (server.data()) {
			// The names expected are those of every stub student in class 201, read under the
			// data's lock.
			for (Data.Student s : server.data().students) {
				if ("201".equals(s.classId)) {
					names.add(s.name);
				}
			}
		}
		List<String> shown = rows(list, R.id.itemTxt01);
		// rows returns a new list, so sorting it leaves the adapter alone; both lists are sorted
		// by natural order so only membership is compared.
		shown.sort(null);
		names.sort(null);
		assertEquals(names, shown);
	}

	@Test
	public void scoreBandsCountTheStudentsInEachBand() {
		FenShuDuanAct act = openAnalysis(R.id.fenshuduanLayout, FenShuDuanAct.class);
		choose(act, R.id.examinationBtn, EXAM);
		choose(act, R.id.subjectBtn, "数学");
		ZhuZhuangView view = (ZhuZhuangView) act.findViewById(R.id.zhuzhuangView);
		// The band counts stay null until the reply is handled.
		waitFor(() -> view.data != null);
		// Bands of 10 up to 120 (120 itself in the last band).
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 5, 2, 4, 2, 4, 1 }, view.data);
		assertEquals("0", view.XLabel[0]);
		// There are 13 axis labels, 0 to 120, one more than the bands, as each band lies between
		// two labels.
		assertEquals("120", view.XLabel[12]);
		assertArrayEquals(new String[] { "0", "1", "2", "3", "4", "5", "6" }, view.YLabel);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("应考人数:18人", text(act, R.id.totalPersonsTxt));
	}
}
