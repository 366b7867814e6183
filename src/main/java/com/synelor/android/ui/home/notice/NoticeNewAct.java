/*
 * Builds and submits new class notices of five kinds, chosen by tab: a plain text notice, a score
 * notice, and three image notices drawn over selectable backgrounds (praise letter, award,
 * commission). Each tab keeps its own picks in fields, and pick lists come back through
 * onCommListPopClick, keyed by a typeId from 1 to 6. Save and publish check the active tab and
 * copy its inputs into shared request fields; DoCreateNoticeTask then sends those fields. Student,
 * exam and template lists are loaded by AsyncTasks that show the shared progress state while
 * running. Publishing a commission first asks, in an action sheet, whether it goes to the whole
 * class or one person.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.AchieveStudentDetailFOSDTO;
import com.synelor.android.dto.AchieveStudentDetailInfoDTO;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.NoticeTmpltContextInfoDTO;
import com.synelor.android.dto.NoticeTmpltContextMsgDTO;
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
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Registered as the click listener for the tabs, the shared buttons and checkboxes, the action
 * sheet and the pick-list popups. The background icons use their own listener classes instead.
 */
public class NoticeNewAct extends BasicLoadedAct implements View.OnClickListener, ActionSheet.MenuItemClickListener,CommListPop.CommListPopClickListener{
	
	private ActionSheet actionSheet;
	private LayoutInflater inflater;
	private Matrix mMatrix;
	private ImageButton mCommIconImgBtn01;
	private ImageButton mCommIconImgBtn02;
	private Button mSaveBtn, mSendBtn, mCommissionCategoryBtn, mCommissionStudentBtn;
	private CheckBox mXiaoNeiReceiptCheck, mXiaoNeiPushTopCheck, mScoreReceiptCheck, mScorePushTopCheck;
	private CheckBox mCommissionReceiptCheck, mCommissionPushTopCheck, mCommissionPersonCheck, mCommissionClassCheck;
	private CheckBox mPerformerReceiptCheck, mPerformerPushTopCheck,mRibbonReceiptCheck, mRibbonPushTopCheck;
	private Bitmap mCommBitmap, mPerformBitmap, mRibbonBitmap;
	private ImageView mCommissionImgView, mPerformerImgView, mRibbonImgView;
	private TextView mItemTxt01, mItemTxt02, mItemTxt03, mItemTxt04, mItemTxt05,mScoreStudentTxt;
	private TextView mCommImgTitleTxt, mCommImgContentTxt, mCommImgIncTxt;
	private TextView mPerformImgTitleTxt,mPerformImgContentTxt,mPerformImgIncTxt;
	private TextView mRibbonImgTitleTxt,mRibbonImgContentTxt,mRibbonImgIncTxt;
	private ImageView mItemLine01, mItemLine02, mItemLine03, mItemLine04, mItemLine05;
	private EditText mXiaoNeiTitleEdit, mXiaoNeiContentEdit;
	private LinearLayout mItemLayout01, mItemLayout02, mItemLayout03, mItemLayout04, mItemLayout05,mGridLayout;
	private RelativeLayout mPerformTxtLayout,mCommTxtLayout,mRibbonTxtLayout;
	private ImageButton mPerformIconImgBtn01, mPerformIconImgBtn02,mPerformIconImgBtn03, mPerformIconImgBtn04;
	private ImageButton mRibbonIconImgBtn01,mRibbonIconImgBtn02,mRibbonIconImgBtn03,mRibbonIconImgBtn04;
	private RelativeLayout mItemDetailLayout01, mItemDetailLayout02, mItemDetailLayout03,mItemDetailLayout04,mItemDetailLayout05;
	private RelativeLayout mPerformerPicLayout,mRibbonPicLayout,mCommissionPicLayout;
	private ScrollView mScrollView;
	private Button mPerformerStudentBtn,mRibbonStudentBtn, mPerformerTmpltBtn,mRibbonTmpltBtn;
	private Button mScoreExamineBtn;
	
	/**
	 * Request fields written by doCreateNoticeTask and read by DoCreateNoticeTask on its
	 * background thread, so each must be set before the task is executed.
	 */
	private String mTitle, mContent,examine_id, mScoreExamineId,student_id, mStudentId,sendType;
	private String mPerformStudentId, mRibbonStudentId, mCommStudentId;
	/**
	 * mNoticeType runs from 1 to 5 and is set by changeItem; its start value of 1 matches
	 * changeItem(0) in onCreate. mStatus is 0 for save and 1 for publish. The three BgIndex fields
	 * hold the selected background of each image tab.
	 */
	private int mNoticeType = 1, mStatus = 0,mCommBgIndex,mPerformBgIndex,mRibbonBgIndex;
	/**
	 * Filled from the active tab's checkboxes just before a request; whetherImg is true for tabs 3
	 * to 5.
	 */
	private boolean whetherImg = false, pushTop = false, whetherReceipt = false;
	
	private ArrayList<ExamineListInfoDTO> mExamineList;
	private ArrayList<StudentListInfoDTO> mStudentList;
	private ArrayList<NoticeTmpltContextInfoDTO> mPerformTmpltList;
	private ArrayList<NoticeTmpltContextInfoDTO> mRibbonTmpltList;
	/**
	 * mCommissionCategoryArray is the list of role names shown for typeId 6; the picked name is
	 * inserted into the commission preview text.
	 */
	private String[] mExamineName, mStudentNameArray,mCommissionCategoryArray = {"大队长","中队长","班长","学习委员","体育委员","劳动委员","文艺委员","小组长","语文课代表","数学课代表","英语课代表"};
	/**
	 * Left empty for the text-only tabs 1 and 2; for image tabs it is taken from one of the arrays
	 * below.
	 */
	private String imgTmpltId = "";
	/**
	 * Each array is indexed by the matching BgIndex, so the praise and award arrays need four
	 * entries (icons 01 to 04) and the commission array two. For example, mPerformBgIndex 2 sends
	 * "4".
	 */
	private String[] performTmpltIdArray = {"1","5","4","6"};
	private String[] ribbonTmpltIdArray = {"2","8","7","9"};
	private String[] commTmpltIdArray = {"3","10"};
	
	/**
	 * Kept so that onDestroy can cancel whichever tasks were started.
	 */
	private DoCreateNoticeTask mDoCreateNoticeTask;
	private GetExamineTask mGetExamineTask;
	private GetStudentTask mGetStudentTask;
	private QueryTask mQueryTask;
	private GetNoticeTmpltContextTask mGetNoticeTmpltContextTask;
	
	private User mUser;
	/**
	 * Built at field initialisation with this activity as its context, and reused for every
	 * validation and error message.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen from any Context; no extras are passed.
	 */
	public static void actionNoticeNewAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, NoticeNewAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		// The user is read before anything else, because every task sends mUser's id and session
		// id.
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.notice_new_act);
		inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 标题栏
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		// 选择栏
		mItemLayout01 = (LinearLayout)findViewById(R.id.itemLayout01);
		mItemLayout01.setOnClickListener(this);
		mItemTxt01 = (TextView)findViewById(R.id.itemTxt01);
		mItemLine01 = (ImageView)findViewById(R.id.itemLine01);
		
		mItemLayout02 = (LinearLayout)findViewById(R.id.itemLayout02);
		mItemLayout02.setOnClickListener(this);
		mItemTxt02 = (TextView)findViewById(R.id.itemTxt02);
		mItemLine02 = (ImageView)findViewById(R.id.itemLine02);
		
		mItemLayout03 = (LinearLayout)findViewById(R.id.itemLayout03);
		mItemLayout03.setOnClickListener(this);
		mItemTxt03 = (TextView)findViewById(R.id.itemTxt03);
		mItemLine03 = (ImageView)findViewById(R.id.itemLine03);
		
		mItemLayout04 = (LinearLayout)findViewById(R.id.itemLayout04);
		mItemLayout04.setOnClickListener(this);
		mItemTxt04 = (TextView)findViewById(R.id.itemTxt04);
		mItemLine04 = (ImageView)findViewById(R.id.itemLine04);
		
		mItemLayout05 = (LinearLayout)findViewById(R.id.itemLayout05);
		mItemLayout05.setOnClickListener(this);
		mItemTxt05 = (TextView)findViewById(R.id.itemTxt05);
		mItemLine05 = (ImageView)findViewById(R.id.itemLine05);
		
		// 滚动栏
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		// 明细栏
		mItemDetailLayout01 = (RelativeLayout)findViewById(R.id.itemDetailLayout01);
		mItemDetailLayout02 = (RelativeLayout)findViewById(R.id.itemDetailLayout02);
		mItemDetailLayout03 = (RelativeLayout)findViewById(R.id.itemDetailLayout03);
		mItemDetailLayout04 = (RelativeLayout)findViewById(R.id.itemDetailLayout04);
		mItemDetailLayout05 = (RelativeLayout)findViewById(R.id.itemDetailLayout05);
		
		// 通知-校内
		mXiaoNeiTitleEdit = (EditText)findViewById(R.id.xiaoneiTitleEdit);
		mXiaoNeiContentEdit = (EditText)findViewById(R.id.xiaoneiContentEdit);
		mXiaoNeiReceiptCheck = (CheckBox)findViewById(R.id.xiaoneiReceiptCheck);
		mXiaoNeiPushTopCheck = (CheckBox)findViewById(R.id.xiaoneiPushTopCheck);
		
		// 通知-成绩
		mScoreExamineBtn = (Button)findViewById(R.id.scoreExamineBtn);
		mScoreExamineBtn.setOnClickListener(this);
		mScoreStudentTxt = (TextView)findViewById(R.id.scoreStudentTxt);
		mScoreStudentTxt.setOnClickListener(this);
		mScoreReceiptCheck = (CheckBox)findViewById(R.id.scoreReceiptCheck);
		mScorePushTopCheck = (CheckBox)findViewById(R.id.scorePushTopCheck);
		
		// 通知-表扬
		mPerformerStudentBtn = (Button)findViewById(R.id.performerStudentBtn);
		mPerformerStudentBtn.setOnClickListener(this);
		mPerformerTmpltBtn = (Button)findViewById(R.id.performerTmpltBtn);
		mPerformerTmpltBtn.setOnClickListener(this);
		mPerformerReceiptCheck = (CheckBox)findViewById(R.id.performerReceiptCheck);
		mPerformerPushTopCheck = (CheckBox)findViewById(R.id.performerPushTopCheck);
		mPerformerImgView = (ImageView)findViewById(R.id.performerImg);
		
		mPerformTxtLayout = (RelativeLayout)findViewById(R.id.performTxtLayout);
		ScreenUtil.scaleProcess(mPerformTxtLayout, 1);
		mPerformImgTitleTxt = (TextView)findViewById(R.id.performImgTitleTxt);
		mPerformImgContentTxt = (TextView)findViewById(R.id.performImgContentTxt);
		mPerformImgIncTxt = (TextView)findViewById(R.id.performImgIncTxt);
		mPerformImgIncTxt.setText(DefaultClassPreference.getInstance(this).getDefaultClassName());
		
		mPerformIconImgBtn01 = (ImageButton)findViewById(R.id.performIconBtn01);
		mPerformIconImgBtn02 = (ImageButton)findViewById(R.id.performIconBtn02);
		mPerformIconImgBtn03 = (ImageButton)findViewById(R.id.performIconBtn03);
		mPerformIconImgBtn04 = (ImageButton)findViewById(R.id.performIconBtn04);
		mPerformIconImgBtn01.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn02.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn03.setOnClickListener(new OnPerformIconClickListener());
		mPerformIconImgBtn04.setOnClickListener(new OnPerformIconClickListener());
		ScreenUtil.scaleProcess(mPerformIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn02, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn03, 0);
		ScreenUtil.scaleProcess(mPerformIconImgBtn04, 0);
		// The first icon is marked selected to match mPerformBgIndex's default of 0 and the first
		// background decoded below.
		mPerformIconImgBtn01.setSelected(true);
			
		// The resource is decoded, then scaled by 0.9 times the screen scale through mMatrix. The
		// scaled bitmap is kept and the decoded one recycled. mMatrix is shared with the ribbon
		// and commission bitmaps and with every icon listener.
		Bitmap performBit = BitmapFactory.decodeResource(getResources(),R.drawable.notice_biaoyangxin_bg_01);
		mMatrix = new Matrix();
		mMatrix.setScale(ScreenUtil.getScale() * 0.9f, ScreenUtil.getScale() * 0.9f);
		mPerformBitmap = Bitmap.createBitmap(performBit, 0, 0, performBit.getWidth(),performBit.getHeight(), mMatrix, false);
		performBit.recycle();
		mPerformerImgView.setImageBitmap(mPerformBitmap);
 		
		// 通知-奖状
		mRibbonStudentBtn = (Button)findViewById(R.id.ribbonStudentBtn);
		mRibbonStudentBtn.setOnClickListener(this);
		mRibbonTmpltBtn = (Button)findViewById(R.id.ribbonTmpltBtn);
		mRibbonTmpltBtn.setOnClickListener(this);
		mRibbonReceiptCheck = (CheckBox)findViewById(R.id.ribbonReceiptCheck);
		mRibbonPushTopCheck = (CheckBox)findViewById(R.id.ribbonPushTopCheck);
		mRibbonImgView = (ImageView)findViewById(R.id.ribbonImg);
	
		mRibbonTxtLayout = (RelativeLayout)findViewById(R.id.ribbonTxtLayout);
		ScreenUtil.scaleProcess(mRibbonTxtLayout, 1);
		mRibbonImgTitleTxt = (TextView)findViewById(R.id.ribbonImgTitleTxt);
		mRibbonImgContentTxt = (TextView)findViewById(R.id.ribbonImgContentTxt);
		mRibbonImgIncTxt = (TextView)findViewById(R.id.ribbonImgIncTxt);
		mRibbonImgIncTxt.setText(DefaultClassPreference.getInstance(this).getDefaultClassName());
		
		mRibbonIconImgBtn01 = (ImageButton)findViewById(R.id.ribbonIconBtn01);
		mRibbonIconImgBtn02 = (ImageButton)findViewById(R.id.ribbonIconBtn02);
		mRibbonIconImgBtn03 = (ImageButton)findViewById(R.id.ribbonIconBtn03);
		mRibbonIconImgBtn04 = (ImageButton)findViewById(R.id.ribbonIconBtn04);
		mRibbonIconImgBtn01.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn02.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn03.setOnClickListener(new OnRibbonIconClickListener());
		mRibbonIconImgBtn04.setOnClickListener(new OnRibbonIconClickListener());
		ScreenUtil.scaleProcess(mRibbonIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn02, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn03, 0);
		ScreenUtil.scaleProcess(mRibbonIconImgBtn04, 0);
		mRibbonIconImgBtn01.setSelected(true);
		
		Bitmap ribbonBit = BitmapFactory.decodeResource(getResources(),R.drawable.notice_jiangzhuang_bg_01);
		mRibbonBitmap = Bitmap.createBitmap(ribbonBit, 0, 0, ribbonBit.getWidth(),ribbonBit.getHeight(), mMatrix, false);
		ribbonBit.recycle();
		mRibbonImgView.setImageBitmap(mRibbonBitmap);
		
		// 通知-委任状
		mCommissionCategoryBtn = (Button)findViewById(R.id.commissionCategoryBtn);
		mCommissionCategoryBtn.setOnClickListener(this);
		mCommissionStudentBtn = (Button)findViewById(R.id.commissionStudentBtn);
		mCommissionStudentBtn.setOnClickListener(this);
		mCommissionImgView = (ImageView)findViewById(R.id.commissionImg);
		mCommissionPersonCheck = (CheckBox)findViewById(R.id.commissionPersonCheck);
		mCommissionClassCheck = (CheckBox)findViewById(R.id.commissionClassCheck);
		mCommissionReceiptCheck = (CheckBox)findViewById(R.id.commissionReceiptCheck);
		mCommissionPushTopCheck = (CheckBox)findViewById(R.id.commissionPushTopCheck);
		mCommissionClassCheck.setOnClickListener(this);
		mCommissionPersonCheck.setOnClickListener(this);
		
		mCommTxtLayout = (RelativeLayout)findViewById(R.id.commTxtLayout);
		ScreenUtil.scaleProcess(mCommTxtLayout, 1);
		mCommImgTitleTxt = (TextView)findViewById(R.id.commImgTitleTxt);
		mCommImgContentTxt = (TextView)findViewById(R.id.commImgContentTxt);
		mCommImgIncTxt = (TextView)findViewById(R.id.commImgIncTxt);
		mCommImgIncTxt.setText(DefaultClassPreference.getInstance(this).getDefaultClassName());
		mCommIconImgBtn01 = (ImageButton)findViewById(R.id.commIconBtn01);
		mCommIconImgBtn02 = (ImageButton)findViewById(R.id.commIconBtn02);
		mCommIconImgBtn01.setOnClickListener(new OnCommIconClickListener());
		mCommIconImgBtn02.setOnClickListener(new OnCommIconClickListener());
		ScreenUtil.scaleProcess(mCommIconImgBtn01, 0);
		ScreenUtil.scaleProcess(mCommIconImgBtn02, 0);
		mCommIconImgBtn01.setSelected(true);
		// Default commission text with a placeholder role. Picking a role (typeId 6) replaces the
		// whole text with the chosen name inserted.
		mCommImgContentTxt.setText("　　为更好的开展班级管理工作，特聘请你担任\"xxx\"一职，望班委会成员能以身作则，团结协作，热情服务，为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评!");
		
		Bitmap commBit= BitmapFactory.decodeResource(getResources(),R.drawable.notice_weirenzhuang_bg_01);
		mCommBitmap = Bitmap.createBitmap(commBit, 0, 0, commBit.getWidth(),commBit.getHeight(), mMatrix, false);
		commBit.recycle();
		mCommissionImgView.setImageBitmap(mCommBitmap);

		// 获得“保存”和“发布”按钮
		mSaveBtn = (Button)findViewById(R.id.saveBtn);
		mSendBtn = (Button)findViewById(R.id.sendBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
		
		// Called after the tab views, detail layouts and mScrollView are found, since changeItem
		// touches all of them.
		changeItem(0);
		mGridLayout = (LinearLayout)findViewById(R.id.gridLayout);
		
		mPerformerPicLayout = (RelativeLayout)findViewById(R.id.performerPicLayout);
		ScreenUtil.scaleProcess(mPerformerPicLayout, 0);

		mRibbonPicLayout = (RelativeLayout)findViewById(R.id.ribbonPicLayout);
		ScreenUtil.scaleProcess(mRibbonPicLayout, 0);

		mCommissionPicLayout = (RelativeLayout)findViewById(R.id.commissionPicLayout);
		ScreenUtil.scaleProcess(mCommissionPicLayout, 0);
		
	}
	@Override
	protected void onResume(){
		super.onResume();
		mUser=LoginPreference.getInstance(this).getCurrentUser();
	}
	
	/**
	 * Resets all five tabs and then turns one back on. Index 0 to 4 maps to mNoticeType 1 to 5,
	 * and any other index falls into the last branch, type 5. For example, changeItem(2) selects
	 * tab 3, shows detail layout 3 and gives the scroll view a white background. Tabs 1 and 2 use
	 * a transparent background.
	 */
	private void changeItem(int itemIndex) {
		mItemTxt01.setSelected(false);
		mItemTxt02.setSelected(false);
		mItemTxt03.setSelected(false);
		mItemTxt04.setSelected(false);
		mItemTxt05.setSelected(false);
		
		mItemLine01.setVisibility(View.INVISIBLE);
		mItemLine02.setVisibility(View.INVISIBLE);
		mItemLine03.setVisibility(View.INVISIBLE);
		mItemLine04.setVisibility(View.INVISIBLE);
		mItemLine05.setVisibility(View.INVISIBLE);
		
		mItemDetailLayout01.setVisibility(View.GONE);
		mItemDetailLayout02.setVisibility(View.GONE);
		mItemDetailLayout03.setVisibility(View.GONE);
		mItemDetailLayout04.setVisibility(View.GONE);
		mItemDetailLayout05.setVisibility(View.GONE);
		
		if (itemIndex == 0) {
			mNoticeType = 1;
			mItemTxt01.setSelected(true);
			mItemLine01.setVisibility(View.VISIBLE);
			mItemDetailLayout01.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.TRANSPARENT);
		} else if (itemIndex == 1) {
			mNoticeType = 2;
			mItemTxt02.setSelected(true);
			mItemLine02.setVisibility(View.VISIBLE);
			mItemDetailLayout02.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.TRANSPARENT);
		} else if (itemIndex == 2) {
			mNoticeType = 3;
			mItemTxt03.setSelected(true);
			mItemLine03.setVisibility(View.VISIBLE);
			mItemDetailLayout03.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.WHITE);
		} else if (itemIndex == 3) {
			mNoticeType = 4;
			mItemTxt04.setSelected(true);
			mItemLine04.setVisibility(View.VISIBLE);
			mItemDetailLayout04.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.WHITE);
		} else {
			mNoticeType = 5;
			mItemTxt05.setSelected(true);
			mItemLine05.setVisibility(View.VISIBLE);
			mItemDetailLayout05.setVisibility(View.VISIBLE);
			mScrollView.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.itemLayout01:
			changeItem(0);
			break;
		case R.id.itemLayout02:
			changeItem(1);
			break;
		case R.id.itemLayout03:
			changeItem(2);
			break;
		case R.id.itemLayout04:
			changeItem(3);
			break;
		case R.id.itemLayout05:
			changeItem(4);
			break;
		case R.id.saveBtn:
			
			// Ids are compared as numbers. When the logged-in user has the same id as the stored
			// tourist user, save is refused with an alert. The same check is repeated for publish.
			long userId=Long.valueOf(mUser.getId());
			long touristId=Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
			if(userId==touristId){
				alert.alert("","游客无此权限，不能进行相关操作!",false);
				return;
			}
			// Checks only the active tab. A pick button counts as unchosen while its text is
			// empty, and the first empty field stops the save with its alert.
			if (mNoticeType == 1) {// 校内
				mTitle = mXiaoNeiTitleEdit.getText().toString();
				mContent = mXiaoNeiContentEdit.getText().toString();
				if (mTitle.equals("")) {
					alert.alert("", "请输入标题", false);
					return;
				} else if (mContent.equals("")) {
					alert.alert ("", "请输入内容", false);
					return;
				}
			} else if (mNoticeType == 2) {// 成绩
				if (mScoreExamineBtn.getText().toString().equals("")) {
					alert.alert( "", "请选择考试成绩单", false);
					return;
				}

			} else if (mNoticeType == 3) {// 表扬
				if (mPerformerStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				}

			} else if (mNoticeType == 4) {// 奖状
				if (mRibbonStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				} 
			} else if (mNoticeType == 5) {// 委任状
				if (mCommissionCategoryBtn.getText().toString().equals("")) {
					alert.alert("", "请选择职务", false);
					return;
				}if (mCommissionStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				}
			}
			// Marks a save; DoCreateNoticeTask sends this status and chooses its success message
			// from it.
			mStatus = 0;
			doCreateNoticeTask();
			
			break;
		case R.id.sendBtn:
			
			long userId1=Long.valueOf(mUser.getId());
			long touristId1=Long.valueOf(TouristPreference.getInstance(this).getCurrentUser().getId());
			if(userId1==touristId1){
				alert.alert("","游客无此权限，不能进行相关操作!",false);
				return;
			}
			
			if (mNoticeType == 1) {// 校内
				mTitle = mXiaoNeiTitleEdit.getText().toString();
				mContent = mXiaoNeiContentEdit.getText().toString();
				if (mTitle.equals("")) {
					alert.alert("", "请输入标题", false);
					return;
				} else if (mContent.equals("")) { 
					alert.alert ("", "请输入内容", false);
					return;
				} 
			} else if (mNoticeType == 2) {// 成绩
				if (mScoreExamineBtn.getText().toString().equals("")) {
					alert.alert( "", "请选择考试成绩单", false);
					return;
				} 
			} else if (mNoticeType == 3) {// 表扬
				if (mPerformerStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				}
			} else if (mNoticeType == 4) {// 奖状
				if (mRibbonStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				} 
			} else if (mNoticeType == 5) {// 委任状
				if (mCommissionCategoryBtn.getText().toString().equals("")) {
					alert.alert("", "请选择职务", false);
					return;
				}if (mCommissionStudentBtn.getText().toString().equals("")) {
					alert.alert("", "请选择学生", false);
					return;
				}
			}
			// Marks a publish. For a commission this leads through the action sheet instead of
			// straight to the request.
			mStatus = 1;
			doCreateNoticeTask();
			break;
			
		/********* 成绩 **********/
			
		case R.id.scoreExamineBtn:
			getExamineTask();
			break;
		case R.id.scoreStudentTxt:
			// A student's scores are looked up per exam, so the student list for typeId 2 opens
			// only once an exam has been chosen.
			if (mScoreExamineId == null || mScoreExamineId.equals("")) {
				alert.alert("", "请先选择考试成绩单", false);
				return;
			}
			getStudentTask("2");	
			break;
		/********* 表扬 **********/
		
		case R.id.performerStudentBtn:
			getStudentTask("3");	
			break;
		case R.id.performerTmpltBtn:
			// The template list is fetched once per tab and cached by GetNoticeTmpltContextTask;
			// later taps open NoticeTmpltAct straight from the cache.
			if (mPerformTmpltList != null) {
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeNewAct.this,mNoticeType, mPerformTmpltList);
			} else {
				getNoticeTmpltContextTask("3");
			}
			break;	
		/*******************奖状************************/
		case R.id.ribbonStudentBtn:
			getStudentTask("4");	
			break;
		case R.id.ribbonTmpltBtn:
			if (mRibbonTmpltList != null) {
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeNewAct.this,mNoticeType, mRibbonTmpltList);
			} else {
				getNoticeTmpltContextTask("4");
			}
			break;
			
		// The two checkboxes act as a pair. A click forces the clicked one on and the other off,
		// so clicking a box that is already checked leaves it checked.
		case R.id.commissionPersonCheck:
			mCommissionClassCheck.setChecked(false);
			mCommissionPersonCheck.setChecked(true);
			break;
		case R.id.commissionClassCheck:
			mCommissionClassCheck.setChecked(true);
			mCommissionPersonCheck.setChecked(false);
			break;
		case R.id.commissionCategoryBtn:
			// Status 6 comes back as typeId 6 in onCommListPopClick, which fills in the chosen
			// role.
			showResultListDialog("选择职务", mCommissionCategoryArray, 6);
			break;
		case R.id.commissionStudentBtn:
			getStudentTask("5");
			break;
		}

	}
	/**
	 * Copies the active tab's inputs into the shared request fields, then runs the request. Fields
	 * not listed for a type are left as they were.
	 */
	private void doCreateNoticeTask() {
		switch (mNoticeType) {
		case 1:
			mTitle = mXiaoNeiTitleEdit.getText().toString();
			mContent = mXiaoNeiContentEdit.getText().toString();
			whetherReceipt = mXiaoNeiReceiptCheck.isChecked();
			whetherImg = false;
			pushTop = mXiaoNeiPushTopCheck.isChecked();
			imgTmpltId = "";
			break;
		case 2:
			mTitle = "成绩通知";
			mContent = mScoreExamineBtn.getText().toString();
			whetherReceipt = mScoreReceiptCheck.isChecked();
			whetherImg = false;
			pushTop = mScorePushTopCheck.isChecked();
			examine_id = mScoreExamineId;
			imgTmpltId = "";
			break;
		case 3:
			// The pick button shows the name followed by " ▲"; that suffix is removed before the
			// title is built. For example, "Li ▲" becomes "Li" plus the praise-letter suffix.
			mTitle = mPerformerStudentBtn.getText().toString().replace(" ▲","")+  "的表扬信";
			// Preview text is indented with two full-width spaces for display. That indent is
			// removed before sending; spaces inside the template text stay.
			mContent = mPerformImgContentTxt.getText().toString().replaceFirst("^　　", "");
			whetherReceipt = mPerformerReceiptCheck.isChecked();
			whetherImg = true;
			pushTop = mPerformerPushTopCheck.isChecked();
			student_id = mPerformStudentId;
			// The selected background picks the template id; mPerformBgIndex 0 sends "1".
			imgTmpltId = performTmpltIdArray[mPerformBgIndex];
			break;
		case 4:
			mTitle = mRibbonStudentBtn.getText().toString().replace(" ▲","") + "的奖状";
			mContent = mRibbonImgContentTxt.getText().toString().replaceFirst("^　　", "");
			whetherReceipt = mRibbonReceiptCheck.isChecked();
			whetherImg = true;
			pushTop = mRibbonPushTopCheck.isChecked();
			student_id = mRibbonStudentId;
			imgTmpltId = ribbonTmpltIdArray[mRibbonBgIndex];
			break;
		case 5:
			mTitle = mCommissionStudentBtn.getText().toString().replace(" ▲", "") + "的委任状";
			mContent = mCommImgContentTxt.getText().toString().replaceFirst("^　　", "");
			whetherReceipt = mCommissionReceiptCheck.isChecked();
			whetherImg = true;
			pushTop = mCommissionPushTopCheck.isChecked();
			student_id = mCommStudentId;
			// The class checkbox gives "0" and the person checkbox gives "1". This value is used
			// for a save; a publish takes it from the action sheet instead.
			sendType = mCommissionClassCheck.isChecked() ?"0" : "1";
			imgTmpltId = commTmpltIdArray[mCommBgIndex];
			break;
		}
		
		// 发布委任状时先选择发给全班还是个人
		if (mNoticeType == 5) {
			if (mStatus == 1) {
				showActionSheet();
				return;
			}
		} 
		// Reached for every save and for publishing on tabs 1 to 4. A commission publish returns
		// above and is sent from onItemClick.
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask().execute();
	}
	private void getExamineTask() {
		mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
	}
	/**
	 * The title argument is not passed on. status goes to CommListPop, and onCommListPopClick
	 * branches on typeId values 1 to 6, which match the statuses passed in this file.
	 */
	private void showResultListDialog(String title, String[] contentName, int status) {
		CommListPop listPop = new CommListPop(this,status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}
	/**
	 * index is a typeId from "2" to "5" as a string. GetStudentTask turns it back into the popup
	 * status, so the picked student goes to the right tab.
	 */
	private void getStudentTask(String index){
		mGetStudentTask = (GetStudentTask) new GetStudentTask().execute(index);
	}
	/**
	 * Reads mStudentId and mScoreExamineId, so both must be set first; onCommListPopClick sets the
	 * student just before calling this.
	 */
	private void doQueryTask() {
		mQueryTask = (QueryTask) new QueryTask().execute();
	}

	/**
	 * Clears the grid first so that picking another student replaces the rows rather than adding
	 * to them. One subject/score row is inflated per detail entry, and each entry is cast to
	 * AchieveStudentDetailFOSDTO.
	 */
	private void setQueryDataToView(AchieveStudentDetailInfoDTO data) {
		mGridLayout.removeAllViews();
		int size = data.getDetail().size();
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.notice_score_grid_item, null);
			mGridLayout.addView(view);
			TextView subjectTxt = (TextView)view.findViewById(R.id.subjectTxt);
			TextView scoreTxt = (TextView)view.findViewById(R.id.scoreTxt);
			subjectTxt.setText(((AchieveStudentDetailFOSDTO) data.getDetail().get(i)).getCourseName());
			scoreTxt.setText(((AchieveStudentDetailFOSDTO) data.getDetail().get(i)).getScore());
		}
	}
	
	// action sheet 发布给谁
	private void showActionSheet() {
		if (actionSheet == null) {
			setTheme(R.style.ActionSheetStyleIOS7);
			// 设置item数据
			String[] btn = { "发给全班", "发给个人" };

			actionSheet = new ActionSheet(this);
			actionSheet.setCancelButtonTitle("取消");
			actionSheet.addItems(btn);
			actionSheet.setItemClickListener(this);
			actionSheet.setCancelableOnTouchMenuOutside(true);
			actionSheet.showMenu();
		} else {
			actionSheet.showMenu();
		}
	}


	@Override
	public void onItemClick(int itemPosition) {
		// Item 0 (whole class) sends "0" and item 1 (one person) sends "1", overriding the value
		// from the checkboxes; mStatus is still 1 from publish.
		sendType = itemPosition == 0 ? "0" : "1";
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask().execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Template results arrive under request codes 3 and 4. The chosen text is prefixed with
		// two full-width spaces to match the preview indent, which doCreateNoticeTask strips again
		// before sending.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				setTitle((String) data.getCharSequenceExtra("DataKey"));
				String tmplt = (String) data.getCharSequenceExtra("tmplt");
				mPerformImgContentTxt.setText("　　" + tmplt);
			}
		}else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				String tmplt = (String) data.getCharSequenceExtra("tmplt");
				mRibbonImgContentTxt.setText("　　" + tmplt);
			}
		}
	}

	/**
	 * type "3" or "4" selects the praise or award templates and is also passed to NoticeTmpltAct
	 * as its code.
	 */
	private void getNoticeTmpltContextTask(String type) {
		mGetNoticeTmpltContextTask = (GetNoticeTmpltContextTask) new GetNoticeTmpltContextTask().execute(type);
	}

	@Override
	protected void onDestroy() {
		// Cancels each task field through the inherited cancelAsyncTask, including fields that
		// were never assigned.
		super.onDestroy();
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetExamineTask);
		cancelAsyncTask(mGetStudentTask);
		cancelAsyncTask(mQueryTask);
		cancelAsyncTask(mGetNoticeTmpltContextTask);

	}

	/********* AsyncTask **********/


	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {

		/**
		 * msg and type hold the MessagingException details from the background thread so that
		 * onPostExecute can show them on the UI thread.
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
			// 1 means the create call returned without throwing; -1 means it failed and msg and
			// type are set.
			int result = -1;
			try {
				getAppContext()
						.getApiManager()
						.noticeCreate(0, "",
								mUser.getId(),
								mUser.getSessionId(), mNoticeType, mTitle, mContent,
								whetherReceipt, whetherImg, pushTop, mStatus,
								examine_id, student_id,sendType,imgTmpltId);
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
			// Success text depends on mStatus: 0 shows the saved message, anything else the
			// published message.
			if (result == 1) {
				if (mStatus == 0) {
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
	 * Loads the exam list and opens it as a popup with status 1; the list is kept in mExamineList
	 * so that a pick position can be mapped to an exam id.
	 */
	private class GetExamineTask extends AsyncTask<String, Void, ExamineListMsgDTO> {

		private int type;
		private String msg="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected ExamineListMsgDTO doInBackground(String... params) {
			ExamineListMsgDTO result;
			try {
				result = getAppContext().getApiManager().getExamineList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type =e .getExceptionType();
				result = null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ExamineListMsgDTO result) {
			mHandler.progress(State.LOADED);
			// A null result only comes from the catch block, so it triggers the error alert. The
			// names array is built in the same order as mExamineList, so popup positions line up
			// with list entries.
			if (result != null) {
				mExamineList = result.getInfo();
				int size = mExamineList.size();
				mExamineName = new String[size];
				for (int i = 0; i < size; i++) {
					mExamineName[i] = mExamineList.get(i).getName();
				}
				showResultListDialog("选择考试成绩单", mExamineName, 1);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Loads the default class's students on every request, without caching, and opens the list
	 * with the status passed as params[0].
	 */
	private class GetStudentTask extends AsyncTask<String, Void, StudentListMsgDTO> {
		private int type;
		private String msg = "",index="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected StudentListMsgDTO doInBackground(String... params) {
			StudentListMsgDTO result;
			// Kept in a field because onPostExecute needs it to route the pick. For example, "4"
			// becomes status 4, and the pick then fills the award tab.
			index = params[0];
			try {
				result = getAppContext().getApiManager().getStudentList(mUser.getId(), mUser.getSessionId(), DefaultClassPreference.getInstance(NoticeNewAct.this).getDefaultClassId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = null;
			}
			return result;
		}
		@Override
		protected void onPostExecute(StudentListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				mStudentList = result.getInfo();
				int size = mStudentList.size();
				mStudentNameArray = new String[size];
				for (int i = 0; i < size; i++) {
					mStudentNameArray[i] = mStudentList.get(i).getName();
				}
				// Every student tab shares mStudentList, so a pick position is resolved against
				// the most recently loaded list.
				showResultListDialog("选择学生预览", mStudentNameArray, Integer.valueOf(index));
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/**
	 * Fetches one student's scores for the chosen exam and shows them in the grid on the score
	 * tab.
	 */
	private class  QueryTask extends AsyncTask<String, Void, AchieveStudentDetailInfoDTO> {

		private int type;
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected AchieveStudentDetailInfoDTO doInBackground(String... params) {
			AchieveStudentDetailInfoDTO result;
			try {
				result = getAppContext().getApiManager().achieveStudentDetail(
						mUser.getId(), mUser.getSessionId(),mStudentId, mScoreExamineId,"false");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = null;
			}
			return result;
		}
		@Override
		protected void onPostExecute(AchieveStudentDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				setQueryDataToView(result);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	/* 委任状回调 */
	class OnCommIconClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			// Swaps the commission background. mCommBgIndex selects both the image and the
			// template id sent with the notice.
			switch(v.getId()) {
			case R.id.commIconBtn01:
				// The guard skips work when the current icon is tapped again, which avoids
				// recycling and reloading the bitmap that is on screen.
				if (mCommBgIndex != 0) {
					mCommBgIndex = 0;
					mCommIconImgBtn01.setSelected(true);
					mCommIconImgBtn02.setSelected(false);
					
					// The old bitmap is recycled before the new one is decoded and scaled with the
					// shared mMatrix, so only one scaled background is held per tab.
					mCommBitmap.recycle();
					mCommBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_weirenzhuang_bg_01);
					mCommBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mCommissionImgView.setImageBitmap(mCommBitmap);
					
					// The text overlay's margins are reset for each background, in base units that
					// ScreenUtil scales to pixels; background 01 uses 290 top and 300 bottom.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mCommTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(290);
					lp.bottomMargin = ScreenUtil.getScalePxValue(300);
					mCommTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.commIconBtn02:
				if (mCommBgIndex != 1) {
					mCommBgIndex = 1;
					mCommIconImgBtn01.setSelected(false);
					mCommIconImgBtn02.setSelected(true);
					
					mCommBitmap.recycle();
					mCommBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_weirenzhuang_bg_02);
					mCommBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mCommissionImgView.setImageBitmap(mCommBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mCommTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(340);
					lp.bottomMargin = ScreenUtil.getScalePxValue(250);
					mCommTxtLayout.setLayoutParams(lp);
				}
				break;
			}
			
		};
	}
	/* 表扬信回调 */
	class OnPerformIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same steps as the commission listener across four icons: update the index and
			// selection, reload the bitmap, then set the overlay margins. Backgrounds 01 and 02
			// share 285/270, 03 uses 235/320 and 04 uses 335/220.
			switch(v.getId()) {
			case R.id.performIconBtn01:
				if (mPerformBgIndex != 0) {
					mPerformBgIndex = 0;
					mPerformIconImgBtn01.setSelected(true);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(false);
					
					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_biaoyangxin_bg_01);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mPerformerImgView.setImageBitmap(mPerformBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPerformTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(285);
					lp.bottomMargin = ScreenUtil.getScalePxValue(270);
					mPerformTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.performIconBtn02:	
				if (mPerformBgIndex != 1) {
					mPerformBgIndex = 1;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(true);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(false);
					
					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_biaoyangxin_bg_02);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mPerformerImgView.setImageBitmap(mPerformBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPerformTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(285);
					lp.bottomMargin = ScreenUtil.getScalePxValue(270);
					mPerformTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.performIconBtn03:
				if (mPerformBgIndex != 2) {
					mPerformBgIndex = 2;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(true);
					mPerformIconImgBtn04.setSelected(false);
					
					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_biaoyangxin_bg_03);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mPerformerImgView.setImageBitmap(mPerformBitmap);
				
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPerformTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(235);
					lp.bottomMargin = ScreenUtil.getScalePxValue(320);
					mPerformTxtLayout.setLayoutParams(lp);
				}
				break;
			case R.id.performIconBtn04:
				if (mPerformBgIndex != 3) {
					mPerformBgIndex = 3;
					mPerformIconImgBtn01.setSelected(false);
					mPerformIconImgBtn02.setSelected(false);
					mPerformIconImgBtn03.setSelected(false);
					mPerformIconImgBtn04.setSelected(true);
					
					mPerformBitmap.recycle();
					mPerformBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_biaoyangxin_bg_04);
					mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mPerformerImgView.setImageBitmap(mPerformBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPerformTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(335);
					lp.bottomMargin = ScreenUtil.getScalePxValue(220);
					mPerformTxtLayout.setLayoutParams(lp);
				}
				break;
			}
			
		}
		
	}
	/* 奖状回调 */
	class OnRibbonIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Four award backgrounds follow the same steps. Backgrounds 01 to 03 share margins of
			// 255/305, and 04 uses 285/265.
			switch(v.getId()) {
			case R.id.ribbonIconBtn01:
				if (mRibbonBgIndex != 0) {
					mRibbonBgIndex = 0;
					mRibbonIconImgBtn01.setSelected(true);
					mRibbonIconImgBtn02.setSelected(false);
					mRibbonIconImgBtn03.setSelected(false);
					mRibbonIconImgBtn04.setSelected(false);
					
					mRibbonBitmap.recycle();
					mRibbonBitmap = null;
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_jiangzhuang_bg_01);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mRibbonTxtLayout.getLayoutParams();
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
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_jiangzhuang_bg_02);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mRibbonTxtLayout.getLayoutParams();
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
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_jiangzhuang_bg_03);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mRibbonTxtLayout.getLayoutParams();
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
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.notice_jiangzhuang_bg_04);
					mRibbonBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mMatrix, false);
					bitmap.recycle();
					mRibbonImgView.setImageBitmap(mRibbonBitmap);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mRibbonTxtLayout.getLayoutParams();
					lp.topMargin = ScreenUtil.getScalePxValue(285);
					lp.bottomMargin = ScreenUtil.getScalePxValue(265);
					mRibbonTxtLayout.setLayoutParams(lp);
				}
				break;
			}
			
		}
		
	}

	/**
	 * Fetches the text templates for the praise or award tab, caches them in the matching field
	 * and opens NoticeTmpltAct with them.
	 */
	private class GetNoticeTmpltContextTask extends AsyncTask<String, Void, NoticeTmpltContextMsgDTO> {

		private int type;

		private String msg = "";

		private String itemType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeTmpltContextMsgDTO doInBackground(String... params) {
			NoticeTmpltContextMsgDTO result;
			itemType = params[0];
			try {

				result = getAppContext().getApiManager().noticeTmpltContext(mUser.getId(), mUser.getSessionId(), itemType, "1", "1000");
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(NoticeTmpltContextMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<NoticeTmpltContextInfoDTO> list = result.getInfo();
				// Only "3" and "4" are cached; any other itemType still opens the list but stores
				// nothing.
				if (itemType.equals("3")) {
					mPerformTmpltList = list;
				} else if (itemType.equals("4")) {
					mRibbonTmpltList = list;
				}

				// The same itemType number is passed on as the code, which onActivityResult later
				// matches against 3 and 4.
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeNewAct.this,Integer.valueOf(itemType), list);
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}

	@Override
	public void onCommListPopClick(int itemPosition, int typeId,String itemData) {
		Log.e("caget","typeId = " + typeId + "    itemPosition = " + itemPosition + "  itemData = " + itemData);
		// The exam id is stored for QueryTask and the score-student guard; the button text is what
		// the score notice sends as its content.
		if (typeId == 1) {
			mScoreExamineId = mExamineList.get(itemPosition).getId();
			mScoreExamineBtn.setText(itemData);
		} else if (typeId == 2) {
			// The student picked here only drives the score preview query. The praise, award and
			// commission tabs keep their own picks, so a pick here does not change them.
			mStudentId = mStudentList.get(itemPosition).getId();
			doQueryTask();
		} else if (typeId == 3) {
			mPerformStudentId = mStudentList.get(itemPosition).getId();
			// The " ▲" suffix is added here and removed again when the title is built; the preview
			// header shows the plain name.
			mPerformerStudentBtn.setText(itemData + " ▲");
			mPerformImgTitleTxt.setText(itemData + "同学:");
		}  else if (typeId == 4) {
			mRibbonStudentId = mStudentList.get(itemPosition).getId();
			mRibbonStudentBtn.setText(itemData + " ▲");
			mRibbonImgTitleTxt.setText(itemData + "同学:");
		} else if (typeId == 5) {
			mCommStudentId = mStudentList.get(itemPosition).getId();
			mCommissionStudentBtn.setText(itemData + " ▲");
			mCommImgTitleTxt.setText(itemData + "同学:");
		} else if (typeId == 6) {
			// Rebuilds the whole preview text with the chosen role. Any earlier role is replaced
			// because the text is set from scratch rather than edited.
			mCommissionCategoryBtn.setText(itemData+" ▲");
			mCommImgContentTxt.setText("　　为更好的开展班级管理工作，特聘请你担任“" + itemData +"”一职，望班委会成员能以身作则，团结协作，热情服务，为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评");
		}
	}
	
	
}
