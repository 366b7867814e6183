/*
 * Shows one score notice. It reads the notice id and saved collect flag from the launching Intent,
 * fetches the notice details on a background task, and fills the header, title, content, recipient
 * and time views from the result. The loaded DTO is kept in mSendInfo and its class and exam ids
 * in mClassId and mExaminId, so sharing and the content tap (which opens NoticeScoreInfoAct) rely
 * on that fetch having returned. Tapping the collect area runs a second task that asks the server
 * for the opposite collect state, and updates the icon and isCollect only when the call succeeds.
 * Both tasks are handed to cancelAsyncTask when the screen is destroyed.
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
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageShare;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.BitmapUtil;
import com.synelor.android.util.Config;

/**
 * 通知 成绩明细页面
 */
public class NoticeScoreDetailAct extends BasicLoadedAct implements View.OnClickListener{
	
	private String mDetailId;//通知id
	private String mClassId;
	private String mExaminId;
	/**
	 * Starts from the "COLLECT" extra, or false when it is absent. It is flipped only after a
	 * successful CollectTask, so it follows the state the server last accepted.
	 */
	private boolean isCollect;//收藏状态
	private User mUser;
	private LayoutInflater mInflater;
	private AsyncImageLoader imageLoader;
	
	private ImageView mPhotoImg;//头像图
	private TextView mNameTxt;//老师名字
	private TextView mDutyTxt;//老师职务
	private TextView mTitleTxt;//标题
	private TextView mContentTxt;//内容
	private TextView mClassTxt;//学生群体
	private TextView mTimeTxt;//动态发布时间
	private RelativeLayout mReplyLayout;//回复
	private ImageView mCollectImg;//收藏图标
	private RelativeLayout mCollectLayout;//收藏
	private RelativeLayout mShareLayout;//转发&分享
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	private GetNoticeSendDetail mGetNoticeSendDetail;//获取通知详情任务
	private CollectTask mCollectTask;//收藏任务
	/**
	 * Null until GetNoticeSendDetail returns a non-null result. The share branch in onClick does
	 * nothing while it is null.
	 */
	private NoticeSendDetailInfoDTO mSendInfo;//当前通知内容，主要用于分享
	
	/**
	 * The "ID" and "COLLECT" keys must match the ones onCreate reads back.
	 */
	public static void actionNoticeScoreDetailAct(Context context, String id, boolean collect){
		Intent intent = new Intent();
		intent.setClass(context, NoticeScoreDetailAct.class);
		intent.putExtra("ID", id);
		intent.putExtra("COLLECT", collect);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mDetailId = getIntent().getStringExtra("ID");
		isCollect = getIntent().getBooleanExtra("COLLECT", false);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		
		mInflater = LayoutInflater.from(this);
		imageLoader = AsyncImageLoader.getInstance(this, 0.10f, "synelor/cache");
		
		setContentView(R.layout.notice_score_detail_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		// Title bar clicks arrive in onClick, where the left title image id finishes the screen.
		mTitleBar.setOnClickListener(this);
		
		mPhotoImg = (ImageView) findViewById(R.id.photoImg);
		mNameTxt = (TextView) findViewById(R.id.nameTxt);
		mDutyTxt = (TextView) findViewById(R.id.dutyTxt);
		mTitleTxt = (TextView) findViewById(R.id.titleTxt);
		mContentTxt = (TextView) findViewById(R.id.contentTxt);
		// The content text is clickable and opens the per-student score table for this notice's
		// class and exam.
		mContentTxt.setOnClickListener(this);
		mTimeTxt = (TextView) findViewById(R.id.timeTxt);
		mClassTxt = (TextView) findViewById(R.id.classTxt);
		mCollectLayout = (RelativeLayout) findViewById(R.id.collectLayout);
		mCollectImg = (ImageView) findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		mReplyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);
		
		//获取通知详情
		getScoreSendDetail();
	}
	
	/**
	 * 获取成绩详情
	 */
	private void getScoreSendDetail(){
		// The task is stored so that onDestroy can cancel it.
		mGetNoticeSendDetail = (GetNoticeSendDetail) new GetNoticeSendDetail().execute();
	}
	
	/**
	 * 显示通知详情内容
	 * @param info
	 */
	private void showSendDetailView(NoticeSendDetailInfoDTO info){
		// Saved for the content tap, which passes both ids to NoticeScoreInfoAct.
		mClassId = info.getClazzId();
		mExaminId = info.getExamine_id();
		String name = info.getPersonName();
		mNameTxt.setText(name);
		String dutyInfo = info.getClazzName();
		// A non-empty class name is shown with the teacher suffix. A null or empty name hides the
		// duty line with GONE, so it takes no space.
		if(!(dutyInfo == null || dutyInfo.equals(""))){
			mDutyTxt.setText(info.getClazzName() + "老师");
			mDutyTxt.setVisibility(View.VISIBLE);
		} else {
			mDutyTxt.setText("");
			mDutyTxt.setVisibility(View.GONE);
		}
		//加载头像
		String imgName = info.getImgPath();
		if(imgName != null && !imgName.equals("")) {
			// Config.VERSION selects the base address from BASE_URIS, and the DTO's image name is
			// appended as the guidName query value.
			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=" + imgName;
			Bitmap headBitmap = imageLoader.loadBitmap(url,  new AsyncImageLoader.ImageCallbackForBitmap() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getCircleBitmap(bitmap)));
				}
			}, 150, "head"+imgName+".assx", true);
			// A non-null return is applied at once, and the callback above applies any bitmap it
			// is handed. Both paths crop the bitmap to a circle with BitmapUtil first.
			if(headBitmap != null) {
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getCircleBitmap(headBitmap)));
			}
		} else {
			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
		}

		String title = info.getName();
		mTitleTxt.setText(title);
		String content = info.getText();
		// Empty content hides the clickable content view, which also removes the tap that opens
		// the score table.
		if(content != null && !content.equals("")){
			mContentTxt.setText(content);
			mContentTxt.setVisibility(View.VISIBLE);
		}else{
			mContentTxt.setText("");
			mContentTxt.setVisibility(View.GONE);
		}
		String sendTime = info.getSentTime();//发布时间
		mTimeTxt.setText(sendTime);
		String clazzName = info.getRecipients();
		mClassTxt.setText(clazzName);
		// The icon reflects the launch-time flag here, and CollectTask keeps it in step
		// afterwards.
		if(isCollect){//收藏
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
		} else {
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
		}
		
		boolean discuss = info.isWhetherDiscuss();//是否开启评论
		// INVISIBLE rather than GONE keeps the reply area's space in the layout.
		if(discuss) {
			mReplyLayout.setVisibility(View.VISIBLE);
		} else {
			mReplyLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.collectLayout:
			doCollectTask();
			break;
		case R.id.replyLayout:
			MessageReplyAct.actionMessageReplyAct(this, mDetailId);
			break;
		case R.id.shareLayout:
			// Sharing uses fallbacks: an empty title becomes the default score title, and empty
			// text becomes the no-content text.
			if(mSendInfo == null)//详情尚未加载
				break;
			String sTitle = mSendInfo.getName();
			if(sTitle == null || sTitle.equals(""))
				sTitle = "成绩";
			String sContent = mSendInfo.getText();
			if(sContent == null || sContent.equals(""))
				sContent = "暂无内容";
			MessageShare.doShare(this, sTitle, sContent, mDetailId);
			break;
		case R.id.contentTxt:
			NoticeScoreInfoAct.actionNoticeScoreInfoAct(this, mClassId, mExaminId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 执行收藏任务
	 */
	private void doCollectTask(){
		// Each tap starts a new task and overwrites mCollectTask, so only the latest reference is
		// handed to cancelAsyncTask in onDestroy.
		mCollectTask = (CollectTask) new CollectTask().execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetNoticeSendDetail);
		cancelAsyncTask(mCollectTask);
	}
	
	/**
	 * 获取通知详情
	 */
	private class GetNoticeSendDetail extends AsyncTask<String, Void, NoticeSendDetailInfoDTO>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sets the loading state through the base class handler. onPostExecute sets LOADED on
			// both success and failure.
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO result = null;
			try {
				// A MessagingException leaves result null and records its message and type for the
				// alert in onPostExecute.
				result = getAppContext().getApiManager().noticeSendDetail(mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if(result != null){
				mSendInfo = result;
				showSendDetailView(result);
			}else{
				// If the API returns null without throwing, msg is still "" and type is still 0,
				// and those are what the alert receives.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * 收藏任务
	 */
	private class CollectTask extends AsyncTask<String, Void, Integer>{
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// -1 marks failure and 1 marks success. Only the MessagingException path leaves -1.
			int result = -1;
			try {
				// The last argument is the inverse of isCollect, so the request asks for the
				// opposite state. With isCollect true it sends false, which removes the collect.
				getAppContext().getApiManager().dynamicPart(mUser.getId(), mUser.getSessionId(), mDetailId, isCollect?false:true);
				result = 1;//成功
			} catch (MessagingException e) {
				msg = e.getMessage();
			}
			return Integer.valueOf(result);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// On success the old isCollect chooses the message and icon, and then isCollect is
			// flipped to match the new server state.
			if(result.intValue() == 1){//成功
				if(isCollect){//取消收藏
					alert.alert("", "取消收藏成功", false);//取消收藏成功
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
					isCollect = false;
				} else {//添加收藏
					alert.alert("", "收藏成功", false);//收藏成功
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
					isCollect = true;
				}
			} else {
				alert.alert("", msg, false);//失败 
			}
		}
	}
}
