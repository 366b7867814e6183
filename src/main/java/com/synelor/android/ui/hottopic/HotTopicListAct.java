/*
 * Shows one catalog's topics as a paged list with pull-to-refresh and load-more, fetched ten at a
 * time by an AsyncTask through the app's API manager. The task and the XListView callbacks share
 * mCurrentPage and mHasMorePage. A refresh resets to page 1 so the result replaces the adapter's
 * list, while a load-more fetches the page already advanced to and appends it. Each row shows a
 * title, a participant count, text and up to four thumbnails loaded asynchronously, and each image
 * view's tag holds its URL so that bitmaps arriving after the row was recycled are dropped.
 */
package com.synelor.android.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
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
import com.synelor.android.dto.TopicListInfoDTO;
import com.synelor.android.dto.TopicListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

public class HotTopicListAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private User mUser;

	private XListView mListView;
	private ListAdapter mListAdapter;
	private LayoutInflater mInflater;

	/**
	 * Page number sent with the next request, starting at 1. It only advances after a full page
	 * that is not the last, so it always names the next page still to fetch.
	 */
	private int mCurrentPage = 1;
	/**
	 * True only when the last result was a full page of 10 and not the server's final page.
	 * onLoadMore checks it before starting another request.
	 */
	private boolean mHasMorePage = false;

	/**
	 * Kept so that onRefresh and onDestroy can hand the running request to cancelAsyncTask.
	 */
	private GetTopicListTask mGetTopicListTask;

	/**
	 * Intent extra keys shared by actionHotTopicListAct and onCreate.
	 */
	private static String TITLE = "TITLE";
	private static String CATALOG_ID = "catalogId";
	private String mTitle;
	/**
	 * The "-1" default is overwritten in onCreate, and getStringExtra yields null when the
	 * launching intent lacks the extra.
	 */
	private String mCataLogId = "-1";
	private AsyncImageLoader imageLoader;

	/**
	 * Callers should start this screen here so that both extras that onCreate reads are set.
	 */
	public static void actionHotTopicListAct(Context context, String title,String catalogId) {
		Intent intent = new Intent();
		intent.putExtra(TITLE, title);
		intent.putExtra(CATALOG_ID, catalogId);
		intent.setClass(context, HotTopicListAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		imageLoader=AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		mTitle = getIntent().getStringExtra(TITLE);
		mCataLogId = getIntent().getStringExtra(CATALOG_ID);
		setContentView(R.layout.hot_topic_list_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle(mTitle);
		mTitleBar.setOnClickListener(this);

		// 获取组件对象
		this.mListView = (XListView) findViewById(R.id.list_refresh);

		// 为列表对象加监听方法
		this.mListView.setXListViewListener(this);
		this.mListView.setPullRefreshEnable(true);
		this.mListView.setPullLoadEnable(true);

		this.mListView.setOnItemClickListener(this);
		mListAdapter = new ListAdapter(HotTopicListAct.this);
		this.mListView.setAdapter(mListAdapter);

		// The first load runs with mCurrentPage still 1, so its result replaces the list.
		getTopicListTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read so a login change made on another screen is seen; doInBackground reads it again
		// before each request.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	private void getTopicListTask() {
		// execute returns the task itself, so the cast only keeps a handle for cancellation.
		mGetTopicListTask = (GetTopicListTask) new GetTopicListTask().execute();
	}

	private boolean isFirstPage() {
		return mCurrentPage == 1;
	}

	/**
	 * Built in the field initializer with this activity as its context, before onCreate runs.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * 异步获取话题列表
	 * 
	 */
	private class GetTopicListTask extends AsyncTask<String, Void, TopicListMsgDTO> {
		private String msg = "";
		private int type;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first page shows the full-screen loading state, so a load-more keeps the
			// existing rows visible.
			if (isFirstPage()) {
				mHandler.progress(BasicLoadedAct.State.LOADING);
			}
		}

		@Override
		protected TopicListMsgDTO doInBackground(String... params) {
			TopicListMsgDTO obj = null;
			// Empty ids are sent when nobody is logged in.
			String userId = "";
			String sessionId = "";

			mUser = LoginPreference.getInstance(HotTopicListAct.this).getCurrentUser();
			if (mUser != null) {
				userId = mUser.getId();
				sessionId = mUser.getSessionId();
			}
			try {
				// Sends the page as a string with a fixed page size of "10", which onPostExecute
				// compares against to detect a full page.
				obj = getAppContext().getApiManager().topicList(userId, sessionId, mCurrentPage + "", "10", mCataLogId);
			} catch (MessagingException e) {
				// On failure the task returns null and leaves the message and type for
				// onPostExecute's alert.
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(TopicListMsgDTO result) {
			// Matches onPreExecute: only a first-page load changes the loading state back.
			if (isFirstPage()) {
				mHandler.progress(State.LOADED);
			}
			mListView.onLoaded();

			if (result != null) {
				if (result.getInfo().size() > 0) {
					// Example with totalPage 3: ten items on page 2 gives true and page 3 next,
					// ten items on page 3 gives false, and seven items on any page gives false.
					if (result.getInfo().size() == 10) {
						if (mCurrentPage == result.getPageInfo().getTotalPage()) {
							mHasMorePage = false;
						} else {
							mHasMorePage = true;
						}
					} else {
						mHasMorePage = false;
					}

					// Checked before mCurrentPage is incremented below, so page 1 replaces the
					// list and later pages append.
					if (isFirstPage()) {
						mListAdapter.setList(result.getInfo());
					} else {
						mListAdapter.addList(result.getInfo());
					}

					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}
				} else {
					// An empty first page clears the whole list; an empty later page only stops
					// paging. A null list is allowed: getCount returns 0 and addList falls back to setList.
					if (isFirstPage()) {
						mListAdapter.setList(null);
					}
					mHasMorePage = false;
					mListView.removeFooter();
				}
			} else {
				alert.alertWithExceptionType("", msg,type, false);
			}
		}
	}

	/**
	 * Row view holder stored in the row view's tag so findViewById runs only once per inflated
	 * row.
	 */
	public class ListViewItem {
		public TextView mTitleTxt;
		public TextView mPeopleTxt;
		public TextView mContentTxt;
		public ImageView mImg01;
		public ImageView mImg02;
		public ImageView mImg03;
		public ImageView mImg04;
		public LinearLayout mImgLayout;
		
	}

	public class ListAdapter extends BaseAdapter {

		/**
		 * May become null through setList(null), which is why getCount and addList check for it.
		 */
		private ArrayList<TopicListInfoDTO> msgList = new ArrayList<TopicListInfoDTO>();

		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
			// Sets the activity's shared inflater, which getView uses; an adapter must exist
			// before any row is drawn.
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int ret = 0;
			if (msgList != null) {
				ret = msgList.size();
			}
			return ret;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		public void setList(ArrayList<TopicListInfoDTO> data) {
			msgList = data;
			// Invalidated rather than changed because the whole backing list is swapped, for
			// example cleared on an empty first page.
			notifyDataSetInvalidated();
		}

		public void addList(ArrayList<TopicListInfoDTO> data) {
			if (msgList != null) {
				msgList.addAll(data);
				notifyDataSetChanged();
			} else {
				setList(data);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView; // 元素显示布局声明

			if (convertView == null) {
				// 获取元素显示布局
				convertView = mInflater.inflate(R.layout.hot_topic_item, null);

				// 初始化元素显示布局
				holderView = new ListViewItem();
				holderView.mTitleTxt= (TextView) convertView.findViewById(R.id.titleTxt);
				holderView.mPeopleTxt = (TextView) convertView.findViewById(R.id.peopleTxt);
				holderView.mContentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
				holderView.mImgLayout = (LinearLayout) convertView.findViewById(R.id.imgLayout);
				// The image container and each image view are passed to ScreenUtil.scaleProcess
				// once, when the row is inflated.
				ScreenUtil.scaleProcess(holderView.mImgLayout, 0);
				holderView.mImg01 = (ImageView) convertView.findViewById(R.id.img01);
				ScreenUtil.scaleProcess(holderView.mImg01, 0);
				holderView.mImg02 = (ImageView) convertView.findViewById(R.id.img02);
				ScreenUtil.scaleProcess(holderView.mImg02, 0);
				holderView.mImg03 = (ImageView) convertView.findViewById(R.id.img03);
				ScreenUtil.scaleProcess(holderView.mImg03, 0);
				holderView.mImg04 = (ImageView) convertView.findViewById(R.id.img04);
				ScreenUtil.scaleProcess(holderView.mImg04, 0);
				 // 将holderView保存到view中
				convertView.setTag(holderView);
			} else {
				// 从convertView中获取holderView
				holderView = (ListViewItem) convertView.getTag();
			}

			holderView.mPeopleTxt.setText(msgList.get(position).getPartCount()+"人参与");
			// A recycled row still carries the previous topic's images, visibility and URL tags.
			// Everything is reset here so an old bitmap or a late callback cannot show on this
			// topic.
			holderView.mImgLayout.setVisibility(View.GONE);
			holderView.mImg01.setVisibility(View.INVISIBLE);//默认隐藏图片
			holderView.mImg02.setVisibility(View.INVISIBLE);
			holderView.mImg03.setVisibility(View.INVISIBLE);
			holderView.mImg04.setVisibility(View.INVISIBLE);
			holderView.mImg01.setTag(null);
			holderView.mImg02.setTag(null);
			holderView.mImg03.setTag(null);
			holderView.mImg04.setTag(null);
			holderView.mImg01.setImageBitmap(null);
			holderView.mImg02.setImageBitmap(null);
			holderView.mImg03.setImageBitmap(null);
			holderView.mImg04.setImageBitmap(null);
			holderView.mTitleTxt.setText(msgList.get(position).getTitle());
			holderView.mContentTxt.setText(msgList.get(position).getText());
			ArrayList<String> tempImgList=msgList.get(position).getImages();
			// Every listed image is looped over, but only indexes 0 to 3 have a view, so any image
			// after the fourth is not shown.
			int imgLength=tempImgList.size();
			if(imgLength==0){
				holderView.mImgLayout.setVisibility(View.GONE);
			}else{
				holderView.mImgLayout.setVisibility(View.VISIBLE);
			}
			for(int count=0;count<imgLength;count++){
				if(count==0){
					holderView.mImg01.setVisibility(View.VISIBLE);
					String imgId=msgList.get(position).getImages().get(count);
					// Requests a thumbnail one sixth of the screen width wide; for example, a
					// width of 720 gives 120 in both the URL and the loader call.
					int picWidth = screenWidth/6;
					final String localFileName =Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/topic/getSizedImg.jpg?imgId="+imgId+"&width="+picWidth+"&fillWhite=true";
					Log.e("caget", "url = "+localFileName);
					final ListViewItem item = holderView;
					// The tag records which URL this view is waiting for, and the callback
					// compares against it.
					item.mImg01.setTag(localFileName);
					imageLoader.loadBitmap(localFileName, new AsyncImageLoader.ImageCallbackForBitmap() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							// Sets the bitmap only if the view still waits for this URL, so a
							// download that finishes after the row was reused for another topic is
							// ignored.
							if (localFileName.equals(item.mImg01.getTag())) {
								item.mImg01.setImageBitmap(imageDrawable);
							}
						}
					},picWidth,"topic_list_"+imgId+".assx",true);
				}else if(count==1){
					holderView.mImg02.setVisibility(View.VISIBLE);
					String imgId=msgList.get(position).getImages().get(count);
					int picWidth = screenWidth/6;
					final String localFileName =Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/topic/getSizedImg.jpg?imgId="+imgId+"&width="+picWidth+"&fillWhite=true";
					final ListViewItem item = holderView;
					item.mImg02.setTag(localFileName);
					imageLoader.loadBitmap(localFileName, new AsyncImageLoader.ImageCallbackForBitmap() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (localFileName.equals(item.mImg02.getTag())) {
								item.mImg02.setImageBitmap(imageDrawable);
							}
						}
					},picWidth,"topic_list_"+imgId+".assx",true);
				}else if(count==2){
					holderView.mImg03.setVisibility(View.VISIBLE);
					String imgId=msgList.get(position).getImages().get(count);
					int picWidth = screenWidth/6;
					final String localFileName =Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/topic/getSizedImg.jpg?imgId="+imgId+"&width="+picWidth+"&fillWhite=true";
					final ListViewItem item = holderView;
					item.mImg03.setTag(localFileName);
					imageLoader.loadBitmap(localFileName, new AsyncImageLoader.ImageCallbackForBitmap() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (localFileName.equals(item.mImg03.getTag())) {
								item.mImg03.setImageBitmap(imageDrawable);
							}
						}
					},picWidth,"topic_list_"+imgId+".assx",true);
				}else if(count==3){
					holderView.mImg04.setVisibility(View.VISIBLE);
					String imgId=msgList.get(position).getImages().get(count);
					int picWidth = screenWidth/6;
					final String localFileName =Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/topic/getSizedImg.jpg?imgId="+imgId+"&width="+picWidth+"&fillWhite=true";
					final ListViewItem item = holderView;
					item.mImg04.setTag(localFileName);
					imageLoader.loadBitmap(localFileName, new AsyncImageLoader.ImageCallbackForBitmap() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (localFileName.equals(item.mImg04.getTag())) {
								item.mImg04.setImageBitmap(imageDrawable);
							}
						}
					},picWidth,"topic_list_"+imgId+".assx",true);
				}
			}

			
			
			return convertView;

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
	public void onRefresh() {
		// The running task is handed to cancelAsyncTask before the page resets, so the reload
		// starts from page 1.
		cancelAsyncTask(mGetTopicListTask);
		mCurrentPage = 1;
		getTopicListTask();
	}

	@Override
	public void onLoadMore() {
		if (mHasMorePage) {
			getTopicListTask();
		} else {
			// With no more pages, nothing is requested and only the footer is dropped.
			mListView.removeFooter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		TopicListInfoDTO dto = (TopicListInfoDTO) adapter.getItem(position);
		String topicId = dto.getId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Hands the running request to cancelAsyncTask so that onPostExecute does not touch the
		// views of a destroyed activity.
		cancelAsyncTask(mGetTopicListTask);
	}

}
