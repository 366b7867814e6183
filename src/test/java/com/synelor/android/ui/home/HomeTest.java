/*
 * Tests of the class home (HomeAct), which check where each button leads and how push tags follow
 * the server after a login. Before each test the PushManager call log is reset, and every
 * AsyncTask is moved onto a real cached thread pool while a counter tracks how many are running.
 * settle waits until that counter is zero and the main looper is idle, so a chain that hops
 * between worker threads and the main thread has finished before the call log is checked. The pool
 * is shut down after each test.
 */
package com.synelor.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.ui.home.courselist.CourseListAct;
import com.synelor.android.ui.home.homework.HomeWorkAct;
import com.synelor.android.ui.home.myclass.MyClassAct;
import com.synelor.android.ui.home.score.ScoreAct;
import com.synelor.android.ui.home.support.SupportAct;
import com.synelor.android.ui.login.LoginAct;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.Data;

/**
 * The class tab (HomeAct) and push (BDPushReceiver, started by the login).
 */
public class HomeTest extends AppTest {

	/**
	 * These are the tags the server gives this teacher: one school, the two classes 201 and 202,
	 * and one course, in the order setTags records them.
	 */
	private static final List<String> TAGS = List.of("school_1", "class_201", "class_202", "course_1");

	/** Background tasks still running; push's chain crosses threads, so a test waits for none. */
	private final AtomicInteger running = new AtomicInteger();
	private final ExecutorService pool = Executors.newCachedThreadPool();

	@Before
	public void trackTasks() {
		PushManager.reset();
		// The counter is raised before the task is handed to the pool, so settle can never see
		// zero in the gap between submitting a task and starting it.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			pool.execute(() -> {
				try {
					task.run();
				} finally {
					// The decrement sits in finally, so a task that throws still lets settle
					// finish.
					running.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopPool() {
		// shutdownNow interrupts any tasks that are still running, so they cannot leak into the
		// next test's call log.
		pool.shutdownNow();
	}

	/** Runs the main looper until no task runs and nothing more is posted. */
	private void settle() {
		// Both conditions are needed: a finished task may post work to the main looper, and that
		// main-thread work may start another task.
		waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Clicks the view and returns the name of the screen it started. */
	private static String open(HomeAct home, int id) {
		home.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call reports the start
		// caused by this click alone.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theClassHomeOpensItsFiveScreens() {
		login("wangfang", "123456");
		HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
		assertEquals(MyClassAct.class.getName(), open(home, R.id.classImgBtn));
		assertEquals(ScoreAct.class.getName(), open(home, R.id.scorePicLayout));
		assertEquals(HomeWorkAct.class.getName(), open(home, R.id.homeworkImgBtn));
		assertEquals(SupportAct.class.getName(), open(home, R.id.supportImgBtn));
		assertEquals(CourseListAct.class.getName(), open(home, R.id.courselistImgBtn));
	}

	@Test
	public void withoutAUserEachButtonOpensTheLoginScreenUntilALoginReturns() {
		ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class).setup();
		HomeAct home = controller.get();
		int[] buttons = { R.id.classImgBtn, R.id.scorePicLayout, R.id.homeworkImgBtn, R.id.noticeImgBtn,
				R.id.supportImgBtn, R.id.courselistImgBtn };
		for (int id : buttons) {
			// Each of the six buttons, including notices, sends a user who is not logged in to the
			// login screen.
			assertEquals(LoginAct.class.getName(), open(home, id));
		}

		login("wangfang", "123456");
		// Resuming after the login lets the screen see the user, so the class button now opens
		// MyClassAct.
		controller.pause().resume();
		assertEquals(MyClassAct.class.getName(), open(home, R.id.classImgBtn));
	}

	@Test
	public void afterLoginTheReceiverSetsTheTeachersTagsFromTheServer() {
		login("wangfang", "123456");
		settle();
		// On the first login the device holds no tags, so the receiver lists the tags and then
		// sets the full set from the server.
		assertEquals(List.of("startWork", "listTags", "setTags " + TAGS), PushManager.getCalls());
		assertEquals(TAGS, PushManager.getTags());
	}

	@Test
	public void aLaterLoginResetsTheTagsOnlyWhenTheServerHoldsOthers() {
		login("wangfang", "123456");
		settle();
		login("wangfang", "123456");
		settle();
		List<String> calls = PushManager.getCalls();
		// The first login made calls 0–2. The second makes only calls 3 and 4 (startWork and
		// listTags), because the listed tags already match the server.
		assertEquals(List.of("startWork", "listTags"), calls.subList(3, calls.size()));

		synchronized (server.data()) {
			for (Data.Clazz c : server.data().classes) {
				if (c.id.equals("202")) {
					// Taking teacher 1001 off class 202 makes the server's tag set lose class_202,
					// so the tags on the device no longer match.
					c.teachers.removeIf(t -> t.teacherId.equals("1001"));
				}
			}
		}
		login("wangfang", "123456");
		settle();
		calls = PushManager.getCalls();
		List<String> kept = List.of("school_1", "class_201", "course_1");
		// From call index 5 on, the third login deletes every old tag and then sets the three that
		// are left.
		assertEquals(List.of("startWork", "listTags", "delTags " + TAGS, "setTags " + kept),
				calls.subList(5, calls.size()));
		assertEquals(kept, PushManager.getTags());
	}
}
