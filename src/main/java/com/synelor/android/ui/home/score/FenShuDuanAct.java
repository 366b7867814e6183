/*
 * Runs a three-step choice for one class. A tap on the exam button loads the class's exams into a
 * list pop. Once an exam is picked, the subject button loads that exam's courses, and picking a
 * course loads the score bands that fill the totals and the bar chart. Each load is an AsyncTask
 * that shows loading before it and loaded after it, keeps a failure's message and type, and alerts
 * with them when its result is null. The activity holds the chosen ids and the lists whose
 * positions the pops return.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.List8ExamineInfoDTO;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.dto.ScoreSectionAnalyzeListDTO;
import com.synelor.android.dto.ScoreSectionMsgDTO;
import com.synelor.android.dto.ScoreSectionStatisticDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.ZhuZhuangView;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 分数段分析: the number of the class's students in each score band of an exam and course, drawn
 * as bars. The exam is chosen first, then the course; choosing the course loads the bands.
 */
public class FenShuDuanAct extends BasicLoadedAct implements View.OnClickListener,
		CommListPop.CommListPopClickListener {

	/**
	 * Extra key shared by actionFenShuDuanAct and onCreate.
	 */
	private static String CLAZZ_ID = "clazzId";

	/**
	 * Only the newest task of each kind is kept, for cancelling in onDestroy.
	 */
	private GetExamineTask mGetExamineTask;
	private GetSubjectTask mGetSubjectTask;
	private ScoreSectionTask mScoreSectionTask;

	private Button mExaminationBtn;
	private Button mSubjectBtn;
	private TextView mTotalPersonsTxt;
	private TextView mMaxScoreTxt;
	private TextView mMinScoreTxt;
	private ZhuZhuangView mZhuZhuangView;

	/**
	 * mExamineId stays null until an exam is picked; picking one resets mSubjectId to an empty
	 * string, so a score load needs a fresh subject.
	 */
	private String mClazzId;
	private String mExamineId;
	private String mSubjectId;
	private User mUser;
	/**
	 * Each name array is built from its list in the same order, so a position returned by a pop
	 * indexes both.
	 */
	private ArrayList<ExamineListInfoDTO> mExamineList;
	private ArrayList<List8ExamineInfoDTO> mSubjectList;
	private String[] mExamineName;
	private String[] mSubjectName;

	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionFenShuDuanAct(Context context, String clazzId) {
		Intent intent = new Intent();
		intent.putExtra(CLAZZ_ID, clazzId);
		intent.setClass(context, FenShuDuanAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// Null when the activity was started without the extra.
		mClazzId = getIntent().getStringExtra(CLAZZ_ID);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.fenshuduan_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);
		mSubjectBtn = (Button) findViewById(R.id.subjectBtn);
		mSubjectBtn.setOnClickListener(this);

		mTotalPersonsTxt = (TextView) findViewById(R.id.totalPersonsTxt);
		mMaxScoreTxt = (TextView) findViewById(R.id.maxScoreTxt);
		mMinScoreTxt = (TextView) findViewById(R.id.minScoreTxt);

		mZhuZhuangView = (ZhuZhuangView) findViewById(R.id.zhuzhuangView);
		ScreenUtil.scaleProcess(mZhuZhuangView, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so loads after a return use the current user and session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.examinationBtn:
			getExamineTask();
			break;
		case R.id.subjectBtn:
			// The subject list is per exam, so an exam must be chosen first.
			if (mExaminationBtn.getText().toString().equals("")) {
				alert.alert("", "请先选择考试", false);
			} else {
				getSubjectTask();
			}
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void getExamineTask() {
		// Each tap starts a new load, and the field then holds only the newest.
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	private void getSubjectTask() {
		mGetSubjectTask = (GetSubjectTask) new GetSubjectTask().execute();
	}

	private void scoreSectionTask() {
		mScoreSectionTask = (ScoreSectionTask) new ScoreSectionTask().execute();
	}

	private void showResultListDialog(String title, String[] contentName, int status) {
		// Called with 0 by the exam task and 1 by the subject task, the two typeIds
		// onCommListPopClick tells apart.
		CommListPop listPop = new CommListPop(this, status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// Type 0 is the exam list and type 1 the subject list. A new exam clears the subject.
		if (typeId == 0) {
			mExamineId = mExamineList.get(itemPosition).getId();
			mExaminationBtn.setText(mExamineName[itemPosition]);
			// Clearing both the id and the button text makes the subject a new choice for the new
			// exam.
			mSubjectId = "";
			mSubjectBtn.setText("");
		} else if (typeId == 1) {
			mSubjectId = mSubjectList.get(itemPosition).getId();
			mSubjectBtn.setText(mSubjectName[itemPosition]);
			// The score load starts only once both ids are non-empty.
			if (mExamineId != null && !mExamineId.equals("") && mSubjectId != null
					&& !mSubjectId.equals("")) {
				scoreSectionTask();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetSubjectTask);
		cancelAsyncTask(mScoreSectionTask);
	}

	/**
	 * The bars' x labels are the band limits: each band's start, then the last band's end, so n
	 * bands give n + 1 labels with one bar between each two.
	 */
	private String[] getXTitle(ArrayList<ScoreSectionAnalyzeListDTO> dataList) {
		// dataList must hold at least one band, which the caller checks; e.g. bands 0-60, 60-80
		// and 80-100 give the labels 0, 60, 80 and 100.
		String[] xTitle = new String[dataList.size() + 1];
		for (int i = 0; i < dataList.size(); i++) {
			xTitle[i] = dataList.get(i).getStartScore();
		}
		xTitle[dataList.size()] = dataList.get(dataList.size() - 1).getEndScore();
		return xTitle;
	}

	private int[] getData(ArrayList<ScoreSectionAnalyzeListDTO> dataList) {
		int[] data = new int[dataList.size()];
		for (int i = 0; i < data.length; i++) {
			// Integer.valueOf parses each band's persons text; text that is not a whole number
			// throws NumberFormatException.
			data[i] = Integer.valueOf(dataList.get(i).getPersons());
		}
		return data;
	}

	/**
	 * The y labels run from "0" at the bottom in equal steps to a top strictly above the largest
	 * count: a step of 1 up to 5 students, else the count / 5 rounded up. For example 4 gives 0..5
	 * and 8 gives 0, 2, ... 10.
	 */
	private String[] getYTitle(int[] data) {
		int max = 0;
		for (int count : data) {
			max = Math.max(max, count);
		}
		// (max + 4) / 5 is max / 5 rounded up, so 23 gives a step of 5.
		int step = max <= 5 ? 1 : (max + 4) / 5;
		// top is the next multiple of step above max: 23 gives 25 and labels 0, 5, ... 25, while a
		// max of 0 still gives the labels 0 and 1.
		int top = (max / step + 1) * step;
		String[] yTitle = new String[top / step + 1];
		for (int i = 0; i < yTitle.length; i++) {
			yTitle[i] = String.valueOf(i * step);
		}
		return yTitle;
	}

	private class GetExamineTask extends AsyncTask<String, Void, ExamineListMsgDTO> {
		/**
		 * msg and type keep a failed call's message and exception type for onPostExecute.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// LOADING before the call, and LOADED after it whatever the outcome.
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ExamineListMsgDTO doInBackground(String... params) {
			ExamineListMsgDTO dto = null;
			try {
				// Runs off the main thread; a MessagingException becomes a null result.
				dto = getAppContext().getApiManager().getExamineList8Clazz(mUser.getId(),
						mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mExamineList = result.getInfo();
				// Assumes getInfo() returns a list; an empty one still reaches
				// showResultListDialog, with no names.
				int size = mExamineList.size();
				mExamineName = new String[size];
				for (int i = 0; i < size; i++) {
					mExamineName[i] = mExamineList.get(i).getName();
				}
				showResultListDialog("选择考试", mExamineName, 0);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetSubjectTask extends AsyncTask<String, Void, List8ExamineMsgDTO> {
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
				// Lists the courses of the exam picked last.
				dto = getAppContext().getApiManager().list8examine(mUser.getId(),
						mUser.getSessionId(), mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(List8ExamineMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSubjectList = result.getInfo();
				int size = mSubjectList.size();
				mSubjectName = new String[size];
				for (int i = 0; i < size; i++) {
					// A subject is labelled by its course name.
					mSubjectName[i] = mSubjectList.get(i).getCourseName();
				}
				showResultListDialog("选择科目", mSubjectName, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class ScoreSectionTask extends AsyncTask<String, Void, ScoreSectionMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ScoreSectionMsgDTO doInBackground(String... params) {
			ScoreSectionMsgDTO dto = null;
			try {
				dto = getAppContext().getApiManager().scoreSection(mUser.getId(),
						mUser.getSessionId(), mClazzId, mSubjectId, mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(ScoreSectionMsgDTO result) {
			mHandler.progress(State.LOADED);
			// Hidden first, so a chart from an earlier choice never stays when this one has no
			// data.
			mZhuZhuangView.setVisibility(View.INVISIBLE);
			if (result == null) {
				alert.alertWithExceptionType("", msg, type, false);
				return;
			}
			// When statistic is null, the three texts keep what they showed before.
			ScoreSectionStatisticDTO statistic = result.getInfo().getStatistic();
			if (statistic != null) {
				mTotalPersonsTxt.setText("应考人数:" + statistic.getTotalPersons() + "人");
				mMaxScoreTxt.setText("最高分:" + statistic.getMaxScore());
				mMinScoreTxt.setText("最低分:" + statistic.getMinScore());
			}
			// A null or empty band list leaves the chart hidden and shows the no-data alert
			// instead.
			ArrayList<ScoreSectionAnalyzeListDTO> dataList = result.getInfo().getAnalyzeList();
			if (dataList != null && dataList.size() > 0) {
				int[] data = getData(dataList);
				mZhuZhuangView.setVisibility(View.VISIBLE);
				// The same scaled size as the other score charts.
				int w = ScreenUtil.getScalePxValue(1242);
				int h = ScreenUtil.getScalePxValue(1100);
				// The chart gets one more x label than bars, and y labels scaled to the largest
				// count.
				mZhuZhuangView.SetInfo(w, h, getXTitle(dataList), getYTitle(data), data);
			} else {
				alert.alert("", "暂无数据", false);
			}
		}
	}
}
