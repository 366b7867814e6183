/*
 * Shows one certificate notice in one of two modes, chosen by a boolean intent extra: an editable
 * draft or a published notice. onCreate binds both layouts, hides the one not in use and starts a
 * single fetch task. That task's onPostExecute stores the DTO and calls showSaveDetailView or
 * showSendDetailView on the main thread. In draft mode the user picks a student, a text template
 * and one of four backgrounds, and DoCreateNoticeTask saves or publishes those choices. In
 * published mode a grid of receipt checkboxes, a select-all box and a discussion list are shown,
 * and ticking exactly one student lets the user call a guardian. mRibbonBgIndex, mStudentId and
 * mSendStudentList are shared by the click handlers, the background tasks and the grid adapter.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDiscussContentDTO;
import com.synelor.android.dto.NoticeSendDiscussDTO;
import com.synelor.android.dto.NoticeSendNoReceiptDTO;
import com.synelor.android.dto.NoticeTmpltContextInfoDTO;
import com.synelor.android.dto.NoticeTmpltContextMsgDTO;
import com.synelor.android.dto.StudentGuadiansInfoDTO;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyGridView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * The activity is itself the listener for view clicks, action sheet item picks and list popup
 * picks, so each of those callbacks below is routed here.
 */
public class NoticeDetail4RibbonAct extends BasicLoadedAct implements View.OnClickListener,
		ActionSheet.MenuItemClickListener, CommListPop.CommListPopClickListener {

	/**
	 * Intent extra keys written by actionNoticeDetail4RibbonAct and read back in onCreate; both
	 * sides must use these same fields.
	 */
	private static String IS_SEND = "isSend";
	private static String DETAIL_ID = "detailId";

	private User mUser;
	private LayoutInflater mInflater;

	/**
	 * true selects the published layout and GetNoticeSendDetailTask; false selects the draft
	 * layout and GetNoticeSaveDetailTask.
	 */
	private boolean mIsSend;
	private NoticeSaveDetailInfoDTO mSaveInfo;
	private NoticeSendDetailInfoDTO mSendInfo;
	/**
	 * Guardians of the student last looked up. onItemClick indexes this list by action sheet
	 * position, so it must keep the order the sheet buttons were built in.
	 */
	private ArrayList<StudentGuadiansInfoDTO> guarContactList;
	/**
	 * Class students from GetStudentTask. onCommListPopClick indexes this list with the popup
	 * position, which lines up because mStudentNameArray is filled in the same order.
	 */
	private ArrayList<StudentListInfoDTO> mStudentList;
	private GridAdapter mGridAdapter;
	private MyAlertDialog alert = new MyAlertDialog(this);
	private String[] mStudentNameArray;
	private String mDetailId;
	/**
	 * Receipt rows of the published notice. The grid adapter, the select-all box and the phone
	 * action all read and change these same objects, so a tick made in one place is seen by the
	 * others.
	 */
	private ArrayList<NoticeSendNoReceiptDTO> mSendStudentList;
	private AsyncImageLoader imageLoader;

	/**
	 * Each started task is kept in a field so that onDestroy can hand it to cancelAsyncTask.
	 */
	private GetNoticeSaveDetailTask mGetNoticeSaveDetailTask;
	private GetNoticeSendDetailTask mGetNoticeSendDetailTask;
	private GetGuarContactTask mGetGuarContactTask;
	private GetNoticeTmpltContextTask mGetNoticeTmpltContextTask;
	private GetStudentTask mGetStudentTask;
	private DoCreateNoticeTask mDoCreateNoticeTask;

	private RelativeLayout mBottomBtnLayout;
	private LinearLayout mSaveLayout;
	private LinearLayout mSendLayout;

	/* 保存界面元素 */
	private Button mRibbonStudentBtn;
	private Button mRibbonTmpltBtn;
	private Button mSaveBtn;
	private Button mSendBtn;
	private LinearLayout mPhoneLayout;
	private CheckBox mRibbonReceiptCheck;
	private CheckBox mRibbonPushTopCheck;
	private ImageView mRibbonImgView;
	private TextView mRibbonImgTitleTxt;
	private TextView mRibbonImgContentTxt;
	private TextView mRibbonImgIncTxt;
	/**
	 * Scale applied to every background bitmap: 0.9 times the screen scale. It is built once in
	 * onCreate and reused by every template switch.
	 */
	private Matrix mMatrix;
	private Bitmap mRibbonBitmap; // 选择奖状模板后的bitmap
	private RelativeLayout mRibbonPicLayout;
	private LinearLayout mDetailStudentLayout;
	/**
	 * Ranges from 0 to 3 and indexes both ribbonTmpltIdArray and the four background drawables,
	 * which share one order.
	 */
	private int mRibbonBgIndex; // 当前使用奖状模板背景的下标
	private RelativeLayout mRibbonTxtLayout;
	private ImageButton mRibbonIconImgBtn01; // 选择奖状模板icon
	private ImageButton mRibbonIconImgBtn02;
	private ImageButton mRibbonIconImgBtn03;
	private ImageButton mRibbonIconImgBtn04;

	/* 已发布界面元素 */
	private TextView mDetailTitleTxt;
	private TextView mDetailContentTxt;
	private TextView mDetailStudentTxt;
	private LinearLayout mDiscussMainLayout;
	private LinearLayout mDiscussLayout;
	private LinearLayout mStudentLayout;
	private MyGridView mDetailStudentGrid;
	private CheckBox mAllStudentCheck;
	private ImageView mImageView;

	/**
	 * Student the draft is for. It is filled from the saved detail or from the picker, and sent
	 * with noticeCreate.
	 */
	private String mStudentId;
	/**
	 * Cached template texts; once they are loaded, the template button opens NoticeTmpltAct
	 * directly without fetching again.
	 */
	private ArrayList<NoticeTmpltContextInfoDTO> mRibbonTmpltList;

	/**
	 * 0 means save and 1 means publish. onClick sets it just before DoCreateNoticeTask starts, and
	 * it is read both in the request and when choosing the success message.
	 */
	private int mSaveOrSendStatus;

	private String imgTmpltId = "";// 模板id

	/**
	 * Starts this screen with the mode flag and the notice id as extras; onCreate reads them back
	 * with the same keys.
	 */
	public static void actionNoticeDetail4RibbonAct(Context context,
			boolean isSend, String id) {
		Intent intent = new Intent();
		intent.putExtra(IS_SEND, isSend);
		intent.putExtra(DETAIL_ID, id);
		intent.setClass(context, NoticeDetail4RibbonAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		// When the extra is missing the flag defaults to false, which opens the draft mode.
		mIsSend = getIntent().getBooleanExtra(IS_SEND, false);
		mDetailId = getIntent().getStringExtra(DETAIL_ID);
		mInflater = LayoutInflater.from(this);
		imageLoader = new AsyncImageLoader(this, 0.5f, "synelor/cache");
		setContentView(R.layout.notice_detial_4_ribbon_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mSaveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		mRibbonStudentBtn = (Button) findViewById(R.id.ribbonStudentBtn);
		mRibbonStudentBtn.setOnClickListener(this);
		mRibbonTmpltBtn = (Button) findViewById(R.id.ribbonTmpltBtn);
		mRibbonTmpltBtn.setOnClickListener(this);
		mRibbonReceiptCheck = (CheckBox) findViewById(R.id.ribbonReceiptCheck);
		mRibbonPushTopCheck = (CheckBox) findViewById(R.id.ribbonPushTopCheck);
		mRibbonImgView = (ImageView) findViewById(R.id.ribbonImg);
		mRibbonPicLayout = (RelativeLayout) findViewById(R.id.ribbonPicLayout);
		ScreenUtil.scaleProcess(mRibbonPicLayout, 0);
		mDetailStudentLayout = (LinearLayout) findViewById(R.id.detailStudentLayout);
		mDetailStudentLayout.setOnClickListener(this);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		mPhoneLayout.setOnClickListener(this);
		mBottomBtnLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		mSaveBtn = (Button) findViewById(R.id.saveBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);

		mSendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		mDetailTitleTxt = (TextView) findViewById(R.id.detailTitleTxt);
		mDetailContentTxt = (TextView) findViewById(R.id.detailContentTxt);
		mDetailStudentTxt = (TextView) findViewById(R.id.detailStudentTxt);
		mDetailStudentTxt.setOnClickListener(this);
		mRibbonTxtLayout = (RelativeLayout) findViewById(R.id.ribbonTxtLayout);
		ScreenUtil.scaleProcess(mRibbonTxtLayout, 1);
		mRibbonIconImgBtn01 = (ImageButton) findViewById(R.id.ribbonIconBtn01);
		mRibbonIconImgBtn02 = (ImageButton) findViewById(R.id.ribbonIconBtn02);
		mRibbonIconImgBtn03 = (ImageButton) findViewById(R.id.ribbonIconBtn03);
		mRibbonIconImgBtn04 = (ImageButton) findViewById(R.id.ribbonIconBtn04);
		mRibbonIconImgBtn01.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn02.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn03.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn04.setOnClickListener(new OnRibbonIconClickListener());
		ScreenUtil.scaleProcess(mRibbonIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn02, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn03, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn04, 0);
		// Icon 1 starts selected to match mRibbonBgIndex's default of 0 and the first background
		// decoded below.
		mRibbonIconImgBtn01.setSelected(true);

		// Decodes the first background and scales it by mMatrix. For example, a screen scale of
		// 1.5 gives a factor of 1.35, so a source 600 pixels wide becomes 810 pixels wide.
		Bitmap ribbonBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.notice_jiangzhuang_bg_01);
		mMatrix = new Matrix();
		mMatrix.setScale(0.9f * ScreenUtil.getScale(),
				0.9f * ScreenUtil.getScale());
		mRibbonBitmap = Bitmap.createBitmap(ribbonBit, 0, 0,
				ribbonBit.getWidth(), ribbonBit.getHeight(), mMatrix, false);
		// Only mRibbonBitmap is kept after this point; template switches later recycle that field
		// before replacing it.
		ribbonBit.recycle();
		mRibbonImgView.setImageBitmap(mRibbonBitmap);

		mDiscussMainLayout = (LinearLayout) findViewById(R.id.discussMainLayout);
		mDiscussLayout = (LinearLayout) findViewById(R.id.discussLayout);
		mDetailStudentGrid = (MyGridView) findViewById(R.id.detailStudentGrid);
		// The adapter starts with an empty list and only gets rows once the published detail with
		// receipts has loaded.
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);
		mStudentLayout = (LinearLayout) findViewById(R.id.studentLayout);
		mAllStudentCheck = (CheckBox) findViewById(R.id.allStudentCheck);

		mAllStudentCheck.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.imgView);
		ScreenUtil.scaleProcess(mImageView, 0);
		// A local background is shown at once; getEffectImg may replace it later with the
		// downloaded effect image.
		mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_01);
		mRibbonImgTitleTxt = (TextView) findViewById(R.id.ribbonImgTitleTxt);
		mRibbonImgContentTxt = (TextView) findViewById(R.id.ribbonImgContentTxt);
		mRibbonImgIncTxt = (TextView) findViewById(R.id.ribbonImgIncTxt);
		// The save and publish buttons in the bottom bar only appear in draft mode, and exactly
		// one fetch task starts, matching the mode.
		if (mIsSend) {
			mSendLayout.setVisibility(View.VISIBLE);
			mSaveLayout.setVisibility(View.GONE);
			mBottomBtnLayout.setVisibility(View.GONE);
			getNoticeSendDetailTask();
		} else {
			mSaveLayout.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.GONE);
			mBottomBtnLayout.setVisibility(View.VISIBLE);
			getNoticeSaveDetailTask();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so that any task started afterwards uses the current session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	private void getNoticeSaveDetailTask() {
		mGetNoticeSaveDetailTask = (GetNoticeSaveDetailTask) new GetNoticeSaveDetailTask()
				.execute();
	}

	private void getNoticeSendDetailTask() {
		mGetNoticeSendDetailTask = (GetNoticeSendDetailTask) new GetNoticeSendDetailTask()
				.execute();
	}

	private void showSaveDetailView() {

		// Appending an empty string turns the id into a String whatever type the getter returns.
		mStudentId = mSaveInfo.getStudent_id() + "";
		String title = mSaveInfo.getName();
		// The stored title is the student name plus a three-character suffix, as
		// DoCreateNoticeTask builds it, so dropping the last three characters gives the name back.
		// For example, "Li的奖状" has length 5, and substring(0, 2) gives "Li".
		String studentName = mSaveInfo.getName().substring(0,
				title.length() - 3);
		// The " ▲" marker is only for display; DoCreateNoticeTask removes it before sending the
		// title.
		mRibbonStudentBtn.setText(studentName + " ▲");
		mRibbonImgTitleTxt.setText(studentName + "同学:");
		// Two full-width spaces indent the body; DoCreateNoticeTask strips this exact prefix
		// before sending.
		mRibbonImgContentTxt.setText("　　" + mSaveInfo.getText());
		mRibbonImgIncTxt.setText(DefaultClassPreference.getInstance(this)
				.getDefaultClassName());
		mRibbonReceiptCheck.setChecked(mSaveInfo.isWhetherReceipt());
		mRibbonPushTopCheck.setChecked(mSaveInfo.isPushTop());
		// 找到当前奖状模板的选中位置
		String imgTmpltId = mSaveInfo.getImgTmpltId();
		// Maps the saved template id to its index, for example "7" gives 2. An id that is not in
		// the array leaves mRibbonBgIndex unchanged, which is 0 unless an icon was tapped first.
		for (int i = 0; i < ribbonTmpltIdArray.length; i++) {
			String currId = ribbonTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mRibbonBgIndex = i;
				break;
			}
		}
		// 初始奖状效果图的icon及图片
		switch (mRibbonBgIndex) {
		// Each case selects its own icon, swaps the preview bitmap and sets the margins of the
		// text block. Cases 0 to 2 use margins of 255 and 305, and case 3 uses 285 and 265, which
		// places the text lower on the fourth background.
		case 0:
			mRibbonIconImgBtn01.setSelected(true);
			mRibbonIconImgBtn02.setSelected(false);
			mRibbonIconImgBtn03.setSelected(false);
			mRibbonIconImgBtn04.setSelected(false);
			// The previous preview is recycled before the replacement is decoded, so only one
			// scaled preview is held at a time.
			mRibbonBitmap.recycle();
			mRibbonBitmap = null;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_jiangzhuang_bg_01);
			mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mRibbonImgView.setImageBitmap(mRibbonBitmap);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
					.getLayoutParams();
			// Margins go through getScalePxValue so they follow the same screen scale as the
			// bitmap.
			lp.topMargin = ScreenUtil.getScalePxValue(255);
			lp.bottomMargin = ScreenUtil.getScalePxValue(305);
			mRibbonTxtLayout.setLayoutParams(lp);
			break;
		case 1:
			mRibbonIconImgBtn01.setSelected(false);
			mRibbonIconImgBtn02.setSelected(true);
			mRibbonIconImgBtn03.setSelected(false);
			mRibbonIconImgBtn04.setSelected(false);
			mRibbonBitmap.recycle();
			mRibbonBitmap = null;
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_jiangzhuang_bg_02);
			mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mRibbonImgView.setImageBitmap(mRibbonBitmap);
			lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
					.getLayoutParams();
			lp.topMargin = ScreenUtil.getScalePxValue(255);
			lp.bottomMargin = ScreenUtil.getScalePxValue(305);
			mRibbonTxtLayout.setLayoutParams(lp);
			break;
		case 2:
			mRibbonIconImgBtn01.setSelected(false);
			mRibbonIconImgBtn02.setSelected(false);
			mRibbonIconImgBtn03.setSelected(true);
			mRibbonIconImgBtn04.setSelected(false);
			mRibbonBitmap.recycle();
			mRibbonBitmap = null;
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_jiangzhuang_bg_03);
			mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mRibbonImgView.setImageBitmap(mRibbonBitmap);
			lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
					.getLayoutParams();
			lp.topMargin = ScreenUtil.getScalePxValue(255);
			lp.bottomMargin = ScreenUtil.getScalePxValue(305);
			mRibbonTxtLayout.setLayoutParams(lp);
			break;
		case 3:
			mRibbonIconImgBtn01.setSelected(false);
			mRibbonIconImgBtn02.setSelected(false);
			mRibbonIconImgBtn03.setSelected(false);
			mRibbonIconImgBtn04.setSelected(true);
			mRibbonBitmap.recycle();
			mRibbonBitmap = null;
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_jiangzhuang_bg_04);
			mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mRibbonImgView.setImageBitmap(mRibbonBitmap);
			lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
					.getLayoutParams();
			lp.topMargin = ScreenUtil.getScalePxValue(285);
			lp.bottomMargin = ScreenUtil.getScalePxValue(265);
			mRibbonTxtLayout.setLayoutParams(lp);
			break;
		}
	}

	private void showSendDetailView() {

		mDetailTitleTxt.setText(mSendInfo.getName());
		mDetailContentTxt.setText(mSendInfo.getText());
		// The list from the DTO is kept by reference; ticks in the grid change these same receipt
		// objects.
		mSendStudentList = mSendInfo.getResults();
		String imgTmpltId = mSendInfo.getImgTmpltId();
		// Same id-to-index lookup as in showSaveDetailView, using the same array order.
		for (int i = 0; i < ribbonTmpltIdArray.length; i++) {
			String currId = ribbonTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mRibbonBgIndex = i;
				break;
			}
		}
		// 初始奖状效果图的图片
		switch (mRibbonBgIndex) {
		// Shows the local background for the resolved index. The default case also falls back to
		// the first background if the index is ever outside 0 to 3.
		case 0:
			mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_01);
			break;
		case 1:
			mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_02);
			break;
		case 2:
			mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_03);
			break;
		case 3:
			mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_04);
			break;
		default:
			mImageView.setImageResource(R.drawable.notice_jiangzhuang_bg_01);
			break;
		}

		// The URL is the base URI for Config.VERSION, then imgURL, the detail id and the screen
		// width as a width parameter. The local background set above stays on screen until the
		// download arrives.
		String imgURL = mSendInfo.getImgURL();
		String fullUrl = Config.Uri.BASE_URIS[Config.VERSION] + imgURL + mDetailId
				+ "&width=" + screenWidth;
		getEffectImg(fullUrl);
		boolean whetherReceipt = mSendInfo.isWhetherReceipt();
		// The receipt grid only appears when the notice asked for receipts; otherwise the adapter
		// keeps its empty list.
		if (!whetherReceipt) {
			mStudentLayout.setVisibility(View.GONE);
		} else {
			mStudentLayout.setVisibility(View.VISIBLE);
			mGridAdapter.setList(mSendStudentList);
		}

		final ArrayList<NoticeSendDiscussDTO> discussList = mSendInfo
				.getDiscuss();
		// An empty discussion list hides the whole discussion block.
		int discussSize = discussList.size();
		if (discussSize > 0) {
			mDiscussMainLayout.setVisibility(View.VISIBLE);
		} else {
			mDiscussMainLayout.setVisibility(View.GONE);
		}
		// Old rows are cleared first so that running this method again does not duplicate them.
		mDiscussLayout.removeAllViews();
		// Adds one row per comment and a divider between discussions but not after the last one.
		// For example, two discussions with 3 and 1 comments give 4 rows and 1 divider.
		for (int i = 0; i < discussSize; i++) {
			NoticeSendDiscussDTO executeBean = discussList.get(i);
			final ArrayList<NoticeSendDiscussContentDTO> contentsList = executeBean
					.getContents();
			int contentsSize = contentsList.size();
			for (int j = 0; j < contentsSize; j++) {
				View view = mInflater.inflate(
						R.layout.notice_school_detial_discuss_item, null);
				TextView mNameTxt = (TextView) view
						.findViewById(R.id.discussNameTxt);
				TextView mContentTxt = (TextView) view
						.findViewById(R.id.discussContentTxt);
				TextView mReplyTxt = (TextView) view
						.findViewById(R.id.discussReplyTxt);
				mNameTxt.setText(contentsList.get(j).getCallName() + ":");
				mContentTxt.setText(contentsList.get(j).getText());
				// Final copies of the loop indexes let the click listener find this row's
				// discussion and comment when it runs later.
				final int iIndex = i;
				final int jIndex = j;
				mReplyTxt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The reply screen is opened with both the discussion id and the id of the
						// comment being answered.
						String discussId = discussList.get(iIndex).getId();// 讨论目标id
						String contentsId = contentsList.get(jIndex).getId();// 讨论目标评论id
						NoticeDetailReplyAct.actionNoticeDetailReplyAct(
								NoticeDetail4RibbonAct.this, discussId,
								contentsId);
					}
				});
				mDiscussLayout.addView(view);
			}
			if (i < discussSize - 1) {
				View view = mInflater.inflate(R.layout.common_line_item, null);
				mDiscussLayout.addView(view);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image closes the screen.
		case R.id.title_img_left:
			finish();
			break;
		case R.id.ribbonStudentBtn: {
			getStudentTask();
		}
			break;
		case R.id.ribbonTmpltBtn:
			// The first tap fetches type "4" templates; GetNoticeTmpltContextTask caches them, so
			// later taps skip the network.
			if (mRibbonTmpltList != null) {
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeDetail4RibbonAct.this,
						4, mRibbonTmpltList);
			} else {
				getNoticeTmpltContextTask("4");
			}

			break;
		case R.id.saveBtn: {
			// The action is refused when the signed-in user's id equals the tourist account's id.
			// Both ids go through Long.valueOf, so an id that is not numeric throws here.
			long userId = Long.valueOf(mUser.getId());
			long touristId = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId == touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			// Requires a student name on the button before anything is sent.
			if (mRibbonStudentBtn.getText().toString().equals("")) {
				alert.alert("", "请选择学生", false);
				return;
			}
			// The status must be set before the task starts, because the task reads it both for
			// the request and for the success message.
			mSaveOrSendStatus = 0;
			doCreateNoticeTask();
		}
			break;
		case R.id.sendBtn: {
			long userId = Long.valueOf(mUser.getId());
			long touristId = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId == touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			if (mRibbonStudentBtn.getText().toString().equals("")) {
				alert.alert("", "请选择学生", false);
				return;
			}
			mSaveOrSendStatus = 1;
			doCreateNoticeTask();
		}
			break;
		case R.id.detailStudentTxt: {
			// Toggles whether the student block is shown.
			if (mDetailStudentLayout.getVisibility() == View.VISIBLE) {
				mDetailStudentLayout.setVisibility(View.GONE);
			} else {
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.phoneLayout: {
			long userId = Long.valueOf(mUser.getId());
			long touristId = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId == touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			// Counts the ticked receipt rows and keeps the id of the last one. The call only goes
			// ahead when exactly one row is ticked; for example, two ticks show the one-student
			// alert instead.
			String studentId = "";
			int selectStudentCount = 0;
			for (int i = 0; i < mSendStudentList.size(); i++) {
				NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
				boolean selected = dto.isReceipt();
				if (selected) {
					selectStudentCount++;
					studentId = mSendStudentList.get(i).getStudentId();
				}
			}
			if (selectStudentCount == 0) {
				alert.alert("", "请选择学生", false);
				return;
			} else if (selectStudentCount > 1) {
				alert.alert("", "只能选择一个学生", false);
				return;
			}
			// An empty or null id on the single ticked row stops here before any request is made.
			if (studentId == null || studentId.equals("")) {
				alert.alert("", "获取学生亲属信息失败", false);
				return;
			}
			getGuarContactTask(studentId);
		}
			break;
		case R.id.allStudentCheck: {
			// Sets every receipt flag to the box's new state, then rebinds the grid. The grid's
			// listeners only call setChecked on this box, which does not fire this
			// OnClickListener, so the two never trigger each other in a loop.
			int size = mSendStudentList.size();
			if (mAllStudentCheck.isChecked()) {
				for (int i = 0; i < size; i++) {
					NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
					dto.setReceipt(true);
				}
			} else {
				for (int i = 0; i < size; i++) {
					NoticeSendNoReceiptDTO dto = mSendStudentList.get(i);
					dto.setReceipt(false);
				}
			}

			mGridAdapter.setList(mSendStudentList);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The type string goes through the task's params and is parsed back to an int when
	 * NoticeTmpltAct is opened.
	 */
	private void getNoticeTmpltContextTask(String type) {
		mGetNoticeTmpltContextTask = (GetNoticeTmpltContextTask) new GetNoticeTmpltContextTask()
				.execute(type);
	}

	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask()
				.execute(studentId);
	}

	/**
	 * Loads the guardians of one student. Like the other tasks here, it shows loading before
	 * starting, stores the exception's message and type in the background because alerts must wait
	 * for the main thread, and treats a null result as failure.
	 */
	private class GetGuarContactTask extends
			AsyncTask<String, Void, StudentGuadiansMsgDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentGuadiansMsgDTO doInBackground(String... params) {
			StudentGuadiansMsgDTO studentGuardians = null;
			try {
				studentGuardians = getAppContext().getApiManager()
						.getStudentGuardians(params[0]);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return studentGuardians;
		}

		@Override
		protected void onPostExecute(StudentGuadiansMsgDTO result) {
			mHandler.progress(State.LOADED);
			// A reply with a null or empty guardian list gets its own alert, separate from the
			// failure alert.
			if (result != null) {
				guarContactList = result.getInfo();
				if (guarContactList == null || guarContactList.size() == 0) {
					alert.alert("", "该学生并未绑定任何亲属信息", false);
				} else {
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet(result.getInfo());
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	// 显示亲属联系方式菜单
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {

		// Builds one button per guardian as type, two spaces, then mobile number, in list order;
		// onItemClick relies on that order.
		int size = list.size();
		String[] btn = new String[size];
		for (int i = 0; i < btn.length; i++) {
			btn[i] = list.get(i).getGuardianType() + "  "
					+ list.get(i).getMobile();
		}

		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems(btn);
		menuView.setItemClickListener(this);
		// Tapping outside the menu dismisses it.
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		// Dials the guardian at the tapped position using a tel: URI.
		String phone = guarContactList.get(itemPosition).getMobile();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	private void doCreateNoticeTask() {
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask()
				.execute();
	}

	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String studentName = mRibbonStudentBtn.getText().toString();
		private final String shownContent = mRibbonImgContentTxt.getText().toString();
		private final boolean receiptChecked = mRibbonReceiptCheck.isChecked();
		private final boolean pushTopChecked = mRibbonPushTopCheck.isChecked();

		/**
		 * Failure details written in the background and shown in onPostExecute.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result;
			try {
				// Removes the " ▲" marker and adds the three-character suffix that
				// showSaveDetailView later trims off. For example, "Li ▲" is sent as "Li的奖状". The
				// leading indent is also stripped from the body, and the template id comes from
				// the current index; for example, index 3 sends "9".
				getAppContext().getApiManager().noticeCreate(
						1, mDetailId, mUser.getId(),
						mUser.getSessionId(),
						4,
						studentName
								.replace(" ▲", "") + "的奖状",
						shownContent
								.replaceFirst("^　　", ""),
						receiptChecked, true,
						pushTopChecked, mSaveOrSendStatus, "",
						mStudentId, "", ribbonTmpltIdArray[mRibbonBgIndex]);

				// 1 marks success and -1 marks a caught MessagingException; onPostExecute only
				// checks for 1.
				result = 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if (result == 1) {
				// The success text depends on whether this run saved (0) or published (1).
				if (mSaveOrSendStatus == 0) {
					alert.alert("", "保存成功", true);
				} else {
					alert.alert("", "发布成功", true);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	private void getStudentTask() {
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute();
	}

	/**
	 * Fetches the students of the default class saved in DefaultClassPreference, then shows their
	 * names in a list popup.
	 */
	private class GetStudentTask extends
			AsyncTask<String, Void, StudentListMsgDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			StudentListMsgDTO studentList = null;
			try {
				studentList = getAppContext()
						.getApiManager()
						.getStudentList(
								mUser.getId(),
								mUser.getSessionId(),
								DefaultClassPreference.getInstance(
										NoticeDetail4RibbonAct.this)
										.getDefaultClassId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return studentList;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Names are copied in list order so that the popup position indexes mStudentList
				// directly.
				mStudentList = result.getInfo();
				int size = mStudentList.size();
				mStudentNameArray = new String[size];
				for (int i = 0; i < size; i++) {
					mStudentNameArray[i] = mStudentList.get(i).getName();
				}
				showResultListDialog("选择学生预览", mStudentNameArray);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	private void showResultListDialog(String title, String[] contentName) {
		// The popup is created with type 0, which is the only type onCommListPopClick acts on.
		CommListPop listPop = new CommListPop(this, 0);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	/**
	 * Adapter for the grid of receipt checkboxes. It keeps the list given to setList by reference,
	 * while the tick handler writes through mSendStudentList, which is the same list whenever
	 * setList was given mSendStudentList.
	 */
	public class GridAdapter extends BaseAdapter {
		private ArrayList<NoticeSendNoReceiptDTO> list = new ArrayList<NoticeSendNoReceiptDTO>();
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

		public void setList(ArrayList<NoticeSendNoReceiptDTO> list) {
			this.list = list;
			// Invalidating rather than only notifying changes makes the grid rebuild every cell
			// from the new list.
			this.notifyDataSetInvalidated();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A reused cell keeps its checkbox in the tag, so findViewById only runs when a cell
			// is first inflated.
			GridViewItem holderView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.notice_school_detial_student_item, null);
				holderView = new GridViewItem();
				holderView.checkBox = (CheckBox) convertView
						.findViewById(R.id.studentCheck);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView.getTag();
			}
			String studentName = list.get(position).getName();
			holderView.checkBox.setText(studentName);
			// The listener is removed before setChecked. Otherwise a reused cell's old listener
			// would fire with its old index and change another student's flag.
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());

			holderView.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						// Captures this cell's position so the handler updates the matching
						// receipt row.
						final int index = position;

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean check) {
							// Unticking one row always clears select-all, and ticking the last
							// unticked row sets it. For example, with 3 rows where 2 are ticked,
							// ticking the third makes the loop find no unticked row, so select-all
							// turns on.
							if (!check) {
								mAllStudentCheck.setChecked(false);
							}
							NoticeSendNoReceiptDTO dto = mSendStudentList
									.get(index);
							dto.setReceipt(check);
							int size = mSendStudentList.size();
							boolean allCheck = true;
							for (int i = 0; i < size; i++) {
								NoticeSendNoReceiptDTO dto2 = mSendStudentList
										.get(i);
								boolean receipt = dto2.isReceipt();
								if (!receipt) {
									allCheck = false;
									break;
								}
							}
							if (allCheck) {
								mAllStudentCheck.setChecked(true);
							}
						}
					});
			return convertView;
		}

	}

	/**
	 * Holder kept in a cell's tag so getView can reach the checkbox without searching again.
	 */
	public class GridViewItem {
		public CheckBox checkBox;
	}

	/**
	 * Loads the draft detail for mDetailId; on success it stores mSaveInfo and fills the draft
	 * layout.
	 */
	private class GetNoticeSaveDetailTask extends
			AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			NoticeSaveDetailInfoDTO saveInfo = null;
			try {
				saveInfo = getAppContext().getApiManager().noticeSaveDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return saveInfo;
		}

		@Override
		protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSaveInfo = result;
				showSaveDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}

	}

	/**
	 * Server template ids in icon order: position i belongs to icon i+1 and to background drawable
	 * i+1. showSaveDetailView, showSendDetailView and DoCreateNoticeTask all depend on this order.
	 */
	private String[] ribbonTmpltIdArray = { "2", "8", "7", "9" };// 模板id

	/**
	 * Loads the published detail for mDetailId; on success it stores mSendInfo and fills the
	 * published layout.
	 */
	private class GetNoticeSendDetailTask extends
			AsyncTask<String, Void, NoticeSendDetailInfoDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO sendInfo = null;
			try {
				sendInfo = getAppContext().getApiManager().noticeSendDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return sendInfo;
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mSendInfo = result;
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Loads the template texts of one type and opens NoticeTmpltAct with them.
	 */
	private class GetNoticeTmpltContextTask extends
			AsyncTask<String, Void, NoticeTmpltContextMsgDTO> {

		private String msg = "";
		private int type;
		private String itemType;// 模板类型

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeTmpltContextMsgDTO doInBackground(String... params) {
			NoticeTmpltContextMsgDTO detailInfo = null;
			// The type is kept for onPostExecute, where Integer.valueOf turns it back into the int
			// that NoticeTmpltAct receives.
			itemType = params[0];
			try {
				detailInfo = getAppContext().getApiManager()
						.noticeTmpltContext(mUser.getId(),
								mUser.getSessionId(), itemType, "1", "1000");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return detailInfo;
		}

		@Override
		protected void onPostExecute(NoticeTmpltContextMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<NoticeTmpltContextInfoDTO> list = result.getInfo();
				// Cached so the template button opens the picker directly the next time.
				mRibbonTmpltList = list;
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeDetail4RibbonAct.this,
						Integer.valueOf(itemType),
						list);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Every task field is passed to cancelAsyncTask, including tasks that were never started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetNoticeSaveDetailTask);
		cancelAsyncTask(mGetNoticeSendDetailTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mGetGuarContactTask);
		cancelAsyncTask(mGetNoticeTmpltContextTask);
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// Only the student popup (type 0) is handled. It stores the picked student's id and shows
		// the name with the " ▲" marker and in the certificate greeting.
		if (typeId == 0) {
			mStudentId = mStudentList.get(itemPosition).getId();
			mRibbonStudentBtn.setText(data + " ▲");
			mRibbonImgTitleTxt.setText(data + "同学:");
		}
	}

	/**
	 * loadBitmap may return a bitmap directly, and it also gets a callback for a later load. Both
	 * paths set mImageView, and both skip a null bitmap so the local background stays.
	 */
	private void getEffectImg(String url) {
		Bitmap bitmap = imageLoader.loadBitmap(url,
				new AsyncImageLoader.ImageCallbackForBitmap() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (mImageView != null && bitmap != null) {
							mImageView.setImageBitmap(bitmap);
						}
					}
				}, screenWidth, "", false);
		if (mImageView != null && bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4 with RESULT_OK is handled. The returned "tmplt" text gets the same
		// two-space indent as in showSaveDetailView, so DoCreateNoticeTask can strip it the same
		// way.
		if (requestCode == 4 && resultCode == RESULT_OK) {
			String tmplt = (String) data.getCharSequenceExtra("tmplt");
			mRibbonImgContentTxt.setText("　　" + tmplt);
		}
	}

	/*---------------------------- 选择奖状模板 ----------------------------*/

	class OnRibbonIconClickListener implements View.OnClickListener {

		/**
		 * Runs the same steps as the matching case in showSaveDetailView. It does nothing when the
		 * tapped icon is already current, which avoids recycling and decoding the same background
		 * again; the new index is what DoCreateNoticeTask sends later.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ribbonIconBtn01:
				if (mRibbonBgIndex != 0) {
					mRibbonBgIndex = 0;
					mRibbonIconImgBtn01.setSelected(true);
					mRibbonIconImgBtn02.setSelected(false);
					mRibbonIconImgBtn03.setSelected(false);
					mRibbonIconImgBtn04.setSelected(false);
					mRibbonBitmap.recycle();
					mRibbonBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.notice_jiangzhuang_bg_01);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
							.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(255);
					lp.bottomMargin = ScreenUtil.getScalePxValue(305);
					mRibbonTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.ribbonIconBtn02:
				if (mRibbonBgIndex != 1) {
					mRibbonBgIndex = 1;
					mRibbonIconImgBtn01.setSelected(false);
					mRibbonIconImgBtn02.setSelected(true);
					mRibbonIconImgBtn03.setSelected(false);
					mRibbonIconImgBtn04.setSelected(false);
					mRibbonBitmap.recycle();
					mRibbonBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.notice_jiangzhuang_bg_02);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
							.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(255);
					lp.bottomMargin = ScreenUtil.getScalePxValue(305);
					mRibbonTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.ribbonIconBtn03:
				if (mRibbonBgIndex != 2) {
					mRibbonBgIndex = 2;
					mRibbonIconImgBtn01.setSelected(false);
					mRibbonIconImgBtn02.setSelected(false);
					mRibbonIconImgBtn03.setSelected(true);
					mRibbonIconImgBtn04.setSelected(false);
					mRibbonBitmap.recycle();
					mRibbonBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.notice_jiangzhuang_bg_03);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
							.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(255);
					lp.bottomMargin = ScreenUtil.getScalePxValue(305);
					mRibbonTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.ribbonIconBtn04:
				if (mRibbonBgIndex != 3) {
					mRibbonBgIndex = 3;
					mRibbonIconImgBtn01.setSelected(false);
					mRibbonIconImgBtn02.setSelected(false);
					mRibbonIconImgBtn03.setSelected(false);
					mRibbonIconImgBtn04.setSelected(true);
					mRibbonBitmap.recycle();
					mRibbonBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.notice_jiangzhuang_bg_04);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRibbonTxtLayout
							.getLayoutParams();
					// The fourth background uses different margins, matching case 3 in
					// showSaveDetailView.
					lp.topMargin = ScreenUtil.getScalePxValue(285);
					lp.bottomMargin = ScreenUtil.getScalePxValue(265);
					mRibbonTxtLayout.setLayoutParams(lp);
				}
				break;
			}
		}
	}
}
