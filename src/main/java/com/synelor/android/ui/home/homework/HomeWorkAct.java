/*
 * Shows the homework list for the user's default class in two tabs: published and
 * saved-but-unpublished. It supports pull-to-refresh and 15-item paging. On create the default
 * class comes from preferences; if none is stored, the class list is fetched, the first class is
 * stored, and its first page is loaded. Tapping the title fetches the classes once, caches them
 * and opens a picker; a choice is stored locally, sent to the server, and the list is then
 * reloaded. The three AsyncTasks share mClassId, mStatus, mCurrentPage and mHasMorePage with the
 * UI callbacks, and onDestroy cancels each task.
 */
package com.synelor.android.ui.home.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.HomeWork8ZtwDTO;
import com.synelor.android.dto.HomeworkListMsg8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyDialogAdapter;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;

import java.util.ArrayList;

public class HomeWorkAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Only the first homework fetch shows the full-screen progress; the first result clears this
     * flag, so later refreshes and page loads rely on the list's own indicators.
     */
    private boolean isNeedShowLoading = true;
    private GetHomeworkList mGetHomeworkList;

    private User mUser;
    
    /**
     * Default class id as a string; while it is null, onResume loads nothing and only the
     * class-list path can set it.
     */
    private String mClassId;
    /**
     * Filled once by the first title tap; after that, taps build the picker from this cache
     * without fetching again. Picker positions index into this list.
     */
    private ArrayList<ClazzList8ZtwDTO> mCommonClassList;
    private GetClazzList mGetClazzList;
    private SetDefaultClazzTask mSetDefaultClazzTask;
    
    private LinearLayout mItemLayout01, mItemLayout02;
    private TextView mItemTxt01, mItemTxt02;
    private ImageView mItemLine01, mItemLine02;
    private XListView mListView;
    private ListAdapter mListAdapter;
    private LayoutInflater mInflater;

    /**
     * Status codes sent to the server; mStatus must only ever hold one of these two instances,
     * because onResume compares them by reference.
     */
    private static String STATUS_SEND = "1";
    private static String STATUS_SAVE = "0";
    private String mStatus = STATUS_SEND;
    /**
     * One-based page to request next; every full reload resets it to 1, and only GetHomeworkList
     * advances it, after a full page arrives.
     */
    private int mCurrentPage = 1;
    /**
     * Set from each non-empty result; onLoadMore fetches only while it is true.
     */
    private boolean mHasMorePage = false;
    
    private MyAlertDialog alert = new MyAlertDialog(this);
    
    /**
     * Starts this screen from any context with an intent that carries no extras.
     */
    public static void actionHomeWorkAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeWorkAct.class);
        context.startActivity(intent);
    }

    /**
     * 初始化界面数据
     */
    protected void onCreate() {
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        
        setContentView(R.layout.homework_act);

        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mTitleBar.setRightTxt("新建");

        mItemLayout01 = (LinearLayout) findViewById(R.id.itemLayout01);
        mItemLayout01.setOnClickListener(this);
        mItemTxt01 = (TextView) findViewById(R.id.itemTxt01);
        mItemLine01 = (ImageView) findViewById(R.id.itemLine01);
        mItemLayout02 = (LinearLayout) findViewById(R.id.itemLayout02);
        mItemLayout02.setOnClickListener(this);
        mItemTxt02 = (TextView) findViewById(R.id.itemTxt02);
        mItemLine02 = (ImageView) findViewById(R.id.itemLine02);
        mItemTxt01.setSelected(true);
        mItemLine01.setVisibility(View.VISIBLE);
        mItemTxt02.setSelected(false);
        mItemLine02.setVisibility(View.INVISIBLE);

        mListView = (XListView) findViewById(R.id.list_refresh);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true); // 加载更多使能
        mListView.setOnItemClickListener(this);
        mListAdapter = new ListAdapter(this);
        mListView.setAdapter(mListAdapter);
        
        //获取默认班级
        mClassId = DefaultClassPreference.getInstance(this).getDefaultClassId();
        // Status 0 asks GetClazzList to pick the first class itself, store it and load homework,
        // since onResume cannot load while mClassId is null.
        if(mClassId == null) {
            //默认班级不存在，获取用户所有班级，选定第一个为默认班级
            getClazzList(0);
        } else {
            //默认班级存在
            String mDefaultClassName = DefaultClassPreference.getInstance(this).getDefaultClassName();
            int mDefaultClassCount = DefaultClassPreference.getInstance(this).getDefaultClassCount();
            // The class count used here is the one GetClazzList stored; choosing a class in the
            // picker updates only the id and name.
            mTitleBar.setNewTitle(mDefaultClassName, mDefaultClassCount > 1 ? true : false);
        }
    }

    /**
     * Status 0 means auto-select the first class; 1 means fill mCommonClassList and open the
     * picker. It travels as a string and is parsed back in doInBackground.
     */
    private void getClazzList(int status) {
        mGetClazzList = (GetClazzList) new GetClazzList().execute(new String[] { status + ""});
    }
    
    /**
     * Builds a modal list dialog. Row positions map directly onto mCommonClassList, so contentName
     * must be built in the same order as that list.
     */
    private void showResultListDialog(final String title, String[] contentName) {
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setView(getLayoutInflater().inflate(R.layout.alert_select_list, null));
        // The custom layout is put on the window after show(), so it replaces the content the
        // dialog installs while showing; the findViewById calls below depend on this.
        alert.show();
        alert.setCancelable(false);
        alert.getWindow().setContentView(R.layout.alert_select_list);
        alert.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window alertWindow = alert.getWindow();
        WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
        // Example: on a 1280 by 720 screen the dialog is 853 pixels high and 648 wide.
        alertParams.height = screenHeight * 2 / 3;
        alertParams.width = screenWidth * 9 / 10;
        alertWindow.setAttributes(alertParams);
        //标题
        TextView mTitleTxt = (TextView) alert.getWindow().findViewById(R.id.txt_title);
        mTitleTxt.setText(title);
        //取消
        TextView mCancelBtn = (TextView) alert.getWindow().findViewById(R.id.btn_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        //列表
        ListView mListView = (ListView) alert.getWindow().findViewById(R.id.parent_area_list);
        MyDialogAdapter adapter = new MyDialogAdapter(this, contentName);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alert.dismiss();
                // Only the default-class picker acts on a selection; for any other title, a tap
                // just closes the dialog.
                if(title.equals("选择默认班级")) {
                    mClassId = mCommonClassList.get(position).getId() + "";
                    final String mDefaultClassName = mCommonClassList.get(position).getName();
                    // The choice is saved locally before the server call, so it persists even if
                    // SetDefaultClazzTask fails.
                    DefaultClassPreference.getInstance(HomeWorkAct.this).updateDefaultClassId(mClassId);
                    DefaultClassPreference.getInstance(HomeWorkAct.this).updateDefaultClassName(mDefaultClassName);
                    mTitleBar.setNewTitle(mDefaultClassName, mCommonClassList.size() > 1 ? true : false);
                    // The homework reload happens in that task's onPostExecute, after the server
                    // accepts the class.
                    setDefaultClazzTask();
                }
            }
        });
    }
    
    private void setDefaultClazzTask() {
        mSetDefaultClazzTask = (SetDefaultClazzTask) new SetDefaultClazzTask().execute(new String[] {});
    }
    
    protected void onResume() {
        super.onResume();

        // The user is read again in case the session changed while the screen was paused.
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        //刷新作业列表
        if (mClassId != null) {
            // Every resume reloads the current tab from page 1, including the first resume after
            // onCreate when a default class is stored.
            mCurrentPage = 1;
            if(mStatus == STATUS_SEND) {
                getHomeworkList(STATUS_SEND);
            } else {
                getHomeworkList(STATUS_SAVE);
            }
            
        }
    }

    /**
     * 切换标签
     * 
     * @param itemIndex
     */
    private void changeItem(int itemIndex) {
        // Callers set mStatus before calling this, because the reload below requests whichever tab
        // mStatus names.
        if (itemIndex == 0) {
            mItemTxt01.setSelected(true);
            mItemLine01.setVisibility(View.VISIBLE);

            mItemTxt02.setSelected(false);
            mItemLine02.setVisibility(View.INVISIBLE);
        } else {
            mItemTxt02.setSelected(true);
            mItemLine02.setVisibility(View.VISIBLE);

            mItemTxt01.setSelected(false);
            mItemLine01.setVisibility(View.INVISIBLE);
        }
        mCurrentPage = 1;
        getHomeworkList(mStatus);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            /** 标签 */
        case R.id.itemLayout01:
            // A tap on the tab that is already active does nothing, so no duplicate request is
            // made.
            if (!mStatus.equals(STATUS_SEND)) {
                mStatus = STATUS_SEND;
                changeItem(0);
            }
            break;

        case R.id.itemLayout02:
            if (!mStatus.equals(STATUS_SAVE)) {
                mStatus = STATUS_SAVE;
                changeItem(1);
            }
            break;

            /** 标题 */
        case R.id.title_img_left:
            finish();
            break;

        case R.id.title_text:
            // Only the first tap fetches; later taps reuse the cached list for the life of this
            // screen.
            if(mCommonClassList == null) {
                //获取用户所有班级
                getClazzList(1);
            } else {
                //本地班级展示
                int commonClassListSize = mCommonClassList.size();
                String[] contentName = new String[commonClassListSize];
                for (int i = 0; i < commonClassListSize; i++) {
                    // Each label is "school-class", built in list order so picker position i
                    // matches class i.
                    String name = mCommonClassList.get(i).getSchoolName() + "-" + mCommonClassList.get(i).getName();
                    contentName[i] = name;
                }
                showResultListDialog("选择默认班级", contentName);
            }
            break;
            
        default:
            break;
        }
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Pull-to-refresh always starts again from page 1; the first-page result replaces the
        // adapter list.
        mCurrentPage = 1;
        getHomeworkList(mStatus);
    }

    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // mCurrentPage was already advanced when the previous page arrived, so this requests the
        // next page.
        if (mHasMorePage) {
            getHomeworkList(mStatus);
        } else {
            mListView.removeFooter(); // 取消
        }
    }

    /**
     * 列表点击事件
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 获取作业列表
     */
    private void getHomeworkList(String status) {
        // Only the latest homework task is kept, so onDestroy can cancel it; an earlier one is
        // cancelled here.
        cancelAsyncTask(mGetHomeworkList);
        mGetHomeworkList = (GetHomeworkList) new GetHomeworkList().execute(new String[] { status });
    }

    /**
     * 当前页为首页
     */
    private boolean isFirstPage() {
        // Read in onPostExecute before mCurrentPage is incremented, so it reflects the page just
        // returned.
        return mCurrentPage == 1;
    }

    /**
     * msgList may become null through setList(null); getCount and addList allow for that. The
     * constructor also sets the activity's mInflater, which getView uses.
     */
    public class ListAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<HomeWork8ZtwDTO> msgList = new ArrayList<HomeWork8ZtwDTO>();

        public ListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            int size = 0;
            if (msgList != null) {
                size = msgList.size();
            }
            return size;
        }

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return msgList.get(position);
        }

        /**
         * Keeps the passed list itself as the backing list and invalidates the view so rows are
         * rebuilt.
         */
        public void setList(ArrayList<HomeWork8ZtwDTO> list) {
            msgList = list;
            notifyDataSetInvalidated();
        }

        /**
         * Appends a later page to the rows already shown; a null backing list is replaced instead.
         */
        public void addList(ArrayList<HomeWork8ZtwDTO> list) {
            if (msgList != null) {
                msgList.addAll(list);
                notifyDataSetChanged();
            } else {
                setList(list);
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem item = null;

            // Holder pattern: a new row caches its three views in its tag, and recycled rows reuse
            // them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.homework_list_item, null);
                item = new ListViewItem();
                item.mTitleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                item.mDateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
                item.mReceiptCountTxt = (TextView) convertView.findViewById(R.id.receiptCountTxt);
                convertView.setTag(item);
            } else {
                item = (ListViewItem) convertView.getTag();
            }
            item.mTitleTxt.setText(msgList.get(position).getName());
            // 时间
            String systemDateTime = msgList.get(position).getSysDatetime();
            // Recycled rows may still hold another row's date, so the text is cleared when the
            // date is null.
            if (systemDateTime != null) {
                String time = systemDateTime;
                item.mDateTxt.setText(time);
            } else {
                item.mDateTxt.setText("");
            }
            // 回执
            boolean receiptStatus = msgList.get(position).isWhetherReceipt();
            // Both branches set the drawable and the count text, so a recycled row never keeps
            // another item's icon. Example: 3 unanswered gives the text "3人未回复".
            if (receiptStatus) { // 需回执
                Drawable mReceiptFg = getResources().getDrawable(R.drawable.homework_receipt_icon);
                mReceiptFg.setBounds(0, 0, 24, 22); // 设置显示区域
                item.mTitleTxt.setCompoundDrawables(null, null, mReceiptFg, null); // 设置Drawable显示在右边
                item.mTitleTxt.setCompoundDrawablePadding(5); // 图片和文字之间的间距
                item.mReceiptCountTxt.setText(msgList.get(position).getDontReceiptNum() + "人未回复");
            } else { // 不需回执
                item.mTitleTxt.setCompoundDrawables(null, null, null, null);
                item.mReceiptCountTxt.setText("");
            }
            return convertView;
        }
    }

    public class ListViewItem {
        public TextView mTitleTxt;
        public TextView mDateTxt;
        public TextView mReceiptCountTxt;
    }

    /**
     * 异步task，用于获取班级列表
     */
    private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {

        /**
         * Written on the background thread when the call fails and read in onPostExecute for the
         * error alert.
         */
        private String msg = "";
        private int type;
        /**
         * Shadows the activity's tab status: inside this task, mStatus is the 0 or 1 mode from
         * getClazzList.
         */
        private int mStatus;
        
        protected void onPreExecute() {
            super.onPreExecute();

            // 显示进度条
            mHandler.progress(State.LOADING);
        }

        protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
            ClazzListMsg8ZtwDTO dto = null;
            mStatus = Integer.valueOf(params[0]).intValue();
            try {
                dto = getAppContext().getApiManager().getClazzList(mUser.getId(), mUser.getSessionId());
            } catch (MessagingException me) {
                msg = me.getMessage();
                type = me.getExceptionType();
            }
            return dto;
        }

        protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
            // 加载完毕
            mHandler.progress(State.LOADED);
            // A null result means the API call threw; the exception's message and type go to the
            // alert.
            if (result != null) {
                ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
                if(mStatus == 0) {
                    String mAlisa = "";
                    // With no classes, mClassId stays null, nothing is stored, and no homework is
                    // loaded.
                    if(list.size() > 0) {
                        mClassId = list.get(0).getId() + "";
                        mAlisa = list.get(0).getName();
                    } else {
                        mClassId = null;
                    }
                    if(mClassId != null) {
                        DefaultClassPreference.getInstance(HomeWorkAct.this).updateDefaultClassId(mClassId);
                        DefaultClassPreference.getInstance(HomeWorkAct.this).updateDefaultClassName(mAlisa);
                        // The class count is stored only here; onCreate reads it to set the
                        // title's second argument.
                        DefaultClassPreference.getInstance(HomeWorkAct.this).updateDefaultClassCount(list.size());
                        mTitleBar.setNewTitle(mAlisa, list.size() > 1);
                        
                        mCurrentPage = 1;
                        getHomeworkList(STATUS_SEND);
                    }
                } else {
                    // The null check means a second response is ignored once the cache exists.
                    if(mCommonClassList == null) {
                        mCommonClassList = new ArrayList<ClazzList8ZtwDTO>();
                        mCommonClassList.addAll(list);
                        int commonClassListSize = mCommonClassList.size();
                        String[] contentName = new String[commonClassListSize];
                        for (int i = 0; i < commonClassListSize; i++) {
                            String name = mCommonClassList.get(i).getSchoolName() + "-" + mCommonClassList.get(i).getName();
                            contentName[i] = name;
                        }
                        showResultListDialog("选择默认班级", contentName);
                    }
                }
                
            } else {
                alert.alertWithExceptionType("", msg, type, true);
            }
        }
    }

    /**
     * 异步task，用于获取作业列表
     */
    private class GetHomeworkList extends AsyncTask<String, Void, HomeworkListMsg8ZtwDTO> {

        /**
         * Error details from a failed call, used by onPostExecute when the result is null.
         */
        private String msg = "";
        private int type;

        protected void onPreExecute() {
            super.onPreExecute();

            // 显示进度条
            if (isNeedShowLoading) {
                mHandler.progress(State.LOADING);
            }
        }

        protected HomeworkListMsg8ZtwDTO doInBackground(String... params) {
            HomeworkListMsg8ZtwDTO dto = null;
            try {
                String status = params[0];
                // The page size of 15 must match the 15 in the has-more test in onPostExecute.
                dto = getAppContext().getApiManager().getHomeworkList(mUser.getId(), mUser.getSessionId(), mCurrentPage + "", "15", status);
            } catch (MessagingException me) {
                msg = me.getMessage();
                type = me.getExceptionType();
            }
            return dto;
        }

        protected void onPostExecute(HomeworkListMsg8ZtwDTO result) {
            // 第一次打开时加载，加载完毕
            if (isNeedShowLoading) {
                isNeedShowLoading = false;
                mHandler.progress(State.LOADED);
            }
            // Ends any pull-to-refresh or load-more indicator, whether the request succeeded or
            // failed.
            mListView.onLoaded();
            if (result != null) {
                // 已发、未发数量
                String countSend = result.getInfo().getCountSend() + "";
                String countSave = result.getInfo().getCountSave() + "";
                mItemTxt01.setText("发布成功(" + countSend + ")");
                mItemTxt02.setText("保存未发布(" + countSave + ")");
                // 列表
                ArrayList<HomeWork8ZtwDTO> list = result.getInfo().getHomework();
                if (list.size() > 0) {
                    // A page is treated as not last only if it is full and is not the total page
                    // count. Example: 15 items on page 2 of 4 gives true, and page 3 comes next;
                    // 15 items on page 4 of 4, or 9 items, gives false.
                    mHasMorePage = list.size() == 15 && mCurrentPage != result.getPageInfo().getTotalPage() ? true : false;
                    if (isFirstPage()) {
                        mListAdapter.setList(result.getInfo().getHomework());
                    } else {
                        mListAdapter.addList(result.getInfo().getHomework());
                    }
                    if (mHasMorePage) {
                        mCurrentPage++; // 下次获取下页
                        mListView.addFooter();
                    } else {
                        mListView.removeFooter();
                    }
                } else {
                    // An empty first page clears the list; an empty later page keeps the rows
                    // shown. The adapter tolerates a null list: getCount returns 0, and addList
                    // falls back to setList.
                    if (isFirstPage()) {
                        mListAdapter.setList(null);
                    }
                    mListView.removeFooter();
                }
            } else {
                // A failed request leaves the list and mCurrentPage unchanged, so a retry asks for
                // the same page.
                alert.alertWithExceptionType("", msg, type, false);
            }
        }
    }
    
    /**
     * 异步task，用于设置默认班级
     */
    private class SetDefaultClazzTask extends AsyncTask<String, Void, Integer> {

        /**
         * Error details kept for the alert when the server call throws.
         */
        private String msg = "";
        private int type;

        protected void onPreExecute() {
            super.onPreExecute();

            mHandler.progress(State.LOADING);
        }

        protected Integer doInBackground(String... params) {
            int status = -1;
            try {
                // Status is set to 1 before the call; the catch resets it to -1, so 1 means the
                // call returned normally.
                status = 1;
                getAppContext().getApiManager().setDefaultClazz(mUser.getId(), mUser.getSessionId(), mClassId + "");
            } catch (MessagingException me) {
                msg = me.getMessage();
                type = me.getExceptionType();
                status = -1;
            }
            return status;
        }

        protected void onPostExecute(Integer result) {
            mHandler.progress(State.LOADED);
            
            // On success, the activity's current tab is reloaded from page 1 for the newly stored
            // mClassId.
            if (result == 1) {
                mCurrentPage = 1;
                getHomeworkList(mStatus);
            } else {
                alert.alertWithExceptionType("", msg, type, false);
            }
        }
    }
    
    /**
     * 关闭Task
     */
    protected void onDestroy() {
        super.onDestroy();
        // Each task field is cancelled, even if that task never ran in this screen's lifetime.
        cancelAsyncTask(mGetHomeworkList);
        cancelAsyncTask(mGetClazzList);
        cancelAsyncTask(mSetDefaultClazzTask);
    }
}
