/*
 * Lets the signed-in user change their password. onClick validates the old, new and confirmation
 * fields in a fixed order. Once all checks pass, it passes the old and new passwords as execute
 * arguments to SavePswTask, which calls newPwd in the background with the user's id and session
 * id. The result code picks between a success dialog and an error dialog built from the caught
 * exception, and onDestroy hands the task to cancelAsyncTask.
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
 * 修改密码
 *
 */
public class EditPswAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 *   启动
	 *   @param context
	 */
	public static void actionEditPswAct(Context context){
		Intent intent=new Intent();
		intent.setClass(context, EditPswAct.class);
		context.startActivity(intent);
	}
	
	private MyAlertDialog alert=new MyAlertDialog(this);
	private EditText mOldEdit,mNewEdit,mConfirmEdit;
	private Button mSubmitBtn;
	private User mUser;
	private SavePswTask mSavePswTask;
	
	@Override
	protected void onCreate() {
		// The user is loaded up front because the task later needs its id and session id.
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.edit_psw_act);
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mOldEdit=(EditText)findViewById(R.id.oldEdit);
		mNewEdit=(EditText)findViewById(R.id.newEdit);
		mConfirmEdit=(EditText)findViewById(R.id.confirmEdit);
		mSubmitBtn=(Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.submitBtn:
			// Trimming drops leading and trailing spaces before validation and before sending.
			String oldPsw = mOldEdit.getText().toString().trim();
			String newPsw = mNewEdit.getText().toString().trim();
			String confirmPsw = mConfirmEdit.getText().toString().trim();
			// Each check returns at the first failure, so the user sees only the first problem;
			// the old and new passwords are both checked for format with StringUtil.isPswLegal.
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
			// The comparison happens after trimming, so "abc123" and "abc123 " count as matching.
			if(!newPsw.equals(confirmPsw)){
				alert.alert("", "两次输入的密码不一致", false);
				return;
			}
			savePsw(oldPsw,newPsw);
			break;
		}
	}
	
	private void savePsw(String oldPsw,String newPsw){
		// The passwords travel as execute arguments and are read back as params[0] and params[1]
		// in doInBackground.
		mSavePswTask=(SavePswTask)new SavePswTask().execute(oldPsw,newPsw);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mSavePswTask);
	}

	private class SavePswTask extends AsyncTask<String, Void, Integer>{
		
		private String msg="";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String oldPsw = params[0];
				String newPsw = params[1];
				// Returns -1 with msg and type set when newPwd throws MessagingException;
				// otherwise it returns 1.
				getAppContext().getApiManager().newPwd(mUser.getId(), mUser.getSessionId(), oldPsw, newPsw);
			} catch (MessagingException e) {
				msg=e.getMessage();
				type=e.getExceptionType();
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// Unlike the account and phone screens, a successful change here leaves the cached
			// user untouched.
			if(result==1){
				alert.alert("", "修改成功",true);
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
		
	}

}
