/*
 * Lets a logged-in user change their password. The form checks the old, new and confirmation
 * entries locally, then a background task sends old and new password together with the stored
 * user's id and session id. The current user is read from login preferences in onCreate and used
 * later by that task. The shared alert shows either the first validation message or the server's
 * result.
 */
package com.synelor.android.ui.login;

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
import com.synelor.android.util.ScreenUtil;
import com.synelor.android.util.StringUtil;

/**
 * 修改密码
 *
 */
public class ResetPswAct extends BasicLoadedAct implements View.OnClickListener{

	private EditText mOldPswEdit,mNewPswEdit,mConfirmEdit;
	private Button mSubmitBtn;
	
	private ResetPswTask mResetPswTask;
	
	/**
	 * Read once in onCreate; its id and session id go with every password change request.
	 */
	private User mUser;
	
	/**
	 * One dialog for both local validation messages and the server's reply.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionResetPswAct(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ResetPswAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		
		setContentView(R.layout.reset_psw_act);
		mTitleBar = (TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mOldPswEdit = (EditText) findViewById(R.id.oldPswEdit);
		mNewPswEdit = (EditText) findViewById(R.id.newPswEdit);
		mConfirmEdit = (EditText) findViewById(R.id.pswConfirmEdit);
		
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ScreenUtil.setScale(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.submitBtn:
			// Checks stop at the first failure; the confirmation is compared only with the new
			// password, and nothing stops old and new from being equal.
			String oldPsw = mOldPswEdit.getText().toString();
			String newPsw = mNewPswEdit.getText().toString();
			String confirmPsw = mConfirmEdit.getText().toString();
			if(oldPsw.equals("")){
				alert.alert("", "请输入原始密码", false);
				return;
			}
			if(!StringUtil.isPswLegal(oldPsw)){
				alert.alert("", "原始密码格式不正确", false);
				return;
			}
			if(newPsw.equals("")){
				alert.alert("", "请输入新密码", false);
				return;
			}
			if(!StringUtil.isPswLegal(newPsw)){
				alert.alert("", "新密码格式不正确", false);
				return;
			}
			if(confirmPsw.equals("")){
				alert.alert("", "请确认新密码", false);
				return;
			}
			if(!newPsw.equals(confirmPsw)){
				alert.alert("", "两次输入的新密码不一致", false);
				return;
			}
			doResetPswTask(oldPsw,newPsw);
			break;
		}
	}

	/**
	 * Arguments are positional: old password first, new second, matching params[0] and params[1]
	 * in doInBackground.
	 */
	private void doResetPswTask(String oldPsw,String newPsw){
		mResetPswTask = (ResetPswTask) new ResetPswTask().execute(oldPsw,newPsw);
	}
	
	private class ResetPswTask extends AsyncTask<String, Void, Integer>{

		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Any MessagingException becomes result -1 with its message kept for the alert.
				getAppContext().getApiManager().newPwd(mUser.getId(), mUser.getSessionId(), params[0], params[1]);
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Loading state is cleared before either outcome is shown, so the dialog appears
			// without the progress indicator.
			mHandler.progress(State.LOADED);
			if(result.intValue() == 1){
				alert.alert("", "修改成功", true);
			}else{
				alert.alert("", msg, false);
			}
		}
	}
}
