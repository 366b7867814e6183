/*
 * Lets the user compose a hot topic (audience, title, text and up to four uploaded pictures), or
 * reopen a saved draft, and submit it to the server through background tasks. A draft is opened
 * with a detail request whose result fills the form. Each picture is uploaded as soon as it is
 * picked; the server's image id is kept in imgIdList and its thumbnail view in imgViewList, at the
 * same index in both lists. Sending, or saving from the cancel dialog, passes a status code, the
 * chosen class id and the image ids to the topic-create API call.
 */
package com.synelor.android.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.synelor.android.R;
import com.synelor.android.dto.MessageUploadPicMsgDTO;
import com.synelor.android.dto.TopicThreadListInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.MessageUploadPicParser;
import com.synelor.android.parser.Parser;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.home.homework.StuGroupResultDTO;
import com.synelor.android.ui.message.MessageSavePop;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.Logs;
import com.synelor.android.util.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HotTopicAddAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 * Status codes passed to the topic-create call: "1" sends now, "0" saves a draft, and any
	 * other status is reported as a scheduled send.
	 */
	private static String TYPE_SEND="1";
	private static String TYPE_SAVE="0";
	private static String TYPE_DELAY="3";
	
	private static String FROM_SAVE="FROM_SAVE";//是否保存信息
	private static String FROM_SAVE_ID="FROM_SAVE_ID";//保存topic的id
	
	private View mainView;
	
	
	private RelativeLayout mStuGroupLayout;

	
	private EditText mTitleEdit;
	private EditText mContentEdit;
	private ImageButton mAddPicImgBtn;
	private TextView mStuGroupTxt;
	private String mFilePath;
	private LinearLayout mPicLayout;
	
	private User mUser;
	private String mClassId;
	private String mTopicId;
	
	private UploadFileTask mUploadFileTask;
	private TopicCreateTask mTopicCreateTask;
	private GetTopicDetailTask mGetTopicDetailTask;
	
	private AsyncImageLoader imageLoader;
	/**
	 * Server image ids, index-aligned with imgViewList; both delete handlers remove the same index
	 * from each list, so every add must go to both lists in the same order.
	 */
	private ArrayList<String> imgIdList = new ArrayList<String>();
	private ArrayList<View> imgViewList = new ArrayList<View>();
	
	private TopicThreadListInfoDTO mDetailInfo;
	/**
	 * Shared dialog used for validation messages and for success and failure reports.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	private boolean isFromSave;//是否从保存信息进来
	
	/**
	 * Opens this screen; pass true and the saved topic id to edit a draft, or false to start a new
	 * topic, in which case the id is only forwarded to the create call.
	 */
	public static void actionHotTopicAddAct(Context con, boolean isFromSave, String topicId){
		Intent mIntent = new Intent();
		mIntent.setClass(con, HotTopicAddAct.class);
		mIntent.putExtra(FROM_SAVE, isFromSave);
		mIntent.putExtra(FROM_SAVE_ID, topicId);
		con.startActivity(mIntent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		this.imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		
		mainView = ((LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_topic_add_act, null);
		
		//获取传递过来的数据
		isFromSave = this.getIntent().getBooleanExtra(FROM_SAVE, false);
		// May be null for a new topic; it is passed as-is to both the detail and create calls.
		mTopicId = this.getIntent().getStringExtra(FROM_SAVE_ID);
		
		this.setContentView(mainView);
		//初始化Title
		ScreenUtil.setScale(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setLeftTxt("取消");
		mTitleBar.setRightTxt("发送");
		
		mStuGroupLayout=(RelativeLayout) findViewById(R.id.stuGroupLayout);
		mStuGroupTxt=(TextView) findViewById(R.id.stuGroupTxt);
		mStuGroupLayout.setOnClickListener(this);
		
		
		mTitleEdit = (EditText) findViewById(R.id.titleEdit);
		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mAddPicImgBtn = (ImageButton) findViewById(R.id.addPicImgBtn);
		mAddPicImgBtn.setOnClickListener(this);
		mPicLayout = (LinearLayout) findViewById(R.id.picLayout);
		
		// Only drafts load remote details; a new topic starts with an empty form.
		if(isFromSave)
			this.getTopicDetailTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the current user, whose id and session id are read by every request.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	//获取详细信息
	private void getTopicDetailTask(){
		mGetTopicDetailTask = (GetTopicDetailTask) new GetTopicDetailTask().execute();
	}
	
	/**
	 * Fills the form from mDetailInfo; call it only after GetTopicDetailTask has stored a non-null
	 * result.
	 */
	private void initDetailViews(){
		//初始化发送方式
		mClassId=mDetailInfo.getClazzId();
		// A class id of "0" means all users; it is turned into a null mClassId, the same way the
		// group picker's all-users choice is stored.
		boolean isAllPlat=mClassId.equals("0")?true:false;
		String className=mDetailInfo.getClazzName();
		if(isAllPlat){
			mStuGroupTxt.setText("全平台用户");
			mClassId=null;
		}
        else{
        	mStuGroupTxt.setText( className);
        }
		
		//初始化标题
		String title = mDetailInfo.getTitle();
		mTitleEdit.setText(title);
		
		//初始化内容
		String text = mDetailInfo.getText();
		mContentEdit.setText(text);
		
		//初始化图片
		ArrayList<String> images = mDetailInfo.getImages();
		// Each saved image id is added to imgIdList and its view to imgViewList together, so the
		// delete handlers can use one index for both lists.
		for(int i = 0;i < images.size();i++){
			final String imgId = images.get(i);
			
			imgIdList.add(imgId);
			
			final View itemView = ((LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_topic_new_pic_item, null);
			mPicLayout.addView(itemView);
			imgViewList.add(itemView);
			final ImageView imgView = (ImageView) itemView.findViewById(R.id.picImg);
			
			ImageButton imgDeleteBtn = (ImageButton) itemView.findViewById(R.id.picDeleteImgBtn);
			imgDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks up this item's position by view identity, then removes the view and
					// the id at that position; if no match is found, index stays 0.
					int index = 0;
					for(int i = 0;i < imgViewList.size();i++){
						View view = imgViewList.get(i);
						
						if(view==itemView){
							index = i;
							break;
						}
					}
					
					mPicLayout.removeView(itemView);
					imgViewList.remove(index);
					imgIdList.remove(index);
				}
			});
			
			// Thumbnails are a fifth of the screen width, e.g. 216 px on a 1080 px screen; the
			// same width goes into the image URL.
			int picWidth = this.screenWidth/5;
			//图片地址
			String url = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/TopicImg.do?guid="+imgId+"&width="+picWidth+"&fillWhite=false";
			
    		// A non-null return is shown at once; the callback sets the image when an asynchronous
    		// load finishes.
    		Bitmap bitmap=imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					imgView.setImageBitmap(bitmap);
				}
			}, picWidth, "topic_item_" + imgId + ".assx",true);
			
    		if(bitmap!=null)
    			imgView.setImageBitmap(bitmap);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Send runs the same validation and create path as save, only with status "1".
		case R.id.title_txt_right:
			//保存状态为发送
			doSubmitWithStatus(TYPE_SEND);
			break;
			//发送对象
		case R.id.stuGroupLayout:
			HotTopicStuGroupSelAct.actionStuGroupSelAct(this);
			break;
			
		case R.id.title_txt_left:
			//取消
			Intent mIntent=new Intent();
			mIntent.setClass(this, MessageSavePop.class);
			// Request code 300: the save prompt's result decides whether to save a draft or just
			// close.
			startActivityForResult(mIntent, 300);
			break;
			
		//添加图片
		case R.id.addPicImgBtn:
			// The limit counts uploaded image ids, so at most four pictures can be attached.
			if(imgIdList.size() >= 4){
				alert.alert("", "最多只能添加4张图片", false);
				return;
			}
			
			Intent mIntent2 = new Intent();
			mIntent2.setClass(this, SelectPicPopupWindow.class);
			this.startActivityForResult(mIntent2, 200);
			
			break;
			
			default:
				break;
		}
	}
	/*
	 * 发送和保存按钮点击的是哪个 
	 * */
	private void doSubmitWithStatus(String status){
		//如果发送对象为空
		String sendName=mStuGroupTxt.getText().toString();
		// The content is trimmed, so text made only of spaces counts as empty.
		String content = mContentEdit.getText().toString().trim();
		// An empty audience label means no group was chosen yet, because the label is filled only
		// by initDetailViews or the group selection result.
		if(sendName.equals("")){
			alert.alert("", "请选择谁能看见", false);
			return;
		}
		// A topic needs either text or at least one picture.
		if(content.equals("") && imgIdList.size() == 0){
			alert.alert("", "请输入文字内容", false);
			return;
		}
		mTopicCreateTask = (TopicCreateTask) new TopicCreateTask().execute(status);
	}
	
	//返回的内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is handled as the group selection result, which carries a
		// StuGroupResultDTO under "RESULT_MSG".
		if(requestCode == 100){
			if(resultCode==RESULT_OK){
				if(data!=null){
					StuGroupResultDTO objDTO=(StuGroupResultDTO) data.getExtras().getSerializable("RESULT_MSG");
				
					mClassId = objDTO.getClassId();
					String className=objDTO.getClassName();
					boolean isAllPlat=objDTO.isWhetherAll();
					
					// An all-users choice shows the fixed label and clears mClassId, so no class
					// id is sent.
					if(isAllPlat){
						mStuGroupTxt.setText("全平台用户");
						mClassId=null;
					}
		            else{
		            	mStuGroupTxt.setText( className);
		            }
				}
			}
		}
		if(requestCode == 200){
			if(resultCode==RESULT_OK){
				// Request code 200 carries the local path of the picked image; the upload starts
				// right away and the thumbnail appears only when the upload succeeds.
				mFilePath = data.getExtras().getString("filePath");
				
				this.uploadFileTask();
			}
		}
		
		if(requestCode == 300){
			if(resultCode==RESULT_OK){
				// The prompt returns "0" to save; any other status closes the screen without
				// saving.
				String status = data.getStringExtra("status");
				
				//保存
				if(status.equals(TYPE_SAVE))
					doSubmitWithStatus(TYPE_SAVE);
				//不保存
				else
					this.finish();
			}
		}
	}
	
	//上传图片
	private void uploadFileTask(){
		mUploadFileTask = (UploadFileTask) new UploadFileTask().execute();
	}
	
	/* 上传文件至服务器 */
	public IcdType uploadImage(String uri_s, String file_s) {
		// Posts the file as a multipart form together with app, device and session fields; it
		// returns null when the file is missing or the status is not 200.
		IcdType result = null;
		File file = new File(file_s);
		if (!file.exists())
			return null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uri_s);
		FileBody bin = new FileBody(file, "image/jpeg");
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("file", bin);
		try {
			
			String version = AndroidUtil.getAppVersion(this);
			reqEntity.addPart("version", new StringBody(version));
			
			String IMEI = AndroidUtil.getDeviceId(this);
			reqEntity.addPart("IMEI", new StringBody(IMEI));
			reqEntity.addPart("os", new StringBody("Android"));
			
			// Both personId and teacherId carry the current user's id.
			String personId = mUser.getId();
			reqEntity.addPart("personId", new StringBody(personId));
			
			String teacherId = mUser.getId();
			reqEntity.addPart("teacherId", new StringBody(teacherId));
			
			String sessionId = mUser.getSessionId();
			reqEntity.addPart("sessionId", new StringBody(sessionId));
			
			StringBody imgTypeId = new StringBody("0");
			reqEntity.addPart("imgTypeId", imgTypeId);
			
			Logs.d("HotTopicAddAct upload", "upload params: version:" + version);
			Logs.d("HotTopicAddAct upload", "upload params: IMEI:" + IMEI);
			Logs.d("HotTopicAddAct upload", "upload params: personId:" + personId);
			Logs.d("HotTopicAddAct upload", "upload params: teacherId:" + teacherId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The entity is attached even if building a text part failed, so the request can go out
		// with some fields missing.
		httpPost.setEntity(reqEntity);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 response is parsed; for any other status the result stays null, which
			// UploadFileTask reports as a failed upload.
			if (statusCode == 200) {
				String entityString = null;
				try {
					entityString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				} catch (ParseException e) {
					throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e.getMessage());
				} catch (IOException e) {
					throw new MessagingException(MessagingException.NET_IO_ERROR, e.getMessage());
				}
				Parser<? extends IcdType> parser = new MessageUploadPicParser();
				Logs.d("HotTopicAddAct upload", "upload result: " + entityString);
				result = (IcdType) parser.parse(entityString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client is created for each call and shut down here whether the request succeeds
			// or throws.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Scales both sides by the same factor, e.g. 0.5 turns 300x200 into 150x100, and recycles the
	 * source, so callers must not use the input bitmap afterwards.
	 */
	private Bitmap getScaleBitmap(Bitmap bitmap, float scale){
        //产生resize后的Bitmap对象
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        
        bitmap.recycle();
        
        return resizeBmp;
    }
	
	/**
	 * Adds a thumbnail row for a picture whose id the caller has just appended to imgIdList, so
	 * the two lists keep the same length.
	 */
	private void addImgToPicLayout(Bitmap bitmap){
		final View itemView = ((LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_topic_new_pic_item, null);		
		mPicLayout.addView(itemView);
		imgViewList.add(itemView);

		ImageView imgView = (ImageView) itemView.findViewById(R.id.picImg);
		imgView.setImageBitmap(bitmap);
		
		ImageButton imgDeleteBtn = (ImageButton) itemView.findViewById(R.id.picDeleteImgBtn);
		imgDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = 0;
				for(int i = 0;i < imgViewList.size();i++){
					View view = imgViewList.get(i);
					
					if(view==itemView){
						index = i;
						break;
					}
				}
				
				mPicLayout.removeView(itemView);
				imgViewList.remove(index);
				imgIdList.remove(index);
			}
		});
	}
 	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any running task so that no result arrives after the screen is gone.
		cancelAsyncTask(mTopicCreateTask);
		cancelAsyncTask(mUploadFileTask);
		cancelAsyncTask(mGetTopicDetailTask);
	}
	
	
	/**
	 * Submits the topic with the status given to execute(); title and content are captured when
	 * the task object is built, but imgIdList and mClassId are read on the worker thread.
	 */
	private class TopicCreateTask extends AsyncTask<String, Void, Integer>{
		// Read on the main thread when the task is created.
		private final String title = mTitleEdit.getText().toString();
		private final String content = mContentEdit.getText().toString().trim();
		private String status;
		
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
				status = params[0];
				
				JSONArray array = new JSONArray();
				for(int i = 0;i < imgIdList.size();i++){
					String id = imgIdList.get(i);
					
					// Empty ids are skipped, so the array can be shorter than imgIdList.
					if(!id.equals(""))
						array.add(id);
				}
				
				// The "2" argument and the two true flags are fixed for every topic created here.
				getAppContext().getApiManager()
					.topicCreate(mUser.getId(), mUser.getSessionId(), "2", title, content, 
							true, true, array,status,mClassId,mTopicId);
				
				// 1 means the call returned normally; -1 means a MessagingException whose message
				// and type are shown in onPostExecute.
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			
			if(result==1){
				// The success text depends on the status: "0" is saved, "1" is sent, and anything
				// else, such as "3", is a scheduled send.
				if(status.equals(TYPE_SAVE)){
					alert.alert("", "保存成功", true);
				}
				else if(status.equals(TYPE_SEND)){
					alert.alert("", "发送成功", true);
				}
				else
					alert.alert("", "定时发送设置成功", true);
			}
			else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	
	//上传文件
	private class UploadFileTask extends AsyncTask<String, Void, MessageUploadPicMsgDTO>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected MessageUploadPicMsgDTO doInBackground(String... args) {
			// Every picture goes to the same topic image upload endpoint; the file path comes from
			// mFilePath, set by onActivityResult before the task starts.
			String url = Config.Uri.BASE_URIS[Config.VERSION]+"/img/upload/TopicImg.json?";
			Logs.d("HotTopicAddAct upload", "upload begin: " + url);
			MessageUploadPicMsgDTO result = (MessageUploadPicMsgDTO)uploadImage(url, mFilePath);
			return result;
		}

		@Override
		protected void onPostExecute(MessageUploadPicMsgDTO result) {
			mHandler.progress(State.LOADED);
			if(result!=null){
				// A result code of "0" means success; any other code, or a null result, shows the
				// same upload-failed message.
				if(Integer.parseInt(result.getResultCode())==0){
					String mPicId = result.getInfo().getGuid();
					// The id is added before the thumbnail view so that both lists grow together.
					imgIdList.add(mPicId);
					
					
					BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
					// The first decode reads only the size, so that a sample size can be picked
					// before the full image is loaded.
					bfoOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mFilePath, bfoOptions);
					
					// Targets about 150 px wide, e.g. a 1200 px image gives 1200/150 = 8; images
					// under 150 px give 0, which is raised to 1.
					int mInSampleSize=(int) (bfoOptions.outWidth/150.0);
					if(mInSampleSize==0)
						mInSampleSize=1;
					bfoOptions.inSampleSize = mInSampleSize;
					bfoOptions.inJustDecodeBounds = false;
					Bitmap bitmap1= BitmapFactory.decodeFile(mFilePath, bfoOptions);
					// Rescales to a fifth of the screen width, e.g. 216/150 = 1.44 for a 150 px
					// decode on a 1080 px screen.
					Bitmap newBit=getScaleBitmap(bitmap1, (screenWidth/5.0f)/bitmap1.getWidth());
					
					addImgToPicLayout(newBit);
				}
				else{
					alert.alert("", "照片上传失败", false);
				}
			}
			else{
				alert.alert("", "照片上传失败", false);
			}
		}
	}
	
	
	
	
	/**
	 * Loads a saved topic by mTopicId; on failure it keeps the exception message and type for the
	 * dialog.
	 */
	private class GetTopicDetailTask extends AsyncTask<String, Void, TopicThreadListInfoDTO>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected TopicThreadListInfoDTO doInBackground(String... params) {
			TopicThreadListInfoDTO result = null;
			try {				
				result = getAppContext().getApiManager().topicDetail(mUser.getId(), mUser.getSessionId(), mTopicId);
			} 
			catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(TopicThreadListInfoDTO result) {
			mHandler.progress(State.LOADED);
			
			// Fills the form only when details came back; otherwise the error dialog is shown with
			// its flag set to true, unlike the other error dialogs.
			if(result!=null){
				mDetailInfo = result;
				initDetailViews();
			}
			else{
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
}
