/*
 * Composes a score notice: the user picks recipients (a whole class or selected students), picks
 * an exam from a list fetched from the server, toggles pin-to-top and reply, and optionally sets a
 * delayed send time. DoCreateTask then submits everything with a status of send, save or delay.
 * When opened for a saved draft, GetScoreSaveDetail loads the draft and showSaveDetailView fills
 * the same fields the submit reads. The three AsyncTasks share the activity's fields:
 * studentGroupIdList, whetherAll, studentClassId, mExamineId, mDelayStr and mDynamicId are set by
 * the selection paths and read when DoCreateTask runs. The exam list and submission both refuse to
 * run until the recipient text is non-empty.
 */
package com.synelor.android.ui.home.notice;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.synelor.android.R;
import com.synelor.android.dto.ExamineListInfoDTO;
import com.synelor.android.dto.ExamineListMsgDTO;
import com.synelor.android.dto.MsgSaveRecipientDTO;
import com.synelor.android.dto.NoticeSaveDetailInfoDTO;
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

import java.util.ArrayList;

public class NoticeNewScoreAct extends BasicLoadedAct implements View.OnClickListener, CommListPop.CommListPopClickListener {
	/**
	 * Status codes sent to noticeScoreCreate; DoCreateTask.onPostExecute compares the same values
	 * to pick its success message.
	 */
	private static String TYPE_SEND="1";//参数为1
	private static String TYPE_SAVE="0";//参数为0
	private static String TYPE_DELAY="3";//参数为3
	/**
	 * Intent extra keys written by actionNoticeNewScoreAct and read back in onCreate.
	 */
	private static String FROM_SAVE="FROM_SAVE";
	private static String FROM_SAVE_ID="FROM_SAVE_ID";
	
	private View mainView;
	private RelativeLayout mStuGroupLayout,mExainLayout;
	private TextView mStuGroupTxt,mExaminTxt;
	private Button mTopBtn,mReplayBtn,mDelayBtn;
	private MessageDelaySendPop mDelayPop;
	private GetExamineTask mGetExamineTask;
	private DoCreateTask mDoCreateTask;
	private User mUser;
	/**
	 * mDelayStr stays null unless a delay time is chosen. mDynamicId is the draft id from the
	 * launch intent and is passed both to noticeSaveDetail and to noticeScoreCreate.
	 */
	private String mDelayStr,mDynamicId,studentClassId,mExamineId;
	/**
	 * Student ids sent as a JSON array on submit; each recipient source clears this list before
	 * refilling it.
	 */
	private ArrayList<String> studentGroupIdList = new ArrayList<String>();
	private GetScoreSaveDetail mGetScoreSaveDetail;
	/**
	 * whetherAll is sent with the submit and decides whether the recipient label shows the class
	 * or the student names.
	 */
	private boolean whetherAll,isFromSave;
	private MyAlertDialog al = new MyAlertDialog(this);
	/**
	 * The exam list and mExamineName are parallel, so a list position indexes both.
	 */
	private ArrayList<ExamineListInfoDTO> mExamineList;
	private String[] mExamineName;
	
	/**
	 * Puts both extras even when id is null, so onCreate can read whatever the caller passed.
	 */
	public static void actionNoticeNewScoreAct(Context context,boolean isFromSave,String id) {
		Intent intent = new Intent();
		intent.setClass(context, NoticeNewScoreAct.class);
		intent.putExtra(FROM_SAVE,isFromSave);
		intent.putExtra(FROM_SAVE_ID,id);
        context.startActivity(intent);
    }
	@Override
	protected void onCreate() {
		// The user's id and session id go into every API call below.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		isFromSave=getIntent().getBooleanExtra(FROM_SAVE, false);
		mDynamicId=getIntent().getStringExtra(FROM_SAVE_ID);
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = mInflater.inflate(R.layout.notice_new_score_act, null);
		setContentView(mainView);
		mTitleBar = (TitleBar)findViewById(R.id.title);
	    mTitleBar.setOnClickListener(this);
	    mTitleBar.setLeftTxt("取消");
	    mTitleBar.setRightTxt("发送");
	    
	    mStuGroupLayout=(RelativeLayout)findViewById(R.id.stuGroupLayout);
	    mStuGroupTxt=(TextView)findViewById(R.id.stuGroupTxt);
	    mStuGroupLayout.setOnClickListener(this);
	    
	    mExainLayout=(RelativeLayout)findViewById(R.id.examinLayout);
	    mExaminTxt=(TextView)findViewById(R.id.examinTxt);
	    mExainLayout.setOnClickListener(this);
	    
	    mTopBtn=(Button)findViewById(R.id.topBtn);
	    mTopBtn.setOnClickListener(this);
	    mReplayBtn=(Button)findViewById(R.id.replyBtn);
	    mDelayBtn=(Button)findViewById(R.id.delayBtn);
	    mReplayBtn.setOnClickListener(this);
	    mDelayBtn.setOnClickListener(this);
		
	    mDelayPop = new MessageDelaySendPop(this);
	    mDelayPop.setOnDelayData(new MessageDelaySendPop.OnDelayGetData(){
			@Override
			public void onDataCallBack(String delay) {
				// A non-empty delay string stores the time and marks the button selected; an empty
				// or null one clears the delay, so the right title button sends immediately.
				if (delay != null && !delay.equals("")) {
	                mDelayStr = delay;
	                // Splits the value on a space, then on '-' and ':'. A value shaped
	                // year-month-day hour:minute:second is shown as "month-day hour:minute".
	                String[] arr = delay.split(" ");
	                String[] date = arr[0].split("-");
	                String[] time = arr[1].split(":");
	                mDelayBtn.setText(date[1] + "-" + date[2] + " " + time[0]
	                        + ":" + time[1]);
	                mDelayBtn.setSelected(true);
	            } else {
	                mDelayStr = null;
	                mDelayBtn.setText("定时发送");
	                mDelayBtn.setSelected(false);
	            }
			}
			
		});
	    // Runs after all views are bound, because showSaveDetailView writes into them.
	    if(isFromSave){
	    	getScoreSaveDetail();
	    }
	}
	private void getScoreSaveDetail(){
        mGetScoreSaveDetail = (GetScoreSaveDetail) new GetScoreSaveDetail().execute();
    }
	/**
	 * Restores recipients, exam text, exam id and both toggles from a saved draft, leaving the
	 * form as if the user had just filled it.
	 */
	private void showSaveDetailView(NoticeSaveDetailInfoDTO info){
		studentGroupIdList.clear();
    	String className = "";
    	String studentName = "";
    	String studentId = "";
    	String studentGroupStr = "";
    	String examinStr="";
    	MsgSaveRecipientDTO studentDic;
    	studentClassId = info.getClazzId();
    	className = info.getClazzName();
    	whetherAll = info.isWhetherAll();
    	// Only explicit recipients contribute ids; in the whole-class case the list stays empty
    	// after the clear.
    	if(!whetherAll){
    		ArrayList<MsgSaveRecipientDTO> array = info.getRecipient();
            for (int i = 0; i < array.size(); i++) {
            	studentDic = array.get(i);
            	studentName = (String) studentDic.getStuName();
            	studentId = (String) studentDic.getStuId();
            	studentGroupIdList.add(studentId);
            	studentGroupStr = studentGroupStr + studentName;
                // Adds a separator except after the last name, so names A, B and C become "A,B,C".
                if (i < array.size() - 1) {
                	studentGroupStr = studentGroupStr + ",";
                }
            }
            mStuGroupTxt.setText(studentGroupStr);
    	}else{
    		mStuGroupTxt.setText(className+" 全部");
    	}
    	examinStr=info.getText();
    	mExaminTxt.setText(examinStr);
    	// Keeps the draft's exam id, so resubmitting works without picking the exam again.
    	mExamineId=info.getExamine_id();
    	boolean whetherDiscuss=info.isWhetherDiscuss();
    	mReplayBtn.setSelected(whetherDiscuss);
    	boolean pushTop=info.isPushTop();
    	mTopBtn.setSelected(pushTop);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.stuGroupLayout:
			StuGroupSelAct.actionStuGroupSelAct(this);
			break;
		case R.id.replyBtn:
			// Flips the selected state; DoCreateTask reads it as the reply flag.
			mReplayBtn.setSelected(mReplayBtn.isSelected()?false:true);
			break;
		case R.id.delayBtn:
			// Refreshes the picker's date and time before it is shown at the bottom of the screen.
			mDelayPop.getNewDateTime();
			mDelayPop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.topBtn:
			mTopBtn.setSelected(mTopBtn.isSelected()?false:true);
			break;
		case R.id.examinLayout:
			// An empty recipient label means no recipients were chosen, so the exam list is not
			// fetched.
			if(mStuGroupTxt.getText().toString().equals("")){
				al.alert("", "请选择谁能看见", false);
			}else{
				getExamineTask();
			}
			break;
        case R.id.title_txt_right:
        	// A selected delay button means a delay time is set, so the status becomes delay
        	// instead of send.
        	doSubmitWithStatus(mDelayBtn.isSelected()?TYPE_DELAY:TYPE_SEND);
            break;
        case R.id.title_txt_left:
        	// Cancel opens MessageSavePop and waits for its answer under request code 300.
        	intent = new Intent();
			intent.setClass(this,MessageSavePop.class);
            startActivityForResult(intent,300);
            break;
		}
	}
	private void getExamineTask() {
        mGetExamineTask = (GetExamineTask) new GetExamineTask().execute();
    }
	/**
	 * The type value becomes the typeId that CommListPop passes back to onCommListPopClick; 0 is
	 * the exam list.
	 */
	private void showResultListDialog(String title,String btnTxt[],int type){
		CommListPop listPop = new CommListPop(this,type);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(btnTxt);
		listPop.showPopupWindow();
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 carries a StuGroupResultDTO under the RESULT_MSG extra.
		if (requestCode==100) {
			if (resultCode==RESULT_OK&&data!=null) {
				StuGroupResultDTO dto = (StuGroupResultDTO)(data.getExtras().getSerializable("RESULT_MSG"));
				studentGroupIdList.clear();
		    	String className = "";
		    	String studentName = "";
		    	String studentId = "";
		    	String studentGroupStr = "";
		    	ArrayList<StuGroupArrDTO> array;
		    	StuGroupArrDTO studentDic;
		    	studentClassId = (String) dto.getClassId();
		    	className = (String) dto.getClassName();
		    	whetherAll = dto.isWhetherAll();
		    	// Whole-class picks still collect every student id but show only the class label;
		    	// partial picks show the names joined with commas.
		    	if(whetherAll){
		    		array = dto.getStudentArray();
		            for (int i = 0; i < array.size(); i++) {
		            	studentDic = array.get(i);
		            	studentId = (String) studentDic.getStudentId();
		            	studentGroupIdList.add(studentId);
		            }
		            mStuGroupTxt.setText(className+" 全部");
		    	}else{
		    		array = dto.getStudentArray();
		            for (int i = 0; i < array.size(); i++) {
		            	studentDic = array.get(i);
		            	studentName = (String) studentDic.getStudentName();
		            	studentId = (String) studentDic.getStudentId();
		            	studentGroupIdList.add(studentId);
		            	studentGroupStr = studentGroupStr + studentName;
		                if (i < array.size() - 1) {
		                	studentGroupStr = studentGroupStr + ",";
		                }
		            }
		            mStuGroupTxt.setText(studentGroupStr);
		    	}
			}
		}else if (requestCode == 300) {
			if (resultCode == RESULT_OK) {
				String status = data
						.getStringExtra("status");
				if (status.equals(TYPE_SAVE)) {
					doSubmitWithStatus(TYPE_SAVE);
				} else {
					finish();
				}
			}
		}
	}
	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// Only typeId 0 is handled; the position picks both the exam id and its displayed name.
		if(typeId==0){
			mExamineId=mExamineList.get(itemPosition).getId();
			mExaminTxt.setText(mExamineName[itemPosition]);
		}
	}
	
	private void doSubmitWithStatus(String saveOrSend) {
		// Same empty-recipient check as the exam picker, applied to send, save and delay.
		if(mStuGroupTxt.getText().toString().equals("")){
			al.alert("", "请选择谁能看见", false);
		}else{
			mDoCreateTask = (DoCreateTask) new DoCreateTask().execute(saveOrSend);
		}
    }
	/**
	 * Posts the notice. Its fields capture the exam text and both toggle states as they are when
	 * the task object is built.
	 */
	private class DoCreateTask extends AsyncTask<String, Void, Integer> {
        // Read on the main thread when the task is created.
        private final String examineName = mExaminTxt.getText().toString();
        private final boolean top = mTopBtn.isSelected();
        private final boolean replay = mReplayBtn.isSelected();
        private int type;
        private String msg = "";
        private String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(BasicLoadedAct.State.LOADING);
        }
 
        @Override
        protected Integer doInBackground(String... params) {
        	JSONArray stuListJonsArr = new JSONArray();
            // Copies the ids into a fastjson array for the API call.
            for (int i = 0; i < studentGroupIdList.size(); i++) {
            	stuListJonsArr.add(studentGroupIdList.get(i));
            }
            try {
            	// Kept for onPostExecute, which picks its success message by status.
            	status=params[0];
                getAppContext().getApiManager().noticeScoreCreate(mDynamicId, "成绩讯息", examineName, top, mExamineId, whetherAll, status, studentClassId, stuListJonsArr, replay,mDelayStr,mUser.getId(), mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                // -1 signals failure; msg and type then feed the error alert.
                return -1;
            }
            return 1;
        }
        @Override
        protected void onPostExecute(Integer result) {
            mHandler.progress(BasicLoadedAct.State.LOADED);
            // Any status other than save or send is reported as a delayed send.
            if (result == 1) {
            	if(status.equals(TYPE_SAVE)){
            		al.alert("", "保存成功",true);
            	}else if(status.equals(TYPE_SEND)){
            		al.alert("", "发送成功",true);
            	}else{
            		al.alert("", "定时发送设置成功",true);
            	}
            } else {            	
            	al.alertWithExceptionType("", msg, type,false);
            }
        }
    }
	/**
	 * Fetches the exam list and opens it as a pick list. The chosen item reaches
	 * onCommListPopClick.
	 */
	private class GetExamineTask extends AsyncTask<String, Void, ExamineListMsgDTO> {
        private int type;
        private String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(BasicLoadedAct.State.LOADING);
        }
 
        @Override
        protected ExamineListMsgDTO doInBackground(String... params) {
        	ExamineListMsgDTO result;
            try {
            	result = getAppContext().getApiManager().getExamineList(mUser.getId(), mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(ExamineListMsgDTO result) {
            mHandler.progress(BasicLoadedAct.State.LOADED);
            if (result != null) {
            	// Builds the name array in list order, so pop positions line up with mExamineList.
            	mExamineList=result.getInfo();
            	int size=mExamineList.size();
            	mExamineName=new String[size];
            	for(int i=0;i<size;i++){
            		mExamineName[i]=mExamineList.get(i).getName();
            	}
            	showResultListDialog("选择考试", mExamineName,0);
            } else {            	
            	al.alertWithExceptionType("", msg, type,false);
            }
        }
    }
	/**
	 * Loads a saved draft by mDynamicId and hands it to showSaveDetailView.
	 */
	private class GetScoreSaveDetail extends AsyncTask<String, Void, NoticeSaveDetailInfoDTO> {
        private int type;
        private String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(BasicLoadedAct.State.LOADING);
        }
 
        @Override
        protected NoticeSaveDetailInfoDTO doInBackground(String... params) {
        	NoticeSaveDetailInfoDTO result;
            try {
            	result = getAppContext().getApiManager().noticeSaveDetail(mUser.getId(), mUser.getSessionId(), mDynamicId);
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(NoticeSaveDetailInfoDTO result) {
            // A null result means the call threw, so the captured message and type are shown
            // instead.
            mHandler.progress(BasicLoadedAct.State.LOADED);
            if (result != null) {
            	if (result != null) {
                    showSaveDetailView(result);                
                }
            } else {            	
            	al.alertWithExceptionType("", msg, type,false);
            }
        }
    }
	@Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mDoCreateTask);
        cancelAsyncTask(mGetExamineTask);
        cancelAsyncTask(mGetScoreSaveDetail);
    }
}
