package com.synelor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelor.android.dto.TopicListInfoDTO;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.SchoolServer;

/**
 * Base of the app's tests: a fresh stand-in school server per test, the app pointed at it, and
 * the app's singletons cleared as a new process would have them.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(shadows = { ShadowSdkSandboxActivityAuthority.class, RealTabShadows.RealTabHost.class,
		RealTabShadows.RealTabSpec.class, RealTabShadows.RealTabActivity.class,
		RealTabShadows.RealActivityGroup.class, RealTabShadows.EmbeddedActivity.class })
public abstract class AppTest {

	private static final String[] SINGLETONS = { "com.synelor.android.api.ApiManager",
			"com.synelor.android.preference.ApiPreference", "com.synelor.android.preference.DefaultClassPreference",
			"com.synelor.android.preference.GuidePreference", "com.synelor.android.preference.LoginPreference",
			"com.synelor.android.preference.MessageListUpdatePreference",
			"com.synelor.android.preference.MsgCatalogPreference",
			"com.synelor.android.preference.SaveAccountPreference",
			"com.synelor.android.preference.TouristPreference", "com.synelor.android.util.FileUtil",
			"com.synelor.android.util.AsyncImageLoader" };

	protected SchoolServer server;

	/** The urls that the app's URLConnections opened on the main thread, where Android refuses them. */
	private final List<String> fetchedOnMainThread = new CopyOnWriteArrayList<>();
	private ProxySelector plainProxies;

	@Before
	public void startServer() throws Exception {
		for (String name : SINGLETONS) {
			Field field = Class.forName(name).getDeclaredField("mInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
		server = SchoolServer.start(0);
		System.setProperty(SyneLorApplication.SERVER_PROPERTY, server.getBaseUrl());
		Config.Uri.BASE_URIS[Config.VERSION] = server.getBaseUrl();
		plainProxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
					fetchedOnMainThread.add(uri.toString());
				}
				return plainProxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				plainProxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stopServer() {
		awaitTasks(); // no request of this test is left to meet a stopped server
		server.stop();
		ProxySelector.setDefault(plainProxies);
	}

	/** Logs in through the app's login screen and returns the user it stored. */
	protected static User login(String account, String password) {
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) act.findViewById(R.id.accountEdit)).setText(account);
		((EditText) act.findViewById(R.id.pswEdit)).setText(password);
		act.findViewById(R.id.btn_login).performClick();
		waitFor(act::isFinishing);
		return LoginPreference.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
	}

	/** Waits for the background tasks started so far and runs what they hand back to the screens. */
	protected static void awaitTasks() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and waits for background work until the condition holds (30 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until the voice note is in the app's cache folder as the server holds it, and checks
	 * that no screen fetched it on the main thread.
	 */
	protected File awaitCachedVoice(String guid) throws IOException {
		File cached = new File(Environment.getExternalStorageDirectory(), "synelor/cache/" + guid + ".spx");
		byte[] held = server.files().get("files/" + guid).bytes;
		waitFor(() -> cached.length() == held.length);
		assertArrayEquals(held, Files.readAllBytes(cached.toPath()));
		assertEquals(List.of(), fetchedOnMainThread);
		return cached;
	}

	/** The application the tests run in. */
	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent that a screen's intent helper starts when a plain activity calls it. */
	protected static Intent intentOf(Consumer<Activity> helper) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		helper.accept(from);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the screen that its intent helper starts from a plain activity, checking which it is. */
	protected static <T extends Activity> T open(Class<T> screen, Consumer<Activity> helper) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		helper.accept(from);
		return next(from, screen);
	}

	/** Builds the screen that the activity started last, checking which it is. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a view of a screen and opens the screen it starts, checking which it is. */
	protected static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return next(from, screen);
	}

	/** The text of a TextView in a view. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of a screen. */
	protected static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Types the text into an EditText of a screen. */
	protected static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Taps the title bar's right button (send or save). */
	protected static void send(Activity act) {
		act.findViewById(R.id.title_txt_right).performClick();
	}

	/** The text of the app's alert (MyAlertDialog) now showing, or null. */
	protected static String alertText() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert == null || !alert.isShowing()) {
			return null;
		}
		TextView text = alert.getWindow().findViewById(R.id.tx_alert_contents);
		return text == null ? null : text.getText().toString();
	}

	/** Waits for a shown alert whose text is the given one and returns it. */
	protected static AlertDialog waitForAlert(String text) {
		try {
			waitFor(() -> text.equals(alertText()));
		} catch (AssertionError e) {
			assertEquals(text, alertText());
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps OK on the latest alert. */
	protected static void dismissAlert() {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tx_alert_btn_ok).performClick();
	}

	/** The text of the app's alert once one shows; then taps its OK. */
	protected static String confirmAlert() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString();
		alert.getWindow().findViewById(R.id.tx_alert_btn_ok).performClick();
		return text;
	}

	/** Clicks a view and returns the text of the alert the screen then shows. */
	protected static String clickForAlert(Activity act, int id) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		act.findViewById(id).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents)).getText().toString();
	}

	/** The pop-up window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button that opens a CommListPop, waits for it, taps the row with this text and OK. */
	protected static void choose(Activity act, int button, String item) {
		act.findViewById(button).performClick();
		waitFor(() -> popup() != null && popup().isShowing()
				&& popup().getContentView().findViewById(R.id.list_refresh) != null);
		View content = popup().getContentView();
		ListView list = content.findViewById(R.id.list_refresh);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				content.findViewById(R.id.okBtn).performClick();
				return;
			}
		}
		fail(item + " is not offered");
	}

	/** Records a voice note in the voice pop (press and release the button, OK); the screen uploads it. */
	protected static void recordVoice(Activity act) {
		act.findViewById(R.id.addVoiceImgBtn).performClick();
		View pop = popup().getContentView();
		View recorder = pop.findViewById(R.id.recoderBtn);
		long now = SystemClock.uptimeMillis();
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
		pop.findViewById(R.id.okTxt).performClick();
		waitFor(() -> act.findViewById(R.id.voiceLayout).getVisibility() == View.VISIBLE);
	}

	/** The number of rows of an XListView's own adapter (without its header and footer). */
	protected static int rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The titles of an XListView's topic rows. */
	protected static List<String> titles(XListView list) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((TopicListInfoDTO) rows.getItem(i)).getTitle());
		}
		return titles;
	}
}
