/*
 * Shows one appointment-letter notice (委任状) in one of two modes, chosen by an intent flag: an
 * editable draft or a read-only sent notice. onResume starts an AsyncTask that loads the detail.
 * Its onPostExecute fills either the draft form with its picture preview, or the sent view with
 * the text, a receipt grid and discussion rows. In draft mode, the post and student pickers
 * rewrite the preview, and saving or sending (after a scope menu) posts the form through
 * DoCreateNoticeTask. In sent mode, one ticked student leads to a guardian lookup and a call menu.
 * The action sheets and pick list all call back into this activity, so mIsSend and typeId decide
 * what each callback means.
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
 * 
 * @explain (公告管理详情---委任状)
 * 
 */
public class NoticeDetail4CommissionAct extends BasicLoadedAct implements
		View.OnClickListener, ActionSheet.MenuItemClickListener ,CommListPop.CommListPopClickListener {

	/**
	 * Intent extra keys written by actionNoticeDetail4CommissionAct and read back in onCreate.
	 */
	private static String IS_SEND = "isSend";
	private static String DETAIL_ID = "detailId";
	// true：已发出 false：已存草稿箱
	private boolean mIsSend;
	/**
	 * Notice id from the intent. It goes into both detail requests, into noticeCreate, and into
	 * the sent view's image URL.
	 */
	private String mDetailId;

	// 已存草稿箱
	private LinearLayout mSaveLayout;
	private Button mCommissionCategoryBtn;
	private Button mCommissionStudentBtn;
	private ImageView mCommissionImgView;
	private CheckBox mCommissionPersonCheck;
	private CheckBox mCommissionClassCheck;
	private CheckBox mCommissionReceiptCheck;
	private CheckBox mCommissionPushTopCheck;
	private RelativeLayout mCommissionPicLayout;
	private Button mSaveBtn;
	private Button mSendBtn;

	private RelativeLayout mBottomBtnLayout;

	/**
	 * Students of the default class from GetStudentTask. onCommListPopClick indexes it with the
	 * picked row, because mStudentNameArray is built in the same order.
	 */
	private ArrayList<StudentListInfoDTO> mStudentList;
	/**
	 * Guardians of the one selected student. onItemClick indexes it with the row position of the
	 * menu built from this same list.
	 */
	private ArrayList<StudentGuadiansInfoDTO> guarContactList;

	// 已发出
	private LinearLayout mSendLayout;
	private TextView mDetailTitleTxt;
	private TextView mDetailContentTxt;
	private LinearLayout mDetailStudentLayout;
	private TextView mDetailStudentTxt;
	private MyGridView mDetailStudentGrid;
	/**
	 * Given mSendStudentList itself through setList, so ticking a box and the select-all loop
	 * change the same entry objects.
	 */
	private GridAdapter mGridAdapter;
	private LinearLayout mPhoneLayout;
	private LinearLayout mDiscussMainLayout;
	private LinearLayout mDiscussLayout;
	private LinearLayout mStudentLayout;
	private CheckBox mAllStudentCheck;

	private ImageView mImageView;

	// 图片模板
	private RelativeLayout mCommTxtLayout;
	private TextView mCommImgTitleTxt;
	private TextView mCommImgContentTxt;
	private TextView mCommImgIncTxt;
	/**
	 * Index into commTmpltIdArray for the chosen background, 0 or 1. It starts at 0, and
	 * DoCreateNoticeTask sends commTmpltIdArray[mCommBgIndex] as the template id.
	 */
	private int mCommBgIndex;
	private ImageButton mCommIconImgBtn01;
	private ImageButton mCommIconImgBtn02;
	/**
	 * The scaled background currently in use. Each code path that swaps backgrounds recycles it
	 * before decoding the next one.
	 */
	private Bitmap mCommBitmap;
	/**
	 * Built once in onCreate and reused for every background decode, so both templates come out at
	 * the same scale.
	 */
	private Matrix mMatrix;

	// 请求task
	private GetNoticeSaveDetailTask mGetNoticeSaveDetailTask;
	private GetNoticeSendDetailTask mGetNoticeSendDetailTask;
	private DoCreateNoticeTask mDoCreateNoticeTask;
	private GetStudentTask mGetStudentTask;
	private GetGuarContactTask mGetGuarContactTask;
	// 提示框
	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * Draft detail. Besides filling the form, being non-null stops onResume from loading the draft
	 * again.
	 */
	private NoticeSaveDetailInfoDTO mSaveInfo;
	private NoticeSendDetailInfoDTO mSendInfo;
	/**
	 * Receipt list of the sent notice. Each entry's receipt flag is also the tick state in the
	 * grid, and the phone action counts those flags.
	 */
	private ArrayList<NoticeSendNoReceiptDTO> mSendStudentList;

	private LayoutInflater mInflater;
	private User mUser;
	private AsyncImageLoader imageLoader;
	private String imgTmpltId = "";
	/**
	 * Set from the draft in showSaveDetailView or from a pick in onCommListPopClick, and sent as
	 * the student ids by DoCreateNoticeTask.
	 */
	private String mStudentId; // 委任的学生ID

	/**
	 * Type id given to the student pick list. The post list uses 0, and onCommListPopClick tells
	 * the two apart by this value.
	 */
	private static final int IS_PERSON_STATUS = 1; // 个人

	/**
	 * Passed to noticeCreate as is and used to pick the success message. It is set just before
	 * each DoCreateNoticeTask starts.
	 */
	private int mSaveOrSendStatus = 0; // 0:保存 1:发送

	/**
	 * Template ids sent to the server. Index 0 goes with background 01 and index 1 with background
	 * 02, matching mCommBgIndex; a loaded detail's id is matched back against this array.
	 */
	private String[] commTmpltIdArray = { "3", "10" }; // 图片模板id
	/**
	 * Posts offered by the category picker. The chosen text is placed inside “ ” in the preview
	 * sentence.
	 */
	private String[] mCommissionCategoryArray = { "语文科代表", "数学科代表", "英语科代表" };
	private String[] mStudentNameArray;

	/**
	 * isSend true opens the sent view and false the draft form; id names the notice to load.
	 */
	public static void actionNoticeDetail4CommissionAct(Context context,
			boolean isSend, String id) {
		Intent intent = new Intent();
		intent.putExtra(NoticeDetail4CommissionAct.IS_SEND, isSend);
		intent.putExtra(NoticeDetail4CommissionAct.DETAIL_ID, id);
		intent.setClass(context, NoticeDetail4CommissionAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// Sets up views and listeners only; loading starts in onResume, which runs after this.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		// Defaults to false, so a missing extra opens the draft form.
		mIsSend = getIntent().getBooleanExtra(IS_SEND, false);
		mDetailId = getIntent().getStringExtra(DETAIL_ID);
		mInflater = LayoutInflater.from(this);
		imageLoader = new AsyncImageLoader(this, 0.5f, "synelor/cache");
		setContentView(R.layout.notice_detial_4_commission_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mSaveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		mCommissionCategoryBtn = (Button) findViewById(R.id.commissionCategoryBtn);
		mCommissionCategoryBtn.setOnClickListener(this);
		mCommissionStudentBtn = (Button) findViewById(R.id.commissionStudentBtn);
		mCommissionStudentBtn.setOnClickListener(this);
		mCommissionImgView = (ImageView) findViewById(R.id.commissionImg);
		mCommissionPersonCheck = (CheckBox) findViewById(R.id.commissionPersonCheck);
		mCommissionClassCheck = (CheckBox) findViewById(R.id.commissionClassCheck);
		mCommissionReceiptCheck = (CheckBox) findViewById(R.id.commissionReceiptCheck);
		mCommissionPushTopCheck = (CheckBox) findViewById(R.id.commissionPushTopCheck);
		mCommissionClassCheck.setOnClickListener(this);
		mCommissionPersonCheck.setOnClickListener(this);
		mCommissionPicLayout = (RelativeLayout) findViewById(R.id.commissionPicLayout);
		ScreenUtil.scaleProcess(mCommissionPicLayout, 0);

		mDetailStudentLayout = (LinearLayout) findViewById(R.id.detailStudentLayout);
		mDetailStudentLayout.setOnClickListener(this);
		mBottomBtnLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		mSaveBtn = (Button) findViewById(R.id.saveBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);
		// 已发出
		mSendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		mDetailTitleTxt = (TextView) findViewById(R.id.detailTitleTxt);
		mDetailContentTxt = (TextView) findViewById(R.id.detailContentTxt);
		mDetailStudentTxt = (TextView) findViewById(R.id.detailStudentTxt);
		mDetailStudentTxt.setOnClickListener(this);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		mPhoneLayout.setOnClickListener(this);
		mDiscussMainLayout = (LinearLayout) findViewById(R.id.discussMainLayout);
		mDiscussLayout = (LinearLayout) findViewById(R.id.discussLayout);
		mDetailStudentGrid = (MyGridView) findViewById(R.id.detailStudentGrid);
		// The adapter starts with an empty list; the sent view fills it only when receipts are on.
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);

		mStudentLayout = (LinearLayout) findViewById(R.id.studentLayout);
		mAllStudentCheck = (CheckBox) findViewById(R.id.allStudentCheck);
		mAllStudentCheck.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.imgView);
		ScreenUtil.scaleProcess(mImageView, 0);
		// The preview starts on background 01, scaled on each axis by 0.9 times ScreenUtil's
		// scale; a scale of 2 gives 1.8. The unscaled decode is recycled once the scaled copy
		// exists.
		Bitmap commBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.notice_weirenzhuang_bg_01);
		mMatrix = new Matrix();
		mMatrix.setScale(0.9f * ScreenUtil.getScale(), 0.9f * ScreenUtil.getScale());
		mCommBitmap = Bitmap.createBitmap(commBit, 0, 0, commBit.getWidth(),
				commBit.getHeight(), mMatrix, false);
		commBit.recycle();
		mImageView.setImageBitmap(mCommBitmap);
		mCommIconImgBtn01 = (ImageButton) findViewById(R.id.commIconBtn01);
		mCommIconImgBtn02 = (ImageButton) findViewById(R.id.commIconBtn02);
		mCommIconImgBtn01.setOnClickListener(new OnCommIconClickListener());
		mCommIconImgBtn02.setOnClickListener(new OnCommIconClickListener());
		ScreenUtil.scaleProcess(mCommIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mCommIconImgBtn02, 0);
		// Button 01 starts selected, matching mCommBgIndex's initial value of 0.
		mCommIconImgBtn01.setSelected(true);
		mCommTxtLayout = (RelativeLayout) findViewById(R.id.commTxtLayout);
		ScreenUtil.scaleProcess(mCommTxtLayout, 1);
		mCommImgTitleTxt = (TextView) findViewById(R.id.commImgTitleTxt);
		mCommImgContentTxt = (TextView) findViewById(R.id.commImgContentTxt);
		mCommImgIncTxt = (TextView) findViewById(R.id.commImgIncTxt);

		// Initial preview text. Picking a post replaces the whole sentence, and its two leading
		// full-width spaces are what DoCreateNoticeTask strips before sending.
		mCommImgContentTxt.setText("　　为更好的开展班级管理工作，特聘请你担任\"xxx\"一职，望班委会成员能以身作则，团结协作，热情服务，为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user and a sent notice are reloaded on every resume, so returning from the reply
		// screen shows new discussion entries. A draft is loaded only until it has arrived once,
		// so field edits are kept.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		// true:已发出 false:已存草稿箱
		if (mIsSend) {
			mSendLayout.setVisibility(View.VISIBLE);
			mSaveLayout.setVisibility(View.GONE);
			mBottomBtnLayout.setVisibility(View.GONE);
			getNoticeSendDetailTask();
		} else {
			mSaveLayout.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.GONE);
			if (mSaveInfo == null) {
				getNoticeSaveDetailTask();
			}
			mBottomBtnLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取草稿详情
	 */
	private void getNoticeSaveDetailTask() {
		// Kept in a field so onDestroy can cancel it; the draft and send tasks below follow the
		// same pattern.
		mGetNoticeSaveDetailTask = (GetNoticeSaveDetailTask) new GetNoticeSaveDetailTask()
				.execute();
	}

	/**
	 * 获取已发布详情
	 */
	private void getNoticeSendDetailTask() {
		mGetNoticeSendDetailTask = (GetNoticeSendDetailTask) new GetNoticeSendDetailTask()
				.execute();
	}

	/**
	 * 显示草稿详情UI
	 */
	private void showSaveDetailView() {
		// Rebuilds the form from mSaveInfo by undoing the formatting DoCreateNoticeTask applied on
		// save. The student id is turned into a string whatever its type.
		mStudentId = mSaveInfo.getStudent_id() + "";
		String title = mSaveInfo.getName();
		// The title was saved as the student name plus the four characters 的委任状, so dropping the
		// last four leaves the name. A six-character title keeps its first two.
		String studentName = mSaveInfo.getName().substring(0,
				title.length() - 4);
		mCommissionStudentBtn.setText(studentName + " ▲");
		mCommImgTitleTxt.setText(studentName + "同学:");
		// The post comes from the sentence built in onCommListPopClick: take the text before the
		// first 一职, then the text after the first 担任, then remove straight and curly quotes. So
		// ...担任“班长”一职... yields 班长.
		String categoryStr = mSaveInfo.getText().split("一职")[0].split("担任")[1]
				.replace("\"", "").replace("“", "").replace("”", "");
		mCommissionCategoryBtn.setText(categoryStr + " ▲");
		// 是否回执
		mCommissionReceiptCheck.setChecked(mSaveInfo.isWhetherReceipt());
		// 是否置顶
		mCommissionPushTopCheck.setChecked(mSaveInfo.isPushTop());
		// 发送方的类型 全班/个人
		int sendType = mSaveInfo.getSendScope();
		// Scope 0 is the whole class; any other value ticks the person box. This is the same 0/1
		// meaning DoCreateNoticeTask sends.
		if (sendType == 0) {
			mCommissionClassCheck.setChecked(true);
			mCommissionPersonCheck.setChecked(false);
		} else {
			mCommissionClassCheck.setChecked(false);
			mCommissionPersonCheck.setChecked(true);
		}
		// 通知内容(图片委任状显示部分)
		mCommImgContentTxt.setText("　　" + mSaveInfo.getText());
		// 图片委任状中部的班级名称
		mCommImgIncTxt.setText(DefaultClassPreference.getInstance(this)
				.getDefaultClassName());

		// 下部图片委任状背景
		String imgTmpltId = mSaveInfo.getImgTmpltId();
		// Maps the saved template id to an index. If nothing matches, mCommBgIndex keeps its
		// current value, which is 0 on first load.
		for (int i = 0; i < commTmpltIdArray.length; i++) {
			String currId = commTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mCommBgIndex = i;
				break;
			}
		}
		// Same steps as OnCommIconClickListener: mark the button, swap in the scaled background,
		// then move the text block using margins that differ per background.
		switch (mCommBgIndex) {
		case 0:
			mCommIconImgBtn01.setSelected(true);
			mCommIconImgBtn02.setSelected(false);
			// The old bitmap is released and cleared before the new one is decoded.
			mCommBitmap.recycle();
			mCommBitmap = null;
			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_weirenzhuang_bg_01);
			mCommBitmap = Bitmap.createBitmap(bitmap1, 0, 0,
					bitmap1.getWidth(), bitmap1.getHeight(), mMatrix, false);
			bitmap1.recycle();
			mCommissionImgView.setImageBitmap(mCommBitmap);

			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mCommTxtLayout
					.getLayoutParams();
			lp1.topMargin = ScreenUtil.getScalePxValue(290);
			lp1.bottomMargin = ScreenUtil.getScalePxValue(300);
			mCommTxtLayout.setLayoutParams(lp1);
			break;
		case 1:
			mCommIconImgBtn01.setSelected(false);
			mCommIconImgBtn02.setSelected(true);
			mCommBitmap.recycle();
			mCommBitmap = null;
			Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.notice_weirenzhuang_bg_02);
			mCommBitmap = Bitmap.createBitmap(bitmap2, 0, 0,
					bitmap2.getWidth(), bitmap2.getHeight(), mMatrix, false);
			bitmap2.recycle();
			mCommissionImgView.setImageBitmap(mCommBitmap);
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mCommTxtLayout
					.getLayoutParams();
			lp2.topMargin = ScreenUtil.getScalePxValue(340);
			lp2.bottomMargin = ScreenUtil.getScalePxValue(250);
			mCommTxtLayout.setLayoutParams(lp2);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示发出详情UI
	 */
	private void showSendDetailView() {
		// 标题
		mDetailTitleTxt.setText(mSendInfo.getName());
		// 通知内容
		mDetailContentTxt.setText(mSendInfo.getText());
		// 查看未阅读的学生
		mSendStudentList = mSendInfo.getResults();
		// 委任状内容
		String imgTmpltId = mSendInfo.getImgTmpltId();
		// Same id-to-index lookup as the draft view, but here the background is set straight from
		// the drawable, without scaling.
		for (int i = 0; i < commTmpltIdArray.length; i++) {
			String currId = commTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mCommBgIndex = i;
				break;
			}
		}
		switch (mCommBgIndex) {
		case 0:
			mImageView.setImageResource(R.drawable.notice_weirenzhuang_bg_01);
			break;
		case 1:
			mImageView.setImageResource(R.drawable.notice_weirenzhuang_bg_02);
			break;
		default:
			mImageView.setImageResource(R.drawable.notice_weirenzhuang_bg_01);
			break;
		}

		String imgURL = mSendInfo.getImgURL();
		// Joins the server base chosen by Config.VERSION, the detail's imgURL, the notice id and
		// the inherited screen width. The loaded image then replaces the background in mImageView.
		String fullUrl = Config.Uri.BASE_URIS[Config.VERSION] + imgURL
				+ mDetailId + "&width=" + screenWidth;
		getEffectImg(fullUrl);
		boolean whetherReceipt = mSendInfo.isWhetherReceipt();
		// Without receipts the grid stays hidden and unfilled. mSendStudentList still holds the
		// detail's list.
		if (!whetherReceipt) {
			mStudentLayout.setVisibility(View.GONE);
		} else {
			mStudentLayout.setVisibility(View.VISIBLE);
			// 显示学生列表
			mGridAdapter.setList(mSendStudentList);
		}

		// 设置阅读内容信息
		final ArrayList<NoticeSendDiscussDTO> discussList = mSendInfo
				.getDiscuss();
		int discussSize = discussList.size();
		if (discussSize > 0) {
			mDiscussMainLayout.setVisibility(View.VISIBLE);
		} else {
			mDiscussMainLayout.setVisibility(View.GONE);
		}

		// The sent detail reloads on every resume, so old rows are cleared first; otherwise
		// entries would repeat.
		mDiscussLayout.removeAllViews();
		// Every content entry of every discussion gets one row. A divider goes only between
		// discussions, so three discussions get two dividers.
		for (int i = 0; i < discussSize; i++) {
			final ArrayList<NoticeSendDiscussContentDTO> contentsList = discussList
					.get(i).getContents();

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

				// Final copies of the loop indexes, so the reply click can look up the discussion
				// and content ids when it fires.
				final int iIndex = i;
				final int jIndex = j;
				mReplyTxt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String discussId = discussList.get(iIndex).getId();
						String contentsId = contentsList.get(jIndex).getId();
						// 跳转到回复界面
						NoticeDetailReplyAct
								.actionNoticeDetailReplyAct(
										NoticeDetail4CommissionAct.this,
										discussId, contentsId);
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
		// One handler for the views registered in onCreate. Save and send check the same
		// conditions, but send only opens the scope menu; the request itself starts from
		// onItemClick.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		// 全选/全不选
		case R.id.allStudentCheck:
			// Sets every entry to the box's new state, then re-binds the grid so the boxes redraw
			// from the flags.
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
			break;
		// 显示/隐藏 未读学生列表
		case R.id.detailStudentTxt:
			if (mDetailStudentLayout.getVisibility() == View.VISIBLE) {
				mDetailStudentLayout.setVisibility(View.GONE);
			} else {
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			}
			break;
		// 电话联系
		case R.id.phoneLayout:
			/* 当前为游客账号， 不能进行相关操作 */
			long userId = Long.valueOf(mUser.getId());
			// A user whose id equals the stored tourist user's id is refused. Both ids are parsed
			// as long; the save and send branches repeat this check.
			long touristId = (Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId()));
			if (userId == touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}

			int selectStudentCount = 0;
			String studentId = "";
			// Counts ticked entries and keeps the id of the last one. Once the checks below pass,
			// that is the only one.
			for (int i = 0; i < mSendStudentList.size(); i++) {
				// 是否有学生选中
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
			}
			if (selectStudentCount > 1) {
				alert.alert("", "只能选择一个学生", false);
				return;
			}
			if (studentId == null || studentId.equals("")) {
				alert.alert("", "获取学生亲属信息失败", false);
				return;
			}
			// Only one student's guardians are fetched; the call menu opens when they arrive.
			getGuarContactTask(studentId);
			break;
		// 保存
		case R.id.saveBtn:
			/* 当前为游客账号， 不能进行相关操作 */
			long userId2 = Long.valueOf(mUser.getId());
			long touristId2 = (Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId()));
			if (userId2 == touristId2) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			// 分类
			String category = mCommissionCategoryBtn.getText().toString();
			if (category.equals("")) {
				alert.alert("", "请选择分类", false);
				return;
			}
			// 学生
			String student = mCommissionStudentBtn.getText().toString();
			if (student.equals("")) {
				alert.alert("", "请选择学生", false);
				return;
			}

			// 0 marks a save. DoCreateNoticeTask sends it and uses it to pick the success message.
			mSaveOrSendStatus = 0;
			doCreateNoticeTask();
			break;
		// 发送
		case R.id.sendBtn:
			/* 当前为游客账号， 不能进行相关操作 */
			long userId3 = Long.valueOf(mUser.getId());
			long touristId3 = (Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId()));
			if (userId3 == touristId3) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			// 分类
			String category2 = mCommissionCategoryBtn.getText().toString();
			if (category2.equals("")) {
				alert.alert("", "请选择职务", false);
				return;
			}
			// 学生
			String student2 = mCommissionStudentBtn.getText().toString();
			if (student2.equals("")) {
				alert.alert("", "请选择学生", false);
				return;
			}

			// Choosing a scope in this menu reaches onItemClick, which sets mSaveOrSendStatus to 1
			// and starts the request.
			showActionSheet();
			break;
		// 选择学生
		case R.id.commissionStudentBtn:
			// Fetches the class list on every tap. The pick list opens only after the list
			// arrives.
			getStudentTask();
			break;
		// 选择类型
		case R.id.commissionCategoryBtn:
			// Status 0 comes back as typeId in onCommListPopClick, which treats anything other
			// than IS_PERSON_STATUS as a post pick.
			showResultListDialog("选择职务", mCommissionCategoryArray, 0);
			break;
		// The two scope boxes act as a pair: ticking one always unticks the other, and clicking
		// the ticked one leaves it ticked.
		case R.id.commissionPersonCheck:
			mCommissionClassCheck.setChecked(false);
			mCommissionPersonCheck.setChecked(true);
			break;
		case R.id.commissionClassCheck:
			mCommissionClassCheck.setChecked(true);
			mCommissionPersonCheck.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取学生联系人
	 */
	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask()
				.execute(studentId);
	}

	/**
	 * 显示接收人列表
	 */
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {
		// Builds one row per guardian, labelled with type then mobile, in list order. onItemClick
		// can then use the row position as an index into guarContactList.
		int size = list.size();
		String[] btn = new String[size];
		for (int i = 0; i < btn.length; i++) {
			btn[i] = list.get(i).getGuardianType() + "  "
					+ list.get(i).getMobile();
		}
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems(btn);
		menuView.setItemClickListener(this);// before setCancelable
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		// 拨打电话
		if (mIsSend) {
			String phone = guarContactList.get(itemPosition).getMobile();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		} else {
			// 发送(0 全班 1 个人)
			mCommissionClassCheck.setChecked(itemPosition == 0);
			mSaveOrSendStatus = 1;
			doCreateNoticeTask();
		}
	}

	/**
	 * 保存/发送(公告管理)
	 */
	private void doCreateNoticeTask() {
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask()
				.execute();
	}

	/**
	 * 获取班级学生列表
	 */
	private void getStudentTask() {
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute();
	}

	/**
	 * 显示公共弹出列表控件
	 * @param title
	 * @param contentName
	 * @param status
	 */
	private void showResultListDialog(String title, String[] contentName,int status) {
		// The status given to the pop becomes its type id and is returned as typeId in
		// onCommListPopClick.
		CommListPop listPop = new CommListPop(this, status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}

	private class GetNoticeSaveDetailTask extends
			AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {

		/**
		 * Message and type of a failed call, kept for the alert in onPostExecute. Every task here
		 * follows this pattern, and a null result marks failure.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading state on the main thread. onPostExecute clears it whether the call
			// succeeded or failed.
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			NoticeSaveDetailInfoDTO noticeInfo = null;
			try {
				noticeInfo = getAppContext().getApiManager()
						.noticeSaveDetail(mUser.getId(),
								mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				noticeInfo = null;
			}
			return noticeInfo;
		}

		@Override
		protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// 草稿详情
				mSaveInfo = result;
				showSaveDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	private class GetNoticeSendDetailTask extends
			AsyncTask<String, Void, NoticeSendDetailInfoDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task runs on every resume of the sent view, so the loading state shows each
			// time.
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO noticeInfo = null;
			try {
				noticeInfo = getAppContext().getApiManager()
						.noticeSendDetail(mUser.getId(),
								mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				noticeInfo = null;
			}
			return noticeInfo;
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// 发出详情
				mSendInfo = result;
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * 保存/发送(公告管理)
	 */
	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final boolean classChecked = mCommissionClassCheck.isChecked();
		private final String studentName = mCommissionStudentBtn.getText().toString();
		private final String shownContent = mCommImgContentTxt.getText().toString();
		private final boolean receiptChecked = mCommissionReceiptCheck.isChecked();
		private final boolean pushTopChecked = mCommissionPushTopCheck.isChecked();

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
				String dateTimingStr = "";
				// Unlike the view values captured above, mStudentId, mCommBgIndex and
				// mSaveOrSendStatus are read from the activity fields when this runs.
				String studentIds = mStudentId; // 学生id
				String isClassStr = classChecked ? "0" : "1"; // 类型 0:全班 1:个人
				String picTemplateId = commTmpltIdArray[mCommBgIndex]; // 图片背景
				// Strips the " ▲" picker marker and appends 的委任状, the four characters
				// showSaveDetailView cuts off when the draft is reopened.
				String name = studentName
						.replace(" ▲", "")
						+ "的委任状"; // 通知标题
				// The two-space indent added for display is dropped; showSaveDetailView adds it back
				// when a draft is reopened.
				String content = shownContent
						.replaceFirst("^　　", ""); // 通知详情
				boolean whetherReceipt = receiptChecked; // 是否回执
				// The text-message flag is always sent as true from this screen.
				boolean whetherSendMsg = true;
				boolean pushTop = pushTopChecked; // 是否置顶
				getAppContext().getApiManager()
						.noticeCreate(1, mDetailId,
								mUser.getId(),
								mUser.getSessionId(), 5, name, content,
								whetherReceipt, whetherSendMsg, pushTop,
								mSaveOrSendStatus, dateTimingStr, studentIds, isClassStr,
								picTemplateId);
				// 1 and -1 only tell onPostExecute whether to show the success alert or the error
				// alert.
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

	/**
	 * 获取班级学生列表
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
			StudentListMsgDTO studentListMsg = null;
			try {
				studentListMsg = getAppContext().getApiManager()
						.getStudentList(mUser.getId(),
								mUser.getSessionId(), DefaultClassPreference
										.getInstance(
												NoticeDetail4CommissionAct.this)
										.getDefaultClassId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				studentListMsg = null;
			}
			return studentListMsg;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Kept in a field because onCommListPopClick later maps the picked row back to a
				// student id.
				mStudentList = result.getInfo();
				int size = mStudentList.size();
				mStudentNameArray = new String[size];
				// Names are copied in list order, so a row position in the pick list is also an
				// index into mStudentList.
				for (int i = 0; i < size; i++) {
					mStudentNameArray[i] = mStudentList.get(i).getName();
				}
				showResultListDialog("选择学生预览", mStudentNameArray, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * 获取学生联系人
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
			StudentGuadiansMsgDTO studentGuadianMsg = null;
			try {
				// params[0] is the student id passed in by getGuarContactTask.
				studentGuadianMsg = getAppContext().getApiManager()
						.getStudentGuardians(params[0]);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				studentGuadianMsg = null;
			}
			return studentGuadianMsg;
		}

		@Override
		protected void onPostExecute(StudentGuadiansMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				guarContactList = result.getInfo();

				// A null or empty guardian list shows a message instead of an empty menu.
				if (guarContactList == null || guarContactList.size() == 0) {
					alert.alert("", "该学生并未绑定任何亲属信息", false);
				} else {
					// The action sheet theme is set before the sheet is built, as in the scope
					// menu.
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet(result.getInfo());
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Grid of receipt entries with a checkbox each. It holds the reference given to setList, which
	 * here is mSendStudentList, so box listeners write through mSendStudentList by position.
	 */
	public class GridAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<NoticeSendNoReceiptDTO> list = new ArrayList<NoticeSendNoReceiptDTO>();

		public GridAdapter(Context context) {
			this.mContext = context;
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
			// Invalidating makes the grid rebuild every row from the new list instead of reusing
			// bound state.
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GridViewItem holderView;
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

			final String studentName = list.get(position).getName();
			holderView.checkBox.setText(studentName);
			// The listener is removed before setChecked, so rebinding a recycled row does not fire
			// the previous row's listener and overwrite that entry's flag.
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());
			holderView.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean check) {
							// 全选改为非全选状态
							if (!check) {
								mAllStudentCheck.setChecked(false);
							}

							mSendStudentList.get(position).setReceipt(check);

							int size = mSendStudentList.size();
							boolean allCheck = true;
							for (int i = 0; i < size; i++) {
								boolean receipt = mSendStudentList.get(i)
										.isReceipt();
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
	 * Holder stored as the row's tag, so recycled rows skip findViewById.
	 */
	public class GridViewItem {
		public CheckBox checkBox;
	}

	/**
	 * Switches the draft preview background. A click on the background already in use does
	 * nothing, so no bitmap is decoded again.
	 */
	class OnCommIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commIconBtn01:
				if (mCommBgIndex != 0) {
					mCommBgIndex = 0;
					mCommIconImgBtn01.setSelected(true);
					mCommIconImgBtn02.setSelected(false);

					mCommBitmap.recycle();
					mCommBitmap = null;
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
							R.drawable.notice_weirenzhuang_bg_01);
					mCommBitmap = Bitmap.createBitmap(bitmap1, 0, 0,
							bitmap1.getWidth(), bitmap1.getHeight(), mMatrix, false);
					bitmap1.recycle();
					mCommissionImgView.setImageBitmap(mCommBitmap);

					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mCommTxtLayout
							.getLayoutParams();
					// Each background has its own scaled top and bottom margins for the text
					// block, set through ScreenUtil.
					lp1.topMargin = ScreenUtil.getScalePxValue(290);
					lp1.bottomMargin = ScreenUtil.getScalePxValue(300);
					mCommTxtLayout.setLayoutParams(lp1);
				}
				break;
			case R.id.commIconBtn02:
				if (mCommBgIndex != 1) {
					mCommBgIndex = 1;
					mCommIconImgBtn01.setSelected(false);
					mCommIconImgBtn02.setSelected(true);
					mCommBitmap.recycle();
					mCommBitmap = null;
					Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
							R.drawable.notice_weirenzhuang_bg_02);
					mCommBitmap = Bitmap.createBitmap(bitmap2, 0, 0,
							bitmap2.getWidth(), bitmap2.getHeight(), mMatrix, false);
					bitmap2.recycle();
					mCommissionImgView.setImageBitmap(mCommBitmap);
					RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mCommTxtLayout
							.getLayoutParams();
					lp2.topMargin = ScreenUtil.getScalePxValue(340);
					lp2.bottomMargin = ScreenUtil.getScalePxValue(250);
					mCommTxtLayout.setLayoutParams(lp2);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels every request task; a task field that was never started is still null here.
		super.onDestroy();
		// 取消请求
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetNoticeSaveDetailTask);
		cancelAsyncTask(mGetNoticeSendDetailTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mGetGuarContactTask);
	}

	/************* +++ 保存或发布 +++ ****************/
	private ActionSheet actionSheet;

	/**
	 * 显示发送范围菜单
	 */
	private void showActionSheet() {
		// The scope sheet is built once and reused; later calls only show it again.
		if (actionSheet == null) {
			setTheme(R.style.ActionSheetStyleIOS7);
			String[] btn = new String[] { "发给全班", "发给个人"};
			actionSheet = new ActionSheet(this);
			actionSheet.setCancelButtonTitle("取消");// before add items
			actionSheet.addItems(btn);
			actionSheet.setItemClickListener(this);// before setCancelable
			actionSheet.setCancelableOnTouchMenuOutside(true);
			actionSheet.showMenu();
		} else {
			actionSheet.showMenu();
		}
	}
	private void getEffectImg(String url) {
		// loadBitmap may hand back a bitmap at once, which is set below, or later through the
		// callback. Both paths skip a null bitmap and a missing view.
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
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// typeId is the status given to showResultListDialog: IS_PERSON_STATUS for students, 0 for
		// posts. itemPosition indexes mStudentList because the names were listed in its order.
		if (typeId == IS_PERSON_STATUS) {
			mStudentId = mStudentList.get(itemPosition).getId();
			// The " ▲" marker added here is removed again by DoCreateNoticeTask before the title
			// is built.
			mCommissionStudentBtn.setText(data + " ▲");
			mCommImgTitleTxt.setText(data + "同学:");
		}else {
			mCommissionCategoryBtn.setText(data + " ▲");
			// Puts the post inside “ ” between 担任 and 一职, the markers showSaveDetailView splits on
			// when the draft is reopened. Any earlier edit of the sentence is replaced.
			mCommImgContentTxt
					.setText("　　为更好的开展班级管理工作，特聘请你担任“" + data + "”一职，望班委会成员能以身作则，团结协作，热情服务，为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评");
		}
	}
}
