package com.synelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.synelor.android.ui.main.GuideAct;
import com.synelor.android.ui.main.StartAct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * README's start command (mvn test -Dtest=StartApp): starts the stand-in school server, runs the
 * app from its launcher in Robolectric, follows it from screen to screen as it routes on (first
 * start: the guide, then the main tabs; a second start: straight to the main tabs) and writes a
 * PNG of each screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	private int mShot;

	@Test
	public void start() throws Exception {
		System.out.println("stand-in school server: " + server.getBaseUrl());
		for (int run = 0; run < 2; run++) {
			Activity screen = show(null, StartAct.class);
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			screen = follow(screen);
			if (screen instanceof GuideAct) {
				screen.findViewById(R.id.startBtn).performClick();
				follow(screen);
			}
		}
	}

	/** Opens the screen that the given one started, and shows it. */
	private Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return show(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
	}

	private Activity show(Intent intent, Class<? extends Activity> screen) throws Exception {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> true);
		shoot(activity);
		return activity;
	}

	private void shoot(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++mShot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
	}
}
