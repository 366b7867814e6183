/*
 * Loads a class's settings from the API manager and shows them in an editable form, then checks
 * and sends the edited values when the user saves. onCreate wires the views and starts
 * GetClassOptions, whose onPostExecute fills the form through initClassOptionsView or shows an
 * error alert. Tapping the title bar's right text runs the checks in onClick and starts
 * UpdateClazzOptionsTask, which copies the fields on the UI thread before the network call. Both
 * tasks are cancelled in onDestroy, and ByteLimitWatcher caps the class name at 30 UTF-8 bytes.
 */
package com.synelor.android.ui.home.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzOptionsInfoDTO;
import com.synelor.android.dto.ClazzOptionsMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.SwitchButton;
import com.synelor.android.ui.common.TitleBar;

import java.io.UnsupportedEncodingException;

public class MyClassSettingAct extends BasicLoadedAct implements View.OnClickListener{
	/**
	 * Intent extra key shared by actionMyClassSettingAct and onCreate, so both must use this same
	 * constant.
	 */
	private final static String CLASS_ID = "CLASS_ID";
	private TextView mCityTxt;
	private TextView mSchoolNameTxt;
	private TextView mStageTxt;
	private EditText mClassNameEdit;
	private EditText mClassCipherEdit;
	private SwitchButton mSwitchBtn;
	private LinearLayout mQueAnsLayout;
	private EditText mQuesstionEdit;
	private EditText mAnswerEdit;
		
	private String mClassId;
	private User mUser;
	/**
	 * Kept only so onDestroy can cancel the running load or save.
	 */
	private GetClassOptions mGetClassOptions;
	private UpdateClazzOptionsTask mUpdateClazzOptionsTask;
	
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starting point for this screen: the class id travels as an intent extra and is read back in
	 * onCreate before any request is made.
	 */
	public static void actionMyClassSettingAct(Context context, String classId){
		Intent intent = new Intent();
		intent.setClass(context, MyClassSettingAct.class);
		intent.putExtra(CLASS_ID, classId);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mClassId = getIntent().getStringExtra(CLASS_ID);
		setContentView(R.layout.myclass_setting_act);
		
		mTitleBar = (TitleBar)findViewById(R.id.title);
		mTitleBar.setRightTxt("保存");
		mTitleBar.setOnClickListener(this);
		
		mCityTxt = (TextView)findViewById(R.id.cityTxt);
		mSchoolNameTxt = (TextView)findViewById(R.id.schoolNameTxt);
		mStageTxt = (TextView)findViewById(R.id.stageTxt);
		mClassNameEdit = (EditText)findViewById(R.id.classNameEdit);
		mClassCipherEdit = (EditText)findViewById(R.id.classCipherEdit);
		mQueAnsLayout = (LinearLayout)findViewById(R.id.queAnsLayout);
		mSwitchBtn = (SwitchButton)findViewById(R.id.switchBtn);
		// The question and answer fields are shown only while the join switch is on.
		mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				if(check){
					mQueAnsLayout.setVisibility(View.VISIBLE);
				}else{
					mQueAnsLayout.setVisibility(View.GONE);
				}
			}
		});
		
		mQuesstionEdit = (EditText)findViewById(R.id.quesstionEdit);
		mAnswerEdit = (EditText)findViewById(R.id.answerEdit);
		
		// Empty delegate: ByteLimitWatcher forwards every callback to it, so the name field has no
		// behaviour beyond the byte cap.
		TextWatcher orgWatcher = new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
		};
		
		// A Chinese character takes 3 UTF-8 bytes, so 30 bytes allows 10 of them or 30 ASCII
		// letters.
		ByteLimitWatcher byteLinitWatcher = new ByteLimitWatcher(mClassNameEdit, orgWatcher, 30);
		mClassNameEdit.addTextChangedListener(byteLinitWatcher);
		
		getClassOptions();
	}
	
	private void getClassOptions(){
		mGetClassOptions = (GetClassOptions)new GetClassOptions().execute();
	}
	
	private void initClassOptionsView(ClazzOptionsInfoDTO dto){
		String city = dto.getCity();
		String districtCounty = dto.getDistrictCounty();
		// City and district are joined with no separator between them.
		mCityTxt.setText(city+districtCounty);
		
		String schoolName = dto.getSchoolName();
		mSchoolNameTxt.setText(schoolName);
		
		String stageStr="";
		String catalog = dto.getCatalog();
		
		// Catalog "0" shows 小学 and "1" shows 初中; any other value falls through to 高中.
		if(catalog.equals("0")){
			stageStr = "小学";
		}else if(catalog.equals("1")){
			stageStr = "初中";
		}else{
			stageStr = "高中";
		}
		
		String schoolYear = dto.getSchoolYear();
		// Shows the stage label, a space, the school year and 级.
		mStageTxt.setText(stageStr+" "+schoolYear+"级");
		
		mClassNameEdit.setText(dto.getName());
		mClassCipherEdit.setText(dto.getCipher());
		
		
		String quesstion = dto.getQuestion();
		String answer = dto.getAnswer();
		// A null or empty question means the join question is off. The layout's visibility is set
		// here as well, so it does not depend on the switch listener firing.
		if(quesstion==null||quesstion.equals("")){
			mSwitchBtn.setChecked(false);
			mQueAnsLayout.setVisibility(View.GONE);
		}else{
			mSwitchBtn.setChecked(true);
			mQueAnsLayout.setVisibility(View.VISIBLE);
			mQuesstionEdit.setText(quesstion);
			mAnswerEdit.setText(answer);
		}
	}
	
	/**
	 * The checks run in order and the first one that fails shows its alert and breaks out without
	 * saving. An empty code is reported before a wrong length, and the question and answer are
	 * required only while the switch is on.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_txt_right:
			String className = mClassNameEdit.getText().toString().trim();
			String cipher = mClassCipherEdit.getText().toString().trim();
			String joinSwitch;
			
			if(mSwitchBtn.isChecked()){
				joinSwitch = "1";
			}else{
				joinSwitch = "0";
			}
			String question = mQuesstionEdit.getText().toString().trim();
			String answer = mAnswerEdit.getText().toString().trim();
			
			if(className.equals("")){
				alert.alert("", "请输入班级名称", false);
				break;
			}
			if(cipher.equals("")){
				alert.alert("", "请输入班级编码", false);
				break;
			}
			// The length is counted in characters, so the code must be exactly 6 characters after
			// trimming.
			if(cipher.length()!=6){
				alert.alert("", "请输入6位班级编码", false);
				break;
			}
			if(joinSwitch.equals("1")){
				if(question.equals("")){
					alert.alert("", "请输入问题", false);
					break;
				}
				if(answer.equals("")){
					alert.alert("", "请输入答案", false);
					break;
				}
			}
			updateClazzOptionsTask();
			
			break;
		case R.id.title_img_left:
			finish();
			break;
		}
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
	 * msg and type are set on the background thread when the request throws and are read in
	 * onPostExecute. A null result means the request failed.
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
				// Only the DTO's info part is used to fill the form.
				initClassOptionsView(dto.getInfo());
			}else{
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
	/**
	 * The field values are copied in onPreExecute, so the request sends what the views held when
	 * the task started, not what they hold later.
	 */
	private class UpdateClazzOptionsTask extends AsyncTask<String, Void, Integer>{
		private String msg = "";
		private int type;
		private String className;
		private String cipher;
		private String joinSwitch;
		private String question;
		private String answer;
		
		/**
		 * onPreExecute runs on the UI thread, so the views are read here; doInBackground then uses
		 * only these copies.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
			className = mClassNameEdit.getText().toString().trim();
			cipher = mClassCipherEdit.getText().toString().trim();
			joinSwitch = mSwitchBtn.isChecked()?"1":"0";
			question = mQuesstionEdit.getText().toString().trim();
			answer = mAnswerEdit.getText().toString().trim();
		}
		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				// Values were read from the views in onPreExecute and trimmed the same way as in onClick.
				// Question and answer are sent even when the switch is off.
				getAppContext().getApiManager().updateClazzOptions(mUser.getId(), mUser.getSessionId(), mClassId,
						className,
						cipher,
						joinSwitch,
						question,
						answer);
				// The result is 1 on success and -1 after a MessagingException, and onPostExecute
				// compares it with 1.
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
			if(result==1){
				alert.alert("", "保存成功", true);
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * Wraps another TextWatcher and, before forwarding each callback to it, cuts newly typed or
	 * pasted text so that the whole field stays within byteLength UTF-8 bytes.
	 */
	public class ByteLimitWatcher implements TextWatcher{  
	       private TextWatcher watcher;  
	       private EditText editText;  
	       private int byteLength;  
	       /** 
	        * 按字节长度限制
	        * @param editText 文本输入框 
	        * @param watcher  原TextWatcher 
	        * @param byteLength  UTF-8字节长度限制
	        */ 
	       public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLength) { 
	          super(); 
	          this.editText = editText; 
	          this.watcher = watcher; 
	          // A limit of zero or less is stored as 0, which turns the cutting off and leaves
	          // only the forwarding.
	          this.byteLength = byteLength<=0?0:byteLength; 
	       } 
	       public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	           if(watcher!=null){ 
	              watcher.beforeTextChanged(s, start, count, after); 
	          } 
	       } 
	       /**
	        * Only the inserted characters are shortened, never the existing text. If no prefix of
	        * the insert fits, the loop stops at len 0 with the whole insert dropped.
	        */
	       public void onTextChanged(CharSequence s, int start, int before, int count) { 
	          if(s!=null){
	        	  // Deletions have count 0 and pass straight through.
	        	  if (count > 0) { 
		        	  try{
		        		  if(byteLength>0){
		        			  int len = count;
		        			  int selLen;
		        			  String newStr;
		        			  byte[] bt;
		        			  // shorten the inserted text one char at a time until it fits
		        			  while(true){
		        				  // Example with a 30-byte limit: 9 Chinese characters (27 bytes)
		        				  // are in the field and 2 more are typed at the end, so start is
		        				  // 9 and count is 2. With len 2 the string is 33 bytes, too long;
		        				  // with len 1 it is 30 bytes, so selLen is 1 and the field
		        				  // becomes 10 characters.
		        				  newStr = s.toString().substring(0, start+len);
		        				  newStr += s.toString().substring(start+count);
		        				  
		        				  bt = newStr.getBytes("utf-8");
		        				  if(bt.length<=byteLength){
		        					  selLen = len;
		        					  break;
		        				  }
		        				  selLen = len - 1;
		        				  if(len<=0){
		        					  break;
		        				  }
		        				  len = selLen;
		        			  }
		        			  // setText fires this watcher again with the shortened text. That
		        			  // text already fits, so this check finds no change and stops the
		        			  // repeat.
		        			  if(!newStr.equals(s.toString())){
		        				  editText.setText(newStr);  
		        				  // Puts the cursor right after the last inserted character that
		        				  // was kept.
		        				  editText.setSelection(start+selLen);
		        			  }
		        			  
		        		  }
		
		        	  }catch(UnsupportedEncodingException e){ 
		        		  e.printStackTrace(); 
		        	  }
	        	  }
	          } 
	          // The delegate gets the original arguments, even when the text was just replaced
	          // above.
	          if(watcher!=null){ 
	              watcher.onTextChanged(s, start, before, count); 
	          } 
	       } 
	       public void afterTextChanged(Editable s) { 
	          if(watcher!=null){ 
	              watcher.afterTextChanged(s); 
	          } 
	       } 
	  }
}
