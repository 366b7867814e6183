/*
 * Lets the user pick an exam and then a student from the class whose id arrives in the launching
 * Intent, and shows that student's per-course results for the exam. The exam button runs
 * GetExamineTask, whose list opens a popup of type 0; picking an entry stores the exam id and
 * clears any chosen student. The student button needs an exam name to be shown already, then runs
 * GetStudentTask, whose list opens a popup of type 1. Picking a student starts QueryTask once both
 * ids are non-empty, and its result is drawn into mDataLayout by setQueryDataToView. The three
 * tasks share the activity's user, ids and lists, and all three are passed to cancelAsyncTask in
 * onDestroy.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveStudentDetailFOSDTO;
import com.synelor.android.dto.AchieveStudentDetailInfoDTO;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

import java.util.ArrayList;

/**
 * 成绩个人查询界面
 */
public class QueryAct extends BasicLoadedAct implements View.OnClickListener, CommListPop.CommListPopClickListener {
	private Button mExaminationBtn, mStudentBtn;
	private LinearLayout mDataLayout;
	private LayoutInflater inflater;
	/**
	 * Extra key written by actionQueryAct and read back in onCreate, so both sides must use this
	 * same key.
	 */
	private static String CLAZZ_ID = "clazzId";
	private GetExamineTask mGetExamineTask;
	private QueryTask mQueryTask;
	private GetStudentTask mGetStudentTask;
	private User mUser;
	private ArrayList<ExamineListInfoDTO> mExamineList;
	private ArrayList<StudentListInfoDTO> mStudentList;
	private String[] mExamineName, mStudentName;
	private String mStudentId, mExamineId, mClazzId;
	private AchieveStudentDetailInfoDTO mQueryInfo;
	private MyAlertDialog alert=new MyAlertDialog(this);
	

	/**
	 * Entry point for other screens: puts clazzId into the Intent under CLAZZ_ID and starts this
	 * activity.
	 */
	public static void actionQueryAct(Context context,String clazzId) {
		Intent i = new Intent();
		i.putExtra(CLAZZ_ID, clazzId);
		i.setClass(context, QueryAct.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate() {
		// Read once here and sent unchanged by both list tasks.
		mClazzId=getIntent().getStringExtra(CLAZZ_ID);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.score_query_act);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mDataLayout = (LinearLayout) findViewById(R.id.dataLayout);
		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);
		mStudentBtn = (Button) findViewById(R.id.studentBtn);
		mStudentBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the current user so that requests made after a pause use whatever user
		// LoginPreference holds now.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left title image closes the screen.
		case R.id.title_img_left:
			finish();
			break;
		case R.id.examinationBtn:
			getExamineTask();
			break;
		case R.id.studentBtn:
			// The exam button text is set only when an exam is picked in onCommListPopClick, so
			// empty text means no exam yet and the student list is refused with a prompt.
			if(mExaminationBtn.getText().toString().equals(""))
				alert.alert("", "请先选择考试", false);
			else getStudentTask();
			break;
		default:
			break;
		}
	}

	/**
	 * 网络加载学生名称
	 */
	private void getStudentTask() {
		// Each click starts a new task and overwrites this reference, so onDestroy only sees the
		// latest one.
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute();
	}

	/**
	 * 网络加载考试名称
	 */
	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	/**
	 * 弹出选择窗口
	 * 
	 * @param title
	 * @param contentName
	 *            选择项
	 * @param status
	 */
	private void showResultListDialog(String title, String[] contentName,
			int status) {
		// status becomes the popup type and returns as typeId in onCommListPopClick: 0 for exams,
		// 1 for students.
		CommListPop listPop = new CommListPop(this, status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	private void doQueryTask() {
		mQueryTask = (QueryTask) new QueryTask().execute();
	}

	private void setQueryDataToView() {
		// Clearing first keeps a second query from appending to the rows of the first.
		mDataLayout.removeAllViews();
		// Rows come out as all statistics, then the strong-subject header with its rows, then the
		// weak-subject header with its rows; e.g. 6 statistics, 2 outstanding and 0 fighting give
		// 6 + 1 + 2 = 9 rows and no weak header.
		int statisticsSize = mQueryInfo.getStatistics().size();
		int fightingSize = mQueryInfo.getFighting().size();
		int outstandingSize = mQueryInfo.getOutstanding().size();
		View view;
		LinearLayout mainLayout;
		TextView itemTxt01, itemTxt02, itemTxt03;
		// 添加成绩信息
		for (int i = 0; i < statisticsSize; i++) {
			view = inflater.inflate(R.layout.score_tab_list_item, null);
			mDataLayout.addView(view);
			itemTxt01 = (TextView) view.findViewById(R.id.itemTxt01);
			itemTxt02 = (TextView) view.findViewById(R.id.itemTxt02);
			itemTxt03 = (TextView) view.findViewById(R.id.itemTxt03);
			itemTxt01.setText(mQueryInfo.getStatistics().get(i).getCourseName());
			itemTxt02.setText(mQueryInfo.getStatistics().get(i).getScore());
			itemTxt03.setText(mQueryInfo.getStatistics().get(i).getSequence());
		}
		// 添加“优势科目”标签
		if (outstandingSize > 0) {
			view = inflater.inflate(R.layout.score_tab_list_item, null);
			mDataLayout.addView(view);
			mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
			itemTxt01 = (TextView) view.findViewById(R.id.itemTxt01);
			itemTxt02 = (TextView) view.findViewById(R.id.itemTxt02);
			itemTxt03 = (TextView) view.findViewById(R.id.itemTxt03);
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.text_white));
			itemTxt01.setText("优势科目");
			itemTxt01.setTextColor(getResources().getColor(R.color.text_blue));
			itemTxt02.setVisibility(View.INVISIBLE);
			itemTxt03.setVisibility(View.INVISIBLE);
		}
		// 添加优势信息
		for (int i = 0; i < outstandingSize; i++) {
			view = inflater.inflate(R.layout.score_tab_list_item, null);
			mDataLayout.addView(view);
			itemTxt01 = (TextView) view.findViewById(R.id.itemTxt01);
			itemTxt02 = (TextView) view.findViewById(R.id.itemTxt02);
			itemTxt03 = (TextView) view.findViewById(R.id.itemTxt03);
			itemTxt01.setText(mQueryInfo.getOutstanding().get(i).getCourseName());
			itemTxt02.setText(mQueryInfo.getOutstanding().get(i).getScore());
			itemTxt03.setText(mQueryInfo.getOutstanding().get(i).getSequence());
		}
		// 添加“劣势科目”标签
		if (fightingSize > 0) {
			view = inflater.inflate(R.layout.score_tab_list_item, null);
			mDataLayout.addView(view);
			mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
			itemTxt01 = (TextView) view.findViewById(R.id.itemTxt01);
			itemTxt02 = (TextView) view.findViewById(R.id.itemTxt02);
			itemTxt03 = (TextView) view.findViewById(R.id.itemTxt03);
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.text_white));
			itemTxt01.setText("劣势科目");
			itemTxt01.setTextColor(getResources().getColor(R.color.text_orange));
			itemTxt02.setVisibility(View.INVISIBLE);
			itemTxt03.setVisibility(View.INVISIBLE);
		}
		// 添加劣势信息
		for (int i = 0; i < fightingSize; i++) {
			view = inflater.inflate(R.layout.score_tab_list_item, null);
			mDataLayout.addView(view);
			itemTxt01 = (TextView) view.findViewById(R.id.itemTxt01);
			itemTxt02 = (TextView) view.findViewById(R.id.itemTxt02);
			itemTxt03 = (TextView) view.findViewById(R.id.itemTxt03);
			itemTxt01.setText(mQueryInfo.getFighting().get(i).getCourseName());
			itemTxt02.setText(mQueryInfo.getFighting().get(i).getScore());
			itemTxt03.setText(mQueryInfo.getFighting().get(i).getSequence());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task that was never started leaves its field null, which is then what cancelAsyncTask
		// receives.
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mQueryTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// itemPosition indexes both mExamineList and mExamineName, which GetExamineTask builds in
		// the same order, so the shown name and stored id match.
		if (typeId == 0) {
			mExamineId = mExamineList.get(itemPosition).getId();
			mExaminationBtn.setText(mExamineName[itemPosition]);
			// Clearing the student makes the user pick one again, so a student chosen for an
			// earlier exam is not queried against the new exam.
			mStudentId = "";
			mStudentBtn.setText("");
		} else if (typeId == 1) {
			mStudentId = mStudentList.get(itemPosition).getId();
			mStudentBtn.setText(mStudentName[itemPosition]);
			// Both ids must be non-empty; since an exam pick resets mStudentId to "", the query
			// runs only after a student is chosen for the current exam.
			if (mExamineId != null && !mExamineId.equals("") && mStudentId != null && !mStudentId.equals("")) {
				doQueryTask();
			}
		}
	}

	/**
	 * Loads the class's students in the background; a MessagingException is caught and its message
	 * and type are kept in the task's fields for onPostExecute.
	 */
	private class GetStudentTask extends
			AsyncTask<String, Void, StudentListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			// Stays null when the request throws, and onPostExecute takes null as the failure
			// case.
			StudentListMsgDTO result=null;
			try {
				
				result = getAppContext().getApiManager().getStudentList(
						mUser.getId(), mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			if (result != null) {
				mStudentList = result.getInfo();
				int size = mStudentList.size();
				// The names array follows mStudentList's order, so a popup position maps straight
				// back to a student id.
				mStudentName = new String[size];
				for (int i = 0; i < size; i++)
					mStudentName[i] = mStudentList.get(i).getName();
				showResultListDialog("选择学生", mStudentName, 1);
			} else {
				// Shows the message and exception type saved by doInBackground.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Same flow as GetStudentTask, but fetches the class's exams and opens the popup of type 0.
	 */
	private class GetExamineTask extends
			AsyncTask<String, Void, ExamineListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected ExamineListMsgDTO doInBackground(String... params) {
			ExamineListMsgDTO result=null;
			try {
				result = getAppContext().getApiManager().getExamineList8Clazz(
						mUser.getId(), mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			if (result != null) {
				mExamineList = result.getInfo();
				int size = mExamineList.size();
				mExamineName = new String[size];
				for (int i = 0; i < size; i++)
					mExamineName[i] = mExamineList.get(i).getName();
				showResultListDialog("选择考试", mExamineName, 0);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Fetches the detail for the chosen student and exam, passing the literal "true" as the last
	 * argument.
	 */
	private class QueryTask extends
			AsyncTask<String, Void, AchieveStudentDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected AchieveStudentDetailInfoDTO doInBackground(String... params) {
			AchieveStudentDetailInfoDTO result=null;
			try {
			
				result = getAppContext().getApiManager().achieveStudentDetail(
						mUser.getId(), mUser.getSessionId(), mStudentId,
						mExamineId, "true");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(AchieveStudentDetailInfoDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			if (result != null) {
				// Stored in the field first because setQueryDataToView reads mQueryInfo, not a
				// parameter.
				mQueryInfo = result;
				setQueryDataToView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

}
