/*
 * Shows a layered score analysis for one class. The user picks an exam, then a subject; each list
 * is fetched by a background task and offered in a popup. Once both ids are set, a third task
 * loads the analysis, fills the head-count and score labels, and draws the chart view. A fourth
 * task, started with the total score from that result, only logs grade names. Selections flow
 * through onCommListPopClick, which keeps the ids, lists and name arrays the tasks read.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveScoreLevelInfoDTO;
import com.synelor.android.dto.AchieveScoreLevelMsgDTO;
import com.synelor.android.dto.ChengJiFenCengAnalyzeListDTO;
import com.synelor.android.dto.ChengJiFenCengMsgDTO;
import com.synelor.android.dto.ChengJiFenCengStatisticDTO;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.List8ExamineInfoDTO;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.YuanBingView;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

//分层分析
public class FenCengAct extends BasicLoadedAct implements View.OnClickListener,
		CommListPop.CommListPopClickListener {

	/**
	 * Intent extra key under which actionFenCengAct stores the class id and onCreate reads it
	 * back.
	 */
	private static String CLAZZ_ID = "clazzId";

	/**
	 * Task handles are kept so onDestroy can cancel them; each new request overwrites the field,
	 * so only the latest task of each kind is cancelled.
	 */
	private GetExamineTask mGetExamineTask;
	private GetSubjectTask mGetSubjectTask;

	private Button mExaminationBtn;
	private Button mSubjectBtn;

	private GetChengJiFenCengTask mGetChengJiFenCengTask;
	private AchieveScoreLevelTask mAchieveScoreLevelTask;

	private YuanBingView mYuanBingView;

	/**
	 * Class id from the launching intent, sent with the exam-list and analysis requests; null if
	 * the extra was absent.
	 */
	private String mClazzId;

	/**
	 * Exam id, set when an exam is picked in the popup; picking a new exam clears the subject id.
	 */
	private String mExamineId;
	private String mSubjectId;
	private User mUser;
	/**
	 * Each list is index-aligned with its name array below, so a popup position picks both the
	 * label and the id.
	 */
	private ArrayList<ExamineListInfoDTO> mExamineList;
	private ArrayList<List8ExamineInfoDTO> mSubjectList;
	private String[] mExamineName;
	private String[] mSubjectName;

	private TextView mTotalPersonsTxt;
	private TextView mMaxScoreTxt;
	private TextView mMinScoreTxt;

	/**
	 * Built at field initialisation with this activity as its context.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Starts this activity with the class id as an extra; the caller's context must be able to
	 * start activities.
	 */
	public static void actionFenCengAct(Context context, String clazzId) {

		Intent i = new Intent();
		i.putExtra(CLAZZ_ID, clazzId);
		i.setClass(context, FenCengAct.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate() {

		mClazzId = getIntent().getStringExtra(CLAZZ_ID);

		// The current user supplies the id and session id sent by every task except the
		// score-level one.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.fenceng_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);

		mTitleBar.setOnClickListener(this);

		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);

		mSubjectBtn = (Button) findViewById(R.id.subjectBtn);
		mSubjectBtn.setOnClickListener(this);

		mTotalPersonsTxt = (TextView) findViewById(R.id.totalPersonsTxt);
		mMaxScoreTxt = (TextView) findViewById(R.id.maxScoreTxt);
		mMinScoreTxt = (TextView) findViewById(R.id.minScoreTxt);

		mYuanBingView = (YuanBingView) findViewById(R.id.yuanbingView);

		// Scales the chart view to the screen before any data arrives.
		ScreenUtil.scaleProcess(mYuanBingView, 1);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on each resume so later requests use the current login session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 选择考试
		case R.id.examinationBtn:
			getExamineTask();
			break;

		// 选择科目
		case R.id.subjectBtn:
			// 有考试再选科目
			if (mExaminationBtn.getText().toString().equals("")) {
				alert.alert("", "请先选择考试", false);
			} else {
				getSubjectTask();
			}

			break;

		// 返回
		case R.id.title_img_left:
			finish();
			break;

		}
	}

	/*
	 * 获取科目
	 */
	private void getSubjectTask() {
		mGetSubjectTask = (GetSubjectTask) new GetSubjectTask().execute();
	}

	/*
	 * 获取考试列表
	 */
	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	/**
	 * 信息列表单
	 */

	private void showResultListDialog(String title, String[] contentName,
			int status) {
		// The status given to the popup is returned as typeId in onCommListPopClick: 0 for the
		// exam list, 1 for the subject list.
		CommListPop listPop = new CommListPop(FenCengAct.this, status);
		listPop.setOnListPopClickListener(FenCengAct.this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();

	}

	private class GetChengJiFenCengTask extends
			AsyncTask<String, Void, ChengJiFenCengMsgDTO> {
		/**
		 * Filled on the background thread when the request throws, and shown by onPostExecute when
		 * the result is null.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(State.LOADING);

		}

		@Override
		protected ChengJiFenCengMsgDTO doInBackground(String... params) {
			ChengJiFenCengMsgDTO dto = null;

			try {
				// Needs mSubjectId and mExamineId set; onCommListPopClick starts this task only
				// after both are non-empty.
				dto = getAppContext().getApiManager()
						.achieveLevel(mUser.getId(), mUser.getSessionId(), mClazzId,
								mSubjectId, mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(ChengJiFenCengMsgDTO result) {

			// The loading state is cleared before branching, so it ends on success, empty data and
			// failure alike.
			mHandler.progress(State.LOADED);
			if (null != result) {
				
				ChengJiFenCengStatisticDTO statisticDto = result.getInfo().getStatistic();
				
				if (statisticDto != null) {
					// Starts the score-level request with this total score; it runs on its own and
					// does not delay the label updates below.
					getAchieveScoreLevelTask(statisticDto.getTotalScore());
				}
				
				
				if (statisticDto != null) {
					
					mTotalPersonsTxt.setText("应考人数:" + statisticDto.getTotalPersons() + "人");
					mMaxScoreTxt.setText("最高分:" + statisticDto.getMaxScore());
					mMinScoreTxt.setText("最低分:" + statisticDto.getMinScore());
				}
				
				// 屏幕适配

				int w = ScreenUtil.getScalePxValue(1242);
				int h = ScreenUtil.getScalePxValue(1100);

				int size = result.getInfo().getAnalyzeList().size();
				
				if (size > 0) {
					// The first entry's total head-count is treated as the class total; zero hides
					// the chart and shows "no data". Integer.valueOf throws NumberFormatException
					// if the text is not numeric.
					int totalPeopleCount = Integer.valueOf(((ChengJiFenCengAnalyzeListDTO) result.getInfo()
							.getAnalyzeList().get(0)).getTotalPersons());

					if (totalPeopleCount > 0) {
						mYuanBingView.setVisibility(View.VISIBLE);

						// Reads the persons count of entries 0 through 3 in that fixed order and
						// passes them as the chart's four values. For example, counts 5, 12, 20
						// and 3 give SetInfo(w, h, 5, 12, 20, 3).
						int youxiu = Integer.valueOf(((ChengJiFenCengAnalyzeListDTO) result.getInfo()
								.getAnalyzeList().get(0)).getPersons());
						int lianghao = Integer.valueOf(((ChengJiFenCengAnalyzeListDTO) result.getInfo()
								.getAnalyzeList().get(1)).getPersons());
						int jige = Integer.valueOf(((ChengJiFenCengAnalyzeListDTO) result.getInfo()
								.getAnalyzeList().get(2)).getPersons());
						int bujige = Integer.valueOf(((ChengJiFenCengAnalyzeListDTO) result.getInfo()
								.getAnalyzeList().get(3)).getPersons());

						mYuanBingView.SetInfo(w, h, youxiu, lianghao, jige,
								bujige);
					} else {
						// Everyone-absent case: the chart is hidden so an earlier result is not
						// left on screen.
						mYuanBingView.setVisibility(View.INVISIBLE);
						alert.alert("", "暂无数据", false);

					}

				} else {
					// Empty analysis list: same handling as a zero head-count.
					mYuanBingView.setVisibility(View.INVISIBLE);
					alert.alert("", "暂无数据", false);
				}
				
				

			} else {
				// A null result means the request threw; the captured message and type go to the
				// alert.
				mYuanBingView.setVisibility(View.INVISIBLE);
				alert.alertWithExceptionType("", msg, type, false);
			}

		}

	}

	private class GetSubjectTask extends
			AsyncTask<String, Void, List8ExamineMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(State.LOADING);

		}

		@Override
		protected List8ExamineMsgDTO doInBackground(String... params) {
			List8ExamineMsgDTO dto = null;

			try {
				// Subjects are requested for the selected exam only, so mExamineId must already be
				// set.
				dto = getAppContext().getApiManager().list8examine(
						mUser.getId(), mUser.getSessionId(), mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(List8ExamineMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (null != result) {

				// Builds the subject names in list order so popup position i maps to
				// mSubjectList.get(i).
				mSubjectList = result.getInfo();
				int size = mSubjectList.size();
				mSubjectName = new String[size];

				for (int i = 0; i < size; i++) {

					mSubjectName[i] = mSubjectList.get(i).getCourseName();

				}
				// Status 1 marks the popup as the subject list.
				showResultListDialog("选择科目", mSubjectName, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}

		}

	}

	private class GetExamineTask extends
			AsyncTask<String, Void, ExamineListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(State.LOADING);

		}

		@Override
		protected ExamineListMsgDTO doInBackground(String... params) {
			ExamineListMsgDTO dto = null;

			try {
				// Exams are listed for the class given in the launching intent.
				dto = getAppContext().getApiManager().getExamineList8Clazz(
						mUser.getId(), mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (null != result) {

				// An empty list gives an empty popup and no selection.
				mExamineList = result.getInfo();
				int size = mExamineList.size();
				mExamineName = new String[size];

				for (int i = 0; i < size; i++) {

					mExamineName[i] = mExamineList.get(i).getName();

				}
				// Status 0 marks the popup as the exam list.
				showResultListDialog("选择考试", mExamineName, 0);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}

		}

	}

	/*
	 * 查询考试分成总结
	 */
	private void getAchieveScoreLevelTask(String totalScore) {
		// The total score reaches doInBackground as params[0].
		mAchieveScoreLevelTask = (AchieveScoreLevelTask) new AchieveScoreLevelTask()
				.execute(totalScore);
	}

	private class AchieveScoreLevelTask extends
			AsyncTask<String, Void, AchieveScoreLevelMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(State.LOADING);

		}

		@Override
		protected AchieveScoreLevelMsgDTO doInBackground(String... params) {
			AchieveScoreLevelMsgDTO dto = null;

			try {
				// Uses the default class id from preferences rather than mClazzId, so it may refer
				// to a different class than this screen.
				String classId = DefaultClassPreference
						.getInstance(FenCengAct.this).getDefaultClassId();
				// 传入班级id以及总分
				dto = getAppContext().getApiManager().achieveScoreLevel(classId,
						params[0]);

			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return dto;
		}

		@Override
		protected void onPostExecute(AchieveScoreLevelMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (null != result) {
				// The returned levels are only written to the log; nothing on screen changes.
				ArrayList<AchieveScoreLevelInfoDTO> list = result.getInfo();

				for (int i = 0; i < list.size(); i++) {
					Log.e("caget", "list[" + i + "] = "
							+ list.get(i).getGradeName());
				}

			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels all four tasks so none posts results to a destroyed activity.
		cancelAsyncTask(mGetChengJiFenCengTask);
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetSubjectTask);
		cancelAsyncTask(mAchieveScoreLevelTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// typeId 0 means an exam was picked.
		if (typeId == 0) {
			mExamineId = mExamineList.get(itemPosition).getId();
			mExaminationBtn.setText(mExamineName[itemPosition]);
			// Clears the subject so a subject from the previous exam is never sent with the new
			// exam id.
			mSubjectId = "";
			mSubjectBtn.setText("");
		} else if (typeId == 1) {
			// typeId 1 means a subject was picked; the analysis starts only when both ids are
			// non-empty.
			mSubjectId = mSubjectList.get(itemPosition).getId();
			mSubjectBtn.setText(mSubjectName[itemPosition]);

			if (mExamineId == null || mExamineId.equals("")
					|| mSubjectId == null || mSubjectId.equals("")) {
				return;
			} else {
				getChengJiFenCengTask();
			}

		}

	}

	/*
	 * 查询考试分成总结
	 */
	private void getChengJiFenCengTask() {
		// Takes no parameters; the task reads the selected ids and class id from the activity
		// fields.
		mGetChengJiFenCengTask = (GetChengJiFenCengTask) new GetChengJiFenCengTask()
				.execute();
	}
}
