/*
 * Shows the details of one class, passed in through the launching intent, and lets the user join
 * it. onCreate fills the text views from the class DTO. Tapping the duty row starts
 * GetSchoolCatalogTask, which fetches the duties for the class's catalog, puts a head-teacher
 * entry with id "-1" at the front and shows the names in a popup; the pick comes back through
 * onCommListPopClick and sets mDutyId. The join button checks that a duty is shown and, when the
 * question row is visible, that an answer was typed, then JoinClassTask sends the request. On
 * success a modal dialog returns RESULT_OK to the caller.
 */
package com.synelor.android.ui.home.myclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.List8SchoolCatalogInfoDTO;
import com.synelor.android.dto.List8SchoolCatalogMsgDTO;
import com.synelor.android.dto.MyClassDetailInfoDTO;
import com.synelor.android.dto.MyClassDetailTeachersDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

import java.util.ArrayList;

public class MyClassJoinDetailAct extends BasicLoadedAct implements View.OnClickListener,
        CommListPop.CommListPopClickListener {
    /**
     * Intent extra key under which the launcher stores the serializable class DTO and onCreate
     * reads it back.
     */
    private static final String DATA_INFO = "dataInfo";
    private TextView mCityTxt, mSchoolNameTxt, mClassNameTxt;
    private TextView mTeachersTxt, mDutyTxt;
    private EditText mAnsEditTxt;
    private RelativeLayout mDutyLayout;
    private LinearLayout mQueAnsLayout;
    private TextView mQueTxt;
    private User mUser;
    private MyClassDetailInfoDTO mDataDto;
    private GetSchoolCatalogTask mGetSchoolCatalogTask;
    private JoinClassTask mJoinClassTask;
    private Button mJoinBtn;
    private ArrayList<List8SchoolCatalogInfoDTO> mDutyList;
    /**
     * mDutyId starts at "-1", the same id given to the prepended head-teacher entry, and keeps
     * that value until a duty is picked in the popup.
     */
    private String mStageId, mDutyId = "-1";
    /**
     * Built during field initialisation with this activity as its context, before onCreate runs.
     */
    private MyAlertDialog alert = new MyAlertDialog(this);

    /**
     * The context is cast to Activity, so callers must pass an Activity. Request code 1 lets the
     * caller detect the RESULT_OK set after a successful join.
     */
    public static void actionMyClassJoinDetailAct(Context context, MyClassDetailInfoDTO info) {
        Intent intent = new Intent();
        intent.putExtra(DATA_INFO, info);
        intent.setClass(context, MyClassJoinDetailAct.class);
        ((Activity)context).startActivityForResult(intent, 1);
    }

    protected void onCreate() {
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        // onCreate dereferences this DTO straight away, so the intent must carry it under
        // DATA_INFO.
        mDataDto = (MyClassDetailInfoDTO)getIntent().getSerializableExtra(DATA_INFO);
        setContentView(R.layout.myclass_join_detail_act);
        mTitleBar = (TitleBar)findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        String title = "编码:" + mDataDto.getCipher();
        mTitleBar.setTitle(title);

        mCityTxt = (TextView)findViewById(R.id.cityTxt);
        mSchoolNameTxt = (TextView)findViewById(R.id.schoolNameTxt);
        mClassNameTxt = (TextView)findViewById(R.id.classNameTxt);
        mTeachersTxt = (TextView)findViewById(R.id.teacersTxt);
        mDutyLayout = (RelativeLayout)findViewById(R.id.dutyLayout);
        mDutyLayout.setOnClickListener(this);
        mDutyTxt = (TextView)findViewById(R.id.dutyTxt);
        mQueAnsLayout = (LinearLayout)findViewById(R.id.queAnsLayout);
        mQueTxt = (TextView)findViewById(R.id.quesstionTxt);
        mAnsEditTxt = (EditText)findViewById(R.id.answerEdit);
        mJoinBtn = (Button)findViewById(R.id.joinBtn);
        mJoinBtn.setOnClickListener(this);

        // City and district are joined with no separator between them.
        String city = mDataDto.getCity() + mDataDto.getDistrictCounty();
        mCityTxt.setText(city);
        String schoolName = mDataDto.getSchoolName();
        mSchoolNameTxt.setText(schoolName);
        String className = mDataDto.getName();
        mClassNameTxt.setText(className);

        // size() is called directly, so the DTO must return a non-null teacher list. Each entry is
        // shown as course name followed by teacher name. For example, courses "Math" and "Art"
        // with names X and Y give "MathX,  ArtY", with no separator after the last entry.
        ArrayList<MyClassDetailTeachersDTO> teachersList = mDataDto.getTeachers();
        int teacherSize = teachersList.size();
        if (teacherSize > 0) {
            StringBuffer teacherBuf = new StringBuffer(1024);
            for (int i = 0; i < teacherSize; i++) {
                String teacherName = teachersList.get(i).getCourseName()
                        + teachersList.get(i).getName();
                teacherBuf.append(teacherName);
                if (i != teacherSize - 1) {
                    teacherBuf.append(",  ");
                }
            }
            mTeachersTxt.setText(teacherBuf.toString());
        } else {
            // Placeholder text shown when the class has no teachers.
            mTeachersTxt.setText("暂无");
        }

        // The class's catalog value is used as the stage id when GetSchoolCatalogTask requests the
        // duty list.
        mStageId = mDataDto.getCatalog();

        // The question row is shown only for a non-empty question. INVISIBLE keeps its space in
        // the layout. Its visibility later decides whether an answer is required in onClick and is
        // captured as withAnswer in JoinClassTask.
        String quesstion = mDataDto.getQuestion();
        if (quesstion != null && !quesstion.equals("")) {
            mQueAnsLayout.setVisibility(View.VISIBLE);
            mQueTxt.setText(quesstion);
        } else {
            mQueAnsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dutyLayout:
                getSchoolCatalogList();
                break;
            case R.id.title_img_left:
                finish();
                break;
            case R.id.joinBtn:
                // The duty is validated through the displayed text, which only onCommListPopClick
                // sets.
                if (mDutyTxt.getText().toString().trim().equals("")) {
                    alert.alert("", "请选择职务", false);
                    return;
                }
                String answer = mAnsEditTxt.getText().toString().trim();
                if (mQueAnsLayout.getVisibility() == View.VISIBLE && answer.equals("")) {
                    alert.alert("", "请输入答案", false);
                    return;
                }
                joinClass();
                break;
        }
    }

    /**
     * Each call starts a fresh task and keeps only the latest reference, which onDestroy uses to
     * cancel it.
     */
    private void joinClass() {
        mJoinClassTask = (JoinClassTask)new JoinClassTask().execute();
    }

    /**
     * Every tap on the duty row fetches the list again, and the field holds only the newest task.
     */
    private void getSchoolCatalogList() {
        mGetSchoolCatalogTask = (GetSchoolCatalogTask)new GetSchoolCatalogTask().execute();
    }

    /**
     * Type id 0 is the value that onCommListPopClick filters on when the popup reports a
     * selection.
     */
    private void showResultListDialog(String title, String[] contentName) {
        CommListPop listPop = new CommListPop(this, 0);
        listPop.setOnListPopClickListener(this);
        listPop.setListPopDataList(contentName);
        listPop.showPopupWindow();
    }

    /**
     * Both task fields are handed to the base class for cancellation; either one is null if its
     * task was never started.
     */
    protected void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mGetSchoolCatalogTask);
        cancelAsyncTask(mJoinClassTask);
    }

    /**
     * itemPosition indexes mDutyList, including the entry prepended at position 0. That
     * head-teacher entry is shown without the suffix, and every other duty gets the "老师" suffix.
     * For example, picking position 2 with data "Math" shows "Math老师" and stores the id of
     * mDutyList entry 2.
     */
    public void onCommListPopClick(int itemPosition, int typeId, String data) {
        if (typeId == 0) {
            String teacherStr = "老师";
            if (itemPosition == 0) {
                teacherStr = "";
            }
            mDutyTxt.setText(data + teacherStr);
            mDutyId = mDutyList.get(itemPosition).getId();
        }
    }

    /**
     * Fetches the duty list off the main thread and turns it into the popup's name array.
     */
    private class GetSchoolCatalogTask extends
            AsyncTask<String, Void, List8SchoolCatalogMsgDTO> {
        private String msg = "";
        private int type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected List8SchoolCatalogMsgDTO doInBackground(String... params) {
            // On MessagingException dto stays null, and msg and type keep the error details for
            // onPostExecute.
            List8SchoolCatalogMsgDTO dto = null;
            try {
                dto = getAppContext().getApiManager().list8SchoolCatalog(
                        mUser.getId(), mUser.getSessionId(), mStageId);
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
            }
            return dto;
        }

        @Override
        protected void onPostExecute(List8SchoolCatalogMsgDTO result) {
            mHandler.progress(State.LOADED);
            // A null result means the request failed and the stored error is shown. A result whose
            // info is null ends quietly with no popup.
            if (result != null) {
                mDutyList = result.getInfo();
                if (mDutyList == null) {
                    return;
                }
                List8SchoolCatalogInfoDTO banzhurenDto = new List8SchoolCatalogInfoDTO();
                banzhurenDto.setId("-1");
                banzhurenDto.setName("班主任");
                // The entry is inserted at index 0 so that popup positions match list indices, and
                // the head-teacher id "-1" matches mDutyId's default.
                mDutyList.add(0, banzhurenDto);
                int size = mDutyList.size();
                String[] dutyNameArray = new String[size];
                for (int i = 0; i < size; i++) {
                    dutyNameArray[i] = mDutyList.get(i).getName();
                }
                showResultListDialog("选择职务", dutyNameArray);
            } else {
                alert.alertWithExceptionType("", msg, type, false);
            }
        }

    }

    /**
     * Sends the join request and shows a modal success dialog, or the stored error if the request
     * fails.
     */
    private class JoinClassTask extends AsyncTask<String, Void, Integer> {
        // Read on the main thread when the task is created.
        private final boolean withAnswer = mQueAnsLayout.getVisibility() == View.VISIBLE;
        private final String answer = mAnsEditTxt.getText().toString().trim();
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
                // A duty id of "-1" (the head teacher) sends the flag "1"; any other duty sends
                // "0".
                getAppContext()
                        .getApiManager()
                        .joinClass(
                                mUser.getId(),
                                mUser.getSessionId(),
                                mDataDto.getId(),
                                mDutyId,
                                mDutyId.equals("-1") ? "1" : "0",
                                withAnswer ? true
                                        : false,
                                answer);
                // 1 marks success and -1 marks failure; onPostExecute checks only for 1.
                return 1;
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
            }
            return -1;

        }

        @Override
        protected void onPostExecute(Integer result) {
            mHandler.progress(State.LOADED);
            if (result == 1) {
                // The dialog is shown before its window content is replaced with the custom
                // layout, so the views below are looked up in that window.
                final AlertDialog alert = new AlertDialog.Builder(
                        MyClassJoinDetailAct.this).create();
                alert.setCancelable(false);
                alert.show();
                alert.getWindow().setContentView(R.layout.myinfo_alert);
                alert.getWindow().setLayout(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                TextView content_txt = (TextView)alert.getWindow()
                        .findViewById(R.id.tx_alert_contents);
                content_txt.setText("成功加入班级!");
                TextView cancel_btn = (TextView)alert.getWindow()
                        .findViewById(R.id.tx_alert_btn_cancel);
                // The cancel button and its divider are hidden, leaving OK as the only button.
                cancel_btn.setVisibility(View.GONE);
                ImageView lineImg = (ImageView)alert.getWindow().findViewById(
                        R.id.line_img);
                lineImg.setVisibility(View.GONE);
                TextView suer_btn = (TextView)alert.getWindow().findViewById(
                        R.id.tx_alert_btn_ok);
                suer_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alert.dismiss();
                        // The result is set before finishing so the launching activity receives
                        // RESULT_OK for request code 1.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                // Swallow all keys so the dialog can only be closed with the OK button
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        return true;
                    }
                });
            } else {
                // Here alert refers to the activity's MyAlertDialog field, because the local
                // dialog variable exists only in the success branch.
                alert.alertWithExceptionType("", msg, type, false);
            }
        }

    }
}
