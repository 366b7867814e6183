/*
 * Runs the screen for composing a vote: a title, a text body, at most one content picture, and
 * option rows that each carry text, an optional image and a remark toggle. On start it adds two
 * blank option rows and asks the server for its date to set a default deadline seven days ahead.
 * When opened from a list, it also loads a saved vote and fills the form from it. Pictures are
 * uploaded as soon as they are picked, and only the returned guids are kept. Child screens report
 * back through onActivityResult, routed by request code. Submitting checks the form, flattens the
 * option rows into three maps and hands everything to VoteCreateTask.
 */
package com.synelor.android.ui.home.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.synelor.android.R;
import com.synelor.android.dto.BasicDTO;
import com.synelor.android.dto.CommonSysDateTimeMsgDTO;
import com.synelor.android.dto.DynamicImagesForNormalDTO;
import com.synelor.android.dto.MessageUploadPicMsgDTO;
import com.synelor.android.dto.MsgSaveRecipientDTO;
import com.synelor.android.dto.UploadSupportPicMsgDTO;
import com.synelor.android.dto.VoteDetailInfoDTO;
import com.synelor.android.dto.VoteDetailItemsDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.MessageUploadPicParser;
import com.synelor.android.parser.Parser;
import com.synelor.android.parser.UploadSupportPicParser;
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
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.Logs;
import com.synelor.android.util.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SupportNewAct extends BasicLoadedAct implements View.OnClickListener {

	/**
	 * Status values passed to voteCreate. TYPE_DELAY replaces TYPE_SEND when the delay button is
	 * selected, and TYPE_SAVE is used only after the cancel prompt returns status "0".
	 */
	private static String TYPE_SEND = "1";
	private static String TYPE_SAVE = "0";
	private static String TYPE_DELAY = "3";
	/**
	 * Intent extra keys shared by actionSupportNewAct and onCreate.
	 */
	private static String IS_FROM_LIST = "fromList";
	private static String VOTE_ID = "voteId";
	
	private LayoutInflater inflater;
	private LinearLayout mItemLayout;
	private EditText mTitleEdit;
	private EditText mContentEdit;
	private RelativeLayout mStuGroupLayout;
	private TextView mStuGroupTxt;
	private ImageButton mAddPicImgBtn;
	private Button mSingleBtn;
	private Button mMultibleBtn;
	private Button mTimeBtn;
	private Button mDelayBtn;
	private LinearLayout mAddItemLayout;
	private RelativeLayout mPicLayout;
	private ImageButton mPicDeleteImgBtn;
	private ImageView mPicImg;
	
	private boolean isFromList;
	private GetVoteSaveDetail mGetVoteSaveDetail;
	private VoteCreateTask mVoteCreateTask;
	private GetSysDateTimeTask mGetSysDateTimeTask;
	private UploadFileTask mUploadFileTask;
	private UploadPictureTask mUploadPictureTask;
	
	/**
	 * Id of the saved vote to load and resubmit; it is null when the screen is not opened from the
	 * list.
	 */
	private String mVoteId;
	private AsyncImageLoader imageLoader;
	private User mUser;
	/**
	 * "0" means single select and "1" means multiple select; it is sent as the part type and
	 * switched by the two mode buttons or by the loaded vote.
	 */
	private String mPartType = "0";
	/**
	 * Number of whole days from systemDate to the chosen deadline, as text; only the confirm
	 * button of the date popup sets it, so it stays null until then.
	 */
	private String mValidDate;
	/**
	 * True when the whole class is the recipient; it is set from the saved vote or from the
	 * recipient selection result and is sent with the id list.
	 */
	private boolean whetherAll;
	private String studentClassId;
	/**
	 * Recipient ids sent as a JSON array; they are cleared and refilled each time recipients are
	 * loaded or chosen.
	 */
	private ArrayList<String> studentGroupIdList = new ArrayList<String>();  // 接收者Id list
	/**
	 * Path of the image picked most recently for an option row; UploadFileTask reads it both while
	 * uploading and while decoding the preview.
	 */
	private String mFilePath;  // 选项照片路径
	/**
	 * The content picture path comes from the picker, and the content picture guid comes from the
	 * server or the saved vote. A non-empty guid blocks adding another picture and is submitted as
	 * the only entry of the image array.
	 */
	private String mPicFilePath;
	private String mPicResultId;
	
	
	/**
	 * Date part ("yyyy-MM-dd") of the server time; the date popup's parsing and range checks all
	 * start from it.
	 */
	private String systemDate;                   // 系统日期
    // 选择日期弹出window
	private PopupWindow datePopupWindow;
	/**
	 * The popup and this picker exist only after GetSysDateTimeTask succeeds, so the deadline
	 * button depends on that call.
	 */
	private DatePicker mDatePicker;

	/**
	 * Serial handed to each new option row; it is only incremented, so a deleted row's serial is
	 * never reused, and it doubles as that row's image request code.
	 */
	private int itemMainIndex = 0;  // 选项流水号
	/**
	 * One entry per option row, in on-screen order, because rows are appended together and removed
	 * together.
	 */
	private ArrayList<ViewDTO> mItemViewList = new ArrayList<ViewDTO>();  // 编辑选项
	
	private MessageDelaySendPop mDelayPop;        // 定时发送选择popwindow
	private View mainView;
	/**
	 * Full delay send time from the popup, or null when no delay is set.
	 */
	private String mDelayStr; 
	
	/**
	 * Rebuilt on every submit, keyed "1", "2", … by option position after empty rows are skipped.
	 */
	HashMap<String,   String> itemsHash = new   HashMap<String,   String> ();   //  选项
	HashMap<String,   String> imgsHash = new   HashMap<String,   String> ();        // 图片	
	HashMap<String,   String> remarkHash = new   HashMap<String,   String> ();     //是否是备注	
	
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starting with fromList true makes onCreate load the saved vote by voteId, and makes
	 * voteCreate receive false as its first argument.
	 */
	public static void actionSupportNewAct(Context context, boolean fromList, String voteId) {
		Intent intent = new Intent();
		intent.putExtra(SupportNewAct.IS_FROM_LIST, fromList);
		intent.putExtra(SupportNewAct.VOTE_ID, voteId);
		intent.setClass(context, SupportNewAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		
		// Shared loader for downloaded images; onCreate obtains it before any image is requested.
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		
		// Both extras are read before any task starts, because GetVoteSaveDetail and
		// VoteCreateTask use them.
		isFromList = this.getIntent().getBooleanExtra(SupportNewAct.IS_FROM_LIST, false);
		mVoteId = this.getIntent().getStringExtra(SupportNewAct.VOTE_ID);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mainView= inflater.inflate(R.layout.support_new_act, null);
		setContentView(mainView);
		
		// Title bar clicks reach onClick, where title_txt_right submits and title_txt_left opens
		// the save prompt.
		mTitleBar = (TitleBar) findViewById(R.id.title);
	    mTitleBar.setOnClickListener(this);
	    mTitleBar.setLeftTxt("取消");
	    mTitleBar.setRightTxt("发送");
		
		mStuGroupLayout = (RelativeLayout) findViewById(R.id.stuGroupLayout);
		mStuGroupTxt = (TextView) findViewById(R.id.stuGroupTxt);
		mStuGroupLayout.setOnClickListener(this);
		
		mTitleEdit = (EditText) findViewById(R.id.titleEdit);
		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mAddPicImgBtn = (ImageButton) findViewById(R.id.addPicImgBtn);
		mAddPicImgBtn.setOnClickListener(this);
		// 添加照片
		mPicLayout = (RelativeLayout) findViewById(R.id.picLayout);
		mPicImg = (ImageView) findViewById(R.id.picImg);
		mPicDeleteImgBtn = (ImageButton) findViewById(R.id.picDeleteImgBtn);
		mPicDeleteImgBtn.setOnClickListener(this);
		
		// 添加选项
		mAddItemLayout = (LinearLayout) findViewById(R.id.addItemLayout);
		mAddItemLayout.setOnClickListener(this);
		mSingleBtn = (Button) findViewById(R.id.singleBtn);
		// Defaults are single select and a selected deadline button, matching mPartType "0".
		mSingleBtn.setSelected(true);
		mMultibleBtn = (Button) findViewById(R.id.multipleBtn);
		mTimeBtn = (Button) findViewById(R.id.timeBtn);
		mTimeBtn.setSelected(true);
		mDelayBtn = (Button) findViewById(R.id.delayBtn);
		mSingleBtn.setOnClickListener(this);
		mMultibleBtn.setOnClickListener(this);
		mTimeBtn.setOnClickListener(this);
		mDelayBtn.setOnClickListener(this);
		mDelayPop = new MessageDelaySendPop(this);
		// The popup hands back either an empty value, which clears the delay and its label, or
		// "date time" text. For example "Y-M-D h:m:s" is shown as "M-D h:m", and the button's
		// selected state then decides TYPE_DELAY on send.
		mDelayPop.setOnDelayData(new MessageDelaySendPop.OnDelayGetData() {
			@Override
			public void onDataCallBack(String datetime) {
				if(datetime == null || datetime.equals("")) {
					mDelayStr = null;
					mDelayBtn.setText("定时发送");
					mDelayBtn.setSelected(false);
				} else {
					mDelayStr = datetime;
					String[] arr = datetime.split(" ");
					String[] date = arr[0].split("-");
					String[] time = arr[1].split(":");
					mDelayBtn.setText(date[1] + "-" + date[2] + " " + time[0] + ":" + time[1]);
					mDelayBtn.setSelected(true);
				}
			}
		});
		
		// Two starting rows are added here with their delete controls hidden, so a new vote opens
		// with the two options that submission requires.
		mItemLayout = (LinearLayout) findViewById(R.id.itemLayout);
		// 初始化创建两条选项
		addItem(2, true);
		
		// The server date is requested before the saved vote is loaded; the two tasks run
		// independently, and each shows and clears the loading state.
		getSysDateTime();
		
		if (isFromList) {
			getVoteSaveDetail();
		}

	}
	// 获取保存的投票详情
	private void getVoteSaveDetail() {
		// The handle is kept so onDestroy can cancel the request.
		mGetVoteSaveDetail = (GetVoteSaveDetail) new GetVoteSaveDetail().execute();
	}
	
	/**
	 * Fetches the saved vote for mVoteId in the background; on success it fills the form, and on
	 * failure it shows the exception's message and type.
	 */
	private class GetVoteSaveDetail extends
			AsyncTask<String, Void, VoteDetailInfoDTO> {
		private int type;
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		/**
		 * A MessagingException is turned into a null result, and its message and type are kept for
		 * the alert.
		 */
		@Override
		protected VoteDetailInfoDTO doInBackground(String... params) {
			VoteDetailInfoDTO info;
			try {
				info = getAppContext().getApiManager().voteDetail(
						mUser.getId(), mUser.getSessionId(), mVoteId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				info = null;
			}

			return info;
		}

		@Override
		protected void onPostExecute(VoteDetailInfoDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			if (result != null) {
				showSaveDetailView(result);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * Copies a saved vote into the form. Recipient names are joined with commas ("A", "B" gives
	 * "A,B"), or the class name plus "全部" is shown when the whole class is selected. The deadline
	 * label shows only the date part and does not set mValidDate.
	 */
	private void showSaveDetailView(VoteDetailInfoDTO info) {
		studentGroupIdList.clear();
		String studentGroupStr = "";
		studentClassId = info.getClazzId();
		String className = info.getClazzName();
		whetherAll = info.isWhetherAll();
		if (!whetherAll) {
			ArrayList<MsgSaveRecipientDTO> array = info.getRecipient();
			for (int i = 0; i < array.size(); i++) {
				MsgSaveRecipientDTO studentDic = array.get(i);
				String studentName = studentDic.getStuName();
				String studentId = studentDic.getStuId();
				studentGroupIdList.add(studentId);
				studentGroupStr = studentGroupStr + studentName;
				if (i < array.size() - 1) {
					studentGroupStr = studentGroupStr + ",";
				}
			}
			mStuGroupTxt.setText(studentGroupStr);
		} else {
			mStuGroupTxt.setText(className + " 全部");
		}
		
		mTitleEdit.setText(info.getTitle());
		mContentEdit.setText(info.getText());
		String deadLine = info.getDeadline();
		if (deadLine == null || deadLine.equals("")) {
			mTimeBtn.setText("投票截止 无限制");
		} else {
			String[] deadLindArr = deadLine.split(" ");
			mTimeBtn.setText("投票截止 " + deadLindArr[0]);
		}
		
		// Any part type other than "SingleSelect" is treated as multiple select.
		String partType = info.getPartType();
		if(partType.equals("SingleSelect")) {
			mSingleBtn.setSelected(true);
			mMultibleBtn.setSelected(false);
			mPartType = "0";
		} else {
			mSingleBtn.setSelected(false);
			mMultibleBtn.setSelected(true);
			mPartType = "1";
		}
		
		// Only the first image is used. Its guid goes into mPicResultId, so a resubmit reuses it
		// without uploading again.
		ArrayList<DynamicImagesForNormalDTO> images = info.getImages();
		if(images != null && images.size() > 0) {
			mPicLayout.setVisibility(View.VISIBLE);
			mPicResultId = images.get(0).getPath();
			String imagePath = Config.Uri.BASE_URIS[Config.VERSION] 
					+ "/dynamic/img/getSizedImg/VoteImg.do?" 
					+ "guid=" + mPicResultId 
					+ "&width=" + screenWidth 
					+ "&fillWhite=false";
			// loadBitmap may return a cached bitmap at once, which is set here; otherwise the
			// callback sets it when the download finishes.
			Bitmap picBitmap = imageLoader.loadBitmap(
					imagePath, 
					new AsyncImageLoader.ImageCallbackForBitmap() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							mPicImg.setImageBitmap(bitmap);
						}
					}, screenWidth, mPicResultId+ ".assx", true);
			if (picBitmap != null) {
				mPicImg.setImageBitmap(picBitmap);
			}
		}
		
		// The form starts with two rows, so only the extra ones are added, with delete controls
		// visible; five saved items add three rows, and items at index i fill the i-th row.
		ArrayList<VoteDetailItemsDTO> itemArray = info.getItems();
		int itemSize = itemArray.size();
		if (itemSize > 2) {
			addItem(itemSize - 2, false);
		}
		for (int i = 0; i < itemSize; i++) {
			EditText catalogTxtField = mItemViewList.get(i).getEditTxt();
			catalogTxtField.setText(itemArray.get(i).getText());
			
			final Button checkBtn = mItemViewList.get(i).getCheckBox();
			checkBtn.setSelected(itemArray.get(i).isRemarkable());
			final ImageView imgBtn = mItemViewList.get(i).getImgView();
			final String imgPath = itemArray.get(i).getImgPath();
			// An empty image path leaves the row's imgId at "", so on submit the row counts only
			// by its text.
			if (imgPath.equals("")) {
			} else {
				String url = Config.Uri.BASE_URIS[Config.VERSION] + "/img/getSizedImg/VoteImg.do?os=Android&version="+AndroidUtil.getAppVersion(this)+"&IMEI="+
						AndroidUtil.getDeviceId(this)+ "&width=80&guid=" + imgPath;
				Bitmap headBitmap = imageLoader.loadBitmap(
						url, 
						new AsyncImageLoader.ImageCallbackForBitmap() {
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {					
								imgBtn.setImageBitmap(bitmap);
							}
						}, 80, "vote" + imgPath + ".assx", true);
				if (headBitmap != null) {
					imgBtn.setImageBitmap(headBitmap);
				}
				// Storing the guid lets the existing image be submitted again without a new
				// upload.
				mItemViewList.get(i).setImgId(imgPath);
			}
		}
	}
	
	// 获取系统时间
	private void getSysDateTime() {
		// The handle is kept so onDestroy can cancel the request.
		mGetSysDateTimeTask = (GetSysDateTimeTask) new GetSysDateTimeTask().execute();
	}
	
	/**
	 * Fetches the server's current date and time, then derives the default deadline and builds the
	 * date popup from it.
	 */
	private class GetSysDateTimeTask extends AsyncTask<String, Void, CommonSysDateTimeMsgDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected CommonSysDateTimeMsgDTO doInBackground(String... params) {
			CommonSysDateTimeMsgDTO msgDTO = null;

			try {
				msgDTO = getAppContext().getApiManager().getSystemDatetime();
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				msgDTO = null;
			}

			return msgDTO;
		}

		/**
		 * Only the text before the first space is kept as systemDate. Seven days are added through
		 * Calendar, so month ends roll over; for example the 28th of a 30-day month becomes the
		 * 5th of the next month.
		 */
		@Override
		protected void onPostExecute(CommonSysDateTimeMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);

			if (result != null) {
				String[] info = result.getInfo().split(" ");
				systemDate = info[0];
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(systemDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar ca = Calendar.getInstance(); 
				ca.setTime(date);
				ca.add(Calendar.DAY_OF_MONTH, 7);
				int year = ca.get(Calendar.YEAR); 
				int month = ca.get(Calendar.MONTH); 
				int day = ca.get(Calendar.DAY_OF_MONTH);
				
		    	// Calendar months start at 0, so the label adds 1, but the 0-based month is what
		    	// DatePicker.init expects below.
		    	mTimeBtn.setText("投票截止 " + year + "-" + (month+1) + "-" + day);
		    	
		    	initDatePopupWindow(year, month, day);
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
	/**
	 * 初始化选择Date弹出框
	 */
	private void initDatePopupWindow(int year, int month, int day) {
		// Builds the bottom date popup with three buttons: cancel closes it, confirm stores the
		// chosen deadline, and "always" shows an unlimited deadline.
		datePopupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.support_date_pop, null);
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                datePopupWindow.dismiss();
            }
        });
        Button btn_ok = (Button) mMenuView.findViewById(R.id.confirmBtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            // The label is built without zero padding, which the lenient "yyyy-MM-dd" parse still
            // accepts. mValidDate becomes the day gap from systemDate; a date ten days later gives
            // "10".
            public void onClick(View v) {
                datePopupWindow.dismiss();
                Calendar currCalendar = Calendar.getInstance();
                currCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                		mDatePicker.getDayOfMonth());
                int year = currCalendar.get(Calendar.YEAR);
                int month = currCalendar.get(Calendar.MONTH);
                int day = currCalendar.get(Calendar.DAY_OF_MONTH);
                String selectedTime = year + "-" + (month +1) + "-" + day;
    			mTimeBtn.setText("投票截止 " + selectedTime);
    			
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    			Date startDate = null;
    			Date endDate = null;
    			try {
    				startDate = sdf.parse(systemDate);
    				endDate = sdf.parse(selectedTime);
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
    			mValidDate = getGapCount(startDate, endDate) + "";	
            }
        });
        Button btn_always = (Button) mMenuView.findViewById(R.id.alwaysBtn);
        btn_always.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                datePopupWindow.dismiss();
                mTimeBtn.setText("投票截止 无限制");
            }
        });
        
        mDatePicker = (DatePicker)mMenuView.findViewById(R.id.datePicker);
        // Each change is checked against systemDate. A date that is not after the day following
        // systemDate is reset to that day, and the same listener is passed again so later changes
        // are still checked.
        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				if (!isDateAfter(view)) {
					Calendar mCalendar = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					try {
						date = sdf.parse(systemDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mCalendar.setTime(date);
					mCalendar.add(Calendar.DATE, 1);  
					view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), 
							mCalendar.get(Calendar.DAY_OF_MONTH),this);
				}
			}
		});
        
        datePopupWindow.setContentView(mMenuView);
        datePopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        datePopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        datePopupWindow.setFocusable(true);
        datePopupWindow.setAnimationStyle(R.style.myclass_pca_pop_style);
        // A fully transparent background drawable is set; the dismiss listener undoes the dimming
        // that the deadline button applies.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        datePopupWindow.setBackgroundDrawable(dw);
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window; the deadline button uses 0.3f and the
        // popup's dismiss uses 1f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
	
	// 判断所选日期是否晚于系统日期的下一天
	@SuppressLint("SimpleDateFormat")
	private boolean isDateAfter(DatePicker tempView) {
		boolean isDateAfter = false;
		Calendar sysCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(systemDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sysCalendar.setTime(date);
		sysCalendar.add(Calendar.DATE, 1);  
		
		Calendar currCalendar = Calendar.getInstance();
		currCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth());
		
		if (currCalendar.before(sysCalendar) || currCalendar.equals(sysCalendar)) {
			isDateAfter = false;
		} else {
			isDateAfter = true;
		}
		
		return isDateAfter;
	}
	
	// 两个date 之间相隔天数
	private int getGapCount(Date startDate, Date endDate) {
		// Both dates are moved to midnight before subtracting, and the millisecond difference is
		// divided by 86,400,000. Ten days apart gives 864,000,000 / 86,400,000 = 10; the cast
		// drops any fraction.
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);
        
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }
	
	/**
	 * Re-reads the logged-in user on each resume, because uploads and voteCreate take the id and
	 * session from mUser.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		ScreenUtil.scaleProcess(mTitleBar, 0);
	}

	/**
	 * Routes every click on the screen by view id; the title and content read at the top are not
	 * used by any case.
	 */
	@Override
	public void onClick(View v) {
		String titleStr = mTitleEdit.getText().toString();
	    String contentStr = mContentEdit.getText().toString();
		switch (v.getId()) {
		case R.id.stuGroupLayout:
			// The chosen recipients come back through onActivityResult as request code 100.
			StuGroupSelAct.actionStuGroupSelAct(this);
			break;
		case R.id.picDeleteImgBtn:
			// Removing the picture clears both its path and guid, so submission no longer includes
			// it and a new picture can be added.
			mPicLayout.setVisibility(View.GONE);
			mPicFilePath = null;
			mPicResultId = null;
			break;
		case R.id.addPicImgBtn:
			// Only one content picture is allowed; the picker result returns as request code 200
			// and is uploaded at once.
			if (mPicResultId == null || mPicResultId.equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, SelectPicPopupWindow.class);
				startActivityForResult(intent, 200);
			} else {
				alert.alert("", "只能添加一张图片", false);
			}
			
			break;
		case R.id.delayBtn:
			mDelayPop.getNewDateTime();
			mDelayPop.showAtLocation(mainView, 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.addItemLayout:
			addItem(1, false);
			break;
		case R.id.singleBtn:
			mPartType = "0";
			mSingleBtn.setSelected(true);
			mMultibleBtn.setSelected(false);
			break;
		case R.id.multipleBtn:
			mPartType = "1";
			mSingleBtn.setSelected(false);
			mMultibleBtn.setSelected(true);
			break;
		case R.id.timeBtn:
			backgroundAlpha(0.3f);
			// datePopupWindow is created only after the server date arrives, and the window is
			// dimmed before showing it.
			datePopupWindow.showAtLocation((View) findViewById(R.id.main), 
                    Gravity.BOTTOM, 0, 0);
			break;
		case R.id.title_txt_right: // 发送
			// A selected delay button turns an immediate send into a timed send.
			doSubmitWithStatus(mDelayBtn.isSelected() ? TYPE_DELAY : TYPE_SEND);
	    	break;
	    case R.id.title_txt_left: // 取消
	    	// Cancel does not leave directly: the prompt's result (code 300) either saves as a
	    	// draft or finishes the screen.
	    	Intent intent = new Intent();
	    	intent.setClass(this, MessageSavePop.class);
	    	startActivityForResult(intent, 300);
	    	break;
		default:
			break;
		}
	}
	
	/**
	 * 添加选项
	 * @param addCount
	 * @param isInit
	 */
	private void addItem(int addCount, boolean isInit) {
		// Inflates addCount option rows and registers each one in mItemViewList with a new serial
		// from itemMainIndex.
		for(int i = 0; i < addCount; i++) {
			final View mItemView = inflater.inflate(R.layout.support_item_layout, null);
			mItemLayout.addView(mItemView);
			// The serial is captured per row, so the image picker for this row returns with that
			// serial as its request code, and UploadFileTask finds the row by it.
			final int itemIndex = itemMainIndex;
			RelativeLayout itemImgLayout = (RelativeLayout) mItemView.findViewById(R.id.addPicLayout);
			itemImgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SupportNewAct.this, SelectPicPopupWindow.class);
					startActivityForResult(intent, itemIndex);
				}
			});
			ImageView itemImgView = (ImageView) mItemView.findViewById(R.id.addPicImg);
			EditText itemContentEditTxt = (EditText) mItemView.findViewById(R.id.contentEditTxt);
			final Button itemCheckBox = (Button) mItemView.findViewById(R.id.checkBox);
			ScreenUtil.scaleProcess(itemCheckBox, 1);
			itemCheckBox.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The selected state of this button is the row's remark flag, sent as "true"
					// or "false" in remarkHash.
					itemCheckBox.setSelected(!itemCheckBox.isSelected());
				}
			});
			final ViewDTO viewDto = new ViewDTO();
			viewDto.setImgView(itemImgView);
			viewDto.setImgId("");
			viewDto.setEditTxt(itemContentEditTxt);
			viewDto.setCheckBox(itemCheckBox);
			viewDto.setItemIndex(itemMainIndex);
			mItemViewList.add(viewDto);
			itemMainIndex++;
			
			RelativeLayout delLayout = (RelativeLayout) mItemView.findViewById(R.id.delteLayout);
			// Starting rows hide their delete area with INVISIBLE, which keeps the layout space,
			// so only rows added later can be removed.
			if (isInit) {
				delLayout.setVisibility(View.INVISIBLE);
			} else {
				delLayout.setVisibility(View.VISIBLE);
			}
			delLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is removed from both the layout and the list, so the list keeps
					// matching the rows on screen.
					mItemLayout.removeView(mItemView);
					mItemViewList.remove(viewDto);
				}
			});
		}
	}
	
	/**
	 * Sends the vote with the status passed to execute and reports success per status, or the
	 * error from the API.
	 */
	private class VoteCreateTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String title = mTitleEdit.getText().toString();
		private final String content = mContentEdit.getText().toString().trim();

		private String msg = "";
		private int type;
		/**
		 * Set from params[0] in the background and read again in onPostExecute to pick the success
		 * message.
		 */
		private String status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		/**
		 * Builds JSON arrays of recipient ids and of the content picture guid, with no entry when
		 * there is none. It returns 1 when voteCreate completes and -1 on MessagingException.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			Integer result = 1;
			status = params[0];
			
			JSONArray stuListJonsArr = new JSONArray();
			for(int i=0;i<studentGroupIdList.size();i++){
				stuListJonsArr.add(studentGroupIdList.get(i));
			}
			
			JSONArray imgsJsonArr = new JSONArray();
			if (mPicResultId != null && !mPicResultId.equals("")) {
				imgsJsonArr.add(mPicResultId);
			}
			try {
				// !isFromList separates a new vote from an update of mVoteId. The three hashes
				// were filled by doSubmitWithStatus just before this task started.
				getAppContext().getApiManager().voteCreate(
						!isFromList, 
						mVoteId, 
						mUser.getId(), 
						mUser.getSessionId(),
						status, 
						studentClassId, 
						title, 
						content,
						itemsHash, 
						mValidDate, 
						mPartType, 
						imgsHash, 
						remarkHash, 
						whetherAll, 
						stuListJonsArr, 
						mDelayStr,
						imgsJsonArr);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = -1;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			// The success alerts pass true as their last argument, while the failure alert passes
			// false.
			if (result == 1) {
				if(status.equals(TYPE_SAVE)) {
					alert.alert("", "保存成功", true);
				} else if (status.equals(TYPE_SEND)) {
					alert.alert("", "发送成功", true);
				} else {
					alert.alert("", "定时发送设置成功", true);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mVoteCreateTask);		
		cancelAsyncTask(mGetSysDateTimeTask);
		cancelAsyncTask(mUploadFileTask);
		cancelAsyncTask(mGetVoteSaveDetail);
		cancelAsyncTask(mUploadPictureTask);
	}
	
	
	/**
	 * Request codes 0 to 10 are option-row serials from addItem, so only rows with a serial up to
	 * 10 reach the option upload branch. 100 is recipients, 200 is the content picture, and 300 is
	 * the cancel prompt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("caget", "requestCode = " + requestCode + "   resultCode = " + resultCode);
		if (requestCode <= 10) {
			Log.e("caget", "000000");
			if (resultCode == RESULT_OK) {
				Log.e("caget", "11111111");
				// The request code is passed on as text, so the upload can find the row that asked
				// for the image.
				mFilePath = data.getExtras().getString("filePath");
				uploadFileTask(requestCode + "");
			} 
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					StuGroupResultDTO dto = (StuGroupResultDTO)data.getExtras().getSerializable("RESULT_MSG");
					studentGroupIdList.clear();
					String studentGroupStr = "";
					studentClassId = dto.getClassId();
					String className = dto.getClassName();
					whetherAll = dto.isWhetherAll();
					// For the whole class, the ids are still collected, but the label shows the
					// class name plus "全部" instead of names.
					if (whetherAll) {
						ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
						for (int i = 0; i < array.size(); i++) {
							StuGroupArrDTO studentDic = array.get(i);
							String studentId = studentDic.getStudentId();
							studentGroupIdList.add(studentId);
						}
						mStuGroupTxt.setText(className + " 全部");
					} else {
						ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
						for (int i = 0; i < array.size(); i++) {
							StuGroupArrDTO studentDic = array.get(i);
							String studentName = studentDic.getStudentName();
							String studentId = studentDic.getStudentId();
							studentGroupIdList.add(studentId);
							studentGroupStr = studentGroupStr + studentName;
							if (i < array.size() - 1) {
								studentGroupStr = studentGroupStr + ",";
							}
						}
						mStuGroupTxt.setText(studentGroupStr);
					}
				}
			}	
		} else if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// An upload starts only for a non-empty path; mPicResultId is set only when
					// the upload succeeds.
					mPicFilePath = data.getExtras().getString("filePath");
					if (mPicFilePath != null && !mPicFilePath.equals("")) {
						uploadPic();
					}
				}
			}
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			// Status "0" saves the vote as a draft through the normal checks; any other returned
			// status closes the screen.
			String status = data.getStringExtra("status");
			if(status.equals(TYPE_SAVE)) {
	    		doSubmitWithStatus(TYPE_SAVE);
	    	} else {
	    		finish();
	    	}
		}
	}
	
	private void uploadFileTask(String index) {
		// The row serial travels as the task parameter, because mFilePath alone does not say which
		// row it belongs to.
		mUploadFileTask = (UploadFileTask) new UploadFileTask().execute(index);
	}
	
	/**
	 * Uploads mFilePath for one option row. On success it stores the returned guid on the row
	 * whose serial matches and shows a small preview. If that row was deleted meanwhile, no row
	 * matches and the guid is dropped.
	 */
	private class UploadFileTask extends AsyncTask<String, Void, UploadSupportPicMsgDTO> {
		private int index = 0;//记录选项index
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected UploadSupportPicMsgDTO doInBackground(String... params) {
			// Restores the row serial and keeps it in the field for onPostExecute.
			index = Integer.valueOf(params[0]);
			String url = Config.Uri.BASE_URIS[Config.VERSION] + 
					"/img/upload/VoteImg.json?";
			UploadSupportPicMsgDTO info = (UploadSupportPicMsgDTO)uploadImage(url, mFilePath);
			return info;
		}

		@Override
		protected void onPostExecute(UploadSupportPicMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			
			if (result != null) {
				// A result code of "0" means success; any other code, or a null result from
				// uploadImage, shows the upload failure alert.
				int resultCode = Integer.parseInt(result.getResultCode());
				if (resultCode == 0) {
					String mPicId = result.getInfo().getGuid();
					Bitmap bitmap;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the bounds. inSampleSize is width / 150 rounded
					// down, with at least 1: a 1200-pixel-wide image gives 8, and a 100-pixel one
					// gives 0, which becomes 1.
					options.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(mFilePath, options);
					int w = 150;
					int Scale = (int) (options.outWidth/(double)w);
					if (Scale == 0) {
						Scale = 1;
					}
					options.inSampleSize = Scale;
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(mFilePath, options);
					for(int i = 0; i < mItemViewList.size(); i++) {
						int itemIndex = mItemViewList.get(i).getItemIndex();
						if (itemIndex == index) {
							mItemViewList.get(i).setImgId(mPicId);
							ImageView imgView = mItemViewList.get(i).getImgView();
							imgView.setImageBitmap(bitmap);
							break;
						}
					}
				} else {
					alert.alert("", "照片上传失败", false);
				}
				
			} else {
				alert.alert("", "照片上传失败", false);
			}
		}
	}
	
	/*************************** 上传照片 ************************/
	public IcdType uploadImage(String url, String filepath) {
		// Posts the file as multipart "file" along with app version, device id, os, person id and
		// session id. The response is parsed with UploadSupportPicParser.
		File file = new File(filepath);
		// A missing file returns null at once, and the calling task then reports the upload as
		// failed.
		if (!file.exists()) {
			return null;
		}
		IcdType icd = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		FileBody photo = new FileBody(file, "image/jpeg");

		MultipartEntity multiEntity = new MultipartEntity();
		multiEntity.addPart("file", photo);

		try {
			String version = AndroidUtil.getAppVersion(this);
			multiEntity.addPart("version", new StringBody(version));
			String IMEI = AndroidUtil.getDeviceId(this);
			multiEntity.addPart("IMEI", new StringBody(IMEI));
			multiEntity.addPart("os", new StringBody("Android"));
			String personId = mUser.getId();
			multiEntity.addPart("personId", new StringBody(personId));
			String sessionId = mUser.getSessionId();
			multiEntity.addPart("sessionId", new StringBody(sessionId));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		post.setEntity(multiEntity);

		HttpResponse response;

		try {
			response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) { // 请求成功
				String result = "";
				try {
					result = EntityUtils
							.toString(response.getEntity(), "utf-8");
				} catch (org.apache.http.ParseException e) {
					// These MessagingExceptions are raised inside the outer try, so the catch
					// below handles them and the method returns null.
					throw new MessagingException(
							0, e.getMessage());
				} catch (IOException e) {
					throw new MessagingException(
							1, e.getMessage());
				}
				Parser<? extends IcdType> parser = new UploadSupportPicParser();
				Logs.d("HotTopicAddAct upload", "upload result: " + result);
				icd = parser.parse(result);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client is shut down on every path, whether the call succeeds, returns a non-200
			// status or throws.
			client.getConnectionManager().shutdown();
		}
		return icd;
	}
	
	private void uploadPic() {
		// The handle is kept so onDestroy can cancel the upload.
		mUploadPictureTask = (UploadPictureTask) new UploadPictureTask().execute();
	}
	
	/**
	 * Uploads the content picture. On success it stores the guid in mPicResultId, shows a preview
	 * scaled down with the same width / 150 rule, and reveals the picture area.
	 */
	private class UploadPictureTask extends AsyncTask<String, Void, MessageUploadPicMsgDTO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected MessageUploadPicMsgDTO doInBackground(String... params) {
			String url = Config.Uri.BASE_URIS[Config.VERSION] + 
					"/img/upload/VoteImg.json?";
			MessageUploadPicMsgDTO info = (MessageUploadPicMsgDTO)uploadContentImage(url, mPicFilePath);
			return info;
		}

		@Override
		protected void onPostExecute(MessageUploadPicMsgDTO result) {
			mHandler.progress(BasicLoadedAct.State.LOADED);
			
			if (result != null) {
				int resultCode = Integer.parseInt(result.getResultCode());
				if (resultCode == 0) {
					mPicResultId = result.getInfo().getGuid();
					Bitmap bitmap;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(mPicFilePath, options);
					int w = 150;
					int Scale = (int) (options.outWidth/(double)w);
					if (Scale == 0) {
						Scale = 1;
					}
					options.inSampleSize = Scale;
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(mPicFilePath, options);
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
	
	/**************************** 上传内容照片  ***********************/
	public IcdType uploadContentImage(String url, String filepath) {
		// Same request as uploadImage, plus a teacherId part holding the user id and imgTypeId
		// "0". The response is parsed with MessageUploadPicParser, and every failure returns null.
		File file = new File(filepath);
		if (!file.exists()) {
			return null;
		}
		IcdType icd = null;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		FileBody photo = new FileBody(file, "image/jpeg");

		MultipartEntity multiEntity = new MultipartEntity();
		multiEntity.addPart("file", photo);
		
		try {
			String version = AndroidUtil.getAppVersion(this);
			multiEntity.addPart("version", new StringBody(version));
			String IMEI = AndroidUtil.getDeviceId(this);
			multiEntity.addPart("IMEI", new StringBody(IMEI));
			multiEntity.addPart("os", new StringBody("Android"));
			String personId = mUser.getId();
			multiEntity.addPart("personId", new StringBody(personId));
			String teacherId = mUser.getId();
			multiEntity.addPart("teacherId", new StringBody(teacherId));
			String sessionId = mUser.getSessionId();
			multiEntity.addPart("sessionId", new StringBody(sessionId));
			StringBody imgTypeId = new StringBody("0");
			multiEntity.addPart("imgTypeId", imgTypeId);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		post.setEntity(multiEntity);

		HttpResponse response;

		try {
			response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) { // 请求成功
				String result = "";
				try {
					result = EntityUtils
							.toString(response.getEntity(), "utf-8");
				} catch (IOException e) {
					throw new MessagingException(
							1, e.getMessage());
				}
				Parser<? extends IcdType> parser = new MessageUploadPicParser();
				Logs.d("HotTopicAddAct upload", "upload result: " + result);
				icd = parser.parse(result);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return icd;
	}
	
	/******************* ViewDTO ******************/
	public class ViewDTO extends BasicDTO{
		/**
		 * Holds one option row's widgets, its uploaded image guid ("" until an upload or the saved
		 * vote sets it) and its serial from itemMainIndex.
		 */
		private ImageView imgView;
		private EditText editTxt;
		private Button checkBox;
		private String imgId;
		private int itemIndex;
		
		public ImageView getImgView() {
			return imgView;
		}
		public void setImgView(ImageView imgView) {
			this.imgView = imgView;
		}
		public EditText getEditTxt() {
			return editTxt;
		}
		public void setEditTxt(EditText editTxt) {
			this.editTxt = editTxt;
		}
		public Button getCheckBox() {
			return checkBox;
		}
		public void setCheckBox(Button checkBox) {
			this.checkBox = checkBox;
		}
		public String getImgId() {
			return imgId;
		}
		public void setImgId(String imgId) {
			this.imgId = imgId;
		}
		public int getItemIndex() {
			return itemIndex;
		}
		public void setItemIndex(int itemIndex) {
			this.itemIndex = itemIndex;
		}
	}
	
	/************ 校验并提交投票 ********/
	private void doSubmitWithStatus(String status) {
		// Checks run in order: recipients must be chosen (their label is non-empty), then the
		// trimmed content or the content picture must be present. At least two options must be
		// non-empty before VoteCreateTask starts.
		if (mStuGroupTxt.getText().toString().equals("")) {
			alert.alert("", "请选择谁能看见", false);
		} else {
			if(!mContentEdit.getText().toString().trim().equals("") || (mPicResultId != null && !mPicResultId.equals(""))) {
				itemsHash.clear();
				imgsHash.clear();
				remarkHash.clear();
				int itemsIndex = 1;
				// A row with empty text and no image is skipped, and the rest are numbered from 1
				// with no gaps. Rows "A", "", "B" without images give keys 1 → "A" and 2 → "B" and
				// leave itemsIndex at 3.
				for(int i = 0; i < mItemViewList.size(); i++) {
					EditText editTxt = mItemViewList.get(i).getEditTxt();
					String text = editTxt.getText().toString();
					String imgId = mItemViewList.get(i).getImgId();
					if(text.equals("") && imgId.equals("")) {
					} else {
						itemsHash.put(itemsIndex + "",  text);     					   
						imgsHash.put(itemsIndex + "",  imgId);
						
						Button checkBox = mItemViewList.get(i).getCheckBox();
						String s = checkBox.isSelected() ? "true" : "false";
						remarkHash.put(itemsIndex + "", s);
						itemsIndex++;
					}
				}
				// itemsIndex ends one past the number of kept options, so a value below 3 means
				// fewer than two options.
				if (itemsIndex < 3) {
					alert.alert("", "选项必须大于等于2个才能保存或发送", false);
				} else {
					mVoteCreateTask = (VoteCreateTask) new VoteCreateTask().execute(status);
				}
				
			} else {
				alert.alert("", "请填写内容", false);
			}
		}
	}
	
	
}
