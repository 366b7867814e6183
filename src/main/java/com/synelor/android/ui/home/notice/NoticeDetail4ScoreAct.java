/*
 * Shows one score notice in one of two modes chosen by the launch extras. In sent mode it shows
 * the notice's title, text, a receipt grid of students and its discussion replies. In draft mode
 * the user picks an examine, can preview one student's scores, and then saves or sends the notice.
 * Every server call runs in its own AsyncTask that shows a loading state, keeps the
 * MessagingException's message and type, and alerts them on failure. Both list pickers report to
 * onCommListPopClick, told apart by the status the popup was built with: 1 for examines and 2 for
 * students. The students' isReceipt flags double as the grid selection, which both the select-all
 * box and the guardian phone lookup read.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveStudentDetailInfoDTO;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDiscussContentDTO;
import com.synelor.android.dto.NoticeSendDiscussDTO;
import com.synelor.android.dto.NoticeSendNoReceiptDTO;
import com.synelor.android.dto.StudentGuadiansInfoDTO;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyGridView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own views, the item listener for the guardian action sheet,
 * and the popup listener for both pickers.
 */
public class NoticeDetail4ScoreAct extends BasicLoadedAct implements View.OnClickListener,
		ActionSheet.MenuItemClickListener, CommListPop.CommListPopClickListener {

	/**
	 * Intent extra keys, written by actionNoticeDetail4ScoreAct and read back in onCreate.
	 */
	private static String IS_SEND = "isSend";
	private static String DETAIL_ID = "detailId";
	private User mUser;
	/**
	 * True selects the sent-notice mode; it defaults to false, which is draft mode, when the extra
	 * is missing.
	 */
	private boolean mIsSend;
	// 详情id
	private String mDetailId;
	// 发布通知详情信息
	private NoticeSendDetailInfoDTO mSendInfo;
	// 保存通知详情信息
	private NoticeSaveDetailInfoDTO mSaveInfo;
	// 布局填充
	private LayoutInflater mInflater;

	// 异步任务
	private GetNoticeSaveDetailTask mGetNoticeSaveDetailTask;
	private GetNoticeSendDetailTask mGetNoticeSendDetailTask;
	private GetExamineTask mGetExamineTask;
	private GetStudentTask mGetStudentTask;
	private DoCreateNoticeTask mDoCreateNoticeTask;
	private QueryTask mQueryTask;
	private GetGuarContactTask mGetGuarContactTask;

	// 保存相关
	private LinearLayout mSaveLayout;
	private Button mSaveBtn;
	private Button mSendBtn;
	private LinearLayout mPhoneLayout;
	// 成绩通知相关
	private Button mScoreExamineBtn;
	private TextView mScoreStudentTxt;
	private CheckBox mScoreReceiptCheck;
	private CheckBox mScorePushTopCheck;
	private LinearLayout mGridLayout; // 列表布局
	private LinearLayout mDetailStudentLayout;

	private ArrayList<ExamineListInfoDTO> mExamineList;
	/**
	 * Filled index for index from mExamineList, so a popup position maps straight back to its
	 * examine entry.
	 */
	private String[] mExamineName;
	/**
	 * Set only when an examine is picked from the popup, not when a draft is loaded; the student
	 * preview refuses to run while it is null or empty.
	 */
	private String mScoreExamineId;
	private ArrayList<StudentListInfoDTO> mStudentList;
	/**
	 * Parallel to mStudentList in the same way mExamineName is parallel to mExamineList.
	 */
	private String[] mStudentNameArray;

	// 发送相关
	private LinearLayout mSendLayout;
	// 标题
	private TextView mDetailTitleTxt;
	// 内容
	private TextView mDetailContentTxt;
	private TextView mDetailStudentTxt;
	// 回复
	private LinearLayout mDiscussMainLayout;
	private LinearLayout mDiscussLayout;
	// 网格学生名单
	private MyGridView mDetailStudentGrid;
	private GridAdapter mGridAdapter;
	// 全选
	private LinearLayout mStudentLayout;
	private CheckBox mAllStudentCheck;
	// 发送通知名单
	private ArrayList<NoticeSendNoReceiptDTO> mSendStudentList;

	private ImageView mImageView;

	/**
	 * isSend picks the mode, and id is the detail id used by both detail requests and, in draft
	 * mode, passed to noticeCreate.
	 */
	public static void actionNoticeDetail4ScoreAct(Context context, boolean isSend, String id) {
		Intent intent = new Intent();
		intent.putExtra(IS_SEND, isSend);
		intent.putExtra(DETAIL_ID, id);
		intent.setClass(context, NoticeDetail4ScoreAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mIsSend = getIntent().getBooleanExtra(IS_SEND, false);
		mDetailId = getIntent().getStringExtra(DETAIL_ID);
		mInflater = LayoutInflater.from(this);
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.notice_detial_4_score_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mSaveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		mSaveBtn = (Button) findViewById(R.id.saveBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		mPhoneLayout.setOnClickListener(this);

		mScoreExamineBtn = (Button) findViewById(R.id.scoreExamineBtn);
		mScoreExamineBtn.setOnClickListener(this);
		mScoreStudentTxt = (TextView) findViewById(R.id.scoreStudentTxt);
		mScoreStudentTxt.setOnClickListener(this);
		mScoreReceiptCheck = (CheckBox) findViewById(R.id.scoreReceiptCheck);
		mScorePushTopCheck = (CheckBox) findViewById(R.id.scorePushTopCheck);
		mGridLayout = (LinearLayout) findViewById(R.id.gridLayout);
		mDetailStudentLayout = (LinearLayout) findViewById(R.id.detailStudentLayout);
		mDetailStudentLayout.setOnClickListener(this);

		mSendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		mDetailTitleTxt = (TextView) findViewById(R.id.detailTitleTxt);
		mDetailContentTxt = (TextView) findViewById(R.id.detailContentTxt);
		mDetailStudentTxt = (TextView) findViewById(R.id.detailStudentTxt);
		mDetailStudentTxt.setOnClickListener(this);

		mDiscussMainLayout = (LinearLayout) findViewById(R.id.discussMainLayout);
		mDiscussLayout = (LinearLayout) findViewById(R.id.discussLayout);

		mDetailStudentGrid = (MyGridView) findViewById(R.id.detailStudentGrid);
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);
		mStudentLayout = (LinearLayout) findViewById(R.id.studentLayout);
		mAllStudentCheck = (CheckBox) findViewById(R.id.allStudentCheck);
		mAllStudentCheck.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.imgView);
		ScreenUtil.scaleProcess(mImageView, 0);
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * The sent detail is fetched again every time the screen comes back to the front, so returning from
	 * the reply screen shows new discussion entries. The user is also re-read here.
	 */
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		if (mIsSend) {
			mSendLayout.setVisibility(View.VISIBLE);
			mSaveLayout.setVisibility(View.GONE);
			getNoticeSendDetailTask();
		} else {
			mSaveLayout.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.GONE);
			// The draft is fetched only once, so choices made on screen survive the screen going
			// to the background and coming back.
			if (mSaveInfo == null) {
				getNoticeSaveDetailTask();
			}
		}
	}

	private void getNoticeSaveDetailTask() {
		mGetNoticeSaveDetailTask = (GetNoticeSaveDetailTask) new GetNoticeSaveDetailTask().execute();
	}

	private void getNoticeSendDetailTask() {
		mGetNoticeSendDetailTask = (GetNoticeSendDetailTask) new GetNoticeSendDetailTask().execute();
	}

	private void showSaveDetailView() {
		// The button text doubles as the chosen examine's name: save and send refuse to run while
		// it is empty, and it is sent as the notice text.
		mScoreExamineBtn.setText(mSaveInfo.getText());
		// examine_id is restored here but mScoreExamineId is not, so previewing a student still
		// needs an examine picked from the popup.
		examine_id = mSaveInfo.getExamine_id();
		mScoreReceiptCheck.setChecked(mSaveInfo.isWhetherReceipt());
		mScorePushTopCheck.setChecked(mSaveInfo.isPushTop());
	}

	private void showSendDetailView() {
		mDetailTitleTxt.setText(mSendInfo.getName());
		mDetailContentTxt.setText(mSendInfo.getText());
		// This same list object is later given to the grid adapter and read by the phone lookup,
		// so ticks made in the grid are seen by both.
		mSendStudentList = mSendInfo.getResults();
		boolean whetherReceipt = mSendInfo.isWhetherReceipt();
		// With receipts off the grid stays hidden and the adapter keeps its old list, although
		// mSendStudentList is still replaced.
		if (!whetherReceipt) {
			mStudentLayout.setVisibility(View.GONE);
		} else {
			mStudentLayout.setVisibility(View.VISIBLE);
			mGridAdapter.setList(mSendStudentList);
		}

		final ArrayList<NoticeSendDiscussDTO> discussList = mSendInfo.getDiscuss();
		int discussSize = discussList.size();
		if (discussSize > 0) {
			mDiscussMainLayout.setVisibility(View.VISIBLE);
		} else {
			mDiscussMainLayout.setVisibility(View.GONE);
		}
		// Clearing first matters because onResume reloads the detail on every return, which would
		// otherwise append every thread a second time.
		mDiscussLayout.removeAllViews();
		for (int i = 0; i < discussSize; i++) {
			final ArrayList<NoticeSendDiscussContentDTO> contentsList = discussList.get(i).getContents();
			int contentsSize = contentsList.size();
			// One row is inflated for each reply inside a thread, and each row gets its own reply
			// link.
			for (int j = 0; j < contentsSize; j++) {
				View view = mInflater.inflate(R.layout.notice_school_detial_discuss_item, null);
				TextView mNameTxt = (TextView) view.findViewById(R.id.discussNameTxt);
				TextView mContentTxt = (TextView) view.findViewById(R.id.discussContentTxt);
				TextView mReplyTxt = (TextView) view.findViewById(R.id.discussReplyTxt);
				mNameTxt.setText(contentsList.get(j).getCallName() + ":");
				mContentTxt.setText(contentsList.get(j).getText());

				// Final copies of the loop indexes for the listener, which looks up both ids from
				// the captured lists at click time.
				final int iIndex = i;
				final int jIndex = j;
				mReplyTxt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String discussId = discussList.get(iIndex).getId();
						String contentsId = contentsList.get(jIndex).getId();
						NoticeDetailReplyAct.actionNoticeDetailReplyAct(NoticeDetail4ScoreAct.this, discussId,
								contentsId);
					}
				});

				mDiscussLayout.addView(view);
			}

			// Separators go only between threads: two threads with 3 and 1 replies give 4 rows and
			// 1 line.
			if (i < (discussSize - 1)) {
				View view = mInflater.inflate(R.layout.common_line_item, null);
				mDiscussLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.saveBtn:
			// The visitor check compares the numeric ids of the logged-in user and the stored
			// tourist user; if they are equal, the action is refused.
			long userId1 = Long.valueOf(mUser.getId());
			long touristId1 = Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
			if (userId1 == touristId1) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}

			// An empty button text means no examine has been loaded or picked yet.
			if (mScoreExamineBtn.getText().toString().equals("")) {
				alert.alert("", "请选择考试成绩单", false);
				return;
			}
			// 0 means save and 1 means send; DoCreateNoticeTask passes the value to noticeCreate
			// and uses it to choose the success message.
			mSaveOrSendStatus = 0;
			doCreateNoticeTask();
			break;
		case R.id.sendBtn:
			long userId2 = Long.valueOf(mUser.getId());
			long touristId2 = Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
			if (userId2 == touristId2) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}

			if (mScoreExamineBtn.getText().toString().equals("")) {
				alert.alert("", "请选择考试成绩单", false);
				return;
			}
			mSaveOrSendStatus = 1;
			doCreateNoticeTask();
			break;
		case R.id.scoreExamineBtn:
			getExamineTask();
			break;
		case R.id.scoreStudentTxt:
			if (mScoreExamineId == null || mScoreExamineId.equals("")) {
				alert.alert("", "请先选择考试成绩单", false);
				return;
			}
			// The "2" travels through GetStudentTask to the popup as its status, so the pick comes
			// back to onCommListPopClick as typeId 2.
			getStudentTask("2");
			break;

		case R.id.phoneLayout:
			long userId3 = Long.valueOf(mUser.getId());
			long touristId3 = Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
			if (userId3 == touristId3) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}

			String studentId = "";
			int selectStudentCount = 0;
			// Counts the ticked students and keeps the id of the last one found; only exactly one
			// tick passes. For example, ticks on the third student alone give a count of 1 and the
			// third student's id.
			for (int i = 0; i < mSendStudentList.size(); i++) {
				NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
				boolean selected = dto.isReceipt();
				if (selected == true) {
					selectStudentCount = selectStudentCount + 1;
					studentId = mSendStudentList.get(i).getStudentId();
				}
			}

			if (selectStudentCount == 0) {
				alert.alert("", "请选择学生", false);
				return;
			}
			if (selectStudentCount > 1) {
				alert.alert("", "只能选择一个学生", false);
				return;
			}
			if (studentId == null || studentId.equals("")) {
				alert.alert("", "获取学生亲属信息失败", false);
				return;
			}
			getGuarContactTask(studentId);
			break;
		case R.id.detailStudentTxt:
			// Toggles the visibility of the student section each time the text is tapped.
			if (mDetailStudentLayout.getVisibility() == View.VISIBLE) {
				mDetailStudentLayout.setVisibility(View.GONE);
			} else {
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.allStudentCheck:
			int size2 = mSendStudentList.size();
			// A CheckBox toggles itself before its OnClickListener runs, so isChecked already
			// holds the new state here.
			if (mAllStudentCheck.isChecked()) {
				for (int i = 0; i < size2; i++) {
					NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
					dto.setReceipt(true);
				}
			} else {
				for (int i = 0; i < size2; i++) {
					NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
					dto.setReceipt(false);
				}
			}
			// Setting the same list again invalidates the grid so it redraws with the new ticks.
			mGridAdapter.setList(mSendStudentList);
			break;
		}
	}

	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask().execute(studentId);
	}

	private ArrayList<StudentGuadiansInfoDTO> guarContactList;

	/**
	 * Labels keep the list's order, so the position the sheet reports back to onItemClick indexes
	 * guarContactList directly.
	 */
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {
		int size = list.size();
		String[] btn = new String[size];
		for (int i = 0; i < btn.length; i++) {
			btn[i] = list.get(i).getGuardianType() + "  " + list.get(i).getMobile();
		}
		final ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems(btn);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		// ACTION_CALL dials straight away rather than opening the dialer, which Android allows
		// only when the app holds the CALL_PHONE permission.
		String phone = guarContactList.get(itemPosition).getMobile();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * Sent to noticeCreate as text. It is set from a loaded draft and from the examine picked;
	 * until then it is null and "null" is sent.
	 */
	private String examine_id;

	// 保存或发布
	private void doCreateNoticeTask() {
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask().execute();
	}

	private int mSaveOrSendStatus; // 保存或发布标示

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetNoticeSaveDetailTask);
		cancelAsyncTask(mGetNoticeSendDetailTask);
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mQueryTask);
		cancelAsyncTask(mGetGuarContactTask);
	}

	private void getStudentTask(String index) {
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute(index);
	}

	private void doQueryTask() {
		mQueryTask = (QueryTask) new QueryTask().execute();
	}

	private void setQueryDataToView(AchieveStudentDetailInfoDTO data) {
		// Removes the previous student's rows, then adds one subject and score row for each detail
		// entry.
		mGridLayout.removeAllViews();
		int size = data.getDetail().size();
		for (int i = 0; i < size; i++) {
			View view = mInflater.inflate(R.layout.notice_score_grid_item, null);
			mGridLayout.addView(view);
			TextView subjectTxt = (TextView) view.findViewById(R.id.subjectTxt);
			TextView scoreTxt = (TextView) view.findViewById(R.id.scoreTxt);
			subjectTxt.setText(data.getDetail().get(i).getCourseName());
			scoreTxt.setText(data.getDetail().get(i).getScore());
		}
	}

	/**
	 * The status is handed to the popup and comes back as typeId in onCommListPopClick.
	 */
	private void showResultListDialog(String title, String[] contentName, int status) {
		CommListPop listPop = new CommListPop(this, status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	/**
	 * Created during field initialization with this activity as its context, before onCreate runs.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Looks up the guardians of the single student whose id is passed as the first parameter.
	 */
	private class GetGuarContactTask extends AsyncTask<String, Void, StudentGuadiansMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentGuadiansMsgDTO doInBackground(String... params) {
			StudentGuadiansMsgDTO result = null;
			try {
				result = getAppContext().getApiManager().getStudentGuardians(params[0]);
			} catch (MessagingException e) {
				// Kept for onPostExecute, which runs on the main thread and alerts these values
				// when the result is null.
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(StudentGuadiansMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				guarContactList = result.getInfo();
				// A null or empty guardian list gives an alert instead of an empty action sheet.
				if (guarContactList == null || guarContactList.size() == 0) {
					alert.alert("", "该学生并未绑定任何亲属信息", false);
				} else {

					// The theme is set before showActionSheet creates the sheet with this activity
					// as its context.
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet(result.getInfo());
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetNoticeSaveDetailTask extends AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			NoticeSaveDetailInfoDTO result = null;
			try {
				result = getAppContext().getApiManager().noticeSaveDetail(mUser.getId(), mUser.getSessionId(),
						mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Stored before the view is filled; a non-null mSaveInfo is what stops onResume
				// from fetching again.
				mSaveInfo = result;
				showSaveDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetNoticeSendDetailTask extends AsyncTask<String, Void, NoticeSendDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO result = null;
			try {
				result = getAppContext().getApiManager().noticeSendDetail(mUser.getId(), mUser.getSessionId(),
						mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Replaced on every successful load, which happens on each onResume in sent mode.
				mSendInfo = result;
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetStudentTask extends AsyncTask<String, Void, StudentListMsgDTO> {
		private String msg = "";
		private int type;
		private String index = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			StudentListMsgDTO result = null;
			// Saved for onPostExecute, which runs later on the main thread and passes it to the
			// popup.
			index = params[0];
			try {
				// The students come from the class held in DefaultClassPreference, not from the
				// notice itself.
				result = getAppContext().getApiManager().getStudentList(mUser.getId(), mUser.getSessionId(),
						DefaultClassPreference.getInstance(NoticeDetail4ScoreAct.this).getDefaultClassId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mStudentList = result.getInfo();
				int size = mStudentList.size();
				mStudentNameArray = new String[size];
				for (int i = 0; i < size; i++) {
					mStudentNameArray[i] = mStudentList.get(i).getName();
				}

				// For example, "2" becomes status 2, which routes the pick to the student branch
				// of onCommListPopClick.
				showResultListDialog("选择学生预览", mStudentNameArray, Integer.valueOf(index));
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetExamineTask extends AsyncTask<String, Void, ExamineListMsgDTO> {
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
				result = getAppContext().getApiManager().getExamineList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mExamineList = result.getInfo();
				int size = mExamineList.size();
				mExamineName = new String[size];
				for (int i = 0; i < size; i++) {
					mExamineName[i] = mExamineList.get(i).getName();
				}

				// Status 1 routes the pick to the examine branch of onCommListPopClick.
				showResultListDialog("选择考试成绩单", mExamineName, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Saves or sends the draft and returns 1 on success or -1 when noticeCreate throws a
	 * MessagingException.
	 */
	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String examineName = mScoreExamineBtn.getText().toString();
		private final boolean receiptChecked = mScoreReceiptCheck.isChecked();
		private final boolean pushTopChecked = mScorePushTopCheck.isChecked();
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int retCode = -1;
			try {
				// The title is fixed and the examine name from the button is sent as the text.
				// Receipt and push-top come from the checkbox snapshot, while mSaveOrSendStatus is
				// read from the field at the moment the background thread gets here.
				getAppContext()
						.getApiManager()
						.noticeCreate(1, mDetailId, mUser.getId(), mUser.getSessionId(), 2, "成绩通知",
								examineName, receiptChecked, false,
								pushTopChecked, mSaveOrSendStatus, examine_id + "", "", "", "");

				// Reached only when noticeCreate returns without throwing; a MessagingException
				// leaves the code at -1.
				retCode = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return Integer.valueOf(retCode);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result.intValue() == 1) {
				// Reads the field again at completion to choose between the save and send
				// messages.
				if (mSaveOrSendStatus == 0) {
					alert.alert("", "保存成功", true);
				} else {
					alert.alert("", "发布成功", true);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// typeId is the status the popup was built with: 1 from GetExamineTask and 2 from
		// GetStudentTask.
		if (typeId == 1) {
			mScoreExamineId = mExamineList.get(itemPosition).getId();
			// Both copies are set: examine_id is sent by noticeCreate, and mScoreExamineId drives
			// the score preview.
			examine_id = mScoreExamineId;

			mScoreExamineBtn.setText(data);
		} else if (typeId == 2) {
			// QueryTask sends this student id together with the examine picked earlier.
			mStudentId = mStudentList.get(itemPosition).getId();
			doQueryTask();
		}
	}

	private String mStudentId;

	private class QueryTask extends AsyncTask<String, Void, AchieveStudentDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected AchieveStudentDetailInfoDTO doInBackground(String... params) {
			AchieveStudentDetailInfoDTO result = null;
			try {
				result = getAppContext().getApiManager().achieveStudentDetail(mUser.getId(), mUser.getSessionId(),
						mStudentId, mScoreExamineId, "false");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}

		@Override
		protected void onPostExecute(AchieveStudentDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				setQueryDataToView(result);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	// ---------------------------------------------------------
	// 网格列表
	public class GridAdapter extends BaseAdapter {

		private Context mContext;

		/**
		 * Starts empty, so getCount returns 0 until setList is called.
		 */
		private ArrayList<NoticeSendNoReceiptDTO> list = new ArrayList<NoticeSendNoReceiptDTO>();

		public GridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setList(ArrayList<NoticeSendNoReceiptDTO> list) {
			// Keeps the caller's list by reference, so later changes to that list show up on the
			// next redraw.
			this.list = list;
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is stored in the row's tag, so a recycled row skips findViewById.
			GridViewItem holderView;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.notice_school_detial_student_item, null);
				holderView = new GridViewItem();
				holderView.checkBox = (CheckBox) convertView.findViewById(R.id.studentCheck);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView.getTag();
			}

			String studentName = list.get(position).getName();
			holderView.checkBox.setText(studentName);
			// The listener is cleared before setChecked, so restoring a recycled checkbox does not
			// fire the listener left over from its previous position.
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());
			final int index = position;
			holderView.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unticking one student clears select-all. A programmatic setChecked does not
					// call mAllStudentCheck's OnClickListener, so the other students keep their
					// ticks.
					if (!isChecked) {
						mAllStudentCheck.setChecked(false);
					}
					// Writes to mSendStudentList rather than to the adapter's list; the two are
					// the same object when the grid was filled by showSendDetailView or by the
					// select-all click.
					mSendStudentList.get(index).setReceipt(isChecked);

					boolean result = true;
					int size = mSendStudentList.size();
					// Select-all is ticked only when every student is ticked, for example 3 of 3;
					// the scan stops at the first unticked student.
					for (int i = 0; i < size; i++) {
						boolean status = mSendStudentList.get(i).isReceipt();
						if (status == false) {
							result = false;
							break;
						}
					}
					if (result == true) {
						mAllStudentCheck.setChecked(true);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Row holder kept in each grid row's tag by getView.
	 */
	public class GridViewItem {
		public CheckBox checkBox;
	}

}
