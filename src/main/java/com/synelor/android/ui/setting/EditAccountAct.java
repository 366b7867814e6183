/*
 * Lets the signed-in user change their login name. onCreate loads the current user from
 * LoginPreference and pre-fills the field. A submit click with non-blank text starts
 * SaveAccountTask, which calls updLoginId in the background and, on success, writes the new name
 * back to the stored user. onDestroy hands the task to cancelAsyncTask.
 */
package com.synelor.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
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
 * 修改帐号
 *
 */
public class EditAccountAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 *   启动修改帐号
	 *   @param context
	 */
	public static void actionEditAccountAct(Context context){
		Intent intent=new Intent();
		intent.setClass(context, EditAccountAct.class);
		context.startActivity(intent);
	}
	
	private MyAlertDialog alert=new MyAlertDialog(this);
	private EditText mAccountEdit;
	private User mUser;
	private Button mSubmitBtn;
	private SaveAccountTask mSaveAccountTask;
	
	@Override
	protected void onCreate() {
		// The user must be read before the views are filled, since both the pre-filled login id
		// and the later request come from it.
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.edit_account_act);
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mAccountEdit=(EditText)findViewById(R.id.accountEdit);
		mSubmitBtn=(Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
		String login_id = mUser.getLoginId();
		if(login_id!=null){
			mAccountEdit.setText(login_id);
			Editable etext = mAccountEdit.getText();
			// Moves the cursor to the end of the pre-filled text; for example, after "abc" it sits
			// at index 3.
			Selection.setSelection(etext,etext.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.submitBtn:
			// Whitespace-only input counts as empty because of trim, so "  " shows the prompt and
			// sends no request.
			if(mAccountEdit.getText().toString().trim().equals("")){
				alert.alert("", "请输入登录名", false);
				return;
			}
			saveAccount();
			break;
		}
	}
	
	private void saveAccount(){
		mSaveAccountTask=(SaveAccountTask)new SaveAccountTask().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mSaveAccountTask);
	}

	/**
	 * Returns 1 on success and -1 when the API call throws MessagingException, keeping the message
	 * and exception type for the error dialog.
	 */
	private class SaveAccountTask extends AsyncTask<String, Void, Integer>{
		// Read on the main thread when the task is created.
		private final String account = mAccountEdit.getText().toString().trim();
		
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
				getAppContext().getApiManager().updLoginId(mUser.getId(), mUser.getSessionId(), 
						account);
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
			if(result==1){
				// The cached user is changed only after the server accepted the new name, and is
				// then persisted so screens reading LoginPreference see the new login id.
				mUser.setLoginId(account);
				LoginPreference.getInstance(EditAccountAct.this).updateUser(mUser);
				alert.alert("", "修改成功", true);
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
		
	}
}
