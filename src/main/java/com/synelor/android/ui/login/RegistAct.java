/*
 * Runs a two-step phone sign-up screen. The first form checks the phone number and asks the server
 * whether it is already registered. Only if it is not does it request an SMS code, which starts a
 * one-minute countdown that disables the code button. Next then checks the password, the code and
 * the terms checkbox locally and has the server check the code; on success the first layout is
 * hidden and the second shown, where a name is submitted together with the phone and password
 * still held in the first form's fields. Each server call runs in its own AsyncTask that switches
 * the shared loading state and reports failure text through the one alert dialog. Every task and
 * the timer are cancelled in onDestroy.
 */
package com.synelor.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ExistsMobileMsgDTO;
import com.synelor.android.dto.VerifyCodeInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.StringUtil;

/**
 * 注册
 *
 */
public class RegistAct extends BasicLoadedAct implements View.OnClickListener{

	private EditText mPswEdit,mPhoneEdit,mValidEdit,mNameEdit;
	private Button mValidBtn,mNextBtn,mSubmitBtn;
	private LinearLayout mLayout01,mLayout02;
	private TextView mLegalTxt;
	private CheckBox mCheckBox;
	
	/**
	 * Latest instance of each task, kept only so onDestroy can cancel it; starting a task again
	 * overwrites the reference.
	 */
	private RegistTask mRegistTask;
	private GetValidCodeTask mGetValidCodeTask;
	private VerifyCodeChkTask mVerifyCodeChkTask;
	private ExitsMobileTask mExitsMobileTask;
	
	/**
	 * Non-null only while a countdown runs; resetTimer and onFinish set it back to null.
	 */
	private MyCountTimer timer;
	
	
	/**
	 * One dialog shared by every step's validation messages and server replies.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	
	
	public static void actionRegistAct(Context context){
		Intent intent = new Intent();
		intent.setClass(context, RegistAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.regist_act);
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mLayout01 = (LinearLayout) findViewById(R.id.layout01);

		mPswEdit = (EditText) findViewById(R.id.pswEdit);
		mPhoneEdit = (EditText) findViewById(R.id.phoneEdit);
		mValidEdit = (EditText) findViewById(R.id.validEdit);
		
		mValidBtn = (Button) findViewById(R.id.validBtn);
		mValidBtn.setOnClickListener(this);
		
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		mLegalTxt = (TextView) findViewById(R.id.legalTxt);
		mLegalTxt.setOnClickListener(this);
		
		mNextBtn = (Button) findViewById(R.id.nextBtn);
		mNextBtn.setOnClickListener(this);
		
		mLayout02 = (LinearLayout) findViewById(R.id.layout02);
		
		mNameEdit = (EditText) findViewById(R.id.nameEdit);
		
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.validBtn://点击获取验证码
			// Unlike the Next step, this input is trimmed before checking, so surrounding spaces
			// pass here.
			String phone = mPhoneEdit.getText().toString().trim();
			if(phone.equals("")){
				alert.alert("", "请输入手机号码", false);
				return;
			}
			if(!StringUtil.isMobilePhone(phone)){
				alert.alert("", "手机号码格式不正确", false);
				return;
			}
			// Only the existence check starts here; the code itself is requested by
			// ExitsMobileTask once the server says the number is free.
			exitsMobile(phone);
			break;
		case R.id.nextBtn://点击下一步
			// Checks run in a fixed order and the first failure shows its message and returns, so
			// each click raises at most one alert.
			String psw = mPswEdit.getText().toString();
			String mobilePhone = mPhoneEdit.getText().toString();
			String validCode = mValidEdit.getText().toString();
			if(mobilePhone.equals("")){
				alert.alert("", "请输入手机号码", false);
				return;
			}
			if(!StringUtil.isMobilePhone(mobilePhone)){
				alert.alert("", "手机号码格式不正确", false);
				return;
			}
			if(psw.equals("")){
				alert.alert("", "请输入密码", false);
				return;
			}
			if(!StringUtil.isPswLegal(psw)){
				alert.alert("", "密码格式不正确", false);
				return;
			}
			if(validCode.equals("")){
				alert.alert("", "请输入验证码", false);
				return;
			}
			if(!mCheckBox.isChecked()){
				alert.alert("", "请同意服务条款", false);
				return;
			}
			// Passing every local check does not switch forms yet; that happens only in
			// VerifyCodeChkTask.onPostExecute after the server accepts the code.
			verifyCodeChk();
			
			break;
		case R.id.submitBtn://点击提交
			String username = mNameEdit.getText().toString();
			if(username.equals("")){
				alert.alert("", "请输入姓名", false);
				return;
			}
			
			// Phone and password are read again from the first form's fields, which stay filled
			// after that form is hidden; the name typed here goes with them.
			doRegistTask(mPhoneEdit.getText().toString(),mPswEdit.getText().toString(),username);
			
			break;
		case R.id.legalTxt:
			String legal = getResources().getString(R.string.regist_legal);
			alert.alertWithScrollView("", legal, false);
			break;
		}
	}
	
	/* 判断验证码是否有效  */
	private void verifyCodeChk(){
		// No parameters are passed; the task reads the phone and code fields when it is created.
		mVerifyCodeChkTask = (VerifyCodeChkTask) new VerifyCodeChkTask().execute();
	}
	
	/**
	 * Arguments are positional and go to create in this order; the submit step passes the entered
	 * name as the third one.
	 */
	private void doRegistTask(String phone,String psw,String validCode){
		mRegistTask = (RegistTask) new RegistTask().execute(phone,psw,validCode);
	}
	
	private void exitsMobile(String phone){
		mExitsMobileTask = (ExitsMobileTask) new ExitsMobileTask().execute(phone);
	}
	
	private void doGetValidCodeTask(String phone){
		mGetValidCodeTask = (GetValidCodeTask) new GetValidCodeTask().execute(phone);
	}
	
	private void countDown(){
		// 60,000 ms in total with 1,000 ms ticks, so the button text counts down in whole seconds
		// from about 60.
		timer = new MyCountTimer(1*60*1000, 1000);
		timer.start();
		// Blocks repeat code requests until onFinish or resetTimer makes the button clickable
		// again.
		mValidBtn.setClickable(false);
	}
	
	// 重置计时器
	private void resetTimer() {
		// With no countdown running this does nothing, so calling it from onDestroy or after
		// onFinish changes no text.
		if (timer != null) {
			timer.cancel();
			mValidBtn.setClickable(true);
			mValidBtn.setText("重新获取");
			timer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetTimer();
		// Each task's callbacks touch this activity's views and dialog, which is why every one is
		// cancelled here.
		cancelAsyncTask(mRegistTask);
		cancelAsyncTask(mGetValidCodeTask);
		cancelAsyncTask(mVerifyCodeChkTask);
		cancelAsyncTask(mExitsMobileTask);
	}

	/* 注册  */
	private class RegistTask extends AsyncTask<String, Void, Integer>{

		/**
		 * Set from the exception on the background thread and read in onPostExecute, which
		 * AsyncTask runs after doInBackground returns.
		 */
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				getAppContext().getApiManager().create(params[0], params[1], params[2]);
				// 1 and -1 are the only results; onPostExecute treats anything but 1 as failure.
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if(result.intValue() == 1){
				// Stops any countdown still running from the code request.
				resetTimer();
				alert.alert("", "注册成功", true);
			}else{
				alert.alert("", msg, false);
			}
		}
	}
	
	
	private class GetValidCodeTask extends AsyncTask<String, Void, VerifyCodeInfoDTO>{

		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected VerifyCodeInfoDTO doInBackground(String... params) {
			try {
				// On an exception the method falls through to return null, which is how failure
				// reaches onPostExecute.
				VerifyCodeInfoDTO dto = getAppContext().getApiManager().mobileVerifyCode(params[0]);
				return dto;
			} catch (MessagingException e) {
				msg = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(VerifyCodeInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				alert.alert("", "验证码已发送至您的手机，请注意查收", false);
				// The countdown starts only after the server accepts the request, so a failed
				// request leaves the button usable.
				countDown();
			} else {
				alert.alert("", msg, false);
			}
		}
		
	}
	
	class MyCountTimer extends CountDownTimer{

		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		/**
		 * Clears the shared reference so a later resetTimer does not cancel and relabel a timer
		 * that has already finished.
		 */
		public void onFinish() {
			mValidBtn.setClickable(true);
			mValidBtn.setText("重新获取");
			timer = null;
		}
		
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 45,700 ms left shows 45.
			String reslut = (millisUntilFinished/1000) + "";
			mValidBtn.setText(reslut);
		}
	}
	
	/* 判断手机号码是否注册 */
	private class ExitsMobileTask extends AsyncTask<String, Void, ExistsMobileMsgDTO>{

		private String msg = "";
		/**
		 * Kept so onPostExecute can request a code for the same number this check used.
		 */
		private String phone;
		/**
		 * Error kind from the exception, handed to alertWithExceptionType together with the
		 * message.
		 */
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ExistsMobileMsgDTO doInBackground(String... params) {
			try {
				phone = params[0];
				ExistsMobileMsgDTO dto = getAppContext().getApiManager().existsMobile(params[0]);
				return dto;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ExistsMobileMsgDTO result) {
			mHandler.progress(State.LOADED);
			// Null means the call threw; a non-null result is decided by its info flag.
			if (result != null) {
				boolean info = result.getInfo();
				if(info){
					//已被注册
					alert.alert("", "该手机号码已注册，请您点击返回，直接登录！", false);
				}else{
					//发送验证码
					doGetValidCodeTask(phone);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	
	/* 判断验证码是否有效 */
	private class VerifyCodeChkTask extends AsyncTask<String, Void, Integer>{
		// Read on the main thread when the task is created.
		private final String phone = mPhoneEdit.getText().toString();
		private final String code = mValidEdit.getText().toString();

		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// The call throws on a failed check, so reaching the return means the code was
				// accepted.
				getAppContext().getApiManager().verifyCodeChk(phone,code);
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if(result.intValue() == 1){
				// Stops the countdown before leaving the first form, whose code button is no
				// longer shown.
				resetTimer();
				mLayout01.setVisibility(View.GONE);
				mLayout02.setVisibility(View.VISIBLE);
			}else{
				alert.alert("", msg, false);
			}
		}
	}
}
