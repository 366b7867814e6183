/*
 * Shows one homework item fetched from the server by the id passed in the launching intent. From
 * this screen the viewer can play its voice note, open its first image full size, share it, toggle
 * its favourite mark, open replies, and phone a guardian of one ticked student. onCreate binds the
 * views and starts GetHomeworkSendDetail, whose onPostExecute stores mSendInfo and calls
 * showSendDetailView to fill the views, start a background voice download and hand the student
 * list to GridAdapter. The adapter's check boxes write into the receipt flag of those same list
 * objects, and the phone click reads that flag back to choose the student for GetGuarContactTask.
 * CollectTask flips isCollect and the favourite icon only after its server call succeeds.
 */
package com.synelor.android.ui.home.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gauss.recorder.SpeexPlayer;
import com.synelor.android.R;
import com.synelor.android.dto.HomeworkImagesList8ZtwDTO;
import com.synelor.android.dto.HomeworkResultList8ZtwDTO;
import com.synelor.android.dto.HomeworkSendDetail8ZtwDTO;
import com.synelor.android.dto.HomeworkSendDetailMsg8ZtwDTO;
import com.synelor.android.dto.StudentGuadiansInfoDTO;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.ImageShower;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyGridView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.message.MessageReplyAct;
import com.synelor.android.ui.message.MessageShare;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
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

/**
 * Acts as the click listener for every bound view and as the ActionSheet item listener, so onClick
 * dispatches on view id and onItemClick on menu position.
 */
public class HomeWorkDetailAct extends BasicLoadedAct implements View.OnClickListener, ActionSheet.MenuItemClickListener{
	private GetHomeworkSendDetail mGetHomeworkSendDetail;
	private ImageView mPhotoImg, mPictureImg, mCollectImg;
	private TextView mNameTxt, mDutyTxt, mTitleTxt, mContentTxt, mEstimateTimeValueTxt, mTimeTxt, mClassTxt, mUnReadTxt;
	private AsyncImageLoader imageLoader;
	/**
	 * Cache folder ending in a separator; voice files are saved as mBasePath + guid + ".spx", and
	 * isInsideBasePath compares canonical paths against this prefix.
	 */
	private String mBasePath = Environment.getExternalStorageDirectory() + File.separator
			+ "synelor/cache" + File.separator;
	private RelativeLayout mVoiceLayout, mCollectLayout, mReplyLayout, mShareLayout;
	private LinearLayout mDetailStudentLayout, mPhoneLayout;
	private MyGridView mDetailStudentGrid;
	private GridAdapter mGridAdapter;
	private LayoutInflater mInflater;
	private User mUser;
	private GetGuarContactTask mGetGuarContactTask;
	/**
	 * mVoiceFilePath is set only when the voice path passes isInsideBasePath and stays null
	 * otherwise, so the voice click then does nothing; picturePath holds the guid of the first
	 * image.
	 */
	private String mDetailId, mVoiceFilePath, picturePath;
	private HomeworkSendDetail8ZtwDTO mSendInfo;
	/**
	 * The same list object that showSendDetailView hands to the adapter, so check box changes made
	 * in the grid are visible here.
	 */
	private ArrayList<HomeworkResultList8ZtwDTO> mSendStudentList;
	/**
	 * Filled by GetGuarContactTask; onItemClick indexes it by menu position, which matches the
	 * order showActionSheet built its buttons in.
	 */
	private ArrayList<StudentGuadiansInfoDTO> guarContactList;
	private SpeexPlayer splayer = null;
	/**
	 * Starts from the "COLLECT" extra and is flipped only by a successful CollectTask; it decides
	 * both the icon and which way the next collect request goes.
	 */
	private boolean isCollect;
	private CollectTask mCollectTask;
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Stores the id under "ID" and the flag under "COLLECT", the same keys onCreate reads back.
	 */
	public static void actionHomeWorkDetailAct(Context context, String id, boolean isCollect) {
		Intent intent = new Intent();
		intent.setClass(context, HomeWorkDetailAct.class);
		intent.putExtra("ID", id);
		intent.putExtra("COLLECT", isCollect);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// The id and current user must be read before getHomeworkSendDetail runs at the end of
		// onCreate, because its background call sends both.
		mDetailId = this.getIntent().getStringExtra("ID");
		isCollect = this.getIntent().getBooleanExtra("COLLECT", false);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mInflater = LayoutInflater.from(this);
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		setContentView(R.layout.homework_detail_act);
		mTitleBar = (TitleBar)this.findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mPhotoImg = (ImageView)this.findViewById(R.id.photoImg);
		mNameTxt = (TextView)this.findViewById(R.id.nameTxt);
		mDutyTxt = (TextView)this.findViewById(R.id.dutyTxt);
		mTitleTxt = (TextView)this.findViewById(R.id.titleTxt);
		mContentTxt = (TextView)this.findViewById(R.id.contentTxt);
		mVoiceLayout = (RelativeLayout)this.findViewById(R.id.voiceLayout);
		mVoiceLayout.setOnClickListener(this);
		mPictureImg = (ImageView)this.findViewById(R.id.pictureImg);
		ScreenUtil.scaleProcess(mPictureImg, 0);
		mPictureImg.setOnClickListener(this);
		mEstimateTimeValueTxt = (TextView)this.findViewById(R.id.estimateTimeValueTxt);
		mTimeTxt = (TextView)this.findViewById(R.id.timeTxt);
		mClassTxt = (TextView)this.findViewById(R.id.classTxt);
		mCollectLayout = (RelativeLayout)this.findViewById(R.id.collectLayout);
		mCollectImg = (ImageView)this.findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		mReplyLayout = (RelativeLayout)this.findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout)this.findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);
		mDetailStudentLayout = (LinearLayout)this.findViewById(R.id.detailStudentLayout);
		mDetailStudentGrid = (MyGridView)this.findViewById(R.id.detailStudentGrid);
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);
		mUnReadTxt = (TextView)this.findViewById(R.id.unReadTxt);
		mUnReadTxt.setOnClickListener(this);
		mPhoneLayout = (LinearLayout)this.findViewById(R.id.phoneLayout);
		mPhoneLayout.setOnClickListener(this);
		// Started only after every view and the adapter exist, since onPostExecute writes into
		// them through showSendDetailView.
		getHomeworkSendDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the user on each resume so later tasks send the current id and session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.phoneLayout:
			String studentId = "";
			int selectStudentCount = 0;
			// Counts ticked students and keeps the id of the last ticked one; the guardian lookup
			// runs only for exactly one tick with a non-empty id, e.g. two ticks give a count of 2
			// and the one-student alert instead.
			for(int i=0; i<mSendStudentList.size(); i++) {
				HomeworkResultList8ZtwDTO dto = mSendStudentList.get(i);
				boolean selected = dto.isReceipt();
				if(selected) {
					selectStudentCount++;
					studentId = mSendStudentList.get(i).getStudentId();
				}
			}
			if(selectStudentCount == 0) {
				alert.alert("", "请选择学生", false);
			} else if(selectStudentCount > 1) {
				alert.alert("", "只能选择一个学生", false);
			} else if(studentId == null || studentId.equals("")) {
				alert.alert("", "获取学生亲属信息失败", false);
			} else {
				getGuarContactTask(studentId);
			}
			break;
		case R.id.voiceLayout:
			// Each click builds a new SpeexPlayer on the local file path that showSendDetailView
			// chose.
			if(mVoiceFilePath != null && !mVoiceFilePath.equals("")) {
				splayer = new SpeexPlayer(mVoiceFilePath);
				splayer.startPlay();
			}
			break;
		case R.id.pictureImg:
			// The 10x10 bitmap is only a placeholder for the viewer; the real image comes from
			// bigImgUrl, requested at full screen width rather than the third-width thumbnail.
			Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			String bigImgUrl = Config.Uri.BASE_URIS[Config.VERSION]+
					"/dynamic/img/getSizedImg/HomeworkImg.do?guid="+picturePath+
					"&width="+screenWidth+"&fillWhite=false";
			ImageShower.actionImageShower(this, bitmap, bigImgUrl, picturePath);
			break;
		case R.id.shareLayout:
			// Empty title or text fall back to fixed default strings so the share never gets an
			// empty value.
			String title = mSendInfo.getName();
			if(title == null || title.equals(""))
				title = "作业";
			String content = mSendInfo.getText();
			if(content == null || content.equals(""))
				content = "暂无内容";
			MessageShare.doShare(this, title, content, mDetailId);
			break;
		case R.id.collectLayout:
			doCollectTask();
			break;
		case R.id.replyLayout:
			MessageReplyAct.actionMessageReplyAct(this, mDetailId);
			break;
		case R.id.unReadTxt:
			// Toggles the student grid between shown and gone.
			if(mDetailStudentLayout.getVisibility() == View.GONE)
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			else
				mDetailStudentLayout.setVisibility(View.GONE);
			break;
		case R.id.title_img_left:
			finish();
			break;
		}
	}
	
	/**
	 * Kept in a field so onDestroy can cancel it.
	 */
	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask().execute(studentId);
	}
	
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {
		// One button per guardian, labelled with guardian type then mobile, in list order so
		// position i maps back to list.get(i).
		int size = list.size();
		String[] btn = new String[size];
		for(int i=0; i<btn.length; i++) {
			btn[i] = list.get(i).getGuardianType() + "  " + list.get(i).getMobile();
		}
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems(btn);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}
	
	@Override
	public void onItemClick(int itemPosition) {
		// ACTION_CALL places the call directly rather than opening the dialer, which Android
		// allows only with the CALL_PHONE permission.
		String phone = guarContactList.get(itemPosition).getMobile();
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
		startActivity(intent);
	}
	
	private void getHomeworkSendDetail() {
		mGetHomeworkSendDetail = (GetHomeworkSendDetail) new GetHomeworkSendDetail().execute();
	}
	
	/**
	 * Requires mSendInfo to be set; it is called only from GetHomeworkSendDetail's onPostExecute
	 * after a non-null result.
	 */
	private void showSendDetailView() {
		String name = mSendInfo.getPersonName();
		mNameTxt.setText(name);
		String clazzName = mSendInfo.getClazzName();
		// A missing class name hides the duty line; otherwise the class name gets a teacher
		// suffix.
		if(clazzName == null || clazzName.equals("")) {
			mDutyTxt.setText("");
			mDutyTxt.setVisibility(View.GONE);
		} else {
			mDutyTxt.setText(mSendInfo.getClazzName() + "老师");
			mDutyTxt.setVisibility(View.VISIBLE);
		}
		String title = mSendInfo.getName();
		mTitleTxt.setText(title);
		String text = mSendInfo.getText();
		if(text != null && !text.equals("")) {
			mContentTxt.setText(text);
			mContentTxt.setVisibility(View.VISIBLE);
		} else {
			mContentTxt.setText("");
			mContentTxt.setVisibility(View.GONE);
		}
		String imgPath = mSendInfo.getImgPath();
		// loadBitmap may return a cached bitmap at once and may also call back later; both paths
		// apply the same round crop, and no image path means the default photo.
		if(imgPath != null && !imgPath.equals("")) {
			String url = Config.Uri.BASE_URIS[Config.VERSION]+
					"/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="+imgPath;
			Bitmap headBitmap = imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					mPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));
				}
			}, 150, "head" + imgPath + ".assx", true);
			if(headBitmap != null)
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(headBitmap)));
		} else {
			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
		}
		String voiceURL = mSendInfo.getVoiceURL();
		Log.e("caget", "voiceURL = " + voiceURL);
		if(voiceURL != null && !voiceURL.equals("")) {
			Log.e("caget", "1111");
			String voiceDownloadUrl = Config.Uri.BASE_URIS[Config.VERSION] + 
					"/img/getImg/Voice.do?os=Android&version=" +
					AndroidUtil.getAppVersion(this) + "&IMEI=" + AndroidUtil.getDeviceId(this) +
					"&sizeType=o&guid=" + voiceURL;
			// The local file name is the voice guid plus ".spx" inside the cache folder.
			String voiceFilePath = mBasePath + voiceURL + ".spx";
			// The canonical path check turns away a guid whose resolved path leaves the cache
			// folder, e.g. one with "../" parts; in that case the voice row is hidden and no
			// download starts.
			if(isInsideBasePath(new File(voiceFilePath))) {
				mVoiceFilePath = voiceFilePath;
				// The download does network and file I/O, so it runs on its own thread instead of
				// the UI thread.
				new Thread() {
					@Override
					public void run() {
						downloadVoiceFile(voiceDownloadUrl, voiceFilePath);
					}
				}.start();
			} else {
				mVoiceLayout.setVisibility(View.GONE);
			}
		} else {
			Log.e("caget", "000000");
			mVoiceLayout.setVisibility(View.GONE);
		}
		ArrayList<HomeworkImagesList8ZtwDTO> images = mSendInfo.getImages();
		/*
		 * 只显示第一张图片
		 */
		if(images != null && images.size() != 0) {
			picturePath = images.get(0).getPath();
			// The thumbnail is requested at a third of the screen width, e.g. 1080 px gives
			// width=360, and cached under the picture guid plus ".assx".
			String picUrl = Config.Uri.BASE_URIS[Config.VERSION]+
					"/dynamic/img/getSizedImg/HomeworkImg.do?guid="+picturePath+
					"&width="+(screenWidth/3)+"&fillWhite=false";
			Bitmap picBitmap = imageLoader.loadBitmap(picUrl, new AsyncImageLoader.ImageCallbackForBitmap() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					mPictureImg.setImageBitmap(bitmap);
				}
			}, screenWidth, picturePath+".assx", true);
			if(picBitmap != null)
				mPictureImg.setImageBitmap(picBitmap);
		} else {
			mPictureImg.setVisibility(View.GONE);
		}
		String estimateTime = mSendInfo.getEstimateTime();
		// "0" is treated like a missing value and shows blank; any other value gets a minutes
		// suffix.
		if(estimateTime == null || estimateTime.equals("") || estimateTime.equals("0")) {
			mEstimateTimeValueTxt.setText("");
		} else {
			mEstimateTimeValueTxt.setText(estimateTime + "分钟");
		}
		String sentTime = mSendInfo.getSentTime();
		mTimeTxt.setText(sentTime);
		String recipients = mSendInfo.getRecipients();
		mClassTxt.setText(recipients);
		if(isCollect)
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
		else
			mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
		boolean whetherDiscuss = mSendInfo.isWhetherDiscuss();
		// INVISIBLE hides the reply button while keeping its space in the layout.
		if(whetherDiscuss)
			mReplyLayout.setVisibility(View.VISIBLE);
		else
			mReplyLayout.setVisibility(View.INVISIBLE);
		// The adapter gets this same list reference, which lets grid ticks reach the phone click.
		mSendStudentList = mSendInfo.getResults();
		mGridAdapter.setList(mSendStudentList);
	}
	
	/**
	 * Crops the centre square of the bitmap and masks it to a circle. For a 200x100 input the crop
	 * starts at x = (200-100)/2 = 50 and is 100x100, then the radius is 50. On any exception it
	 * returns the cropped bitmap, or the input if cropping failed, without rounding.
	 */
	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = null;
        Bitmap finalBitmap = bitmap;
        try {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                finalBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight())/2, 0, bitmap.getHeight(),
                		bitmap.getHeight());
            } else {
                finalBitmap = Bitmap.createBitmap(bitmap,0,(bitmap.getHeight() - bitmap.getWidth())/2, bitmap.getWidth(),
                		bitmap.getWidth());
            }
            output = 
 Bitmap.createBitmap(finalBitmap.getWidth(),
            		finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight()); 
            final RectF rectF = new RectF(new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight())); 
           
            float roundPx = 0; 
           
            // The bitmap is square by now, so both branches give half the side, and a corner
            // radius of half the side draws a full circle.
            if(finalBitmap.getWidth()<=finalBitmap.getHeight()){
            roundPx = ((float) finalBitmap.getWidth()) / 2f;
           
            }else{
            roundPx = ((float) finalBitmap.getHeight()) / 2f;
            }
           
            paint.setAntiAlias(true);
            // Clears the canvas to transparent so pixels outside the circle stay see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
           
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 

            // SRC_IN keeps bitmap pixels only where the opaque black circle was drawn, which cuts
            // the picture to that shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
                        
            final Rect src = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());             
            canvas.drawBitmap(finalBitmap, src, rect, paint); 

        } catch (Exception e) {
        	output = finalBitmap;
        }
		return output;
    }
	
	/**
	 * View holder cached in each grid cell's tag so recycled cells skip findViewById.
	 */
	public class GridViewItem {
		public CheckBox checkBox;
	}
	
	/**
	 * Shows one check box per student, named by the student and ticked by the receipt flag, for
	 * the list given through setList.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<HomeworkResultList8ZtwDTO> list = new ArrayList<HomeworkResultList8ZtwDTO>();
		
		public GridAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setList(ArrayList<HomeworkResultList8ZtwDTO> list) {
			// Replaces the reference rather than copying, so the adapter and mSendStudentList
			// share the same items.
			this.list = list;
			this.notifyDataSetInvalidated();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewItem holderView = null;
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.notice_school_detial_student_item, null);
				holderView = new GridViewItem();
				holderView.checkBox = (CheckBox)convertView.findViewById(R.id.studentCheck);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem)convertView.getTag();
			}
			String studentName = list.get(position).getName();
			holderView.checkBox.setText(studentName);
			// The listener is removed before setChecked so restoring a recycled box's state does
			// not fire the previous row's listener and overwrite another student's flag.
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());
			final int index = position;
			holderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean check) {
					// Writes into mSendStudentList at this row's position, the same list the
					// adapter shows after setList.
					mSendStudentList.get(index).setReceipt(check);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links before comparing; the trailing separator keeps a
	 * sibling folder such as "cache2" from matching "cache". An IOException counts as outside.
	 */
	private boolean isInsideBasePath(File file) {
		try {
			String base = new File(mBasePath).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes any old copy, creates the parent folder, then copies the response body to the file
	 * in 1 KB chunks; any exception is only printed, so the file may be missing or partial
	 * afterwards.
	 */
	private void downloadVoiceFile(String urlPath, String fileName) {
		File file = new File(fileName);
		if(file.exists()) {
			file.delete();
		}
		file.getParentFile().mkdirs(); // the cache folder exists only once something was cached
		try {
			URL url = new URL(urlPath);
			URLConnection con = url.openConnection();
			// The content length is only logged and is not used to check the copy.
			int contentLength = con.getContentLength();
			System.out.println("长度 :" + contentLength);

			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			int len;
			OutputStream os = new FileOutputStream(fileName);
			while((len = is.read(bs)) != -1) {
				os.write(bs,0, len);
			}
			os.close();
			is.close();
			Log.e("caget", "voice download complete");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the homework detail for mDetailId with the current user's id and session; a
	 * MessagingException leaves a null result and keeps its message and type for the alert.
	 */
	private class GetHomeworkSendDetail extends AsyncTask<String, Void, HomeworkSendDetailMsg8ZtwDTO> {
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected HomeworkSendDetailMsg8ZtwDTO doInBackground(String... params) {
			HomeworkSendDetailMsg8ZtwDTO result = null;
			try {
				result = getAppContext()
						.getApiManager()
						.getHomeworkSendDetailMsg8ZtwDTO(
								mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(HomeworkSendDetailMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// mSendInfo must be set before showSendDetailView reads it.
				mSendInfo = result.getInfo();
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * Looks up guardians for the student id passed as params[0] and shows them in an ActionSheet,
	 * or an alert when the list is empty or the call failed.
	 */
	private class GetGuarContactTask extends AsyncTask<String, Void, StudentGuadiansMsgDTO> {
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentGuadiansMsgDTO doInBackground(String... params) {
			StudentGuadiansMsgDTO result = null;
			try {
				result = getAppContext()
						.getApiManager()
						.getStudentGuardians(params[0]);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(StudentGuadiansMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				guarContactList = result.getInfo();
				if(guarContactList != null && guarContactList.size() != 0) {
					// The ActionSheet theme is applied to the activity before showActionSheet
					// creates the sheet.
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet(result.getInfo());
				} else {
					alert.alert("", "该学生并未绑定任何亲属信息", false);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	private void doCollectTask() {
		mCollectTask = (CollectTask) new CollectTask().execute();
	}
	
	/**
	 * Returns 1 on success and -1 on failure; only the exception message is kept, with no type.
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
			int result = -1;
			try {
				// Sends the opposite of the current state: isCollect ? false : true equals
				// !isCollect, so an item already collected sends false.
				getAppContext().getApiManager().dynamicPart(mUser.getId(), mUser.getSessionId(),
						mDetailId, isCollect ? false : true);
				result = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				result = -1;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// State and icon change only on success, so they keep matching the server when the
			// request fails.
			if (result == 1) {
				if(isCollect) {
					alert.alert("", "取消收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
					isCollect = false;
				} else {
					alert.alert("", "收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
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
		// Cancels all three background tasks so none of them updates views after the activity is
		// gone.
		cancelAsyncTask(mGetHomeworkSendDetail);
		cancelAsyncTask(mCollectTask);
		cancelAsyncTask(mGetGuarContactTask);
	}
}
