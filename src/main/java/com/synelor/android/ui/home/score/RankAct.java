/*
 * Shows a class's student ranking for one exam and one subject, fetched page by page from the API
 * manager, with a statistics header. The exam button loads the class's exams into a popup. Picking
 * an exam clears the subject and the list. The subject button then loads that exam's subjects plus
 * a total-score entry, and picking one runs the first rank query. Tapping the rank or fluctuation
 * header flips that key's order and reloads from page 1, while load-more fetches later pages of 15
 * rows into the same adapter.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.List8ExamineInfoDTO;
import com.synelor.android.dto.List8ExamineMsgDTO;
import com.synelor.android.dto.RankMsgDTO;
import com.synelor.android.dto.RankStatisticDTO;
import com.synelor.android.dto.RankStudentSeqDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RankAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener, CommListPop.CommListPopClickListener {

	/**
	 * Intent extra key under which actionRankAct stores the class id that onCreate reads back.
	 */
	private static String CLAZZ_ID = "clazzId";
	/**
	 * Values of mType; GetRankTask puts the sort key of the active type into the request map
	 * first.
	 */
	private static String TYPE_MINGCI = "0";
	private static String TYPE_BODONG = "1";
	/**
	 * Sort directions sent as the "seq" and "wave" values; each header toggles its own value
	 * between these two.
	 */
	private static String SEQ_ASC = "asc";
	private static String SEQ_DESC = "desc";

	private LayoutInflater inflater;

	private RelativeLayout mItemMingCiLayout;
	private RelativeLayout mItemBoDongLayout;
	private ImageView mItemMingCiImg;
	private ImageView mItemBoDongImg;
	private TextView mTotalPersonsTxt;
	private TextView mMaxScoreTxt;
	private TextView mMinScoreTxt;
	private XListView mListView;
	private ListAdapter mListAdapter;

	private Button mExaminationBtn;
	private Button mSubjectBtn;

	private GetSubjectTask mGetSubjectTask;
	private GetExamineTask mGetExamineTask;
	private GetRankTask mGetRankTask;

	/**
	 * Stays null until an exam is picked in the popup; the subject request and the rank request
	 * both send it.
	 */
	private String mExamineId;
	private String mSubjectId;
	/**
	 * Parallel to mExamineList, so a popup index selects both the shown name and the id at the
	 * same position.
	 */
	private String[] mExamineName;

	private ArrayList<ExamineListInfoDTO> mExamineList;

	private String[] mSubjectName;
	private ArrayList<List8ExamineInfoDTO> mSubjectList;

	private String mClazzId;
	private User mUser;

	private String mType;
	private String mMingCiSequence;
	private String mBoDongSequence;
	/**
	 * Next page to request: reset to 1 before every fresh query and raised only after a page that
	 * signals more, so isFirstPage() tells replace from append.
	 */
	private int mCurrentPage;
	private boolean mHasMorePage;

	private TextView mSubjectTxt;

	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Starts as rank order, ascending on both keys, page 1, with no further pages.
	 */
	public RankAct() {
		mType = TYPE_MINGCI; // 0标表示名次，1标表示波动
		mMingCiSequence = SEQ_ASC;
		mBoDongSequence = SEQ_ASC;
		mCurrentPage = 1;
		mHasMorePage = false;
	}

	/**
	 * Launches this screen for one class; the id becomes mClazzId and is sent with the exam and
	 * rank requests.
	 */
	public static void actionRankAct(Context context, String classId) {
		Intent intent = new Intent();
		intent.setClass(context, RankAct.class);
		intent.putExtra(CLAZZ_ID, classId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mClazzId = getIntent().getStringExtra(CLAZZ_ID);
		// Its id and session id go with every request; onResume reads it again so a later task
		// uses the current login.
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.rank_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mItemMingCiLayout = (RelativeLayout) findViewById(R.id.mingciItemLayout);
		mItemBoDongLayout = (RelativeLayout) findViewById(R.id.bodongItemLayout);
		mItemMingCiLayout.setOnClickListener(this);
		mItemBoDongLayout.setOnClickListener(this);
		mItemMingCiImg = (ImageView) findViewById(R.id.mingciImg);
		mItemBoDongImg = (ImageView) findViewById(R.id.bodongImg);
		mTotalPersonsTxt = (TextView) findViewById(R.id.totalPersonsTxt);
		mMaxScoreTxt = (TextView) findViewById(R.id.maxScoreTxt);
		mMinScoreTxt = (TextView) findViewById(R.id.minScoreTxt);
		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		// Pull-to-refresh stays off because onRefresh does nothing; only load-more is wired, and
		// it runs onLoadMore.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);

		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);
		mSubjectBtn = (Button) findViewById(R.id.subjectBtn);
		mSubjectBtn.setOnClickListener(this);
		mSubjectTxt = (TextView) findViewById(R.id.subjectTxt);

	}

	@Override
	protected void onResume() {
		super.onResume();

		mUser = LoginPreference.getInstance(this).getCurrentUser();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.examinationBtn:
			// 考试
			getExamineTask();

			break;
		case R.id.subjectBtn:
			// 科目
			if (mExaminationBtn.getText().toString().equals("")) {
				alert.alert("", "请先选择考试", false);
			} else {
				getSubjectTask();
			}
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.mingciItemLayout:
			// Sorting is ignored until both an exam and a subject are shown, because the rank
			// query needs both ids.
			if (!mExaminationBtn.getText().toString().equals("") && !mSubjectBtn.getText().toString().equals("")) {
				// Ascending turns to descending with an up triangle, and descending turns back to
				// ascending with a down triangle.
				if (mMingCiSequence.equals(SEQ_ASC)) {
					mMingCiSequence = SEQ_DESC;
					mItemMingCiImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_solid_triangle_up));
				} else {
					mMingCiSequence = SEQ_ASC;
					mItemMingCiImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_solid_triangle_down));
				}
				// Marks rank as the active sort so its key goes first; the fluctuation key keeps
				// its last direction and is still sent.
				mType = TYPE_MINGCI;
				// 每次点击时清掉数据
				mCurrentPage = 1;
				// With the page reset to 1, the result replaces the list instead of appending to
				// it.
				getRankTask(mType, mMingCiSequence, mBoDongSequence);
			}

			break;
		case R.id.bodongItemLayout:
			if (!mExaminationBtn.getText().toString().equals("") && !mSubjectBtn.getText().toString().equals("")) {
				if (mBoDongSequence.equals(SEQ_ASC)) {
					mBoDongSequence = SEQ_DESC;
					mItemBoDongImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_solid_triangle_up));
				} else {
					mBoDongSequence = SEQ_ASC;
					mItemBoDongImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_solid_triangle_down));
				}
				mType = TYPE_BODONG;
				// 每次点击时清掉数据
				mCurrentPage = 1;
				getRankTask(mType, mMingCiSequence, mBoDongSequence);
			}
			break;
		default:
			break;

		}

	}

	private void getSubjectTask() {
		// The task is kept in a field only so onDestroy can pass it to cancelAsyncTask.
		mGetSubjectTask = (GetSubjectTask) new GetSubjectTask().execute();
	}

	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}

	/**
	 * Fetches the class's exams in the background and opens a popup of their names with status 0.
	 * Any MessagingException is kept in msg and type and turned into a null result, which
	 * onPostExecute reports through the alert.
	 */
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
			ExamineListMsgDTO msgDTO;
			try {
				msgDTO = getAppContext().getApiManager().getExamineList8Clazz(mUser.getId(), mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				msgDTO = null;
			}
			return msgDTO;
		}

		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mExamineList = result.getInfo();
				// Example: three exams give names at indices 0 to 2, and picking index 1 later
				// reads mExamineList.get(1).getId().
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

	/**
	 * Fetches the subjects of mExamineId and opens a popup of their names with status 1. Failure
	 * is handled as in GetExamineTask.
	 */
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
			List8ExamineMsgDTO result;
			try {
				result = getAppContext().getApiManager().list8examine(mUser.getId(), mUser.getSessionId(), mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(List8ExamineMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSubjectList = result.getInfo();
				// 总分作为一个科目加入列表, courseName 用于展示, id 为 0
				List8ExamineInfoDTO zongfenDto = new List8ExamineInfoDTO();
				zongfenDto.setCourseName("总分");
				zongfenDto.setId("0");
				zongfenDto.setType("");
				// The total-score entry is appended last, so with four subjects index 4 selects
				// it; its id "0" is non-empty, so picking it still runs the rank query.
				mSubjectList.add(zongfenDto);

				int size = mSubjectList.size();
				mSubjectName = new String[size];
				for (int i = 0; i < size; i++) {
					mSubjectName[i] = mSubjectList.get(i).getCourseName();
				}

				showResultListDialog("选择科目", mSubjectName, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * The status goes to the popup; the selection returns through onCommListPopClick, which treats
	 * typeId 0 as exam and 1 as subject.
	 */
	private void showResultListDialog(String title, String[] contentName, int status) {

		CommListPop listPop = new CommListPop(RankAct.this, status);
		listPop.setOnListPopClickListener(RankAct.this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();

	}

	private void getRankTask(String type, String mingciSeq, String bodongSeq) {
		// The previous rank task goes to cancelAsyncTask before a new one starts, which keeps a
		// single reference in mGetRankTask.
		cancelAsyncTask(mGetRankTask);
		mGetRankTask = (GetRankTask) new GetRankTask().execute(type, mingciSeq, bodongSeq);
	}

	private class GetRankTask extends AsyncTask<String, Void, RankMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The full-screen progress shows only for page 1; later pages load behind the list
			// footer.
			if (isFirstPage()) {
				mHandler.progress(State.LOADING);
			}
		}

		@Override
		protected RankMsgDTO doInBackground(String... params) {
			try {

				String type = params[0];
				String mingciSeq = params[1];
				String bodongSeq = params[2];
				// LinkedHashMap iterates in insertion order, so type "1" yields wave before seq
				// and type "0" yields seq before wave.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				if (type.equals(TYPE_MINGCI)) {
					map.put("seq", mingciSeq);
					map.put("wave", bodongSeq);
				} else {
					map.put("wave", bodongSeq);
					map.put("seq", mingciSeq);
				}
				// Page size "15" must match the row count that onPostExecute compares against to
				// decide whether more pages exist.
				return getAppContext().getApiManager().achieveStudentSeq(mUser.getId(), mUser.getSessionId(), String.valueOf(mCurrentPage), "15", mSubjectId,
						mExamineId, map, mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			// Reached only after a MessagingException, with msg and type already set for the
			// alert.
			return null;
		}

		@Override
		protected void onPostExecute(RankMsgDTO result) {
			if (isFirstPage()) {
				mHandler.progress(State.LOADED);
			}
			// Ends the list's loading state on every outcome, including failure.
			mListView.onLoaded();

			if (result != null) {

				RankStatisticDTO statisticDto = result.getInfo().getStatistic();
				if (statisticDto != null) {
					mTotalPersonsTxt.setText("应考人数:" + statisticDto.getTotalPersons() + "人");
					mMaxScoreTxt.setText("最高分:" + statisticDto.getMaxScore());
					mMinScoreTxt.setText("最低分:" + statisticDto.getMinScore());
				}

				if (result.getInfo().getStudentSeq().size() > 0) {

					// More pages exist only when this page is full and is not the reported last
					// page. Example: with totalPage 3, a full page 2 sets page 3 next, and a full
					// page 3 stops. A first page of 9 rows stops at once.
					boolean pageFull = result.getInfo().getStudentSeq().size() == 15;
					boolean isLastPage = (mCurrentPage == result.getPageInfo().getTotalPage());
					mHasMorePage = pageFull && !isLastPage;

					// Evaluated before mCurrentPage is raised, so it still refers to the page that
					// was just loaded.
					if (isFirstPage()) {
						mListAdapter.setList(result.getInfo().getStudentSeq());
					} else {
						mListAdapter.addList(result.getInfo().getStudentSeq());
					}

					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}

				} else {
					// 若果没数据清空, 并隐藏更多项; an empty later page keeps the rows shown
					if (isFirstPage()) {
						// Passing null empties the list; getCount returns 0 for null and addList
						// falls back to setList.
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}

			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}

		}
	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// mHasMorePage stays false until a full, non-last page arrives, so this also covers a
		// scroll to the end after the last page.
		if (mHasMorePage) {
			getRankTask(mType, mMingCiSequence, mBoDongSequence);
		} else {
			mListView.removeFooter();
		}
	}

	/**
	 * Holds the rank rows. The list may be null after a reset, and getCount and addList both allow
	 * for that.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<RankStudentSeqDTO> msgList;

		public ListAdapter(Context context) {
			mContext = context;
			// Fills the activity's inflater field, which getView uses to build rows.
			inflater = LayoutInflater.from(mContext);
			msgList = new ArrayList<RankStudentSeqDTO>();
		}

		@Override
		public int getCount() {
			if (msgList != null) {
				return msgList.size();
			} else {
				return 0;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		public void setList(ArrayList<RankStudentSeqDTO> list) {
			msgList = list;
			// The whole list is swapped, so observers are told the old data is invalid rather than
			// only changed.
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<RankStudentSeqDTO> list) {
			if (msgList != null) {
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppointViewItem holderView = null;
			// A new row is built once and its view holder is stored in the tag; a recycled row
			// takes its holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rank_tab_list_item, null);
				holderView = new AppointViewItem();
				holderView.mNameTxt = (TextView) convertView.findViewById(R.id.itemTxt01);
				holderView.mScoreTxt = (TextView) convertView.findViewById(R.id.itemTxt02);
				holderView.mRankTxt = (TextView) convertView.findViewById(R.id.itemTxt03);
				holderView.mFloatTxt = (TextView) convertView.findViewById(R.id.itemTxt04);
				holderView.mArrowImg = (ImageView) convertView.findViewById(R.id.arrowImgView);
				convertView.setTag(holderView);
			} else {
				holderView = (AppointViewItem) convertView.getTag();
			}

			holderView.mNameTxt.setText(msgList.get(position).getStudentName());
			holderView.mScoreTxt.setText(msgList.get(position).getScore());
			holderView.mRankTxt.setText(msgList.get(position).getSequence());
			// seqFloat arrives as a numeric string, and its sign picks the arrow. Example: "-3"
			// shows the down arrow with text "3", and "0" shows the right arrow with "0".
			int seqFloat = Integer.valueOf(msgList.get(position).getSeqFloat());
			if (seqFloat > 0) {
				holderView.mArrowImg.setImageResource(R.drawable.score_rank_up);
			} else if (seqFloat < 0) {
				holderView.mArrowImg.setImageResource(R.drawable.score_rank_down);
			} else {
				holderView.mArrowImg.setImageResource(R.drawable.score_rank_right);
			}
			holderView.mFloatTxt.setText(new StringBuilder(String.valueOf(Math.abs(seqFloat))).toString());

			return convertView;
		}

	}

	/**
	 * View holder that caches one row's views so getView avoids repeated findViewById calls.
	 */
	public class AppointViewItem {
		public TextView mNameTxt;
		public TextView mScoreTxt;
		public TextView mRankTxt;
		public TextView mFloatTxt;
		public ImageView mArrowImg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each of the three tasks may still be running when the screen closes, so each is handed
		// to cancelAsyncTask.
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetRankTask);
		cancelAsyncTask(mGetSubjectTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		if (typeId == 0) {
			// 是考试的回调
			mCurrentPage = 1;
			mExamineId = mExamineList.get(itemPosition).getId();
			mExaminationBtn.setText(mExamineName[itemPosition]);
			mSubjectId = "";
			mSubjectBtn.setText("");
			mListView.removeFooter();
			mListAdapter.setList(null);
		} else if (typeId == 1) {
			mSubjectTxt.setText(mSubjectName[itemPosition]);

			// 是科目的回调
			mCurrentPage = 1;
			mSubjectId = mSubjectList.get(itemPosition).getId();
			mSubjectBtn.setText(mSubjectName[itemPosition]);
			// Both ids must be non-empty before querying. Each new subject restarts at rank order,
			// ascending on both keys, from page 1.
			if (mExamineId != null && !mExamineId.equals("") && mSubjectId != null && !mSubjectId.equals("")) {
				mType = TYPE_MINGCI;
				mMingCiSequence = SEQ_ASC;
				mBoDongSequence = SEQ_ASC;
				mCurrentPage = 1;
				getRankTask(mType, mMingCiSequence, mBoDongSequence);
			}

		}

	}
}
