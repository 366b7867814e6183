/*
 * Builds and submits a school notice made of recipients, a title, text, at most one picture and
 * one voice clip, plus top, SMS, receipt and delayed-send flags. A picture or voice clip is
 * uploaded as soon as it is chosen, by a background task that posts a multipart request, and only
 * the id returned by the server is kept in mPicResultId or mVoiceResultId. A later submit sends
 * those ids with the form values through DoCreateTask. When started with FROM_SAVE true,
 * GetNoticeSaveDetail loads a saved draft and showSaveDetailView fills the form; mDynamicId then
 * travels with the submit. onDestroy cancels whichever of the four tasks were started.
 */
package com.synelor.android.ui.home.notice;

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
import com.synelor.android.dto.MessageUploadPicMsgDTO;
import com.synelor.android.dto.MsgSaveRecipientDTO;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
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
import com.synelor.android.ui.home.homework.StuGroupArrDTO;
import com.synelor.android.ui.home.homework.StuGroupResultDTO;
import com.synelor.android.ui.home.homework.StuGroupSelAct;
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

public class NoticeNewSchoolAct extends BasicLoadedAct implements View.OnClickListener {
	/**
	 * Status codes passed as the status argument of noticeSchoolCreate; DoCreateTask.onPostExecute
	 * compares against them to choose its message, and any status other than save or send gets the
	 * delayed-send message.
	 */
	private static String TYPE_SEND = "1";
	private static String TYPE_SAVE = "0";
	private static String TYPE_DELAY = "3";
	/**
	 * Intent extra keys, written by actionNoticeNewSchoolAct and read back in onCreate.
	 */
	private static String FROM_SAVE="FROM_SAVE";
	private static String FROM_SAVE_ID="FROM_SAVE_ID";
	private View mainView;
	private RelativeLayout mStuGroupLayout;
	private TextView mStuGroupTxt;
	private ImageButton mPicDeleteImgBtn;
	private ImageButton mVoiceDeleteImgBtn;
	private RelativeLayout mVoiceLayout;
	private ImageView mVoiceImg;
	private EditText mTitleEdit;
	private EditText mContentEdit;
	private Button mTopBtn;
	private Button mSmsBtn;
	private Button mReplayBtn;
	private Button mDelayBtn;
	private ImageButton mAddPicImgBtn;
	private ImageButton mAddVoiceImgBtn;
	private RelativeLayout mPicLayout;
	private ImageView mPicImg;
	/**
	 * Local path of the picked picture, set from the request-200 result; UploadPictureTask uploads
	 * it and then decodes it again for the preview.
	 */
	private String mPicFilePath;
	private MessageVoicePop mVoicePop;
	private MessageDelaySendPop mDelayPop;
	/**
	 * Local .spx path, either from the voice recorder callback or the cache path of a draft's
	 * downloaded voice; playVoice plays it and UploadVoiceTask uploads it.
	 */
	private String mVoiceFilePath;
	private User mUser;
	private AsyncImageLoader imageLoader;
	/**
	 * Server ids of the attachments. A non-empty value means an attachment is held, so the add
	 * buttons refuse a second one and doSubmitWithStatus counts it as content; the delete buttons
	 * reset it to null.
	 */
	private String mPicResultId;
	private String mVoiceResultId;
	private DoCreateTask mDoCreateTask;
	private UploadPictureTask mUploadPictureTask;
	private UploadVoiceTask mUploadVoiceTask;
	private MyAlertDialog alert = new MyAlertDialog(this);
	/**
	 * Cache folder on external storage; a draft's voice is stored here as <voice id>.spx.
	 */
	private String mBasePath = Environment.getExternalStorageDirectory()+File.separator+"synelor/cache"+File.separator;
	/**
	 * Recipient state (class id, whetherAll and studentGroupIdList), filled by showSaveDetailView
	 * or by the request-100 result and sent unchanged by DoCreateTask.
	 */
	private String studentClassId;
	private boolean whetherAll;
	/**
	 * Null means send now; the delay popup callback sets it or clears it together with the
	 * selected state of mDelayBtn.
	 */
	private String mDelayStr;
	private ArrayList<String> studentGroupIdList = new ArrayList<String>();
	/**
	 * Id of a saved notice taken from the intent, null when the extra is absent; it is used to
	 * load the draft and is passed to noticeSchoolCreate.
	 */
	private String mDynamicId;
	private boolean isFromSave;
	private GetNoticeSaveDetail mGetNoticeSaveDetail;

	private SpeexPlayer splayer = null;
	/**
	 * Opens the editor; pass isFromSave true together with the saved notice's id to reopen a
	 * draft, otherwise the form starts empty.
	 */
	public static void actionNoticeNewSchoolAct(Context context,boolean isFromSave,String dynamicId) {
		Intent intent = new Intent();
		intent.setClass(context, NoticeNewSchoolAct.class);
		intent.putExtra(FROM_SAVE, isFromSave);
		intent.putExtra(FROM_SAVE_ID,dynamicId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		// Image loader for the cache folder, used only when a draft's picture is shown.
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f,"synelor/cache");
	    mUser = LoginPreference.getInstance(this).getCurrentUser();
	    // Extras are read before the views are bound, but the draft load comes last, because
	    // showSaveDetailView writes into the views bound here.
	    isFromSave = getIntent().getBooleanExtra(FROM_SAVE, false);
	    mDynamicId = getIntent().getStringExtra(FROM_SAVE_ID);
		mainView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_new_school_act, null);
		setContentView(mainView);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
        mTitleBar.setLeftTxt("取消");
        mTitleBar.setRightTxt("发送");
        mStuGroupLayout = (RelativeLayout) findViewById(R.id.stuGroupLayout);
        mStuGroupTxt = (TextView) findViewById(R.id.stuGroupTxt);
        mStuGroupLayout.setOnClickListener(this);
        mAddPicImgBtn = (ImageButton) findViewById(R.id.addPicImgBtn);
        mAddVoiceImgBtn = (ImageButton) findViewById(R.id.addVoiceImgBtn);
        mAddPicImgBtn.setOnClickListener(this);
        mAddVoiceImgBtn.setOnClickListener(this);
        mPicLayout = (RelativeLayout) findViewById(R.id.picLayout);
        mPicImg = (ImageView) findViewById(R.id.picImg);
        mPicDeleteImgBtn = (ImageButton) findViewById(R.id.picDeleteImgBtn);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
        mVoiceImg = (ImageView) findViewById(R.id.voiceImg);
        mVoiceImg.setOnClickListener(this);
        mVoiceDeleteImgBtn = (ImageButton) findViewById(R.id.voiceDelteImgBtn);
        mPicDeleteImgBtn.setOnClickListener(this);
        mVoiceDeleteImgBtn.setOnClickListener(this);
        mVoicePop = new MessageVoicePop(NoticeNewSchoolAct.this);
        // After a recording ends, the path is stored and the upload starts at once; mVoiceResultId
        // is set only once the upload succeeds.
        mVoicePop.setOnVoiceData(new MessageVoicePop.OnVoiceGetData() {
			
			@Override
			public void onVoiceDataCallBack(String filePath) {
				mVoiceFilePath = filePath;
				uploadVoice();
			}
		});
        mTitleEdit = (EditText) findViewById(R.id.titleEdit);
        mContentEdit = (EditText) findViewById(R.id.contentEdit);
        mTopBtn = (Button) findViewById(R.id.topBtn);
        mSmsBtn = (Button) findViewById(R.id.smsBtn);
        mTopBtn.setOnClickListener(this);
        mSmsBtn.setOnClickListener(this);
        mReplayBtn = (Button) findViewById(R.id.replyBtn);
        mDelayBtn = (Button) findViewById(R.id.delayBtn);
        mReplayBtn.setOnClickListener(this);
        mDelayBtn.setOnClickListener(this);
        mDelayPop = new MessageDelaySendPop(NoticeNewSchoolAct.this);
        mDelayPop.setOnDelayData(new MessageDelaySendPop.OnDelayGetData() {
			
			@Override
			public void onDataCallBack(String delay) {
				// Null or empty clears the delay. Any other value must contain a space between a
				// date split by '-' and a time split by ':'; "YYYY-MM-DD hh:mm:ss" shows on the
				// button as "MM-DD hh:mm".
				if(delay==null||delay.equals("")){
					mDelayStr = null;
					mDelayBtn.setText("定时发送");
        			mDelayBtn.setSelected(false);
				}else{
					mDelayStr = delay;
        			String[] arr = delay.split(" ");
        			String[] date = arr[0].split("-");
        			String[] time = arr[1].split(":");
        			mDelayBtn.setText(date[1]+"-"+date[2]+" "+time[0]+":"+time[1]);
        			mDelayBtn.setSelected(true);
				}
			}
		});
        // Runs only for drafts, after every view and popup above exists.
        if(isFromSave){
        	getNoticeSaveDetail();
        }
	}
	
	 /**
	  * The task is kept in a field so that onDestroy can cancel it.
	  */
	 private void getNoticeSaveDetail(){
	    	mGetNoticeSaveDetail = (GetNoticeSaveDetail) new GetNoticeSaveDetail().execute(new String[0]);
	    }
	    
	    /**
	     * Loads a saved notice with the current user's id and session. A MessagingException is
	     * stored in msg and type rather than thrown, and onPostExecute shows it when no result
	     * came back.
	     */
	    private class GetNoticeSaveDetail extends AsyncTask<String, Void, NoticeSaveDetailInfoDTO>{
	    	private String msg="";
			private int type;

			@Override
			    protected void onPreExecute() {
			        super.onPreExecute();
			        mHandler.progress(BasicLoadedAct.State.LOADING);
			    }

			    @Override
			    protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			    	NoticeSaveDetailInfoDTO ret = null;
			        try {
			            ret = getAppContext().getApiManager().noticeSaveDetail(
			                    mUser.getId(),mUser.getSessionId(),mDynamicId);
			        } catch (MessagingException e) {
	        			msg = e.getMessage();
	        			type= e.getExceptionType();
			        }
			        return ret;
			    }
			    
			    @Override
			    protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			        mHandler.progress(BasicLoadedAct.State.LOADED);
			        // A null result shows the stored error; if no exception was caught, msg is
			        // still empty and type still zero.
			        if(result!=null){
			        	if(result!=null){
			        		showSaveDetailView(result);
			        	}
			        }else{
			        	alert.alertWithExceptionType("", msg, type, false);
			        }
			    }
	    }
	    
	    /**
	     * Rebuilds recipient state and form fields from a draft. The id list is cleared first so a
	     * reload does not duplicate ids; for a partial selection the names are joined with commas
	     * (A, B, C gives "A,B,C"), otherwise the label is the class name with a suffix and the id
	     * list stays empty.
	     */
	    private void showSaveDetailView(NoticeSaveDetailInfoDTO info){
	    	studentGroupIdList.clear();
	    	String studentGroupStr = "";
	        studentClassId = info.getClazzId();
	        String className = info.getClazzName();
	        whetherAll = info.isWhetherAll();
	        if(!whetherAll){
	        	ArrayList<MsgSaveRecipientDTO> array = info.getRecipient();
	        	for(int i =0 ;i < array.size();i++){
	        		MsgSaveRecipientDTO studentDic=(MsgSaveRecipientDTO) array.get(i);
	        		String studentName = studentDic.getStuName();
	        		String studentId = studentDic.getStuId();
	        		studentGroupIdList.add(studentId);
	        		studentGroupStr +=studentName;
	        		if(i<array.size()-1){
	        			studentGroupStr += ",";
	        		}
	        	}    	
	        	mStuGroupTxt.setText(studentGroupStr);
	        }else{
	        	mStuGroupTxt.setText(className+" 全部");
	        }
	        mTitleEdit.setText(info.getName());
	        mContentEdit.setText(info.getText());
	        mReplayBtn.setSelected(info.isWhetherReceipt());
	        mTopBtn.setSelected(info.isPushTop());
	        mSmsBtn.setSelected(info.isWhetherSMS());
	        // Only the first image is used. Its path value becomes mPicResultId, so resubmitting
	        // the draft sends the same id without uploading again.
	        ArrayList<DynamicImagesForNormalDTO> images = info.getImages();
	        if(images!=null&&images.size()>0){
	        	mPicLayout.setVisibility(View.VISIBLE);
	        	mPicResultId = images.get(0).getPath();
	        	// screenWidth is inherited; it sets both the server-side size and the loader's
	        	// width. loadBitmap may return a cached bitmap at once, or null and deliver it
	        	// later through the callback, so both paths set the image.
	        	String imagePath = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/HomeworkImg.do?guid="+mPicResultId+"&width="+ screenWidth+"&fillWhite="+"false";
	    	    Bitmap picBitmap = imageLoader.loadBitmap(imagePath, new AsyncImageLoader.ImageCallbackForBitmap() {
	                
					@Override
					public void imageLoaded(Bitmap bitmap,String imageUrls) {
						mPicImg.setImageBitmap(bitmap);
					}
	            }, screenWidth,mPicResultId+".assx",true);
	            if (picBitmap != null) {
	            	mPicImg.setImageBitmap(picBitmap);
	            }
	        }
	        mVoiceResultId = info.getVoiceURL();
	        // A non-empty voice id shows the voice row and fetches the clip into the cache so that
	        // playVoice has a local file; mVoiceResultId stays set, so the same id is resubmitted.
	        if(mVoiceResultId!=null&&!mVoiceResultId.equals("")){
	        	mVoiceLayout.setVisibility(View.VISIBLE);
	        	String voiceDownloadUrl = Config.Uri.BASE_URIS[Config.VERSION]+ "/img/getImg/Voice.do?os=Android&version="
			    			+ AndroidUtil.getAppVersion(NoticeNewSchoolAct.this)
			    			+ "&IMEI="+ AndroidUtil.getDeviceId(NoticeNewSchoolAct.this)
			    			+ "&sizeType=o&guid=" + mVoiceResultId;
	        	mVoiceFilePath = mBasePath+mVoiceResultId+".spx";
	        	// The download runs on a thread of its own, away from the main thread. Errors are
	        	// only printed, so the file may be missing or partial afterwards.
	        	final String voiceFilePath = mVoiceFilePath;
	        	new Thread() {
	        		@Override
	        		public void run() {
	        			downloadVoiceFile(voiceDownloadUrl,voiceFilePath);
	        		}
	        	}.start();
	        }else{
	        	mVoiceLayout.setVisibility(View.GONE);
	        }   	
	    }
	    
	    /**
	     * Replaces any old file at fileName, makes sure the parent folders exist, then copies the
	     * response stream to the file in 1 KB chunks until read returns -1. Any exception ends the
	     * copy and is only printed.
	     */
	    private void downloadVoiceFile(String urlPath,String fileName){
	    	 File file = new File(fileName);  
	    	 if(file.exists()){
	    		 file.delete();
	    	 }
	    	 file.getParentFile().mkdirs(); // the cache folder exists only once something was cached
	    	  try {  
	    	   URL url = new URL(urlPath);  
	    	   URLConnection con = url.openConnection();  
	    	   int contentLength = con.getContentLength();  
	    	   // The logged length is informational; the loop reads until end of stream whatever
	    	   // the reported length is.
	    	   System.out.println("长度 :"+contentLength);  
	    	   InputStream is = con.getInputStream();  
	    	   byte[] bs = new byte[1024];// 1K的数据缓冲  

	    	   int len;// 读取到的数据长度  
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
	
	/**
	 * Reloads the user so that requests after the activity resumes use the current login and
	 * session.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}
	
	@Override
	public void onClick(View v) {
		// Routes every click in the form to its action, including the two title bar texts.
		switch (v.getId()) {
		case R.id.voiceImg:
			playVoice();
			break;
		case R.id.stuGroupLayout:
			StuGroupSelAct.actionStuGroupSelAct(NoticeNewSchoolAct.this);
			break;
		case R.id.picDeleteImgBtn:
			// Removing an attachment clears both its local path and its server id, so a second one
			// can be added and it is left out of the submit.
			mPicLayout.setVisibility(View.GONE);
			mPicFilePath = null;
			mPicResultId = null;
			break;
		case R.id.voiceDelteImgBtn:
			mVoiceLayout.setVisibility(View.GONE);
			mVoiceFilePath = null;
			mVoiceResultId = null;
			break;
		case R.id.addPicImgBtn:
			// One picture at most; the picker's result returns through request code 200.
			if(mPicResultId==null||mPicResultId.equals("")){
				Intent intent = new Intent();
				intent.setClass(NoticeNewSchoolAct.this, SelectPicPopupWindow.class);
				startActivityForResult(intent, 200);
			}else{
				alert.alert("", "只能添加一张图片", false);
			}
			break;
		case R.id.addVoiceImgBtn:
			// One voice clip at most; the recorder popup reports its file through the callback set
			// in onCreate.
			if(mVoiceResultId==null||mVoiceResultId.equals("")){
				mDelayPop.getNewDateTime();
				mVoicePop.showAtLocation(NoticeNewSchoolAct.this.mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				alert.alert("", "只能添加一条语音", false);
			}
			break;
		case R.id.replyBtn:
			// The selected state is the flag itself: DoCreateTask reads isSelected for top, SMS
			// and receipt.
			mReplayBtn.setSelected(!mReplayBtn.isSelected()?true:false);
			break;
		case R.id.delayBtn:
			mDelayPop.showAtLocation(NoticeNewSchoolAct.this.mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.topBtn:
			mTopBtn.setSelected(!mTopBtn.isSelected()?true:false);
			break;
		case R.id.smsBtn:
			mSmsBtn.setSelected(!mSmsBtn.isSelected()?true:false);
			break;
		case R.id.title_txt_right:
			// The right title text submits; a selected delay button, meaning mDelayStr is set,
			// sends TYPE_DELAY, otherwise TYPE_SEND.
			doSubmitWithStatus(!mDelayBtn.isSelected()?TYPE_SEND:TYPE_DELAY);
			break;
		case R.id.title_txt_left:
			// The left title text opens the save prompt; its answer returns through request code
			// 300.
			Intent intent = new Intent();
			intent.setClass(NoticeNewSchoolAct.this, MessageSavePop.class);
			startActivityForResult(intent, 300);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each tap creates a new player for the current path; nothing plays while the path is null or
	 * empty.
	 */
	private void playVoice(){
		if(mVoiceFilePath!=null&&!mVoiceFilePath.equals("")){
			splayer = new SpeexPlayer(mVoiceFilePath);
			splayer.startPlay();	
		}
	}
	
	/**
	 * Uploads mPicFilePath and, on result code 0, stores the returned guid and shows a reduced
	 * preview of the local file; any other outcome shows a failure alert.
	 */
	private class UploadPictureTask extends AsyncTask<String, Void, MessageUploadPicMsgDTO>{
		@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        mHandler.progress(BasicLoadedAct.State.LOADING);
		    }

		    @Override
		    protected MessageUploadPicMsgDTO doInBackground(String... params) {
		        String url = Config.Uri.BASE_URIS[Config.VERSION]
		        		+ "/img/upload/NoticeImg.json?";
		        MessageUploadPicMsgDTO ret = (MessageUploadPicMsgDTO) uploadImage(url, mPicFilePath);
		        return ret;
		    }

		    @Override
		    protected void onPostExecute(MessageUploadPicMsgDTO result) {
		        mHandler.progress(BasicLoadedAct.State.LOADED);
		        if (result != null) {
		            // The result code is parsed as an integer, and only zero counts as success.
		            if (Integer.parseInt(result.getResultCode()) == 0) {
		            	mPicResultId = result.getInfo().getGuid();
		                BitmapFactory.Options options = new BitmapFactory.Options();
		                // This first decode only reads the image size into options.
		                options.inJustDecodeBounds = true;
		                BitmapFactory.decodeFile(mPicFilePath, options);
		                // The sample is the width divided by 150, truncated: a 1200-pixel-wide
		                // file gives 8, so the preview is decoded about 150 pixels wide; widths
		                // under 150 give 0, which is raised to 1.
		                int sample = (int) (options.outWidth / (1.0 * 150));
		                if (sample == 0) {
		                    sample = 1;
		                }
		                options.inSampleSize = sample;
		                options.inJustDecodeBounds = false;
		                Bitmap bitmap = BitmapFactory.decodeFile(mPicFilePath, options); 
		                mPicImg.setImageBitmap(bitmap);
		                mPicLayout.setVisibility(View.VISIBLE);
		            } else {
		            	alert.alert("", "照片上传失败", false);
		            }
		        } else {
		        	alert.alert("", "照片上传失败", false);
		        }
		    }
	}
	
	/**
	 * Uploads mVoiceFilePath; on result code 0 the returned info string itself is the voice id,
	 * and the voice row becomes visible.
	 */
	private class UploadVoiceTask extends AsyncTask<String, Void, UploadPicMsgDTO>{
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        mHandler.progress(BasicLoadedAct.State.LOADING);
	    }

	    @Override
	    protected UploadPicMsgDTO doInBackground(String... params) {
	        String url = Config.Uri.BASE_URIS[Config.VERSION]
	        		+ "/img/voice/upload.json?";
	        UploadPicMsgDTO ret = (UploadPicMsgDTO) uploadVoice(url, mVoiceFilePath);
	        return ret;
	    }

	    @Override
	    protected void onPostExecute(UploadPicMsgDTO result) {
	        mHandler.progress(BasicLoadedAct.State.LOADED);
	        if (result != null) {
	            if (Integer.parseInt(result.getResultCode()) == 0) {
	            	mVoiceResultId = result.getInfo();
	            	mVoiceLayout.setVisibility(View.VISIBLE);
	            }else {
	            	alert.alert("", "语音上传失败", false);
	            }
	        } else {
	        	alert.alert("", "语音上传失败", false);
	        }
	    }
	}
	
	/**
	 * The no-argument form only starts UploadPictureTask, whose doInBackground calls uploadImage
	 * with the picture path.
	 */
	private void uploadPic(){
		mUploadPictureTask = (UploadPictureTask) new UploadPictureTask().execute(new String[0]);
	}
	
	/**
	 * Posts the file as "file" with type image/jpeg, plus version, IMEI, os, personId, teacherId
	 * (both the user id), sessionId and imgTypeId "0". It returns null when the file is missing,
	 * when the status is not 200, or when any exception occurs, including the MessagingException
	 * thrown inside, which the outer catch absorbs.
	 */
	public IcdType uploadImage(String url, String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        FileBody body =
                new FileBody(new File(filepath), "image/jpeg");

        MultipartEntity mpEntity = new MultipartEntity();
        mpEntity.addPart("file", body);
        try {
            String version = AndroidUtil.getAppVersion(this);
            StringBody bodyVersion = new StringBody(version);
            mpEntity.addPart("version", bodyVersion);

            String IMEI = AndroidUtil.getDeviceId(this);
            StringBody bodyIMEI = new StringBody(IMEI);
            mpEntity.addPart("IMEI", bodyIMEI);

            StringBody bodyOs = new StringBody("Android");
            mpEntity.addPart("os", bodyOs);
            
            String personId = mUser.getId();
            StringBody body2 = new StringBody(personId);
            mpEntity.addPart("personId", body2);
            String teacherId = mUser.getId();

            StringBody body3 = new StringBody(teacherId);
            mpEntity.addPart("teacherId", body3);

            String sessionId = mUser.getSessionId();
            StringBody body4 = new StringBody(sessionId);
            mpEntity.addPart("sessionId", body4);

            StringBody imgTypeId = new StringBody("0");
            mpEntity.addPart("imgTypeId", imgTypeId);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        post.setEntity(mpEntity);
        try {
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                String content = null;
                try {
                    content = EntityUtils.toString(response.getEntity(), "utf-8");
                } catch (ParseException e) {
                    throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
                            e.getMessage());
                } catch (IOException e) {
                    throw new MessagingException(
                            1, e.getMessage());
                }
                // The parsed result is cast by UploadPictureTask to MessageUploadPicMsgDTO.
                Parser<? extends IcdType> parser = new MessageUploadPicParser();
                Logs.d("HotTopicAddAct upload", "upload result: " + content);
                return parser.parse(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts the client down on every path after the request is attempted, including
            // success and exceptions.
            client.getConnectionManager().shutdown();
        }
        return null;
    }
	
	/**
	 * Starts UploadVoiceTask, which calls the two-argument uploadVoice with mVoiceFilePath.
	 */
	private void uploadVoice(){
		mUploadVoiceTask = (UploadVoiceTask) new UploadVoiceTask().execute(new String[0]);
	}
	
	/**
	 * Same flow as uploadImage but with type audio/ogg, no teacherId or imgTypeId part, and the
	 * response parsed with UploadPicParser into the UploadPicMsgDTO read by UploadVoiceTask.
	 */
	public IcdType uploadVoice(String url, String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        FileBody body =
                new FileBody(new File(filepath), "audio/ogg");

        MultipartEntity mpEntity = new MultipartEntity();
        mpEntity.addPart("file", body);
        try {
            String version = AndroidUtil.getAppVersion(this);
            StringBody bodyVersion = new StringBody(version);
            mpEntity.addPart("version", bodyVersion);

            String IMEI = AndroidUtil.getDeviceId(this);
            StringBody bodyIMEI = new StringBody(IMEI);
            mpEntity.addPart("IMEI", bodyIMEI);

            StringBody bodyOs = new StringBody("Android");
            mpEntity.addPart("os", bodyOs);
            
            String personId = mUser.getId();
            StringBody body2 = new StringBody(personId);
            mpEntity.addPart("personId", body2);
           
            String sessionId = mUser.getSessionId();
            StringBody body4 = new StringBody(sessionId);
            mpEntity.addPart("sessionId", body4);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        post.setEntity(mpEntity);
        try {
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                String content = null;
                try {
                    content = EntityUtils.toString(response.getEntity(), "utf-8");
                } catch (ParseException e) {
                    throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
                            e.getMessage());
                } catch (IOException e) {
                    throw new MessagingException(
                            1, e.getMessage());
                }
                Parser<? extends IcdType> parser = new UploadPicParser();
                Logs.d("HotTopicAddAct upload", "upload result: " + content);
                return parser.parse(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }
	
	/**
	 * Validates before creating: the recipient label must be non-empty, which holds only after a
	 * selection or a draft load, and at least one of trimmed text, picture id or voice id must be
	 * present. The title is not checked.
	 */
	private void doSubmitWithStatus(String saveOrSend){
		String stuGroupStr = mStuGroupTxt.getText().toString();
		String contentStr = mContentEdit.getText().toString().trim();
		if(stuGroupStr.equals("")){
			alert.alert("", "请选择谁能看见", false);
		}else if(contentStr.equals("")&&(mPicResultId==null||mPicResultId.equals(""))&&(mVoiceResultId==null||mVoiceResultId.equals(""))){
			alert.alert("", "请填写内容", false);
		}else{
			mDoCreateTask = (DoCreateTask) new DoCreateTask().execute(saveOrSend);
		}
	}
	
	/**
	 * Sends the notice with the given status and returns 1 on success or -1 after storing a
	 * MessagingException in msg and type.
	 */
	private class DoCreateTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String title = mTitleEdit.getText().toString();
		private final String content = mContentEdit.getText().toString().trim();
		private final boolean top = mTopBtn.isSelected();
		private final boolean sms = mSmsBtn.isSelected();
		private final boolean replay = mReplayBtn.isSelected();
		private String msg="";
		private int type;
		private String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(BasicLoadedAct.State.LOADING);
        }

        @Override
        protected Integer doInBackground(String... params) {
        	// The recipient ids are copied into a JSON array; with whetherAll from a draft this
        	// array is empty.
        	JSONArray stuListJonsArr = new JSONArray();
        	for (int i=0;i<studentGroupIdList.size();i++){
    			stuListJonsArr.add(studentGroupIdList.get(i));
    		}
        	// The picture array holds zero or one id, matching the one-picture limit.
        	JSONArray imgsJsonArr = new JSONArray();
        	if(mPicResultId!=null&&!mPicResultId.equals("")){
        		imgsJsonArr.add(mPicResultId);
        	}
            try {
            	// Kept so that onPostExecute can choose the success message.
            	status = params[0];
            	getAppContext().getApiManager().noticeSchoolCreate(
            			mDynamicId,
                		title,
                		content,
                		top, 
                		sms, 
                		whetherAll, 
                		status,
                		studentClassId, 
                		stuListJonsArr, 
                		replay, 
                		mDelayStr, 
                		imgsJsonArr,
                		mVoiceResultId,
                		mUser.getId(),
                		mUser.getSessionId());
            } catch (MessagingException e) {
            	msg = e.getMessage();
    			type= e.getExceptionType();
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            mHandler.progress(BasicLoadedAct.State.LOADED);
            if (result == 1) {
            	// The message depends on the status sent: save, send, or anything else, which is
            	// the delayed-send message.
            	if(status.equals(TYPE_SAVE)){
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 carries a StuGroupResultDTO in the "RESULT_MSG" extra and replaces all
		// recipient state. With whetherAll, every student id is still collected and the label
		// becomes the class name with a suffix; otherwise the names are joined with commas as in
		// showSaveDetailView.
		if(requestCode==100){
			if(resultCode==RESULT_OK){
				if(data!=null){
					StuGroupResultDTO dto = (StuGroupResultDTO) data.getExtras().getSerializable("RESULT_MSG");
					studentGroupIdList.clear();
					String studentGroupStr = "";
			        studentClassId = dto.getClassId();
			        String className = dto.getClassName();
			        whetherAll = dto.isWhetherAll();
			        if(whetherAll){
			        	ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
			        	for(int i =0 ;i < array.size();i++){
			        		StuGroupArrDTO studentDic=(StuGroupArrDTO) array.get(i);
			        		String studentId = studentDic.getStudentId();
			        		studentGroupIdList.add(studentId);
			        	}    	
			        	mStuGroupTxt.setText(className+" 全部");
			        }else{
			        	ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
			        	for(int i =0 ;i < array.size();i++){
			        		StuGroupArrDTO studentDic=(StuGroupArrDTO) array.get(i);
			        		String studentName = studentDic.getStudentName();
			        		String studentId = studentDic.getStudentId();
			        		studentGroupIdList.add(studentId);
			        		studentGroupStr +=studentName;
			        		if(i<array.size()-1){
			        			studentGroupStr += ",";
			        		}
			        	}    	
			        	mStuGroupTxt.setText(studentGroupStr);
			        }
				}
			}
		}else if(requestCode==200){
			if(resultCode==RESULT_OK){
				if(data!=null){
					// A non-empty picked path starts the upload right away; the id is set only
					// when the upload succeeds.
					mPicFilePath=data.getExtras().getString("filePath");
					if(mPicFilePath!=null&&!mPicFilePath.equals("")){
						uploadPic();
					}
				}
			}
		}else if(requestCode==300){
			if(resultCode==RESULT_OK){
				// Status "0" saves a draft through doSubmitWithStatus, so the same validation
				// applies and the screen stays open after a failed check; any other status closes
				// the screen without saving.
				String status =  data.getStringExtra("status");//0 保存草稿
				if(status.equals(TYPE_SAVE)){
					doSubmitWithStatus(TYPE_SAVE);
				}else{
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tasks are cancelled after the base cleanup; a task that never started is still null
		// here.
		cancelAsyncTask(mDoCreateTask);
		cancelAsyncTask(mUploadPictureTask);
		cancelAsyncTask(mUploadVoiceTask);
		cancelAsyncTask(mGetNoticeSaveDetail);
	}
}
