/*
 * Shows a score table for one class and exam. The class and exam ids come from the launching
 * Intent, a background task fetches the per-student details, and showScoreInfoView builds the
 * table rows in code inside mInfoLayout. The header row takes its course names from the student
 * with the most course entries, and every student row is padded with blank cells to that width.
 * Title bar clicks finish the screen, and the fetch task is handed to cancelAsyncTask on destroy.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveClazzDetailMsgDTO;
import com.synelor.android.dto.AchieveClazzDetialCourseDTO;
import com.synelor.android.dto.AchieveClazzDetialInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 通知 成绩详情页面
 */
public class NoticeScoreInfoAct extends BasicLoadedAct implements View.OnClickListener{
	
	private String mClassId;
	private String mExaminId;
	private User mUser;
	
	private LinearLayout mInfoLayout;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	private ScoreInfoTask mScoreInfoTask;//获取成绩明细任务
	
	/**
	 * The "CLASS_ID" and "EXAMIN_ID" keys must match what onCreate reads.
	 */
	public static void actionNoticeScoreInfoAct(Context context, String classId, String examinId){
		Intent intent = new Intent();
		intent.setClass(context, NoticeScoreInfoAct.class);
		intent.putExtra("EXAMIN_ID", examinId);
		intent.putExtra("CLASS_ID", classId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mClassId = getIntent().getStringExtra("CLASS_ID");
		mExaminId = getIntent().getStringExtra("EXAMIN_ID");
		
		setContentView(R.layout.notice_score_info_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mInfoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		
		//获得成绩明细内容
		getScoreInfo();
	}
	
	/**
	 * 获得成绩明细
	 */
	private void getScoreInfo(){
		mScoreInfoTask = (ScoreInfoTask) new ScoreInfoTask().execute();
	}
	
	/**
	 * 显示成绩内容
	 * @param infoList
	 */
	private void showScoreInfoView(ArrayList<AchieveClazzDetialInfoDTO> infoList){
		// Clearing first stops a repeated call from stacking a second table under the first. An
		// empty list leaves the layout blank.
		mInfoLayout.removeAllViews();
		if(infoList.size() != 0){
			ArrayList<AchieveClazzDetialCourseDTO> mCourseList;
			int maxColumn = 0;
			int maxColumnIndex = 0;
			// Finds the row with the most course entries, and the strict > keeps the first such
			// row on ties. For detail sizes 3, 5, 5 this gives maxColumn 5 and maxColumnIndex 1.
			for(int i = 0; i<infoList.size(); i++){
				int currColumn = infoList.get(i).getDetail().size();
				if(currColumn > maxColumn){
					maxColumn = currColumn;
					maxColumnIndex = i;
				}
			}
			// Column headers come only from this one row. Scores in the other rows are matched to
			// these headers by position alone.
			mCourseList = infoList.get(maxColumnIndex).getDetail();
			//标题行
			LinearLayout titleLayout = new LinearLayout(this);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setBackgroundColor(getResources().getColor(R.color.common_bg_white));
			mInfoLayout.addView(titleLayout);
			TextView nameTxtView = new TextView(this);
			nameTxtView.setText("姓名");
			nameTxtView.setGravity(Gravity.CENTER);
			nameTxtView.setTextAppearance(this, R.style.common_text_dark_14dp);
			// Every cell has width FILL_PARENT and weight 1 in a horizontal layout, so the name
			// column and each course column share the row width equally.
			titleLayout.addView(nameTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					ScreenUtil.getScalePxValue(100), 1));
			
			for(int m = 0; m < mCourseList.size(); m++){
				TextView courseTxtView = new TextView(this);
				courseTxtView.setText(mCourseList.get(m).getCourseName());
				courseTxtView.setGravity(Gravity.CENTER);
				courseTxtView.setTextAppearance(this, R.style.common_text_dark_14dp);
				titleLayout.addView(courseTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						ScreenUtil.getScalePxValue(100), 1));
			}
			//成绩列表
			for(int i = 0; i< infoList.size(); i++){
				LinearLayout itemLayout = new LinearLayout(this);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				itemLayout.setBackgroundColor(getResources().getColor(R.color.common_bg_white));
				mInfoLayout.addView(itemLayout);
				TextView studentNameTxtView = new TextView(this);
				studentNameTxtView.setText(infoList.get(i).getStudentName());
				studentNameTxtView.setGravity(Gravity.CENTER);
				studentNameTxtView.setTextAppearance(this, R.style.common_text_dark_14dp);
				itemLayout.addView(studentNameTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						ScreenUtil.getScalePxValue(100), 1));
				
				ArrayList<AchieveClazzDetialCourseDTO> itemCourseList = infoList.get(i).getDetail();
				// Loops to maxColumn rather than to this row's size, so every row has as many
				// cells as the header. Missing positions stay empty strings: with maxColumn 5 and
				// 3 entries, cells 3 and 4 are blank.
				for(int m = 0; m < maxColumn; m++){
					String score = "";
					if(m<=itemCourseList.size()-1){
						score = itemCourseList.get(m).getScore();
					}
					TextView courseTxtView = new TextView(this);
					courseTxtView.setText(score);
					courseTxtView.setGravity(Gravity.CENTER);
					courseTxtView.setTextAppearance(this, R.style.common_text_dark_14dp);
					itemLayout.addView(courseTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							ScreenUtil.getScalePxValue(100), 1));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mScoreInfoTask);
	}
	
	/**
	 * 获得成绩明细任务
	 */
	private class ScoreInfoTask extends AsyncTask<String, Void, AchieveClazzDetailMsgDTO>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected AchieveClazzDetailMsgDTO doInBackground(String... params) {
			AchieveClazzDetailMsgDTO result = null;
			try {
				result = getAppContext().getApiManager().achieveClazzDetail(mUser.getId(), mUser.getSessionId(), mClassId, mExaminId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(AchieveClazzDetailMsgDTO result) {
			mHandler.progress(State.LOADED);
			if(result != null){
				// Only the info list of the response is used to build the table.
				showScoreInfoView(result.getInfo());
			}else{
				// A null result, from an exception or from a null API return, is reported with the
				// recorded msg and type.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
}
