/*
 * This activity is the signed-in user's own page. It shows a header with the user's name and a
 * circular photo, three tab-like items whose first two carry counts, and a pull-to-refresh list of
 * topics fetched ten per page. onCreate binds the views and the adapter. Each onResume re-reads
 * the user, schedules the photo load, fetches the first list page when still on page 1, and
 * fetches the counts. Tab clicks, refresh and load-more all start GetTopicListTask, and they share
 * mType, mCurrentPage and mHasMorePage with that task. ListAdapter draws each row with up to four
 * thumbnails that load asynchronously.
 */
package com.synelor.android.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.TopicListInfoDTO;
import com.synelor.android.dto.TopicListMsgDTO;
import com.synelor.android.dto.TopicMyIndexInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.setting.SettingAct;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, for the XListView's refresh and load-more events,
 * and for row clicks.
 */
public class MyAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private TextView mTeacherNameTxt;
    private ImageView mTeacherPhotoImg;
    private LinearLayout mItemLayout01;
    private TextView mItemCountTxt01;
    private TextView mItemNameTxt01;
    private ImageView mItemLineImg01;
    private LinearLayout mItemLayout02;
    private TextView mItemCountTxt02;
    private TextView mItemNameTxt02;
    private ImageView mItemLineImg02;
    private LinearLayout mItemLayout03;
    private TextView mItemCountTxt03;
    private TextView mItemNameTxt03;
    private ImageView mItemLineImg03;
    private LinearLayout mInfoLayout;
    private ImageView mSettingImg;
    
    private XListView mListView;
    private ListAdapter mListAdapter;
    private AsyncImageLoader imageLoader;
    
    /**
     * Type codes are handed to GetTopicListTask. Exactly "0" selects topicList, and any other
     * value selects topicColList.
     */
    private static String TYPE_MY = "0";
    private static String TYPE_COLLECT = "1";
    
    private GetTopicListTask mGetTopicListTask;
    private GetTopicMyIndexTask mGetTopicMyIndexTask;
    
    /**
     * Holds the list type now shown, so onRefresh, onLoadMore and onResume request the same list
     * again.
     */
    private String mType = TYPE_MY;
    private User mUser;
    /**
     * Index (0 to 2) of the highlighted tab. onClick compares it so that tapping the tab already
     * selected does nothing.
     */
    private int mItemIdex = 0;
    
    /**
     * The page to request next. A value of 1 means a fresh list: the loading state is shown and
     * the rows are replaced instead of appended. It is advanced only in
     * GetTopicListTask.onPostExecute, when more pages are known to exist.
     */
    private int mCurrentPage = 1;
    /**
     * Set from each non-empty page result. onLoadMore reads it to decide whether to fetch again or
     * drop the footer.
     */
    private boolean mHasMorePage = false;
    
    /**
     * Built with this activity at field initialisation. Both tasks use it to report a
     * MessagingException.
     */
    private MyAlertDialog alert = new MyAlertDialog(this);
    
    /**
     * Convenience starter, so callers need only a Context.
     */
    public static void actionMyAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyAct.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate() {
        
        // The loader is obtained before any view is bound, because loadHeadPic and
        // ListAdapter.getView both use it.
        imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
        
        // Read here as well as in onResume. Nothing in onCreate reads mUser.
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        
        setContentView(R.layout.my_act);
        
        mTeacherNameTxt = (TextView)findViewById(R.id.teacherNameTxt);
        mTeacherPhotoImg = (ImageView)findViewById(R.id.teacherPhotoImg);
        mItemLayout01 = (LinearLayout)findViewById(R.id.itemLayout01);
        mItemLayout01.setOnClickListener(this);
        mItemCountTxt01 = (TextView)findViewById(R.id.itemCountTxt01);
        mItemNameTxt01 = (TextView)findViewById(R.id.itemNameTxt01);
        mItemLineImg01 = (ImageView)findViewById(R.id.itemLine01);
        mItemLayout02 = (LinearLayout)findViewById(R.id.itemLayout02);
        mItemLayout02.setOnClickListener(this);
        mItemCountTxt02 = (TextView)findViewById(R.id.itemCountTxt02);
        mItemNameTxt02 = (TextView)findViewById(R.id.itemNameTxt02);
        mItemLineImg02 = (ImageView)findViewById(R.id.itemLine02);
        mItemLayout03 = (LinearLayout)findViewById(R.id.itemLayout03);
        mItemLayout03.setOnClickListener(this);
        mItemCountTxt03 = (TextView)findViewById(R.id.itemCountTxt03);
        mItemNameTxt03 = (TextView)findViewById(R.id.itemNameTxt03);
        mItemLineImg03 = (ImageView)findViewById(R.id.itemLine03);
        // Must run after all nine item views are found, since changeItem touches each of them.
        // Index 0 matches the initial mItemIdex and TYPE_MY.
        changeItem(0);
        mInfoLayout = (LinearLayout)findViewById(R.id.infoLayout);
        mInfoLayout.setOnClickListener(this);
        mSettingImg = (ImageView)findViewById(R.id.settingImg);
        mSettingImg.setOnClickListener(this);
        
        mListView = (XListView)findViewById(R.id.list_refresh);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        // Load-more is enabled up front. GetTopicListTask then adds or removes the footer to match
        // mHasMorePage.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        
        // The adapter constructor also sets the activity's mInflater, which getView depends on.
        mListAdapter = new ListAdapter(this);
        mListView.setAdapter(mListAdapter);
        
    }
    
    /**
     * With no image path set, the default photo drawable is used. Otherwise the head-image URL is
     * built from the path with size type "b". A non-null return from loadBitmap is shown at once,
     * and the callback handles a later arrival. Both paths crop the image to a circle with
     * GetRoundedCornerBitmap before setting it as the background.
     */
    private void loadHeadPic(){
        String imgName = mUser.getImgPath();
        if(imgName == null || imgName.equals("")) {
            mTeacherPhotoImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
        } else {
            String userImgUrl = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/getImg/HeadImg.do?sizeType="
                    + "b" + "&guidName=" + imgName;
            Log.e("caget", "url = " + userImgUrl);
            Bitmap headbmp = imageLoader.loadBitmap(userImgUrl,
                    new AsyncImageLoader.ImageCallbackForBitmap() {
    
                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            mTeacherPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));
                        }
                    }, 150, "head" + imgName + ".assx", true);
                // loadBitmap may return a bitmap straight away; that result is applied here
                // without waiting for the callback.
                if (headbmp != null) {
                    mTeacherPhotoImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(headbmp)));
    
                }
                
        }
        
    }
    
    /**
     * Highlights exactly one of the three items: the count and name get the selected state, and
     * only that item's underline is VISIBLE. Index 0 or 1 selects that item, and any other value
     * selects the third.
     */
    private void changeItem(int index) {
        if(index == 0) {
            mItemCountTxt01.setSelected(true);
            mItemNameTxt01.setSelected(true);
            mItemLineImg01.setVisibility(View.VISIBLE);
            
            mItemCountTxt02.setSelected(false);
            mItemNameTxt02.setSelected(false);
            mItemLineImg02.setVisibility(View.INVISIBLE);
            
            mItemCountTxt03.setSelected(false);
            mItemNameTxt03.setSelected(false);
            mItemLineImg03.setVisibility(View.INVISIBLE);
            
        } else if(index == 1) {
            mItemCountTxt01.setSelected(false);
            mItemNameTxt01.setSelected(false);
            mItemLineImg01.setVisibility(View.INVISIBLE);
            
            mItemCountTxt02.setSelected(true);
            mItemNameTxt02.setSelected(true);
            mItemLineImg02.setVisibility(View.VISIBLE);
            
            mItemCountTxt03.setSelected(false);
            mItemNameTxt03.setSelected(false);
            mItemLineImg03.setVisibility(View.INVISIBLE);
            
        } else {
            mItemCountTxt01.setSelected(false);
            mItemNameTxt01.setSelected(false);
            mItemLineImg01.setVisibility(View.INVISIBLE);
            
            mItemCountTxt02.setSelected(false);
            mItemNameTxt02.setSelected(false);
            mItemLineImg02.setVisibility(View.INVISIBLE);
            
            mItemCountTxt03.setSelected(true);
            mItemNameTxt03.setSelected(true);
            mItemLineImg03.setVisibility(View.VISIBLE);
            
        }
    }
    
    /**
     * The user is re-read on every resume instead of reusing the copy from onCreate. An empty or
     * null name falls back to a fixed prompt; otherwise a suffix is appended to the name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        
        String userName = mUser.getName();
        
        if(userName == null || userName.equals("")) {
            mTeacherNameTxt.setText("请完善个人资料");
        } else {
            mTeacherNameTxt.setText(userName + "老师");
        }
        
        // The photo load is posted through mHandler with a 10 ms delay instead of running inline
        // in onResume.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadHeadPic();
                
            }}, 10);
        
        // Only page 1 triggers a reload. Example: page 1 returned 10 rows and the total is 3
        // pages, so mCurrentPage is now 2; resuming then keeps the rows already loaded and fetches
        // nothing.
        if(isFirstPage()){
            getTopicListTask(mType);
        }
        
        // The counts are fetched on every resume, whatever page the list is on.
        getTopicMyIndexTask();
    }
    
    /**
     * Any earlier list task goes through cancelAsyncTask before the new one starts, so a tab
     * switch or refresh replaces a request still in flight.
     */
    private void getTopicListTask(String type){
        cancelAsyncTask(mGetTopicListTask);
        mGetTopicListTask = (GetTopicListTask)new GetTopicListTask().execute(type);
    }
    
    private boolean isFirstPage(){
        return mCurrentPage == 1;
    }
    
    private void getTopicMyIndexTask() {
        mGetTopicMyIndexTask = (GetTopicMyIndexTask)new GetTopicMyIndexTask().execute();
    }
    
    /**
     * Fetches the user's counts off the main thread. It is executed without arguments and uses
     * only mUser's id and session id.
     */
    private class GetTopicMyIndexTask extends AsyncTask<String, Void, TopicMyIndexInfoDTO> {
        private String msg = "";
        private int msgType;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected TopicMyIndexInfoDTO doInBackground(String... params) {
            TopicMyIndexInfoDTO dto = null;
            try {
                // On MessagingException dto stays null, and the message and type are kept for
                // onPostExecute to report.
                dto = getAppContext().getApiManager()
                        .topicMyIndex(mUser.getId(), mUser.getSessionId());
            } catch (MessagingException e) {
                msg = e.getMessage();
                msgType = e.getExceptionType();
            }
            return dto;
        }

        @Override
        protected void onPostExecute(TopicMyIndexInfoDTO result) {
            // Only the first two count views are written from the result.
            if (result != null) {
                mItemCountTxt01.setText(result.getMyTopic());
                mItemCountTxt02.setText(result.getMyCollect());
                
            } else {
                // A null result means the call failed; the stored message and type go to the
                // dialog.
                alert.alertWithExceptionType("", msg, msgType, false);
            }
        }
        
    }
    
    /**
     * Loads one page of ten topics. params[0] is the type code, and the page number comes from
     * mCurrentPage at the time of the call.
     */
    private class GetTopicListTask extends AsyncTask<String, Void, TopicListMsgDTO> {
        private String msg = "";
        private int msgType;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-screen loading state is shown only for page 1. Later pages rely on the list
            // footer.
            if(isFirstPage()) {
                mHandler.progress(BasicLoadedAct.State.LOADING);
            }
        }

        @Override
        protected TopicListMsgDTO doInBackground(String... params) {
            TopicListMsgDTO dto = null;
            String type = params[0];
            try {
                // TYPE_MY calls topicList with a trailing "0"; any other type calls topicColList.
                // The page size "10" here must match the == 10 test in onPostExecute.
                if(type.equals(TYPE_MY)){
                    dto = getAppContext().getApiManager()
                            .topicList(mUser.getId(), mUser.getSessionId(), mCurrentPage + "", "10", "0");
                }else {
                    dto = getAppContext().getApiManager()
                            .topicColList(mUser.getId(), mUser.getSessionId(), mCurrentPage + "", "10");
                }
            } catch (MessagingException e) {
                msg = e.getMessage();
                msgType = e.getExceptionType();
            }
            return dto;
        }

        @Override
        protected void onPostExecute(TopicListMsgDTO result) {
            // Mirrors onPreExecute, so the loading state is cleared only when it was shown.
            if (isFirstPage()) {
                mHandler.progress(BasicLoadedAct.State.LOADED);
            }
            
            // Called on success, on an empty page and on failure alike, so the list's refresh or
            // load-more indicator always stops.
            mListView.onLoaded();
            
            if (result != null) {
                if (result.getInfo().size() > 0) {
                    // More pages exist only for a full page that is not the last. Example: page 2
                    // of 3 with 10 rows gives true, and mCurrentPage becomes 3. Page 2 with 7 rows
                    // gives false. Page 3 of 3 with 10 rows gives false, because current equals
                    // total.
                    mHasMorePage = ((result.getInfo().size() == 10) 
                            && (mCurrentPage != result.getPageInfo().getTotalPage()));
                    
                    // isFirstPage is checked before the increment below, so page 1 replaces the
                    // rows and later pages append.
                    if (isFirstPage()) {
                        mListAdapter.setList(result.getInfo());
                    } else {
                        mListAdapter.addList(result.getInfo());
                    }
                    
                    if (mHasMorePage) {
                        // Advancing here means the next onLoadMore simply requests mCurrentPage
                        // again and gets the following page.
                        ++ mCurrentPage;
                        mListView.addFooter();
                    } else {
                        mListView.removeFooter();
                    }
                } else {
                    // 无记录: an empty later page keeps the rows already shown
                    if (isFirstPage()) {
                        // Clears the list; getCount treats a null list as empty, and a later
                        // addList falls back to setList.
                        mListAdapter.setList(null);
                    }
                    mListView.removeFooter();
                }
            } else {
                // On failure no rows or page numbers change, so a later load-more asks for the
                // same page again.
                alert.alertWithExceptionType("", msg, msgType, false);
            }
        }
        
    }
    
    /**
     * View holder kept in each row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class ListViewItem {
        public TextView mTitleTxt;
        public TextView mPeopleTxt;
        public TextView mContentTxt;
        public LinearLayout mImgLayout;
        public ImageView mImg01;
        public ImageView mImg02;
        public ImageView mImg03;
        public ImageView mImg04;
    }
    
    /**
     * A field of the activity, not the adapter; it is assigned in the ListAdapter constructor.
     */
    private LayoutInflater mInflater;
    
    /**
     * Backs the XListView with TopicListInfoDTO rows. setList replaces the data, and addList
     * appends a later page.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        
        /**
         * setList stores the caller's list object itself, so addList later appends into that same
         * object.
         */
        private ArrayList<TopicListInfoDTO> msgList = new ArrayList<TopicListInfoDTO>();
        
        public ListAdapter(Context context) {
            mContext = context;
            
            mInflater = LayoutInflater.from(mContext);
        }
        
        @Override
        public int getCount() {
            // Null-safe: after setList(null) the count is 0.
            int length = 0;
            if(msgList != null)
            {
                length = msgList.size();
            }
            return length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }
        
        public void setList(ArrayList<TopicListInfoDTO> list)
        {
            this.msgList = list;
            // A replaced list uses notifyDataSetInvalidated, while an appended page in addList
            // uses notifyDataSetChanged.
            notifyDataSetInvalidated();
        }
        
        public void addList(ArrayList<TopicListInfoDTO> list)
        {
            // If the list was nulled by an empty first page, the next page becomes the list
            // through setList.
            if(msgList != null) {
                msgList.addAll(list);
                notifyDataSetChanged();
            } else {
                setList(list);
            }
        }

        /**
         * A row is inflated and its holder built only when there is no view to recycle. Each call
         * then resets every image slot before filling in the title, text, participant count and up
         * to four thumbnails.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ListViewItem holderView;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.hot_topic_item, null);
                
                holderView = new ListViewItem();
                holderView.mTitleTxt = (TextView)convertView.findViewById(R.id.titleTxt);
                holderView.mPeopleTxt = (TextView)convertView.findViewById(R.id.peopleTxt);
                holderView.mContentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
                holderView.mImgLayout = (LinearLayout)convertView.findViewById(R.id.imgLayout);
                // Scaling is applied once per inflated view, not again on recycle, so a reused row
                // is never scaled twice.
                ScreenUtil.scaleProcess(holderView.mImgLayout, 0);
                
                holderView.mImg01 = (ImageView)convertView.findViewById(R.id.img01);
                ScreenUtil.scaleProcess(holderView.mImg01, 0);
                holderView.mImg02 = (ImageView)convertView.findViewById(R.id.img02);
                ScreenUtil.scaleProcess(holderView.mImg02, 0);
                holderView.mImg03 = (ImageView)convertView.findViewById(R.id.img03);
                ScreenUtil.scaleProcess(holderView.mImg03, 0);
                holderView.mImg04 = (ImageView)convertView.findViewById(R.id.img04);
                ScreenUtil.scaleProcess(holderView.mImg04, 0);
                
                convertView.setTag(holderView);
            } else {
                holderView = (ListViewItem) convertView.getTag();
            }
            
            // The participant count is followed by a fixed text suffix.
            holderView.mPeopleTxt.setText(msgList.get(position).getPartCount() + "人参与");
            
            // A recycled row can still show the previous row's thumbnails, so every slot is hidden
            // first and only the slots that have images are shown again below.
            holderView.mImgLayout.setVisibility(View.GONE);
            holderView.mImg01.setVisibility(View.INVISIBLE);
            holderView.mImg02.setVisibility(View.INVISIBLE);
            holderView.mImg03.setVisibility(View.INVISIBLE);
            holderView.mImg04.setVisibility(View.INVISIBLE);
            
            holderView.mTitleTxt.setText(msgList.get(position).getTitle());
            holderView.mContentTxt.setText(msgList.get(position).getText());
            
            ArrayList<String> imgList = msgList.get(position).getImages();
            
            // Up to four images are shown. The loop runs to imgCount, but only indices 0 to 3 have
            // a branch, so any further images are skipped.
            int imgCount = imgList.size();
            
            if (imgCount == 0) {
                holderView.mImgLayout.setVisibility(View.GONE);
            } else {
                holderView.mImgLayout.setVisibility(View.VISIBLE);
            }

            for(int i=0; i<imgCount; i++) {
                if(i == 0) {
                    holderView.mImg01.setVisibility(View.VISIBLE);
                    String imgId = msgList.get(position).getImages().get(i);
                    // The cast applies to screenWidth before the integer division. For example, a
                    // width of 1080 gives 180, and 1085 also gives 180. The same value goes into
                    // the URL and into the loader.
                    int wishedWidth = (int)screenWidth/6;
                    final String url = Config.Uri.BASE_URIS[Config.VERSION]
                            + "/dynamic/img/topic/getSizedImg.jpg"
                            + "?imgId=" + imgId
                            + "&width=" + wishedWidth
                            + "&fillWhite=" + "true";
                    // The callback writes into the holder only while its slot is still bound to
                    // this url.
                    final ListViewItem item = holderView;
                    // The old bitmap is cleared and the tag set to this url before the request. If
                    // the row is recycled for another item meanwhile, the tag changes and this
                    // callback's image is dropped.
                    item.mImg01.setImageBitmap(null);
                    item.mImg01.setTag(url);
                    imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            if (url.equals(item.mImg01.getTag())) {
                                item.mImg01.setImageBitmap(bitmap);
                            }
                            
                        }}, wishedWidth, "topic_list_" +  imgId + ".assx", true);
                } else if(i == 1) {
                    // The second slot follows the same steps as the first, with its own tag check
                    // on mImg02.
                    holderView.mImg02.setVisibility(View.VISIBLE);
                    String imgId = msgList.get(position).getImages().get(i);
                    int wishedWidth = (int)screenWidth/6;
                    final String url = Config.Uri.BASE_URIS[Config.VERSION]
                            + "/dynamic/img/topic/getSizedImg.jpg"
                            + "?imgId=" + imgId
                            + "&width=" + wishedWidth
                            + "&fillWhite=" + "true";
                    final ListViewItem item = holderView;
                    item.mImg02.setImageBitmap(null);
                    item.mImg02.setTag(url);
                    imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            if (url.equals(item.mImg02.getTag())) {
                                item.mImg02.setImageBitmap(bitmap);
                            }
                            
                        }}, wishedWidth, "topic_list_" +  imgId + ".assx", true);
                } else if(i == 2) {
                    // The third slot follows the same steps, with its tag check on mImg03.
                    holderView.mImg03.setVisibility(View.VISIBLE);
                    String imgId = msgList.get(position).getImages().get(i);
                    int wishedWidth = (int)screenWidth/6;
                    final String url = Config.Uri.BASE_URIS[Config.VERSION]
                            + "/dynamic/img/topic/getSizedImg.jpg"
                            + "?imgId=" + imgId
                            + "&width=" + wishedWidth
                            + "&fillWhite=" + "true";
                    final ListViewItem item = holderView;
                    item.mImg03.setImageBitmap(null);
                    item.mImg03.setTag(url);
                    imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            if (url.equals(item.mImg03.getTag())) {
                                item.mImg03.setImageBitmap(bitmap);
                            }
                            
                        }}, wishedWidth, "topic_list_" +  imgId + ".assx", true);
                } else if (i == 3) {
                    // The fourth and last slot follows the same steps, with its tag check on
                    // mImg04.
                    holderView.mImg04.setVisibility(View.VISIBLE);
                    String imgId = msgList.get(position).getImages().get(i);
                    int wishedWidth = (int)screenWidth/6;
                    final String url = Config.Uri.BASE_URIS[Config.VERSION]
                            + "/dynamic/img/topic/getSizedImg.jpg"
                            + "?imgId=" + imgId
                            + "&width=" + wishedWidth
                            + "&fillWhite=" + "true";
                    final ListViewItem item = holderView;
                    item.mImg04.setImageBitmap(null);
                    item.mImg04.setTag(url);
                    imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            if (url.equals(item.mImg04.getTag())) {
                                item.mImg04.setImageBitmap(bitmap);
                            }
                            
                        }}, wishedWidth, "topic_list_" +  imgId + ".assx", true);
                }
            }
            
            return convertView;
        }
    }

    /**
     * Tabs 0 and 1 switch the list type and reload from page 1. Tab 2 only moves the highlight and
     * starts no request. The settings image and info area open other screens.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.itemLayout01: {
                if (mItemIdex != 0) {
                    mItemIdex = 0;
                    changeItem(0);
                    
                    // The page is reset before the task starts, so onPreExecute shows the loading
                    // state and onPostExecute replaces the rows instead of appending.
                    mCurrentPage = 1;
                    mType = TYPE_MY;
                    
                    getTopicListTask(TYPE_MY);
                }
                
                break;
            }
            case R.id.itemLayout02: {
                if (mItemIdex != 1) {
                    mItemIdex = 1;
                    changeItem(1);
                    
                    mCurrentPage = 1;
                    mType = TYPE_COLLECT;
                    
                    getTopicListTask(TYPE_COLLECT);
                }
                
                break;
            }
            case R.id.itemLayout03: {
                if (mItemIdex != 2) {
                    mItemIdex = 2;
                    changeItem(2);
                }
                
                break;
            }
            case R.id.settingImg: {
                SettingAct.actionSettingAct(this);
                
                break;
            }
            case R.id.infoLayout: {
                InfoAct.actionInfoAct(this);
                
                break;
            }
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 of the current type, so the result replaces the rows.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        getTopicListTask(mType);
    }

    /**
     * mCurrentPage was already advanced after the last full page, so requesting again fetches the
     * next one. Without more pages, only the footer is removed.
     */
    @Override
    public void onLoadMore() {
        if(mHasMorePage) {
            getTopicListTask(mType);
        } else {
            mListView.removeFooter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int positioin, long id) {
        Adapter adapter = parent.getAdapter();
        TopicListInfoDTO dto = (TopicListInfoDTO)adapter.getItem(positioin);
        if (dto != null) {
            dto.getId();
        }
    }
    
    /**
     * Both tasks go through cancelAsyncTask after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mGetTopicListTask);
        cancelAsyncTask(mGetTopicMyIndexTask);
    }
    
    /**
     * Crops the bitmap to a centred square and then masks it to a circle. Example: 200x100 gives a
     * side of 100 with left = (200 - 100) / 2 = 50 and top 0, while 100x200 gives left 0 and top
     * 50. On any exception the method returns whatever bitmap holds at that point: the original,
     * or the square crop if cropping had already succeeded.
     */
    public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        try {  
            int height = 0;  
            int width = 0;  
            int left = 0;  
            int top = 0;  
            if(bitmap.getWidth() > bitmap.getHeight()) {  
                height = bitmap.getHeight();  
                width = bitmap.getHeight();  
                top = 0;  
                left = (bitmap.getWidth() - bitmap.getHeight()) / 2;  
            } else {  
                height = bitmap.getWidth();  
                width = bitmap.getWidth();  
                left = 0;  
                top = (bitmap.getHeight() - bitmap.getWidth()) / 2;  
            }  
            // The bitmap variable is replaced by the square crop, so every size below is the
            // square's side.
            bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
             
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));
             
            // The bitmap is square here, so both branches give half the side. A corner radius of
            // half the side turns the rounded rectangle into a circle: a side of 100 gives 50.
            float roundPx = 0;
            if(bitmap.getWidth() <= bitmap.getHeight()) {
                roundPx = bitmap.getWidth() / 2f;
            } else {
                roundPx = bitmap.getHeight() / 2f;
            }
             
            paint.setAntiAlias(true);
            // Starts from a fully transparent canvas, so the area outside the circle stays
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
         
            // SRC_IN keeps the photo's pixels only where the opaque black circle was drawn and
            // discards the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
         
            canvas.drawBitmap(bitmap, src, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;  
        }
    } 

}
