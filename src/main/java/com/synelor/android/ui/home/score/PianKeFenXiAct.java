/*
 * Shows, for one class and a chosen exam, each student's rank with their strongest and weakest
 * course ranks, loaded page by page from the API manager. The class id comes from the launching
 * intent. Tapping the exam button runs GetExamineTask, which fills mExamineList and the parallel
 * mExamineName array and opens a popup. Picking an entry stores the exam id, resets paging and
 * runs PartialSectionTask, whose rows replace or extend the adapter's list. Scrolling up loads
 * further pages while mHasMorePage is set. Both tasks share mCurrentPage and mHasMorePage, and
 * both are cancelled in onDestroy.
 */
package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.PartialSectionInfoDTO;
import com.synelor.android.dto.PartialSectionMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

public class PianKeFenXiAct extends BasicLoadedAct implements
		View.OnClickListener, XListView.IXListViewListener,
		CommListPop.CommListPopClickListener {
	/**
	 * Extra key written by actionPianKeFenXiAct and read back in onCreate, so both sides must use
	 * this same constant.
	 */
	private static String CLAZZ_ID = "clazzId";

	private ArrayList<ExamineListInfoDTO> mExamineList;
	private String[] mExamineName;
	private User mUser;
	private String mClazzId;
	private String mExamineId ;
	private GetExamineTask mGetExamineTask;
	private PartialSectionTask mPartialSectionTask;
	private LayoutInflater inflater;
	private Button mExaminationBtn;
	private XListView mListView;
	private ListAdapter mListAdapter;

	/**
	 * 1-based number of the next page to request; it is reset to 1 on each exam choice and
	 * advanced only after a full page.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set only after a page returns 15 rows and is not the last page; onLoadMore fetches only
	 * while this is true.
	 */
	private boolean mHasMorePage = false;
	
	private MyAlertDialog alert = new MyAlertDialog(this);

	public static void actionPianKeFenXiAct(Context context, String classId) {
		Intent intent = new Intent();
		intent.setClass(context, PianKeFenXiAct.class);
		intent.putExtra(CLAZZ_ID, classId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mClazzId = getIntent().getStringExtra(CLAZZ_ID);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.piankefenxi_act);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mExaminationBtn = (Button) findViewById(R.id.examinationBtn);
		mExaminationBtn.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		// Only pull-up loading is used, since onRefresh does nothing.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so later requests send the current user id and session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.examinationBtn:
			getExamineTask();
			break;
		case R.id.title_img_left:
			finish();
			break;
		}
	}

	private void getExamineTask() {
		// Each tap starts a new task; the field keeps only the latest one for cancellation in
		// onDestroy.
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}


	
	private void showResultListDialog(String title, String[] contentName) {

		CommListPop lPop = new CommListPop(this, 0);
		lPop.setOnListPopClickListener(this);
		lPop.setListPopDataList(contentName);
		lPop.showPopupWindow();
	}
	
	private class GetExamineTask extends
			AsyncTask<String, Void, ExamineListMsgDTO> {

		private String msg = "";
		private int type;

		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		protected ExamineListMsgDTO doInBackground(String... params) {
			ExamineListMsgDTO ret = null;
			try {
				ret = getAppContext().getApiManager().getExamineList8Clazz(
						mUser.getId(), mUser.getSessionId(), mClazzId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return ret;
		}

		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (null != result) {
				// Index i of mExamineName matches index i of mExamineList, so a popup position
				// maps straight back to its exam in onCommListPopClick.
				mExamineList = result.getInfo();
				int size = mExamineList.size();
				mExamineName = new String[size];
				for (int i = 0; i < size; i++) {
					mExamineName[i] = mExamineList.get(i).getName();
				}
				showResultListDialog("选择考试", mExamineName);
			} else {
				// A null result means the request threw, and msg and type hold that exception's
				// text and kind.
				alert.alertWithExceptionType("", msg, type, false);
				
			}
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// With no further page, the footer is removed instead of issuing a request.
		if (mHasMorePage) {
			partialSectionTask();
		} else {
			mListView.removeFooter();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mPartialSectionTask);
	}

	public class AppointViewItem {
		// 学生姓名
		public TextView mNameTxt;
		// 成绩排名
		public TextView mScoreSecquenceTxt;
		// 能力特点(最强)
		public TextView mBestSecquenceTxt;
		// 能力特点(最弱)
		public TextView mBedSecquenceTxt;
	}

	public class ListAdapter extends BaseAdapter {
		private ArrayList<PartialSectionInfoDTO> msgList = new ArrayList<PartialSectionInfoDTO>();
		private Context mContext = null;

		public ListAdapter(Context context) {
			mContext = context;
			// Replaces the activity's inflater field, which getView then uses to inflate rows.
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			// msgList can be null after an empty first page, which then counts as zero rows.
			return msgList == null ? 0 : msgList.size();
		}

		public Object getItem(int position) {
			return msgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setList(ArrayList<PartialSectionInfoDTO> list) {
			// The list is kept by reference, so a later addList appends into this same list
			// object.
			msgList = list;
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<PartialSectionInfoDTO> list) {
			if (msgList != null) {
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AppointViewItem holderView;

			// Rows are inflated once and their four TextViews cached in the tag, so recycled views
			// skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pianke_tab_list_item,
						null);
				holderView = new AppointViewItem();
				holderView.mNameTxt = (TextView) convertView
						.findViewById(R.id.itemTxt01);
				holderView.mScoreSecquenceTxt = (TextView) convertView
						.findViewById(R.id.itemTxt02);
				holderView.mBestSecquenceTxt = (TextView) convertView
						.findViewById(R.id.itemTxt03);
				holderView.mBedSecquenceTxt = (TextView) convertView
						.findViewById(R.id.itemTxt04);
				convertView.setTag(holderView);
			} else {
				holderView = (AppointViewItem) convertView.getTag();
			}

			holderView.mNameTxt.setText(msgList.get(position).getStudentName());
			holderView.mScoreSecquenceTxt.setText(msgList.get(position).getSequence());
			
			String bestSub = msgList.get(position).getOutstanding().getCourseName();
			String bestSec = msgList.get(position).getOutstanding().getCourseSeq();
			// Shown as course name and rank, e.g. name "Math" with rank "3" gives "Math(3)".
			holderView.mBestSecquenceTxt.setText(bestSub+"("+bestSec+")");
			
			String bedSub = msgList.get(position).getFighting().getCourseName();
			String bedSec = msgList.get(position).getFighting().getCourseSeq();
			holderView.mBedSecquenceTxt.setText(bedSub+"("+bedSec+")");
			
			// Colour by the gap between weakest and strongest course rank
			int dis = Integer.valueOf(bedSec)-Integer.valueOf(bestSec);
			// Example: weakest rank "18" and strongest rank "5" give dis = 13, which is orange; a
			// gap of 10 or less stays dark, and 16 or more is red. Both ranks must be numeric
			// strings, or Integer.valueOf throws NumberFormatException.
			if(dis<=10){
				holderView.mBestSecquenceTxt.setTextColor(getResources().getColor(R.color.text_dark));
				holderView.mBedSecquenceTxt.setTextColor(getResources().getColor(R.color.text_dark));
			}
			else if(dis>=11&&dis<=15){
				holderView.mBestSecquenceTxt.setTextColor(Color.rgb(255, 182, 93));
				holderView.mBedSecquenceTxt.setTextColor(Color.rgb(255, 182, 93));
			}
			else {
				holderView.mBestSecquenceTxt.setTextColor(Color.rgb(253, 105, 75));
				holderView.mBedSecquenceTxt.setTextColor(Color.rgb(253, 105, 75));
			}
			
			
			return convertView;
		}

	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		if (typeId == 0) {

			// Restarting at page 1 makes the task show the progress state and replace the list
			// rather than append to it.
			mCurrentPage = 1;
			// This relies on GetExamineTask having filled mExamineList before the popup was shown.
			mExamineId = mExamineList.get(itemPosition).getId();

			mExaminationBtn.setText(mExamineName[itemPosition]);

			partialSectionTask();
		}
	}

	private void partialSectionTask() {
		mPartialSectionTask = (PartialSectionTask) new PartialSectionTask()
				.execute(new String[] {});
	}

	private class PartialSectionTask extends
			AsyncTask<String, Void, PartialSectionMsgDTO> {

		private String msg = "";
		private int type;

		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first page uses the full-screen progress; later pages load through the list
			// footer.
			if (isFirstPage()) {
				mHandler.progress(State.LOADING);
			}
		}

		protected PartialSectionMsgDTO doInBackground(String... params) {
			PartialSectionMsgDTO ret = null;
			try {
				// The page size "15" sent here must match the 15 used to detect a full page in
				// onPostExecute.
				ret = getAppContext().getApiManager().partialSection(
						mUser.getId(), mUser.getSessionId(),
						String.valueOf(mCurrentPage),
						"15", mExamineId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return ret;
		}

		protected void onPostExecute(PartialSectionMsgDTO result) {
			if (isFirstPage()) {
				mHandler.progress(State.LOADED);
			}

			// The list's loading state is ended on every outcome, including failures.
			mListView.onLoaded();
			if (null != result) {
				if (result.getInfo().size() > 0) {

					// Example: with totalPage 3, page 2 returning 15 rows sets this to true and
					// mCurrentPage becomes 3; page 3 then equals totalPage and ends paging. A page
					// with fewer than 15 rows also ends it.
					mHasMorePage = result.getInfo().size() == 15
							&& mCurrentPage != result.getPageInfo()
									.getTotalPage();
					if (isFirstPage()) {
						mListAdapter.setList(result.getInfo());
					} else {
						mListAdapter.addList(result.getInfo());
					}

					if (mHasMorePage) {
						mCurrentPage += 1;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}
				} else {
					// An empty first page clears the list to null. getCount treats null as 0 rows,
					// and addList falls back to setList. An empty later page only ends paging.
					mHasMorePage = false;
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mListView.removeFooter();

				}
			} else {
				// On failure, paging state is left as it was, so the next load-more retries the
				// same page.
				alert.alertWithExceptionType("", msg, type, false);

			}
		}

	}

	private boolean isFirstPage() {
		// Paging state decides both whether the progress state is shown and whether rows replace
		// or extend the list.
		return (mCurrentPage == 1);
	}
}
