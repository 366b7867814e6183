/*
 * Shows, as a bar chart, how students' rank positions changed for one exam and subject chosen by
 * the user. Tapping the exam button loads that class's exams into a popup list, and choosing one
 * stores mExamineId and clears any earlier subject. Tapping the subject button then loads that
 * exam's subjects into a popup, and choosing one stores mSubjectId and starts the rank-change
 * request. The result fills the headcount, top-score and lowest-score labels and builds the
 * chart's axis labels and bar values. Each request runs on an AsyncTask that records its error
 * message and type for the UI thread to show.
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
import com.synelor.android.dto.SecquenceUpDownAnalyzeListDTO;
import com.synelor.android.dto.SecquenceUpDownMsgDTO;
import com.synelor.android.dto.SecquenceUpDownStatisticDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.ZhuZhuangUDView;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Each AsyncTask field keeps the latest running task so onDestroy can cancel it.
 */
public class RankFluctuationAct extends BasicLoadedAct implements View.OnClickListener, CommListPop.CommListPopClickListener{
		private static String CLAZZ_ID = "clazzId";
		private String mClazzId;
		private MyAlertDialog alert = new MyAlertDialog(this);
		private User mUser;
		private ZhuZhuangUDView mZhuZhuangView;
		private TextView mTotalPersonsTxt;
		private TextView mMaxScoreTxt;
		private TextView mMinScoreTxt;
		private Button mExaminationBtn;
		private Button mSubjectBtn;
		private int[] data;
		private String[] yTitle;
		private String[] xTitle;
		private GetExamineTask mGetExamineTask;
		private GetSubjectTask mGetSubjectTask;
		private GetSequenceUpDownTask mGetSequenceUpDownTask;
		
		private ArrayList<ExamineListInfoDTO>mExamineList;
		private ArrayList<List8ExamineInfoDTO>mSubjectList;
		private String[] mExamineName;
		private String[] mSubjectName;
		private String mExamineId;
		private String mSubjectId;
		
		/**
		 * Puts the class id into the Intent extras under CLAZZ_ID, where onCreate reads it back
		 * into mClazzId for the exam and rank-change requests.
		 */
		public static void actionRankFluctuationAct(Context context, String clazzId)
		{
			Intent intent = new Intent();
			intent.putExtra(CLAZZ_ID, clazzId);
			intent.setClass(context, RankFluctuationAct.class);
			context.startActivity(intent);
		}
		@Override
		protected void onCreate() {
			mClazzId = getIntent().getStringExtra(CLAZZ_ID);
			mUser = LoginPreference.getInstance(this).getCurrentUser();
			setContentView(R.layout.rank_fluctuation_act);
			mTitleBar = (TitleBar)findViewById(R.id.title);
			mTitleBar.setOnClickListener(this);
			mTotalPersonsTxt = (TextView) findViewById(R.id.totalPersonsTxt);
			mMaxScoreTxt = (TextView) findViewById(R.id.maxScoreTxt);
			mMinScoreTxt = (TextView) findViewById(R.id.minScoreTxt);
			mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
			mExaminationBtn.setOnClickListener(this);
			mSubjectBtn = (Button) findViewById(R.id.subjectBtn);
			mSubjectBtn.setOnClickListener(this);
			mZhuZhuangView = (ZhuZhuangUDView)findViewById(R.id.zhuzhuangUdView);
			// Scales the chart view with ScreenUtil, which also supplies the scaled width and
			// height later passed to SetInfo.
			ScreenUtil.scaleProcess(mZhuZhuangView, 1);
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Reloads the user on every resume, so requests made afterwards use the latest
			// session.
			mUser = LoginPreference.getInstance(this).getCurrentUser();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.examinationBtn:
				getExamineTask();
				break;
			case R.id.subjectBtn:
				// The exam button's text is the only check that an exam was chosen; it is set in
				// onCommListPopClick when an exam is picked.
				if(mExaminationBtn.getText().toString().equals("")){
					alert.alert("", "请先选择考试", false);
				}else{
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
		private void getSubjectTask() {
			mGetSubjectTask = (GetSubjectTask) new GetSubjectTask().execute();
		}
		
		private void getExamineTask() {
			mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
		}
		/**
		 * Callers pass 0 for exams and 1 for subjects, the same values onCommListPopClick branches
		 * on to tell which list was tapped.
		 */
		private void showResultListDialog(String title, final String[] contentName,int status) {
			CommListPop listPop = new CommListPop(this, status);
			listPop.setOnListPopClickListener(this);
			listPop.setListPopDataList(contentName);
			listPop.showPopupWindow();
		}
		
		 private void getSequenceUpDownTask() {
			 mGetSequenceUpDownTask = (GetSequenceUpDownTask) new GetSequenceUpDownTask().execute();
	 	}
		/**
		 * Fills exactly six x-axis labels from the first six entries; when fewer exist, the
		 * remaining slots get empty names.
		 */
		private void getXTitle(ArrayList<SecquenceUpDownAnalyzeListDTO> dataList) {
			xTitle = new String[6];
			for (int i = 0; i < 6; i++) {
				if(i<dataList.size())
				{
					xTitle[i] = dataList.get(i).getStudentName();
				}else {
					xTitle[i] = "";
				}
			}
		}
		/**
		 * Builds symmetric y-axis labels in steps of 10 from the largest absolute rank change.
		 * Example: a largest change of 23 gives sum 30, temYTitle ["10","20","30"], and yTitle
		 * ["-30","-20","-10","0","10","20","30"]. A largest change of exactly 20 still rounds up
		 * to 30.
		 */
		private void getYTitle(ArrayList<SecquenceUpDownAnalyzeListDTO> dataList){
			int temSum;
			temSum = 0;
			for (int i = 0; i < dataList.size(); i++) {
				int j = Math.abs(Integer.valueOf(dataList.get(i).getSeqChange()));
				if(j>temSum)
				{
					temSum = j;
				}
			}
			
//			要求每个刻度的值 范围不能为0
			if(temSum == 0){
				temSum = 1;
			}
			int sum = (temSum/10+1)*10;
			String[] temYTitle = new String[sum/10];
			for (int i = 0; i < temYTitle.length; i++) {
				temYTitle[i] = (i+1)*10+"";
			}
			// The array holds the negative labels, then "0" in the middle, then the positive ones;
			// yTitle.length/2-1-i picks the positive labels in reverse so the negative half runs
			// from most negative up to -10.
			yTitle = new String[temYTitle.length*2+1];
			yTitle[temYTitle.length] = "0";
			for (int i = 0; i < temYTitle.length; i++) {
				yTitle[temYTitle.length+1+i] = temYTitle[i];
			}
			for (int i = 0; i < temYTitle.length; i++) {
				yTitle[i] = "-"+temYTitle[yTitle.length/2-1-i];
			}
			
		}
		
		/**
		 * Builds six bar values in the same order as getXTitle, so bar i matches label i; slots
		 * without an entry get 0.
		 */
		private void getDataList(ArrayList<SecquenceUpDownAnalyzeListDTO> dataList){
			int size = dataList.size();
			data = new int[6];
			for (int i = 0; i < 6; i++) {
				if(i<size)
				{
				data[i] = Integer.valueOf(dataList.get(i).getSeqChange());
				}else {
					data[i] = 0;
				}
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Cancels all three tasks, so callbacks stop touching the views and fields once the
			// activity is destroyed.
			cancelAsyncTask(mGetExamineTask);
			cancelAsyncTask(mGetSequenceUpDownTask);
			cancelAsyncTask(mGetSubjectTask);
		}
		
		private class GetExamineTask extends
		AsyncTask<String,Void,ExamineListMsgDTO>{

			/**
			 * msg and type are written by doInBackground when the call fails and are shown by
			 * onPostExecute; a null result is the only sign of failure.
			 */
			private String msg = "";
			private int type;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mHandler.progress(State.LOADING);
			}
			
			@Override
			protected ExamineListMsgDTO doInBackground(String... params) {
				ExamineListMsgDTO result = null;
				try {
					result = getAppContext().getApiManager().getExamineList8Clazz(mUser.getId(), mUser.getSessionId(), mClazzId);
				} catch (MessagingException e) {
					msg = e.getMessage();
					type = e.getExceptionType();
				}
				return result;
			}

			@Override
			protected void onPostExecute(ExamineListMsgDTO result) {
				mHandler.progress(State.LOADED);
				if(result!=null){
					// Keeps mExamineList alongside the name array, because onCommListPopClick maps
					// the tapped position back to an exam id through it.
					mExamineList = result.getInfo();
					int size = mExamineList.size();
					mExamineName = new String[size];
					for (int i = 0; i < size; i++) {
						mExamineName[i] =  mExamineList.get(i).getName();
					}
					showResultListDialog("选择考试", mExamineName,0);
				}else{
					alert.alertWithExceptionType("", msg, type, false);
				}
			}
			
		}
		private class GetSubjectTask extends
		AsyncTask<String,Void,List8ExamineMsgDTO>{

			private String msg = "";
			private int type;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mHandler.progress(State.LOADING);
			}
			
			@Override
			protected List8ExamineMsgDTO doInBackground(String... params) {
				List8ExamineMsgDTO result = null;
				try {
					// Uses the mExamineId set by the exam choice in onCommListPopClick; the
					// subject button only checks that an exam name is shown.
					result = getAppContext().getApiManager().list8examine(mUser.getId(), mUser.getSessionId(), mExamineId);
				} catch (MessagingException e) {
					msg = e.getMessage();
					type = e.getExceptionType();
				}
				return result;
			}

			@Override
			protected void onPostExecute(List8ExamineMsgDTO result) {
				mHandler.progress(State.LOADED);
				if(result!=null){
					// mSubjectList is kept for the same position-to-id lookup as the exam list.
					mSubjectList = result.getInfo();
					int size = mSubjectList.size();
					mSubjectName = new String[size];
					for (int i = 0; i < size; i++) {
						mSubjectName[i] =  mSubjectList.get(i).getCourseName();
					}
					showResultListDialog("选择科目", mSubjectName,1);
				}else{
					alert.alertWithExceptionType("", msg, type, false);
				}
			}
			
		}
		
		private class GetSequenceUpDownTask extends
		AsyncTask<String,Void,SecquenceUpDownMsgDTO>{

			private String msg = "";
			private int type;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mHandler.progress(State.LOADING);
			}
			
			@Override
			protected SecquenceUpDownMsgDTO doInBackground(String... params) {
				SecquenceUpDownMsgDTO result = null;
				try {
					// Sends the class, exam and subject ids with the constant arguments "1" and
					// "6"; the chart helpers also read at most six entries.
					result = getAppContext().getApiManager().sequenceUpDown(mUser.getId(), mUser.getSessionId(), mClazzId, "1","6", mExamineId, mSubjectId);
				} catch (MessagingException e) {
					msg = e.getMessage();
					type = e.getExceptionType();
				}
				return result;
			}

			@Override
			protected void onPostExecute(SecquenceUpDownMsgDTO result) {
				mHandler.progress(State.LOADED);
				// Hides the chart before the result is checked, so a failed or empty result does
				// not leave a stale chart showing.
				mZhuZhuangView.setVisibility(View.INVISIBLE);
				if(result!=null){
					SecquenceUpDownStatisticDTO statistic = result.getInfo().getStatistic();
					// The statistic block is optional: when it is missing, the labels keep their
					// previous text, but the chart is still built.
					if(statistic!=null){
						mTotalPersonsTxt.setText("应考人数:"+statistic.getTotalPersons()+"人");
						mMaxScoreTxt.setText("最高分:"+statistic.getMaxScore());
						mMinScoreTxt.setText("最低分:"+statistic.getMinScore());
					}
					ArrayList<SecquenceUpDownAnalyzeListDTO> dataList = result.getInfo().getAnalyzeList();
					int size = dataList.size();
					if(size>0){
						getXTitle(dataList);
						// All three helpers must run before SetInfo, because they fill the xTitle,
						// yTitle and data fields it reads.
						getYTitle(dataList);
						getDataList(dataList);
						mZhuZhuangView.setVisibility(View.VISIBLE);
						// Chart size comes from fixed design values converted by ScreenUtil to the
						// current screen's scale.
						int w = ScreenUtil.getScalePxValue(1242);
						int h = ScreenUtil.getScalePxValue(1100);
						mZhuZhuangView.SetInfo(w, h,xTitle,yTitle, data);
					}else{
						alert.alert("","暂无数据",false);
					}
					
				}else{
					alert.alertWithExceptionType("", msg, type, false);
				}
			}
			
		}
		@Override
		public void onCommListPopClick(int itemPosition, int typeId,String data) {
			if(typeId==0){
				mExamineId = mExamineList.get(itemPosition).getId();
				mExaminationBtn.setText(mExamineName[itemPosition]);
				
				mSubjectId = "";
				mSubjectBtn.setText("");
			}else if(typeId==1){
				mSubjectId = mSubjectList.get(itemPosition).getId();
				mSubjectBtn.setText(mSubjectName[itemPosition]);
				// Starts the rank-change request only when both ids are set and not empty. Picking
				// an exam alone never triggers a request.
				if(mExamineId!=null&&!mExamineId.equals("")&&mSubjectId!=null&&!mSubjectId.equals("")){
					getSequenceUpDownTask();
				}
			}
		}
	}
