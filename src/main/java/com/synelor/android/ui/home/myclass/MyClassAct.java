/*
 * Shows the signed-in user's classes as a default-class row, then the classes they created, then
 * the classes they joined, reloaded from the API manager on every resume. onResume checks the
 * stored login and, when a user exists, runs GetMyClassDataTask, whose result goes into infoDto
 * and is drawn by getFinalDataAndToView, which also writes the default class id, name and count
 * into DefaultClassPreference. The switch button on the default row runs GetClazzList, which fills
 * mClassList and opens a CommListPop; picking an item records mSelectClassId and runs
 * SetDefaultClazzTask, which on success updates the row text and the stored default. Each task
 * sets mHandler to LOADING before its request and LOADED after it, and onDestroy cancels all
 * three.
 */
package com.synelor.android.ui.home.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.MyClassListInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.CommListPop.CommListPopClickListener;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 我的班级
 */
public class MyClassAct extends BasicLoadedAct implements OnClickListener, CommListPopClickListener {
    /**
     * Kept so onDestroy can cancel the class-info load if the screen closes while it runs.
     */
    private GetMyClassDataTask mGetMyClassDataTask;
    /**
     * Latest class info from the server; getFinalDataAndToView and every init*View method read it,
     * so they must run only after GetMyClassDataTask has stored a non-null result here.
     */
    private MyClassListInfoDTO infoDto;
    private LayoutInflater inflater;
    private LinearLayout dataLayout;
    private User mUser;
    /**
     * One dialog helper shared by the error alerts of all three tasks and the success message of
     * SetDefaultClazzTask.
     */
    private MyAlertDialog alert = new MyAlertDialog(this);
    /**
     * Name text of the default-class row; it is re-bound each time the list is rebuilt, and
     * SetDefaultClazzTask writes the newly chosen class into it.
     */
    private TextView mDefaultClassNameTxt;
    /**
     * Class list from GetClazzList; its order matches classNameArray, so a position picked in the
     * pop-up indexes straight into this list.
     */
    private ArrayList<ClazzList8ZtwDTO> mClassList;
    
    private GetClazzList mGetClazzList;
    private SetDefaultClazzTask mSetDefaultClazzTask;
    /**
     * Set in onCommListPopClick just before SetDefaultClazzTask starts; the task sends it as a
     * string and matches it against each list entry's id.
     */
    private int mSelectClassId; // 选择的班级id
    /**
     * Pop-up labels built as "school-name" for each entry of mClassList, in the same order.
     */
    private String[] classNameArray;
    
    /**
     * Prompt layout shown instead of mScrolLView when no user is logged in; onResume switches
     * between the two.
     */
    private LinearLayout mNoLoginLayout;
    private ScrollView mScrolLView;
    private ImageView mNoLoginImg;
    private Button mLoginBtn;
    
    /**
     * Starts this screen from any context with an explicit intent and no extras.
     */
    public static void actionMyClassAct(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MyClassAct.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate() {
        // The user is read here and again in onResume, which is the value the tasks actually rely
        // on.
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        
        setContentView(R.layout.myclass_act);
        mTitleBar = (TitleBar)findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        dataLayout = (LinearLayout)findViewById(R.id.dataLayout);
        
        mScrolLView = (ScrollView) findViewById(R.id.theScrollView);
        mNoLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
        mNoLoginImg = (ImageView) findViewById(R.id.noLoginImg);
        ScreenUtil.scaleProcess(mNoLoginImg, 0);
        mLoginBtn = (Button) findViewById(R.id.loginBtn);
        mLoginBtn.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the login on every resume lets a return from LoginAct swap the prompt for the
        // class list without recreating the activity.
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        if(mUser != null){
            mScrolLView.setVisibility(View.VISIBLE);
            mNoLoginLayout.setVisibility(View.INVISIBLE);
            // The list is fetched again on every resume, so classes created or joined on other
            // screens show up after coming back.
            getMyClassData();
        }else{
            mScrolLView.setVisibility(View.INVISIBLE);
            mNoLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getMyClassData() {
        mGetMyClassDataTask = (GetMyClassDataTask)new GetMyClassDataTask().execute();
    }
    
    /**
     * Stores the default class in preferences only when the server returned a non-empty id, then
     * rebuilds the list from scratch.
     */
    private void getFinalDataAndToView(){
        String defaultClassId = infoDto.getId();
        String defaultAlisa = infoDto.getName();
        int defaultClassCount = 0;
        if(defaultClassId != null && !defaultClassId.equals("")){
            DefaultClassPreference.getInstance(this).updateDefaultClassId(defaultClassId);
            DefaultClassPreference.getInstance(this).updateDefaultClassName(defaultAlisa);
            
            int createCount = infoDto.getCreateClass().size();
            int joinCount = infoDto.getJoinClass().size();
            // Count stored is created plus joined classes, for example 2 created and 3 joined
            // gives 5.
            defaultClassCount = createCount + joinCount;
            DefaultClassPreference.getInstance(this).updateDefaultClassCount(defaultClassCount);
        }
        // Clearing first is needed because this runs after every resume; without it each reload
        // would stack another full copy of the rows.
        dataLayout.removeAllViews();
        initDefaultClassView();
        initCreateClassView();
        initJoinClassView();
        
    }
    
    
    private void initDefaultClassView(){
        View view=inflater.inflate(R.layout.myclass_list_item, null);
        dataLayout.addView(view);
        
        TextView itemTitleTxt = (TextView) view.findViewById(R.id.itemTitle);
        TextView itemBtnTxt = (TextView) view.findViewById(R.id.itemBtn);
        mDefaultClassNameTxt = (TextView) view.findViewById(R.id.schoolNameTxt);
        TextView peopleCountTxt = (TextView) view.findViewById(R.id.peopleCountTxt);
        
        itemTitleTxt.setText("设置默认班级");
        itemBtnTxt.setText("切换");
        
        // Builds the label from whichever parts exist: school "A" and class "B" gives "A-B", only
        // one present gives that one alone, and neither gives an empty string.
        String className = null;
        String schoolName = infoDto.getSchoolName();
        String clazzName = infoDto.getName();
        if(schoolName != null && clazzName != null)
            className = schoolName + "-" + clazzName;
        else if(schoolName == null && clazzName != null)
            className = clazzName;
        else if(schoolName != null && clazzName == null)
            className = schoolName;
        else
            className = "";
        
        mDefaultClassNameTxt.setText(className);
        
        // The default row shows only the class label, so the count field is hidden.
        peopleCountTxt.setVisibility(View.GONE);
        
        itemBtnTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Switching starts by fetching the full class list; the pop-up only appears once
                // that request succeeds.
                getClazzList();
            }
        });
    }
    
    /**
     * Adds one row per created class; only the first row shows the section header with the count
     * and the create button, and a divider goes between rows but not after the last. With no
     * created classes a single header row reading count 0 is added with its info area hidden.
     */
    private void initCreateClassView(){
        int createSize = infoDto.getCreateClass().size();
        if(createSize > 0){
            for(int i = 0 ; i < createSize ; i++){
                View view=inflater.inflate(R.layout.myclass_list_item, null);
                dataLayout.addView(view);
                RelativeLayout itemTitleLayout = (RelativeLayout) view.findViewById(R.id.itemTitleLayout);
                TextView itemTitleTxt = (TextView) view.findViewById(R.id.itemTitle);
                TextView itemBtnTxt = (TextView) view.findViewById(R.id.itemBtn);
                if(i == 0){
                    itemTitleLayout.setVisibility(View.VISIBLE);
                    itemTitleTxt.setText("我创建的班级 " + createSize);
                    itemBtnTxt.setText("立即创建");
                }else
                    itemTitleLayout.setVisibility(View.GONE);
                
                TextView schoolNameTxt = (TextView) view.findViewById(R.id.schoolNameTxt);
                TextView peopleCountTxt = (TextView) view.findViewById(R.id.peopleCountTxt);
                
                String className = infoDto.getCreateClass().get(i).getSchoolName() + "-" + infoDto.getCreateClass().get(i).getName();
                schoolNameTxt.setText(className);
                // The count field of each row shows the class's cipher value.
                peopleCountTxt.setText(infoDto.getCreateClass().get(i).getCipher());
                
                if(i != createSize - 1){
                    View view2=inflater.inflate(R.layout.common_line_no_dis_item, null);
                    dataLayout.addView(view2);
                }
                
                itemBtnTxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MyClassCreateAct.actionMyClassCreateAct(MyClassAct.this);
                    }
                });
                
                // Per-iteration final copies so each row's click opens the detail screen for its
                // own class rather than the last one in the loop.
                final String nClassId = infoDto.getCreateClass().get(i).getId();
                final String nClassName = infoDto.getCreateClass().get(i).getName();
                final String nClassCipher = infoDto.getCreateClass().get(i).getCipher();
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MyClassDetailAct.actionMyClassDetailAct(MyClassAct.this, nClassId, nClassName, nClassCipher);
                    }
                });
            }
        }else{
            View view=inflater.inflate(R.layout.myclass_list_item, null);
            dataLayout.addView(view);
            
            RelativeLayout itemTitleLayout = (RelativeLayout) view.findViewById(R.id.itemTitleLayout);
            TextView itemTitleTxt = (TextView) view.findViewById(R.id.itemTitle);
            TextView itemBtnTxt = (TextView) view.findViewById(R.id.itemBtn);
            
            itemTitleLayout.setVisibility(View.VISIBLE);
            itemTitleTxt.setText("我创建的班级 " + createSize);
            itemBtnTxt.setText("立即创建");
            
            LinearLayout itemInfoLayout = (LinearLayout) view.findViewById(R.id.itemInfoLayout);
            itemInfoLayout.setVisibility(View.GONE);
            
            itemBtnTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MyClassCreateAct.actionMyClassCreateAct(MyClassAct.this);
                }
            });
        }
    }
    
    /**
     * Same layout rules as initCreateClassView for joined classes, with the join button in the
     * header.
     */
    private void initJoinClassView(){
        int joinSize = infoDto.getJoinClass().size();
        if(joinSize > 0){
            
            for(int i = 0 ; i < joinSize ; i++){
                View view=inflater.inflate(R.layout.myclass_list_item, null);
                dataLayout.addView(view);
                RelativeLayout itemTitleLayout = (RelativeLayout) view.findViewById(R.id.itemTitleLayout);
                TextView itemTitleTxt = (TextView) view.findViewById(R.id.itemTitle);
                TextView itemBtnTxt = (TextView) view.findViewById(R.id.itemBtn);
                if(i == 0){
                    itemTitleLayout.setVisibility(View.VISIBLE);
                    itemTitleTxt.setText("我加入的班级 " + joinSize);
                    itemBtnTxt.setText("立即加入");
                }else
                    itemTitleLayout.setVisibility(View.GONE);
                
                TextView schoolNameTxt = (TextView) view.findViewById(R.id.schoolNameTxt);
                TextView peopleCountTxt = (TextView) view.findViewById(R.id.peopleCountTxt);
                
                String className = infoDto.getJoinClass().get(i).getSchoolName() + "-" + infoDto.getJoinClass().get(i).getName();
                schoolNameTxt.setText(className);
                peopleCountTxt.setText(infoDto.getJoinClass().get(i).getCipher());
                
                // Here a divider follows every joined row, including the last one.
                View view2=inflater.inflate(R.layout.common_line_no_dis_item, null);
                dataLayout.addView(view2);
                
                itemBtnTxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MyClassJoinAct.actionMyClassJoinAct(MyClassAct.this);
                    }
                });
                
                final String nClassId = infoDto.getJoinClass().get(i).getId();
                final String nClassName = infoDto.getJoinClass().get(i).getName();
                final String nClassCipher = infoDto.getJoinClass().get(i).getCipher();
                // Opens the detail screen with the id, name and cipher captured for this row.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MyClassDetailAct.actionMyClassDetailAct(MyClassAct.this, nClassId, nClassName, nClassCipher);
                    }
                });
            }
        }else{
            View view=inflater.inflate(R.layout.myclass_list_item, null);
            dataLayout.addView(view);
            
            RelativeLayout itemTitleLayout = (RelativeLayout) view.findViewById(R.id.itemTitleLayout);
            TextView itemTitleTxt = (TextView) view.findViewById(R.id.itemTitle);
            TextView itemBtnTxt = (TextView) view.findViewById(R.id.itemBtn);
            
            itemTitleLayout.setVisibility(View.VISIBLE);
            itemTitleTxt.setText("我加入的班级 " + joinSize);
            itemBtnTxt.setText("立即加入");
            
            LinearLayout itemInfoLayout = (LinearLayout) view.findViewById(R.id.itemInfoLayout);
            itemInfoLayout.setVisibility(View.GONE);
            
            itemBtnTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MyClassJoinAct.actionMyClassJoinAct(MyClassAct.this);
                }
            });
        }
    }

    /**
     * Only the login button is handled; clicks on the title bar, which also registers this
     * listener, fall to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loginBtn:
            LoginAct.actionLoginAct(this);
            break;
        default:
            break;
        }
    }
    
    /**
     * 获取班级列表
     */
    private void getClazzList() {
        mGetClazzList = (GetClazzList) new GetClazzList().execute();
    }
    
    /**
     * 显示结果列表对话框
     */
    private void showResultListDialog(String title,String[] contentName) {
        // The list id 0 given to the pop-up comes back as typeId in onCommListPopClick, where case
        // 0 handles the class choice.
        final int GET_CLASS_LIST = 0;
        CommListPop listPop = new CommListPop(this, GET_CLASS_LIST);
        listPop.setOnListPopClickListener(this);
        listPop.setListPopDataList(contentName);
        listPop.showPopupWindow();
    }
    
    /**
     * 设置默认班级
     */
    private void setDefaultClazzTask() {
        // Kept in a field so onDestroy can cancel it.
        mSetDefaultClazzTask = (SetDefaultClazzTask) new SetDefaultClazzTask().execute();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task field stays unset until its request has been started once.
        cancelAsyncTask(mGetMyClassDataTask);
        cancelAsyncTask(mGetClazzList);
        cancelAsyncTask(mSetDefaultClazzTask);
    }
    
    /**
     * Loads the user's default, created and joined classes; on a MessagingException it keeps the
     * message and type and returns null, which onPostExecute turns into an error alert instead of
     * drawing rows.
     */
    private class GetMyClassDataTask extends AsyncTask<String, Void, MyClassListInfoDTO> {

        private int type;
        private String msg = "";
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected MyClassListInfoDTO doInBackground(String... params) {
            MyClassListInfoDTO dto = null;
            try {
                // mUser is non-null here because this task is only started from onResume after
                // that check.
                dto = getAppContext().getApiManager().myClassList(mUser.getId() ,mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
            }
            return dto;
        }

        @Override
        protected void onPostExecute(MyClassListInfoDTO result) {
            mHandler.progress(State.LOADED);
            if(result != null){
                // infoDto is replaced only on success, so a failed reload leaves the previous rows
                // and data in place.
                infoDto = result;
                getFinalDataAndToView();
            }else{
                alert.alertWithExceptionType("", msg, type, true);
            }
        }

    }
    
    @Override
    public void onCommListPopClick(int itemPosition, int typeId, String data) {
        switch (typeId) {
            case 0:// 获取班级列表
                mSelectClassId = mClassList.get(itemPosition).getId();
                setDefaultClazzTask();
                break;
            default:
                break;
        }
    }
    
    /**
     * Sends the chosen default class to the server and reports 1 on success or -1 on a
     * MessagingException, with the message and type kept for the alert.
     */
    private class SetDefaultClazzTask extends AsyncTask<String, Void, Integer> {

        private int type;
        private String msg = "";
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                // The int id is turned into a string by concatenation before sending.
                getAppContext().getApiManager().setDefaultClazz(mUser.getId() , mUser.getSessionId(), mSelectClassId + "");
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mHandler.progress(State.LOADED);
            if(result == 1){
                String tagString = "";
                String mAlisa = "";
                // Clears the default flag on every entry and sets it on the one whose id matches;
                // for ids 3 and 7 with 7 chosen, entry 3 ends false and entry 7 true, and the row
                // shows entry 7's "school-name". If no id matches, the row text and stored name
                // become empty.
                for (int i = 0; i < mClassList.size(); i++) {
                    mClassList.get(i).setDefaultClazz(false);
                    if (mClassList.get(i).getId() == mSelectClassId) {
                        mClassList.get(i).setDefaultClazz(true);
                        tagString = mClassList.get(i).getSchoolName() + "-"
                                + mClassList.get(i).getName();
                        mAlisa = mClassList.get(i).getName();
                    }
                }
                mDefaultClassNameTxt.setText(tagString);
                // 修改配置文件中的班级id
                DefaultClassPreference.getInstance(MyClassAct.this).updateDefaultClassId(mSelectClassId + "");
                // 修改配置文件中的班级名
                DefaultClassPreference.getInstance(MyClassAct.this).updateDefaultClassName(mAlisa);
                alert.alert("", "设置默认班级成功", false);
            }else{
                alert.alertWithExceptionType("", msg, type, false);
            }
        }

    }
    
    /**
     * Fetches every class the user can pick as default; a MessagingException leaves the result
     * null and its message and type are kept for the alert.
     */
    private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {
        private int type;
        private String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
            ClazzListMsg8ZtwDTO clazzList = null;
            try {
                clazzList = getAppContext().getApiManager()
                        .getClazzList(mUser.getId(), mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
            }
            return clazzList;
        }

        @Override
        protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
            mHandler.progress(State.LOADED);
            if(result != null){
                // The list is replaced on every fetch, and the labels are rebuilt from it so
                // pop-up positions stay aligned with mClassList.
                mClassList = result.getInfo();
                int size = mClassList.size();
                classNameArray = new String[size];
                for (int i = 0; i < size; i++) {
                    classNameArray[i] = mClassList.get(i).getSchoolName() + "-" + mClassList.get(i).getName();
                }
                // The title argument is passed but the pop-up is built only from the labels.
                showResultListDialog("设置默认班级", classNameArray);
            }else{
                alert.alertWithExceptionType("", msg, type, true);
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the base class's exit() instead of the normal back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            exit();
    
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
