/*
 * Lets the signed-in user change their mobile number in two steps. Clicking the code button
 * validates the number and runs GetValidCodeTask, whose success starts a 60-second MyCountTimer
 * that disables the button and shows the seconds left. Submitting validates the number and the
 * code, and then SavePhoneTask checks the code and updates the phone on the server; on success it
 * stores the new mobile in the cached user. The timer field is shared by countDown, resetTimer and
 * the timer's onFinish. onDestroy stops the timer and hands both tasks to cancelAsyncTask.
 */
package com.synelor.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synelor.android.R;
import com.synelor.android.dto.VerifyCodeInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.StringUtil;

/**
 * 修改手机
 *
 */
public class EditPhoneAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 *   启动
	 *   @param context
	 */
	public static void actionEditPhoneAct(Context context){
		Intent intent=new Intent();
		intent.setClass(context, EditPhoneAct.class);
		context.startActivity(intent);
	}
	
	private MyAlertDialog alert=new MyAlertDialog(this);
	private EditText mPhoneEdit,mValidEdit;
	private Button mValidBtn,mSubmitBtn;
	private User mUser;
	private SavePhoneTask mSavePhoneTask;
	private GetValidCodeTask mGetValidCodeTask;
	
	@Override
	protected void onCreate() {
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.edit_phone_act);
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mPhoneEdit=(EditText)findViewById(R.id.phoneEdit);
		mValidEdit=(EditText)findViewById(R.id.validEdit);
		mValidBtn=(Button)findViewById(R.id.validBtn);
		mValidBtn.setOnClickListener(this);
		mSubmitBtn=(Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
		// The existing mobile, if any, pre-fills the field with the cursor placed after its last
		// digit.
		String mobile = mUser.getMobile();
		if(mobile!=null){
			mPhoneEdit.setText(mobile);
			mPhoneEdit.setSelection(mobile.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.validBtn:
			String stringnum =  mPhoneEdit.getText().toString().trim(); 
			if(stringnum.equals("")){
				alert.alert("", "请输入手机号码", false);
				return;
			}
			// Only numbers accepted by StringUtil.isMobilePhone trigger a request; any other
			// number shows a format error.
			if(StringUtil.isMobilePhone(stringnum))
				doGetValidCodeTask(stringnum);
			else
				alert.alert("", "手机号码格式不正确", false);
			break;
		case R.id.submitBtn:
			String phone = mPhoneEdit.getText().toString().trim();
			String validCode = mValidEdit.getText().toString().trim();
			// Checks run in order (empty number, bad format, empty code) and stop at the first
			// failure, so each click shows only one message.
			if(phone.equals("")){
				alert.alert("", "请输入手机号码", false);
				return;
			}
			if(!StringUtil.isMobilePhone(phone)){
				alert.alert("", "手机号码格式不正确", false);
				return;
			}
			if(validCode.equals("")){
				alert.alert("", "请输入验证码", false);
				return;
			}
			savePhone();
			break;
		}
	}
	
	private void doGetValidCodeTask(String phoneNumber){
		mGetValidCodeTask=(GetValidCodeTask)new GetValidCodeTask().execute(phoneNumber);
	}
	
	private MyCountTimer timer;
	/**
	 * Cancelling any running timer first keeps two countdowns from writing to the same button.
	 */
	private void countDown(){
		if (timer != null) {
			timer.cancel();
		}
		// A total of 60,000 ms with a 1,000 ms interval gives about one tick per second for a
		// minute.
		timer = new MyCountTimer(60*1000, 1*1000);
		timer.start();
		mValidBtn.setClickable(false);
	}
	
	/**
	 * Does nothing when no countdown is running. Otherwise it stops the countdown, re-enables the
	 * button with the retry label and clears the field.
	 */
	private void resetTimer(){
		if (timer != null) {
			timer.cancel();
			mValidBtn.setClickable(true);
			mValidBtn.setText("重新获取");
			timer = null;
		}
	}
	
	private void savePhone(){
		mSavePhoneTask=(SavePhoneTask)new SavePhoneTask().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetTimer();
		cancelAsyncTask(mGetValidCodeTask);
		cancelAsyncTask(mSavePhoneTask);
	}

	private class GetValidCodeTask extends AsyncTask<String, Void, VerifyCodeInfoDTO>{
		
		private String msg="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected VerifyCodeInfoDTO doInBackground(String... params) {
			try {
				// A null result marks failure; onPostExecute uses it to choose between the
				// code-sent notice and the error message.
				return getAppContext().getApiManager().mobileVerifyCode(params[0]);
			} catch (MessagingException e) {
				msg=e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(VerifyCodeInfoDTO result) {
			mHandler.progress(State.LOADED);
			if(result!=null){
				alert.alert("", "验证码已发送至您的手机，请注意查收", false);
				// The countdown starts only after the server reported the code as sent, so a
				// failed request leaves the button clickable.
				countDown();
			}else{
				alert.alert("", msg, false);
			}
		}
		
	}
	
	class MyCountTimer extends CountDownTimer {
		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mValidBtn.setClickable(true);
			mValidBtn.setText("重新获取");
			// Clearing the field here makes the later resetTimer call in onDestroy a no-op once
			// the minute has passed.
			timer=null;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left by integer division; for example, 42,700 ms displays
			// "42".
			String reslut = new StringBuilder(millisUntilFinished / 1000 + "").toString();
			mValidBtn.setText(reslut);
		}
	}
	
	private class SavePhoneTask extends AsyncTask<String, Void, Integer>{
		// Read on the main thread when the task is created.
		private final String phone = mPhoneEdit.getText().toString().trim();
		private final String code = mValidEdit.getText().toString().trim();
		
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
				// The code typed is checked first; the server then takes the checked mobile.
				getAppContext().getApiManager().verifyCodeChk(phone, code);
				getAppContext().getApiManager().updPhone(mUser.getId(), mUser.getSessionId(), 
						phone);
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
				// The cached user gets the new mobile only after both server calls succeeded, and
				// is then saved through LoginPreference.
				mUser.setMobile(phone);
				LoginPreference.getInstance(EditPhoneAct.this).updateUser(mUser);
				alert.alert("", "保存成功", true);
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
		
	}
}
