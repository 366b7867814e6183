/*
 * Edits the signed-in user's brief introduction. The caller passes the current text in the
 * "content" extra, which fills the edit box. The submit button sends non-empty text through
 * SaveBriefTask, which on success stores the brief on the user in LoginPreference. mUser is reread
 * on resume, and the task is handed to cancelAsyncTask in onDestroy.
 */
package com.synelor.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synelor.android.R;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

/**
 * 简介
 */
public class InfoIntroAct extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Extra key shared by actionInfoIntroAct and onCreate.
	 */
	private static String CONTENT = "content";

	private EditText mContentEdit;
	private Button mSubmitBtn;

	private String mContent;

	private SaveBriefTask mSaveBriefTask;

	private User mUser;

	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionInfoIntroAct(Context context, String content) {
		Intent intent = new Intent();
		intent.putExtra(CONTENT, content);
		intent.setClass(context, InfoIntroAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mContent = getIntent().getStringExtra(CONTENT);
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.info_intro_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mContentEdit.setText(mContent);

		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;

		case R.id.submitBtn:
			// The text is not trimmed, so whitespace alone passes this check and is sent.
			if (mContentEdit.getText().toString().equals("")) {
				alert.alert("", "请输入简介", false);
			} else {
				saveBrief();
			}
			break;
		}
	}

	private void saveBrief() {
		mSaveBriefTask = (SaveBriefTask) new SaveBriefTask().execute();
	}

	private class SaveBriefTask extends AsyncTask<String, Void, Integer> {
		private int type;
		private String msg = "";
		private String brief;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Read on the UI thread before the background call, and sent exactly as typed.
			brief = mContentEdit.getText().toString();

			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Stays 1 on success. It becomes -1 when introSave throws, and the message and type
			// are kept for the alert.
			int result = 1;
			try {
				getAppContext().getApiManager().introSave(mUser.getId(), mUser.getSessionId(), brief);
				
			} catch (MessagingException e) {
				result = -1;
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return Integer.valueOf(result);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);

			if (result.intValue() == 1) {
				// After a successful save, the stored user's brief is replaced with the sent
				// text and persisted.
				mUser.setBrief(brief);

				LoginPreference.getInstance(InfoIntroAct.this).updateUser(mUser);

				alert.alert("", "保存成功", true);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelAsyncTask(mSaveBriefTask);
	}
}
