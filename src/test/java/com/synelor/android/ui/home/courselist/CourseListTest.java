/*
 * Tests of the timetable screen (CourseListAct): its week label, its 7-day grid, remarks, week
 * paging and the class switch. A teacher is logged in before each test. openTimetable builds the
 * screen from the intent its own start helper makes and waits until the week label has text.
 * weekLabel works out the label the screen should show, and mondays reads the first column of the
 * grid. Server data is read under its lock.
 */
package com.synelor.android.ui.home.courselist;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.CourseList8ZtwDTO;
import com.synelor.android.preference.DefaultClassPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.ClassTimetable;

public class CourseListTest extends AppTest {

	@Before
	public void logIn() {
		login("wangfang", "123456");
	}

	/** Opens the timetable through its own helper and waits for its week. */
	private static CourseListAct openTimetable() {
		CourseListAct act = Robolectric.buildActivity(CourseListAct.class, intentOf(CourseListAct::actionCourseListAct))
				.setup().get();
		TextView date = (TextView) act.findViewById(R.id.dateTxt);
		// The week is filled in after setup, so an empty label means the screen has not loaded
		// yet.
		waitFor(() -> date.getText().length() > 0);
		return act;
	}

	/** The label the screen shows for the week starting weeks from this one. */
	private static String weekLabel(int weeks) {
		Calendar monday = Calendar.getInstance();
		// (DAY_OF_WEEK + 5) % 7 gives the number of days since Monday. Monday (2) gives 0,
		// Wednesday (4) gives 2, and Sunday (1) gives 6. Adding 7 × weeks then moves to the Monday
		// of another week.
		monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * weeks);
		Calendar sunday = (Calendar) monday.clone();
		sunday.add(Calendar.DATE, 6);
		Calendar week = Calendar.getInstance();
		// The week number is counted with weeks starting on Monday, and this is set before
		// setTime, so it is the number the label uses.
		week.setFirstDayOfWeek(Calendar.MONDAY);
		week.setTime(monday.getTime());
		SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		// For the week of Monday 3 March the date part is "03月03日-03月09日", followed by "(第" + week
		// number + "周)".
		return day.format(monday.getTime()) + "-" + day.format(sunday.getTime()) + "(第"
				+ week.get(Calendar.WEEK_OF_YEAR) + "周)";
	}

	@Test
	public void theTimetableShowsTheDefaultClassWeekAndATapAddsARemark() {
		CourseListAct act = openTimetable();
		assertEquals("201", DefaultClassPreference.getInstance(act).getDefaultClassId());
		assertEquals(weekLabel(0), ((TextView) act.findViewById(R.id.dateTxt)).getText().toString());
		GridView grid = (GridView) act.findViewById(R.id.gridView);
		ListAdapter cells = grid.getAdapter();
		// 49 cells make 7 rows of 7 days, read row by row.
		assertEquals(49, cells.getCount());
		// Seven days a row: four mornings, two afternoons and a night down Monday's column.
		assertEquals(List.of("语文", "数学", "英语", "物理", "数学", "语文", "语文"), mondays(grid));

		// Tapping cell 0 (Monday's first lesson) makes the screen save a remark on the server. The
		// wait checks the first lesson of the first timetable until its remark matches.
		grid.performItemClick(cells.getView(0, null, grid), 0, 0);
		waitFor(() -> {
			synchronized (server.data()) {
				ClassTimetable.Lesson first = server.data().timetables.get(0).lessons.get(0);
				return "ceccccccccc".equals(first.remark);
			}
		});
	}

	/** Mondays down the grid, one a row. */
	private static List<String> mondays(GridView grid) {
		List<String> list = new ArrayList<>();
		// Stepping by 7 picks each row's first cell, which is Monday's column.
		for (int i = 0; i < grid.getAdapter().getCount(); i += 7) {
			list.add(((CourseList8ZtwDTO) grid.getAdapter().getItem(i)).getCourse());
		}
		return list;
	}

	@Test
	public void theWeekButtonsAndTheClassSwitchChangeWhatIsShown() {
		CourseListAct act = openTimetable();
		TextView date = (TextView) act.findViewById(R.id.dateTxt);
		act.findViewById(R.id.preWeekBtn).performClick();
		waitFor(() -> weekLabel(-1).equals(date.getText().toString()));
		act.findViewById(R.id.nextWeekBtn).performClick();
		// One week back and then one forward must bring back the current week's label.
		waitFor(() -> weekLabel(0).equals(date.getText().toString()));

		// Opened again, the stored default class (one of two) shows in a title that switches it.
		act = openTimetable();
		TextView title = (TextView) act.findViewById(R.id.title_text);
		assertEquals("初一(1)班", title.getText().toString());
		title.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView classes = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow()
				.findViewById(R.id.parent_area_list);
		assertEquals("北京市第一实验中学-初一(2)班", classes.getAdapter().getItem(1));
		classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
		GridView grid = (GridView) act.findViewById(R.id.gridView);
		// Class 202's grid has 42 cells, which is 6 rows, so a count of 42 shows that its
		// timetable has replaced the first class's.
		waitFor(() -> grid.getAdapter().getCount() == 42);
		assertEquals(List.of("数学", "语文", "英语", "物理", "语文", "英语"), mondays(grid));
		assertEquals("初一(2)班", title.getText().toString());
		assertEquals("202", DefaultClassPreference.getInstance(act).getDefaultClassId());
		synchronized (server.data()) {
			// The switch is also stored on the server as the default class of teacher 1001, not
			// only in the local preference.
			assertEquals("202", server.data().defaultClasses.get("1001"));
		}
	}
}
