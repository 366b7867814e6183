/*
 * Exercises the settings, personal info and introduction screens against the test server's seeded
 * data. Each test that needs a user logs in as teacher 1001, opens a screen through its launcher,
 * fills its fields, and checks the alert the screen shows. It then checks what changed on the
 * server record and in the saved login. Reads of the server's data are done while holding its
 * monitor. The cache, logout and photo tests also check files on external storage, preference
 * singletons and the push manager's call record.
 */
package com.synelor.android.ui.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.CheckBox;

import com.baidu.android.pushservice.PushManager;
import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.MsgCatalogDTO;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.MsgCatalogPreference;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;
import com.synelor.android.ui.main.MainTabActivity;
import com.synelor.android.ui.my.InfoAct;
import com.synelor.android.ui.my.InfoIntroAct;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.server.Data;
import stub.server.Feedback;

/** The settings screens, personal info and introduction. */
public class SettingTest extends AppTest {

	/**
	 * Used to reach the preference singletons the screens update and the string resources the
	 * clause screen shows.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Tests chain from this screen with follow to reach its sub-screens.
	 */
	private static SettingAct settings() {
		return open(SettingAct.class, SettingAct::actionSettingAct);
	}

	/**
	 * Looked up by id rather than by login name because one test changes the login name.
	 */
	private Data.Teacher wangfang() {
		synchronized (server.data()) {
			return server.data().teacher("1001");
		}
	}

	@Test
	public void changeTheLoginAccountThenLogInWithIt() {
		login("wangfang", "123456");
		EditAccountAct act = follow(settings(), R.id.accountLayout, EditAccountAct.class);
		assertEquals("wangfang", text(act, R.id.accountEdit));
		// An existing login name is refused first, so the later success is the only change.
		type(act, R.id.accountEdit, "liqiang");
		assertEquals("该登录名已被使用", clickForAlert(act, R.id.submitBtn));

		type(act, R.id.accountEdit, "wangf2024");
		assertEquals("修改成功", clickForAlert(act, R.id.submitBtn));
		// The new name must reach the server record, the saved current user and a fresh login,
		// which returns the same id 1001.
		assertEquals("wangf2024", wangfang().loginId);
		assertEquals("wangf2024", LoginPreference.getInstance(app).getCurrentUser().getLoginId());
		assertEquals("1001", login("wangf2024", "123456").getId());
	}

	@Test
	public void changeThePhoneWithTheCodeFromTheConsole() {
		login("wangfang", "123456");
		EditPhoneAct act = follow(settings(), R.id.phoneLayout, EditPhoneAct.class);
		assertEquals("13800000001", text(act, R.id.phoneEdit));
		type(act, R.id.phoneEdit, "13811112222");
		assertEquals("验证码已发送至您的手机，请注意查收", clickForAlert(act, R.id.validBtn));
		// The code the server issued for the new number is read back from the server, so the test
		// never has to guess it.
		String code = server.lastVerifyCode("13811112222");

		// The wrong code is chosen to differ from the real one: 111111 if the real code is 000000,
		// else 000000.
		type(act, R.id.validEdit, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码不正确", clickForAlert(act, R.id.submitBtn));
		// After the refusal the server still holds the old number.
		assertEquals("13800000001", wangfang().mobile);

		type(act, R.id.validEdit, code);
		assertEquals("保存成功", clickForAlert(act, R.id.submitBtn));
		assertEquals("13811112222", wangfang().mobile);
		assertEquals("13811112222", LoginPreference.getInstance(app).getCurrentUser().getMobile());
	}

	@Test
	public void sendFeedbackButNotAnEmptyText() {
		login("wangfang", "123456");
		// The count is taken before the screen opens, so the check below is relative to whatever
		// feedback the seeded data already holds.
		int before;
		synchronized (server.data()) {
			before = server.data().feedbacks.size();
		}
		SuggestAct act = follow(settings(), R.id.suggestTxt, SuggestAct.class);
		// The contact field is prefilled with the user's mobile, which is also what the stored
		// feedback must carry.
		assertEquals("13800000001", text(act, R.id.contactEdit));
		// An empty submit is refused with an alert; the count check below shows that only the
		// later submit was stored.
		assertEquals("请输入意见反馈内容", clickForAlert(act, R.id.submitBtn));

		type(act, R.id.contentEdit, "希望增加作业提醒功能");
		assertEquals("提交成功", clickForAlert(act, R.id.submitBtn));
		synchronized (server.data()) {
			List<Feedback> feedbacks = server.data().feedbacks;
			assertEquals(before + 1, feedbacks.size());
			// The newest feedback is the last in the list.
			Feedback f = feedbacks.get(feedbacks.size() - 1);
			assertEquals("希望增加作业提醒功能", f.feedback);
			assertEquals("13800000001", f.mobile);
		}
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheClause() {
		AboutAct about = follow(settings(), R.id.aboutLayout, AboutAct.class);
		assertEquals("版本：1.0", text(about, R.id.versionTxt));
		ClauseAct clause = follow(about, R.id.clauseLayout, ClauseAct.class);
		String legal = app.getString(R.string.regist_legal);
		// Checking for non-empty first keeps an empty resource from making the equality below pass
		// trivially.
		assertFalse(legal.isEmpty());
		assertEquals(legal, text(clause, R.id.contentTxt));
	}

	@Test
	public void clearTheCache() throws Exception {
		// The screen's cache size is expected to come from this external-storage directory.
		File dir = new File(Environment.getExternalStorageDirectory(), "synelor/cache");
		// mkdirs returns false when the directory already exists, so isDirectory is tried first.
		assertTrue(dir.isDirectory() || dir.mkdirs());
		File cached = new File(dir, "head1001.assx");
		// Exactly 1024 × 1024 bytes, which the label is expected to show as 1.0MB.
		Files.write(cached.toPath(), new byte[1024 * 1024]);

		SettingAct act = settings();
		assertEquals("1.0MB", text(act, R.id.cacheSizeTxt));
		act.findViewById(R.id.clearCacheLayout).performClick();
		// Clearing completes after the click returns, so the test waits for the file to be gone
		// and the label to read 0MB together.
		waitFor(() -> !cached.exists() && "0MB".equals(text(act, R.id.cacheSizeTxt)));
	}

	@Test
	public void logOut() {
		// The tab activity is built first so that its static tab host exists for logout to switch
		// back to the message tab.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		login("wangfang", "123456");
		// A default class and a message catalog are seeded so logout has something to clear; all
		// three preferences must be null afterwards.
		DefaultClassPreference.getInstance(app).updateDefaultClassId("201");
		MsgCatalogDTO catalog = new MsgCatalogDTO();
		catalog.setCatalogPush(true);
		catalog.setCatalogArray(new ArrayList<String>());
		catalog.setCatalogDataArray(new ArrayList<DynamicListInfoDTO>());
		MsgCatalogPreference.getInstance(app).updateCatalog(catalog);
		// Moving to the class tab means the message-tab check below proves that logout switched
		// tabs.
		tabs.findViewById(R.id.radio_class).performClick();
		assertEquals("Class_TAB", MainTabActivity.mTabHost.getCurrentTabTag());
		// Clears the push manager's recorded calls, so the stopWork check sees only calls made
		// from here on.
		PushManager.reset();
		// The IM logout counter is read first; the check is that logout adds exactly one.
		int imLogouts = LoginBusiness.logoutCalls;

		SettingAct act = settings();
		act.findViewById(R.id.logoutBtn).performClick();
		// Logout finishes the settings screen, and the wait lets that happen before the checks.
		waitFor(act::isFinishing);
		assertNull(LoginPreference.getInstance(app).getCurrentUser());
		assertNull(DefaultClassPreference.getInstance(app).getDefaultClassId());
		assertNull(MsgCatalogPreference.getInstance(app).getCatalog());
		assertEquals("Message_TAB", MainTabActivity.mTabHost.getCurrentTabTag());
		assertTrue(MainTabActivity.mMessage.isChecked());
		assertTrue(PushManager.getCalls().contains("stopWork"));
		assertEquals(imLogouts + 1, LoginBusiness.logoutCalls);
		assertEquals("IM退出成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewAndEditPersonalInfo() {
		login("wangfang", "123456");
		InfoAct act = open(InfoAct.class, InfoAct::actionInfoAct);
		// The name field fills from the server after the screen opens, so waiting for it means the
		// profile has loaded.
		waitFor(() -> text(act, R.id.nameEdit).equals("王芳"));
		assertTrue(((CheckBox) act.findViewById(R.id.sexWomanCheck)).isChecked());
		assertEquals("wangfang@example.com", text(act, R.id.emailEdit));
		assertEquals("wangfang_wx", text(act, R.id.wechatEdit));

		type(act, R.id.nameEdit, "王芳芳");
		// Clicking the man checkbox switches the sex, which the server stores as the string
		// checked below.
		act.findViewById(R.id.sexManCheck).performClick();
		type(act, R.id.wechatEdit, "wf_new");
		// Save is the title bar's right-hand text.
		assertEquals("保存成功", clickForAlert(act, R.id.title_txt_right));
		Data.Teacher t = wangfang();
		assertEquals("王芳芳", t.name);
		assertEquals("男", t.sex);
		// The email was not edited and must stay as it was.
		assertEquals("wangfang@example.com", t.email);
		assertEquals("wf_new", t.weixin);
		assertEquals("王芳芳", LoginPreference.getInstance(app).getCurrentUser().getName());
	}

	@Test
	public void uploadAPhotoAndSeeItComeBack() throws Exception {
		// Free space on the SD card, which the image loader reads before it keeps a picture.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
		login("wangfang", "123456");
		InfoAct act = open(InfoAct.class, InfoAct::actionInfoAct);
		waitFor(() -> text(act, R.id.nameEdit).equals("王芳"));

		// Clicking the photo asks for the picture chooser with IS_PHOTO set; the test then plays
		// the chooser by replying with a file path.
		act.findViewById(R.id.photoMainLayout).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra(SelectPicPopupWindow.IS_PHOTO, false));

		// A 40 × 40 PNG written to the app cache serves as the chosen picture.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicPopupWindow.FILE_PATH, photo.getPath()));
		// The upload is done when the server record and the saved user agree on a non-null image
		// name.
		waitFor(() -> wangfang().imgPath != null
				&& wangfang().imgPath.equals(LoginPreference.getInstance(app).getCurrentUser().getImgPath()));

		// Fetching the image by its stored name must return the uploaded bytes exactly.
		URL url = new URL(server.getBaseUrl() + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=" + wangfang().imgPath);
		try (InputStream in = url.openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
		// The screen shows it from the server: the image loader keeps what it fetched.
		File shown = new File(Environment.getExternalStorageDirectory(), "synelor/cache/head" + wangfang().imgPath + ".assx");
		// Same naming as the cache test's file: head, the image name, then .assx.
		waitFor(shown::isFile);
	}

	@Test
	public void saveTheIntroduction() {
		login("wangfang", "123456");
		// The launcher is given the current brief, read here from the server record, and the
		// screen shows it in its edit field.
		InfoIntroAct act = open(InfoIntroAct.class, c -> InfoIntroAct.actionInfoIntroAct(c, wangfang().brief));
		assertEquals("语文教师，初一(1)班班主任。", text(act, R.id.contentEdit));
		type(act, R.id.contentEdit, "语文教师，爱好书法。");
		assertEquals("保存成功", clickForAlert(act, R.id.submitBtn));
		// The saved text must reach both the server record and the saved current user.
		assertEquals("语文教师，爱好书法。", wangfang().brief);
		assertEquals("语文教师，爱好书法。", LoginPreference.getInstance(app).getCurrentUser().getBrief());
	}
}
