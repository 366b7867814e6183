/*
 * Shows one topic in full. GetTopicDetailTask loads it by topic id as soon as the screen is
 * created. initViews then fills in the author, title, text, avatar, audience, favourite icon and
 * up to four picture thumbnails. The favourite button runs CollectTask, which asks the server for
 * the opposite of the current state and flips isCollect and its icon only when the request
 * succeeds. Share and reply hand the topic id to MessageShare and MessageReplyAct. The share
 * branch reads mDetailInfo, which stays null until the detail load succeeds. onDestroy cancels the
 * most recent task of each kind.
 */
package com.synelor.android.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.TopicThreadListInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ImageShower;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageShare;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.BitmapUtil;
import com.synelor.android.util.Config;

import java.util.ArrayList;

/**
 * 最热话题详情
 *
 */

public class HotTopicDetailAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener {

	
	private User mUser;
	private String mTopicId;
	/**
	 * Starts from the COLLECT extra, false when absent. It decides both the icon drawn and the
	 * value CollectTask sends, and only a successful CollectTask changes it.
	 */
	private boolean isCollect;
	/**
	 * Null until GetTopicDetailTask returns a result; initViews and the share branch read it.
	 */
	private TopicThreadListInfoDTO mDetailInfo;
	private GetTopicDetailTask mGetTopicDetailTask;
	private CollectTask mCollectTask;
	
	private ImageView mCollectImg;
	private AsyncImageLoader imageLoader;
	private ImageView mPhotoImg;
	private TextView mNameTxt;
	private TextView mContentTxt;
	private TextView mTimeTxt;
	private TextView mClassTxt;
	private TextView mTitleTxt;
	private RelativeLayout mShareLayout;
	private RelativeLayout mCollectLayout;
	private RelativeLayout mReplyLayout;
	private RelativeLayout mPicLayout;
	private ImageView mPicImgView01;
	private ImageView mPicImgView02;
	private ImageView mPicImgView03;
	private ImageView mPicImgView04;
	/**
	 * The four thumbnail views in layout order. Image i from getImages is paired with entry i
	 * here.
	 */
	ArrayList<ImageView> mPicImgViewList  = new ArrayList<ImageView>();

	/**
	 * Extra keys shared between actionHotTopicDetailAct, which writes them, and onCreate, which
	 * reads them.
	 */
	private static final String ID= "ID";
	private static final String COLLECT = "COLLECT";
	
	private MyAlertDialog alert = new MyAlertDialog(this);
 	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		mTopicId = getIntent().getStringExtra(ID);
		isCollect = getIntent().getBooleanExtra(COLLECT, false);
		
		setContentView(R.layout.hot_topic_detail_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mPhotoImg = (ImageView)findViewById(R.id.photoImg);
		mNameTxt = (TextView)findViewById(R.id.nameTxt);
		mTitleTxt = (TextView)findViewById(R.id.titleTxt);
		mContentTxt = (TextView)findViewById(R.id.contentTxt);
		mPicLayout = (RelativeLayout)findViewById(R.id.picLayout);
		mPicImgView01 = (ImageView)findViewById(R.id.picImg01);
		mPicImgView02 = (ImageView)findViewById(R.id.picImg02);
		mPicImgView03 = (ImageView)findViewById(R.id.picImg03);
		mPicImgView04 = (ImageView)findViewById(R.id.picImg04);
		
		mPicImgViewList.add(mPicImgView01);
		mPicImgViewList.add(mPicImgView02);
		mPicImgViewList.add(mPicImgView03);
		mPicImgViewList.add(mPicImgView04);
		mTimeTxt = (TextView)findViewById(R.id.timeTxt);
		mClassTxt = (TextView)findViewById(R.id.classTxt);
		mCollectLayout = (RelativeLayout)findViewById(R.id.collectLayout);
		mCollectImg = (ImageView)findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		
		mReplyLayout = (RelativeLayout)findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		
		mShareLayout = (RelativeLayout)findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);
		
		// Started only after every view is bound, because initViews writes into them when the
		// result arrives.
		getTopicDetailTask();
	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		
 		mUser = LoginPreference.getInstance(this).getCurrentUser();
 	}
 	
 	private void getTopicDetailTask() {
 		mGetTopicDetailTask = (GetTopicDetailTask) new GetTopicDetailTask().execute();
	}
 	
 	private class GetTopicDetailTask extends AsyncTask<String, Void, TopicThreadListInfoDTO> {
		private int type;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mHandler.progress(State.LOADING);
		}

		@Override
		protected TopicThreadListInfoDTO doInBackground(String... params) {
			try {
				// A null return signals failure, and msg and type carry the error to
				// onPostExecute.
				TopicThreadListInfoDTO result = getAppContext().getApiManager().topicDetail(mUser.getId(), mUser.getSessionId(), mTopicId);
				return result;
			} catch (MessagingException e) {
				 msg = e.getMessage();
				 type = e.getExceptionType();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final TopicThreadListInfoDTO result) {
			mHandler.progress(State.LOADED);
			
			if (result != null) {
				mDetailInfo = result;
				initViews();
			} else {
				mHandler.progress(State.LOADED);
				alert.alertWithExceptionType("", msg, type, true);
			}
		}

	}

 	private void initViews() {
 		String name = mDetailInfo.getPersonName();
 		mNameTxt.setText(name);
 		
 		String title = mDetailInfo.getTitle();
 		mTitleTxt.setText(title);
 		
 		String str = mDetailInfo.getText();
 		// An empty text hides the view entirely instead of leaving a blank area.
 		if (!str.equals("")) {
 			mContentTxt.setText(str);
 			mContentTxt.setVisibility(View.VISIBLE);
 		} else {
 			mContentTxt.setText("");
 			mContentTxt.setVisibility(View.GONE);
 		}
 		
 		String imgPath = mDetailInfo.getImgPath();
 		if (imgPath != null && !imgPath.equals("")) 
        {
	     	String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getImg/HeadImg.do?sizeType=b" + "&guidName=" + imgPath;
	     	// A non-null return is shown at once with rounded corners. An image delivered through
	     	// the callback is drawn as a circle instead.
	     	Bitmap b = imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getCircleBitmap(bitmap)));
				}
			}, 150, "head" + imgPath + ".assx", true);
	     	if (b != null)
	     		mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getRoundedCornerBitmap(b)));
        }
 		else
 			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
 		
 		String time = mDetailInfo.getSentTime();
 		mTimeTxt.setText(time);
 		
 		String recipients = mDetailInfo.getRecipients();
 		// A null or empty recipient list shows the label for all platform users.
 		if (recipients != null && !recipients.equals(""))
 			mClassTxt.setText(recipients);
 		else
 			mClassTxt.setText("全平台用户");
 		
 		if (isCollect)
 			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
 		else
 			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
 		
 		ArrayList<String> images = mDetailInfo.getImages();
 		final int imgSize = images.size();
 		// With no images the whole picture area is hidden. Otherwise the first imgSize views are
 		// shown and the rest are gone.
 		if (imgSize == 0)  {
 			mPicLayout.setVisibility(View.GONE);
 		}
 		else {
 			for (int i = 0; i < mPicImgViewList.size(); i++) {
 				if (i < imgSize) 
 					mPicImgViewList.get(i).setVisibility(View.VISIBLE);
 				else
 					mPicImgViewList.get(i).setVisibility(View.GONE);
 			}
 			
 			//图片大小4：1，3：1设定
 			
 			final int picSize;
 			// A single picture gets a third of the screen width and several get a quarter; on a
 			// 1080 px screen that is 360 or 270 px. The size is applied only in the callback
 			// below, not when a bitmap is returned at once.
 			if (imgSize == 1)
 				picSize = screenWidth / 3;
 			else
 				picSize = screenWidth / 4;
 			
 			for (int i = 0; i < imgSize; i++) {
 				final String imgId = images.get(i);
    			final ImageView imgView = mPicImgViewList.get(i);
    			// The thumbnail request always asks for screenWidth / 3, whatever the picture
    			// count.
    			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getSizedImg/TopicImg.do?guid=" + imgId + "&width=" + screenWidth/3 + "&fillWhite=false";
				Bitmap b = imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {
	                @Override
	                public void imageLoaded(Bitmap bitmap, String imageUrl) {
	                	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgView.getLayoutParams();
	            		lp.width = picSize;
	            		lp.height = picSize;
	            		imgView.setLayoutParams(lp);
	                	imgView.setImageBitmap(bitmap );
	                }
	            }, screenWidth, "topic_detail_" + imgId + ".assx", true);
 				if (b != null) 
 					mPicImgViewList.get(i).setImageBitmap(b);
 				
 				imgView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ImageShower receives a blank 10x10 bitmap together with a URL for the
						// picture at full screen width.
						Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
						String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getSizedImg/TopicImg.do?guid=" + imgId + "&width=" + screenWidth + "&fillWhite=false";
						ImageShower.actionImageShower(HotTopicDetailAct.this, b, url, imgId);
					}
				});
 			}
 			
 		}
 		
	}
 	
	public static void actionHotTopicDetailAct(Context context, String topicId, boolean isCollect) {
		Intent intent = new Intent();
		intent.putExtra(ID, topicId);
		intent.putExtra(COLLECT, isCollect);
		intent.setClass(context, HotTopicDetailAct.class);
		context.startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.title_img_left:
			  finish();
			  break;
		  case R.id.shareLayout:
			  // Missing title or text is replaced with generic labels ("topic", "no content yet")
			  // before sharing.
			  String title = mDetailInfo.getTitle();
			  if (title == null || title.equals(""))
				  title = "话题";
			  String content = mDetailInfo.getText();
			  if (content == null || content.equals(""))
				  content = "暂无内容";
			  MessageShare.doShare(HotTopicDetailAct.this, title, content, mTopicId);
			  break;
		  case R.id.collectLayout:
			  doCollectTask();
			  break;
		  case R.id.replyLayout:
			  MessageReplyAct.actionMessageReplyAct(HotTopicDetailAct.this, mTopicId);
			  break;
		}
	}
	
	private void doCollectTask() {
		mCollectTask = (CollectTask) new CollectTask().execute();
	}

	private class CollectTask extends AsyncTask<String, Void, Integer> {
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// Sends true to collect when the topic is not yet collected, and false to remove
				// it when it is.
				getAppContext().getApiManager().dynamicPart(mUser.getId(), mUser.getSessionId(), mTopicId, isCollect ? false : true);
				return 1;
			} catch (MessagingException e) {
				 msg = e.getMessage();
				 return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {
				// State and icon flip only on success, so a failed request leaves both as they
				// were.
				if (isCollect) {
					alert.alert("", "取消收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
					isCollect = false;
				} else {
					alert.alert("", "收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
					isCollect = true;}
			} else {
				alert.alert("", msg, false);
			}
		}

	}

	/**
	 * Required by XListView.IXListViewListener; this screen does nothing on refresh or load-more.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels only the task each field currently holds.
		cancelAsyncTask(mGetTopicDetailTask);
		cancelAsyncTask(mCollectTask);
	}
}
