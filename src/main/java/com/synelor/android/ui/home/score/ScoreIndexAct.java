/*
 * Entry screen for scores that shows the not-logged-in panel, the no-class panel or the data
 * layout, and offers buttons that open ScoreAct and NetScoreAct. It follows the same default-class
 * flow as ScoreAct: a stored id from DefaultClassPreference is used as is, a missing one triggers
 * a status-0 GetClazzList load that stores the first class, and a title tap triggers a status-1
 * load that opens a pick-list dialog. Both screens read and write the same preference, so a
 * default chosen on one is seen by the other on its next resume. The back key calls exit() rather
 * than finishing normally.
 */
package com.synelor.android.ui.home.score;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * 首页，成绩 -- 入口
 * 
 */
public class ScoreIndexAct extends BasicLoadedAct implements View.OnClickListener {
	/**
	 * Shown only once a default class id is known; hidden with the other panels while logged out.
	 */
	private LinearLayout mDataLayout;
	private LinearLayout mNoLoginLayout, mNoClassLayout;
	private ImageView mNoLoginImg, mNoClassImg;
	private Button mLoginBtn;
	private Button mNoClassAddBtn, mNoClassCreateBtn;

	private User mUser; // 当前用户对象

	/**
	 * Filled from preferences or from the first fetched class, and null when the user has no
	 * class.
	 */
	private String mClassId;
	/**
	 * Filled only by a status-1 load; dialog item positions index into it, so it must keep the
	 * order used to build the names array.
	 */
	private ArrayList<ClazzList8ZtwDTO> mCommonClassList; // 常用班级List
	private GetClazzList mGetClazzList;

	/**
	 * Used by GetClazzList to report a failed load; inside showResultListDialog a local
	 * AlertDialog of the same name hides it.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.activity_score_index);

		// These two buttons are not kept in fields because only their click listener is needed.
		findViewById(R.id.scoreBtn).setOnClickListener(this);
		findViewById(R.id.netReadBtn).setOnClickListener(this);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mDataLayout = (LinearLayout) findViewById(R.id.dataLayout);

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
		// Re-read on every resume so a login done in LoginAct is seen on return.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		if (mUser != null) {
			mNoLoginLayout.setVisibility(View.GONE);
			mNoClassLayout.setVisibility(View.GONE);

			mClassId = DefaultClassPreference.getInstance(this)
					.getDefaultClassId();
			// Only a missing stored id causes a network load; otherwise the data layout is shown
			// straight away.
			if (mClassId == null) {
				getClazzList(0);
			} else {
				String mDefaultClassName = DefaultClassPreference.getInstance(
						this).getDefaultClassName();
				int mDefaultClassCount = DefaultClassPreference.getInstance(
						this).getDefaultClassCount();
				mNoClassLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Logged out, the login panel is the only one of the three left visible.
			mNoLoginLayout.setVisibility(View.VISIBLE);
			mNoClassLayout.setVisibility(View.GONE);
			mDataLayout.setVisibility(View.GONE);
		}
	}

	private void getClazzList(int status) {
		// The status goes as a String to match the task's parameter type; each call replaces
		// mGetClazzList, so onDestroy cancels only the most recent task.
		mGetClazzList = (GetClazzList) new GetClazzList()
				.execute(String.valueOf(status));
	}

	/**
	 * Builds a dialog that ignores outside taps, sized to 9/10 of screenWidth by 2/3 of
	 * screenHeight, e.g. 720 by 1280 gives 648 by 853 after integer division.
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
				// Only the class-picking title saves a choice; the id and name are stored, while
				// the class count and the title bar are left unchanged.
				if (title.equals("选择默认班级")) {
					mClassId = String.valueOf(mCommonClassList.get(position)
							.getId());
					String mDefaultClassName = mCommonClassList.get(position)
							.getName();
					DefaultClassPreference.getInstance(ScoreIndexAct.this)
							.updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(ScoreIndexAct.this)
							.updateDefaultClassName(mDefaultClassName);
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
		case R.id.scoreBtn:
			ScoreAct.actionScoreAct(this);
			break;
		case R.id.netReadBtn:
			NetScoreAct.actionNetScoreAct(this);
			break;
		// Runs the pick-list load without checking mUser first.
		case R.id.title_text:
			getClazzList(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetClazzList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Consumes the back key and hands it to the inherited exit(); every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Loads the class list in the background between the loading and loaded progress states; a
	 * MessagingException makes doInBackground return null after saving the message and type, which
	 * onPostExecute shows through alert.
	 */
	private class GetClazzList extends
			AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {

		private String msg = "";
		private int type;
		private int mStatus;// 0 第一次加载班级列表 1 点击常用班级

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			mStatus = Integer.valueOf(params[0]);
			// This local msg hides the String field, so the catch block writes through this.msg.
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
				// A nonzero status copies the list into mCommonClassList and offers it as
				// "school-class" names, e.g. school A with class 3 shows as "A-3".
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
					// First-load path: index 0 becomes the default and the list size is stored as
					// the class count, while an empty list leaves mClassId null and shows the
					// no-class panel.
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
						DefaultClassPreference.getInstance(ScoreIndexAct.this)
								.updateDefaultClassId(mClassId);
						DefaultClassPreference.getInstance(ScoreIndexAct.this)
								.updateDefaultClassName(mAlisa);
						DefaultClassPreference.getInstance(ScoreIndexAct.this)
								.updateDefaultClassCount(list.size());
					} else {
						mNoClassLayout.setVisibility(View.VISIBLE);
						mDataLayout.setVisibility(View.GONE);
					}
				}
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
}
