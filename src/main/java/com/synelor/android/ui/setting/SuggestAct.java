/*
 * Feedback screen that checks the entered text and contact details, sends them to the server in a
 * background task and reports the result in a dialog. The contact field starts filled with the
 * logged-in user's mobile number. onClick validates the input, doFeedBackTask starts FeedBackTask,
 * and onDestroy passes that task to cancelAsyncTask.
 */
package com.synelor.android.ui.setting;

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
import com.synelor.android.util.StringUtil;

/**
 * 意见反馈
 * 
 */
public class SuggestAct extends BasicLoadedAct implements View.OnClickListener {

	private FeedBackTask mFeedBackTask;
	private EditText mContentEdit;
	private EditText mContactEdit;
	private Button mSubmitBtn;
	private User mUser;
	/**
	 * Created with the activity instance while the activity is being constructed, and used for
	 * both the validation messages and the result messages.
	 */
	private MyAlertDialog alert = new MyAlertDialog(SuggestAct.this);
	
	public static void actionSuggestAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SuggestAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.suggest_act);		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mContactEdit = (EditText) findViewById(R.id.contactEdit);
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
		// Filled in so users can send feedback with their own number without typing it.
		mContactEdit.setText(mUser.getMobile());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			String content = mContentEdit.getText().toString();
			String contact = mContactEdit.getText().toString();
			// The checks run in order and stop at the first failure: empty content, then empty
			// contact, then format. For example, a contact of abc passes the empty check but fails
			// both the mobile and the email tests, so the format message is shown.
			if (content.equals("")) {
				alert.alert("", "请输入意见反馈内容", false);
				return;
			}
			if (contact.equals("")) {
				alert.alert("", "请输入邮箱或手机号码", false);
				return;
			}
			// A contact is accepted if either StringUtil test passes.
			if (!StringUtil.isMobilePhone(contact) && !StringUtil.emailFormat(contact)){
				alert.alert("", "邮箱或手机号码格式不正确", false);
				return;
			}
			doFeedBackTask();			
			break;			
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void doFeedBackTask() {
		// The arguments go in the order (contact, content), matching params[0] and params[1] in
		// doInBackground.
		mFeedBackTask = (FeedBackTask) new FeedBackTask().execute(
				mContactEdit.getText().toString(),
				mContentEdit.getText().toString());
	}
	
	private class FeedBackTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Holds the MessagingException text for the failure dialog and stays empty on success.
		 */
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		/**
		 * The fields are read on the UI thread right after validation and passed as params
		 * (contact, content), so the text sent is the text that was checked.
		 */
		protected Integer doInBackground(String... params) {
			int ret;			
			try {				
				getAppContext().getApiManager().feedBack(
						params[0],
						params[1]);				
				ret = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				ret = -1;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);			
			// 1 is the only success code; -1 shows the error message captured in msg.
			if (result == 1) {				
				alert.alert("", "提交成功", true);
			} else {
				alert.alert("", msg, false);				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		cancelAsyncTask(mFeedBackTask);
	}
}
