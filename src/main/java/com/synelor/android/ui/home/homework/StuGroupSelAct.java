/*
 * Screen where the user picks students from one of their classes and hands the choice back to the
 * caller. On create it loads the user's class list and merges created and joined classes, dropping
 * repeated ids. It then starts one student-list request per class and gives the rows to the
 * adapter only after every class has its students. Tapping a row opens and selects that class and
 * closes the others; tapping a student toggles that student, and row 0 is a select-all entry with
 * id "-1". The back button packs the checked students of the selected class into a
 * StuGroupResultDTO result.
 */
package com.synelor.android.ui.home.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.synelor.android.R;
import com.synelor.android.dto.MyClassListInfoDTO;
import com.synelor.android.dto.MyClassListListDTO;
import com.synelor.android.dto.StudentListInfoDTO;
import com.synelor.android.dto.StudentListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

import java.util.ArrayList;

public class StuGroupSelAct extends BasicLoadedAct implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private MyAlertDialog alert = new MyAlertDialog(this);

    private ExpandableListView listView;
    private StuGroupAdapter adapter;
    private GetMyClassDataTask mGetMyClassDataTask;
    private GetStudent8ClassId mGetStudent8ClassId;
    private User mUser;
    private MyClassListInfoDTO mClassInfoDto;
    private ArrayList<StuGroupItemDTO> dataList;
    /**
     * Grows by one per class each time initClassNameData runs and is never cleared, so every
     * request started can be cancelled.
     */
    private ArrayList<GetStudent8ClassId> mStudentTasks = new ArrayList<GetStudent8ClassId>();

    /**
     * The context is cast to Activity, so a non-activity context throws ClassCastException; the
     * caller receives the result with request code 100.
     */
    public static void actionStuGroupSelAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StuGroupSelAct.class);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate() {
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        setContentView(R.layout.stu_group_sel_act);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.expandList);
        // No default arrow is drawn; row expansion is driven only by the isOpen flags in
        // onGroupClick.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        adapter = new StuGroupAdapter(this);
        listView.setAdapter(adapter);
        getMyClassData();
    }


    private void getMyClassData() {
        mGetMyClassDataTask = (GetMyClassDataTask) new GetMyClassDataTask().execute();
    }

    private class GetMyClassDataTask extends AsyncTask<String, Void, MyClassListInfoDTO> {

        private String msg = "";
        private int type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected MyClassListInfoDTO doInBackground(String... params) {
            try {
                return getAppContext().getApiManager().myClassList(mUser.getId(), mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return null;
            }
        }

        @Override
        protected void onPostExecute(MyClassListInfoDTO result) {
            mHandler.progress(State.LOADED);
            if (result != null) {
                mClassInfoDto = result;
                // A null result means the call threw, so the class list is built only from a
                // successful response.
                initClassNameData();
            } else {
                alert.alertWithExceptionType("", msg, type, true);
            }
        }
    }

    // 初始化班级数据
    private void initClassNameData() {
        // Reusing and clearing the list keeps the adapter's reference valid if the class data is
        // loaded again.
        if (dataList == null) {
            dataList = new ArrayList<StuGroupItemDTO>();
        } else {
            dataList.clear();
        }
        ArrayList<MyClassListListDTO> createClassList = mClassInfoDto.getCreateClass();
        ArrayList<MyClassListListDTO> joinClassList = mClassInfoDto.getJoinClass();
        int createSize = createClassList.size();
        int joinSize = joinClassList.size();

        for (int i = 0; i < createSize; i++) {
            String className = createClassList.get(i).getName();
            String classId = createClassList.get(i).getId();
            StuGroupItemDTO groupDto = new StuGroupItemDTO();
            groupDto.setClassName(className);
            groupDto.setClassId(classId);
            groupDto.setOpen(false);
            groupDto.setBoolSelect(false);
            groupDto.setInitData(false);
            // Created classes go in first, so a class that is both created and joined keeps its
            // created entry; e.g. created [A,B] and joined [B,C] give [A,B,C].
            setGroupList(groupDto);
        }
        for (int i = 0; i < joinSize; i++) {
            String className = joinClassList.get(i).getName();
            String classId = joinClassList.get(i).getId();
            StuGroupItemDTO groupDto = new StuGroupItemDTO();
            groupDto.setClassName(className);
            groupDto.setClassId(classId);
            groupDto.setOpen(false);
            groupDto.setBoolSelect(false);
            groupDto.setInitData(false);
            setGroupList(groupDto);
        }
        // Requests start only after both loops, so each index passed matches the class's final
        // position in dataList.
        int dataSize = dataList.size();
        for (int i = 0; i < dataSize; i++) {
            StuGroupItemDTO dto = dataList.get(i);
            String classId = dto.getClassId();
            getStudentList(classId,i);
        }


    }
    // 获取班级学生
    private void getStudentList(String classId,int index) {
        // The index travels as a string because the task takes String parameters; doInBackground
        // parses it back.
        mGetStudent8ClassId = (GetStudent8ClassId) new GetStudent8ClassId().execute(classId,index+"");
        mStudentTasks.add(mGetStudent8ClassId);
    }
    private class GetStudent8ClassId extends AsyncTask<String, Void, StudentListMsgDTO> {

        private String msg = "";
        private int type;
        private String classId;
        private int index;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(State.LOADING);
        }

        @Override
        protected StudentListMsgDTO doInBackground(String... params) {

            try {
                classId = params[0];
                // Stored on the task so onPostExecute knows which dataList row to fill once the
                // response returns.
                index = Integer.valueOf(params[1]);

                return getAppContext().getApiManager().getStudentList8Clazz(mUser.getId(), mUser.getSessionId(), classId);
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return null;
            }
        }

        @Override
        protected void onPostExecute(StudentListMsgDTO result) {
            mHandler.progress(State.LOADED);
            if (result != null) {
                 // Results can arrive in any order; the stored index, not arrival order, picks the
                 // row to fill.
                 initStudentListData(result.getInfo(),index);
            } else {
                alert.alertWithExceptionType("", msg, type, true);
            }
        }
    }
    private void initStudentListData(ArrayList<StudentListInfoDTO> array, int index) {
        StuGroupItemDTO groupDto = dataList.get(index);
        ArrayList<StuGroupArrDTO> studentList = new ArrayList<StuGroupArrDTO>();

            // Row 0 is the select-all entry; its id "-1" is what backWithData checks to set
            // whetherAll, so it must never be sent back as a student.
            StuGroupArrDTO allDto = new StuGroupArrDTO();
            allDto.setStudentName("全部");
            allDto.setStudentId("-1");
            allDto.setBoolSelect(true);
            studentList.add(allDto);
            for (int j = 0; j < array.size(); j++) {

                String studentName = array.get(j).getName();
                String studentId = array.get(j).getId();

                StuGroupArrDTO dto = new StuGroupArrDTO();
                dto.setStudentName(studentName);
                dto.setStudentId(studentId);
                // Every student starts selected, matching the select-all entry above.
                dto.setBoolSelect(true);
                studentList.add(dto);

            }

        groupDto.setClassArray(studentList);
        groupDto.setInitData(true);

        // Called after every class's response, but the adapter is filled only once the last class
        // has its students.
        initCompletedAndRefreshTableView();
    }

    private void initCompletedAndRefreshTableView() {

        // The scan stops at the first class whose students have not loaded; e.g. with rows
        // [loaded, loading, loaded], isCompleted becomes false at index 1.
        boolean isCompleted = true;
        for (int i = 0; i < dataList.size(); i++) {
            StuGroupItemDTO groupDto = dataList.get(i);
            boolean isInitData = groupDto.isInitData();
            if (isInitData == false) {
                isCompleted = false;
                break;
            }
        }

        if (isCompleted == true) {
            adapter.setData(dataList);

        }
    }


    /**
     * Linear check on class id keeps each id once in dataList, whichever list it came from.
     */
    private void setGroupList(StuGroupItemDTO dto) {

         boolean isHave = false;
        String currClassId = dto.getClassId();
        for (int j = 0; j < dataList.size(); j++) {

            String classId = dataList.get(j).getClassId();
            if (currClassId.equals(classId)) {
                isHave = true;
                break;
            }
        }

        if (isHave == false) {

            dataList.add(dto);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                backWithData();
                break;
        }
    }

    /**
     * onGroupClick lets at most one class have boolSelect set at a time, so classId and className
     * end up naming that class.
     */
    private void backWithData() {
        ArrayList<StuGroupArrDTO> dataArray = new ArrayList<StuGroupArrDTO>();
        String classId = "";
        String className = "";
        boolean whetherAll = false;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            StuGroupItemDTO groupObj = dataList.get(i);
            boolean isSelect = groupObj.isBoolSelect();
            if (isSelect == true) {
                ArrayList<StuGroupArrDTO> classArray = groupObj.getClassArray();
                classId = groupObj.getClassId();
                className = groupObj.getClassName();

                for (int j = 0; j < classArray.size(); j++) {

                    boolean boolSelect = classArray.get(j).isBoolSelect();
                    if (boolSelect == true) {
                        String studentId = classArray.get(j).getStudentId();
                        // The select-all entry is not added as a student; it only sets whetherAll.
                        if (studentId.equals("-1")) {

                            whetherAll = true;
                        } else {


                            String studentName = classArray.get(j).getStudentName();

                            StuGroupArrDTO studentDic = new StuGroupArrDTO();
                            studentDic.setStudentName(studentName);
                            studentDic.setStudentId(studentId);
                            dataArray.add(studentDic);
                        }
                    }
                }
            }
        }


        // A selected class with no checked students, or no selected class at all, gives an empty
        // list and takes the else branch.
        if (dataArray.size() != 0) {

            StuGroupResultDTO dataDic = new StuGroupResultDTO();
            dataDic.setStudentArray(dataArray);
            dataDic.setClassId(classId);
            dataDic.setClassName(className);
            dataDic.setWhetherAll(whetherAll);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT_MSG", dataDic);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else {
            // 0 is Activity.RESULT_CANCELED, so the caller gets no RESULT_MSG extra.
            setResult(0);
            finish();
        }


    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.e("caget", "onGroupClick groupPosition = " + groupPosition);
        StuGroupItemDTO groupDto = dataList.get(groupPosition);
        boolean isOpen = groupDto.isOpen();
        // Opening a class closes and deselects every other class; closing an open class keeps it
        // selected.
        if (isOpen == false) {

            for (int i = 0; i < dataList.size(); i++) {

                if (i != groupPosition) {
                    StuGroupItemDTO nGroupDto = dataList.get(i);
                    nGroupDto.setOpen(false);
                    nGroupDto.setBoolSelect(false);
                }
            }
            groupDto.setOpen(true);
            groupDto.setBoolSelect(true);
        } else {
            groupDto.setOpen(false);
        }

        // Every row is expanded or collapsed to match its isOpen flag, so at most one row stays
        // expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            StuGroupItemDTO dto = dataList.get(i);
            boolean open = dto.isOpen;
            if (open) {
                listView.expandGroup(i);
            } else {
                listView.collapseGroup(i);
            }
        }
        adapter.notifyDataSetChanged();


        // Returning true consumes the tap, so the list's own expand and collapse does not run on
        // top of the loop above.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Log.e("caget", "onChildClick groupPosition = " + groupPosition + "   childPosition = " + childPosition);
        StuGroupItemDTO groupDto = dataList.get(groupPosition);
        // Tapping select-all sets every entry to the opposite of its own state; e.g. with all
        // checked, one tap clears the whole class.
        if (childPosition == 0) {

            StuGroupArrDTO dto = groupDto.getClassArray().get(0);
            boolean boolSelect = dto.isBoolSelect();
            for (int i = 0; i < groupDto.getClassArray().size(); i++) {
                StuGroupArrDTO nDto = groupDto.getClassArray().get(i);
                nDto.setBoolSelect(!boolSelect);
            }

        } else {

            StuGroupArrDTO dto = groupDto.getClassArray().get(childPosition);
            boolean boolSelect = dto.isBoolSelect();
            dto.setBoolSelect(!boolSelect);

            boolean isHaveNoSelect = false;

            // Starts at 1 to skip the select-all entry; e.g. with three students all checked,
            // unchecking the second clears select-all, and checking it again restores it.
            for (int i = 1; i < groupDto.getClassArray().size(); i++) {
                StuGroupArrDTO nDto = groupDto.getClassArray().get(i);
                boolean nSelect = nDto.isBoolSelect();
                if (nSelect == false) {

                    isHaveNoSelect = true;
                    break;
                }
            }
            StuGroupArrDTO allDto = groupDto.getClassArray().get(0);
            if (isHaveNoSelect) {
                allDto.setBoolSelect(false);
            } else {
                allDto.setBoolSelect(true);
            }


        }
        // Redraws the rows after the flags change, because the tap itself is consumed.
        adapter.notifyDataSetChanged();


        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mGetMyClassDataTask);
        // The field holds only the last student task that was started; the list holds them all.
        for (GetStudent8ClassId task : mStudentTasks) {
            cancelAsyncTask(task);
        }
    }
}
