/*
 * Shows a paged list of notices split into two tabs, published and saved but unpublished, and
 * opens the matching detail screen for a tapped notice. The resume, tab switch, pull-to-refresh
 * and load-more paths all go through getNoticeListTask to start GetNoticeListTask. They share
 * mStatus for the tab and mCurrentPage for the page to fetch, and the task advances the page after
 * a full one arrives. Each result updates both tab counts and either replaces or extends the
 * ListAdapter's data. When no default class id is stored, GetClazzList looks up the class flagged
 * as default and saves its id and alias.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.NoticeMainListDTO;
import com.synelor.android.dto.NoticeMainMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

/**
 * 通知
 *
 */
public class NoticeAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener, android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * 开启通知界面
	 * 
	 * @param context
	 */
	public static void actionNoticeAct(Context context) {
		// Starts the screen with an explicit intent and no extras; onCreate reads what it needs
		// from the stored login and preferences.
		Intent intent = new Intent();
		intent.setClass(context, NoticeAct.class);
		context.startActivity(intent);
	}
	
	private LayoutInflater mInflater;
	
	private XListView mListView;
	private ListAdapter mListAdapter;
	
	private LinearLayout mItemLayout01;
	private LinearLayout mItemLayout02;
	
	private TextView mItemTxt01;
	private TextView mItemTxt02;
	
	private ImageView mItemLine01;
	private ImageView mItemLine02;
	
	/**
	 * Logged-in user whose id and session id are sent with both tasks' requests; it is reread on
	 * every resume.
	 */
	private User mUser;
	
	/**
	 * True only until the first notice list result arrives, so the loading state through mHandler
	 * is shown once and later loads skip it.
	 */
	private boolean isNeedShowLoading = true;
	/**
	 * Tab values sent to the server as the status parameter. mStatus only ever holds one of these
	 * two objects, which is why onResume can compare it by identity.
	 */
	private static String STATUS_SEND = "1";
	private static String STATUS_SAVE = "0";
	private String mStatus = STATUS_SEND;
	
	private GetNoticeListTask mGetNoticeListTask;
	
	private GetClazzList mGetClazzList;
	private MyAlertDialog alert = new MyAlertDialog(this);
	private String mClassId;
		
	/**
	 * Page requested by the next GetNoticeListTask; it is reset to 1 for a fresh load and
	 * incremented after a full page.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set from the last non-empty result; load-more fetches only while it is true.
	 */
	private boolean mHasMorePage = false;
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.notice_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setRightTxt("新建");
		
		// When the logged-in id equals the stored tourist id, the account is treated as the sample
		// account and the title is replaced.
		long userId = Long.valueOf(mUser.getId());
		long touristId = Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
		if (userId == touristId) {
			mTitleBar.setTitle("示例通知");
		}
				
		mItemLayout01 = (LinearLayout) findViewById(R.id.itemLayout01);
		mItemLayout01.setOnClickListener(this);
		mItemTxt01 = (TextView) findViewById(R.id.itemTxt01);		
		mItemLine01 = (ImageView) findViewById(R.id.itemLine01);
		
		mItemLayout02 = (LinearLayout) findViewById(R.id.itemLayout02);
		mItemLayout02.setOnClickListener(this);
		mItemTxt02 = (TextView) findViewById(R.id.itemTxt02);
		mItemLine02 = (ImageView) findViewById(R.id.itemLine02);
		
		// The published tab starts selected, matching the initial mStatus.
		mItemTxt01.setSelected(true);
		mItemLine01.setVisibility(View.VISIBLE);
		
		mItemTxt02.setSelected(false);
		mItemLine02.setVisibility(View.INVISIBLE);
		
		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		
		mListAdapter = new ListAdapter(this);// 新建适配器
		mListView.setAdapter(mListAdapter);
		
		// The class list is fetched only when no default class id has been stored yet.
		mClassId = DefaultClassPreference.getInstance(this).getDefaultClassId();
		if(mClassId == null) {
			getClazzList();
		}
	}
	
	private void getClazzList() {
		mGetClazzList = (GetClazzList) new GetClazzList().execute();	
	}
	
	/**
	 * Every resume restarts the current tab from page 1, so notices created or changed in another
	 * screen show up on return. mUser is reread so that requests use the session currently stored.
	 */
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(NoticeAct.this).getCurrentUser();
		mCurrentPage = 1;
		if(mStatus == STATUS_SEND) {
			getNoticeListTask(STATUS_SEND);
		} else {
			getNoticeListTask(STATUS_SAVE);
		}
	}
		
	/**
	 * A previous task is cancelled here; the field keeps only the newest one, which is the one
	 * onDestroy cancels.
	 */
	private void getNoticeListTask(String status) {
		cancelAsyncTask(mGetNoticeListTask);
		mGetNoticeListTask = (GetNoticeListTask) new GetNoticeListTask().execute(status);
	}
		
	private boolean isFirstPage() {
		return (mCurrentPage == 1 ? true : false);
	}
	
    /**
     * Index 0 highlights the published tab and any other value highlights the saved tab. Callers
     * must set mStatus first, because the reload here requests mStatus from page 1.
     */
    private void changeItem(int itemIndex) {
    	if(itemIndex == 0) {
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
    	getNoticeListTask(mStatus);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemLayout01:		
			// Tapping the tab that is already active does nothing, so no redundant reload starts.
			if(!mStatus.equals(STATUS_SEND)) {
				mStatus = STATUS_SEND;
				changeItem(0);
			}
			break;
		case R.id.itemLayout02:
			if(!mStatus.equals(STATUS_SAVE)) {
				mStatus = STATUS_SAVE;
				changeItem(1);
			}
			break;
		// In the title bar, the left image closes the screen and the right text opens the create
		// screen.
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_txt_right:
			NoticeNewAct.actionNoticeNewAct(this);
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh drops back to page 1 so that the result replaces the list instead of
		// extending it.
		mCurrentPage = 1;
		getNoticeListTask(mStatus);
	}

	@Override
	public void onLoadMore() {
		// mCurrentPage already points at the next page, since it was advanced when the previous
		// full page arrived. With no more pages the footer is removed and nothing is requested.
		if (mHasMorePage) {
			getNoticeListTask(mStatus);
		} else {
			mListView.removeFooter();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		NoticeMainListDTO dto = (NoticeMainListDTO) adapter.getItem(position);
		if(dto != null) {
			// Notice type picks the detail screen: types 1 to 4 have their own screens, and every
			// other value opens the commission screen. isSend tells the detail screen which tab
			// the notice came from.
			int type = dto.getNoticeType();
			String detailId = dto.getId();
			boolean isSend = mStatus.equals("1") ? true : false;
			if(type == 1) {
				NoticeDetail4SchoolAct.actionNoticeDetail4SchoolAct(this, isSend, detailId);
			} else if(type == 2) {
				NoticeDetail4ScoreAct.actionNoticeDetail4ScoreAct(this, isSend, detailId);
			} else if(type == 3) {
				NoticeDetail4PerformerAct.actionNoticeDetail4PerformerAct(this, isSend, detailId);
			} else if(type == 4) {
				NoticeDetail4RibbonAct.actionNoticeDetail4RibbonAct(this, isSend, detailId);
			} else {
				NoticeDetail4CommissionAct.actionNoticeDetail4CommissionAct(this, isSend, detailId);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetNoticeListTask);
		cancelAsyncTask(mGetClazzList);
	}
	
	/**
	 * Fetches one page of notices for the status in params[0]. Errors are captured into msg and
	 * type on the worker thread and reported in onPostExecute, where a null result means failure.
	 */
	private class GetNoticeListTask extends AsyncTask<String, Void, NoticeMainMsgDTO> {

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
		protected NoticeMainMsgDTO doInBackground(String... params) {
			NoticeMainMsgDTO dto = null;
			try {
				// Page size is fixed at 15, the same number onPostExecute compares against to
				// detect a full page.
				dto = getAppContext().getApiManager().noticeList(mUser.getId(), mUser.getSessionId(), params[0], String.valueOf(mCurrentPage), "15");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(NoticeMainMsgDTO result) {
			// The loading state ends after the first result, whether it succeeded or not, and is
			// never shown again.
			if(isNeedShowLoading) {
				isNeedShowLoading = false;
				mHandler.progress(State.LOADED);
			}
			
			// Called for success and failure alike, before the result is examined.
			mListView.onLoaded();

			if (null != result) {
				// Both tab labels are refreshed with the server's counts on every successful load,
				// whichever tab was requested.
				String countSend = result.getInfo().getCountSend();
				String countSave = result.getInfo().getCountSave();
				mItemTxt01.setText("发布成功(" + countSend +")");
				mItemTxt02.setText("保存未发布(" + countSave +")");
				
				ArrayList<NoticeMainListDTO> list = result.getInfo().getNotices();
				if(list.size() > 0) {	
					// A page has a successor only if it is full and is not the last page. With
					// totalPage 3, a 15-item page 1 sets it true and mCurrentPage becomes 2. A
					// 15-item page 3, or any page with 9 items, leaves it false.
					mHasMorePage = ((list.size() == 15 && mCurrentPage != result.getPageInfo().getTotalPage()) ? true : false);
					if (isFirstPage()) {
						mListAdapter.setList(result.getInfo().getNotices());
					} else {
						mListAdapter.addList(result.getInfo().getNotices());
					}
					
					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}
				} else{
					// An empty first page clears the list, while an empty later page leaves the
					// rows already shown.
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}
			} else {
				// A null result shows the message and exception type captured in doInBackground.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * Backs the list with msgList, which becomes null after setList(null); getCount and addList
	 * both handle that case.
	 */
	public class ListAdapter extends BaseAdapter {

		private ArrayList<NoticeMainListDTO> msgList = new ArrayList<NoticeMainListDTO>();
		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
			// Sets the activity's shared mInflater, which getView depends on, so the adapter must
			// exist before any row is drawn.
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return msgList != null ? msgList.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		/**
		 * Adopts the given list reference itself rather than a copy, then invalidates the data
		 * set.
		 */
		public void setList(ArrayList<NoticeMainListDTO> list) {
			msgList = list;
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<NoticeMainListDTO> list) {
			if(msgList != null) {
				// Appends to the current list in place; when that list is null, the new list is
				// adopted as it is.
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}	
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView;
			// Rows are recycled with a holder kept in the view's tag. Every branch below therefore
			// resets what the other branch sets, so a reused row shows no leftover icon, count or
			// badge.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.homework_list_item, null);
				holderView = new ListViewItem();

				holderView.mTitleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
				holderView.mDateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
				holderView.mReceiptCountTxt = (TextView) convertView.findViewById(R.id.receiptCountTxt);
				holderView.mZhiDingTxt = (TextView) convertView.findViewById(R.id.zhidingTxt);
				convertView.setTag(holderView);
			} else {
				holderView = (ListViewItem) convertView.getTag();
			}

			holderView.mTitleTxt.setText(msgList.get(position).getName());
			
			String sysDateTime = msgList.get(position).getSysDatetime();
			
			if(sysDateTime != null){
				String time = sysDateTime;
				holderView.mDateTxt.setText(time);
			} else {
				holderView.mDateTxt.setText("");
			}
			
			boolean whetherReceipt = msgList.get(position).getWhetherReceipt();
			if(whetherReceipt) {
				// Notices that ask for a receipt get an icon bounded to 24 by 22 pixels to the
				// right of the title, plus the count of recipients who have not replied.
				Drawable drawable= getResources().getDrawable(R.drawable.homework_receipt_icon);
				drawable.setBounds(0, 0, 24, 22);
				holderView.mTitleTxt.setCompoundDrawables(null, null, drawable, null);
				holderView.mTitleTxt.setCompoundDrawablePadding(5);
				holderView.mReceiptCountTxt.setText(msgList.get(position).getDontReceiptNum()+"人未回复");
			} else {
				holderView.mTitleTxt.setCompoundDrawables(null, null, null, null);
				holderView.mReceiptCountTxt.setText("");
			}
			
			boolean pushTop = msgList.get(position).getPushTop();
			if(pushTop) {
				holderView.mZhiDingTxt.setVisibility(View.VISIBLE);
			} else {
				holderView.mZhiDingTxt.setVisibility(View.GONE);
			}
			
			return convertView;
		}

	}
	/**
	 * Holder that getView caches in each row's tag, so the row's text views are looked up only
	 * when the row is first inflated.
	 */
	public class ListViewItem {
		public TextView mTitleTxt;
		public TextView mDateTxt;
		public TextView mReceiptCountTxt;
		public TextView mZhiDingTxt;
	}
	
	/**
	 * Finds the first class flagged as default and stores its id and alias in
	 * DefaultClassPreference. onCreate starts it only when no id was stored.
	 */
	private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO>{
		
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			ClazzListMsg8ZtwDTO dto = null;
			try {
				dto = getAppContext().getApiManager().getClazzList(mUser.getId(),mUser.getSessionId()); 
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			String clazzAlisa = "";
			if (null != result) {
					ArrayList<ClazzList8ZtwDTO> clazzs = result.getInfo();
					for (int i = 0; i < clazzs.size(); i++) {
						boolean result8zw = clazzs.get(i).isDefaultClazz();
						if (result8zw) {
							// Appending an empty string turns the id into the String form that
							// mClassId and the preference use.
							mClassId = clazzs.get(i).getId()+"";
							clazzAlisa = clazzs.get(i).getAlias();
							break;
						}
					}
					// mClassId can still be null here only when no class was flagged, because this
					// task runs only when it started null. The alert then asks the user to set a
					// default class, and nothing is saved.
					if(mClassId == null) {
						alert.alert("", "请到我的班级中设置默认班级!", true);
						return;
					}
					DefaultClassPreference.getInstance(NoticeAct.this).updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(NoticeAct.this).updateDefaultClassName(clazzAlisa);
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
}
