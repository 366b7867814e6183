/*
 * Lets the user write a reply to one topic, optionally with one attached picture. Tapping the
 * image view opens SelectPicPopupWindow. A successful pick hands its path to UploadFileTask, which
 * posts the file through uploadImage, stores the returned picture id in mPicId and shows a
 * scaled-down preview. The submit button runs ThreadTopicTask, which sends the user id, session
 * id, topic id, text and a JSON array holding mPicId when one is set. Because mPicId is read when
 * the reply is sent, a picture is attached only if its upload finished before submit was pressed.
 * onDestroy cancels the most recent task of each kind.
 */
package com.synelor.android.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.synelor.android.R;
import com.synelor.android.dto.UploadPicMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.Parser;
import com.synelor.android.parser.UploadPicParser;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.Config;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 最热话题回复话题
 *
 */

public class HotTopicCommentAct extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Extra key written by actionHotTopicCommentAct and read back by onCreate into mTopicId.
	 */
	private static String TOPIC_ID = "topicId";
	
	private User mUser;
	private String mTopicId;
	private ImageView mImageView;
	private EditText mContentEdit;
	private Button mSubmitBtn;
	private ThreadTopicTask mThreadTopicTask;

	/**
	 * The empty string means no picture is attached, and ThreadTopicTask adds the id to its array
	 * only when it is non-empty. It is set only after a successful upload, so a later failed
	 * upload keeps the earlier id.
	 */
	private String mPicId = "";
	/**
	 * Set from the picker result before the upload starts, and decoded again in
	 * UploadFileTask.onPostExecute for the preview.
	 */
	private String mFilePath;
	private UploadFileTask mUploadFileTask;

	
	private MyAlertDialog alert = new MyAlertDialog(this);
 	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mTopicId = getIntent().getStringExtra(TOPIC_ID);
		
		setContentView(R.layout.hot_topic_comment_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mImageView = (ImageView)findViewById(R.id.imgView);
		mImageView.setOnClickListener(this);
		mContentEdit = (EditText)findViewById(R.id.contentEdit);
		mSubmitBtn = (Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		
 		// Read again on every resume, so tasks started afterwards use the user stored in
 		// LoginPreference at that moment.
 		mUser = LoginPreference.getInstance(this).getCurrentUser();
 	}
 	
	/**
	 * Entry point for other screens; the topic id given here becomes mTopicId in onCreate.
	 */
	public static void actionHotTopicCommentAct(Context context, String topicId) {
		Intent intent = new Intent();
		intent.putExtra(TOPIC_ID, topicId);
		intent.setClass(context, HotTopicCommentAct.class);
		context.startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.title_img_left:
			  finish();
			  break;
		  case R.id.imgView:
	            Intent intent = new Intent();   
	            intent.setClass(this, SelectPicPopupWindow.class);   
	            startActivityForResult(intent, 1);
	            break;
		  case R.id.submitBtn:
			  // Only an exactly empty string is rejected, so whitespace-only text still goes
			  // through. The break leaves without starting a task.
			  if (mContentEdit.getText().toString().equals("")){
					alert.alert("", "请输入评论内容", false);
					break;
				}
			  
			  threadTopicTask();
			  break;
		}
	}

	private void threadTopicTask() {
		// Each tap starts a new task and replaces this reference, and onDestroy cancels only the
		// task held here.
		mThreadTopicTask = (ThreadTopicTask) new ThreadTopicTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   	// This branches on resultCode, not requestCode. RESULT_OK means the picker put a path in
	   	// the "filePath" extra. Any other result, including cancel, does nothing.
	   	switch (resultCode)   
        {   
        case RESULT_OK:   
        	mFilePath = data.getExtras().getString("filePath");
        	uploadFileTask();
            break;   
        
        default:   
            break;   
        } 
	}
	
	private void uploadFileTask() {
		mUploadFileTask = (UploadFileTask) new UploadFileTask().execute();	
	}

	/**
	 * Called on UploadFileTask's background thread. It returns the parsed response only for HTTP
	 * 200. A missing file, a non-200 status or any exception during sending or parsing gives null,
	 * because exceptions are caught and printed below.
	 */
	public IcdType uploadImage(String url,String filepath) {
        IcdType result = null;
        File file = new File(filepath);
        if (!file.exists()) {
            Log.i("uploader", "file not exists");
            return result;
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // The file part is always labelled image/jpeg, whatever the picked file's format.
        FileBody fb = new FileBody(file, "image/jpeg");  
        MultipartEntity multipartEntity = new MultipartEntity(); 
    
        multipartEntity.addPart("file", fb);
        // If one StringBody throws, the parts after it are not added, but the request is still
        // sent with the parts added so far.
        try {
			multipartEntity.addPart("version", new StringBody(AndroidUtil.getAppVersion(this)));
			multipartEntity.addPart("IMEI", new StringBody(AndroidUtil.getDeviceId(this)));
        	multipartEntity.addPart("os", new StringBody("Android"));
        	multipartEntity.addPart("personId", new StringBody(mUser.getId()));
        	multipartEntity.addPart("teacherId", new StringBody(mUser.getId()));
        	multipartEntity.addPart("sessionId", new StringBody(mUser.getSessionId()));
        	multipartEntity.addPart("imgTypeId", new StringBody("1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        httpPost.setEntity(multipartEntity);  
        String response = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
            	try {
                    response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                } catch (ParseException e) {
                    // These MessagingExceptions are caught by the outer catch (Exception) below,
                    // so the caller only ever sees null.
                    throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e.getMessage());
                } catch (IOException e) {
                    throw new MessagingException(MessagingException.NET_IO_ERROR, e.getMessage());
                }
            	 
            	Parser<? extends IcdType> dtoParser = new UploadPicParser();
				return dtoParser.parse(response);
            } 
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the return of the parsed result inside the try.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		cancelAsyncTask(mThreadTopicTask);
		cancelAsyncTask(mUploadFileTask);
	}

	private class ThreadTopicTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String content = mContentEdit.getText().toString();
		private int type;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				JSONArray jsonArray = new JSONArray();
				if (!mPicId.equals("")){
					jsonArray.add(mPicId);
				}
				
				// Success means no exception was thrown; the call's return value is not used.
				getAppContext().getApiManager().topicThreadTopic(mUser.getId(), mUser.getSessionId(),mTopicId, content, jsonArray);
				
				return 1;
			} catch (MessagingException e) {
				 msg = e.getMessage();
				 type = e.getExceptionType();
				 
				 return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {
				alert.alert("", "回复成功", true);
				
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}
	
	private  class UploadFileTask extends AsyncTask<String, Void, UploadPicMsgDTO> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mHandler.progress(State.LOADING);
		}

		@Override
		protected UploadPicMsgDTO doInBackground(String... params) {
			// The server base is picked from BASE_URIS by the Config.VERSION index.
			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/topic/upload.json?";
			Log.e("caget", "url = " + url);
			UploadPicMsgDTO res = (UploadPicMsgDTO)uploadImage(url,mFilePath);
			return res;
		}

		@Override
		protected void onPostExecute(UploadPicMsgDTO result) {
			mHandler.progress(State.LOADED);
			
			if (result != null){
				// The result code arrives as a string; parseInt throws if it is not numeric. Code
				// 0 means success, and getInfo then holds the picture id sent with the reply.
				if (Integer.parseInt(result.getResultCode()) == 0){
					mPicId = result.getInfo();
					BitmapFactory.Options options=new BitmapFactory.Options();   
				     // The first decode fills only outWidth and outHeight without allocating
				     // pixels.
				     options.inJustDecodeBounds = true;
				     BitmapFactory.decodeFile(mFilePath,options);
				     // Targets a width near 150 px. A 1000 px wide picture gives 6.67, so the
				     // sample size is 6, and the decoder rounds that down to a power of two, 4,
				     // giving a 250 px wide preview. Pictures under 150 px give 0, which is
				     // replaced by 1 (no subsampling).
				     double scale = options.outWidth / 150.0;
				     int imgScale;
				     
				     if ((int) scale == 0)
				    	 imgScale = 1;
				     else
				    	 imgScale = (int) scale;
				     
				     options.inSampleSize = imgScale;
				     options.inJustDecodeBounds = false;
				     Bitmap bmp1 = BitmapFactory.decodeFile(mFilePath,options);
				     mImageView.setImageBitmap(bmp1);
					
				} else {
					alert.alert("", result.getResultInfo(), false);
				}
			}else{
				alert.alert("", "照片上传失败，请重新上传", false);
			}
		}

	}
	
}
