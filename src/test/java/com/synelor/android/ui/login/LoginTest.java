/*
 * Drives the login, sign-up, visitor and password screens against the stub server inherited from
 * AppTest, checking both the alerts each screen raises and the records the server keeps. Each test
 * opens a screen with open or follow, fills fields with type, clicks, and then reads the alert
 * text or waits for a view change or for the screen to finish. Server-side facts are read inside a
 * block synchronized on server.data(). The User returned by the inherited login call, and the
 * preferences read afterwards, show what the app stored for the current user.
 */
package com.synelor.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.synelor.android.AppTest;
import com.synelor.android.R;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.SaveAccountPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.main.MainTabActivity;
import com.synelor.android.ui.my.InfoAct;
import com.synelor.android.ui.my.MyAct;
import com.synelor.android.ui.setting.EditPswAct;
import com.synelor.android.ui.setting.SettingAct;
import com.synelor.android.ui.setting.SuggestAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Data;

/** Signing up, logging in, entering as a visitor and changing the password. */
public class LoginTest extends AppTest {

	/**
	 * A mobile number that the seeded data must not already hold, so signing up with it gets past
	 * the taken-number check to the code step.
	 */
	private static final String NEW_MOBILE = "13912345678";

	/**
	 * The Robolectric application, used to fetch the preference singletons checked after a login.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Fills both fields without submitting, so each caller decides whether to click and what alert
	 * to expect.
	 */
	private LoginAct loginScreen(String account, String password) {
		LoginAct act = open(LoginAct.class, LoginAct::actionLoginAct);
		type(act, R.id.accountEdit, account);
		type(act, R.id.pswEdit, password);
		return act;
	}

	/**
	 * Takes the lock on server.data(), the same monitor every other server-data read in these
	 * tests uses.
	 */
	private Data.Teacher teacher(String id) {
		synchronized (server.data()) {
			return server.data().teacher(id);
		}
	}

	/**
	 * Returns a code sure to differ from the sent one: "000000" gives "111111", and any other code
	 * gives "000000". Used to provoke the wrong-code alert.
	 */
	private static String otherCode(String code) {
		return code.equals("000000") ? "111111" : "000000";
	}

	@Test
	public void signUpWithTheCodeFromTheConsoleThenLogIn() {
		// Reached through the login screen's sign-up button, as a user would reach it.
		RegistAct act = follow(open(LoginAct.class, LoginAct::actionLoginAct), R.id.btn_regist, RegistAct.class);
		type(act, R.id.phoneEdit, NEW_MOBILE);
		// Asking for a code raises the sent alert; the code itself is read back from the stub
		// server, not from the screen.
		assertEquals("验证码已发送至您的手机，请注意查收", clickForAlert(act, R.id.validBtn));
		String code = server.lastVerifyCode(NEW_MOBILE);
		type(act, R.id.pswEdit, "pass1234");
		((CheckBox) act.findViewById(R.id.checkBox)).setChecked(true);

		// A wrong code must raise its alert and leave the second step hidden.
		type(act, R.id.validEdit, otherCode(code));
		assertEquals("验证码不正确", clickForAlert(act, R.id.nextBtn));
		assertEquals(View.GONE, act.findViewById(R.id.layout02).getVisibility());
		dismissAlert();

		type(act, R.id.validEdit, code);
		// A correct code raises no alert, and the switch to the second step can come later, so the
		// test waits on visibility instead of asserting at once.
		act.findViewById(R.id.nextBtn).performClick();
		waitFor(() -> act.findViewById(R.id.layout02).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, act.findViewById(R.id.layout01).getVisibility());
		type(act, R.id.nameEdit, "陈新");
		assertEquals("注册成功", clickForAlert(act, R.id.submitBtn));
		dismissAlert();
		// A successful submit finishes the screen, and the stored record holds the name and
		// password exactly as they were typed.
		assertTrue(act.isFinishing());
		synchronized (server.data()) {
			Data.Teacher t = server.data().teacherByMobile(NEW_MOBILE);
			assertEquals("陈新", t.name);
			assertEquals("pass1234", t.password);
		}

		// The new account then logs in, and the returned user carries the typed name and mobile.
		User user = login(NEW_MOBILE, "pass1234");
		assertEquals("陈新", user.getName());
		assertEquals(NEW_MOBILE, user.getMobile());
	}

	@Test
	public void signUpRefusesATakenMobileAndAnUnacceptedClause() {
		RegistAct act = follow(open(LoginAct.class, LoginAct::actionLoginAct), R.id.btn_regist, RegistAct.class);
		type(act, R.id.phoneEdit, "13800000001");
		// A mobile that is already registered is refused before any code is issued, so the server
		// holds no code for it.
		assertEquals("该手机号码已注册，请您点击返回，直接登录！", clickForAlert(act, R.id.validBtn));
		assertNull(server.lastVerifyCode("13800000001"));
		dismissAlert();

		type(act, R.id.phoneEdit, NEW_MOBILE);
		type(act, R.id.pswEdit, "pass1234");
		type(act, R.id.validEdit, "123456");
		((CheckBox) act.findViewById(R.id.checkBox)).setChecked(false);
		assertEquals("请同意服务条款", clickForAlert(act, R.id.nextBtn));
		assertEquals(View.GONE, act.findViewById(R.id.layout02).getVisibility());
	}

	@Test
	public void logInWithASeededAccountAndRefuseAWrongPassword() {
		// A wrong password keeps the screen open and stores no current user.
		LoginAct act = loginScreen("wangfang", "999999");
		assertEquals("密码错误", clickForAlert(act, R.id.btn_login));
		assertFalse(act.isFinishing());
		assertNull(LoginPreference.getInstance(app).getCurrentUser());

		User user = login("wangfang", "123456");
		assertEquals("1001", user.getId());
		assertEquals("王芳", user.getName());
		// A successful login saves the account, and a fresh login screen fills it in.
		assertEquals("wangfang", SaveAccountPreference.getInstance(app).getSavedAccount());
		LoginAct again = open(LoginAct.class, LoginAct::actionLoginAct);
		assertEquals("wangfang", ((EditText) again.findViewById(R.id.accountEdit)).getText().toString());
	}

	@Test
	public void enterAsAVisitor() {
		LoginAct act = open(LoginAct.class, LoginAct::actionLoginAct);
		// The visitor button needs no credentials; both the login and the tourist preferences then
		// hold the same user id.
		act.findViewById(R.id.btn_guestlogin).performClick();
		waitFor(act::isFinishing);
		assertEquals("1000", LoginPreference.getInstance(app).getCurrentUser().getId());
		assertEquals("1000", TouristPreference.getInstance(app).getCurrentUser().getId());
	}

	@Test
	public void theSideMenuAsksForALoginThenOpensMyPageAndChangesThePasswordSoOnlyTheNewOneLogsIn() {
		// Built with no user, so the side menu's sent and suggestion entries both lead to the
		// login screen first.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tabs.toggleSlidingMenu();
		follow(tabs, R.id.sendImg, LoginAct.class);
		follow(tabs, R.id.suggestTxt, LoginAct.class);

		// After a login the same entries open their own screens: the photo opens MyAct, and from
		// there InfoAct opens.
		login("wangfang", "123456");
		follow(follow(tabs, R.id.photoLayout, MyAct.class), R.id.infoLayout, InfoAct.class);
		follow(tabs, R.id.suggestTxt, SuggestAct.class);
		EditPswAct act = follow(follow(tabs, R.id.settingTxt, SettingAct.class), R.id.pswLayout, EditPswAct.class);
		// A wrong old password is refused, and the server record keeps the seeded password.
		type(act, R.id.oldEdit, "654321");
		type(act, R.id.newEdit, "newpass88");
		type(act, R.id.confirmEdit, "newpass88");
		assertEquals("原始密码不正确", clickForAlert(act, R.id.submitBtn));
		dismissAlert();
		assertEquals("123456", teacher("1001").password);

		type(act, R.id.oldEdit, "123456");
		assertEquals("修改成功", clickForAlert(act, R.id.submitBtn));
		dismissAlert();
		assertTrue(act.isFinishing());

		// Afterwards the old password is refused, and only the new one logs the same account in.
		assertEquals("密码错误", clickForAlert(loginScreen("wangfang", "123456"), R.id.btn_login));
		assertEquals("1001", login("wangfang", "newpass88").getId());
	}

	@Test
	public void resetPswActChangesThePasswordOnlyWhenBothEntriesMatch() {
		login("liqiang", "abc12345");
		ResetPswAct act = open(ResetPswAct.class, ResetPswAct::actionResetPswAct);
		// Mismatched new entries are refused first, while the old password is still correct.
		type(act, R.id.oldPswEdit, "abc12345");
		type(act, R.id.newPswEdit, "liq99999");
		type(act, R.id.pswConfirmEdit, "liq99998");
		assertEquals("两次输入的新密码不一致", clickForAlert(act, R.id.submitBtn));
		dismissAlert();

		// With the confirmation fixed but the old password wrong, the refusal moves to the
		// old-password check and the record is unchanged.
		type(act, R.id.oldPswEdit, "abc00000");
		type(act, R.id.pswConfirmEdit, "liq99999");
		assertEquals("原始密码不正确", clickForAlert(act, R.id.submitBtn));
		dismissAlert();
		assertEquals("abc12345", teacher("1002").password);

		// Only when both checks pass does the server record take the new password.
		type(act, R.id.oldPswEdit, "abc12345");
		assertEquals("修改成功", clickForAlert(act, R.id.submitBtn));
		assertEquals("liq99999", teacher("1002").password);
	}
}
