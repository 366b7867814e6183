/*
 * Robolectric tests of the app tab (AppAct) that check the default class, both pager pages and the
 * class switch, and the screens shown when no one is logged in or the user has no class. Each
 * logged-in test starts from openLoggedIn: it logs in through AppTest's helper, builds the
 * activity, waits until DefaultClassPreference holds a class id, and then pauses and resumes the
 * activity. The pop-up pickers are driven through choose, which always takes the most recent
 * PopupWindow. Changes to server.data() are made under its lock, because the server's threads read
 * the same lists.
 */
package com.synelor.android.ui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.home.myclass.MyClassJoinAct;
import com.synelor.android.ui.login.LoginAct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app tab (AppAct) with its two pages (DLXFragment, KTCQFragment).
 */
public class AppTabTest extends AppTest {

	/** Opens the tab as a logged-in teacher, waits for the default class and comes back to it. */
	private ActivityController<AppAct> openLoggedIn() {
		login("wangfang", "123456");
		ActivityController<AppAct> controller = Robolectric.buildActivity(AppAct.class).setup();
		DefaultClassPreference prefs = DefaultClassPreference.getInstance(controller.get());
		// The default class id is stored by work that runs after setup, so reading it or the title
		// before this wait could see no class yet.
		waitFor(() -> prefs.getDefaultClassId() != null);
		// Pausing and resuming runs the activity's resume path again, now that the stored default
		// class id exists.
		return controller.pause().resume();
	}

	/** In the shown pop-up list, taps the row at position and confirms. */
	private static void choose(int position) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.list_refresh);
		// performItemClick needs a row view, so the adapter builds a fresh one (a null
		// convertView); the id passed is the same number as the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		pop.getContentView().findViewById(R.id.okBtn).performClick();
		waitFor(() -> true);
	}

	@Test
	public void theTabShowsTheDefaultClassAndBothPagesAndAChosenWeeksDates() {
		AppAct act = openLoggedIn().get();
		assertEquals("201", DefaultClassPreference.getInstance(act).getDefaultClassId());
		assertEquals("初一(1)班", text(act.getWindow().getDecorView(), R.id.title_text));
		assertEquals(View.VISIBLE, act.findViewById(R.id.dataLayout).getVisibility());
		ViewPager pager = (ViewPager) act.findViewById(R.id.vPager);
		assertEquals(2, pager.getAdapter().getCount());

		View dlx = ((AppFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		String now = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
		// Worked example: on 2025年03月15日, substring(0, 8) is "2025年03月" (4 digits, 年, 2 digits,
		// 月), so the page must read "2025年03月01日-2025年03月15日", which runs from the first of the
		// month to today.
		assertEquals(now.substring(0, 8) + "01日-" + now, text(dlx, R.id.selDateTxt));

		View ktcq = ((AppFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		ktcq.findViewById(R.id.selDateLayout).performClick();
		// Years run newest first; week 10 of 2025 is the tenth row.
		choose(Calendar.getInstance().get(Calendar.YEAR) - 2025);
		ListView weeks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list_refresh);
		// Row 9 holds the tenth week, Monday 3 March to Sunday 9 March 2025. Row 19 starts ten
		// weeks (70 days) later, on 12 May.
		assertEquals("第一十周  2025年3月3日-2025年3月9日", weeks.getAdapter().getItem(9));
		assertEquals("第二十周  2025年5月12日-2025年5月18日", weeks.getAdapter().getItem(19));
		// choose always reads the latest pop-up, so this row-9 tap lands in the week list that
		// opened after the year was chosen.
		choose(9);
		assertEquals("2025年3月3日-2025年3月9日", text(ktcq, R.id.selDateTxt));
		int[] days = { R.id.dateTxt01, R.id.dateTxt02, R.id.dateTxt03, R.id.dateTxt04, R.id.dateTxt05,
				R.id.dateTxt06, R.id.dateTxt07 };
		for (int i = 0; i < days.length; i++) {
			// The seven day cells read 3日 to 9日 for the chosen Monday-to-Sunday week, which has no
			// month change in it.
			assertEquals((3 + i) + "日", text(ktcq, days[i]));
		}
	}

	@Test
	public void aTapOnTheTitleChoosesAnotherDefaultClass() {
		AppAct act = openLoggedIn().get();
		act.findViewById(R.id.title_text).performClick();
		// The class dialog shows only after the title tap has been handled, so the test polls for
		// it instead of reading it at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择默认班级", text(alert.getWindow().getDecorView(), R.id.txt_title));
		ListView list = (ListView) alert.getWindow().findViewById(R.id.parent_area_list);
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		// These are the teacher's two classes, in the order the dialog lists them; row 1 is the
		// second class.
		assertEquals(List.of("北京市第一实验中学-初一(1)班", "北京市第一实验中学-初一(2)班"), rows);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// These checks run with no wait, so the row tap must change the title and the stored id
		// (now "202") before performItemClick returns.
		assertEquals("初一(2)班", text(act.getWindow().getDecorView(), R.id.title_text));
		assertEquals("202", DefaultClassPreference.getInstance(act).getDefaultClassId());
	}

	@Test
	public void withoutAUserOrAClassTheTabAsksToLogInOrToCreateOrJoinOne() {
		ActivityController<AppAct> controller = Robolectric.buildActivity(AppAct.class).setup();
		AppAct act = controller.get();
		// With no one logged in, the data layout is INVISIBLE, whereas the no-class case below
		// makes it GONE.
		assertEquals(View.VISIBLE, act.findViewById(R.id.noLoginLayout).getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.dataLayout).getVisibility());
		act.findViewById(R.id.loginBtn).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		synchronized (server.data()) {
			// With class 203 removed, the second user has no class, so the tab must reach its
			// no-class layout.
			server.data().classes.removeIf(c -> c.id.equals("203"));
		}
		login("zhangmin", "zm654321");
		// Resuming makes the screen check again, now with a user who is logged in.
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
