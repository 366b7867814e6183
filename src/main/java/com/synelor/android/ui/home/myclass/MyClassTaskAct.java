/*
 * Opens a class screen that, when created, fetches the class options through the API manager using
 * the current user's id and session and the class id from the intent. The request runs in
 * GetClassOptions: on success the DTO goes to initClassOptionsView, and on failure an alert shows
 * the exception's message and type. The only click handled is the title bar's left image, which
 * closes the screen. onDestroy cancels whichever task fields are set.
 */
package com.synelor.android.ui.home.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzOptionsMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

/**
 * Screen for a class's tasks. It starts a load of the class options as soon as it opens. It has
 * no fields for the options, so opening it sends no update.
 */
public class MyClassTaskAct extends BasicLoadedAct implements View.OnClickListener{
	private final static String CLASS_ID = "CLASS_ID";
	private User mUser;
	private String mClassId;
	
	private GetClassOptions mGetClassOptions;
	private UpdateClazzOptionsTask mUpdateClazzOptionsTask;
	
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * The class id goes into the intent under CLASS_ID, which onCreate reads back before the load
	 * starts.
	 */
	public static void actionMyClassTaskAct(Context context, String classId){
		Intent intent = new Intent();
		intent.putExtra(CLASS_ID, classId);
		intent.setClass(context, MyClassTaskAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.myclass_task_act);
		
		mTitleBar = (TitleBar)findViewById(R.id.title);
		// onClick handles only the left title image; any other click does nothing.
		mTitleBar.setOnClickListener(this);
		
		mClassId = getIntent().getStringExtra(CLASS_ID);
		
		// The load shows the loading state and sets LOADED again when it finishes.
		getClassOptions();
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		}
	}
	
	private void getClassOptions(){
		mGetClassOptions = (GetClassOptions)new GetClassOptions().execute();
	}
	
	private void initClassOptionsView(ClazzOptionsMsgDTO dto){
		
	}
	
	private void updateClazzOptionsTask(){
		mUpdateClazzOptionsTask = (UpdateClazzOptionsTask)new UpdateClazzOptionsTask().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetClassOptions);
		cancelAsyncTask(mUpdateClazzOptionsTask);
	}
	
	/**
	 * msg and type hold the MessagingException details captured on the background thread, for use
	 * in onPostExecute. A null DTO means the request failed.
	 */
	private class GetClassOptions extends AsyncTask<String, Void, ClazzOptionsMsgDTO>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected ClazzOptionsMsgDTO doInBackground(String... arg0) {
			ClazzOptionsMsgDTO dto = null;
			try {
				dto = getAppContext().getApiManager().getClazzOptions(mUser.getId(), mUser.getSessionId(), mClassId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}
		@Override
		protected void onPostExecute(ClazzOptionsMsgDTO dto) {
			mHandler.progress(State.LOADED);
			if(dto!=null){
				// The whole DTO is passed on here, not only its info part.
				initClassOptionsView(dto);
			}else{
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
	private class UpdateClazzOptionsTask extends AsyncTask<String, Void, Integer>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				getAppContext().getApiManager().updateClazzOptions(mUser.getId(), mUser.getSessionId(), mClassId,
						"name","cipher","1","question","answer");
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// Only failures are reported; a successful update shows nothing.
			if(result!=1){
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
}
