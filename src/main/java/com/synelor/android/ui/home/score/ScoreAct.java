/*
 * Shows the score-report screen for the current user's default class, choosing one of three states
 * on every resume: a not-logged-in panel, a no-class panel, or the data layout whose entries each
 * open a score activity for mClassId. The default class id, name and class count are kept in
 * DefaultClassPreference. When no id is stored, a GetClazzList task run with status 0 fetches the
 * user's classes, stores the first one and sets the title. Tapping the title text runs the task
 * with status 1 instead, which fills mCommonClassList and opens a pick-list dialog whose choice
 * overwrites the stored default.
 */
package com.synelor.android.ui.home.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyDialogAdapter;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.home.myclass.MyClassJoinAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 首页，成绩 -- 成绩单
 * 
 */
public class ScoreAct extends BasicLoadedAct implements View.OnClickListener {
	/**
	 * Holds the clickable score entries; made visible only once a class id is known.
	 */
	private LinearLayout mDataLayout;
	private RelativeLayout mQueryLayout, mRankLayout, mFenShuDuanLayout,
			mFenCengLayout, mPianKeLayout, mRankFluctuationLayout,
			mRankTrendLayout;
	private ScrollView mScrolLView;
	private LinearLayout mNoLoginLayout, mNoClassLayout;
	private ImageView mNoLoginImg, mNoClassImg;
	private Button mLoginBtn;
	private Button mNoClassAddBtn, mNoClassCreateBtn;

	/**
	 * Read again in onResume so that a login or logout done in another activity is seen when the
	 * user comes back.
	 */
	private User mUser; // 当前用户对象

	/**
	 * Comes from preferences or from the first fetched class, is null when the user has no class,
	 * and is passed unchanged to every score activity in onClick.
	 */
	private String mClassId;
	/**
	 * Filled only by a status-1 load; dialog item clicks index into it by position, so its order
	 * must match the names array shown in the dialog.
	 */
	private ArrayList<ClazzList8ZtwDTO> mCommonClassList; // 常用班级List
	private GetClazzList mGetClazzList;

	/**
	 * Used by GetClazzList to report a failed load; the local AlertDialog of the same name in
	 * showResultListDialog hides it inside that method.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionScoreAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ScoreAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.score_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mDataLayout = (LinearLayout) findViewById(R.id.dataLayout);
		mQueryLayout = (RelativeLayout) findViewById(R.id.queryLayout);
		mRankLayout = (RelativeLayout) findViewById(R.id.rankLayout);
		mQueryLayout.setOnClickListener(this);
		mRankLayout.setOnClickListener(this);
		mFenShuDuanLayout = (RelativeLayout) findViewById(R.id.fenshuduanLayout);
		mFenShuDuanLayout.setOnClickListener(this);
		mFenCengLayout = (RelativeLayout) findViewById(R.id.fencengLayout);
		mFenCengLayout.setOnClickListener(this);
		mPianKeLayout = (RelativeLayout) findViewById(R.id.piankefenxiLayout);
		mPianKeLayout.setOnClickListener(this);
		mRankFluctuationLayout = (RelativeLayout) findViewById(R.id.rankFluctuationLayout);
		mRankFluctuationLayout.setOnClickListener(this);
		mRankTrendLayout = (RelativeLayout) findViewById(R.id.rankTrendLayout);
		mRankTrendLayout.setOnClickListener(this);

		mScrolLView = (ScrollView) findViewById(R.id.theScrollView);
		mNoLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
		mNoLoginImg = (ImageView) findViewById(R.id.noLoginImg);
		ScreenUtil.scaleProcess(mNoLoginImg, 0);
		mLoginBtn = (Button) findViewById(R.id.loginBtn);
		mLoginBtn.setOnClickListener(this);

		mNoClassLayout = (LinearLayout) findViewById(R.id.noClassLayout);
		mNoClassImg = (ImageView) findViewById(R.id.noClassImg);
		ScreenUtil.scaleProcess(mNoClassImg, 0);
		mNoClassAddBtn = (Button) findViewById(R.id.addClassBtn);
		mNoClassAddBtn.setOnClickListener(this);
		mNoClassCreateBtn = (Button) findViewById(R.id.createClassBtn);
		mNoClassCreateBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored default id skips the network call entirely; only a missing id triggers the
		// status-0 load.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		if (mUser != null) {
			mScrolLView.setVisibility(View.VISIBLE);
			mNoLoginLayout.setVisibility(View.GONE);
			mNoClassLayout.setVisibility(View.GONE);

			mClassId = DefaultClassPreference.getInstance(this)
					.getDefaultClassId();
			if (mClassId == null) {
				getClazzList(0);
			} else {
				String mDefaultClassName = DefaultClassPreference.getInstance(
						this).getDefaultClassName();
				int mDefaultClassCount = DefaultClassPreference.getInstance(
						this).getDefaultClassCount();
				// The second argument is true only when more than one class is stored, e.g. a
				// count of 1 gives false and a count of 3 gives true.
				mTitleBar.setNewTitle(
						mDefaultClassName,
						mDefaultClassCount > 1 ? true : false);
				mNoClassLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// INVISIBLE keeps the scroll view's space in the layout, while the panels around it
			// use GONE.
			mScrolLView.setVisibility(View.INVISIBLE);
			mNoLoginLayout.setVisibility(View.VISIBLE);
			mNoClassLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The status travels as a String because the task's parameter type is String, and
	 * doInBackground parses it back; each call starts a new task and replaces mGetClazzList, so
	 * onDestroy cancels only the latest one.
	 */
	private void getClazzList(int status) {
		mGetClazzList = (GetClazzList) new GetClazzList()
				.execute(String.valueOf(status));
	}

	/**
	 * Builds a dialog that ignores outside taps, fills its window from alert_select_list, and
	 * sizes it to 9/10 of screenWidth by 2/3 of screenHeight, e.g. a 1080 by 1920 screen gives 972
	 * by 1280, which replaces the MATCH_PARENT and WRAP_CONTENT set just before.
	 */
	private void showResultListDialog(final String title, String[] contentName) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(getLayoutInflater().inflate(R.layout.alert_select_list,
				null));
		alert.show();
		alert.setCancelable(false);// 背景点击无效的
		alert.getWindow().setContentView(R.layout.alert_select_list);
		alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Window alertWindow = alert.getWindow();
		WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
		alertParams.height = screenHeight * 2 / 3;
		alertParams.width = screenWidth * 9 / 10;
		alertWindow.setAttributes(alertParams);

		TextView mTitleTxt = (TextView) alert.getWindow().findViewById(
				R.id.txt_title);
		mTitleTxt.setText(title);

		TextView mCancelBtn = (TextView) alert.getWindow().findViewById(
				R.id.btn_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		ListView mListView = (ListView) alert.getWindow().findViewById(
				R.id.parent_area_list);

		MyDialogAdapter adapter = new MyDialogAdapter(this, contentName);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alert.dismiss();
				// Only the class-picking title saves a choice; position maps straight into
				// mCommonClassList because contentName was built from it in the same order, and
				// only the id and name are stored here, not the class count.
				if (title.equals("选择默认班级")) {
					mClassId = String.valueOf(mCommonClassList.get(position)
							.getId());
					String mDefaultClassName = mCommonClassList.get(position)
							.getName();
					DefaultClassPreference.getInstance(ScoreAct.this)
							.updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(ScoreAct.this)
							.updateDefaultClassName(mDefaultClassName);
					mTitleBar.setNewTitle(mDefaultClassName,
							mCommonClassList.size() > 1 ? true : false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			LoginAct.actionLoginAct(this);
			break;
		case R.id.createClassBtn:
			MyClassCreateAct.actionMyClassCreateAct(this);
			break;
		case R.id.addClassBtn:
			MyClassJoinAct.actionMyClassJoinAct(this);
			break;
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.title_text:
			// The task reads mUser's id and session id, so a title tap does nothing while logged
			// out.
			if (mUser != null)
				getClazzList(1);
			break;
		case R.id.queryLayout:
			QueryAct.actionQueryAct(this, mClassId);
			break;
		case R.id.rankLayout:
			RankAct.actionRankAct(this, mClassId);
			break;
		case R.id.fenshuduanLayout:
			FenShuDuanAct.actionFenShuDuanAct(this, mClassId);
			break;
		case R.id.fencengLayout:
			FenCengAct.actionFenCengAct(this, mClassId);
			break;
		case R.id.rankTrendLayout:
			RankTrendAct.actionRankTrendAct(this, mClassId);
			break;
		case R.id.piankefenxiLayout:
			PianKeFenXiAct.actionPianKeFenXiAct(this, mClassId);
			break;
		case R.id.rankFluctuationLayout:
			RankFluctuationAct.actionRankFluctuationAct(this, mClassId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a class-list load still running when the screen closes, through the helper
		// inherited from BasicLoadedAct.
		cancelAsyncTask(mGetClazzList);
	}

	/**
	 * Fetches the user's class list off the main thread, with onPreExecute and onPostExecute
	 * switching the progress state to loading and loaded. On a MessagingException doInBackground
	 * returns null and keeps the exception's message and type in fields, which onPostExecute then
	 * shows through the activity's alert.
	 */
	private class GetClazzList extends
			AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {

		private String msg = "";
		private int type;
		/**
		 * Set from params[0] in doInBackground; any value other than 0 takes the pick-list path.
		 */
		private int mStatus;// 0 第一次加载班级列表 1 点击常用班级

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			mStatus = Integer.valueOf(params[0]);
			// This local msg hides the String field of the same name, which is why the catch block
			// writes to this.msg.
			ClazzListMsg8ZtwDTO msg = null;
			try {
				msg = getAppContext().getApiManager().getClazzList(
						mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				this.msg = e.getMessage();
				this.type = e.getExceptionType();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
				if (mStatus != 0) {
					if (mCommonClassList == null)
						mCommonClassList = new ArrayList<ClazzList8ZtwDTO>();
					mCommonClassList.clear();
					mCommonClassList.addAll(list);

					int commonClassListSize = mCommonClassList.size();
					String[] contentName = new String[commonClassListSize];
					for (int i = 0; i < commonClassListSize; i++) {
						String name = mCommonClassList.get(i).getSchoolName()
								+ "-" + mCommonClassList.get(i).getName();
						contentName[i] = name;
					}
					showResultListDialog("选择默认班级", contentName);
				} else {
					// First-load path: the class at index 0 becomes the default, e.g. a list of 3
					// stores that class, a count of 3 and shows the title arrow, while an empty
					// list leaves mClassId null and shows the no-class panel.
					String mAlisa = "";
					if (list.size() > 0) {
						mClassId = String.valueOf(list.get(0).getId());
						mAlisa = list.get(0).getName();
					} else {
						mClassId = null;
					}

					if (mClassId != null) {
						mNoClassLayout.setVisibility(View.GONE);
						mDataLayout.setVisibility(View.VISIBLE);
						DefaultClassPreference.getInstance(ScoreAct.this)
								.updateDefaultClassId(mClassId);
						DefaultClassPreference.getInstance(ScoreAct.this)
								.updateDefaultClassName(mAlisa);
						DefaultClassPreference.getInstance(ScoreAct.this)
								.updateDefaultClassCount(list.size());
						mTitleBar.setNewTitle(mAlisa,
								list.size() > 1 ? true : false);
					} else {
						mNoClassLayout.setVisibility(View.VISIBLE);
						mDataLayout.setVisibility(View.GONE);
					}
				}
			} else {
				// Reached only when the request threw, with an empty title and the saved message
				// and exception type.
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
}
