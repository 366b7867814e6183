/*
 * Shows the votes for the user's default class in two tabs, published (status "1") and saved but
 * unpublished (status "0"), each with a paged, pull-to-refresh list and a count in its label.
 * onCreate builds the views and reads the default class from DefaultClassPreference. If no class
 * is stored, GetClazzList in mode 0 adopts the first class the server returns and then starts the
 * first load. onResume, tab switches and class changes each reset mCurrentPage to 1 and run
 * GetVoteListTask and GetVoteIndexTask, which read the shared fields mClassId, mUser and
 * mCurrentPage while they run. Tapping the title opens a class picker; a choice is saved locally
 * and then sent through SetDefaultClazzTask, which reloads on success.
 */
package com.synelor.android.ui.home.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.VoteIndexInfoDTO;
import com.synelor.android.dto.VoteListInfoDTO;
import com.synelor.android.dto.VoteListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyDialogAdapter;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

/************************************************************************
 * Description:群众的力量(投票)
 ************************************************************************
 */
public class SupportAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared row inflater; the ListAdapter constructor sets it, so getView depends on the adapter
	 * having been built in onCreate.
	 */
	private LayoutInflater mInflater;
	// 已发布
	private static String STATUS_SEND = "1";
	// 保存未发布
	private static String STATUS_SAVE = "0";
	// 主界面list
	private ListAdapter mListAdapter;
	/**
	 * Pull-to-refresh list; its footer is added while more pages remain and removed otherwise.
	 */
	private XListView mListView;
	/**
	 * Only one list load runs at a time, because getVoteList cancels the previous task before
	 * starting a new one.
	 */
	private GetVoteListTask mGetVoteListTask;
	private GetVoteIndexTask mGetVoteIndexTask;

	/**
	 * Tab 01 is the published tab and tab 02 the saved tab; the selected state of a label and the
	 * visibility of its underline mark the active tab.
	 */
	private LinearLayout mItemLayout01;
	private TextView mItemTxt01;
	private ImageView mItemLine01;

	private LinearLayout mItemLayout02;
	private TextView mItemTxt02;
	private ImageView mItemLine02;

	/**
	 * Read again in onCreate and onResume; every background call sends its id and session id.
	 */
	private User mUser;
	/**
	 * Id of the class whose votes are shown; null until a default class is known, and onResume
	 * loads nothing while it stays null.
	 */
	private String mClassId;

	/**
	 * Only the first list load drives the full-screen loading state; its completion clears this
	 * flag, so refreshes and later pages use the list's own indicators.
	 */
	private boolean isNeedShowLoading = true;

	/**
	 * Status of the active tab, sent as the flag argument to voteList.
	 */
	private String mStatus = STATUS_SEND;
	/**
	 * Next page to request, counting from 1; reset to 1 before each reload and advanced only after
	 * a full page that is not the last.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set from each non-empty result; onLoadMore fetches another page only while it is true.
	 */
	private boolean mHasMorePage = false;

	private MyAlertDialog alert = new MyAlertDialog(this);

	// 班级列表
	private GetClazzList mGetClazzList;
	// 添加常用班级信息DTO List
	private ArrayList<ClazzList8ZtwDTO> mCommonClassList;
	// 选择默认班级
	private SetDefaultClazzTask mSetDefaultClazzTask;

	/**
	 * 投票
	 * 
	 * @param context
	 */
	public static void actionSupportAct(Context context) {
		// Explicit intent with no extras; the screen takes its class from stored preferences.
		Intent intent = new Intent();
		intent.setClass(context, SupportAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// The user is read before any task starts because every API call needs its id and session
		// id.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.support_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setRightTxt("新建");

		mItemLayout01 = (LinearLayout) findViewById(R.id.itemLayout01);
		mItemLayout01.setOnClickListener(this);
		mItemTxt01 = (TextView) findViewById(R.id.itemTxt01);
		mItemLine01 = (ImageView) findViewById(R.id.itemLine01);

		mItemLayout02 = (LinearLayout) findViewById(R.id.itemLayout02);
		mItemLayout02.setOnClickListener(this);
		mItemTxt02 = (TextView) findViewById(R.id.itemTxt02);
		mItemLine02 = (ImageView) findViewById(R.id.itemLine02);

		// The published tab starts selected, which matches the initial value of mStatus.
		mItemTxt01.setSelected(true);
		mItemLine01.setVisibility(View.VISIBLE);

		mItemTxt02.setSelected(false);
		mItemLine02.setVisibility(View.INVISIBLE);

		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		// 投票列表
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);

		// With no stored class, the class list is fetched in mode 0, which picks a class and loads
		// its votes; otherwise the stored name is shown, and setNewTitle is told whether more than
		// one class is stored.
		mClassId = DefaultClassPreference.getInstance(this).getDefaultClassId();
		if (mClassId == null) {
			getClazzList(0);
		} else {
			String mDefaultClassName = DefaultClassPreference.getInstance(this).getDefaultClassName();
			int mDefaultClassCount = DefaultClassPreference.getInstance(this).getDefaultClassCount();
			mTitleBar.setNewTitle(mDefaultClassName, mDefaultClassCount > 1);
		}
	}

	// 获取班级列表 status:0 得到班级列表中的新建班级信息;status:1 获取班级列表(弹出选择框)
	private void getClazzList(int status) {
		// The mode is passed as a string and parsed back to an int in doInBackground, so 1 becomes
		// "1" and then 1 again.
		mGetClazzList = (GetClazzList) new GetClazzList().execute(status + "");
	}

	// 弹出选择框
	private void showResultListDialog(final String title, String[] contentName) {
		// The dialog is shown first and its window content replaced afterwards, then sized to 9/10
		// of the screen width and 2/3 of its height, so a 1080x1920 screen gives 972x1280. It
		// cannot be cancelled with back, only with the cancel button or a choice.
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(getLayoutInflater().inflate(R.layout.alert_select_list, null));
		alert.show();
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.alert_select_list);
		alert.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Window alertWindow = alert.getWindow();
		WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
		alertParams.height = screenHeight * 2 / 3;
		alertParams.width = screenWidth * 9 / 10;
		alertWindow.setAttributes(alertParams);

		TextView mTitleTxt = (TextView) alert.getWindow().findViewById(R.id.txt_title);
		mTitleTxt.setText(title);
		TextView mCancelBtn = (TextView) alert.getWindow().findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		// This list belongs to the dialog and shadows the screen's mListView field.
		ListView mListView = (ListView) alert.getWindow().findViewById(R.id.parent_area_list);
		MyDialogAdapter adapter = new MyDialogAdapter(this, contentName);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				// Only the default-class picker acts on a choice. Position indexes
				// mCommonClassList, which has the same order as contentName. The id and name are
				// saved and shown before the server is told through SetDefaultClazzTask.
				if (title.equals("选择默认班级")) {
					mClassId = mCommonClassList.get(position).getId() + "";
					String mDefaultClassName = mCommonClassList.get(position).getName();
					DefaultClassPreference.getInstance(SupportAct.this).updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(SupportAct.this).updateDefaultClassName(mDefaultClassName);
					mTitleBar.setNewTitle(mDefaultClassName, mCommonClassList.size() > 1);
					setDefaultClazzTask();
				} // end if
			}
		});
	}

	// 选择班级
	private void setDefaultClazzTask() {
		mSetDefaultClazzTask = (SetDefaultClazzTask) new SetDefaultClazzTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		// Each return to the screen reloads page 1 of the active tab and the tab counts once a
		// class is known; otherwise the class-list task started in onCreate does the first load.
		if (mClassId != null) {
			mCurrentPage = 1;
			if (mStatus == STATUS_SEND) {
				getVoteList(STATUS_SEND);
			} else {
				getVoteList(STATUS_SAVE);
			} // end if
			getVoteIndex();
		} // end if
	}

	/**
	 * 设置界面切换
	 */
	private void changeItem(int itemIndex) {
		// Callers set mStatus before calling, so the reload fetches the new tab. Index 0
		// highlights the published tab and any other value the saved tab.
		if (itemIndex == 0) {
			mItemTxt01.setSelected(true);
			mItemLine01.setVisibility(View.VISIBLE);
			mItemTxt02.setSelected(false);
			mItemLine02.setVisibility(View.INVISIBLE);
		} else {
			mItemTxt02.setSelected(true);
			mItemLine02.setVisibility(View.VISIBLE);
			mItemTxt01.setSelected(false);
			mItemLine01.setVisibility(View.INVISIBLE);
		}
		mCurrentPage = 1;
		getVoteList(mStatus);
		getVoteIndex();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemLayout01:
			// Tapping the tab that is already active does nothing, so no reload starts.
			if (!mStatus.equals(STATUS_SEND)) {
				mStatus = STATUS_SEND;
				changeItem(0);
			} // end if
			break;
		case R.id.itemLayout02:
			if (!mStatus.equals(STATUS_SAVE)) {
				mStatus = STATUS_SAVE;
				changeItem(1);
			} // end if
			break;
		case R.id.title_img_left:
			finish();
			break;
		// The first tap fetches the class list in mode 1, and the picker opens when it arrives.
		// Later taps reuse the cached mCommonClassList and label each entry as the school name, a
		// dash, then the class name.
		case R.id.title_text:
			// 选择框选择班级
			if (mCommonClassList == null) {
				getClazzList(1);
			} else {
				int commonClassListSize = mCommonClassList.size();
				String[] contentName = new String[commonClassListSize];
				for (int i = 0; i < commonClassListSize; i++) {
					String name = mCommonClassList.get(i).getSchoolName() + "-" + mCommonClassList.get(i).getName();
					contentName[i] = name;
				}
				showResultListDialog("选择默认班级", contentName);
			} // end if
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the result replace the adapter's list instead of appending to
		// it.
		mCurrentPage = 1;
		getVoteList(mStatus);
	}

	@Override
	public void onLoadMore() {
		// mCurrentPage was already advanced when the last page arrived, so this asks for the
		// following page.
		if (mHasMorePage) {
			getVoteList(mStatus);
		} else {
			mListView.removeFooter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		VoteListInfoDTO dto = (VoteListInfoDTO) adapter.getItem(position);
	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	private void getVoteList(String status) {
		cancelAsyncTask(mGetVoteListTask);
		mGetVoteListTask = (GetVoteListTask) new GetVoteListTask().execute(status);
	}

	private void getVoteIndex() {
		// Fetches the sent and saved-unsent totals shown in the two tab labels.
		mGetVoteIndexTask = (GetVoteIndexTask) new GetVoteIndexTask().execute();
	}

	/**
	 * Loads one page of votes for mClassId with the status passed in. It reads mCurrentPage when
	 * it runs, and the page size is fixed at 15.
	 */
	private class GetVoteListTask extends AsyncTask<String, Void, VoteListMsgDTO> {

		/**
		 * Filled from a caught MessagingException so onPostExecute can report it; a null result
		 * means the call failed.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isNeedShowLoading) {
				mHandler.progress(State.LOADING);
			}
		}

		@Override
		protected VoteListMsgDTO doInBackground(String... params) {
			try {
				// classId, String userId, String sessionId, String flag, String currentPage, String pageSize
				String status = params[0];
				// Arguments go in the order class id, user id, session id, status flag, page and
				// page size.
				VoteListMsgDTO checkResultDTO = getAppContext().getApiManager().voteList(mClassId, mUser.getId(),
						mUser.getSessionId(), status, mCurrentPage + "", "15");
				return checkResultDTO;
			} catch (MessagingException me) {
				msg = me.getMessage();
				type = me.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(VoteListMsgDTO result) {
			if (isNeedShowLoading) {
				isNeedShowLoading = false;
				mHandler.progress(State.LOADED);
			}
			// Ends the list's refresh or load-more indicator whatever the outcome.
			mListView.onLoaded();
			if (result != null) {
				if (result.getInfo().size() > 0) {
					// 满页且不是最后一页时还有下一页
					mHasMorePage = (result.getInfo().size() == 15 && mCurrentPage != result
							.getPageInfo().getTotalPage());
					// Page 1 replaces the rows and later pages append. For example, 15 rows on
					// page 2 of 4 sets mHasMorePage, while 15 rows on page 4 of 4, or 9 rows on
					// any page, ends paging.
					if (isFirstPage()) {
						mListAdapter.setList(result.getInfo());
					} else {
						mListAdapter.addList(result.getInfo());
					} // end if
					if (mHasMorePage) {
						// The page number advances only here, after a result, so the next
						// load-more request asks for the following page.
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					} // end if
				} else {
					// An empty first page clears the adapter; getCount treats the null list as 0
					// rows. An empty later page keeps the rows already shown.
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}
			} else {
				// Shows the captured exception message and type.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Fetches the counts for the tab labels; it runs alongside the list task and switches the same
	 * loading state.
	 */
	private class GetVoteIndexTask extends AsyncTask<String, Void, VoteIndexInfoDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected VoteIndexInfoDTO doInBackground(String... params) {
			try {
				VoteIndexInfoDTO checkResultDTO = getAppContext().getApiManager().voteIndex(mUser.getId(),
						mUser.getSessionId(), mClassId);
				return checkResultDTO;
			} catch (MessagingException me) {
				msg = me.getMessage();
				type = me.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(VoteIndexInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Labels become, for example, 发布成功(3) and 保存未发布(2). On failure the labels keep
				// their old text and no alert is shown.
				mItemTxt01.setText("发布成功(" + result.getSent() + ")");
				mItemTxt02.setText("保存未发布(" + result.getSaveUnsent() + ")");
			}
		}
	}

	/**
	 * Holds the rows shown so far. msgList becomes null after an empty first page, and getCount
	 * and addList both handle that.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<VoteListInfoDTO> msgList = new ArrayList<VoteListInfoDTO>();

		public ListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			if (msgList != null) {
				return msgList.size();
			}
			return 0;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return msgList.get(position);
		}

		/**
		 * Keeps the caller's list object itself as the backing list and invalidates the data set.
		 */
		public void setList(ArrayList<VoteListInfoDTO> list) {
			msgList = list;
			notifyDataSetInvalidated();
		}

		/**
		 * Appends a later page to the existing rows; if msgList is null, the page becomes the
		 * whole list.
		 */
		public void addList(ArrayList<VoteListInfoDTO> list) {
			if (msgList != null) {
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views cached in a ListViewItem tag,
			// which is reused when the row comes back as convertView.
			ListViewItem holderView;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.support_list_item, null);
				holderView = new ListViewItem();
				holderView.mTitleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
				holderView.mDateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
				holderView.mReceiptCountTxt = (TextView) convertView.findViewById(R.id.receiptCountTxt);
				holderView.mOverTxt = (TextView) convertView.findViewById(R.id.overTxt);
				holderView.mVotedTxt = (TextView) convertView.findViewById(R.id.votedTxt);
				convertView.setTag(holderView);
			} else {
				holderView = (ListViewItem) convertView.getTag();
			}
			// 投票主题
			holderView.mTitleTxt.setText(msgList.get(position).getTitle());
			// 发布日期
			String sysDateTime = msgList.get(position).getSysDatetime();
			// A missing date is shown as empty text so a recycled row does not keep the previous
			// row's date.
			if (sysDateTime != null) {
				String time = sysDateTime;
				holderView.mDateTxt.setText(time);
			} else {
				holderView.mDateTxt.setText("");
			}
			// 未投票数量
			holderView.mReceiptCountTxt.setText(msgList.get(position).getUnvotePersons() + "人未投票");
			// 过期状态
			if (msgList.get(position).getStatus().equals("Overdue")) {
				// The overdue marker shows only when the status equals "Overdue"; both branches
				// set visibility because rows are reused.
				holderView.mOverTxt.setVisibility(View.VISIBLE);
			} else {
				holderView.mOverTxt.setVisibility(View.GONE);
			}
			// 投票状态
			boolean voted = msgList.get(position).isVoted();
			if (voted) {
				holderView.mVotedTxt.setVisibility(View.VISIBLE);
			} else {
				holderView.mVotedTxt.setVisibility(View.GONE);
			} // end if
			return convertView;
		}
	}

	/**
	 * View holder stored as the row's tag, so getView looks up each view only once per inflated
	 * row.
	 */
	public class ListViewItem {
		public TextView mTitleTxt;
		public TextView mDateTxt;
		public TextView mReceiptCountTxt;
		public TextView mOverTxt;
		public TextView mVotedTxt;
	}

	// 班级列表
	private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {
		/**
		 * mStatus here is this task's mode, 0 or 1, and shadows the screen's tab status.
		 */
		private String msg = "";
		private int type, mStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			mStatus = Integer.valueOf(params[0]);
			try {
				ClazzListMsg8ZtwDTO checkResultDTO = getAppContext().getApiManager().getClazzList(mUser.getId(),
						mUser.getSessionId());
				return checkResultDTO;
			} catch (MessagingException me) {
				msg = me.getMessage();
				type = me.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
				// Mode 0 adopts the first class returned and stores its id, its name and the class
				// count, then loads page 1 of the published tab and the counts. An empty list
				// leaves mClassId null, and nothing is loaded.
				if (mStatus == 0) {
					String mAlisa = "";
					if (list.size() > 0) {
						mClassId = list.get(0).getId() + "";
						mAlisa = list.get(0).getName();
					} else {
						mClassId = null;
					}
					if (mClassId != null) {
						DefaultClassPreference.getInstance(SupportAct.this).updateDefaultClassId(mClassId);
						DefaultClassPreference.getInstance(SupportAct.this).updateDefaultClassName(mAlisa);
						DefaultClassPreference.getInstance(SupportAct.this).updateDefaultClassCount(list.size());
						mTitleBar.setNewTitle(mAlisa, list.size() > 1);
						mCurrentPage = 1;
						getVoteList(STATUS_SEND);
						getVoteIndex();

					}
				} else {
					// 初始化常用班级列表
					if (mCommonClassList == null) {
						// Mode 1 fills the cache and opens the picker only when no cache exists
						// yet.
						mCommonClassList = new ArrayList<ClazzList8ZtwDTO>();
						mCommonClassList.addAll(list);
						int commonClassListSize = mCommonClassList.size();
						String[] contentName = new String[commonClassListSize];
						for (int i = 0; i < commonClassListSize; i++) {
							String name = mCommonClassList.get(i).getSchoolName() + "-" + mCommonClassList.get(i).getName();
							contentName[i] = name;
						}
						showResultListDialog("选择默认班级", contentName);
					}
				}
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}

	// 选择默认班级
	private class SetDefaultClazzTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Sends mClassId to the server as the user's default class. It returns 1 on success and -1
		 * when a MessagingException is caught.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				getAppContext().getApiManager().setDefaultClazz(mUser.getId(), mUser.getSessionId(), mClassId + "");
				return 1;
			} catch (MessagingException me) {
				msg = me.getMessage();
				type = me.getExceptionType();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// On success, reloads page 1 of the active tab and the counts for the newly chosen
			// class.
			if (result == 1) {
				mCurrentPage = 1;
				getVoteList(mStatus);
				getVoteIndex();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels each of the four tasks that may still be running when the screen is destroyed.
		cancelAsyncTask(mGetVoteListTask);
		cancelAsyncTask(mGetVoteIndexTask);
		cancelAsyncTask(mGetClazzList);
		cancelAsyncTask(mSetDefaultClazzTask);
	}

}
