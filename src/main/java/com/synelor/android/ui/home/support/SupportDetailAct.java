/*
 * Shows one vote's details: the poster's name, class and round photo, the title, text and first
 * picture, send time, recipients, the choice type, and one bar per option sized by its share of
 * all voters. onCreate reads the vote id and collect flag from the intent, binds the views and
 * starts GetVoteSendDetail. Its result is stored in mDataDto, and showSendDetailView builds the
 * page from it, which then starts GetSysDateTimeTask to label the deadline. A last row is added
 * for members who have not voted; tapping it loads their names once through GetUnVoteListTask into
 * GridAdapter, and later taps show or hide the list. onClick handles collecting, sharing and
 * opening the picture, and onDestroy cancels the four task fields.
 */
package com.synelor.android.ui.home.support;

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
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.CommonSysDateTimeMsgDTO;
import com.synelor.android.dto.DynamicImagesForNormalDTO;
import com.synelor.android.dto.VoteDetailInfoDTO;
import com.synelor.android.dto.VoteDetailItemsDTO;
import com.synelor.android.dto.VoteUnVoteListInfoDTO;
import com.synelor.android.dto.VoteUnVoteListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ImageShower;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyGridView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.message.MessageShare;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.AsyncImageLoader.ImageCallbackForBitmap;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SupportDetailAct extends BasicLoadedAct implements OnClickListener{
	
	private AsyncImageLoader imageLoader;
	private LayoutInflater inflater;
	private String picturePath;
	private User mUser;
	/**
	 * Vote id read from the "ID" extra; it is sent with every API call here and passed on when
	 * sharing.
	 */
	private String mDetailId;
	/**
	 * Current collect state, first taken from the "COLLECT" extra and flipped only after
	 * CollectTask succeeds.
	 */
	private boolean isCollect;
	/**
	 * Null until GetVoteSendDetail succeeds; the share branch of onClick checks for this.
	 */
	private VoteDetailInfoDTO mDataDto;
	private ScrollView mScrollView;
	private TextView mTitleTxt;
	private TextView mTimeTxt,mClassTxt,mContentTxt,mPartTypeTxt;	
	private LinearLayout mItemDetailLayout;
	private ImageView mPictureImg;
	private ImageView mCollectImg;
	private CollectTask mCollectTask;
	private RelativeLayout mCollectLayout;
	private GetVoteSendDetail mGetVoteSendDetail;
	private RelativeLayout mReplyLayout,mShareLayout;
	private ImageView mPhotoImg;
	private TextView mNameTxt,mDutyTxt,mEndTimeTxt;
	/**
	 * First bound to the page's progress bar, then replaced by the bar inside the not-voted row;
	 * GetUnVoteListTask shows and hides whichever bar is current.
	 */
	private ProgressBar mProgressBar;
	private GetSysDateTimeTask mGetSysDateTimeTask;
	/**
	 * Both are parsed from the DTO. totalPersons is raised to 1 when zero so the bar width
	 * division cannot divide by zero.
	 */
	private int totalPersons ,unvotePersons;
	private GetUnVoteListTask mGetUnVoteListTask;
	private LayoutInflater mInflater;
	private LinearLayout mStudentDetailLayout;
	/**
	 * Stays null until a fetch returns a non-null list, so it also marks whether the names have
	 * been loaded.
	 */
	private ArrayList<VoteUnVoteListInfoDTO> unVoteList;
	private TextView mPeoplesTxt;
	private GridAdapter mGridAdapter;
	private MyGridView mDetailStudentGrid;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * The extra keys "ID" and "COLLECT" must match the ones read in onCreate.
	 */
	public static void actionSupportDetailAct(Context context,String id,boolean isCollect){
		Intent intent=new Intent();
		intent.putExtra("ID", id);
		intent.putExtra("COLLECT", isCollect);
		intent.setClass(context, SupportDetailAct.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate() {
		imageLoader= AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        mInflater = LayoutInflater.from(this);
        mDetailId = getIntent().getStringExtra("ID");
        isCollect = getIntent().getBooleanExtra("COLLECT", false);
        
		setContentView(R.layout.support_detail_act);
		mTitleBar = (TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleTxt = (TextView)findViewById(R.id.titleTxt);
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		
		mPictureImg = (ImageView)findViewById(R.id.pictureImg);
		ScreenUtil.scaleProcess(mPictureImg, 0);
		mPictureImg.setOnClickListener(this);
		mTimeTxt = (TextView)findViewById(R.id.timeTxt);
		mClassTxt = (TextView)findViewById(R.id.classTxt);
		mContentTxt = (TextView)findViewById(R.id.contentTxt);
		mPeoplesTxt = (TextView)findViewById(R.id.peoplesTxt);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mStudentDetailLayout = (LinearLayout)findViewById(R.id.detailStudentLayout);
		
		mDetailStudentGrid = (MyGridView)findViewById(R.id.detailStudentGrid);
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);
		
		mPhotoImg = (ImageView)findViewById(R.id.photoImg);
		mNameTxt = (TextView)findViewById(R.id.nameTxt);
		mDutyTxt = (TextView)findViewById(R.id.dutyTxt);
		mEndTimeTxt = (TextView)findViewById(R.id.endTimeTxt);
		
		mCollectLayout = (RelativeLayout)findViewById(R.id.collectLayout);
		mCollectImg = (ImageView)findViewById(R.id.collectImg);
		mCollectLayout.setOnClickListener(this);
		mReplyLayout = (RelativeLayout)findViewById(R.id.replyLayout);
		mReplyLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout)findViewById(R.id.shareLayout);
		mShareLayout.setOnClickListener(this);
		mPartTypeTxt = (TextView)findViewById(R.id.partTypeTxt);
		
		mItemDetailLayout = (LinearLayout)findViewById(R.id.itemDetailLayout);
		
		// Runs last so every view is bound before the task's onPostExecute writes to them.
		getVoteSendDetail();
	}
	private void getVoteSendDetail(){
		mGetVoteSendDetail = (GetVoteSendDetail) new GetVoteSendDetail().execute();
	}
	
	/**
	 * Requires a non-null mDataDto. It is called only from GetVoteSendDetail on success, and it
	 * adds one item view per option to mItemDetailLayout.
	 */
	private void showSendDetailView(){
		String tmpText="";
		//教师姓名
		tmpText = mDataDto.getPersonName();
		mNameTxt.setText(tmpText);
		tmpText = mDataDto.getClazzName();
		// An empty or null class name hides the duty line; otherwise the class name is shown with
		// a teacher suffix.
		if (tmpText == null || tmpText.equals("")) {
			mDutyTxt.setText("");
			mDutyTxt.setVisibility(View.GONE);
		} else {
			mDutyTxt.setText(mDataDto.getClazzName() + "老师");
			mDutyTxt.setVisibility(View.VISIBLE);
		}
		String headimgPath = mDataDto.getImgPath();
		if(headimgPath == null || headimgPath.equals("")){
			mPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
		}else{
			String url = (Config.Uri.BASE_URIS[Config.VERSION]
							  + "/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=" + headimgPath);
			// loadBitmap's return value is applied at once when not null. The callback also sets
			// the image, for a bitmap that becomes ready later. Both paths crop the photo to a
			// circle.
			Bitmap headBitmap = imageLoader.loadBitmap(url,new ImageCallbackForBitmap() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(imageBitmap)));
			}
			}, 150,"head"+headimgPath+".assx", true);
			if(headBitmap!=null){
				mPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(headBitmap)));
			}
		}
		
		// Started here, after mDataDto is set, because the task compares the server date with
		// mDataDto's deadline.
		getSysDateTime();
		
		//标题
		tmpText = mDataDto.getTitle();
		if (tmpText.equals("")) {
			mTitleTxt.setText("");
			mTitleTxt.setVisibility(View.GONE);
		} else {
			mTitleTxt.setText(tmpText);
		}
		//正文
		tmpText = mDataDto.getText();
		if (tmpText.equals("")) {
			mContentTxt.setText("");
			mContentTxt.setVisibility(View.GONE);
		} else {
			mContentTxt.setText(tmpText);
		}
		
		//图片
		ArrayList<DynamicImagesForNormalDTO>  images = mDataDto.getImages();
		
		if(images==null || images.size()==0){
			mPictureImg.setVisibility(View.GONE);
		}else{
			// Only the first image is shown. Its path is kept in picturePath so the pictureImg
			// click can build the full-size URL.
			picturePath =  images.get(0).getPath();
			String imgURL= Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/VoteImg.do?guid="
					+ picturePath +"&width="+screenWidth+"&fillWhite=false";
			Bitmap picBitmap = imageLoader.loadBitmap(imgURL, new ImageCallbackForBitmap() {
					
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						mPictureImg.setImageBitmap(imageBitmap);
					}
				}, screenWidth, picturePath+".assx",true);
			if(picBitmap!=null){
				mPictureImg.setImageBitmap(picBitmap);
			}	
		}
		
		//发送时间
		String sentTime = mDataDto.getSentTime();
		mTimeTxt.setText(sentTime);
		//发送对象
		String recipients = mDataDto.getRecipients();
		mClassTxt.setText(recipients);
		
		if(isCollect){
			mCollectImg.setImageDrawable(this.getResources().getDrawable(R.drawable.message_collect_pic_p));
		}else{
			mCollectImg.setImageDrawable(this.getResources().getDrawable(R.drawable.message_collect_pic));
		}
		// Any part type other than "SingleSelect" gets the multiple-choice label.
		mPartTypeTxt.setText(mDataDto.getPartType().equals("SingleSelect") ? "单选" : "多选");
		
		totalPersons = Integer.valueOf(mDataDto.getTotalPersons());
		unvotePersons = Integer.valueOf(mDataDto.getUnvotePersons());
		// The voted count is total minus not voted; for example, 30 total and 5 not voted shows
		// 25/30. This text uses the real total, before zero is raised to 1.
		mPeoplesTxt.setText("(投票人数"+(totalPersons-unvotePersons)+"/"+totalPersons+")");
		if(totalPersons==0){
			totalPersons=1;
		}
		ArrayList<VoteDetailItemsDTO> itemDataArray = mDataDto.getItems();
		
		//未投票人数作为最后一项追加
		VoteDetailItemsDTO unVoteDto = new VoteDetailItemsDTO();
		unVoteDto.setId("-1");
		unVoteDto.setCount(unvotePersons+"");
		unVoteDto.setImgPath("");
		unVoteDto.setRemarkable(false);
		unVoteDto.setText("未投票(点击查看名单)");
		itemDataArray.add(unVoteDto);
		
		final int itemDataSize = itemDataArray.size();
		
		// If any row has an image, image-less rows hide their picture slot as INVISIBLE so that it
		// keeps its space and the bars stay aligned. If no row has an image, every slot is GONE
		// and the bars are widened instead.
		boolean isHavePic = false;
		for(int i = 0; i< itemDataSize; i++){
			String imgPath = itemDataArray.get(i).getImgPath();
			if (imgPath == null) {
				imgPath = "";
			}
			if(!imgPath.equals("")){
				isHavePic = true;
				break;
			}
		}
		
		for(int i = 0; i< itemDataSize; i++){					
			View mItemView = inflater.inflate(R.layout.support_detail_item_layout, null);
			mItemDetailLayout.addView(mItemView);
			ScreenUtil.scaleProcess(mItemView, 0);
			final LinearLayout mDataLayout = (LinearLayout) mItemView.findViewById(R.id.dataLayout);
			ScreenUtil.scaleProcess(mDataLayout, 0);
			final RelativeLayout picLayout =(RelativeLayout) mItemView.findViewById(R.id.picLayout);
			ScreenUtil.scaleProcess(picLayout, 0);
			final ImageView addPicImg = (ImageView) mItemView.findViewById(R.id.addPicImg);
			ScreenUtil.scaleProcess(addPicImg, 1);
			
			final String imgPath = itemDataArray.get(i).getImgPath() == null ? "" : itemDataArray.get(i).getImgPath();
			if(isHavePic){
				if(imgPath.equals("")){
					picLayout.setVisibility(View.INVISIBLE);
				}else{
					picLayout.setVisibility(View.VISIBLE);
					String url =Config.Uri.BASE_URIS[Config.VERSION]
							+ "/img/getSizedImg/VoteImg.do?os=Android&version="+AndroidUtil.getAppVersion(this)
							+"&IMEI="+AndroidUtil.getDeviceId(this)+"&width=80&guid="+imgPath;
					Bitmap headBitmap = imageLoader.loadBitmap(url,new ImageCallbackForBitmap() {
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						addPicImg.setImageBitmap(imageBitmap);
					}
					}, 80,"vote"+imgPath+".assx", true);
					if(headBitmap!=null){
						addPicImg.setImageBitmap(headBitmap);
					}	
					
				}
			}else{
				picLayout.setVisibility(View.GONE);
			}
			
			// Opens the image viewer with the thumbnail's drawing cache and a URL for the same
			// image at screen width.
			picLayout.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					addPicImg.setDrawingCacheEnabled(true);
					Bitmap bitmap = addPicImg.getDrawingCache();
					String bigImgUrl = Config.Uri.BASE_URIS[Config.VERSION]
							+ "/img/getSizedImg/VoteImg.do?os=Android&version="+AndroidUtil.getAppVersion(SupportDetailAct.this)
							+"&IMEI="+AndroidUtil.getDeviceId(SupportDetailAct.this)+"&width="+screenWidth+"&guid="+imgPath;

					ImageShower.actionImageShower(SupportDetailAct.this, bitmap, bigImgUrl, imgPath);
				}
			});
			
			final RelativeLayout valueLayout =(RelativeLayout) mItemView.findViewById(R.id.valueLayout);
			ScreenUtil.scaleProcess(valueLayout, 0);
			final ImageView valueImgView = (ImageView) mItemView.findViewById(R.id.valueImg);
			ScreenUtil.scaleProcess(valueImgView, 1);
			// Fills the space left by the GONE picture slot by widening the bar's track and its
			// image by the scaled value of 90.
			if (!isHavePic) {
				LinearLayout.LayoutParams valueLp = (LinearLayout.LayoutParams) valueLayout
						.getLayoutParams();
				valueLp.width += ScreenUtil.getScalePxValue(90);
				valueLayout.setLayoutParams(valueLp);
				
				RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) valueImgView
						.getLayoutParams();
				imgLp.width += ScreenUtil.getScalePxValue(90);
				valueImgView.setLayoutParams(imgLp);
			}
			
			TextView contentTxt = (TextView) mItemView.findViewById(R.id.contentTxt);
			contentTxt.setText(itemDataArray.get(i).getText());

			final TextView countTxt = (TextView) mItemView.findViewById(R.id.countTxt);
			ScreenUtil.scaleProcess(countTxt, 0);
			final int itemCount = Integer.parseInt(itemDataArray.get(i).getCount());
			// Rows before the last one count votes; the last row, the not-voted entry, gets a
			// different suffix because it counts people.
			if (i < itemDataSize - 1) {
				countTxt.setText(itemDataArray.get(i).getCount() + "票");
			} else {
				countTxt.setText(itemDataArray.get(i).getCount() + "人");
			}
			TextView suggestTxt = (TextView) mItemView.findViewById(R.id.suggestTxt);
			ScreenUtil.scaleProcess(suggestTxt, 0);
			boolean remark = itemDataArray.get(i).isRemarkable();
			// INVISIBLE keeps the link's space, so rows with and without a remark link line up.
			if(remark){
				suggestTxt.setVisibility(View.VISIBLE);
			}else{
				suggestTxt.setVisibility(View.INVISIBLE);
			}
			final String itemId = itemDataArray.get(i).getId();
			suggestTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SupportOverSuggestAct.actionSupportOverSuggestAct(SupportDetailAct.this, itemId);
				}
			});
			
			// The bar width is the item's share of all voters, times the full width. For example,
			// 3 votes out of 12 on a 300 px track gives 0.25 × 300 = 75 px. The width already
			// includes the widening above when no row has an image.
			RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) valueImgView.getLayoutParams();
			int srcWidth = valueParams.width;
			int srcHeight = valueParams.height;
			valueParams.width = (int) (((float) itemCount / totalPersons) * srcWidth);
			valueParams.height = srcHeight;
			valueImgView.setLayoutParams(valueParams);

			//点击未投票项展开或收起名单
			if (i == itemDataSize - 1) {
				// From here on, mProgressBar is this row's bar, which GetUnVoteListTask uses as
				// its loading sign.
				mProgressBar = (ProgressBar) mItemView.findViewById(R.id.progressBar);
				mItemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On the first open, the names are fetched; a visible progress bar means a
						// request is already running, so taps at that point start no second one.
						// Once loaded, taps only show or hide the list, and showing it also
						// scrolls to the bottom.
						if (mStudentDetailLayout.getVisibility() == View.GONE) {
							if (unVoteList == null) {
								if (mProgressBar.getVisibility() == View.GONE) 
									getUnVoteList();
							} else {
								mStudentDetailLayout.setVisibility(View.VISIBLE);
								// The 50 ms delay gives the layout time to include the newly shown
								// list before fullScroll moves to the end.
								mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
											mScrollView.fullScroll(View.FOCUS_DOWN);
									    }
								      
								     }, 50);
							}
						} else {
							mStudentDetailLayout.setVisibility(View.GONE);
						}
				    }
				});
			}
		}
	}
	/**
	 * Center-crops the bitmap to a square and masks it to a circle on a new ARGB_8888 bitmap.
	 */
	private Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		  Bitmap output = null;
		 
		  try {
			  int newBitmapW;
			  int startX;
			  int startY;
		   // The square's side is the shorter side, centered along the longer one. For example,
		   // 200×300 gives side 200, with startX 0 and startY (300−200)/2 = 50.
		   if(bitmap.getWidth()<=bitmap.getHeight()){
			   newBitmapW = bitmap.getWidth();
			   startX = 0;
			   startY = (bitmap.getHeight()-bitmap.getWidth())/2;
		   }else{
			   newBitmapW = bitmap.getHeight();
			   startX = (bitmap.getWidth()-bitmap.getHeight())/2;
			   startY = 0;
		   }
		   
		   bitmap = Bitmap.createBitmap(bitmap, startX, startY, newBitmapW, newBitmapW);
		   
		   output = Bitmap.createBitmap(bitmap.getWidth(),
		     bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		   Canvas canvas = new Canvas(output);
		 
		   final int color = 0xff000000;
		   final Paint paint = new Paint();
		   final android.graphics.Rect rect = new android.graphics.Rect(0,
		     0,bitmap.getWidth(), bitmap.getHeight());  
		   final RectF rectF = new RectF(new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight()));
		   float roundPx;
		   
		   // For a square, this radius is half the side, so the rounded rect becomes a full
		   // circle.
		   if(bitmap.getWidth()<=bitmap.getHeight()){
			   roundPx = bitmap.getWidth() / 2.0f;
		   }else{
			   roundPx = bitmap.getHeight() / 2.0f;
		   }	   
		   
		   paint.setAntiAlias(true);
		   // Starts from a fully transparent canvas, so pixels outside the circle stay
		   // transparent.
		   canvas.drawARGB(0, 0, 0, 0);
		   paint.setColor(color);
		   canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		 
		   // SRC_IN keeps the photo's pixels only where the black circle was drawn.
		   paint.setXfermode(new PorterDuffXfermode(
		     PorterDuff.Mode.SRC_IN));
		   final Rect src = new Rect(0, 0, bitmap.getWidth(),
		     bitmap.getHeight());
		 
		   canvas.drawBitmap(bitmap, src, rect, paint);
		  } catch (Exception e) {
		   // On any failure, this returns whatever bitmap holds at that point: the square crop if
		   // it was made, otherwise the input.
		   output = bitmap;
		  }
		 
		  return output;
		 }
	
	@Override
	public void onClick(View v) {
		// The title bar is registered with this listener too, and a click whose id is
		// title_img_left closes the screen.
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.pictureImg:
			// The viewer gets a new empty 10×10 bitmap together with the main picture's
			// screen-width URL.
			Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			String bigImgUrl = Config.Uri.BASE_URIS[Config.VERSION]
					+ "/dynamic/img/getSizedImg/VoteImg.do?guid="
					 +picturePath+"&width="+screenWidth+"&fillWhite=false";
			
			ImageShower.actionImageShower(this, bitmap, bigImgUrl, picturePath);			
			break;
		case R.id.collectLayout:
			doCollectTask();
			break;
		case R.id.shareLayout:
			// Does nothing until the detail has loaded. An empty or null title or text is replaced
			// with a default before sharing.
			if (mDataDto == null) {
				break;
			}
			String title = mDataDto.getTitle();
			if(title==null || title.equals("")){
				title = "投票";
			}
			String content = mDataDto.getText();
			if(content==null || content.equals("")){
				content = "暂无内容";
			}
			MessageShare.doShare(this,title, content, mDetailId);
			break;
		}
	}
	private void getUnVoteList(){
		// Each helper keeps its task in a field so onDestroy can cancel it.
		mGetUnVoteListTask = (GetUnVoteListTask) new GetUnVoteListTask().execute();
	}
	private void getSysDateTime(){
		mGetSysDateTimeTask = (GetSysDateTimeTask) new GetSysDateTimeTask().execute();
	}
	private void doCollectTask(){
		mCollectTask = (CollectTask) new CollectTask().execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetUnVoteListTask);
		cancelAsyncTask(mGetSysDateTimeTask);
		cancelAsyncTask(mGetVoteSendDetail);
		cancelAsyncTask(mCollectTask);
	}
	/**
	 * Runs the detail request off the UI thread. A MessagingException is kept in msg and type, and
	 * the result is left null, so onPostExecute shows the error alert instead of building the
	 * page.
	 */
	private class GetVoteSendDetail extends AsyncTask<String, Void, VoteDetailInfoDTO>{
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected VoteDetailInfoDTO doInBackground(String... params) {
			VoteDetailInfoDTO data = null;
			try{
				data = getAppContext().getApiManager().voteDetail(mUser.getId(), 
					mUser.getSessionId(), mDetailId);
			}catch (MessagingException e) {
				msg = e.getMessage();	
				type = e.getExceptionType();
			}
			return data;
		}
		
       @Override
       protected void onPostExecute(VoteDetailInfoDTO result) {
    	   mHandler.progress(State.LOADED);
    		if(result != null){
    			mDataDto = result;
    			showSendDetailView();
    		}else{
    			alert.alertWithExceptionType("", msg, type, false);
    		}
       }
	}

	/**
	 * Requests the not-voted names, passing "1" and "1000" as strings, and shows the current
	 * mProgressBar while the request runs.
	 */
	private class GetUnVoteListTask extends
			AsyncTask<String, Void, VoteUnVoteListMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected VoteUnVoteListMsgDTO doInBackground(String... params) {
			VoteUnVoteListMsgDTO data = null;
			try {
				data = getAppContext().getApiManager().unvoteList(
						mUser.getId(), mUser.getSessionId(), mDetailId, "1",
						"1000");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return data;
		}

		@Override
		protected void onPostExecute(VoteUnVoteListMsgDTO result) {
			mProgressBar.setVisibility(View.GONE);
			if (result != null) {
				// A result with a null info list changes nothing, so unVoteList stays null and the
				// next tap on the row tries again.
				if(result.getInfo()!=null){
					unVoteList = result.getInfo();
					mGridAdapter.setList(unVoteList);
					
					if (mStudentDetailLayout.getVisibility() == View.GONE) {
						mStudentDetailLayout.setVisibility(View.VISIBLE);
					}
					mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
								mScrollView.fullScroll(View.FOCUS_DOWN);
						    }
					      
					     }, 50);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	/**
	 * Gets the server's date and sets the deadline label from it and mDataDto's deadline. It
	 * relies on mDataDto being set, which holds because showSendDetailView starts it.
	 */
	private class GetSysDateTimeTask extends
			AsyncTask<String, Void, CommonSysDateTimeMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected CommonSysDateTimeMsgDTO doInBackground(String... params) {
			CommonSysDateTimeMsgDTO data = null;
			try {
				data = getAppContext().getApiManager().getSystemDatetime();
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return data;
		}

		@Override
		protected void onPostExecute(CommonSysDateTimeMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				String systemDateTime = result.getInfo();

				// Only a yyyy-MM-dd prefix is parsed, so any time part of the deadline is ignored
				// and both sides compare at midnight. On the deadline day itself the two are
				// equal, and the vote still shows as open.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date systemDate = null;
				try {
					systemDate = sdf.parse(systemDateTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar systemCa = Calendar.getInstance();
				systemCa.setTime(systemDate);

				String valueDateTime = mDataDto.getDeadline();
				if (valueDateTime == null)
					valueDateTime = "";

				if (valueDateTime.equals("")) {
					mEndTimeTxt.setText("截止无限制");
				} else {

					Date valueDate = null;
					try {
						valueDate = sdf.parse(valueDateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Calendar valueCa = Calendar.getInstance();
					valueCa.setTime(valueDate);
					// The vote is still open while the server date is not after the deadline date.
					// For example, server 2 and deadline 3 of the same month is open, and server 4
					// is ended.
					if (!systemCa.after(valueCa)) {
						// The label uses only the text before the first space of the raw deadline,
						// its date part.
						String[] srcEndTimeArray = mDataDto.getDeadline().split(" ");
						String endTimeStr = "截止" + srcEndTimeArray[0];
						mEndTimeTxt.setText(endTimeStr);
					} else
						mEndTimeTxt.setText("投票已结束");

				}

			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	/**
	 * Asks the server to set the collect state to the opposite of isCollect, returning 1 on
	 * success and -1 on a MessagingException.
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
			try {
				getAppContext().getApiManager().dynamicPart(mUser.getId(), mUser.getSessionId(), mDetailId,!isCollect);
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				return -1;
			}
			
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// The icon and isCollect change only after the server accepts, so a failed call leaves
			// both as they were. For example, false sends true, and on success shows the filled
			// icon and sets isCollect to true.
			if(result == 1){
				if(isCollect){
					alert.alert("", "取消收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
					isCollect = false;
				}else{
					alert.alert("", "收藏成功", false);
					mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
					isCollect = true;
				}
				
			}else{
				alert.alert("",msg, false);
			}
		}
	}
	
	/**
	 * View holder kept in each grid cell's tag, so that reused cells skip findViewById.
	 */
	public class GridViewItem {
		public TextView mNameTxt;
	}	
	public class GridAdapter extends BaseAdapter {

		private ArrayList<VoteUnVoteListInfoDTO> list = new ArrayList<VoteUnVoteListInfoDTO>();
		private Context mContext;

		public GridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Replaces the list reference instead of copying it, and invalidates the grid so it
		 * rebuilds from the new list.
		 */
		public void setList(ArrayList<VoteUnVoteListInfoDTO> list) {
			this.list = list;
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewItem holderView;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.support_unvote_student_item, null);
				holderView = new GridViewItem();
				holderView.mNameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView.getTag();
			}
			
			String name = list.get(position).getStudentName();
			holderView.mNameTxt.setText(name);
			
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 60);
			convertView.setLayoutParams(param);

			return convertView;
		}

	}

}
