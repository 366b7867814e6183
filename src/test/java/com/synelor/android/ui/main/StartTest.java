/*
 * Checks how the app starts. StartAct finishes after its delay and starts either the guide or the
 * main tabs, depending on whether the guide preference already holds the app's version code. The
 * guide's last page both stores that code and opens the first tab. A further test clicks each
 * bottom radio of MainTabActivity and checks which hosted activity becomes current, then toggles
 * the side menu and shows the create popup. Started intents are read from Robolectric's shadow of
 * the activity that started them, so each test builds the next screen itself.
 */
package com.synelor.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.preference.GuidePreference;
import com.synelor.android.ui.app.AppAct;
import com.synelor.android.ui.home.HomeAct;
import com.synelor.android.ui.home.score.ScoreIndexAct;
import com.synelor.android.ui.message.MessageAct;
import com.synelor.android.ui.talk.TalkAct;
import com.synelor.android.util.AndroidUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

	/** Starts StartAct and returns the screen it routes to after its delay. */
	private Intent startApp() {
		StartAct start = Robolectric.buildActivity(StartAct.class).setup().get();
		// Advances the main looper by one second so StartAct's delayed routing runs; the start
		// screen must have finished by then.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenTheTabs() {
		Intent guideIntent = startApp();
		assertEquals(GuideAct.class.getName(), guideIntent.getComponent().getClassName());

		GuideAct guide = Robolectric.buildActivity(GuideAct.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has two pages, and the start button is clicked on the last one after the
		// looper is idled so the page change settles.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.startBtn).performClick();

		Intent tabs = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		// A default of -1 makes a missing index extra fail the check, since 0 names the first tab.
		assertEquals(0, tabs.getIntExtra(MainTabActivity.INDEX, -1));
		assertTrue(guide.isFinishing());
		// Finishing the guide records the current version code, which the next test uses to skip
		// it.
		assertEquals(AndroidUtil.getVersionCode(RuntimeEnvironment.getApplication()),
				GuidePreference.getInstance(RuntimeEnvironment.getApplication()).getSavedVersionCode());
	}

	@Test
	public void aLaterStartGoesStraightToTheFirstTab() {
		// Storing the current version code first stands in for a start after the guide has been
		// seen.
		GuidePreference.getInstance(RuntimeEnvironment.getApplication())
				.updateSavedVersionCode(AndroidUtil.getVersionCode(RuntimeEnvironment.getApplication()));
		Intent next = startApp();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra(MainTabActivity.INDEX, -1));
	}

	@Test
	public void eachTabHostsItsScreenAndTheMenusShow() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// With no index extra in the intent, the tab host opens on MessageAct.
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MessageAct);

		// The two arrays run in parallel: clicking radio i must make screens[i] the current
		// activity.
		int[] radios = { R.id.radio_class, R.id.radio_score, R.id.radio_talk, R.id.radio_app, R.id.radio_message };
		Class<?>[] screens = { HomeAct.class, ScoreIndexAct.class, TalkAct.class, AppAct.class, MessageAct.class };
		for (int i = 0; i < radios.length; i++) {
			tabs.findViewById(radios[i]).performClick();
			// Idled so the tab switch is carried out before the current activity is read.
			ShadowLooper.idleMainLooper();
			assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}

		View menu = tabs.findViewById(R.id.menu_frame);
		// The side menu frame starts invisible, and each toggle flips it.
		assertEquals(View.INVISIBLE, menu.getVisibility());
		tabs.toggleSlidingMenu();
		assertEquals(View.VISIBLE, menu.getVisibility());
		tabs.toggleSlidingMenu();
		assertEquals(View.INVISIBLE, menu.getVisibility());

		tabs.doShowCreateMenu();
		// The create menu is a popup window, found through the application's shadow as the latest
		// one shown.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
