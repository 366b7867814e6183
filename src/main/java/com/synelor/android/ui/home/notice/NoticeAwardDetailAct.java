/*
 * Shows one award notice, fetched by id, and lets the user collect, reply to or share it. A caller
 * starts it through actionNoticeNoticeAwardDetailAct, which passes the id and the starting collect
 * flag as extras. onCreate reads those extras, binds the views and starts GetNoticeSendDetail.
 * When that task succeeds it stores the DTO in mSendInfo and fills the screen through
 * showDetailView. Clicks route through onClick to the image viewer, the reply screen, sharing, or
 * CollectTask, which flips isCollect only after the server call succeeds. onDestroy cancels both
 * tasks.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ImageShower;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageShare;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.BitmapUtil;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

/*
 * <嘉奖>
 *
 */
public class NoticeAwardDetailAct extends BasicLoadedAct implements View.OnClickListener {

	private ImageView mPhotoImg;
	private TextView mNameTxt;
	private TextView mDutyTxt;
	private TextView mTitleTxt;
	private TextView mContentTxt;
	private ImageView mPictureImg;
	private TextView mTimeTxt;
	private TextView mClassTxt;
	private RelativeLayout mCollectLayout;
	private ImageView mCollectImg;
	
	private RelativeLayout mReplyLayout;
	private RelativeLayout mShareLayout;
	/**
	 * Notice id from the "ID" extra, used in every server call and image URL and passed to reply
	 * and share.
	 */
	private String mDetailId;
	/**
	 * Starts from the "COLLECT" extra. Only CollectTask.onPostExecute changes it, after a
	 * successful server call.
	 */
	private boolean isCollect;
	/**
	 * Image path from the loaded detail. It stays null until showDetailView runs, and onClick
	 * builds the full-width picture URL from it.
	 */
	private String picturePath;
	private User mUser;
	
	private LayoutInflater mInflater;
	private AsyncImageLoader imageLoader;
	/**
	 * Set only when the detail loads successfully, so the share button does nothing before that.
	 */
	private NoticeSendDetailInfoDTO mSendInfo;

	private GetNoticeSendDetail mGetNoticeSendDetail;
	private CollectTask mCollectTask;
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * The extra keys "ID" and "COLLECT" must match the keys read in onCreate.
	 */
	public static void actionNoticeNoticeAwardDetailAct(
			Context context, String detailId, boolean isCollect) {
		Intent intent = new Intent();
		intent.setClass(context, NoticeAwardDetailAct.class);
		intent.putExtra("ID", detailId);
		intent.putExtra("COLLECT", isCollect);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mDetailId = this.getIntent().getStringExtra("ID");
		// Defaults to false when the caller left out the extra.
		isCollect = this.getIntent().getBooleanExtra("COLLECT", false);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mInflater = LayoutInflater.from(this);
		imageLoader = AsyncImageLoader.getInstance(NoticeAwardDetailAct.this,
				0.1f, "synelor/cache");
		setContentView(R.layout.notice_award_detail_act);
		
        mTitleBar = (TitleBar)findViewById(R.id.title);  
        mTitleBar.setOnClickListener(this);
	
		mPhotoImg = (ImageView)findViewById(R.id.photoImg);
		mNameTxt = (TextView)findViewById(R.id.nameTxt);
		mDutyTxt = (TextView)findViewById(R.id.dutyTxt);
		mTitleTxt = (TextView)findViewById(R.id.titleTxt);
		mContentTxt = (TextView)findViewById(R.id.contentTxt);
		mPictureImg = (ImageView)findViewById(R.id.pictureImg);
		ScreenUtil.scaleProcess(mPictureImg, 0);
		mPictureImg.setOnClickListener(this);
		mTimeTxt = (TextView)findViewById(R.id.timeTxt);
		mClassTxt = (TextView)findViewById(R.id.classTxt);
		mCollectLayout = (RelativeLayout)findViewById(R.id.collectLayout);
		mCollectImg = (ImageView)findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		mReplyLayout = (RelativeLayout)findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout)findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);

		// The load starts only after every view is bound, because showDetailView writes to all of
		// them.
		getNoticeSendDetail();
	}

	private void getNoticeSendDetail(){
		mGetNoticeSendDetail = (GetNoticeSendDetail) new GetNoticeSendDetail()
		.execute();
	}
	
	private void showDetailView(NoticeSendDetailInfoDTO sendInfo){
	
		String teacherName = sendInfo.getPersonName();
		mNameTxt.setText(teacherName);
		
		String teacherClass = sendInfo.getClazzName();
		// The duty line shows only for a non-empty class name, with a suffix appended. Otherwise
		// it is cleared and GONE, so it takes no space.
		if(teacherClass!=null&&!teacherClass.equals("")){
			mDutyTxt.setText(sendInfo.getClazzName() + "老师");
			mDutyTxt.setVisibility(View.VISIBLE);
		}else{
			mDutyTxt.setText("");
			mDutyTxt.setVisibility(View.GONE);
		}
		
		String title = sendInfo.getName();
		mTitleTxt.setText(title);
		String content = sendInfo.getText();
		if(content!=null&&!content.equals("")){
			mContentTxt.setText(content);
			mContentTxt.setVisibility(View.VISIBLE);
		}else{
			mContentTxt.setText("");
			mContentTxt.setVisibility(View.GONE);
		}
		
		String headImgURL = sendInfo.getImgPath();
		if(headImgURL!=null&&!headImgURL.equals("")){
			// The head image URL is the base URI chosen by Config.VERSION, then a fixed path, then
			// the image guid.
			String imgUrl = Config.Uri.BASE_URIS[Config.VERSION]
	              + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="
	              + headImgURL;   
			// Both this callback and the non-null return value set the same view, so the photo
			// appears whichever way the loader delivers it. The guid-based key keeps one file per
			// head image.
			Bitmap isCachHead = imageLoader.loadBitmap(imgUrl,
					 new AsyncImageLoader.ImageCallbackForBitmap(){
						 @Override
						 public void imageLoaded(Bitmap imageBitmap, String imageUrl){
							 mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getCircleBitmap(imageBitmap)));
						 }
					 },
					 150,
					 "head" + headImgURL + ".assx",
					 true
			);
			if(isCachHead!=null){
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getCircleBitmap(isCachHead)));
			}
		}else{
			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
		}
		
		picturePath = sendInfo.getImgURL();
		// This URL asks for half the screen width, so a screenWidth of 1080 gives width=540. The
		// picture opened from onClick asks for the full 1080.
		String path = Config.Uri.BASE_URIS[Config.VERSION]+ picturePath+mDetailId+"&width="+(int)(screenWidth/2);
		
		Bitmap isCachPath = imageLoader.loadBitmap(path,
				 new AsyncImageLoader.ImageCallbackForBitmap(){
					 @Override
					 public void imageLoaded(Bitmap imageBitmap, String imageUrl){
						 mPictureImg.setImageBitmap(imageBitmap);
					 }
				 },
				 screenWidth,
				 "award" + mDetailId + ".assx", // imgURL is the same for every award: the id tells them apart
				 true
		);
		if(isCachPath!=null){
			mPictureImg.setImageBitmap(isCachPath);
		}
	
		String sendTime = sendInfo.getSentTime();
		mTimeTxt.setText(sendTime);
		
		String recipient = sendInfo.getRecipients();
		mClassTxt.setText(recipient);
		
		// The icon follows isCollect from the intent, not from the loaded DTO.
		if(isCollect){
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
		}else{
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
		}
		
		boolean whether = sendInfo.isWhetherDiscuss();
		// INVISIBLE hides the reply button but, unlike GONE, keeps its space in the layout.
		if(whether){
			mReplyLayout.setVisibility(View.VISIBLE);
		}else{
			mReplyLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.pictureImg:
			// A blank 10x10 bitmap is handed to the viewer together with the full-width URL. The
			// key "award" + id has no ".assx" suffix, so it differs from the key used in
			// showDetailView.
			Bitmap head = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			String bPath = Config.Uri.BASE_URIS[Config.VERSION]+ picturePath+mDetailId+"&width="+(int)(screenWidth);
			ImageShower.actionImageShower(NoticeAwardDetailAct.this, head, bPath, "award" + mDetailId);
			break;
		case R.id.collectLayout:
			doCollectTask();
				break;
		case R.id.replyLayout:
			MessageReplyAct.actionMessageReplyAct(NoticeAwardDetailAct.this, mDetailId);
			break;
		case R.id.shareLayout:
			//share
			if(mSendInfo==null){
				break;
			}
			String shareTitle = mSendInfo.getName();
			// Empty or null titles and texts are replaced with fixed texts, so the share always
			// has something to send.
			if(shareTitle==null||shareTitle.equals("")){
				shareTitle = "嘉奖";
			}
			
			String contentTxt = mSendInfo.getText();
			if(contentTxt==null||contentTxt.equals("")){
				contentTxt = "暂无内容";
			}
			MessageShare.doShare(NoticeAwardDetailAct.this, shareTitle, contentTxt, mDetailId);
			break;
		default:
			break;
		}	
	}
	
	private class GetNoticeSendDetail extends
			AsyncTask<String, Void, NoticeSendDetailInfoDTO> {
		String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... param) {
			try {
				// Runs off the UI thread and uses the session of the user read in onCreate.
				return getAppContext().getApiManager().noticeSendDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);

			} catch (MessagingException e) {
				// A failure is signalled by returning null. The message and exception type are
				// kept for onPostExecute to show.
				msg = e.getMessage();
				type = e.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			// The progress state is reset before either branch, so the loading indicator clears on
			// success and on failure alike.
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSendInfo = result;
				showDetailView(result);
			} else {			
				alert.alertWithExceptionType("", msg,type,false);
			}
		}
	}

	private void doCollectTask(){
		mCollectTask = (CollectTask) new CollectTask().execute();
	}
	private class CollectTask extends AsyncTask<String, Void, Integer> {
		String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... param) {
			try {
				getAppContext().getApiManager().dynamicPart(mUser.getId(),
						mUser.getSessionId(), mDetailId,!isCollect);
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// Only a result of 1 changes the icon and isCollect. On failure both stay as they were
			// and just the message is shown.
			if (result == 1) {
				if(isCollect){
					alert.alert("", "取消收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(
							R.drawable.message_collect_pic));
					isCollect = false;
				}else{
					alert.alert("", "收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(
							R.drawable.message_collect_pic_p));
					isCollect = true;
				}
				
			} else {			
				alert.alert("", msg, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetNoticeSendDetail);
		// mCollectTask is still null here if the collect button was never tapped.
		cancelAsyncTask(mCollectTask);
	}
}
