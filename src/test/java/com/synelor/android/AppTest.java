package com.synelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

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
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Logs in through the app's login screen and returns the user it stored.
	 */
	protected static User login(String account, String password) {
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) act.findViewById(R.id.accountEdit)).setText(account);
		((EditText) act.findViewById(R.id.pswEdit)).setText(password);
		act.findViewById(R.id.btn_login).performClick();
		waitFor(act::isFinishing);
		return LoginPreference.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
	}

	/**
	 * Runs the main looper and waits for background work until the condition holds (30 s at most).
	 */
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
}
