/*
 * Collects an optional join question and answer for a new class and submits the class-creation
 * request, using the class details passed in through the launch intent.
 * actionMyClassAddQuesstionAct packs six strings into extras and starts the screen for a result,
 * and onCreate reads them back along with the logged-in user. The skip button starts a
 * ClassCreateTask with join switch "0". The confirm button first checks that both fields are
 * non-empty and then sends "1". The task calls the API off the main thread; on success a blocking
 * dialog sets RESULT_OK and finishes, and on failure the exception's message is shown.
 */
package com.synelor.android.ui.home.myclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

/**班级新建问题&答案界面
 *
 */
public class MyClassAddQuesstionAct extends BasicLoadedAct implements
		View.OnClickListener{
	/**
	 * Class parameters copied from the launch extras in onCreate and forwarded unchanged to
	 * classCreate; mDutyId also decides the duty type sent with them.
	 */
	private String mStageId;
	private String mSchoolId;
	private String mSchoolYear;
	private String mClassNum;
	private String mDutyId;
	private String mClassName;
	
	private Button mCancelBtn;
	private Button mOkBtn;
	
	private EditText mQuesstionEdit;
	private EditText mAnswerEdit;
	
	private User mUser;
	/**
	 * Kept so onDestroy can pass the running request to cancelAsyncTask; it stays null if neither
	 * button was pressed.
	 */
	private ClassCreateTask mClassCreateTask;
	
	private MyAlertDialog alert=new MyAlertDialog(this);
	
	/**
	 * The caller must be an Activity, because the context is cast in order to start this screen
	 * for a result with request code 0; the extra keys must match the ones read in onCreate.
	 */
	public static void actionMyClassAddQuesstionAct(Context context,String stageId,String schoolId,String schoolYear,String classNum,
			String dutyId,String className){
		Intent i = new Intent();
		i.setClass(context, MyClassAddQuesstionAct.class);
		i.putExtra("STAGE_ID", stageId);
		i.putExtra("SCHOOL_ID", schoolId);
		i.putExtra("SCHOOL_YEAR", schoolYear);
		i.putExtra("CLASS_NUM", classNum);
		i.putExtra("DUTY_ID", dutyId);
		i.putExtra("CLASS_NAME", className);
		((Activity)context).startActivityForResult(i, 0);
	}
	
	@Override
    protected void onCreate() {
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		mStageId=getIntent().getStringExtra("STAGE_ID");
		mSchoolId=getIntent().getStringExtra("SCHOOL_ID");
		mSchoolYear=getIntent().getStringExtra("SCHOOL_YEAR");
		mClassNum=getIntent().getStringExtra("CLASS_NUM");
		mDutyId=getIntent().getStringExtra("DUTY_ID");
		mClassName=getIntent().getStringExtra("CLASS_NAME");
		
		setContentView(R.layout.myclass_add_quesstion_act);
		
		mTitleBar =(TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mQuesstionEdit=(EditText) findViewById(R.id.quesstionEdit);
		mAnswerEdit=(EditText) findViewById(R.id.answerEdit);
		// Runs after every edit to the answer field, so the button states always follow whether
		// the trimmed answer is empty.
		mAnswerEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String answer=mAnswerEdit.getText().toString().trim();
				// A non-empty answer such as "blue" makes confirm clickable and locks skip;
				// whitespace alone trims to empty and restores the starting state set at the end
				// of onCreate.
				if (!answer.equals("")) {
					mCancelBtn.setSelected(true);
					mOkBtn.setSelected(false);
					mCancelBtn.setClickable(false);
					mOkBtn.setClickable(true);
				}else {
					mCancelBtn.setSelected(false);
					mOkBtn.setSelected(true);
					mCancelBtn.setClickable(true);
					mOkBtn.setClickable(false);
				}
			}
		});
		
		// The watcher above only fires on user edits, by which time these two buttons have been
		// assigned.
		mCancelBtn=(Button) findViewById(R.id.cancelBtn);
		mOkBtn=(Button) findViewById(R.id.okBtn);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		// The starting state matches an empty answer: only skip is clickable until an answer is
		// typed.
		mOkBtn.setSelected(true);
		mCancelBtn.setClickable(true);
		mOkBtn.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.cancelBtn:		//跳过
			Log.e("caget", "cancel");
			createClass("0");
			break;
		case R.id.okBtn:		//确定
			Log.e("caget", "ok");
			// Both fields are trimmed before the checks, so spaces alone count as missing; each
			// failed check shows its prompt and leaves without starting a task.
			String quesstion=mQuesstionEdit.getText().toString().trim();
			String answer=mAnswerEdit.getText().toString().trim();
			if (quesstion.equals("")) {
				alert.alert("", "请输入问题", false);
				break;
			}else if (answer.equals("")) {
				alert.alert("", "请输入答案", false);
				break;
			}
			createClass("1");
			break;

		default:
			break;
		}
	}
	
	/**
	 * 创建班级
	 * @joinSwitch  是否开始口令答问	1-开启 0-不开启
	 */
	private void createClass(String joinSwitch) {
		// The switch value becomes params[0] in doInBackground, and the new task reads the
		// question and answer text at this moment, so skip also sends whatever the fields hold.
		mClassCreateTask=(ClassCreateTask) new ClassCreateTask().execute(joinSwitch);
	}
	
	private void showSuccessDialog(){
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		// Not cancelable, and the key listener below consumes every key including back, so the
		// confirm button is the only way out.
		alert.setCancelable(false);

		alert.show();
		// The custom layout is put into the window after show(), and its views are then looked up
		// from that window; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		alert.getWindow().setLayout(-1, -2);
		((TextView) alert.getWindow().findViewById(R.id.tx_alert_contents))
				.setText("创建成功，进入班级信息添加学生名单，或者登录官网上传学生名单");
		TextView cancel_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);
		// Only the confirm button stays visible; the cancel button and its divider line are
		// hidden.
		cancel_btn.setVisibility(View.GONE);
		ImageView lineImg=(ImageView) alert.getWindow().findViewById(R.id.line_img);
		lineImg.setVisibility(View.GONE);
		
		TextView suer_btn = (TextView) alert.getWindow().findViewById(R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				alert.dismiss();
				// RESULT_OK goes back to the activity that launched this screen with request code
				// 0.
				setResult(RESULT_OK);
				finish();
			}
		});

		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				return true;
			}
		});
	}
	
	private class ClassCreateTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String question = mQuesstionEdit.getText().toString().trim();
		private final String answer = mAnswerEdit.getText().toString().trim();
		private String joinSwitch;
		private int type;
		/**
		 * msg and type are filled only on failure, on the background thread, and read afterwards
		 * in onPostExecute.
		 */
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = 1;
			try {
				joinSwitch = params[0];
				String dutyType = "0";
				// dutyType is "1" only when the duty id is exactly "-1" and "0" for any other
				// value; mDutyId must not be null here.
				if (mDutyId.equals("-1")) {
					dutyType = "1";
				}
				getAppContext()
						.getApiManager()
						.classCreate(
								mUser.getId(),
								mUser.getSessionId(),
								mStageId,
								mSchoolId,
								mSchoolYear,
								mClassNum,
								mClassName,
								dutyType,
								mDutyId,
								joinSwitch,
								question,answer);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				// Result 1 means the call returned normally and -1 means a MessagingException was
				// caught; other exceptions are not caught here.
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			
			if (result == 1) {
				showSuccessDialog();
			} else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mClassCreateTask);
	}
}
