/*
 * Shows one class's name and code with its teacher and student lists, and opens the screens for
 * settings, student details and adding members. onCreate reads the class id, name and code from
 * the intent and wires up the views. Each time the screen comes to the foreground, onResume starts
 * two tasks, one for the class detail and one for the student list. Each task calls the API in the
 * background, then rebuilds its list container on the main thread or shows the error. The add
 * buttons open MyClassAddTSPopWindow with request codes 100 and 200, and onActivityResult acts on
 * the add type that comes back.
 */
package com.synelor.android.ui.home.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.MyClassDetailInfoDTO;
import com.synelor.android.dto.MyClassDetailTeachersDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**班级详情界面
 * 教师&学生列表
 *
 */
public class MyClassDetailAct extends BasicLoadedAct implements View.OnClickListener{
	/**
	 * Extra keys shared by actionMyClassDetailAct and onCreate, so both sides read and write the
	 * same names.
	 */
	private static final String CLASS_ID="CLASS_ID";
	private static final String CLASS_NAME="CLASS_NAME";
	private static final String CLASS_CIPHER="CLASS_CIPHER";
	
	private RelativeLayout mTitleLayout;
	private ImageButton mBackBtn;
	private ImageButton mSettingBtn;
	private TextView mTitleTxt;
	private TextView mCipherTxt;
	
	private LinearLayout teacherInfoLayout;
	private LinearLayout studentListLayout;
	private TextView teacherCountTxt;
	private TextView studentCountTxt;
	
	private ImageButton mTeacherAddBtn;
	private ImageButton mStudentAddBtn;

	private LayoutInflater inflater;

	private String mClassId;
	private String mClassName;
	private String mClassCipher;
	private User mUser;
	
	/**
	 * References kept for onDestroy; each onResume replaces them with newly started tasks.
	 */
	private GetClassDetail mGetClassDetail;
	private GetStudent8ClassId mGetStudent8ClassId;
	
	private MyAlertDialog alert=new MyAlertDialog(this);
	
	public static void actionMyClassDetailAct(Context context,String classId,String className,String classCipher) {
		Intent i = new Intent();
		i.putExtra(CLASS_ID, classId);
		i.putExtra(CLASS_NAME, className);
		i.putExtra(CLASS_CIPHER, classCipher);
		i.setClass(context, MyClassDetailAct.class);
		context.startActivity(i);
	}
	
	@Override
    protected void onCreate() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		mClassId=getIntent().getStringExtra(CLASS_ID);
		mClassName=getIntent().getStringExtra(CLASS_NAME);
		mClassCipher=getIntent().getStringExtra(CLASS_CIPHER);
		setContentView(R.layout.myclass_detail_act);
		
		// The scale setup runs before the scaleProcess calls below that size the title views.
		ScreenUtil.setScale(this);
		
		mTitleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		mBackBtn=(ImageButton)findViewById(R.id.title_img_left);
		mSettingBtn=(ImageButton)findViewById(R.id.title_img_right);
		mTitleTxt=(TextView) findViewById(R.id.title_text);
		mCipherTxt=(TextView) findViewById(R.id.cipher_text);
		ScreenUtil.scaleProcess(mTitleLayout, 0);
		ScreenUtil.scaleProcess(mBackBtn, 1);
		ScreenUtil.scaleProcess(mSettingBtn, 1);
		ScreenUtil.scaleProcessTextView(mTitleTxt, 0);
		ScreenUtil.scaleProcessTextView(mCipherTxt, 0);
		mBackBtn.setOnClickListener(this);
		mSettingBtn.setOnClickListener(this);
		mTitleTxt.setText(mClassName);
		mCipherTxt.setText("编码:"+mClassCipher);
		
		teacherInfoLayout=(LinearLayout)findViewById(R.id.teacherInfoLayout);
		studentListLayout=(LinearLayout)findViewById(R.id.studentListLayout);
		teacherCountTxt=(TextView)findViewById(R.id.teacherCountTxt);
		studentCountTxt=(TextView)findViewById(R.id.studentCountTxt);
		
		mTeacherAddBtn=(ImageButton)findViewById(R.id.teacherAddBtn);
		mStudentAddBtn=(ImageButton)findViewById(R.id.studentAddBtn);
		mTeacherAddBtn.setOnClickListener(this);
		mStudentAddBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Running both loads on every resume refreshes the lists after the user returns from
		// settings, student detail or the add flow.
		getClassDetail();
		getStudentList();
	}
	
	private void getClassDetail() {
		mGetClassDetail=(GetClassDetail) new GetClassDetail().execute();
	}
	
	private void initClassInfoView(MyClassDetailInfoDTO result) {
		ArrayList<MyClassDetailTeachersDTO> teachers=result.getTeachers();
		int teacherCount=teachers.size();
		teacherCountTxt.setText("教师 "+teacherCount);
		// Clearing first keeps repeated loads from onResume from stacking duplicate rows.
		teacherInfoLayout.removeAllViews();
		for(int i=0;i<teacherCount;i++){
			View teacherView=inflater.inflate(R.layout.myclass_detail_list_item,null);
			teacherView.setBackgroundColor(getResources().getColor(R.color.text_white));
			teacherInfoLayout.addView(teacherView);
			TextView teacherNameTxt=(TextView)teacherView.findViewById(R.id.nameTxt);
			TextView createrTxt=(TextView)teacherView.findViewById(R.id.createrTxt);
			// Each row shows the course name, two spaces, then the teacher's name.
			teacherNameTxt.setText(teachers.get(i).getCourseName()+"  "+teachers.get(i).getName());
			boolean creater=teachers.get(i).isWhetherCreate();
			if (creater) {
				createrTxt.setVisibility(View.VISIBLE);
			}else {
				createrTxt.setVisibility(View.GONE);
			}
			// Separators go only between rows: 3 teachers give 3 rows and 2 lines, and a single
			// teacher gets none.
			if (i!=teacherCount-1) {
				View line = inflater.inflate(R.layout.common_line_no_dis_item, null);
				teacherInfoLayout.addView(line);
			}
		}
	}
	
	private void getStudentList() {
		mGetStudent8ClassId=(GetStudent8ClassId) new GetStudent8ClassId().execute();
	}
	
	private void initStudentListView(final ArrayList<StudentListInfoDTO> info) {
		studentListLayout.removeAllViews();
		int studentCount=info.size();
		studentCountTxt.setText("学生 "+studentCount);
		
		// Unlike the teacher list, a separator follows every student row including the last, so n
		// students add 2n child views.
		for(int i=0;i<studentCount;i++){
			View studentView=inflater.inflate(R.layout.myclass_detail_list_item,null);
			studentListLayout.addView(studentView);
			TextView studentrNameTxt=(TextView)studentView.findViewById(R.id.nameTxt);
			TextView createrTxt=(TextView)studentView.findViewById(R.id.createrTxt);
			studentrNameTxt.setText(info.get(i).getName()+"  "+info.get(i).getStudentRollId());
			createrTxt.setVisibility(View.GONE);
			View line = inflater.inflate(R.layout.common_line_no_dis_item, null);
			studentListLayout.addView(line);
			// The loop index is copied into a final local so each listener opens the student at
			// its own position in info.
			final int index=i;
			studentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String studentId=info.get(index).getId();
					// Passes false with this row's student id, whereas the one-by-one add flow in
					// onActivityResult passes true with an empty id.
					MyClassStudentDetailAct.actionMyClassStudentDetailAct(MyClassDetailAct.this, false, mClassId, studentId);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.title_img_right:
			MyClassSettingAct.actionMyClassSettingAct(this, mClassId);
			break;
		case R.id.teacherAddBtn:
			// Request codes 100 and 200 are how onActivityResult tells the teacher and student
			// popups apart.
			MyClassAddTSPopWindow.actionMyClassAddTSPopWindow(this, MyClassAddTSPopWindow.TYPE_TEACHER, 100);
			break;
		case R.id.studentAddBtn:
			MyClassAddTSPopWindow.actionMyClassAddTSPopWindow(this, MyClassAddTSPopWindow.TYPE_STUDENT, 200);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) // 添加教师
		{
			if (resultCode == RESULT_OK && data != null) {
				// For teachers the chosen add type is only logged; no screen is opened.
				int addType = data.getExtras().getInt("ADD_TYPE");
				Log.e("caget", "teacher addType = " + addType);
			}
		} 
		else if (requestCode == 200) // 添加学生
		{
			if (resultCode == RESULT_OK && data != null) {
				int addType = data.getExtras().getInt("ADD_TYPE"); 
				Log.e("caget", "student addType = " + addType);
				// Only add type 1 from the student popup leads on, opening student detail with an
				// empty student id; type 0 is just logged.
				if (addType == 1) { // 逐条添加
					MyClassStudentDetailAct.actionMyClassStudentDetailAct(this,true, mClassId,"");
				}
			}
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetClassDetail);
		cancelAsyncTask(mGetStudent8ClassId);
	}
	
	/**获取班级详情
	 * **/
	private class GetClassDetail extends AsyncTask<String, Void, MyClassDetailInfoDTO> {
		private int type;
		private String msg="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both tasks start together after onResume, and each switches the shared progress
			// handler on its own.
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected MyClassDetailInfoDTO doInBackground(String... params) {
			// A null result is the failure signal: onPostExecute shows msg and type whenever no
			// detail object came back.
			MyClassDetailInfoDTO classDetail = null;
			try {
				
				classDetail = getAppContext().getApiManager()
						.getClassDetail(mUser.getId(), mUser.getSessionId(),mClassId,0,"");
				
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return classDetail;
		}

		@Override
		protected void onPostExecute(MyClassDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				initClassInfoView(result);
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
	/**获取班级的学生列表
	 * **/
	private class GetStudent8ClassId extends AsyncTask<String, Void,StudentListMsgDTO > {
		private int type;
		private String msg="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			// Same null-means-failure rule as GetClassDetail; on success, the result's info list
			// is passed to initStudentListView.
			StudentListMsgDTO studentList8Clazz = null;
			try {
				
				studentList8Clazz = getAppContext().getApiManager()
						.getStudentList8Clazz(mUser.getId(), mUser.getSessionId(), mClassId);
				
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return studentList8Clazz;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				initStudentListView(result.getInfo());
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
}
