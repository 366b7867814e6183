/*
 * Screen that lets the user pick an exam, then a student, then a subject, each from a popup list
 * loaded by its own background task, and then fetches and draws that student's rank trend. Each
 * pick clears the picks after it, and onClick will not open the student list until an exam is
 * shown or the subject list until a student is shown. All four AsyncTasks work the same way: they
 * show a loading state, call the API on a worker thread, keep any error in the task and either use
 * the result or alert on the UI thread. The chosen ids and the name arrays are activity fields
 * shared by the tasks and the popup callback.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveTrendListDTO;
import com.synelor.android.dto.AchieveTrendMsgDTO;
import com.synelor.android.dto.AchieveTrendStatisticDTO;
import com.synelor.android.dto.ExamineCatalogListInfoDTO;
import com.synelor.android.dto.ExamineCatalogListMsgDTO;
import com.synelor.android.dto.List8ExamineInfoDTO;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.RankTrendView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 成绩排名趋势图
 */
public class RankTrendAct extends BasicLoadedAct implements View.OnClickListener,
		CommListPop.CommListPopClickListener {

	/**
	 * Intent extra key written by actionRankTrendAct and read back in onCreate.
	 */
	private static String CLAZZ_ID = "clazzId";
	private TextView mMaxScoreTxt, mMinScoreTxt;
	private RankTrendView mTrendView;
	private Button mExaminationBtn, mStudentBtn, mSubjectBtn;
	
	private GetSubjectTask mGetSubjectTask;
	private GetStudentTask mGetStudentTask;
	private GetExamineTask mGetExamineTask;
	private AchieveTrendTask mAchieveTrendTask;
	private ArrayList<List8ExamineInfoDTO> mSubjectList;
	private ArrayList<StudentListInfoDTO> mStudentList;
	private ArrayList<ExamineCatalogListInfoDTO> mExamineList;
	private String[] mSubjectName;
	private String[] mStudentName;
	private String[] mExamineName;
	private String mSubjectId;
	private String mStudentId;
	private String mCatalogId;
	private String mClazzId;
	private User mUser;
	/**
	 * Built at field initialisation with this activity as its context, and reused for every alert
	 * on this screen.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * The only entry point shown; it puts the class id in the intent, and every request made here
	 * is scoped by that id.
	 */
	public static void actionRankTrendAct(Context context, String clazzId) {
		Intent intent = new Intent();
		intent.putExtra(CLAZZ_ID, clazzId);
		intent.setClass(context, RankTrendAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mClazzId = getIntent().getStringExtra(CLAZZ_ID);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.rank_trend_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTrendView = (RankTrendView) findViewById(R.id.trendView);
		ScreenUtil.scaleProcess(mTrendView, 1);
		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);
		mStudentBtn = (Button) findViewById(R.id.studentBtn);
		mStudentBtn.setOnClickListener(this);
		mSubjectBtn = (Button) findViewById(R.id.subjectBtn);
		mSubjectBtn.setOnClickListener(this);
		mMaxScoreTxt = (TextView) findViewById(R.id.maxScoreTxt);
		mMinScoreTxt = (TextView) findViewById(R.id.minScoreTxt);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on resume, so the next request uses the current user id and
		// session id.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.subjectBtn:
			// Button text stands in for selection state: onCommListPopClick sets it to "" whenever
			// a selection is cleared, so empty text means no student has been picked.
			if (mStudentBtn.getText().toString().equals("")) {
				alert.alert("", "请先选择学生", false);
			} else {
				getSubjectTask();
			}
			break;
		case R.id.studentBtn:
			// Same check one step earlier in the chain: no exam chosen, no student list.
			if (mExaminationBtn.getText().toString().equals("")) {
				alert.alert("", "请先选择考试", false);
			} else {
				getStudentTask();
			}
			break;
		case R.id.examinationBtn:
			// The exam list needs only the class id, so it can always be opened.
			getExamineTask();
			break;
		default:
			break;
		}
	}

	private void getSubjectTask() {
		mGetSubjectTask = (GetSubjectTask) new GetSubjectTask().execute();
	}

	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	/**
	 * status becomes the typeId passed back to onCommListPopClick: 0 for exams, 1 for subjects, 2
	 * for students.
	 */
	private void showResultListDialog(String title, String[] contentName,
			int status) {
		CommListPop listPop = new CommListPop(this, status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	private void achieveTrendTask() {
		mAchieveTrendTask = (AchieveTrendTask) new AchieveTrendTask()
				.execute();
	}

	/**
	 * Filled by getXTitle and getYTitle just before both are passed to mTrendView.SetInfo.
	 */
	String[] xTitle, yTitle;

	/**
	 * Always produces eight labels. From a date of the form "yyyy-MM-dd HH:mm" it keeps the part
	 * before the space and turns it into "MM.dd". Slots past the end of the list get "".
	 */
	private void getXTitle(ArrayList<AchieveTrendListDTO> AchieveList) {
		xTitle = new String[8];
		for (int i = 0; i < 8; i++) {
			if (i < AchieveList.size()) {
				String newDate = AchieveList.get(i).getDate().split(" ")[0];
				String[] dateParts = newDate.split("-");
				String label = dateParts[1] + "." + dateParts[2];
				xTitle[i] = label;
			} else {
				xTitle[i] = "";
			}
		}
	}

	// Y axis labels in steps of 10 from the rounded-up highest rank, ending at rank 1
	private void getYTitle(ArrayList<AchieveTrendListDTO> AchieveList) {
		// Example: if the highest sequence is 23, then 23/10+1 = 3, so the maximum becomes 30 and
		// the array has 4 slots: "30", "20", "10", "1". An exact 30 gives 40 with "40", "30",
		// "20", "10", "1". An empty list gives ["10", "1"].
		int sequenceMax = 0;
		for (int i = 0; i < AchieveList.size(); i++) {
			// Integer.valueOf throws NumberFormatException if a sequence is not a plain integer.
			int sequence = Integer.valueOf(AchieveList.get(i).getSequence());
			if (sequence > sequenceMax) {
				sequenceMax = sequence;
			}
		}

		sequenceMax = (sequenceMax / 10 + 1) * 10;
		yTitle = new String[sequenceMax / 10 + 1];
		// Appending the string "0" to the tens count builds the label, so 3 becomes "30". The last
		// slot is left for the fixed "1" set below.
		for (int i = 0; i < sequenceMax / 10 + 1 - 1; i++) {
			yTitle[i] = sequenceMax / 10 - i + "0";
		}
		yTitle[sequenceMax / 10] = "1";
	}

	/**
	 * Raw ranks kept in list order, so each value lines up with its x label from getXTitle.
	 */
	private int[] getSequenceList(ArrayList<AchieveTrendListDTO> AchieveList) {
		int[] list = new int[AchieveList.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = Integer.valueOf(AchieveList.get(i).getSequence());
		}
		return list;

	}

	private void getStudentTask() {
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every task field is handed to cancelAsyncTask. A field whose task was never started is
		// still null here.
		cancelAsyncTask(mAchieveTrendTask);
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mGetSubjectTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// Choosing an exam resets the student and the subject, both ids and button text, so the
		// buttons again show that nothing is chosen. itemPosition indexes both the list and the
		// name array, which were built together in the same onPostExecute.
		if (typeId == 0) {
			mCatalogId = mExamineList.get(itemPosition).getKey();
			mExaminationBtn.setText(mExamineName[itemPosition]);
			mStudentId = "";
			mStudentBtn.setText("");
			mSubjectId = "";
			mSubjectBtn.setText("");
		} else if (typeId == 2) {
			// Choosing a student clears only the subject.
			mStudentId = mStudentList.get(itemPosition).getId();
			mStudentBtn.setText(mStudentName[itemPosition]);
			mSubjectId = "";
			mSubjectBtn.setText("");
		} else if (typeId == 1) {
			mSubjectId = mSubjectList.get(itemPosition).getId();
			mSubjectBtn.setText(mSubjectName[itemPosition]);
			// The trend is requested only once a subject is picked and the exam and student ids
			// are non-empty. Otherwise the method returns without loading anything.
			if (mCatalogId == null || mCatalogId.equals("") || mStudentId == null
					|| mStudentId.equals("") || mSubjectId == null
					|| mStudentId.equals("")) {
				return;
			} else {
				achieveTrendTask();
			}
		}
		
	}

	private class GetSubjectTask extends
			AsyncTask<String, Void, List8ExamineMsgDTO> {
		/**
		 * A null result means the call failed; msg and type carry the exception from
		 * doInBackground to onPostExecute for the alert.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected List8ExamineMsgDTO doInBackground(String... params) {
			List8ExamineMsgDTO list8ExamineMsgDTO = null;
			try {
				// The subject list is requested with mCatalogId, so it depends on the exam chosen.
				list8ExamineMsgDTO = getAppContext()
						.getApiManager()
						.list8examineCatalog(mUser.getId(), mUser.getSessionId(),
								mCatalogId, mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return list8ExamineMsgDTO;
		}

		@Override
		protected void onPostExecute(List8ExamineMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Names are copied into mSubjectName in list order, so popup positions map
				// straight back to mSubjectList.
				mSubjectList = result.getInfo();
				int count = mSubjectList.size();
				mSubjectName = new String[count];
				for (int i = 0; i < count; i++) {
					mSubjectName[i] = mSubjectList.get(i).getCourseName();
				}
				showResultListDialog("选择科目",
						mSubjectName,1);
				return;
			}
			alert.alertWithExceptionType("", msg, type, false);
		}
	}

	private class GetExamineTask extends
			AsyncTask<String, Void, ExamineCatalogListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ExamineCatalogListMsgDTO doInBackground(String... params) {
			ExamineCatalogListMsgDTO examineCatalogMsgDTO = null;
			try {
				// This is the only request that does not send the user id or session id.
				examineCatalogMsgDTO = getAppContext()
						.getApiManager()
						.getExamineCatalogList(mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return examineCatalogMsgDTO;
		}

		@Override
		protected void onPostExecute(ExamineCatalogListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// getVal supplies the shown name, while getKey (used in onCommListPopClick)
				// supplies the catalog id.
				mExamineList = result.getInfo();
				int count = mExamineList.size();
				mExamineName = new String[count];
				for (int i = 0; i < count; i++) {
					mExamineName[i] = mExamineList.get(i).getVal();
				}
				showResultListDialog("选择考试",
						mExamineName,0);
				return;
			}
			alert.alertWithExceptionType("", msg, type, false);
		}
	}

	private class GetStudentTask extends
			AsyncTask<String, Void, StudentListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			StudentListMsgDTO studentMsgDTO = null;
			try {
				studentMsgDTO = getAppContext()
						.getApiManager()
						.getStudentList(mUser.getId(), mUser.getSessionId(),
								mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return studentMsgDTO;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// mStudentList and mStudentName are built together, so a popup position indexes
				// both.
				mStudentList = result.getInfo();
				int count = mStudentList.size();
				mStudentName = new String[count];
				for (int i = 0; i < count; i++) {
					mStudentName[i] = mStudentList.get(i).getName();
				}
				showResultListDialog("选择学生",
						mStudentName,2);
				return;
			}
			alert.alertWithExceptionType("", msg, type, false);
		}
	}

	private class AchieveTrendTask extends
			AsyncTask<String, Void, AchieveTrendMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected AchieveTrendMsgDTO doInBackground(String... params) {
			AchieveTrendMsgDTO dto = null;
			try {
				// Sends the user, the fixed arguments "1" and "8", and the three selected ids.
				dto = getAppContext()
						.getApiManager()
						.achieveTrend(mUser.getId(),mUser.getSessionId(),"1","8",mStudentId,mCatalogId,mSubjectId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(AchieveTrendMsgDTO result) {
			mHandler.progress(State.LOADED);
			// The chart is hidden first, so a failed or empty result does not leave the previous
			// student's trend on screen.
			mTrendView.setVisibility(View.INVISIBLE);
			if (result != null) {
				if (result.getInfo() != null) {
				AchieveTrendStatisticDTO statisticDto = result.getInfo().getStatistic();
				// Max and min score labels are updated whenever statistics come back, even if
				// there are no points to chart.
				if(statisticDto!=null){
				mMaxScoreTxt.setText("最高分:"+statisticDto.getMaxScore());
				mMinScoreTxt.setText("最低分:"+statisticDto.getMinScore());
				}
				
				// The empty-list checks are nested, so every path without data ends in the same
				// "no data" alert.
				if(result.getInfo().getAnalyzeList() != null && result.getInfo().getAnalyzeList().size()>0){
					
					if (result.getInfo().getAnalyzeList() != null) {
						ArrayList<AchieveTrendListDTO> dataList = result.getInfo().getAnalyzeList();
						if (dataList.size() > 0) {
							getXTitle(dataList);
							getYTitle(dataList);
							// The labels are computed first, and the view is made visible only
							// once there is at least one point.
							int[] value = getSequenceList(dataList);
							mTrendView.setVisibility(View.VISIBLE);
							// Width and height are design pixel sizes converted to the current
							// screen scale before being passed to the view.
							int w = ScreenUtil.getScalePxValue(1242);
							int h = ScreenUtil.getScalePxValue(1100);
							mTrendView.SetInfo(w, h, xTitle, yTitle, value);
						} else {
							alert.alert("", "暂无数据", false);
						}
					}else{
						alert.alert("", "暂无数据", false);
					}	
				}else{
					alert.alert("", "暂无数据", false);
				}
				}else{
					alert.alert("", "暂无数据", false);
				}
				// Returning here keeps a successful response, even one with no data, from also
				// showing the exception alert.
				return;
			}
			alert.alertWithExceptionType("", msg, type, false);
		}

	}
}
