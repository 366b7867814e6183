/*
 * Shows one school notice, picked by an id from the launch Intent, either as a published notice or
 * as an editable draft, depending on a boolean extra. On resume the matching layout is shown and
 * an AsyncTask fetches the detail through the app's API manager; its onPostExecute stores the DTO
 * and fills the views on the main thread. For a published notice it builds a grid of students with
 * receipt checkboxes and a list of discussion replies. Ticking exactly one student lets the phone
 * row fetch that student's guardians and offer them in an action sheet that places a call. For a
 * draft, the save and publish buttons check the fields and send them through one create call,
 * whose status flag tells the two apart, and onDestroy cancels the tasks kept in fields.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDetailInfoDTO;
import com.synelor.android.dto.NoticeSendDiscussContentDTO;
import com.synelor.android.dto.NoticeSendDiscussDTO;
import com.synelor.android.dto.NoticeSendNoReceiptDTO;
import com.synelor.android.dto.StudentGuadiansInfoDTO;
import com.synelor.android.dto.StudentGuadiansMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.TouristPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.ActionSheet;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyGridView;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 校内通知详情
 *
 */
public class NoticeDetail4SchoolAct extends BasicLoadedAct 
	implements View.OnClickListener,ActionSheet.MenuItemClickListener {
	/**
	 * Intent extra keys used both by the launcher method and by onCreate, so the two must stay in
	 * step.
	 */
	private static String IS_SEND="isSend";
	private static String DETAIL_ID="detailId";
	private LayoutInflater mInflater;
	private GetNoticeSaveDetailTask mGetNoticeSaveDetailTask;
	private GetNoticeSendDetailTask mGetNoticeSendDetailTask;
	private DoCreateNoticeTask mDoCreateNoticeTask;
	private GetGuarContactTask mGetGuarContactTask;
	
	/**
	 * Read once from the launch Intent: true selects the published view, false the draft editor.
	 */
	private boolean mIsSend;
	private String mDetailId;
	
	private LinearLayout mSendLayout;
	private LinearLayout mSaveLayout;
	private LinearLayout mPhoneLayout;
	
	private TextView mDetailTitleTxt;
	private TextView mDetailContentTxt;
	private TextView mDetailStudentTxt;
	private LinearLayout mDetailStudentLayout;
	private LinearLayout mDiscussMainLayout;
	private LinearLayout mDiscussLayout;
	private MyGridView mDetailStudentGrid;
	private LinearLayout mStudentLayout;
	private CheckBox mAllStudentCheck;
	
	private ImageView mImageView;//顶部的图片
	
	private EditText mXiaoNeiTitleEdit;
	private EditText mXiaoNeiContentEdit;
	private CheckBox mXiaoNeiReceiptCheck;
	private CheckBox mXiaoNeiPushTopCheck;
	
	private Button mSaveBtn;
	private Button mSendBtn;
	
	private GridAdapter mGridAdapter;
	
	private NoticeSaveDetailInfoDTO mSaveInfo;
	private NoticeSendDetailInfoDTO mSendInfo;
	
	/**
	 * Students of the published notice. The receipt flag of each entry also serves as its
	 * selection state, so the select-all box, the grid checkboxes and the phone lookup all read
	 * and write these same objects.
	 */
	private ArrayList<NoticeSendNoReceiptDTO> mSendStudentList;
	/**
	 * Guardians from the last lookup. onItemClick indexes into it with the action sheet position,
	 * which lines up because the sheet's buttons are built in order from the same result.
	 */
	private ArrayList<StudentGuadiansInfoDTO> guarContactList;
	
	private User mUser;
	/**
	 * Set by the button handler just before doCreateNoticeTask. The task sends it and reads it
	 * again in onPostExecute to choose the success message.
	 */
	private int mSaveOrSendStatus;//0:保存 1:发布
	private MyAlertDialog alert=new MyAlertDialog(this);
	
	/**
	 * isSend picks published or draft mode, and detailId is passed unchanged to every detail and
	 * create request.
	 */
	public static void actionNoticeDetail4SchoolAct(Context mContext,boolean isSend,String detailId) {
		Intent mIntent=new Intent();
		mIntent.putExtra(IS_SEND, isSend);
		mIntent.putExtra(DETAIL_ID, detailId);
		mIntent.setClass(mContext, NoticeDetail4SchoolAct.class);
		mContext.startActivity(mIntent);
	}
	@Override
	protected void onCreate() {
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		mIsSend=getIntent().getBooleanExtra(IS_SEND, false);
		mDetailId=getIntent().getStringExtra(DETAIL_ID);
		mInflater=LayoutInflater.from(this);
		setContentView(R.layout.notice_detial_4_school_act);
		
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mSaveLayout=(LinearLayout)findViewById(R.id.saveLayout);
		mXiaoNeiTitleEdit=(EditText)findViewById(R.id.xiaoneiTitleEdit);
		mXiaoNeiContentEdit=(EditText)findViewById(R.id.xiaoneiContentEdit);
		mXiaoNeiReceiptCheck=(CheckBox)findViewById(R.id.xiaoneiReceiptCheck);
		mXiaoNeiPushTopCheck=(CheckBox)findViewById(R.id.xiaoneiPushTopCheck);
		mSaveBtn=(Button)findViewById(R.id.saveBtn);
		mSaveBtn.setOnClickListener(this);
		mSendBtn=(Button)findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);
		mPhoneLayout=(LinearLayout)findViewById(R.id.phoneLayout);
		mPhoneLayout.setOnClickListener(this);
		
		mSendLayout=(LinearLayout)findViewById(R.id.sendLayout);
		mDetailTitleTxt=(TextView)findViewById(R.id.detailTitleTxt);
		mDetailContentTxt=(TextView)findViewById(R.id.detailContentTxt);
		mDetailStudentTxt=(TextView)findViewById(R.id.detailStudentTxt);
		mDetailStudentTxt.setOnClickListener(this);
		mDetailStudentLayout=(LinearLayout)findViewById(R.id.detailStudentLayout);
		mDetailStudentLayout.setOnClickListener(this);
		mDiscussMainLayout=(LinearLayout)findViewById(R.id.discussMainLayout);
		mDiscussLayout=(LinearLayout)findViewById(R.id.discussLayout);
		
		mDetailStudentGrid=(MyGridView)findViewById(R.id.detailStudentGrid);
		mGridAdapter=new GridAdapter(this);
		mDetailStudentGrid.setAdapter(mGridAdapter);
		
		mStudentLayout=(LinearLayout)findViewById(R.id.studentLayout);
		mAllStudentCheck=(CheckBox)findViewById(R.id.allStudentCheck);
		mAllStudentCheck.setOnClickListener(this);
		
		mImageView = (ImageView)findViewById(R.id.imgView);
		// The top image is sized for the screen but then kept hidden.
		ScreenUtil.scaleProcess(mImageView, 0);
		mImageView.setVisibility(View.GONE);
	}
	
	/**
	 * The user and a sent notice are re-read on every resume, so edits made on other screens
	 * show up here. A draft is loaded only until it has arrived once, so field edits are kept.
	 */
	protected void onResume() {
		super.onResume();
		mUser=LoginPreference.getInstance(this).getCurrentUser();
		if (mIsSend) {
			mSendLayout.setVisibility(View.VISIBLE);
			mSaveLayout.setVisibility(View.GONE);
			getNoticeSendDetailTask();
		} else {
			mSaveLayout.setVisibility(View.VISIBLE);
			mSendLayout.setVisibility(View.GONE);
			if (mSaveInfo==null) {
				getNoticeSaveDetailTask();
			}
		}
	}

	/**
	 * Loads the draft. A MessagingException leaves the result null and keeps its message and type
	 * for the error dialog.
	 */
	private class GetNoticeSaveDetailTask extends AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {
		private String msg="";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... argss) {
			NoticeSaveDetailInfoDTO info=null;
			try {
				info=getAppContext().getApiManager().noticeSaveDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg=e.getMessage();
				type=e.getExceptionType();
			}
			return info;
		}

		/**
		 * Runs on the main thread, so it may touch views; the progress state is cleared before
		 * either the fill or the alert.
		 */
		protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result!=null) {
				mSaveInfo=result;
				showSaveDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	private void getNoticeSaveDetailTask() {
		mGetNoticeSaveDetailTask = (GetNoticeSaveDetailTask) new GetNoticeSaveDetailTask()
				.execute();
	}
	
	/**
	 * Same pattern as the draft loader, for a published notice. It runs on every resume, so coming
	 * back from another screen, such as the reply screen, rebuilds the student grid and the
	 * discussion list.
	 */
	private class GetNoticeSendDetailTask extends AsyncTask<String, Void, NoticeSendDetailInfoDTO> {
		private String msg="";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected NoticeSendDetailInfoDTO doInBackground(String... argss) {
			NoticeSendDetailInfoDTO info=null;
			try {
				info=getAppContext().getApiManager().noticeSendDetail(
						mUser.getId(), mUser.getSessionId(), mDetailId);
			} catch (MessagingException e) {
				msg=e.getMessage();
				type=e.getExceptionType();
			}
			return info;
		}

		protected void onPostExecute(NoticeSendDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result!=null) {
				mSendInfo=result;
				showSendDetailView();
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	private void getNoticeSendDetailTask() {
		mGetNoticeSendDetailTask = (GetNoticeSendDetailTask) new GetNoticeSendDetailTask()
				.execute();
	}
	
	/**
	 * Copies the draft into the editable fields; later edits live only in the views until they are
	 * saved.
	 */
	private void showSaveDetailView() {
		mXiaoNeiTitleEdit.setText(mSaveInfo.getName());
		mXiaoNeiContentEdit.setText(mSaveInfo.getText());
		mXiaoNeiReceiptCheck.setChecked(mSaveInfo.isWhetherReceipt());
		mXiaoNeiPushTopCheck.setChecked(mSaveInfo.isPushTop());
	}
	
	private void showSendDetailView() {
		mDetailTitleTxt.setText(mSendInfo.getName());
		mDetailContentTxt.setText(mSendInfo.getText());
		// The grid gets this list only when receipts are requested, but the phone and select-all
		// handlers use it either way.
		mSendStudentList=mSendInfo.getResults();
		boolean whetherReceipt=mSendInfo.isWhetherReceipt();
		if (!whetherReceipt) {
			mStudentLayout.setVisibility(View.GONE);
		} else {
			mStudentLayout.setVisibility(View.VISIBLE);
			mGridAdapter.setList(mSendStudentList);
		}
		
		final ArrayList<NoticeSendDiscussDTO> discussList=mSendInfo.getDiscuss();
		int discussSize=discussList.size();
		if (discussSize>0) {
			mDiscussMainLayout.setVisibility(View.VISIBLE);
		} else {
			mDiscussMainLayout.setVisibility(View.GONE);
		}
		// Clearing first keeps repeated loads on resume from stacking duplicate rows.
		mDiscussLayout.removeAllViews();
		// Each discussion adds one row per content entry, and a separator line goes between
		// discussions but not after the last. For example, two discussions with 2 and 1 contents
		// give rows A1, A2, line, B1.
		for (int i=0;i<discussSize;i++) {
			final ArrayList<NoticeSendDiscussContentDTO> contentsList=discussList.get(i).getContents();
			int contentsSize=contentsList.size();
			for (int j=0;j<contentsSize;j++) {
				// Per-row copies of the loop indices, captured by the reply listener so each row
				// opens the reply screen with its own discussion and content ids.
				final int iIndex=i;
				final int jIndex=j;
				View view=mInflater.inflate(R.layout.notice_school_detial_discuss_item, null);
				TextView mNameTxt=(TextView)view.findViewById(R.id.discussNameTxt);
				TextView mContentTxt=(TextView)view.findViewById(R.id.discussContentTxt);
				TextView mReplyTxt=(TextView)view.findViewById(R.id.discussReplyTxt);
				mNameTxt.setText(contentsList.get(j).getCallName()+":");
				mContentTxt.setText(contentsList.get(j).getText());
				mReplyTxt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						String discussId=discussList.get(iIndex).getId();
						String contentsId=contentsList.get(jIndex).getId();
						NoticeDetailReplyAct.actionNoticeDetailReplyAct(NoticeDetail4SchoolAct.this, discussId, contentsId);
					}
				});
				mDiscussLayout.addView(view);
			}
			if (i<discussSize-1) {
				View view=mInflater.inflate(R.layout.common_line_item, null);
				mDiscussLayout.addView(view);
			}
		}
	}
	
	/**
	 * Dispatches, by view id, the clicks wired in onCreate and the left title image.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.saveBtn:
			//保存草稿
			long userId1=Long.valueOf(mUser.getId());
			long touristId1=Long.valueOf(TouristPreference.getInstance(NoticeDetail4SchoolAct.this).getCurrentUser().getId());
			if (userId1==touristId1) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			// Title is checked before content, so only the first empty field is reported; text
			// made only of spaces passes.
			if (mXiaoNeiTitleEdit.getText().toString().equals("")) {
				alert.alert("", "请输入标题", false);
			} else if (mXiaoNeiContentEdit.getText().toString().equals("")) {
				alert.alert("", "请输入内容", false);
			} else {
				mSaveOrSendStatus = 0;
				doCreateNoticeTask();
			}
			break;
		case R.id.sendBtn:
			//直接发布
			long userId2=Long.valueOf(mUser.getId());
			long touristId2=Long.valueOf(TouristPreference.getInstance(NoticeDetail4SchoolAct.this).getCurrentUser().getId());
			if (userId2==touristId2) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			if (mXiaoNeiTitleEdit.getText().toString().equals("")) {
				alert.alert("", "请输入标题", false);
			} else if (mXiaoNeiContentEdit.getText().toString().equals("")) {
				alert.alert("", "请输入内容", false);
			} else {
				mSaveOrSendStatus = 1;
				doCreateNoticeTask();
			}
			break;
		case R.id.detailStudentTxt:
			// Toggles the student panel between shown and gone.
			if (mDetailStudentLayout.getVisibility()==View.VISIBLE) {
				mDetailStudentLayout.setVisibility(View.GONE);
			} else {
				mDetailStudentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phoneLayout:
			// The same tourist check as the save and publish buttons applies before any guardian
			// lookup.
			long userId=Long.valueOf(mUser.getId());
			long touristId=Long.valueOf(TouristPreference.getInstance(NoticeDetail4SchoolAct.this).getCurrentUser().getId());
			if (userId==touristId) {
				alert.alert("", "游客无此权限，不能进行相关操作!", false);
				return;
			}
			
			// Counts ticked students and remembers the last one, and the lookup runs only when
			// exactly one is ticked. For example, ticks on the 2nd and 5th entries give a count of
			// 2 and an alert instead.
			String studentId="";
			int selectStudentCount=0;
			for (int i=0;i<mSendStudentList.size();i++) {
				NoticeSendNoReceiptDTO dto=mSendStudentList.get(i);
				boolean selected=dto.isReceipt();
				if (selected) {
					selectStudentCount++;
					studentId=mSendStudentList.get(i).getStudentId();
				}
			}
			if (selectStudentCount==0) {
				alert.alert("", "请选择学生", false);
			} else if (selectStudentCount>1) {
				alert.alert("", "只能选择一个学生", false);
			} else {
				// A blank or null id on the single ticked student is reported instead of being
				// sent.
				if (studentId==null||studentId.equals("")) {
					alert.alert("", "获取学生亲属信息失败", false);
				} else {
					getGuarContactTask(studentId);
				}
			}
			break;
		case R.id.allStudentCheck:
			// Applies the select-all state to every entry, then hands the same list back to the
			// adapter so every checkbox redraws from its entry.
			int size=mSendStudentList.size();
			if (mAllStudentCheck.isChecked()) {
				for (int i=0;i<size;i++) {
					NoticeSendNoReceiptDTO dto=mSendStudentList.get(i);
					dto.setReceipt(true);
				}
			} else {
				for (int i=0;i<size;i++) {
					NoticeSendNoReceiptDTO dto=mSendStudentList.get(i);
					dto.setReceipt(false);
				}
			}
			mGridAdapter.setList(mSendStudentList);
			break;
		}
	}

	/**
	 * One checkbox per student. setList stores the given list reference, so ticks write into the
	 * very objects held in mSendStudentList.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<NoticeSendNoReceiptDTO> list=new ArrayList<NoticeSendNoReceiptDTO>();

		public GridAdapter(Context context) {
			mContext = context;
		}

		/**
		 * The list starts empty, so the grid shows nothing until setList is called.
		 */
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void setList(ArrayList<NoticeSendNoReceiptDTO> list) {
			this.list=list;
			// Tells the grid the old data is no longer valid so it redraws from the new list.
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewItem holderView;
			// A view-holder pattern: a new view is inflated only when none is recycled, and the
			// checkbox lookup is cached in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.notice_school_detial_student_item, null);
				holderView = new GridViewItem();
				holderView.checkBox = (CheckBox) convertView.findViewById(R.id.studentCheck);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView.getTag();
			}
			String studentName=list.get(position).getName();
			holderView.checkBox.setText(studentName);
			// a recycled view still holds the listener of its previous position
			holderView.checkBox.setOnCheckedChangeListener(null);
			holderView.checkBox.setChecked(list.get(position).isReceipt());
			
			final int index=position;
			// Keeps select-all in step: unticking any student clears it, and a change that leaves
			// every entry ticked sets it again. setChecked does not fire the select-all click
			// listener, so this never loops back into the bulk update.
			holderView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0, boolean check) {
					if (!check) {
						mAllStudentCheck.setChecked(false);
					}
					
					// The entry is updated through mSendStudentList, which is the list the adapter
					// was given.
					mSendStudentList.get(index).setReceipt(check);
					int size=mSendStudentList.size();
					boolean allCheck=true;
					for (int i=0;i<size;i++) {
						boolean receipt=mSendStudentList.get(i).isReceipt();
						if (!receipt) {
							allCheck=false;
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
	
	public class GridViewItem {
		public CheckBox checkBox;
	}
	
	/**
	 * The student id is passed as the single task argument and read back as argss[0].
	 */
	private void getGuarContactTask(String studentId) {
		mGetGuarContactTask = (GetGuarContactTask) new GetGuarContactTask()
				.execute(new String[] {studentId});
	}
	
	private class GetGuarContactTask extends AsyncTask<String, Void, StudentGuadiansMsgDTO> {
		private String msg="";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected StudentGuadiansMsgDTO doInBackground(String... argss) {
			StudentGuadiansMsgDTO info=null;
			try {
				// Only the student id is sent; unlike the other requests here, no user id or
				// session goes with it.
				info=getAppContext().getApiManager().getStudentGuardians(argss[0]);
			} catch (MessagingException e) {
				msg=e.getMessage();
				type=e.getExceptionType();
			}
			return info;
		}

		protected void onPostExecute(StudentGuadiansMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result!=null) {
				guarContactList=result.getInfo();
				// A null or empty guardian list is reported rather than shown as an empty sheet.
				if (guarContactList==null||guarContactList.size()==0) {
					alert.alert("", "该学生并未绑定任何亲属信息", false);
				} else {
					// The action sheet style is put on the activity theme before the sheet is
					// created.
					setTheme(R.style.ActionSheetStyleIOS7);
					showActionSheet(result.getInfo());
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	/**
	 * Each button reads as guardian type, two spaces, then mobile number, and its index equals the
	 * list index that onItemClick uses later.
	 */
	public void showActionSheet(ArrayList<StudentGuadiansInfoDTO> list) {
		int size=list.size();
		String[] btn=new String[size];
		for (int i=0;i<btn.length;i++) {
			btn[i]=list.get(i).getGuardianType()+"  "+list.get(i).getMobile();
		}
		
		ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");

        menuView.addItems(btn);

        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();

	}
	
	/**
	 * Calls the chosen guardian's mobile with ACTION_CALL, which dials at once rather than opening
	 * the dialer and needs the call-phone permission.
	 */
	public void onItemClick(int itemPosition) {
		final String phone=guarContactList.get(itemPosition).getMobile();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));  
		startActivity(intent); 
	}
	
	private void doCreateNoticeTask() {
		mDoCreateNoticeTask = (DoCreateNoticeTask) new DoCreateNoticeTask()
				.execute();
	}
	
	/**
	 * Saves or publishes the draft with one create request. It returns 1 on success and -1 after a
	 * MessagingException, whose details are kept for the error dialog.
	 */
	private class DoCreateNoticeTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String title = mXiaoNeiTitleEdit.getText().toString();
		private final String content = mXiaoNeiContentEdit.getText().toString();
		private final boolean receiptChecked = mXiaoNeiReceiptCheck.isChecked();
		private final boolean pushTopChecked = mXiaoNeiPushTopCheck.isChecked();
		private String msg="";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... argss) {
			try {
				// mSaveOrSendStatus is read here on the worker thread rather than captured with
				// the fields. The literal 1s, false and empty strings go unchanged with every save
				// or publish.
				getAppContext().getApiManager().noticeCreate(1, mDetailId,
						mUser.getId(), mUser.getSessionId(), 1, title,
						content,
						receiptChecked, false,
						pushTopChecked, mSaveOrSendStatus,
						"", "", "", "");
				return 1;
			} catch (MessagingException e) {
				msg=e.getMessage();
				type=e.getExceptionType();
			}
			return -1;
		}

		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			// The success text depends on whether this was a save (0) or a publish; failures show
			// the stored exception message and type.
			if (result==1) {
				if (mSaveOrSendStatus==0) {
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
	 * Cancels each task field in turn; a task that was never started leaves its field null, and
	 * that null is what cancelAsyncTask receives.
	 */
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mDoCreateNoticeTask);
		cancelAsyncTask(mGetNoticeSaveDetailTask);
		cancelAsyncTask(mGetNoticeSendDetailTask);
		cancelAsyncTask(mGetGuarContactTask);
	}
}
