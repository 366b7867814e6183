/*
 * Composes a homework assignment for one class or a chosen set of students, either from scratch or
 * by reloading a saved draft, and submits it to be sent now, sent at a set time or saved. Picture
 * and voice attachments are uploaded as soon as they are picked. Only the server ids they return
 * (mPicResultId, mVoiceResultId) are later passed to the create call. Recipient choice, picture
 * choice and the save-or-discard prompt come back through onActivityResult under request codes
 * 100, 200 and 300. The uploads, the create call and the draft load each run in an AsyncTask held
 * in a field so onDestroy can cancel it, while a draft's voice file is fetched on a plain thread.
 */
package com.synelor.android.ui.home.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.gauss.recorder.SpeexPlayer;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicImagesForNormalDTO;
import com.synelor.android.dto.HomeworkSaveDetail8ZtwDTO;
import com.synelor.android.dto.HomeworkSaveDetailMsg8ZtwDTO;
import com.synelor.android.dto.MessageUploadPicMsgDTO;
import com.synelor.android.dto.MsgSaveRecipientDTO;
import com.synelor.android.dto.UploadPicMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.MessageUploadPicParser;
import com.synelor.android.parser.Parser;
import com.synelor.android.parser.UploadPicParser;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.hottopic.SelectPicPopupWindow;
import com.synelor.android.ui.message.MessageDelaySendPop;
import com.synelor.android.ui.message.MessageSavePop;
import com.synelor.android.ui.message.MessageVoicePop;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HomeWorkNewAct extends BasicLoadedAct implements View.OnClickListener{
	/**
	 * Status codes passed as the create call's status argument. The right title button picks
	 * TYPE_DELAY when the delay button is selected and TYPE_SEND otherwise; TYPE_SAVE comes only
	 * from the save prompt.
	 */
	private static String TYPE_SEND="1";		//直接发送
	private static String TYPE_SAVE="0";		//保存
	private static String TYPE_DELAY = "3";		//定时发送
	/**
	 * Intent extra keys written by actionHomeWorkNewAct and read back in onCreate.
	 */
	private static String FROM_SAVE = "FROM_SAVE";
	private static String FROM_SAVE_ID = "FROM_SAVE_ID";
	
	/**
	 * Student ids sent as the recipient list; cleared and refilled on each recipient selection and
	 * when a draft is shown.
	 */
	private ArrayList<String> studentGroupIdList = new ArrayList<String>();
	/**
	 * Local paths of the chosen picture and of the recorded or downloaded voice, used for upload,
	 * preview and playback.
	 */
	private String mPicFilePath;
	private String mVoiceFilePath;
	/**
	 * Server ids returned by the uploads or read from a draft; a non-empty id blocks adding a
	 * second attachment of that kind and is what the create call sends.
	 */
	private String mPicResultId;
	private String mVoiceResultId;
	private RelativeLayout mStuGroupLayout;
	private TextView mStuGroupTxt;
	private ImageButton mAddPicImgBtn;
	private ImageButton mAddVoiceImgBtn;
	private ImageButton mPicDeleteImgBtn;
	private RelativeLayout mPicLayout;
	private ImageView mPicImg;
	private RelativeLayout mVoiceLayout;
	private ImageView mVoiceImg;
	private ImageButton mVoiceDeleteImgBtn;
	private EditText mTitleEdit;
	private EditText mContentEdit;
	private EditText mEstimateTimeEdit;
	private Button mReplayBtn;
	private Button mDelayBtn;
	/**
	 * Raw delay time from the picker, passed unchanged to the create call; null when no delay is
	 * set.
	 */
	private String mDelayStr;
	private MessageDelaySendPop mDelayPop;
	private View mainView;
	private MessageVoicePop mVoicePop;
	private AsyncImageLoader imageLoader;
	/**
	 * True when the whole class is the audience rather than a subset of students; sent together
	 * with studentClassId to the create call.
	 */
	private boolean whetherAll;
	private String studentClassId;
	private boolean isFromSave;
	/**
	 * Id taken from the launching intent; it is passed both to the draft load and to the create
	 * call.
	 */
	private String mHomeWorkId;
	

	private SpeexPlayer splayer = null;
	private User mUser;
	private UploadPictureTask mUploadPictureTask;
	private UploadVoiceTask mUploadVoiceTask;
	private DoCreateTask mDoCreateTask;
	private GetHomeworkSaveDetail mGetHomeworkSaveDetail;

	/**
	 * 音频存放目录 ：/sdcard/synelor/cache/
	 */
	private String mBasePath = Environment.getExternalStorageDirectory()
			+ File.separator + "synelor/cache" + File.separator;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * @param context
	 * @param isFromSave true ：from编辑保存的作业  false: from新增的作业
	 * @param id 
	 */
	public static void actionHomeWorkNewAct(Context context,boolean isFromSave,String id){
		// Both values travel as extras, and onCreate loads the draft named by id only when
		// isFromSave is true.
		Intent intent = new Intent();
		intent.setClass(context, HomeWorkNewAct.class);
		intent.putExtra(FROM_SAVE, isFromSave);
		intent.putExtra(FROM_SAVE_ID,id);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		// The user's id and session id sign every upload and API call made here.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView =   inflater.inflate(R.layout.homework_new_act, null);
		isFromSave = getIntent().getBooleanExtra(FROM_SAVE, false);
		mHomeWorkId = getIntent().getStringExtra(FROM_SAVE_ID);
		setContentView(mainView);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setLeftTxt("取消");
		mTitleBar.setRightTxt("发送");
		mStuGroupLayout = (RelativeLayout)findViewById(R.id.stuGroupLayout);
		mStuGroupTxt = (TextView)findViewById(R.id.stuGroupTxt);
		mStuGroupLayout.setOnClickListener(this);
		
		mAddPicImgBtn = (ImageButton)findViewById(R.id.addPicImgBtn);
		mAddVoiceImgBtn = (ImageButton)findViewById(R.id.addVoiceImgBtn);
		mAddPicImgBtn.setOnClickListener(this);
		mAddVoiceImgBtn.setOnClickListener(this);
		
		mPicLayout = (RelativeLayout)findViewById(R.id.picLayout);
		mPicImg = (ImageView)findViewById(R.id.picImg);
		mPicDeleteImgBtn = (ImageButton)findViewById(R.id.picDeleteImgBtn);
		mVoiceLayout = (RelativeLayout)findViewById(R.id.voiceLayout);
		mVoiceImg = (ImageView)findViewById(R.id.voiceImg);
		mVoiceImg.setOnClickListener(this);
		mVoiceDeleteImgBtn = (ImageButton)findViewById(R.id.voiceDelteImgBtn);
		mPicDeleteImgBtn.setOnClickListener(this);
		mVoiceDeleteImgBtn.setOnClickListener(this);
		
		// After recording, the pop hands back the local file path, which is uploaded at once;
		// mVoiceFilePath is set first because UploadVoiceTask reads it.
		mVoicePop = new MessageVoicePop(this);
		mVoicePop.setOnVoiceData(new MessageVoicePop.OnVoiceGetData() {

			@Override
			public void onVoiceDataCallBack(String filePath) {
				mVoiceFilePath = filePath;
				uploadVoice();
			}
		});
		
		mTitleEdit = (EditText)findViewById(R.id.titleEdit);
		mContentEdit = (EditText)findViewById(R.id.contentEdit);
		mEstimateTimeEdit = (EditText)findViewById(R.id.estimateTimeEdit);
		mReplayBtn = (Button)findViewById(R.id.replyBtn);
		mDelayBtn = (Button)findViewById(R.id.delayBtn);
		mReplayBtn.setOnClickListener(this);
		mDelayBtn.setOnClickListener(this);
		mDelayPop =  new MessageDelaySendPop(this);
		mDelayPop.setOnDelayData(new MessageDelaySendPop.OnDelayGetData() {
			
			@Override
			public void onDataCallBack(String delay) {
				// A null or empty delay clears the delay state on the button. Submit reads only
				// the button's selected state, so unselecting it is enough to send immediately, and
				// mDelayStr is cleared so no old time goes with it.
				if(delay!=null && !delay.equals("")){
					mDelayStr = delay;
					
					// The delay string is split into a date and a time at the space, the date by
					// dashes and the time by colons. The button shows only month-day hour:minute,
					// so the year and anything after the minutes are dropped from the label, while
					// mDelayStr keeps the full string.
					String[] arr  = delay.split(" ");
					String[] date = arr[0].split("-");
					String[] time = arr[1].split(":");
					mDelayBtn.setText(date[1] + "-" + date[2] + " " + time[0] + ":" + time[1]);
					
					mDelayBtn.setSelected(true);
					
				}else{
					mDelayStr = null;
					mDelayBtn.setText("定时发送");
					mDelayBtn.setSelected(false);
				}
			}
		});
		// Only an edit of a saved homework loads its details; the form is filled later, when the
		// task finishes.
		if (isFromSave) {
			getHomeworkSaveDetail();
		}
		
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so a changed login is used by the next upload or API call.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		
		
	}
	
	/**
	 * 编辑保存的作业
	 */
	private void getHomeworkSaveDetail() {
		mGetHomeworkSaveDetail = (GetHomeworkSaveDetail) new GetHomeworkSaveDetail().execute();
	}
	
	/**
	 * 显示编辑保存的作业回显内容
	 */
	private void showSaveDetailView(HomeworkSaveDetail8ZtwDTO info){
		// Clearing first keeps ids from an earlier selection out of the recipient list.
		studentGroupIdList.clear();
		String studentGroupStr = "";
		studentClassId = info.getClazzId();
		String className = info.getClazzName();
		whetherAll = info.isWhetherAll();
		// For a subset, names are joined with commas into the label and ids are collected in the
		// same order. When the whole class is the audience, only the class name plus the label for
		// all is shown, and the id list stays empty.
		if (!whetherAll) {
			ArrayList<MsgSaveRecipientDTO> array = info.getRecipient();
			for (int i = 0; i < array.size(); i++) {
				MsgSaveRecipientDTO studentDic = array.get(i);
				String studentName = studentDic.getStuName();
				String studentId = studentDic.getStuId();
				studentGroupIdList.add(studentId);
				studentGroupStr += studentName;
				if (i < array.size() - 1) {
					studentGroupStr += ",";
				}

			}
			
			mStuGroupTxt.setText(studentGroupStr);
		} else {
			mStuGroupTxt.setText(className+" 全部");
		}
		
		mTitleEdit.setText(info.getName());
		mContentEdit.setText(info.getText());
		mReplayBtn.setSelected(info.isWhetherDiscuss());
		int estimateTime = info.getEstimateTime();
		// Converted to text because setText with an int would be taken as a string resource id.
		mEstimateTimeEdit.setText(String.valueOf(estimateTime));
		
		//处理图片
		ArrayList<DynamicImagesForNormalDTO> images = info.getImages();
		// Only the first image is used, in line with the one-picture limit; its path is the server
		// id, kept so a resubmit sends it again without a new upload.
		if(images != null && images.size()>0){
			mPicLayout.setVisibility(View.VISIBLE);
			mPicResultId = images.get(0).getPath();
			
			// The image is requested at screenWidth. A non-null return from the loader is shown
			// right away, and the callback also sets the image when it fires.
			String imagePath = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getSizedImg/HomeworkImg.do?" + "guid=" + mPicResultId + "&width=" + screenWidth + "&fillWhite=false";
			Bitmap picBitmap = imageLoader.loadBitmap(imagePath,
					new AsyncImageLoader.ImageCallbackForBitmap() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							mPicImg.setImageBitmap(bitmap);
						}
					}, screenWidth, mPicResultId + ".assx", true);
			
			if(picBitmap!=null){
				mPicImg.setImageBitmap(picBitmap);
			}
		}
		
		//处理声音
		mVoiceResultId = info.getVoiceURL();
		// A saved voice keeps its server id for resubmission, while the audio is fetched into
		// mBasePath as the id plus .spx so playVoice has a local file.
		if(mVoiceResultId!=null && !mVoiceResultId.equals("")){
			mVoiceLayout.setVisibility(View.VISIBLE);
			
			String voiceDownloadUrl = Config.Uri.BASE_URIS[Config.VERSION] + "/img/getImg/Voice.do?os=Android" + "&version=" + AndroidUtil.getAppVersion(this) + "&IMEI=" + AndroidUtil.getDeviceId(this) + "&sizeType=o&guid="+mVoiceResultId ;
			mVoiceFilePath = mBasePath + "" +mVoiceResultId+".spx";
			
			// Copied into a final local so the thread writes to the path chosen here, even if
			// mVoiceFilePath is later changed or cleared by a delete.
			final String voiceFilePath = mVoiceFilePath;
			// Runs off the main thread because Android rejects network access on the UI thread.
			new Thread() {
				@Override
				public void run() {
					downloadVoiceFile(voiceDownloadUrl, voiceFilePath);
				}
			}.start();
		}
	}


	/**
	 * 下载音频文件
	 * 
	 * @param urlPath
	 *            下载路径
	 * @param fileName
	 *            文件名称
	 */
	private void downloadVoiceFile(final String urlPath, final String fileName) {

		// Refuses any target whose canonical path falls outside mBasePath; the file name is built
		// from a server id, so an id containing ../ would otherwise write elsewhere.
		File file = new File(fileName);
		if (!isInBaseFolder(file)) {
			return;
		}
		// Any old copy is removed before the new download is written.
		if (file.exists()) // 如果文件存在，则删除文件
		{
			file.delete();
		}

		try {
			
			// httpurl方式
			URL url = new URL(urlPath);
			URLConnection con = url.openConnection();
			// The content length is only printed; the loop below reads until the end of the
			// stream, whatever that length says.
			int contentLength = con.getContentLength();
			System.out.println("长度 :" + contentLength);
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			// 读取到的数据长度
			int len;

			// Data is copied in 1024-byte chunks; any exception is printed and swallowed, so the
			// caller gets no signal of failure.
			OutputStream os = new FileOutputStream(fileName);
			// 开始读取
			while ((len = is.read(bs)) != -1) {

				os.write(bs, 0, len);
				
			}
			// 完毕，关闭所有链接
			os.close();
			is.close();

			Log.e("caget", "voice download complete");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isInBaseFolder(File file) {
		try {
			// Both paths are made canonical so .. parts and links are resolved before comparing.
			// The separator appended to the base stops a sibling folder whose name only starts
			// with cache from matching. Any IOException counts as outside.
			String base = new File(mBasePath).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for every clickable view, including the title bar's left and right
		// text buttons.
		switch (v.getId()) {
		case R.id.voiceImg:
			this.playVoice();
			break;
		// The selection is read back in onActivityResult, whose request code 100 branch parses a
		// student group result.
		case R.id.stuGroupLayout:
			//调用学生组选择
			 StuGroupSelAct.actionStuGroupSelAct(HomeWorkNewAct.this);
			break;
		// Deleting clears both the local path and the server id, which allows a new picture and
		// keeps the old one out of the next submit.
		case R.id.picDeleteImgBtn://删除图片
			mPicLayout.setVisibility(View.GONE);
			mPicFilePath = null;
			mPicResultId = null;
			break;
		case R.id.voiceDelteImgBtn://删除语音
			mVoiceLayout.setVisibility(View.GONE);
			mVoiceFilePath = null;
			mVoiceResultId = null;
			break;
		case R.id.addPicImgBtn://添加图片
			// A non-empty server id means a picture is already attached, so only one is allowed;
			// the picker's result returns under request code 200.
			if(mPicResultId!=null && !mPicResultId.equals("")){
				alert.alert("", "只能添加一张图片", false);
			}else{
				Intent intent = new Intent();
				intent.setClass(HomeWorkNewAct.this, SelectPicPopupWindow.class);
				HomeWorkNewAct.this.startActivityForResult(intent, 200);
			}
			break;
		case R.id.addVoiceImgBtn://添加语音
			// Same one-item rule for voice; the recording comes back through the OnVoiceGetData
			// callback set in onCreate.
			if(mVoiceResultId!=null && !mVoiceResultId.equals("")){
				alert.alert("", "只能添加一条语音", false);
			}else{
				mVoicePop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.replyBtn:
			// Toggles the reply flag; its selected state is read as the discussion flag when
			// DoCreateTask is built.
			mReplayBtn.setSelected(mReplayBtn.isSelected()?false:true);
			break;
		case R.id.delayBtn:
			// Refreshes the picker's time before showing it; the choice returns through the
			// OnDelayGetData callback.
			mDelayPop.getNewDateTime();
			mDelayPop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.title_txt_right:
			this.doSubmitWithStatus(mDelayBtn.isSelected()?TYPE_DELAY:TYPE_SEND);
			break;
		case R.id.title_txt_left:
			// Cancel does not close the screen directly: it opens the save prompt, whose answer
			// returns under request code 300.
			Intent intent = new Intent();
			intent.setClass(this, MessageSavePop.class);
			startActivityForResult(intent, 300);
			break;

		default:
			break;
		}
	}

	private void playVoice(){
		// Plays only a local file; a new SpeexPlayer is created on each tap.
		if(mVoiceFilePath==null||mVoiceFilePath.equals("")){
			return;
		}
		splayer = new SpeexPlayer(mVoiceFilePath);
		splayer.startPlay();
	}
	
	private void doSubmitWithStatus(String saveOrSend){
		// An empty recipient label means no audience has been chosen, so it is checked before the
		// content. DoCreateTask starts with saveOrSend as its status only when both are non-empty,
		// and saving a draft goes through the same checks.
		String stuGroupStr = mStuGroupTxt.getText().toString();
		String contentStr = mContentEdit.getText().toString().trim();
		
		if(stuGroupStr.equals("")){
			alert.alert("", "请选择谁能看见", false);
		}else{
			if(contentStr.equals("")){
				alert.alert("", "输入作业内容", false);
			}else{
				if(contentStr.equals("") && (mPicResultId==null|| mPicResultId.equals("")) && (mVoiceResultId==null || mVoiceResultId.equals(""))){
					alert.alert("", "请填写内容", false);
				}else{
					mDoCreateTask = (DoCreateTask) new DoCreateTask().execute(saveOrSend);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			//选择学生组回调
			if (resultCode == RESULT_OK && data!=null) {
				// The result arrives as a serializable DTO under RESULT_MSG, and the id list is
				// rebuilt from it.
				StuGroupResultDTO dto = (StuGroupResultDTO) data.getExtras().getSerializable("RESULT_MSG");
				studentGroupIdList.clear();
				String studentGroupStr = "";
				studentClassId = dto.getClassId();
				String className = dto.getClassName();
				whetherAll = dto.isWhetherAll();
				// When the whole class is chosen, every student id is still collected, but the
				// label shows only the class name plus the word for all, and the method returns
				// early.
				if (whetherAll) {
					ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
					for (int i = 0; i < array.size(); i++) {
						StuGroupArrDTO studentDic = array.get(i);
						String studentId = studentDic.getStudentId();
						studentGroupIdList.add(studentId);
						
					}
					mStuGroupTxt.setText(className+" 全部");
					return;
				}

				// For a subset, names are comma-joined in list order; for example, three students
				// named A, B and C give A,B,C, with no trailing comma.
				ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
				for (int i = 0; i < array.size(); i++) {
					StuGroupArrDTO studentDic = array.get(i);
					String studentName = studentDic.getStudentName();
					String studentId = studentDic.getStudentId();
					studentGroupIdList.add(studentId);
					studentGroupStr += studentName;
					if (i < array.size() - 1) {
						studentGroupStr += ",";
					}

				}
				
				mStuGroupTxt.setText(studentGroupStr);
			}
		}else if(requestCode == 200){
			if(resultCode == RESULT_OK && data!=null){//相册或者拍照回调，这里处理成用一个界面回调来处理，代码重用
				//拍照成功后，取到拍照的图片
				mPicFilePath = data.getExtras().getString("filePath");
				if(mPicFilePath!=null&&!mPicFilePath.equals("")){
					this.uploadPic();
				}
			}
		} else if(requestCode == 300){//保存草稿
			if(resultCode == RESULT_OK){
				// Only TYPE_SAVE saves; any other status discards the draft by finishing. A prompt
				// that returns without RESULT_OK leaves the activity open.
				String status = data.getStringExtra("status");
				if(status.equals(TYPE_SAVE)){//保存
					doSubmitWithStatus(TYPE_SAVE);
				}else{//直接丢弃
					finish();
				}
			}
		}
	}
	
	
	/**
	 * 上传图片
	 */
	private void uploadPic() {
		mUploadPictureTask = (UploadPictureTask) new UploadPictureTask().execute();
	}
	
	private class UploadPictureTask extends AsyncTask<String, Void, MessageUploadPicMsgDTO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the base activity's loading state for the upload; onPostExecute always sets it
			// back to LOADED.
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected MessageUploadPicMsgDTO doInBackground(String ... params) {
			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/upload/HomeworkImg.json?";
			// uploadImage returns null for a missing file, a non-200 status or any exception, and
			// that null leads to the failure alert below.
			return (MessageUploadPicMsgDTO)uploadImage(url, mPicFilePath);
		}
		
		protected void onPostExecute(MessageUploadPicMsgDTO result) {
			mHandler.progress(State.LOADED);
			if(result!=null){
				// A result code of 0 means success; the returned guid becomes mPicResultId, which
				// the create task sends.
				int resultCode = Integer.parseInt(result.getResultCode());
				if(resultCode == 0){
					mPicResultId = result.getInfo().getGuid();
					
					//将图片转化成Bitmap
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mPicFilePath, options);
					int inSampleSize = (int) (options.outWidth / 150.0);
					if (inSampleSize == 0) {
						inSampleSize = 1;
					}
					options.inSampleSize = inSampleSize;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(mPicFilePath, options);
					mPicImg.setImageBitmap(bitmap);
					mPicLayout.setVisibility(View.VISIBLE);
				}else{
					alert.alert("", "照片上传失败", false);
				}
			}else{
				alert.alert("", "照片上传失败", false);
			}
		}
	}
	
	/**
	 * 上传图片,使用HTTP POST方法，提交表单,支持传文字和文件
	 * 
	 * @param url
	 * @param filepath
	 * @return 解析结果，失败时为null
	 */
	public IcdType uploadImage(String url, String filepath) {
		// Builds a multipart POST whose file part is typed image/jpeg. Its text parts are the app
		// version, device id, os, the user's id as both personId and teacherId, the session id and
		// imgTypeId 0.
		File file = new File(filepath);
		if (!file.exists()) {
			return null;
		}
		IcdType result = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		
		FileBody fileBody = new FileBody(file,"image/jpeg");
		
		MultipartEntity entity = new MultipartEntity();//org.apache.http.entity.mime包的。
		//对于文件的处理 
		entity.addPart("file", fileBody); 
		try {
			String version = AndroidUtil.getAppVersion(this);
			StringBody sb_version = new StringBody(version);
			entity.addPart("version", sb_version);
			
			String IMEI = AndroidUtil.getDeviceId(this);
			StringBody sb_IMEI = new StringBody(IMEI);
			entity.addPart("IMEI", sb_IMEI);
			
			entity.addPart("os", new StringBody("Android"));
			
			String personId = mUser.getId();
			StringBody sb_personId = new StringBody(personId);
			entity.addPart("personId", sb_personId);
			
			String teacherId = mUser.getId();
			StringBody sb_teacher = new StringBody(teacherId);
			entity.addPart("teacherId", sb_teacher);
			
			String sessionId = mUser.getSessionId();
			StringBody sb_sessionId = new StringBody(sessionId);
			entity.addPart("sessionId", sb_sessionId);
			
			StringBody sb_imgTypeId = new StringBody("0");
			entity.addPart("imgTypeId", sb_imgTypeId);
			
			
			
		} catch (UnsupportedEncodingException e1) {
			// If a text part cannot be built, the error is printed, the remaining parts are
			// skipped, and the request goes out with the parts already added.
			e1.printStackTrace();
		}
		post.setEntity(entity); 
		HttpResponse response;
		// A MessagingException thrown while reading the body is caught by the outer catch, so
		// every failure returns null. The connection manager is shut down in finally in all cases.
		try {
			response = httpclient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				String strResult;
				try {
					strResult = EntityUtils.toString(response.getEntity(), "utf-8");
				} catch (ParseException e1) {
					throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e1.getMessage());
				} catch (IOException e1) {
					throw new MessagingException(MessagingException.NET_IO_ERROR, e1.getMessage());
				}
				Parser<? extends IcdType> parser = new MessageUploadPicParser();
				Logs.d("HotTopicAddAct upload", "upload result: " + strResult);
				result = parser.parse(strResult);
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * 上传语音
	 */
	private void uploadVoice() {
		mUploadVoiceTask = (UploadVoiceTask) new UploadVoiceTask().execute();
	}
	
	private class UploadVoiceTask extends AsyncTask<String, Void, UploadPicMsgDTO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected UploadPicMsgDTO doInBackground(String ... params) {
			String url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/voice/upload.json?";
			return (UploadPicMsgDTO)uploadVoice(url, mVoiceFilePath);
		}
		
		protected void onPostExecute(UploadPicMsgDTO result) {
			mHandler.progress(State.LOADED);
			if(result!=null){
				int resultCode = Integer.parseInt(result.getResultCode());
				if(resultCode == 0){
					// For voice, the info field is the id string itself, whereas the picture reply
					// carries its guid inside info.
					mVoiceResultId = result.getInfo();
					mVoiceLayout.setVisibility(View.VISIBLE);
				}else{
					alert.alert("", "语音上传失败", false);
				}
			}else{
				alert.alert("", "语音上传失败", false);
			}
		}
	}
	
	/**
	 * 上传语音,使用HTTP POST方法，提交表单,支持传文字和文件
	 * 
	 * @param url
	 * @param filepath
	 * @return 解析结果，失败时为null
	 */
	public IcdType uploadVoice(String url, String filepath) {
		// Same request shape as uploadImage, but the file part is typed audio/ogg, teacherId and
		// imgTypeId are left out, and the reply is parsed with UploadPicParser.
		File file = new File(filepath);
		if (!file.exists()) {
			return null;
		}
		IcdType result = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		
		FileBody fileBody = new FileBody(file,"audio/ogg");
		
		MultipartEntity entity = new MultipartEntity();//org.apache.http.entity.mime包的。
		//对于文件的处理 
		entity.addPart("file", fileBody); 
		try {
			String version = AndroidUtil.getAppVersion(this);
			StringBody sb_version = new StringBody(version);
			entity.addPart("version", sb_version);
			
			String IMEI = AndroidUtil.getDeviceId(this);
			StringBody sb_IMEI = new StringBody(IMEI);
			entity.addPart("IMEI", sb_IMEI);
			
			entity.addPart("os", new StringBody("Android"));
			
			String personId = mUser.getId();
			StringBody sb_personId = new StringBody(personId);
			entity.addPart("personId", sb_personId);
			
			String sessionId = mUser.getSessionId();
			StringBody sb_sessionId = new StringBody(sessionId);
			entity.addPart("sessionId", sb_sessionId);	
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		post.setEntity(entity); 
		HttpResponse response;
		try {
			response = httpclient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				String strResult;
				try {
					strResult = EntityUtils.toString(response.getEntity(), "utf-8");
				} catch (ParseException e1) {
					throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e1.getMessage());
				} catch (IOException e1) {
					throw new MessagingException(MessagingException.NET_IO_ERROR, e1.getMessage());
				}
				Parser<? extends IcdType> parser = new UploadPicParser();
				Logs.d("HotTopicAddAct upload", "upload result: " + strResult);
				result = parser.parse(strResult);
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	/**
	 * Sends the assembled homework to the API. It returns 1 on success and -1 on a
	 * MessagingException, keeping the exception's message and type for the alert.
	 */
	private class DoCreateTask extends
			AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String title = mTitleEdit.getText().toString().trim();
		private final String content = mContentEdit.getText().toString().trim();
		private final String estimateTime = mEstimateTimeEdit.getText().toString();
		private final boolean replay = mReplayBtn.isSelected();
		/**
		 * Set from the first execute argument in doInBackground and read again in onPostExecute to
		 * pick the success message.
		 */
		private String status;
		private int type;
		private String msg = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Recipient ids and the zero or one picture id are sent as JSON arrays. Unlike the
			// text fields captured at construction, these activity fields are read on the
			// background thread when the task runs.
			JSONArray stuListJonsArr = new JSONArray();
			for (int i = 0; i < studentGroupIdList.size(); i++) {
				stuListJonsArr.add(studentGroupIdList.get(i));
			}
			
			JSONArray imgsJsonArr = new JSONArray();
			if(!(mPicResultId==null||mPicResultId.equals(""))){
				imgsJsonArr.add(mPicResultId);
			}
			
			try {
				status = params[0];
				
				// mHomeWorkId, mDelayStr and mVoiceResultId are passed as they stand, any of them
				// possibly null.
				getAppContext().getApiManager().homeWorkCreate(mHomeWorkId, title, content, estimateTime,whetherAll, status, studentClassId, stuListJonsArr, replay, mDelayStr, imgsJsonArr, mVoiceResultId, mUser.getId(), mUser.getSessionId());
				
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
			// status picks the message: TYPE_SAVE reports a save, TYPE_SEND a send, and the
			// remaining case, TYPE_DELAY from the title button, reports the scheduled send.
			if(result == 1){
				if(status.equals(TYPE_SAVE)){//保存
					alert.alert("", "保存成功", true);
				}else if(status.equals(TYPE_SEND)){
					alert.alert("", "发送成功", true);
				}else{
					alert.alert("", "定时发送设置成功", true);
				}
			}else{
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels all four tasks so their results are not delivered to a destroyed screen; fields
		// of tasks that never started are still null when passed here.
		cancelAsyncTask(mUploadPictureTask);
		cancelAsyncTask(mUploadVoiceTask);
		cancelAsyncTask(mDoCreateTask);
		cancelAsyncTask(mGetHomeworkSaveDetail);
	}
	
	/**
	 * Loads the saved homework by mHomeWorkId; a MessagingException becomes a null result, with
	 * its message and type kept for the alert.
	 */
	private class GetHomeworkSaveDetail extends
			AsyncTask<String, Void, HomeworkSaveDetailMsg8ZtwDTO> {
		private int type;
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HomeworkSaveDetailMsg8ZtwDTO doInBackground(
				String... params)  {

			try {
				
				return getAppContext()
						.getApiManager()
						.getHomeworkSaveDetailMsg8ZtwDTO(
								mUser.getId(), 
								mUser.getSessionId(),
								mHomeWorkId);
				
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				return null;
			}

		}

		@Override
		protected void onPostExecute(HomeworkSaveDetailMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			// On success a null info is ignored and the form stays empty; a null result shows the
			// error alert with the kept type.
			if (result != null) {
				
				HomeworkSaveDetail8ZtwDTO infoDto = result.getInfo();
				
				if (infoDto != null) {
					
					showSaveDetailView(infoDto);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

}
