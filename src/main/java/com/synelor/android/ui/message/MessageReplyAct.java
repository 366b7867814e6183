/*
 * Shows the paged reply list for one dynamic item and lets the user post a reply, either to the
 * item or to a tapped reply. onCreate reads the item id from the launching intent, wires the list
 * and send button, then starts a GetReplyListTask for page 1. Each fetch asks for 20 rows at
 * mCurrentPage, and the result either replaces or extends the adapter list, advancing the page
 * only when more remain. A successful ReplyTask clears the chosen parent and the input, then calls
 * onRefresh, which resets to page 1 and fetches again.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.DynamicREplyListParentDTO;
import com.synelor.android.dto.DynamicReplyListInfoDTO;
import com.synelor.android.dto.DynamicReplyListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

public class MessageReplyAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{
	/**
	 * Id of the dynamic item whose replies are shown; read from the "ID" extra and sent with every
	 * list and reply request.
	 */
	private String mDynamicId;
	private User mUser;
	
	private ListAdapter mListAdapter;
	private LayoutInflater mInflater;
	/**
	 * 1-based page for the next fetch; moved ahead only after a full page arrives with more pages
	 * left, and reset to 1 by onRefresh.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set by each non-empty fetch and read by onLoadMore to decide whether another page is
	 * requested.
	 */
	private boolean mHasMorePage = false;
	
	private Button mSubmitBtn;
	private EditText mContentEdit;
	/**
	 * Id of the reply picked in onItemClick; null sends the reply to the item itself, and it is
	 * cleared after a successful send.
	 */
	private String mSelectParentId;
	
	private XListView mListView;
	
	private GetReplyListTask mGetReplyListTask;
	private ReplyTask mReplyTask;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen for the given item id, passed under the "ID" key that onCreate reads
	 * back.
	 */
	public static void actionMessageReplyAct(Context context,String id) {
		Intent intent = new Intent();
		intent.setClass(context, MessageReplyAct.class);
		intent.putExtra("ID", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mDynamicId = getIntent().getStringExtra("ID");
		// This user's id and session id are sent with both the list and the reply request.
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		
		setContentView(R.layout.message_reply_act);
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);
		
		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mSubmitBtn = (Button) findViewById(R.id.sendBtn);
		mSubmitBtn.setOnClickListener(this);
		
		// Loads page 1, since mCurrentPage starts at 1.
		getReplyList();
	}
	
	private void getReplyList() {
		// The task is kept so onRefresh and onDestroy can cancel it.
		mGetReplyListTask = (GetReplyListTask) new GetReplyListTask().execute();
	}
	
	/**
	 * Fetches one page of replies in the background and merges it into the adapter on the main
	 * thread; a MessagingException leaves the result null.
	 */
	private class GetReplyListTask extends AsyncTask<String, Void, DynamicReplyListMsgDTO> {

		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}
		
		@Override
		protected DynamicReplyListMsgDTO doInBackground(String... params) {
			DynamicReplyListMsgDTO msgDTO = null;
			try {
				// Page size 20 here must match the 20 used in onPostExecute to tell whether a
				// further page exists.
				msgDTO = getAppContext().getApiManager().dynamicReplyList(mUser.getId(), mUser.getSessionId(), mDynamicId, mCurrentPage, 20);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return msgDTO;
		}

		@Override
		protected void onPostExecute(DynamicReplyListMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			mListView.onLoaded();
			
			if (result != null) {
				ArrayList<DynamicReplyListInfoDTO> list = result.getInfo();
				if (list.size() > 0) {
					// Example: 20 rows on page 2 of 3 gives true; 20 rows on page 3 of 3, or 15
					// rows on any page, gives false.
					mHasMorePage = list.size() == 20 && (mCurrentPage != result.getPageInfo().getTotalPage());

					// Page 1 replaces the whole list, so a refresh drops older rows; later pages
					// append.
					if (isFirstPage()) {
						mListAdapter.setList(list);
					} else {
						mListAdapter.addList(list);
					}

					// The page number only moves here, so onLoadMore requests the next page
					// without changing it itself.
					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}

				} else {
					// An empty page or a failed request (result null) on page 1 sets the adapter
					// list to null, and getCount then reports 0; on a later page the rows stay.
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}
			} else {
				if (isFirstPage()) {
					mListAdapter.setList(null);
				}
				mListView.removeFooter();
			}

		}
	}
	
	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.sendBtn:
			// Empty input does nothing; text made only of spaces is still sent.
			if (!mContentEdit.getText().toString().equals("")) {
				doReplyTask();
			}
			break;
		}
	}
	
	private void doReplyTask() {
		// Each tap starts a new task; only the latest one is kept for onDestroy.
		mReplyTask = (ReplyTask) new ReplyTask().execute();
	}
	
	/**
	 * Posts the input text to the item, addressed to mParentId when set, and yields 1 on success
	 * or -1 after a MessagingException.
	 */
	private class ReplyTask extends AsyncTask<String, Void, Integer> {

		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		// Read on the main thread when the task is created.
		private final String mContent = mContentEdit.getText().toString();
		/**
		 * Snapshot of the chosen parent, so tapping another row during the request does not change
		 * the target.
		 */
		private final String mParentId = mSelectParentId;

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 unless the API call returns without throwing.
			Integer integer = -1;
			try {
				getAppContext().getApiManager().dynamicReply(mUser.getId(), mUser.getSessionId(), mDynamicId, mContent, mParentId);
				integer = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			// Success shows a fixed message, clears the target and input, and reloads from page 1
			// so the new reply appears; failure shows the exception message.
			if (result == 1) {
				alert.alert("", "回复成功", false);
				mSelectParentId = null;
				mContentEdit.setText("");
				
				onRefresh();
			} else {
				alert.alert("", msg, false);
			}
		}
	}

	@Override
	public void onRefresh() {
		// The earlier fetch is cancelled before the page resets, so its result is not merged
		// against the new page number.
		cancelAsyncTask(mGetReplyListTask);
		mCurrentPage = 1;
		/* 刷新消息列表 */
		getReplyList();
	}

	@Override
	public void onLoadMore() {
		/* 加载更多消息 */
		if (mHasMorePage) {
			getReplyList();
		} else {
			mListView.removeFooter();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the list header
		mSelectParentId = mListAdapter.getList().get(position - 1).getId();
		// Tapping the first data row gives position 1 and list index 0; the caller name goes into
		// the hint to show who the reply targets.
		String selectParentName = mListAdapter.getList().get(position - 1).getCallName();
		
		// Picking a row discards any text already typed.
		mContentEdit.setText("");
		mContentEdit.setHint("回复 " + selectParentName + ":");
	}

	/**
	 * Adapter over the reply DTOs; its constructor also sets the activity's shared mInflater,
	 * which getView relies on.
	 */
	public class ListAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<DynamicReplyListInfoDTO> msgList;
		public ListAdapter(Context context) {
			msgList = new ArrayList<DynamicReplyListInfoDTO>();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return msgList == null ? 0 : msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Takes the list reference as given, which may be null, and invalidates the view, whereas
		 * addList appends and signals a change.
		 */
		public void setList(ArrayList<DynamicReplyListInfoDTO> list) {
			msgList = list;
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<DynamicReplyListInfoDTO> list) {
			// A null list, left by an empty first page, is replaced rather than appended to.
			if (msgList != null) {
				msgList.addAll(list);
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}
		
		public ArrayList<DynamicReplyListInfoDTO> getList() {
			return msgList;
		}

		/**
		 * Recycled rows reuse the ListViewItem stored as their tag, so view lookup runs once per
		 * inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.message_reply_list_item, null);
				holderView = new ListViewItem();
				holderView.mNameTxt = (TextView)convertView.findViewById(R.id.nameTxt);
				holderView.mTimeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
				holderView.mContextTxt = (TextView)convertView.findViewById(R.id.contentTxt);
				holderView.mParentTxt = (TextView)convertView.findViewById(R.id.parentTxt);
				convertView.setTag(holderView);
			} else {
				holderView = (ListViewItem)convertView.getTag();
			}
			String name = msgList.get(position).getCallName();
			holderView.mNameTxt.setText(name);
			
			String time = msgList.get(position).getSysDatetime();
			holderView.mTimeTxt.setText(time);

			String content = msgList.get(position).getText();
			holderView.mContextTxt.setText(content);
			
			DynamicREplyListParentDTO dto = msgList.get(position).getParentReply();
			// The parent line is shown as "name:text" only for replies with a parent; otherwise it
			// is hidden, because a recycled row may still show an earlier row's parent.
			if (dto != null) {
				holderView.mParentTxt.setVisibility(View.VISIBLE);
				String parentName = dto.getCallName();
				String parentContent = dto.getText();
				holderView.mParentTxt.setText(parentName + ":" + parentContent);
			} else {
				holderView.mParentTxt.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
	
	/**
	 * Holds one row's text views; stored as the row view's tag.
	 */
	public class ListViewItem {
		public TextView mNameTxt;
		public TextView mTimeTxt;
		public TextView mContextTxt;
		public TextView mParentTxt;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The latest list fetch and any pending reply are cancelled here.
		cancelAsyncTask(mGetReplyListTask);
		cancelAsyncTask(mReplyTask);
	}
}
