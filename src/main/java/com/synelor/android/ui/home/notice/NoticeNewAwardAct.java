/*
 * Builds and submits an award notice for students of one class: a praise letter, a certificate or
 * an appointment letter, with a live preview of the chosen background and text. onCreate wires the
 * views and, when opened from a saved draft, fetches that draft with GetNoticeSaveDetail and
 * replays it through showSaveDetailView. The type code mAwardType (0, 1, 2) and the background
 * index picSelectIndex together pick the preview bitmap, the text-box margins and the template id.
 * doChangeAwardType resets both when the type changes, and changeImgViewData swaps the background
 * within a type. Recipients arrive from the student picker in onActivityResult, and
 * doSubmitWithStatus checks the form before DoCreateTask sends, saves or schedules it.
 */
package com.synelor.android.ui.home.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.synelor.android.R;
import com.synelor.android.dto.MsgSaveRecipientDTO;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
import com.synelor.android.dto.NoticeTmpltContextInfoDTO;
import com.synelor.android.dto.NoticeTmpltContextMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.home.homework.StuGroupArrDTO;
import com.synelor.android.ui.home.homework.StuGroupResultDTO;
import com.synelor.android.ui.home.homework.StuGroupSelAct;
import com.synelor.android.ui.message.MessageDelaySendPop;
import com.synelor.android.ui.message.MessageSavePop;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * @category 新建通知表扬信
 *
 */
public class NoticeNewAwardAct extends BasicLoadedAct implements View.OnClickListener, CommListPop.CommListPopClickListener{
	/**
	 * Status codes sent as the status argument of noticeAwardCreate. The title bar's send action
	 * picks TYPE_DELAY when the delay button is selected and TYPE_SEND otherwise; TYPE_SAVE comes
	 * back from the save popup.
	 */
	private final static String TYPE_SEND = "1"; //发送
	private final static String TYPE_SAVE = "0"; //保存
	private final static String TYPE_DELAY = "3"; //定时发送
	/**
	 * Intent extra keys shared by actionNoticeNewAwardAct and onCreate; both sides must use the
	 * same keys.
	 */
	private final static String FROM_SAVE = "FROM_SAVE"; 
	private final static String FROM_SAVE_ID = "FROM_SAVE_ID"; 
	private final static String AWARD_TYPE = "AWARD_TYPE"; 
	
	private User mUser; //用户信息
	private String mAwardStudentId;
	/**
	 * Ids and names are filled in parallel, so index i in both lists refers to the same student;
	 * onCommListPopClick relies on this when it maps a picked name back to its id.
	 */
	private ArrayList<String> studentGroupIdList = new ArrayList<String>(); 	//选择学生
	private ArrayList<String> studentGroupNameList = new ArrayList<String>();   //选择学生 
	/**
	 * Class of the current selection; it is sent with the request and shown in the preview footer.
	 */
	private String studentClassId;
	private String studentClassName;
	/**
	 * True when the selection is the whole class; the display then shows the class name followed
	 * by 全部 instead of the student names.
	 */
	private boolean whetherAll;
	/**
	 * One scale shared by every background decode, so all backgrounds render at the same size.
	 */
	private Matrix mMatrix;
	
	private boolean isFromSave; //是否是保存而来
	/**
	 * Id passed by the launcher; it is used to load the draft and is sent with each create
	 * request.
	 */
	private String mDynamicId;
	/**
	 * Award type code: 0 praise letter, 1 certificate, 2 appointment letter, matching the
	 * positions in awardTypeArray. It defaults to 0 when the extra is absent.
	 */
	private int mAwardType;
	
	/**
	 * These are kept only so onDestroy can cancel the tasks.
	 */
	private DoCreateTask mDoCreateTask;
	private GetNoticeSaveDetail mGetNoticeSaveDetail;
	private GetNoticeTmpltContextTask mGetNoticeTmpltContextTask;
	
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen. Pass isFromSave true with the draft id to reopen a saved notice,
	 * together with the type code (0, 1 or 2) that the draft used.
	 */
	public static void actionNoticeNewAwardAct(Context context, boolean isFromSave, String id, int awardType){
		Intent intent = new Intent();
		intent.setClass(context, NoticeNewAwardAct.class);
		intent.putExtra(FROM_SAVE, isFromSave);
		intent.putExtra(FROM_SAVE_ID, id);
		intent.putExtra(AWARD_TYPE, awardType);
		context.startActivity(intent);
	}
	
	private View mainView;
	@Override
	protected void onCreate() {
		// Launch extras are read before any view work, because showSaveDetailView later depends on
		// mAwardType and mDynamicId.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		isFromSave = getIntent().getBooleanExtra(FROM_SAVE, false);
		mDynamicId = getIntent().getStringExtra(FROM_SAVE_ID);
		mAwardType = getIntent().getIntExtra(AWARD_TYPE, 0);
		
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = layoutInflater.inflate(R.layout.notice_new_award_act, null);
		setContentView(mainView);
		
		// Called before the getScale, getScalePxValue and scaleProcess calls that size the preview
		// below.
		ScreenUtil.setScale(NoticeNewAwardAct.this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mTitleBar.setLeftTxt("取消");
		mTitleBar.setRightTxt("发送");
		
		mStuGroupLayout = (RelativeLayout) findViewById(R.id.stuGroupLayout);
		mStuGroupTxt = (TextView) findViewById(R.id.stuGroupTxt);
		mStuGroupLayout.setOnClickListener(this);
		
		mAwardTypeLayout = (RelativeLayout) findViewById(R.id.awardTypeLayout);
		mAwardTypeTxt = (TextView) findViewById(R.id.awardTypeTxt);
		mAwardNameLayout = (RelativeLayout) findViewById(R.id.awardNameLayout);
		mAwardNameTxt = (TextView) findViewById(R.id.awardNameTxt);
		mAwardContentLayout = (RelativeLayout) findViewById(R.id.awardContentLayout);
		mAwardDutyLayout = (RelativeLayout) findViewById(R.id.awardDutyLayout);
		mAwardDutyTxt = (TextView) findViewById(R.id.awardDutyTxt);
		mAwardTypeLayout.setOnClickListener(this);
		mAwardNameLayout.setOnClickListener(this);
		mAwardContentLayout.setOnClickListener(this);
		mAwardDutyLayout.setOnClickListener(this);
		
		mPerformerPicLayout = (RelativeLayout) findViewById(R.id.performerPicLayout);
		ScreenUtil.scaleProcess(mPerformerPicLayout, 0); //图片大小
		
		mPerformerImgView = (ImageView) findViewById(R.id.performerImg);
		// The initial preview uses the first praise-letter background whatever mAwardType holds; a
		// loaded draft replaces it through doChangeAwardType. mPerformBitmap must be created here
		// because those methods recycle it first.
		Bitmap performBit = BitmapFactory.decodeResource(this.getResources(), R.drawable.notice_biaoyangxin_bg_01);
		mMatrix = new Matrix();
		// The scale is 0.9 of the screen factor. With a factor of 1.5, a 400 by 600 px resource
		// becomes 540 by 810 px.
		mMatrix.setScale(ScreenUtil.getScale()*0.9f, ScreenUtil.getScale()*0.9f);	
		mPerformBitmap = Bitmap.createBitmap(performBit, 0, 0, performBit.getWidth(), performBit.getHeight(), mMatrix, false);
		// The decoded source is recycled once the scaled copy exists; only the copy is displayed.
		performBit.recycle();
		mPerformerImgView.setImageBitmap(mPerformBitmap);
		
		mPerformTxtLayout = (RelativeLayout) findViewById(R.id.performTxtLayout);
		ScreenUtil.scaleProcess(mPerformTxtLayout, 1);
		
		// Preview text fields: the title holds the recipient greeting, the content holds the award
		// text, and the third holds the class name.
		mPerformImgTitleTxt = (TextView) findViewById(R.id.performImgTitleTxt);
		mPerformImgContentTxt = (TextView) findViewById(R.id.performImgContentTxt);
		mPerformImgIncTxt = (TextView) findViewById(R.id.performImgIncTxt);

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
		// The list order decides which icon goes with background index 0 to 3 in
		// doChangeAwardType.
		iconImgList.add(mPerformIconImgBtn01);
		iconImgList.add(mPerformIconImgBtn02);
		iconImgList.add(mPerformIconImgBtn03);
		iconImgList.add(mPerformIconImgBtn04);
		
		// The first background starts selected, matching the default picSelectIndex of 0.
		mPerformIconImgBtn01.setSelected(true);
		
		mReplayBtn = (Button) findViewById(R.id.replyBtn);
		mDelayBtn = (Button) findViewById(R.id.delayBtn);
		mReplayBtn.setOnClickListener(this);
		mDelayBtn.setOnClickListener(this);
		
		mDelayPop = new MessageDelaySendPop(this);
		mDelayPop.setOnDelayData(new MessageDelaySendPop.OnDelayGetData() {

			@Override
			public void onDataCallBack(String delay) {
				// A null or empty value clears the schedule. Otherwise delay is split into date
				// and time at one space, the date on dashes and the time on colons. The button
				// shows only month-day and hour:minute, so yyyy-MM-dd HH:mm:ss displays as MM-dd
				// HH:mm, while the full string is kept for submission.
				if(delay!=null && !delay.equals("")){
					mDelayStr = delay;
					String[] arr =  delay.split(" ");
					String[] date = arr[0].split("-");
					String[] time = arr[1].split(":");
					mDelayBtn.setText(date[1]+"-"+date[2]+" "+time[0]+":"+time[1]);
					// This selected state is what the send action reads to choose TYPE_DELAY.
					mDelayBtn.setSelected(true);
				} else {
					mDelayStr = null;
					mDelayBtn.setText("定时发送");
					mDelayBtn.setSelected(false);
				}
			}
		});
		
		
		// Loading the draft is asynchronous; until it returns, the form shows the default
		// praise-letter preview.
		if(isFromSave){
			getNoticeSaveDetail();
		}
	}
	
	private RelativeLayout mStuGroupLayout;	//选择学生
	private TextView mStuGroupTxt;	//选择学生名字
	
	private RelativeLayout mAwardTypeLayout;	//奖状类型
	private TextView mAwardTypeTxt;	//奖状类型
	private RelativeLayout mAwardNameLayout;	//受奖人
	private TextView mAwardNameTxt; //受奖人姓名
	private RelativeLayout mAwardContentLayout; //奖励内容
	private RelativeLayout mAwardDutyLayout;  //选择职务
	private TextView mAwardDutyTxt;//选择职务
	
	private ImageButton mPerformIconImgBtn01;
	private ImageButton mPerformIconImgBtn02;
	private ImageButton mPerformIconImgBtn03;
	private ImageButton mPerformIconImgBtn04;
	/**
	 * Holds the four icon buttons in display order so doChangeAwardType can loop over them by
	 * index.
	 */
	private ArrayList<ImageButton> iconImgList = new ArrayList<ImageButton>();
	
	private RelativeLayout mPerformerPicLayout;
	private ImageView mPerformerImgView;
	private RelativeLayout mPerformTxtLayout;
	private TextView mPerformImgTitleTxt;
	private TextView mPerformImgContentTxt;
	private TextView mPerformImgIncTxt;
	private Bitmap mPerformBitmap;
	/**
	 * Index of the chosen background within the current type's arrays. doChangeAwardType resets it
	 * to 0, and DoCreateTask uses it to pick the template id.
	 */
	private int picSelectIndex;
	
	private Button mReplayBtn;
	private Button mDelayBtn;
	
	private MessageDelaySendPop mDelayPop;
	/**
	 * Full schedule string from the delay popup, or null when no schedule is set; it is sent as-is
	 * with the create request.
	 */
	private String mDelayStr;
	
	
	//通知数据
	private String[] awardTypeArray = {"表扬信","奖状", "委任状"};
	
	/**
	 * Background and icon arrays are indexed by picSelectIndex; the appointment letter has only
	 * two of each.
	 */
	private int[] performPicBgArray = {R.drawable.notice_biaoyangxin_bg_01,
		R.drawable.notice_biaoyangxin_bg_02,R.drawable.notice_biaoyangxin_bg_03,
		R.drawable.notice_biaoyangxin_bg_04};
	private int[] performPicIconArray = {R.drawable.notice_biaoyangxin_icon_01,
			R.drawable.notice_biaoyangxin_icon_02, R.drawable.notice_biaoyangxin_icon_03, R.drawable.notice_biaoyangxin_icon_04};
	
	private int[] ribbonPicBgArray = {R.drawable.notice_jiangzhuang_bg_01,
			R.drawable.notice_jiangzhuang_bg_02,R.drawable.notice_jiangzhuang_bg_03,
			R.drawable.notice_jiangzhuang_bg_04};
	private int[] ribbonPicIconArray = {R.drawable.notice_jiangzhuang_icon_01,
			R.drawable.notice_jiangzhuang_icon_02, R.drawable.notice_jiangzhuang_icon_03, R.drawable.notice_jiangzhuang_icon_04};
	
	private int[] commPicBgArray = {R.drawable.notice_weirenzhuang_bg_01,
			R.drawable.notice_weirenzhuang_bg_02};
	private int[] commPicIconArray = {R.drawable.notice_weirenzhuang_icon_01,
			R.drawable.notice_weirenzhuang_icon_02};
	
	//背景modal
	private String[] performTmpltIdArray = {"1","5","4","6"}; //模板id
	/**
	 * Template ids per type, in background order. DoCreateTask sends the id at picSelectIndex, and
	 * showSaveDetailView searches these arrays to turn a draft's id back into an index; for
	 * example, certificate id 7 is index 2.
	 */
	private String[] ribbonTmpltIdArray = {"2","8","7","9"}; //模板id
	private String[] commTmpltIdArray = {"3","10"}; //模板id
	
	/**
	 * Duty names offered for appointment letters; the picked name is inserted into the fixed
	 * appointment text.
	 */
	private String[] catalogDataArray = {"大队长","中队长","班长","学习委员","体育委员","劳动委员","文艺委员","小组长","语文课代表","数学课代表","英语课代表"};
	
	/**
	 * 添加学生回调
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 carries the student selection as a serializable StuGroupResultDTO under
		// RESULT_MSG.
		if(requestCode==100){
			if(resultCode==Activity.RESULT_OK && data!=null){
				StuGroupResultDTO dto = (StuGroupResultDTO )data.getExtras().getSerializable("RESULT_MSG");
				
				// The previous selection is discarded, not merged.
				studentGroupIdList.clear();
				studentGroupNameList.clear();
				String studentGroupStr = "";
				studentClassId = dto.getClassId();
				studentClassName = dto.getClassName();
				whetherAll = dto.isWhetherAll();
				 
				// In whole-class mode every student id is still collected, because DoCreateTask
				// sends the id list in every case.
				if(whetherAll){
					ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
					for (int i = 0; i < array.size(); i++) {
						StuGroupArrDTO studentDic = array.get(i);
						String studentId = studentDic.getStudentId();
						String studentName = studentDic.getStudentName(); 
						studentGroupIdList.add(studentId);
						studentGroupNameList.add(studentName);
					}
					
					mStuGroupTxt.setText(studentClassName+" 全部");//学生名称展示
					 
				} else {
					ArrayList<StuGroupArrDTO> array = dto.getStudentArray();
					for (int i = 0; i < array.size(); i++) {
						StuGroupArrDTO studentDic = array.get(i);
						String studentName = studentDic.getStudentName();
						String studentId = studentDic.getStudentId();
						studentGroupIdList.add(studentId);
						studentGroupNameList.add(studentName);
						
						// Names are joined with commas and no trailing comma, so A, B and C become
						// A,B,C.
						studentGroupStr = studentGroupStr + studentName;
						if(i < array.size()-1){
							studentGroupStr = studentGroupStr + ",";
						}
					}
										
					mStuGroupTxt.setText(studentGroupStr);//学生名称展示
					
				}
				// The preview footer shows the class name. The recipient display is cleared
				// because the old recipient may not be in the new selection, which forces a fresh
				// pick before submit.
				mPerformImgIncTxt.setText(studentClassName);
				mAwardNameTxt.setText("");
			}
			
		}else if( requestCode==300){
			 // Request 300 is the cancel popup. Status 0 saves the form as a draft, and any other
			 // returned status closes the screen without saving.
			 if(resultCode==Activity.RESULT_OK){
				 String status = data.getStringExtra("status");
				 if(status.equals(TYPE_SAVE)){ //保存
					 doSubmitWithStatus(status);
				 } else {
					 finish();
				 }
			 }
		}else if(requestCode==400 || requestCode==500){
			if(resultCode==Activity.RESULT_OK){
				// Requests 400 and 500 both return a chosen template text. It goes into the
				// preview with two full-width spaces as a first-line indent.
				String tmplt = (String) data.getCharSequenceExtra("tmplt");
				mPerformImgContentTxt.setText("　　"+tmplt);
			}
		}
	}
	
	private void getNoticeSaveDetail(){
		mGetNoticeSaveDetail = (GetNoticeSaveDetail) new GetNoticeSaveDetail().execute();
	}
	
	/**
	 * Rebuilds the form from a saved draft. The steps run in this order because doChangeAwardType
	 * resets the icons, the default content text and picSelectIndex, so the draft's own values are
	 * applied after it.
	 */
	private void showSaveDetailView(NoticeSaveDetailInfoDTO info){
		studentGroupIdList.clear();
		studentGroupNameList.clear();
		String studentGroupStr = "";
		studentClassId = info.getClazzId();
		studentClassName = info.getClazzName();
		whetherAll = info.isWhetherAll();
		 
		// For a whole-class draft the recipient lists stay empty here, while the picker path fills
		// them.
		if(!whetherAll){
			ArrayList<MsgSaveRecipientDTO> array = info.getRecipient();
			for (int i = 0; i < array.size(); i++) {
				MsgSaveRecipientDTO studentDic = array.get(i);
				String studentName = studentDic.getStuName();
				String studentId = studentDic.getStuId(); 
				studentGroupIdList.add(studentId);
				studentGroupNameList.add(studentName);
				
				studentGroupStr = studentGroupStr + studentName;
				if(i < array.size()-1){
					studentGroupStr = studentGroupStr + ",";
				}
			}
								
			mStuGroupTxt.setText(studentGroupStr);//学生名称展示
			 
		} else {
			mStuGroupTxt.setText(studentClassName+" 全部");//学生名称展示
		}
		mPerformImgIncTxt.setText(studentClassName);
		mAwardNameTxt.setText("");
		
		//显示奖状类型
		String name = info.getName();
		// Expects the title form that DoCreateTask builds, student name, then 的, then type label.
		// For example, X的奖状 gives student X and label 奖状. The name must contain 的 so that nameArr
		// has a second element.
		String[] nameArr = name.split("的");
		String studentName = nameArr[0]; //受奖人
		String catalogStr = nameArr[1]; //奖状种类
		mAwardTypeTxt.setText(catalogStr);
		
		//显示内容
		String text = info.getText();
		// Types 0 and 1 show the content picker. Type 2 shows the duty picker and recovers the
		// duty from the text between 担任“ and ”一职, the wording that onCommListPopClick writes.
		if(mAwardType == 0){
			mAwardContentLayout.setVisibility(View.VISIBLE);
			mAwardDutyLayout.setVisibility(View.GONE);
		} else if(mAwardType == 1) { 
			mAwardContentLayout.setVisibility(View.VISIBLE);
			mAwardDutyLayout.setVisibility(View.GONE);
		} else {
			mAwardContentLayout.setVisibility(View.GONE);
			mAwardDutyLayout.setVisibility(View.VISIBLE);
			
			String duty = text.split("担任“")[1].split("”一职")[0];
			mAwardDutyTxt.setText(duty); //职务显示
		}
		
		// Resets the preview for the draft's type; its default content text is overwritten at the
		// end of this method.
		doChangeAwardType(mAwardType);
		
		//显示学生姓名
		mAwardNameTxt.setText(studentName);
		mAwardStudentId = info.getStudent_id();
		mPerformImgTitleTxt.setText(studentName+"同学:");
		
		String imgTmpltId = info.getImgTmpltId(); 
		// Finds the draft's template id in the type's array. With no match, picSelectIndex keeps
		// the 0 that doChangeAwardType set.
		if(mAwardType == 0){
			for (int i = 0; i < performTmpltIdArray.length; i++) {
				String performId = performTmpltIdArray[i];
				if(performId.equals(imgTmpltId)){ //判断类型
					picSelectIndex = i;
					break;
				}
			}
			changeImgViewData(picSelectIndex);
		} else if(mAwardType == 1){
			for (int i = 0; i < ribbonTmpltIdArray.length; i++) {
				String performId = ribbonTmpltIdArray[i];
				if(performId.equals(imgTmpltId)){
					picSelectIndex = i;
					break;
				}
			}
			changeImgViewData(picSelectIndex);
		} else {
			for (int i = 0; i < commTmpltIdArray.length; i++) {
				String performId = commTmpltIdArray[i];
				if(performId.equals(imgTmpltId)){
					picSelectIndex = i;
					break;
				}
			}
			changeImgViewData(picSelectIndex);
		}
		// Applied last so that the saved text replaces the default written by doChangeAwardType.
		mPerformImgContentTxt.setText(text);
		
		boolean whetherDiscuss = info.isWhetherDiscuss();
		// Restores the reply button from the draft; DoCreateTask later sends this state.
		mReplayBtn.setSelected(whetherDiscuss);
	}
	
	/** 
	* @Description(中文描述): 图片内容选择

	* @param index
	* @return void 
	*/
	private void changeImgViewData(int index) {
		// Swaps the preview background to index 0 to 3 of the current type and moves the text box
		// to fit it. Each branch selects only its own icon, recycles the old bitmap, decodes the
		// new resource through the shared mMatrix and applies per-background margins scaled by
		// getScalePxValue. In the index 2 and 3 branches, every type other than 0 takes a
		// certificate background.
		if (index == 0) {
			mPerformIconImgBtn01.setSelected(true);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(false);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			int picResource;
			int topMargin;
			int bottomMargin;
			int leftMargin;
			int rightMargin;
			// The index 0 margins equal those changeInfoViewData sets for the same type, so the
			// layout after a type change matches a click on the first icon.
			if (mAwardType == 0) {
				picResource = R.drawable.notice_biaoyangxin_bg_01;
				topMargin = ScreenUtil.getScalePxValue(270);
				bottomMargin = ScreenUtil.getScalePxValue(270);
				leftMargin = ScreenUtil.getScalePxValue(139);
				rightMargin = ScreenUtil.getScalePxValue(139);
			} else if (mAwardType == 1) {
				picResource = R.drawable.notice_jiangzhuang_bg_01;
				topMargin = ScreenUtil.getScalePxValue(270);
				bottomMargin = ScreenUtil.getScalePxValue(270);
				leftMargin = ScreenUtil.getScalePxValue(180);
				rightMargin = ScreenUtil.getScalePxValue(180);
			} else {
				picResource = R.drawable.notice_weirenzhuang_bg_01;
				topMargin = ScreenUtil.getScalePxValue(270);
				bottomMargin = ScreenUtil.getScalePxValue(180);
				leftMargin = ScreenUtil.getScalePxValue(180);
				rightMargin = ScreenUtil.getScalePxValue(180);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(
					NoticeNewAwardAct.this.getResources(), picResource);
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);

			// The text layout's params are edited in place and then set again so the new margins
			// take effect.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp.topMargin = topMargin;
			lp.bottomMargin = bottomMargin;
			lp.leftMargin = leftMargin;
			lp.rightMargin = rightMargin;
			mPerformTxtLayout.setLayoutParams(lp);
		} else if (index == 1) {
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(true);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(false);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			
			int picResource;
			int topMargin;
			int bottomMargin;
			int leftMargin;
			int rightMargin;
			if (mAwardType == 0) {
				picResource = R.drawable.notice_biaoyangxin_bg_02;
				topMargin = ScreenUtil.getScalePxValue(270);
				bottomMargin = ScreenUtil.getScalePxValue(270);
				leftMargin = ScreenUtil.getScalePxValue(139);
				rightMargin = ScreenUtil.getScalePxValue(139);
			} else if (mAwardType == 1) {
				picResource = R.drawable.notice_jiangzhuang_bg_02;
				topMargin = ScreenUtil.getScalePxValue(250);
				bottomMargin = ScreenUtil.getScalePxValue(270);
				leftMargin = ScreenUtil.getScalePxValue(170);
				rightMargin = ScreenUtil.getScalePxValue(170);
			} else {
				picResource = R.drawable.notice_weirenzhuang_bg_02;
				topMargin = ScreenUtil.getScalePxValue(300);
				bottomMargin = ScreenUtil.getScalePxValue(210);
				leftMargin = ScreenUtil.getScalePxValue(170);
				rightMargin = ScreenUtil.getScalePxValue(170);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(
					NoticeNewAwardAct.this.getResources(), picResource);
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp.topMargin = topMargin;
			lp.bottomMargin = bottomMargin;
			lp.leftMargin = leftMargin;
			lp.rightMargin = rightMargin;
			mPerformTxtLayout.setLayoutParams(lp);
		} else if (index == 2) {
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(true);
			mPerformIconImgBtn04.setSelected(false);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			
			int picResource;
			int topMargin;
			int bottomMargin;
			int leftMargin;
			int rightMargin;
			if (mAwardType == 0) {
				picResource = R.drawable.notice_biaoyangxin_bg_03;
				topMargin = ScreenUtil.getScalePxValue(230);
				bottomMargin = ScreenUtil.getScalePxValue(290);
				leftMargin = ScreenUtil.getScalePxValue(139);
				rightMargin = ScreenUtil.getScalePxValue(139);
			} else {
				picResource = R.drawable.notice_jiangzhuang_bg_03;
				topMargin = ScreenUtil.getScalePxValue(250);
				bottomMargin = ScreenUtil.getScalePxValue(270);
				leftMargin = ScreenUtil.getScalePxValue(150);
				rightMargin = ScreenUtil.getScalePxValue(150);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(
					NoticeNewAwardAct.this.getResources(), picResource);
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp.topMargin = topMargin;
			lp.bottomMargin = bottomMargin;
			lp.leftMargin = leftMargin;
			lp.rightMargin =rightMargin;
			mPerformTxtLayout.setLayoutParams(lp);
		} else {
			mPerformIconImgBtn01.setSelected(false);
			mPerformIconImgBtn02.setSelected(false);
			mPerformIconImgBtn03.setSelected(false);
			mPerformIconImgBtn04.setSelected(true);

			mPerformBitmap.recycle();
			mPerformBitmap = null;
			
			int picResource;
			int topMargin;
			int bottomMargin;
			int leftMargin;
			int rightMargin;
			if (mAwardType == 0) {
				picResource = R.drawable.notice_biaoyangxin_bg_04;
				topMargin = ScreenUtil.getScalePxValue(290);
				bottomMargin = ScreenUtil.getScalePxValue(230);
				leftMargin = ScreenUtil.getScalePxValue(139);
				rightMargin = ScreenUtil.getScalePxValue(139);
			} else {
				picResource = R.drawable.notice_jiangzhuang_bg_04;
				topMargin = ScreenUtil.getScalePxValue(270);
				bottomMargin = ScreenUtil.getScalePxValue(230);
				leftMargin = ScreenUtil.getScalePxValue(170);
				rightMargin = ScreenUtil.getScalePxValue(170);
			} 
			Bitmap bitmap = BitmapFactory.decodeResource(
					NoticeNewAwardAct.this.getResources(), picResource);
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp.topMargin = topMargin;
			lp.bottomMargin = bottomMargin;
			lp.leftMargin = leftMargin;
			lp.rightMargin =rightMargin;
			mPerformTxtLayout.setLayoutParams(lp);
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stuGroupLayout: //选择学生
			StuGroupSelAct.actionStuGroupSelAct(NoticeNewAwardAct.this);
			break;
		case R.id.replyBtn: //是否回复选择
			// Toggles the reply flag; DoCreateTask sends its selected state as the reply option.
			mReplayBtn.setSelected(!mReplayBtn.isSelected()?true:false);
			break;
		case R.id.delayBtn: //是否定时
			mDelayPop.getNewDateTime();
			mDelayPop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
			break;
		case R.id.awardTypeLayout: //选择类型
			showResultListDialog("选择类型", awardTypeArray, 0);
			break;
		case R.id.awardNameLayout: //选择姓名
			// Recipients can only be picked from the current selection, so an empty selection
			// display blocks the list.
			if(mStuGroupTxt.getText().toString().equals("")){
				alert.alert("", "请先选择谁能看见", false);
			} else {
				// Copied in the same order as studentGroupIdList, so the picked position indexes
				// the id list directly.
				String[] studentArr = new String[studentGroupNameList.size()] ;
				for(int i =0; i<studentGroupNameList.size(); i++){
					studentArr[i] = studentGroupNameList.get(i);
				}
				 
				showResultListDialog("选择受奖人", studentArr, 1);
			}
			break;
		case R.id.awardContentLayout: //奖励内容
			// Type 0 (表扬信) uses the list fetched with item type "3"; other types use the list
			// fetched with "4". Each list is fetched once and reused on later taps.
			if(mAwardType == 0){
				if(mPerformTmpltList != null){
					NoticeTmpltAct.actionNoticeTmpltAct(this, 400, mPerformTmpltList);
				} else {
					getNoticeTmpltContextTask("3");
				}
			} else {
				if(mRibbonTmpltList != null){
					NoticeTmpltAct.actionNoticeTmpltAct(this, 500, mRibbonTmpltList);
				} else {
					getNoticeTmpltContextTask("4");
				}
			}
			break;
		case R.id.awardDutyLayout: //选择职务
			showResultListDialog("选择职务", catalogDataArray, 2);
			break;
		case R.id.title_txt_right: //右侧发送
			// The delay button's selected state, set by the delay popup callback, decides between
			// scheduled and immediate sending.
			doSubmitWithStatus(mDelayBtn.isSelected()?TYPE_DELAY:TYPE_SEND);
			break;
		case R.id.title_txt_left:
			// Cancel opens MessageSavePop for a result; its answer is handled under request 300.
			Intent intent = new Intent();
			intent.setClass(this,  MessageSavePop.class);
			startActivityForResult(intent, 300);
			break;
		}
	}
	
	private ArrayList<NoticeTmpltContextInfoDTO> mPerformTmpltList;
	private ArrayList<NoticeTmpltContextInfoDTO> mRibbonTmpltList;
	/**
	 * Fetches template texts for item type 3 or 4, stores them in that type's cache field, then
	 * opens NoticeTmpltAct with the list. On failure, the exception message and type are kept and
	 * shown once loading ends.
	 */
	private class GetNoticeTmpltContextTask extends AsyncTask<String, Void, NoticeTmpltContextMsgDTO>{
		protected String msg = "";
		protected int type;
		private String itemType;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			mHandler.progress(State.LOADING);
		}

		protected NoticeTmpltContextMsgDTO doInBackground(String... params) {
			NoticeTmpltContextMsgDTO dto = null;
			itemType = params[0];
			
			try{
				// Runs off the main thread. A MessagingException leaves dto null, which
				// onPostExecute treats as failure.
				dto = getAppContext().getApiManager().noticeTmpltContext(mUser.getId(), mUser.getSessionId(), itemType, "1", "1000");
			}catch(MessagingException e){
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			
			return dto;
		}

		protected void onPostExecute(NoticeTmpltContextMsgDTO result) {
			mHandler.progress(State.LOADED);
			if(result!=null){
				ArrayList<NoticeTmpltContextInfoDTO> list = result.getInfo();
				if(itemType.equals("3")){
					mPerformTmpltList = list;
				} else if(itemType.equals("4")){
					mRibbonTmpltList = list;
				}
				int requestCode;
				// Only item type "1" maps to 400. The fetches here pass "3" or "4", so a freshly
				// fetched list opens with 500, while a cached 表扬信 list opens with 400.
				// onActivityResult handles both codes the same way.
				if(itemType.equals("1")){
					requestCode = 400;
				} else {
					requestCode = 500;
				}
				NoticeTmpltAct.actionNoticeTmpltAct(NoticeNewAwardAct.this, requestCode, list);
			}else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	private void getNoticeTmpltContextTask(String type){
		mGetNoticeTmpltContextTask = (GetNoticeTmpltContextTask) new GetNoticeTmpltContextTask().execute(type);
	}
	
	/**
	 * status identifies the list. The values passed here, 0, 1 and 2, are the typeId values that
	 * onCommListPopClick branches on.
	 */
	private void showResultListDialog(String title, String[] contentName, int status){
		CommListPop listPop = new CommListPop(this, status);
		
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}
	
	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// For typeId 0, itemPosition is the new type code, because the order of awardTypeArray
		// matches the codes.
		if(typeId == 0){
			mAwardTypeTxt.setText(data);
			if(itemPosition == 2){ //委任状
				mAwardContentLayout.setVisibility(View.GONE);
				mAwardDutyLayout.setVisibility(View.VISIBLE);
			} else {
				mAwardContentLayout.setVisibility(View.VISIBLE);
				mAwardDutyLayout.setVisibility(View.GONE);
			}
			
			// The preview reloads only on a real change, because doChangeAwardType replaces the
			// content text and the background choice.
			if(mAwardType != itemPosition){ //类型切换，modal变化
				mAwardType = itemPosition;
				doChangeAwardType(itemPosition);
			}
		} else if(typeId == 1){
			mAwardNameTxt.setText(data);
			// itemPosition indexes studentGroupIdList because the dialog was filled from
			// studentGroupNameList in the same order.
			mAwardStudentId = studentGroupIdList.get(itemPosition);
			mPerformImgTitleTxt.setText(data+"同学:");
		} else if(typeId == 2){
			mAwardDutyTxt.setText(data); //职务显示
			// Writes the fixed appointment text with the duty inserted; showSaveDetailView relies
			// on this wording to read the duty back.
			mPerformImgContentTxt.setText("为更好的开展班级管理工作，特聘请你担任“"+data+"”一职，" +
					"望班委会成员能以身作则，团结协作，热情服务，为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评!");
		
		}
		
		
	}

	/** 
	* @Description(中文描述): 奖状类别变化
	* @param index
	* @return void 
	*/
	private void doChangeAwardType(int index){
		// Switches the preview to a new type. It resets the background index to 0, decodes the
		// type's first background, writes the default content text, and refills the icons with the
		// type's icons with the first one selected. changeInfoViewData then sets the margins for
		// that first background.
		picSelectIndex = 0;
		if(index==0){
			// mPerformBitmap must already exist here; onCreate creates it before any call can
			// arrive.
			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap = BitmapFactory.decodeResource(NoticeNewAwardAct.this.getResources(), R.drawable.notice_biaoyangxin_bg_01); 
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			mPerformImgContentTxt.setText("因学习进步得到表扬，老师很高兴，你是我们班的骄傲，要更努力哦！");
			for(int i=0; i<4; i++){
				ImageButton iconImgBtn = iconImgList.get(i);
				iconImgBtn.setVisibility(View.VISIBLE);
				iconImgBtn.setImageDrawable(getResources().getDrawable(performPicIconArray[i]));
				if(i==0){
					iconImgBtn.setSelected(true);
				} else {
					iconImgBtn.setSelected(false);
				}
			}
		} else if(index==1){
			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap = BitmapFactory.decodeResource(NoticeNewAwardAct.this.getResources(), R.drawable.notice_jiangzhuang_bg_01); 
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			mPerformImgContentTxt.setText("学习成绩突出，被评为学习标兵，特发此状，以资鼓励！");
			for(int i=0; i<4; i++){
				ImageButton iconImgBtn = iconImgList.get(i);
				iconImgBtn.setVisibility(View.VISIBLE);
				iconImgBtn.setImageDrawable(getResources().getDrawable(ribbonPicIconArray[i]));
				if(i==0){
					iconImgBtn.setSelected(true);
				} else {
					iconImgBtn.setSelected(false);
				}
			}
		} else {
			mPerformBitmap.recycle();
			mPerformBitmap = null;
			Bitmap bitmap = BitmapFactory.decodeResource(NoticeNewAwardAct.this.getResources(), R.drawable.notice_weirenzhuang_bg_01); 
			mPerformBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
			bitmap.recycle();
			mPerformerImgView.setImageBitmap(mPerformBitmap);
			
			// The appointment letter has two backgrounds, so icons 3 and 4 are hidden and
			// deselected below. The xxx placeholder stays until a duty is picked, which rewrites
			// the whole text.
			mPerformImgContentTxt.setText("为更好的开展班级管理工作，特聘请你担任“xxx”一职，望班委会成员能以身作则，团结协作，热情服务，" +
					"为建设和谐美好的班集体而努力，并虚心接受同学们的监督与批评!");
			for(int i=0; i<4; i++){
				if(i<2){
					ImageButton iconImgBtn = iconImgList.get(i);
					iconImgBtn.setVisibility(View.VISIBLE);
					iconImgBtn.setImageDrawable(getResources().getDrawable(commPicIconArray[i]));
					if(i==0){
						iconImgBtn.setSelected(true);
					} else {
						iconImgBtn.setSelected(false);
					}
				} else {
					ImageButton iconImgBtn = iconImgList.get(i);
					iconImgBtn.setVisibility(View.GONE);
					iconImgBtn.setSelected(false);
				}
			}
		}
		
		changeInfoViewData();
	}
	
	/**
	 * Sets the text-box margins for the first background of mAwardType; a code outside 0 to 2
	 * leaves the layout untouched.
	 */
	private void changeInfoViewData(){
		switch(mAwardType){
		case 0:  //第一种
			RelativeLayout.LayoutParams lp01 = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp01.topMargin = ScreenUtil.getScalePxValue(270);
			lp01.bottomMargin = ScreenUtil.getScalePxValue(270);
			lp01.leftMargin = ScreenUtil.getScalePxValue(139);
			lp01.rightMargin = ScreenUtil.getScalePxValue(139);
			mPerformTxtLayout.setLayoutParams(lp01);
			break;
		case 1:
			RelativeLayout.LayoutParams lp02 = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp02.topMargin = ScreenUtil.getScalePxValue(270);
			lp02.bottomMargin = ScreenUtil.getScalePxValue(270);
			lp02.leftMargin = ScreenUtil.getScalePxValue(180);
			lp02.rightMargin = ScreenUtil.getScalePxValue(180);
			mPerformTxtLayout.setLayoutParams(lp02);
			break;
		case 2: 
			RelativeLayout.LayoutParams lp03 = (RelativeLayout.LayoutParams) mPerformTxtLayout.getLayoutParams();
			lp03.topMargin = ScreenUtil.getScalePxValue(270);
			lp03.bottomMargin = ScreenUtil.getScalePxValue(180);
			lp03.leftMargin = ScreenUtil.getScalePxValue(180);
			lp03.rightMargin = ScreenUtil.getScalePxValue(180);
			mPerformTxtLayout.setLayoutParams(lp03);
			break;
		}
	}
	
	/**
	 * An icon click changes the background only when it differs from the current one, which avoids
	 * a needless decode.
	 */
	class OnPerformIconClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.performIconBtn01:
				if (picSelectIndex != 0) {
					picSelectIndex = 0;
					changeImgViewData(0);
				}
				break;
			case R.id.performIconBtn02:
				if (picSelectIndex != 1) {
					picSelectIndex = 1;
					changeImgViewData(1);
				}

				break;

			case R.id.performIconBtn03:
				if (picSelectIndex != 2) {
					picSelectIndex = 2;
					changeImgViewData(2);
				}
				break;

			case R.id.performIconBtn04:
				if (picSelectIndex != 3) {
					picSelectIndex = 3;
					changeImgViewData(3);

				}
				break;
			}
		}

	}
	
	private void doSubmitWithStatus(String saveOrSend){
		// Validation reads the displayed texts. A selection and a recipient must be present, plus
		// a duty for appointment letters, before the task starts.
		String stuGroupStr = mStuGroupTxt.getText().toString();
		String awardName = mAwardNameTxt.getText().toString();
		String awardDuty = mAwardDutyTxt.getText().toString();
		
		if(stuGroupStr.equals("")){
			alert.alert("", "请选择谁能看见", false);
		} else if(awardName.equals("")){
			alert.alert("", "请选择受奖人", false);
		} else if(mAwardType==2 && awardDuty.equals("")){
			alert.alert("", "请选择职务", false);
		} else {
			mDoCreateTask = (DoCreateTask) new DoCreateTask().execute(saveOrSend);
		}
	}
	
	/**
	 * Builds the title, template id and recipient list from the form and calls noticeAwardCreate.
	 * doInBackground returns 1 on success and -1 on MessagingException.
	 */
	private class DoCreateTask extends AsyncTask<String, Void, Integer> {
		// Read on the main thread when the task is created.
		private final String shownContent = mPerformImgContentTxt.getText().toString();
		private final String awardName = mAwardNameTxt.getText().toString();
		private final boolean replay = mReplayBtn.isSelected();
		protected String msg = "";
		protected int type;
		private String status; 
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		

		@Override
		protected Integer doInBackground(String... params) {
			Integer ret = 0;
			// Every selected student id goes into the array, including whole-class selections.
			JSONArray stuListJonsArr = new JSONArray();
			for(int i =0; i<studentGroupIdList.size(); i++){
				stuListJonsArr.add(studentGroupIdList.get(i));
			}
			
			// The title is the recipient name plus the type label, joined by 的; showSaveDetailView
			// later splits this form apart.
			String titleStr = "";
			String contentStr = shownContent;
			// The template id stays "0" only for a type code outside 0 to 2.
			String imgTmpltId = "0"; 
			switch(mAwardType){
			case 0:
				titleStr = awardName + "的表扬信";
				imgTmpltId = performTmpltIdArray[picSelectIndex];
				break;
			case 1:
				titleStr = awardName + "的奖状";
				imgTmpltId = ribbonTmpltIdArray[picSelectIndex];
				break;
			case 2:
				titleStr = awardName + "的委任状";
				imgTmpltId = commTmpltIdArray[picSelectIndex];
				break;
			}
			//发送消息
			try {
				// status is stored so onPostExecute can choose its message.
				status = params[0];
				// The last argument is the type code plus 3: praise letter 3, certificate 4,
				// appointment letter 5.
				getAppContext().getApiManager().noticeAwardCreate(mDynamicId, titleStr, contentStr, 
						imgTmpltId, whetherAll, status, studentClassId, stuListJonsArr, 
						replay, mDelayStr, mAwardStudentId, mUser.getId(), mUser.getSessionId(), (mAwardType+3)+"");
				
				ret = 1;
			} catch (MessagingException e) { 
				msg = e.getMessage();
				type = e.getExceptionType();
				ret = -1;
			}
			
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			switch (result.intValue()) {
			case 1:
				// Picks the success message by the status sent: 0 for save, 1 for send, and any
				// other value for the scheduled-send message.
				if(status.equals(TYPE_SAVE)){
					alert.alert("", "保存成功", true);
				} else if(status.equals(TYPE_SEND)){
					alert.alert("", "发送成功", true);
				} else {
					alert.alert("", "定时发送设置成功", true);
				}
				break;
			default:
				alert.alertWithExceptionType("", msg, type, false);
				break;
			}
		}
	}

	/**
	 * Loads a saved draft by mDynamicId and passes it to showSaveDetailView. On failure, the
	 * exception message and type are kept for the alert.
	 */
	private class GetNoticeSaveDetail extends AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {
		protected String msg = "";
		protected int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
			NoticeSaveDetailInfoDTO dto = null;
			try {
				dto = getAppContext().getApiManager().noticeSaveDetail(mUser.getId(), mUser.getSessionId(), mDynamicId); 
			} catch (MessagingException e) { 
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			
			return dto;
		}
		
		@Override
		protected void onPostExecute(NoticeSaveDetailInfoDTO dto) {
			mHandler.progress(State.LOADED);
			if(dto!=null){
				if (dto != null) {
					showSaveDetailView(dto); 
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Passes the three tasks to cancelAsyncTask; each field is still null if its task never
		// started.
		super.onDestroy();
		
		cancelAsyncTask(mDoCreateTask);
		cancelAsyncTask(mGetNoticeSaveDetail);
		cancelAsyncTask(mGetNoticeTmpltContextTask);
	};
}
