/*
 * Shows one commendation letter for a teacher in one of two modes, picked by the boolean intent
 * extra: an unsent draft that can still be edited, or a letter that has already been sent. In
 * draft mode the saved detail fills a preview image. The user can pick a student from the default
 * class, a text template and one of four backgrounds, then save or publish through
 * DoCreateNoticeTask. In sent mode the server-rendered image is shown, along with a receipt
 * checklist of students and the discussion threads, and the parent of one checked student can be
 * phoned. Each server call runs in its own AsyncTask, which shows progress, reports a
 * MessagingException through alert, and is cancelled in onDestroy. mPerformBgIndex is shared by
 * the background picker, both detail loaders and the create task.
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
 * 表扬信_老师(判断是否已发) 1.未发 2.已发
 */

public class NoticeDetail4PerformerAct extends BasicLoadedAct implements
		View.OnClickListener, ActionSheet.MenuItemClickListener,
		CommListPop.CommListPopClickListener {

	/**
	 * Extra keys that the static launcher writes and onCreate reads, so the two must stay in step.
	 */
	private static String IS_SEND = "isSend";
	private static String DETAIL_ID = "detailId";

	/**
	 * True selects the sent-detail layout. It is false, meaning draft mode, when the extra is
	 * absent, because onCreate reads it with a default of false.
	 */
	private boolean mIsSend;
	private String mDetailId;
	private TextView mDetailTitleTxt;
	private TextView mDetailContentTxt;
	private MyGridView mDetailStudentGrid;
	private CheckBox mAllStudentCheck;
	/**
	 * Receipt list from the sent detail. GridAdapter.setList keeps this same reference, so
	 * checkbox changes in the grid update these DTOs in place, and the phone action then reads the
	 * current selection from them.
	 */
	private ArrayList<NoticeSendNoReceiptDTO> mSendStudentList;
	private GridAdapter mGridAdapter;

	private LayoutInflater mInflater;
	private LinearLayout mDiscussMainLayout;
	private LinearLayout mDiscussLayout;
	private ImageView mImageView;
	private TextView mDetailStudentTxt;
	private LinearLayout mStudentLayout;
	private LinearLayout mPhoneLayout;

	/**
	 * Only one of the two is filled: mSendInfo by GetNoticeSendDetailTask in sent mode, mSaveInfo
	 * by GetNoticeSaveDetailTask in draft mode.
	 */
	private NoticeSendDetailInfoDTO mSendInfo;
	private NoticeSaveDetailInfoDTO mSaveInfo;

	private DoCreateNoticeTask mDoCreateNoticeTask;
	private GetNoticeSaveDetailTask mGetNoticeSaveDetailTask;
	private GetNoticeSendDetailTask mGetNoticeSendDetailTask;
	private GetStudentTask mGetStudentTask;
	private GetGuarContactTask mGetGuarContactTask;

	private ArrayList<StudentListInfoDTO> mStudentList;
	private LinearLayout mSendLayout;

	private Button mPerformerStudentBtn;
	private Button mPerformerTmpltBtn;
	private CheckBox mPerformerReceiptCheck;
	private CheckBox mPerformerPushTopCheck;
	private RelativeLayout mBottomBtnLayout;
	private LinearLayout mSaveLayout;
	private Button mSaveBtn;
	private Button mSendBtn;
	/**
	 * Built in GetStudentTask in the same order as mStudentList, so a popup position can be turned
	 * back into a student in onCommListPopClick.
	 */
	private String[] mStudentNameArray;
	private MyAlertDialog alert = new MyAlertDialog(this);
	private AsyncImageLoader imageLoader;
	private String imgTmpltId = "";

	/**
	 * Student id sent with the create call. It is first taken from the saved detail and later
	 * replaced when a student is picked from the popup.
	 */
	private String mStudentId;
	private User mUser;
	/**
	 * Maps background index 0 to 3 to the template id sent to the server. The order matches icon
	 * buttons 01 to 04 and drawables bg_01 to bg_04. For example, picking the third icon sets
	 * index 2, which sends "4".
	 */
	private String[] performTmpltIdArray = { "1", "5", "4", "6" };
	private ImageButton mPerformIconImgBtn01;
	private ImageButton mPerformIconImgBtn02;
	private ImageButton mPerformIconImgBtn03;
	private ImageButton mPerformIconImgBtn04;

	/**
	 * Always 0 to 3 in this code, because it indexes performTmpltIdArray. It starts at 0, matching
	 * icon 01 being selected in onCreate.
	 */
	private int mPerformBgIndex;// 背景下标
	private ImageView mPerformerImgView;
	private TextView mPerformImgTitleTxt;
	private TextView mPerformImgContentTxt;
	private TextView mPerformImgIncTxt;
	private RelativeLayout mPerformerPicLayout;
	private LinearLayout mDetailStudentLayout;
	private RelativeLayout mPerformTxtLayout;
	/**
	 * Scaled copy of the current background that this activity holds. Each path that replaces it
	 * first recycles the previous bitmap.
	 */
	private Bitmap mPerformBitmap;
	/**
	 * One scale, getScale() times 0.9, reused for every background decode so all four previews
	 * come out at the same size.
	 */
	private Matrix mMatrix;
	/**
	 * Cache of the type-3 templates. After the first fetch, the template button opens
	 * NoticeTmpltAct directly without fetching again.
	 */
	private ArrayList<NoticeTmpltContextInfoDTO> mPerformTmpltList;
	/**
	 * 0 means save and 1 means publish. onClick sets it just before starting DoCreateNoticeTask,
	 * which reads it in doInBackground and again in onPostExecute.
	 */
	private int mSaveOrSendStatus;
	private GetNoticeTmpltContextTask mGetNoticeTmpltContextTask;

	/**
	 * Starts this activity. isSend chooses the mode and id is the notice detail id used by both
	 * detail requests.
	 */
	public static void actionNoticeDetail4PerformerAct(Context context,
			boolean isSend, String id) {
		Intent intent = new Intent();
		intent.putExtra(IS_SEND, isSend);
		intent.putExtra(DETAIL_ID, id);
		intent.setClass(context, NoticeDetail4PerformerAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mIsSend = getIntent().getBooleanExtra(IS_SEND, false);
		mDetailId = getIntent().getStringExtra(DETAIL_ID);
		mInflater = LayoutInflater.from(this);
		// Built once here and used only by getEffectImg to fetch the sent letter's rendered image.
		imageLoader = new AsyncImageLoader(this, (float) 0.5, "synelor/cache");
		setContentView(R.layout.notice_detial_4_performer_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		// 未发
		mSaveLayout = (LinearLayout) findViewById(R.id.saveLayout);
		mPerformerStudentBtn = (Button) findViewById(R.id.performerStudentBtn);
		mPerformerStudentBtn.setOnClickListener(this);
		mPerformerTmpltBtn = (Button) findViewById(R.id.performerTmpltBtn);
		mPerformerTmpltBtn.setOnClickListener(this);

		mPerformerReceiptCheck = (CheckBox) findViewById(R.id.performerReceiptCheck);
		mPerformerPushTopCheck = (CheckBox) findViewById(R.id.performerPushTopCheck);
		mPerformerImgView = (ImageView) findViewById(R.id.performerImg);
		mPerformerPicLayout = (RelativeLayout) findViewById(R.id.performerPicLayout);
		// 设置图片大小
		ScreenUtil.scaleProcess(mPerformerPicLayout, 0);

		mDetailStudentLayout = (LinearLayout) findViewById(R.id.detailStudentLayout);
		mDetailStudentLayout.setOnClickListener(this);

		mPerformTxtLayout = (RelativeLayout) findViewById(R.id.performTxtLayout);
		ScreenUtil.scaleProcess(mPerformTxtLayout, 1);

		mPerformIconImgBtn01 = (ImageButton) findViewById(R.id.performIconBtn01);
		mPerformIconImgBtn02 = (ImageButton) findViewById(R.id.performIconBtn02);
		mPerformIconImgBtn03 = (ImageButton) findViewById(R.id.performIconBtn03);
		mPerformIconImgBtn04 = (ImageButton) findViewById(R.id.performIconBtn04);

		mPerformIconImgBtn01.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn02.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn03.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn04.setOnClickListener(new OnPerformIconClickListener());
		ScreenUtil.scaleProcess(mPerformIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn02, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn03, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn04, 0);

		// Matches the starting mPerformBgIndex of 0 and the bg_01 bitmap decoded below, so the
		// picker and the preview agree before any detail arrives.
		mPerformIconImgBtn01.setSelected(true);

		// Decodes the first background at full size, then produces mPerformBitmap as a copy scaled
		// by mMatrix and releases the original.
		Bitmap performBit = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.notice_biaoyangxin_bg_01);
		mMatrix = new Matrix(); // 创建操作图片用的Matrix对象
		mMatrix.setScale(ScreenUtil.getScale() * 0.9f, ScreenUtil.getScale()
				* 0.9f);
		mPerformBitmap = Bitmap.createBitmap(performBit, 0, 0,
				performBit.getWidth(), performBit.getHeight(), mMatrix, false);
		performBit.recycle();
		mPerformerImgView.setImageBitmap(mPerformBitmap);

		// 底部
		mBottomBtnLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		mSaveBtn = (Button) findViewById(R.id.saveBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);

		// 已发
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
		mGridAdapter = new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);

		mStudentLayout = (LinearLayout) findViewById(R.id.studentLayout);
		mAllStudentCheck = (CheckBox) findViewById(R.id.allStudentCheck);
		mAllStudentCheck.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.imgView);
		ScreenUtil.scaleProcess(mImageView, 0);

		mPerformImgTitleTxt = (TextView) findViewById(R.id.performImgTitleTxt);
		mPerformImgContentTxt = (TextView) findViewById(R.id.performImgContentTxt);
		mPerformImgIncTxt = (TextView) findViewById(R.id.performImgIncTxt);

		// Both layouts come from the same XML and visibility decides which one shows. The
		// save/send bottom bar appears only for drafts, and only the detail request for the
		// current mode is started.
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
		// Reloads the user on every resume, so requests started later use the current id and
		// session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	/**
	 * The task is kept in a field so onDestroy can cancel it. The same holds for each get/do
	 * helper below.
	 */
	private void getNoticeSaveDetailTask() {
		mGetNoticeSaveDetailTask = (GetNoticeSaveDetailTask) new GetNoticeSaveDetailTask()
				.execute();
	}

	private void getNoticeSendDetailTask() {
		mGetNoticeSendDetailTask = (GetNoticeSendDetailTask) new GetNoticeSendDetailTask()
				.execute();
	}

	/**
	 * Fills the draft preview from mSaveInfo, so it must run only after GetNoticeSaveDetailTask
	 * has stored a non-null result.
	 */
	private void showSaveDetailView() {
		// Concatenating with the empty string turns the id into the String that mStudentId and the
		// create call use.
		mStudentId = mSaveInfo.getStudent_id() + "";
		String title = mSaveInfo.getName();
		// Removes the last four characters, the "的表扬信" suffix that DoCreateNoticeTask appends to
		// the student name. For example, "Amy的表扬信" has 7 characters, so substring(0, 3) gives
		// "Amy". The name must have at least four characters.
		String studentName = mSaveInfo.getName().substring(0,
				title.length() - 4);
		// The " ▲" marker is stripped again by DoCreateNoticeTask before the name becomes the
		// title.
		mPerformerStudentBtn.setText(studentName + " ▲");
		mPerformImgTitleTxt.setText(studentName + "同学:");
		// Two full-width spaces indent the body text. DoCreateNoticeTask removes exactly this
		// prefix with replaceFirst before sending, and onActivityResult adds the same prefix.
		mPerformImgContentTxt.setText("　　" + mSaveInfo.getText());
		// 班级名称
		mPerformImgIncTxt.setText(DefaultClassPreference.getInstance(this)
				.getDefaultClassName());
		mPerformerReceiptCheck.setChecked(mSaveInfo.isWhetherReceipt());
		mPerformerPushTopCheck.setChecked(mSaveInfo.isPushTop());

		// Finds the position of the saved template id in performTmpltIdArray. For example, "6"
		// gives index 3. If no entry matches, mPerformBgIndex keeps its current value, which is 0
		// on the first load.
		String imgTmpltId = mSaveInfo.getImgTmpltId();
		for (int i = 0; i < performTmpltIdArray.length; i++) {
			String currId = performTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mPerformBgIndex = i;
				break;
			}
		}

		// Each case does the same work as the matching case in OnPerformIconClickListener: it
		// selects one icon, swaps the bitmap and sets the text margins. Unlike the listener, it
		// has no already-selected check, so the bitmap is decoded again even when the index has
		// not changed.
		switch (mPerformBgIndex) {
		case 0:
			mPerformIconImgBtn01.setSelected(true);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(false);

			// The old bitmap is recycled before the field is replaced, so only one scaled
			// background is held at a time.
			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.notice_biaoyangxin_bg_01);
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();

			mPerformerImgView.setImageBitmap(mPerformBitmap);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mPerformTxtLayout
					.getLayoutParams();
			// Vertical margins of the text block for this background, converted through
			// ScreenUtil.getScalePxValue. Backgrounds 1 and 2 share 285/270.
			lp1.topMargin = ScreenUtil.getScalePxValue(285);
			lp1.bottomMargin = ScreenUtil.getScalePxValue(270);
			mPerformTxtLayout.setLayoutParams(lp1);

			break;
		case 1:
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(true);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(false);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap2 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.notice_biaoyangxin_bg_02);
			mPerformBitmap = Bitmap.createBitmap(bitmap2, 0, 0,
					bitmap2.getWidth(), bitmap2.getHeight(), mMatrix, false);
			bitmap2.recycle();

			mPerformerImgView.setImageBitmap(mPerformBitmap);
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mPerformTxtLayout
					.getLayoutParams();
			lp2.topMargin = ScreenUtil.getScalePxValue(285);
			lp2.bottomMargin = ScreenUtil.getScalePxValue(270);
			mPerformTxtLayout.setLayoutParams(lp2);
			break;
		case 2:
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(true);
			mPerformIconImgBtn04.setSelected(false);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap3 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.notice_biaoyangxin_bg_03);
			mPerformBitmap = Bitmap.createBitmap(bitmap3, 0, 0,
					bitmap3.getWidth(), bitmap3.getHeight(), mMatrix, false);
			bitmap3.recycle();

			mPerformerImgView.setImageBitmap(mPerformBitmap);
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mPerformTxtLayout
					.getLayoutParams();
			// Background 3 moves the text block up, with a smaller top margin and a larger bottom
			// one than backgrounds 1 and 2.
			lp3.topMargin = ScreenUtil.getScalePxValue(235);
			lp3.bottomMargin = ScreenUtil.getScalePxValue(320);
			mPerformTxtLayout.setLayoutParams(lp3);
			break;

		case 3:
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(true);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap4 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.notice_biaoyangxin_bg_04);
			mPerformBitmap = Bitmap.createBitmap(bitmap4, 0, 0,
					bitmap4.getWidth(), bitmap4.getHeight(), mMatrix, false);
			bitmap4.recycle();

			mPerformerImgView.setImageBitmap(mPerformBitmap);
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) mPerformTxtLayout
					.getLayoutParams();
			// Background 4 moves the text block down, with a top margin of 335 and a bottom margin
			// of 220.
			lp4.topMargin = ScreenUtil.getScalePxValue(335);
			lp4.bottomMargin = ScreenUtil.getScalePxValue(220);
			mPerformTxtLayout.setLayoutParams(lp4);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the sent layout from mSendInfo once GetNoticeSendDetailTask has stored it: title,
	 * text, background preview, server image, receipt grid and discussion rows.
	 */
	private void showSendDetailView() {
		mDetailTitleTxt.setText(mSendInfo.getName());
		mDetailContentTxt.setText(mSendInfo.getText());
		// This reference is shared with GridAdapter and the onClick handlers, not copied.
		mSendStudentList = mSendInfo.getResults();

		String imgTmpltId = mSendInfo.getImgTmpltId();
		for (int i = 0; i < performTmpltIdArray.length; i++) {
			String currId = performTmpltIdArray[i];
			if (currId.equals(imgTmpltId)) {
				mPerformBgIndex = i;
				break;
			}
		}

		// A local drawable is shown right away as a placeholder. The default case falls back to
		// bg_01, and getEffectImg replaces the image once the server copy is loaded.
		switch (mPerformBgIndex) {
		case 0:
			mImageView.setImageResource(R.drawable.notice_biaoyangxin_bg_01);
			break;
		case 1:
			mImageView.setImageResource(R.drawable.notice_biaoyangxin_bg_02);
			break;
		case 2:
			mImageView.setImageResource(R.drawable.notice_biaoyangxin_bg_03);
			break;
		case 3:
			mImageView.setImageResource(R.drawable.notice_biaoyangxin_bg_04);
			break;
		default:
			mImageView.setImageResource(R.drawable.notice_biaoyangxin_bg_01);
			break;
		}

		// Plain concatenation: the server path is followed directly by mDetailId, with no
		// separator added, and then a width parameter taken from screenWidth.
		String imgURL = mSendInfo.getImgURL();
		String fullUrl = Config.Uri.BASE_URIS[Config.VERSION]
				+ imgURL + mDetailId + "&width=" + screenWidth;
		getEffectImg(fullUrl);

		// The receipt grid is shown only for letters that ask for receipts. Otherwise the adapter
		// is never given the list and stays empty.
		boolean whetherReceipt = mSendInfo.isWhetherReceipt();
		if (!whetherReceipt) {
			mStudentLayout.setVisibility(View.GONE);
		} else {
			mStudentLayout.setVisibility(View.VISIBLE);
			mGridAdapter.setList(mSendStudentList);
		}

		final ArrayList<NoticeSendDiscussDTO> discussList = mSendInfo
				.getDiscuss();
		// getDiscuss() must not return null here, since its size is read straight away.
		final int discussSize = discussList.size();

		if (discussSize > 0) {
			mDiscussMainLayout.setVisibility(View.VISIBLE);
		} else {
			mDiscussMainLayout.setVisibility(View.GONE);
		}
		// Clears earlier rows first, so loading the detail again does not add duplicates.
		mDiscussLayout.removeAllViews();
		// Adds one row for each content item and a separator line between discussion groups, but
		// not after the last one. For example, groups of 3 and 1 items give 3 rows, 1 line and 1
		// row, which is 5 child views.
		for (int i = 0; i < discussSize; i++) {
			final ArrayList<NoticeSendDiscussContentDTO> contentsList = discussList
					.get(i).getContents();
			final int contentsSize = contentsList.size();
			for (int j = 0; j < contentsSize; j++) {
				View v = mInflater.inflate(
						R.layout.notice_school_detial_discuss_item, null);
				TextView mNameTxt = (TextView) v
						.findViewById(R.id.discussNameTxt);
				TextView mContentTxt = (TextView) v
						.findViewById(R.id.discussContentTxt);
				TextView mReplyTxt = (TextView) v
						.findViewById(R.id.discussReplyTxt);

				mNameTxt.setText(contentsList.get(j).getCallName() + ":");
				mContentTxt.setText(contentsList.get(j).getText());

				// Final copies of the loop counters, so each reply listener captures its own
				// indices.
				final int iIndex = i;
				final int jIndex = j;
				mReplyTxt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A reply needs both the discussion id and the id of the content item that
						// was tapped.
						String discussId = discussList.get(iIndex).getId();
						String contentsId = contentsList.get(jIndex).getId();

						NoticeDetailReplyAct.actionNoticeDetailReplyAct(
								NoticeDetail4PerformerAct.this, discussId,
								contentsId);
					}
				});
				mDiscussLayout.addView(v);
			}
			if (i < discussSize - 1) {
				View line = mInflater.inflate(R.layout.common_line_item, null);
				mDiscussLayout.addView(line);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sets every student's receipt flag to match the master box, then calls setList with the
		// same list so the grid rebinds its checkboxes.
		case R.id.allStudentCheck:
			// 全选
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
		case R.id.detailStudentTxt:
			// Clicking the student text shows or hides the student detail block.
			if (mDetailStudentLayout.getVisibility() == View.VISIBLE) {
				mDetailStudentLayout.setVisibility(View.GONE);
			} else {
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Guest check: the current user and the stored guest user are compared as numbers, so both
		// ids must be numeric strings. A guest only gets a no-permission alert.
		case R.id.phoneLayout:
			// 检查是否为游客
			long userId = Long.valueOf(mUser.getId());
			long touristId = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId == touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				break;
			}

			// Counts the checked students and keeps the id of the last one found. A call goes
			// ahead only when exactly one is checked, so studentId is then that student's id.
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
			} else if (selectStudentCount > 1) {
				alert.alert("", "只能选择一个学生", false);
			} else {
				// An empty or null id from the DTO stops the request with an alert saying the
				// parent info could not be loaded.
				if (studentId != null && !studentId.equals("")) {
					getGuarContactTask(studentId);
				} else {
					alert.alert("", "获取学生亲属信息失败", false);
				}
			}
			break;
		case R.id.saveBtn:
			// 检查是否为游客
			long userId1 = Long.valueOf(mUser.getId());
			long touristId1 = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId1 == touristId1) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				break;
			}

			// Only an empty button text is rejected. Once a student is chosen the text ends with "
			// ▲", so it is never empty again.
			String studentName = mPerformerStudentBtn.getText().toString();
			if (studentName.equals("")) {
				alert.alert("", "请选择学生", false);
				break;
			}

			// Set before the task starts, because the task reads it in the background and again
			// when it reports success.
			mSaveOrSendStatus = 0;
			doCreateNoticeTask();
			break;
		case R.id.sendBtn:
			// 检查是否为游客
			long userId2 = Long.valueOf(mUser.getId());
			long touristId2 = Long.valueOf(TouristPreference.getInstance(this)
					.getCurrentUser().getId());
			if (userId2 == touristId2) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				break;
			}

			String studentName2 = mPerformerStudentBtn.getText().toString();
			if (studentName2.equals("")) {
				alert.alert("", "请选择学生", false);
				break;
			}

			// Same checks as save. The only difference is status 1, which makes the create call
			// publish the letter.
			mSaveOrSendStatus = 1;
			doCreateNoticeTask();
			break;
		case R.id.performerStudentBtn:
			getStudentTask();
			break;
		case R.id.performerTmpltBtn:
			// The cached list opens the template screen at once. Otherwise the list is fetched
			// first, and the task opens the screen itself on success.
			if (mPerformTmpltList != null) {
				NoticeTmpltAct.actionNoticeTmpltAct(this, 3, mPerformTmpltList);
			} else {
				// The type string "3" is parsed back to the int 3 in GetNoticeTmpltContextTask,
				// matching the direct call above.
				getNoticeTmpltContextTask("3");
			}
			break;
		case R.id.title_img_left:
			// Closes this screen. The case then falls through into default, which does nothing.
			finish();
		default:
			break;
		}
	}

	private void getNoticeTmpltContextTask(String type) {
		mGetNoticeTmpltContextTask = (GetNoticeTmpltContextTask) new GetNoticeTmpltContextTask()
				.execute(type);
	}

	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask()
				.execute(studentId);
	}

	/**
	 * Set by GetGuarContactTask just before showActionSheet. onItemClick indexes into it, so sheet
	 * positions must follow this list's order.
	 */
	private ArrayList<StudentGuadiansInfoDTO> guarContactList;

	/**
	 * Each label is the guardian type and mobile joined by two spaces, built in list order so
	 * position i stands for list.get(i).
	 */
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {
		final int size = list.size();
		String[] btn = new String[size];
		for (int i = 0; i < btn.length; i++) {
			btn[i] = list.get(i).getGuardianType() + "  "
					+ list.get(i).getMobile();
		}

		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems(btn);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();// show
	}

	@Override
	public void onItemClick(int itemPosition) {
		// itemPosition indexes guarContactList, the same list used to build the sheet labels.
		String phone = guarContactList.get(itemPosition).getMobile();
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	private void doCreateNoticeTask() {
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask()
				.execute();
	}

	private void getStudentTask() {
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute();
	}

	/**
	 * The popup is created with type id 0, which is the value onCommListPopClick checks for a
	 * student choice.
	 */
	private void showResultListDialog(String title, String[] contentName) {

		CommListPop listPop = new CommListPop(
				NoticeDetail4PerformerAct.this, 0);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();

	}

	private class GetNoticeSaveDetailTask extends
			AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {

		/**
		 * Failure details are captured on the background thread and read in onPostExecute. A null
		 * result always leads to the exception alert.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			NoticeSaveDetailInfoDTO result = null;
			try {
				result = getAppContext().getApiManager().noticeSaveDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);

			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return result;
		}

		@Override
		protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			// On success the DTO is stored before showSaveDetailView runs, since that method reads
			// mSaveInfo.
			if (result != null) {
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
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... params) {
			NoticeSendDetailInfoDTO result = null;
			try {
				result = getAppContext().getApiManager().noticeSendDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);

			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return result;
		}

		@Override
		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				// Stored before showSendDetailView, which reads mSendInfo.
				mSendInfo = result;
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Saves or publishes the draft using the values captured when the task object was built, plus
	 * mSaveOrSendStatus, mStudentId and the current background index.
	 */
	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String studentName = mPerformerStudentBtn.getText().toString();
		private final String shownContent = mPerformImgContentTxt.getText().toString();
		private final boolean receiptChecked = mPerformerReceiptCheck.isChecked();
		private final boolean pushTopChecked = mPerformerPushTopCheck.isChecked();

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			try {
				// The title is the student name without " ▲" plus "的表扬信". For example, "Amy ▲"
				// becomes "Amy的表扬信". The body loses its leading indent, and the template id is
				// looked up from mPerformBgIndex.
				getAppContext()
						.getApiManager()
						.noticeCreate(
								1,
								mDetailId,
								mUser.getId(),
								mUser.getSessionId(),
								3,
								studentName
										.replace(" ▲", "")
										+ "的表扬信",
								shownContent
										.replaceFirst("^　　", ""),
								receiptChecked, true,
								pushTopChecked,
								mSaveOrSendStatus,
								"",
								mStudentId,
								"",
								performTmpltIdArray[mPerformBgIndex]);
				// The result is 1 on success and -1 after a MessagingException. Any other
				// exception is not caught here.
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
				// The success message tells save from publish using the same status that was sent
				// to the server.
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
			StudentGuadiansMsgDTO result = null;
			try {
				// The student id is the only argument, passed by getGuarContactTask.
				result = getAppContext().getApiManager().getStudentGuardians(
						params[0]);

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
				// A null or empty guardian list shows an alert saying the student has no linked
				// relatives, instead of an empty sheet.
				if (guarContactList != null && guarContactList.size() != 0) {
					// Applies the ActionSheet style to the activity before the sheet is built.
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
			StudentListMsgDTO result = null;
			try {
				// Loads the students of the stored default class, the same class whose name the
				// draft preview shows.
				result = getAppContext()
						.getApiManager()
						.getStudentList(
								mUser.getId(),
								mUser.getSessionId(),
								DefaultClassPreference.getInstance(
										NoticeDetail4PerformerAct.this)
										.getDefaultClassId());

			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return result;
		}

		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mStudentList = result.getInfo();
				// getInfo() must not return null. Names are copied in order so popup positions
				// match mStudentList indices.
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

	/**
	 * View holder kept in each cell's tag, so a recycled cell skips findViewById.
	 */
	public class GridViewItem {
		public CheckBox checkBox;
	}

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

		/**
		 * Keeps the caller's list reference instead of a copy, then invalidates so every visible
		 * cell is rebuilt.
		 */
		public void setList(ArrayList<NoticeSendNoReceiptDTO> list) {
			this.list = list;
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridViewItem holderView = null;

			// New cells are inflated and tagged with a holder, while recycled cells reuse the
			// holder from their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.notice_school_detial_student_item,
						null);
				holderView = new GridViewItem();
				holderView.checkBox = (CheckBox) convertView
						.findViewById(R.id.studentCheck);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView
						.getTag();
			}

			String studentName = list.get(position).getName();

			holderView.checkBox.setText(studentName);
			// The old listener is removed before setChecked, so binding a recycled cell does not
			// fire the previous position's listener and flip another student's flag.
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());

			final int index = position;
			holderView.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean check) {
							// Unchecking any student clears the master box, and checking the last
							// unchecked one sets it again. For example, with 3 students all
							// checked, unchecking one clears it and rechecking makes the loop find
							// all true. setChecked does not fire the master's click listener, so
							// this does not start a bulk change.
							if (!check) {
								mAllStudentCheck.setChecked(false);
							}
							// Writes through mSendStudentList, the same list passed to setList, so
							// the change is seen by the phone action and the master toggle.
							NoticeSendNoReceiptDTO dto = mSendStudentList
									.get(index);
							dto.setReceipt(check);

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

	private class GetNoticeTmpltContextTask
			extends
			AsyncTask<String, Void, NoticeTmpltContextMsgDTO> {

		private String msg = "";
		private int type;
		/**
		 * Saved in doInBackground and parsed with Integer.valueOf in onPostExecute, so the type
		 * passed in must be numeric.
		 */
		private String itemType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeTmpltContextMsgDTO doInBackground(String... params) {
			itemType = params[0];
			NoticeTmpltContextMsgDTO result = null;
			try {
				result = getAppContext().getApiManager().noticeTmpltContext(
						mUser.getId(), mUser.getSessionId(), itemType, "1",
						"1000");

			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return result;
		}

		@Override
		protected void onPostExecute(NoticeTmpltContextMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<NoticeTmpltContextInfoDTO> list = result.getInfo();
				// Cached before the template screen opens, so later template taps skip this
				// request.
				mPerformTmpltList = list;
				NoticeTmpltAct.actionNoticeTmpltAct(
						NoticeDetail4PerformerAct.this, Integer.valueOf(itemType),
						list);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Handles both a bitmap that loadBitmap returns at once and one delivered later through the
	 * callback. In either case the image replaces the placeholder in mImageView, and a null bitmap
	 * is ignored.
	 */
	private void getEffectImg(String url) {
		Bitmap bitmap = imageLoader.loadBitmap(url,
				new AsyncImageLoader.ImageCallbackForBitmap() {

					@Override
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						if (mImageView != null && imageBitmap != null) {
							mImageView.setImageBitmap(imageBitmap);
						}
					}
				}, screenWidth, "", false);
		if (mImageView != null && bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every task this screen can start, so their onPostExecute does not run against a
		// destroyed activity.
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetNoticeSaveDetailTask);
		cancelAsyncTask(mGetNoticeSendDetailTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mGetGuarContactTask);
		cancelAsyncTask(mGetNoticeTmpltContextTask);
	}

	/**
	 * Only type 0, the student popup, is handled. It updates the id sent on save and both places
	 * where the name is shown, using the same " ▲" and "同学:" formats as showSaveDetailView.
	 */
	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {

		if (typeId == 0) {
			mStudentId = mStudentList.get(itemPosition).getId();
			mPerformerStudentBtn.setText(data + " ▲");
			mPerformImgTitleTxt.setText(data + "同学:");
		}

	}

	/**
	 * One listener class serves all four background icons. Each case does nothing when that
	 * background is already chosen, which avoids decoding and recycling again.
	 */
	class OnPerformIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.performIconBtn01:
				// This block switches to background 1 with the 285/270 text margins.
				if (mPerformBgIndex != 0) {
					mPerformBgIndex = 0;
					mPerformIconImgBtn01.setSelected(true);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(false);

					// Recycled before reassignment, so only one scaled background is held at a
					// time.
					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							NoticeDetail4PerformerAct.this.getResources(),
							R.drawable.notice_biaoyangxin_bg_01);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();

					mPerformerImgView.setImageBitmap(mPerformBitmap);
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mPerformTxtLayout
							.getLayoutParams();
					lp1.topMargin = ScreenUtil.getScalePxValue(285);
					lp1.bottomMargin = ScreenUtil.getScalePxValue(270);
					mPerformTxtLayout.setLayoutParams(lp1);
				}
				break;
			case R.id.performIconBtn02:
				// Background 2 uses the same text margins as background 1. Only the drawable and
				// the template id differ.
				if (mPerformBgIndex != 1) {
					mPerformBgIndex = 1;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(true);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(false);

					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							NoticeDetail4PerformerAct.this.getResources(),
							R.drawable.notice_biaoyangxin_bg_02);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();

					mPerformerImgView.setImageBitmap(mPerformBitmap);
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mPerformTxtLayout
							.getLayoutParams();
					lp1.topMargin = ScreenUtil.getScalePxValue(285);
					lp1.bottomMargin = ScreenUtil.getScalePxValue(270);
					mPerformTxtLayout.setLayoutParams(lp1);
				}
				break;
			case R.id.performIconBtn03:
				// Background 3 moves the text block up, with margins of 235/320.
				if (mPerformBgIndex != 2) {
					mPerformBgIndex = 2;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(true);
					mPerformIconImgBtn04.setSelected(false);

					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							NoticeDetail4PerformerAct.this.getResources(),
							R.drawable.notice_biaoyangxin_bg_03);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();

					mPerformerImgView.setImageBitmap(mPerformBitmap);
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mPerformTxtLayout
							.getLayoutParams();
					lp1.topMargin = ScreenUtil.getScalePxValue(235);
					lp1.bottomMargin = ScreenUtil.getScalePxValue(320);
					mPerformTxtLayout.setLayoutParams(lp1);
				}
				break;
			case R.id.performIconBtn04:
				// Background 4 moves the text block down, with margins of 335/220.
				if (mPerformBgIndex != 3) {
					mPerformBgIndex = 3;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(true);

					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(
							NoticeDetail4PerformerAct.this.getResources(),
							R.drawable.notice_biaoyangxin_bg_04);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), mMatrix,
							false);
					bitmap.recycle();

					mPerformerImgView.setImageBitmap(mPerformBitmap);
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mPerformTxtLayout
							.getLayoutParams();
					lp1.topMargin = ScreenUtil.getScalePxValue(335);
					lp1.bottomMargin = ScreenUtil.getScalePxValue(220);
					mPerformTxtLayout.setLayoutParams(lp1);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 3 with RESULT_OK is handled. The chosen title becomes the activity
		// title, and the template text fills the preview with the same full-width indent that
		// DoCreateNoticeTask later strips.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			String title = (String) data.getCharSequenceExtra("DataKey");
			setTitle(title);
			String tmplt = (String) data.getCharSequenceExtra("tmplt");
			mPerformImgContentTxt.setText("　　" + tmplt);
		}

	}
}
