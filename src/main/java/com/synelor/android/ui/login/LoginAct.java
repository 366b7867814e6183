package com.synelor.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.synelor.android.R;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.MessageListUpdatePreference;
import com.synelor.android.preference.SaveAccountPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.StringUtil;

/**
 * 登录: signs a teacher in with an account (login id or mobile) and password, or enters as a
 * visitor. The user is kept in LoginPreference, the account typed in SaveAccountPreference, and
 * the visitor account in TouristPreference (the screens that tell a visitor apart compare the
 * current user's id with it). On success the screen closes, back to the main tabs.
 */
public class LoginAct extends BasicLoadedAct implements View.OnClickListener {

	private EditText mAccountEdit, mPswEdit;
	private Button mLoginBtn, mGuestLoginBtn, mRegistBtn;

	private LoginTask mLoginTask;
	private VisitorTask mVisitorTask;

	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Opens the login screen from any context; no extras are passed.
	 */
	public static void actionLoginAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.login_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mAccountEdit = (EditText) findViewById(R.id.accountEdit);
		mPswEdit = (EditText) findViewById(R.id.pswEdit);

		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mLoginBtn.setOnClickListener(this);
		mGuestLoginBtn = (Button) findViewById(R.id.btn_guestlogin);
		mGuestLoginBtn.setOnClickListener(this);
		mRegistBtn = (Button) findViewById(R.id.btn_regist);
		mRegistBtn.setOnClickListener(this);

		String account = SaveAccountPreference.getInstance(this).getSavedAccount();
		if (!account.equals("")) {
			mAccountEdit.setText(account);
			Editable etext = mAccountEdit.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.btn_login:
			String account = mAccountEdit.getText().toString().trim();
			String psw = mPswEdit.getText().toString();
			if (account.equals("")) {
				alert.alert("", "请输入账号或手机号码", false);
				return;
			}
			if (psw.equals("")) {
				alert.alert("", "请输入密码", false);
				return;
			}
			mLoginTask = (LoginTask) new LoginTask().execute(account, psw);
			break;
		case R.id.btn_guestlogin:
			mVisitorTask = (VisitorTask) new VisitorTask().execute();
			break;
		case R.id.btn_regist:
			RegistAct.actionRegistAct(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mLoginTask);
		cancelAsyncTask(mVisitorTask);
	}

	/** Keeps the visitor account, so that screens can tell a visitor from a teacher. */
	private void keepVisitor(User visitor) {
		if (visitor != null && visitor.getId() != null) {
			TouristPreference.getInstance(this).updateUser(visitor);
		}
	}

	/* 登录: params are the account and the password. */
	private class LoginTask extends AsyncTask<String, Void, User> {

		private String msg = "";
		private String account;
		private User visitor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected User doInBackground(String... params) {
			account = params[0];
			// The account is sent as loginId, and also as mobile when it is a mobile number.
			String mobile = StringUtil.isMobilePhone(account) ? account : "";
			User user;
			try {
				user = getAppContext().getApiManager().login(account, params[1], mobile);
			} catch (MessagingException e) {
				msg = e.getMessage();
				return null;
			}
			try {
				visitor = getAppContext().getApiManager().visitor();
			} catch (MessagingException e) {
				visitor = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(User result) {
			mHandler.progress(State.LOADED);
			if (result != null && result.getId() != null) {
				LoginPreference.getInstance(LoginAct.this).updateUser(result);
				SaveAccountPreference.getInstance(LoginAct.this).updateSavedAccount(account);
				keepVisitor(visitor);
				MessageListUpdatePreference.getInstance(LoginAct.this).updateRefreshStatus(true);
				// Starts push for the teacher: BDPushReceiver.onBind then brings the push tags up to date.
				PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getString(R.string.home_push_api_key));
				finish();
			} else {
				alert.alert("", StringUtil.isEmpty(msg) ? "登录失败" : msg, false);
			}
		}
	}

	/* 游客登录 */
	private class VisitorTask extends AsyncTask<String, Void, User> {

		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected User doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().visitor();
			} catch (MessagingException e) {
				msg = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(User result) {
			mHandler.progress(State.LOADED);
			if (result != null && result.getId() != null) {
				keepVisitor(result);
				LoginPreference.getInstance(LoginAct.this).updateUser(result);
				finish();
			} else {
				alert.alert("", StringUtil.isEmpty(msg) ? "登录失败" : msg, false);
			}
		}
	}
}
