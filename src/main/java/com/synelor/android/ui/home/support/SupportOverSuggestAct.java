/*
 * Shows a pull-to-refresh, paged list of remark texts for one item, fetched from the API manager
 * 15 entries per request on a background task. onCreate reads the item id and current user, wires
 * the list and adapter, then loads the first page. onRefresh goes back to page 1, and onLoadMore
 * loads again only while mHasMorePage is set. GetRemarkListTask reads mCurrentPage in the
 * background, drops entries whose remark is null or empty, and then either replaces or appends the
 * adapter rows. It advances mCurrentPage when more pages remain, and a failed request shows an
 * alert built from the exception's message and type.
 */
package com.synelor.android.ui.home.support;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.VoteRemarkListInfoDTO;
import com.synelor.android.dto.VoteRemarkListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

public class SupportOverSuggestAct extends BasicLoadedAct implements View.OnClickListener,XListView.IXListViewListener{
	private static String ITEM_ID;
	
	private String mItemId;
	private User mUser;
	private GetRemarkListTask mGetRemarkListTask;
	private ListAdapter mListAdapter;
	private XListView mListView;
	
	/**
	 * A 1-based page number for the next request. It goes up only after a page loads with more
	 * pages remaining, and onRefresh sets it back to 1; isFirstPage uses it to choose between
	 * replacing and appending rows.
	 */
	private int mCurrentPage =1;
	private boolean mHasMorePage = false; 
	private LayoutInflater mInflater;
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * The item id goes in as an extra under ITEM_ID, and onCreate reads it back with the same key.
	 */
	public static void actionSupportOverSuggestAct(Context context,String itemId){
		Intent intent = new Intent();
		intent.setClass(context, SupportOverSuggestAct.class);
		intent.putExtra(ITEM_ID, itemId);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate() {
		mItemId = getIntent().getStringExtra(ITEM_ID);
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.support_over_suggest_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);

		mListAdapter  = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);
		// Runs last because onPostExecute uses mListView and mListAdapter, which must already be
		// set.
		loadData();
	}

	private void  loadData(){
		// The previous task is handed to cancelAsyncTask before a new one starts, so the field
		// always holds the latest task, which onDestroy also passes on.
		cancelAsyncTask(mGetRemarkListTask);
		mGetRemarkListTask = (GetRemarkListTask) new GetRemarkListTask().execute();
	}
	
	private boolean isFirstPage(){
		return mCurrentPage == 1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the next result replace the adapter rows instead of appending
		// to them.
		mCurrentPage = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// mHasMorePage starts false and is first set only after a first page with kept remarks,
		// so load-more does no request before that.
		if (mHasMorePage) {
			loadData();
		}else{
			mListView.removeFooter();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetRemarkListTask);
	}

	private class GetRemarkListTask extends AsyncTask<String, Void, VoteRemarkListMsgDTO>{

		private String msg = "";
		private int type;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only first-page loads change the handler's progress state; load-more requests leave
			// it alone.
			if (isFirstPage()) {
				mHandler.progress(State.LOADING);
			}
		}
		@Override
		protected VoteRemarkListMsgDTO doInBackground(String... params) {
			try {
				// The page number is sent as a string and the page size is fixed at "15".
				return getAppContext().getApiManager().voteRemarkList(mUser.getId(), mUser.getSessionId(),
						mItemId, mCurrentPage+"", "15");
			} catch (MessagingException e) {
				// The failure details are kept in the task's fields and null is returned, which
				// onPostExecute treats as an error.
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return null;
		}

		@Override
		protected void onPostExecute(VoteRemarkListMsgDTO result) {
			if (isFirstPage()) {
				mHandler.progress(State.LOADED);
			}
			// Called on success and on failure alike, so the list's loading indicator always ends.
			mListView.onLoaded();
			
			if (result != null) {
				ArrayList<VoteRemarkListInfoDTO>   srcList = result.getInfo();
				ArrayList<VoteRemarkListInfoDTO>   mInfoList = new ArrayList<VoteRemarkListInfoDTO>();
				// keep only entries with a non-empty remark
				for(int i=0;i<srcList.size();i++){
					String content = srcList.get(i).getRemark();
					// A null remark counts as empty; for remarks "a", null and "" only the "a"
					// entry is kept.
					if(content == null){
						content = "";
					}
					if (!content.equals("")) {
						mInfoList.add(srcList.get(i));
					}
				}
				// A later page with no kept remarks leaves the loaded rows and still moves on.
				if (mInfoList.size()>0 || !isFirstPage()) {
					// With mCurrentPage 2 and totalPage 3 this gives true, so the page moves to 3
					// and the footer is added; on page 3 it gives false and the footer is removed.
					mHasMorePage = mCurrentPage != result.getPageInfo().getTotalPage();
					if (isFirstPage()) {
						mListAdapter.setList(mInfoList);
					}else{
						mListAdapter.addList(mInfoList);
					}
					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					}else{
						mListView.removeFooter();
					}
				}else{
					// A first page with nothing kept clears the rows; getCount returns 0 for a
					// null list, and mHasMorePage keeps its earlier value.
					mListAdapter.setList(null);
					mListView.removeFooter();
				}
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	
	}
	
public class ListAdapter extends BaseAdapter{
		
		private Context mContext;
		private ArrayList<VoteRemarkListInfoDTO> msgList = new ArrayList<VoteRemarkListInfoDTO>();
		

		public ListAdapter(Context context){
			mContext = context;
			// Sets the activity's mInflater, which getView uses to inflate rows.
			mInflater = LayoutInflater.from(mContext); 
		}	
		
		@Override
		public int getCount() {
			int size = 0;
			if (msgList != null) {
				size = msgList.size();
			}
			return size;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}
		
	public void setList(ArrayList<VoteRemarkListInfoDTO> list){
			msgList = list;
			// A full replacement invalidates the data set, while addList only reports a change.
			this.notifyDataSetInvalidated();
		}
		
		public void addList(ArrayList<VoteRemarkListInfoDTO> list){
			if (msgList != null) {
				// Appends into the same list object that was last given to setList, changing that
				// list in place.
				msgList.addAll(list);
				this.notifyDataSetChanged();
			}else{
				setList(list);
			}
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewItem holderView;
			 // Recycled rows reuse the TextView stored in their tag instead of looking it up
			 // again.
			 if (convertView == null) {
				 convertView = mInflater.inflate(R.layout.support_over_suggest_item_act,null);
				 holderView = new ListViewItem();
					
				 holderView.mContentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
				 convertView.setTag(holderView);
			 }else{
				 holderView = (ListViewItem) convertView.getTag();
			 }
			 holderView.mContentTxt.setText(msgList.get(position).getRemark());
			 return convertView;
		}
	}

public class ListViewItem{
	public TextView mContentTxt;

}
}
