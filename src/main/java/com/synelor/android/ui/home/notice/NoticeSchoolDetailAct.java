/*
 * Shows one school notice, identified by the id passed in the launching Intent, and lets the user
 * play its voice clip, open its picture, toggle its favourite state, reply and share. onCreate
 * binds the views and starts GetNoticeSendDetail. That task stores its result in mSendInfo and
 * hands it to showSendDetailView, which loads the avatar and picture and downloads the voice file
 * into the cache folder on a separate thread. onClick routes taps: the share branch depends on
 * mSendInfo from a finished load, and the collect branch runs CollectTask, which flips isCollect
 * only after the server call succeeds. onDestroy cancels both tasks.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gauss.recorder.SpeexPlayer;
import com.synelor.android.R;
import com.synelor.android.dto.HomeworkImagesList8ZtwDTO;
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
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.BitmapUtil;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NoticeSchoolDetailAct extends BasicLoadedAct implements
		View.OnClickListener {
	/**
	 * Notice id read from the "ID" extra; it is sent to the detail, collect, reply and share
	 * calls.
	 */
	private String mDetailId;
	private LayoutInflater mInflater;
	private AsyncImageLoader imageLoader;

	private ImageView mPhotoImg;
	private TextView mNameTxt;
	private TextView mDutyTxt;
	private TextView mTitleTxt;
	private TextView mContentTxt;
	private ImageView mVoiceImg;
	private ImageView mPictureImg;
	private TextView mTimeTxt;
	private TextView mClassTxt;
	private RelativeLayout mCollectLayout;
	private ImageView mCollectImg;
	private RelativeLayout mReplyLayout;
	private RelativeLayout mShareLayout;
	/**
	 * Current favourite state, seeded from the "COLLECT" extra. It picks the icon and the flag
	 * CollectTask sends, and changes only after a successful toggle.
	 */
	private boolean isCollect;

	private GetNoticeSendDetail mGetNoticeSendDetail;
	/**
	 * Stays null until the detail load succeeds, which is what the share branch of onClick checks.
	 */
	private NoticeSendDetailInfoDTO mSendInfo;
	private User mUser;
	/**
	 * Guid of the first attached image, set in showSendDetailView and reused to build the larger
	 * URL when the picture is tapped.
	 */
	private String picturePath;
	/**
	 * Set only when the voice path passed isInBasePath, at the moment its download thread starts;
	 * onClick plays the file at this path.
	 */
	private String mVoiceFilePath;
	/**
	 * Cache folder on external storage, ending in a separator so a guid can be appended directly;
	 * the image loader is given the same relative folder.
	 */
	private String mBasePath = Environment.getExternalStorageDirectory()+File.separator+"synelor/cache"+File.separator;

	private CollectTask mCollectTask;
	private SpeexPlayer splayer = null;
	/**
	 * Created with the activity during field initialization; it reports load errors and collect
	 * results.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen; the two extras are the only Intent inputs onCreate reads.
	 */
	public static void actionNoticeSchoolDetailAct(Context context,
			String detailId, boolean isCollect) {
		Intent intent = new Intent();
		intent.setClass(context, NoticeSchoolDetailAct.class);
		intent.putExtra("ID", detailId);
		intent.putExtra("COLLECT", isCollect);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		this.mDetailId = getIntent().getStringExtra("ID");
		this.isCollect = getIntent().getBooleanExtra("COLLECT", false);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mInflater = LayoutInflater.from(this);
		imageLoader = AsyncImageLoader.getInstance(this, (float) 0.1,
				"synelor/cache");

		setContentView(R.layout.notice_school_detail_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		// The title bar uses this activity as its click listener; onClick finishes the screen for
		// the left title image id.
		mTitleBar.setOnClickListener(this);

		mPhotoImg = (ImageView) findViewById(R.id.photoImg);
		mNameTxt = (TextView) findViewById(R.id.nameTxt);
		mDutyTxt = (TextView) findViewById(R.id.dutyTxt);
		mTitleTxt = (TextView) findViewById(R.id.titleTxt);
		mContentTxt = (TextView) findViewById(R.id.contentTxt);
		mVoiceImg = (ImageView) findViewById(R.id.voiceImg);
		mVoiceImg.setOnClickListener(this);
		mPictureImg = (ImageView) findViewById(R.id.pictureImg);
		ScreenUtil.scaleProcess(mPictureImg, 0);
		mPictureImg.setOnClickListener(this);
		mTimeTxt = (TextView) findViewById(R.id.timeTxt);
		mClassTxt = (TextView) findViewById(R.id.classTxt);
		mCollectLayout = (RelativeLayout) findViewById(R.id.collectLayout);
		mCollectImg = (ImageView) findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		mReplyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);

		// The load starts only after every view is bound, because onPostExecute writes into them.
		getSendDetail();
	}

	private void getSendDetail() {
		mGetNoticeSendDetail = (GetNoticeSendDetail) new GetNoticeSendDetail()
				.execute();
	}

	/**
	 * Fills the views from a loaded notice; each optional part (duty, text, avatar, voice,
	 * picture) is hidden or defaulted when its value is null or empty.
	 */
	private void showSendDetailView(NoticeSendDetailInfoDTO info) {
		String name = info.getPersonName();
		mNameTxt.setText(name);
		String duty = info.getClazzName();
		if (duty != null && !duty.equals("")) {
			mDutyTxt.setText(info.getClazzName() + "老师");
			mDutyTxt.setVisibility(View.VISIBLE);
		} else {
			mDutyTxt.setText("");
			mDutyTxt.setVisibility(View.GONE);
		}

		String title = info.getName();
		mTitleTxt.setText(title);
		String content = info.getText();
		if (content != null && !content.equals("")) {
			mContentTxt.setText(content);
			mContentTxt.setVisibility(View.VISIBLE);
		} else {
			mContentTxt.setText("");
			mContentTxt.setVisibility(View.GONE);
		}
		// 头像
		String headGuid = info.getImgPath();
		if (headGuid != null && !headGuid.equals("")) {
			String headImgUrl = Config.Uri.BASE_URIS[Config.VERSION]
					+ "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="
					+ headGuid;
			// A non-null return value is shown right away, otherwise the callback sets the avatar
			// when the bitmap arrives; both paths crop it to a circle, and the cache name is
			// "head" plus the guid plus ".assx".
			Bitmap bmp_url = imageLoader.loadBitmap(headImgUrl,
					new AsyncImageLoader.ImageCallbackForBitmap() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							mPhotoImg.setBackgroundDrawable(new BitmapDrawable(
									BitmapUtil.getCircleBitmap(bitmap)));// 加载完图片就把此图片设为头像
						}
					}, 150, "head" + headGuid + ".assx", true);
			if (bmp_url != null) {
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
						.getCircleBitmap(bmp_url)));
			}
		} else {
			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.info_default_photo));
		}
		// 语音
		String voiceURL = info.getVoiceURL();
		if (voiceURL != null && !voiceURL.equals("")) {
			String voiceDownloadUrl = Config.Uri.BASE_URIS[Config.VERSION]
					+ "/img/getImg/Voice.do?os=Android&version="
					+ AndroidUtil.getAppVersion(this) + "&IMEI="
					+ AndroidUtil.getDeviceId(this) + "&sizeType=o"
					+ "&guid="+voiceURL;
			// Example: guid "v1" gives mBasePath + "v1.spx", which passes the check and is
			// downloaded.
			String voiceFilePath = mBasePath+voiceURL+".spx";
			if (isInBasePath(voiceFilePath)) {
				mVoiceFilePath = voiceFilePath;
				// The download does network and file I/O, so it runs on its own thread instead of
				// the main thread.
				new Thread() {
					@Override
					public void run() {
						downloadVoiceFile(voiceDownloadUrl, voiceFilePath);
					}
				}.start();
			} else {
				mVoiceImg.setVisibility(View.GONE);
			}
		} else {
			mVoiceImg.setVisibility(View.GONE);
		}
		// 图片
		ArrayList<HomeworkImagesList8ZtwDTO> images = info.getImages();
		if (images != null && images.size() != 0) {
			picturePath = images.get(0).getPath();
			// The thumbnail asks for a third of the screen width, e.g. 1080 gives width=360;
			// tapping it asks for the full 1080.
			String pictureDownloadUrl = Config.Uri.BASE_URIS[Config.VERSION]
					+ "/dynamic/img/getSizedImg/NoticeImg.do?guid="
					+ picturePath + "&width=" + screenWidth/3
					+ "&fillWhite=false";
			Bitmap mBitmap = imageLoader.loadBitmap(pictureDownloadUrl,
					new AsyncImageLoader.ImageCallbackForBitmap() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							mPictureImg.setImageBitmap(bitmap);
						}
					}, screenWidth, picturePath + ".assx", true);
			if (mBitmap != null) {
				mPictureImg.setImageBitmap(mBitmap);
			}
		} else {
			mPictureImg.setVisibility(View.GONE);
		}

		String time = info.getSentTime();
		mTimeTxt.setText(time);
		String recipients = info.getRecipients();
		mClassTxt.setText(recipients);

		// The icon reflects the isCollect value passed in, since no toggle has run yet.
		if (isCollect) {
			mCollectImg.setImageDrawable(getResources().getDrawable(
					R.drawable.message_collect_pic_p));
		} else {
			mCollectImg.setImageDrawable(getResources().getDrawable(
					R.drawable.message_collect_pic));
		}
		
		boolean whetherDiscuss = info.isWhetherDiscuss();
		if (whetherDiscuss) {
			mReplyLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the reply slot's space in the layout.
			mReplyLayout.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Accepts a path only if its canonical form lies inside the cache directory, so a voice guid
	 * with "../" segments or a symlink that resolves elsewhere is rejected. The trailing separator
	 * keeps a sibling such as "synelor/cache2" from passing the prefix test. If resolving
	 * fails, the path is treated as outside and the voice icon is hidden.
	 */
	private boolean isInBasePath(String path) {
		try {
			String base = new File(mBasePath).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void downloadVoiceFile(String urlPath,String fileName){
    	// Any earlier copy at this path is removed before the new one is written.
    	File mFile = new File(fileName);  // 删除已存在的旧文件
		if(mFile.exists()){
			mFile.delete();
		}
		mFile.getParentFile().mkdirs(); // the cache folder exists only once something was cached
		try {
			URL url = new URL(urlPath);     //创建url
			URLConnection con = url.openConnection();  //url连接
			// getContentLength returns -1 when the server gives no length; the value is only
			// logged.
			int itotal = con.getContentLength();
			System.out.println("长度 :"+itotal);
			InputStream is = con.getInputStream(); //获取输入流
			byte[] bs = new byte[1024];  //建立缓冲区
			int len;
			OutputStream os = new FileOutputStream(fileName);   //设置输出路径
			// Copies in 1 KB chunks until read returns -1 at end of stream, writing only the len
			// bytes filled in each pass.
			while((len = is.read(bs))!=-1){
				os.write(bs, 0, len);    // 写入本次读取的字节
			}
			os.close();
			is.close();
			Log.e("caget", "voice download complete");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Loads the notice detail off the main thread. On a MessagingException it returns null and
	 * keeps the message and exception type for the alert.
	 */
	private class GetNoticeSendDetail extends
			AsyncTask<String, Void, NoticeSendDetailInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading state is shown before the request; onPostExecute switches back to loaded
			// in both outcomes.
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO list = null;
			try {
				list = getAppContext().getApiManager().noticeSendDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				this.msg = e.getMessage();
				this.type = e.getExceptionType();
			}
			return list;
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSendInfo = result;
				showSendDetailView(result);
			} else {
				// A null result means the request threw, so msg and type hold that exception's
				// details.
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			this.finish();
			break;
		case R.id.voiceImg:
			// The path is empty when the notice has no voice or its path was rejected, so the tap
			// does nothing.
			if (mVoiceFilePath != null && !mVoiceFilePath.equals("")) {
				splayer = new SpeexPlayer(mVoiceFilePath);
				splayer.startPlay();
			}
			break;
		case R.id.pictureImg:
			// A blank 10x10 bitmap is handed to ImageShower together with a URL at full
			// screenWidth, with picturePath as the last argument.
			Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			String bigImgUrl = Config.Uri.BASE_URIS[Config.VERSION]
					+ "/dynamic/img/getSizedImg/NoticeImg.do?guid="
					+ picturePath + "&width=" + screenWidth + "&fillWhite=false";
			ImageShower.actionImageShower(this, bmp, bigImgUrl, picturePath);
			break;
		case R.id.collectLayout:
			doCollectTask();
			break;
		case R.id.replyLayout:
			MessageReplyAct.actionMessageReplyAct(this, mDetailId);
			break;
		case R.id.shareLayout:
			// 详情尚未加载成功时无内容可分享
			if (mSendInfo == null) {
				break;
			}
			String title = mSendInfo.getName();
			// An empty title or text falls back to a fixed default string before sharing.
			if (title == null || title.equals("")) {
				title = "通知";
			}
			String content = mSendInfo.getText();
			if (content == null || content.equals("")) {
				content = "暂无内容";
			}
			MessageShare.doShare(this, title, content, mDetailId);
			break;
		}

	}

	private void doCollectTask() {
		mCollectTask = (CollectTask) new CollectTask().execute();
	}

	/**
	 * Toggles the favourite on the server and returns 1 on success or -1 on a MessagingException.
	 */
	private class CollectTask extends AsyncTask<String, Void, Integer> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			try {
				getAppContext().getApiManager().dynamicPart(mUser.getId(),
						mUser.getSessionId(), mDetailId, isCollect ? false : true);
				result = 1;
			} catch (MessagingException e) {
				this.msg = e.getMessage();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// State and icon change only here, so a failed call leaves isCollect and the icon
			// unchanged and shows the exception message.
			if (result == 1) {
				if (isCollect) {
					alert.alert("", "取消收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(
							R.drawable.message_collect_pic));
					isCollect = false;
				} else {
					alert.alert("", "收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(
							R.drawable.message_collect_pic_p));
					isCollect = true;
				}
			} else {
				alert.alert("", this.msg, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks go to cancelAsyncTask; mCollectTask is still null if the user never tapped
		// collect.
		cancelAsyncTask(mGetNoticeSendDetail);
		cancelAsyncTask(mCollectTask);
	}
}
