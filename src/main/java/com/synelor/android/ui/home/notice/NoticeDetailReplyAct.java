/*
 * Posts one text reply to a discussion. A caller starts the screen through
 * actionNoticeDetailReplyAct with a discuss id and a contents id. The submit button rejects empty
 * input and otherwise runs NoticeNewDiscussContent, which sends the text with the current user's
 * id and session and then shows a success or error dialog. The user is read again on every resume,
 * and onDestroy cancels any running send.
 */
package com.synelor.android.ui.home.notice;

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

/*
 * <首页回复>
 *
 */
public class NoticeDetailReplyAct extends BasicLoadedAct implements
		View.OnClickListener {

	private EditText mContentEdit;
	private Button mSubmitBtn;
	
	/**
	 * These keys are shared by the launcher and onCreate, so a change must keep both in step.
	 */
	private static String DISCUSS_ID = "discussId";
	private static String CONTENTS_ID = "contentsId";
	
	private String mDiscussId;
	private String mContentsId;
	private User mUser;
	
	private NoticeNewDiscussContent mNoticeNewDiscussContent;
	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionNoticeDetailReplyAct(
			Context context,String discussId, String contentsId) {
		Intent intent = new Intent();
		intent.putExtra(DISCUSS_ID, discussId);
		intent.putExtra(CONTENTS_ID, contentsId);
		intent.setClass(context, NoticeDetailReplyAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mDiscussId = getIntent().getStringExtra(DISCUSS_ID);
		mContentsId = getIntent().getStringExtra(CONTENTS_ID);
		setContentView(R.layout.notice_detail_reply_act);		
        mTitleBar = (TitleBar)findViewById(R.id.title);  
        mTitleBar.setOnClickListener(this);
		mContentEdit = (EditText)findViewById(R.id.contentEdit);
		mSubmitBtn = (Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user again on resume means the send uses whatever login is current when the
		// screen returns to the front.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.title_img_left:
			//返回标题栏
			finish();
			break;
		case R.id.submitBtn:
			//发送内容
			String contents = mContentEdit.getText().toString();
			// Only the exact empty string is rejected, so text made only of spaces is still sent.
			if(contents.equals("")){	
				alert.alert("", "请输入回复内容", false);
			}else{
				noticeNewDiscussContent();
			}
			break;
		default:
			break;
		}	
	}	
	
	private void noticeNewDiscussContent() {
		// The text is read again here and passed in as param[0], so doInBackground never touches
		// the EditText.
		mNoticeNewDiscussContent = (NoticeNewDiscussContent) new NoticeNewDiscussContent()
				.execute(mContentEdit.getText().toString());
	}

	private class NoticeNewDiscussContent extends
			AsyncTask<String, Void, Integer> {
		String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... param) {
			try {
				getAppContext().getApiManager().noticeNewDiscussContent(mUser.getId(),
						mUser.getSessionId(), mContentsId,mDiscussId,param[0]);
				return 1;

			} catch (MessagingException e) {
				// Returning -1 marks a failure. The message and type kept here are shown by
				// alertWithExceptionType.
				msg = e.getMessage();
				type = e.getExceptionType();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {			
				alert.alert("", "回复成功",true);
			} else {
				
				alert.alertWithExceptionType("", msg, type,false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Cancels the send if the screen is destroyed while it runs. The field is null if submit
		// was never tapped.
		cancelAsyncTask(mNoticeNewDiscussContent);
	}
}
