/*
 * Shows one of three lists of the current user's messages, chosen by the int extra that
 * actionMessageSCUAct passes in: sent, collected or drafts. onCreate wires the XListView to
 * ListAdapter and starts GetMessageListTask, which fetches pages of 20 items and either replaces
 * or extends the adapter's list depending on mCurrentPage; pull-to-refresh resets the page to 1,
 * and load-more fetches the next page while mHasMorePage holds. Each row's collect and delete
 * controls start CollectTask or DeleteTask with the row position, and those tasks read the item
 * from the adapter's list, call the API, then patch the list or the row in place. Tapping a row
 * opens a detail screen for sent and collected items or an editor for drafts, keyed on the item's
 * type string.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synelor.android.R;
import com.synelor.android.dto.DynamicListInfoDTO;
import com.synelor.android.dto.DynamicListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.home.homework.HomeWorkDetailAct;
import com.synelor.android.ui.home.homework.HomeWorkNewAct;
import com.synelor.android.ui.home.notice.NoticeAwardDetailAct;
import com.synelor.android.ui.home.notice.NoticeNewAwardAct;
import com.synelor.android.ui.home.notice.NoticeNewSchoolAct;
import com.synelor.android.ui.home.notice.NoticeNewScoreAct;
import com.synelor.android.ui.home.notice.NoticeSchoolDetailAct;
import com.synelor.android.ui.home.notice.NoticeScoreDetailAct;
import com.synelor.android.ui.home.support.SupportDetailAct;
import com.synelor.android.ui.home.support.SupportNewAct;
import com.synelor.android.ui.hottopic.HotTopicAddAct;
import com.synelor.android.ui.hottopic.HotTopicDetailAct;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Serves as the title-bar click listener, the XListView refresh and load-more listener, and the
 * row click listener, so all three roles share the paging fields below.
 */
public class MessageSCUAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{
	
	/**我的收藏*/
	public static final int TYPE_COLLECT = 1;
	/**我的草稿*/
	public static final int TYPE_SAVE = 2;
	/**我的发送*/
	public static final int TYPE_SEND = 0;
	
	/**
	 * Intent extra key for the list kind; onCreate reads it with a default of 0, so a missing
	 * extra opens the sent list.
	 */
	private static final String TYPE = "TYPE";
	
	/**
	 * View holder stored as the row view's tag in ListAdapter.getView, so a recycled row skips the
	 * findViewById lookups.
	 */
	public class ListViewItem{
	    public RelativeLayout  mOptionLayout;
		public ImageView mDeleteImg;
		public ImageView mPhotoImg; 
		public TextView  mNameTxt;
		public TextView mDutyTxt;
		public TextView mTypeTxt;
		public TextView  mTitleTxt;
		public TextView  mContentTxt;
		public ImageView mPictureImg;
		public TextView mTimeTxt;
		public TextView mClassTxt;
		public TextView  mUnReadTxt;
	    public RelativeLayout  mCollectLayout;
	    public ImageView  mCollectImg;
		public RelativeLayout  mReplyLayout;
		public RelativeLayout mShareLayout;
		public TextView mShareTxt;
		public TextView mDelayTxt;
	}
	
	/**
	 * Next page to request, starting at 1. onPostExecute advances it only when another page is
	 * expected and onRefresh resets it, so isFirstPage() tells whether a result replaces or
	 * extends the list.
	 */
	private int mCurrentPage     = 1;
	/**
	 * Recomputed from each non-empty page result; onLoadMore fetches only while it is true.
	 */
	private boolean mHasMorePage = false;
	private XListView mListView;
	private GetMessageListTask mGetMessageListTask;
    private LayoutInflater mInflater;
	private ListAdapter mListAdapter;
	private AsyncImageLoader imageLoader;
	private ImageView mNoDataImgView;
	private User mUser;
	private MyAlertDialog alert = new MyAlertDialog(this);
	private CollectTask mCollectTask;
	private DeleteTask mDeleteTask;
	/**
	 * List kind sent with every list request; getView and onItemClick compare it with TYPE_SAVE to
	 * switch on draft behaviour.
	 */
	private int mType;
	
	/**
	 * Starts this screen for the given list kind, which should be one of the TYPE_ constants.
	 */
	public static void actionMessageSCUAct(Context context,int type){
        
		Intent intent = new Intent();
        intent.setClass(context, MessageSCUAct.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		
		// A missing extra yields 0, which equals TYPE_SEND.
		mType = getIntent().getIntExtra(TYPE, 0);
		this.imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.message_scu_act);
        
		mTitleBar = (TitleBar) this.findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
        // Any value other than TYPE_SEND and TYPE_COLLECT, TYPE_SAVE included, falls through to
        // the draft title.
        if(mType == TYPE_SEND){
        	mTitleBar.setTitle("发送");
        }else if(mType == TYPE_COLLECT){
        	mTitleBar.setTitle("收藏");
        }else{
        	mTitleBar.setTitle("草稿");
        }
        
		mNoDataImgView = (ImageView) findViewById(R.id.noDataImgView);
		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		// The adapter's constructor also fills the activity's mInflater, which getView needs, so
		// the adapter must exist before any row is drawn.
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);

		// The first load runs with mCurrentPage at 1, so its result replaces the empty list.
		getMessageList();
	}
	
	private void getMessageList(){
		
		// Each call cancels the previous task and starts a new one, and the field keeps only the
		// latest one for cancellation in onDestroy.
		cancelAsyncTask(mGetMessageListTask);
		mGetMessageListTask = (GetMessageListTask) new GetMessageListTask().execute();
	}
	
	private boolean isFirstPage(){
		
		return mCurrentPage == 1;
	}
	
	/**
	 * The position travels as a string because the task's parameter type is String; doInBackground
	 * parses it back. No earlier collect task is cancelled here, so the field holds only the most
	 * recent one.
	 */
	private void doCollectTask(int position){
		
		mCollectTask = (CollectTask) new CollectTask().execute(String.valueOf(position));
	}
	
	private void doDeleteTask(int position){
		
		mDeleteTask = (DeleteTask) new DeleteTask().execute(String.valueOf(position));
	}
	
	/**
	 * Loads page mCurrentPage of the selected list, 20 items per page; the message of a failed
	 * call is kept in msg for the alert shown on the UI thread.
	 */
	private class GetMessageListTask extends AsyncTask<String, Void, DynamicListMsgDTO>{
		
		private String msg = "";
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected DynamicListMsgDTO doInBackground(String... params) {
			
			// Stays null when the API call throws, which onPostExecute treats as failure.
			DynamicListMsgDTO outputDTO = null;
			try {
				// Arguments are list kind, user id, session id, page number and page size; the
				// size 20 must match the full-page check in onPostExecute.
				outputDTO = getAppContext().getApiManager().dynamicSCUList(
						mType,mUser.getId(), mUser.getSessionId(), mCurrentPage, 20);
				
			} catch (MessagingException e) {
				
				msg = e.getMessage();
			}
			return outputDTO;
		}

		@Override
		protected void onPostExecute(DynamicListMsgDTO result) {
			
			// Progress and the list's loading state are cleared first, whatever the outcome.
			mHandler.progress(State.LOADED);
			mListView.onLoaded();
			if(result != null){
				ArrayList<DynamicListInfoDTO> list = result.getInfo();
				if(list.size() > 0){
					mNoDataImgView.setVisibility(View.INVISIBLE);
					// Another page is expected only when this page was full and is not the last
					// one the server reports. With 45 items over 3 pages: page 1 gives 20 (more),
					// page 2 gives 20 (more), page 3 gives 5 (stop). A full last page, such as
					// page 2 of 40 items, also stops because mCurrentPage equals getTotalPage().
					mHasMorePage = (list.size() == 20 && mCurrentPage != result.getPageInfo().getTotalPage()) ? true : false;
					// isFirstPage is checked before mCurrentPage is advanced below, so it still
					// refers to the page just loaded.
					if (isFirstPage()) {
						mListAdapter.setList(list);
					} else {
						mListAdapter.addList(list);
					}
					// The page counter moves on only here, so a failed or empty load asks for the
					// same page next time.
					if (mHasMorePage) {
						mCurrentPage++;
						mListView.addFooter();
					} else {
						mListView.removeFooter();
					}
				}else{
					// An empty first page means there are no items, so the list is cleared and the
					// no-data image shown; an empty later page keeps the rows already loaded.
					if(isFirstPage()){
						mNoDataImgView.setVisibility(View.VISIBLE);
						mListAdapter.setList(null);
					}
					mListView.removeFooter();
				}
			}else{
				// A failure on the first page clears the list, while a failure on a later page
				// keeps the earlier rows; msg holds the exception's message for the alert.
				if(isFirstPage()){
					mListAdapter.setList(null);
				}
				mListView.removeFooter();
				alert.alert("", msg, false);
			}
		}
	}
	
	/**
	 * Toggles the collected flag of one row on the server, then flips the local flag and redraws
	 * that row.
	 */
	private class CollectTask extends AsyncTask<String, Void, Integer>{
		
		private String msg = "";
		private int position;
		private boolean isCollect;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			// 1 means success and -1 failure; onPostExecute compares the result with 1.
			int outputData = 1;
			try {
				position = Integer.valueOf(params[0]);
				// The item is looked up by position in the adapter's current list, so that
				// position must still match the list when the task runs.
				String id = mListAdapter.getList().get(position).getId();
				// The old flag is saved so the request can send its negation and onPostExecute can
				// choose the message and the new state from it.
				isCollect = mListAdapter.getList().get(position).isCollect();
				// The last argument is the wanted new state: true to collect an uncollected item,
				// false to uncollect it.
				getAppContext().getApiManager().dynamicPart(mUser.getId(), mUser.getSessionId(), id, !isCollect);
			} catch (MessagingException e) {
				
				outputData = -1;
				msg = e.getMessage();
			}
			return outputData;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			mHandler.progress(State.LOADED);
			if(result == 1){
				if(isCollect){
					alert.alert("", "取消收藏成功", false);
				}else{
					alert.alert("", "收藏成功", false);
				}
				// getItem and getList read the same msgList, so this changes the object that the
				// row binds to.
				DynamicListInfoDTO dto = (DynamicListInfoDTO) mListAdapter.getItem(position);
				dto.setCollect(isCollect ? false : true);
				View view = mListView.getChildAt(position + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
				// This rebinds only the visible row in place, reusing its view, so the collect
				// icon changes without reloading the whole list. The child index is the adapter
				// position plus the header count minus the first visible position.
				mListAdapter.getView(position, view, mListView);
			}else{
				alert.alert("", msg, false);
			}
		}
	}
	
	/**
	 * Deletes one item on the server by id; its trigger, the delete image, is made visible by
	 * getView only when mType is TYPE_SAVE.
	 */
	private class DeleteTask extends AsyncTask<String, Void, Integer>{
		
		private String msg = "";
		private int position;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			int outputData = 1;
			try {
				position = Integer.valueOf(params[0]);
				String id = mListAdapter.getList().get(position).getId();
				// Only whether this call throws is used; nothing it returns is read.
				getAppContext().getApiManager().dynamicClose(mUser.getId(), mUser.getSessionId(), id);
			} catch (MessagingException e) {
				
				outputData = -1;
				msg = e.getMessage();
			}
			return outputData;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			mHandler.progress(State.LOADED);
			if(result == 1){
				alert.alert("", "删除成功", false);
				// The item is removed by the position captured at click time, then every row is
				// rebound, so later rows shift up and their click handlers receive their new
				// positions in getView.
				mListAdapter.getList().remove(position);
				mListAdapter.notifyDataSetChanged();
			}else{
				alert.alert("", msg, false);
			}
		}
	}
	
	/**
	 * Crops the bitmap to a centred square, then masks it to a circle. A 200x300 image gives side
	 * 200, x 0 and y 50, keeping rows 50 to 249; a 300x200 image gives x 50 and y 0. On any
	 * exception the bitmap as it stood, cropped or not, is returned.
	 */
	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
	    Bitmap output = bitmap;
	    try {
	    	int width = 0;
	    	int x = 0;
	    	int y = 0;
	    	if(bitmap.getWidth() <= bitmap.getHeight()){
	    		width = bitmap.getWidth();
	    		x = 0;
	    		y = (bitmap.getHeight() - bitmap.getWidth())/2;
	    	}else{
	    		width = bitmap.getHeight();
	    		x = (bitmap.getWidth() - bitmap.getHeight())/2;
	    		y = 0;
	    	}
	    	bitmap = Bitmap.createBitmap(bitmap, x, y, width, width);
	        //创建一个等宽高的空白图片
	        output = Bitmap.createBitmap(bitmap.getWidth(),
	        		bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        //声明画布
	        Canvas canvas = new Canvas(output);
	        //声明画笔
	        Paint paint = new Paint();
	        //用一个矩形填充
	        Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
	        //另一个矩形
	        RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight()));
	        //获取等宽高中宽高的一半，用于决定圆角
	        float roundPx =  0;
	        // After the square crop width and height are equal, so the radius is half the side,
	        // which turns the rounded rectangle into a full circle.
	        if(bitmap.getWidth() <= bitmap.getHeight()){
	        	roundPx = bitmap.getWidth()/2.0f;
	        }else{
	        	roundPx = bitmap.getHeight()/2.0f;
	        }
	        //抗锯齿
	        paint.setAntiAlias(true);
	        //透明画布
	        canvas.drawARGB(0, 0, 0, 0);
	        //将矩形画布刷黑
	        paint.setColor(Color.BLACK);
	        // The black disc is the mask: with SRC_IN set next, the bitmap is kept only where the
	        // disc is opaque, leaving the corners transparent.
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        Rect src = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
	        // Source and destination rectangles have the same size, so the picture is drawn
	        // unscaled.
	        canvas.drawBitmap(bitmap, src, rect, paint);
	    } catch (Exception e) {
	        output = bitmap;
	    }
	    return output;
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the id title_img_left finishes the activity; every other id is ignored.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Adapter over the message DTO list. msgList can become null through setList(null); getCount
	 * then reports zero rows and addList starts over with the next list.
	 */
	public class ListAdapter extends BaseAdapter {
		
        private ArrayList<DynamicListInfoDTO> msgList = new ArrayList<DynamicListInfoDTO>();
        private Context mContext;

        public ListAdapter(Context context) {
            mContext = context;
            // Sets the activity's inflater field, not a field of the adapter.
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            
        	return msgList != null ? msgList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            
            // Ids are plain positions, so they change when rows are removed.
            return position;
        }

        @Override
        public Object getItem(int position) {
            
            return msgList.get(position);
        }

        /**
         * Keeps the given reference instead of copying it, and invalidates the data set so the
         * list redraws from scratch; null empties the list.
         */
        public void setList(ArrayList<DynamicListInfoDTO> list) {
            
            this.msgList = list;
            notifyDataSetInvalidated();
        }
        
        public void addList(ArrayList<DynamicListInfoDTO> list) {
        	
        	// Appends a page to the current list; after setList(null) it adopts the given list
        	// instead.
        	if(msgList != null){
        		msgList.addAll(list);
        		notifyDataSetChanged();
        	}else{
        		setList(list);
        	}
        }
        
        public ArrayList<DynamicListInfoDTO> getList(){
        	
        	return msgList;
        }

        /**
         * Binds one message row: reuses or inflates the holder, sets the texts, type badge,
         * avatar, first picture, unread count, time, recipients, collect icon, reply, options and
         * delay label, then installs click handlers that capture this position. Each choice sets
         * both the shown and hidden state because a recycled row keeps the previous item's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            ListViewItem holderView = null;
            
            // A recycled view already carries its holder in the tag, so views are looked up only
            // on inflation.
            if (convertView == null) {
            	
                convertView = mInflater.inflate(R.layout.message_list_item, null);
                holderView = new ListViewItem();
                
                /** 删除图片 */
                holderView.mDeleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                
                /** 照片 */
                holderView.mPhotoImg = (ImageView)convertView.findViewById(R.id.photoImg);
                
                /** 姓名 */
                holderView.mNameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
                
                /** 职业 */
                holderView.mDutyTxt = (TextView) convertView.findViewById(R.id.dutyTxt);
                
                /** 类型*/
                holderView.mTypeTxt = (TextView) convertView.findViewById(R.id.typeTxt);
                
                /** 标题 */
                holderView.mTitleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
                
                /** 内容 */
                holderView.mContentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
                
                /** 配图 */
                holderView.mPictureImg = (ImageView) convertView.findViewById(R.id.pictureImg);
                ScreenUtil.scaleProcess(holderView.mPictureImg, 0);
                
                /** 时间 */
                holderView.mTimeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
                
                /** 班级 */
                holderView.mClassTxt = (TextView) convertView.findViewById(R.id.classTxt);
                
                /** 未读 */
                holderView.mUnReadTxt = (TextView) convertView.findViewById(R.id.unreadTxt);
                
                /** 延迟 */
                holderView.mDelayTxt = (TextView) convertView.findViewById(R.id.delayTxt);
                
                /** 选项 */
                holderView.mOptionLayout = (RelativeLayout)convertView.findViewById(R.id.optionLayout);
                
                /** 收藏 */
                holderView.mCollectLayout = (RelativeLayout) convertView.findViewById(R.id.collectLayout);
                
                /** 收藏图片 */
                holderView.mCollectImg = (ImageView) convertView.findViewById(R.id.collectImg);
                
                /** 回复 */
                holderView.mReplyLayout = (RelativeLayout) convertView.findViewById(R.id.replyLayout);
                
                /** 分享 */
                holderView.mShareLayout = (RelativeLayout) convertView.findViewById(R.id.shareLayout);
                
                convertView.setTag(holderView);
            } else {
                holderView = (ListViewItem) convertView.getTag();
            }
            
            // The delete control shows only in the draft list; INVISIBLE keeps its space in the
            // layout.
            if(mType == TYPE_SAVE){
            	holderView.mDeleteImg.setVisibility(View.VISIBLE);
            }else{
            	holderView.mDeleteImg.setVisibility(View.INVISIBLE);
            }
            
            // The type string drives most choices below and is captured as final for the share
            // handler.
            final String type = msgList.get(position).getType();
            
            /** 设置姓名*/
            String name = msgList.get(position).getPersonName();
            holderView.mNameTxt.setText(name);
            
            /** 设置职业*/
            String duty = "";
            // Topic items hide the duty line; other types show the class name followed by a
            // teacher suffix.
            if(type.equals("Topic")){
            	holderView.mDutyTxt.setText(duty);
            	holderView.mDutyTxt.setVisibility(View.GONE);
            }else{
            	duty = msgList.get(position).getClazzName() + "老师";
            	holderView.mDutyTxt.setText(duty);
            	holderView.mDutyTxt.setVisibility(View.VISIBLE);
            }
            
            /** 设置标题*/
            String title = msgList.get(position).getName();
            // getName is preferred as the row title, with getTitle as fallback when it is null or
            // empty; the share handler uses the reverse order.
            if(title == null || title.equals("")){
            	title = msgList.get(position).getTitle();
            }
            holderView.mTitleTxt.setText(title);
            
            /** 设置内容*/
            String content = msgList.get(position).getText();
            // Empty text hides the content line so the row collapses.
            if(!content.equals("")){
            	holderView.mContentTxt.setText(content);
            	holderView.mContentTxt.setVisibility(View.VISIBLE);
            }else{
            	content = "";
            	holderView.mContentTxt.setText(content);
            	holderView.mContentTxt.setVisibility(View.GONE);
            }
            
            /** 设置类型*/
            if(type.equals("NoticeCommon")){
            	// Each known type picks its badge label, border drawable and text colour; the
            	// three award types share one style, and unknown types fall back to the notice
            	// style with a generic label.
            	holderView.mTypeTxt.setText("通知");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_notice));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_notice_color));
            }else if(type.equals("Homework")){
            	holderView.mTypeTxt.setText("作业");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_homework));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_homework_color));
            }else if(type.equals("Vote")){
            	holderView.mTypeTxt.setText("投票");  	
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_vote));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_vote_color));
            }else if(type.equals("NoticeCommendation")){
            	holderView.mTypeTxt.setText("嘉奖");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_award));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_award_color));
            }else if(type.equals("NoticeCertificate")){
            	holderView.mTypeTxt.setText("嘉奖");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_award));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_award_color));
            }else if(type.equals("NoticeAppoint")){
            	holderView.mTypeTxt.setText("嘉奖");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_award));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_award_color));
            }else if(type.equals("NoticeAchieve")){
            	holderView.mTypeTxt.setText("成绩");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_score));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_score_color));
            }else if(type.equals("Topic")){
            	holderView.mTypeTxt.setText("话题");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_topic));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_topic_color));
            }else{
            	holderView.mTypeTxt.setText("其他");
            	holderView.mTypeTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_type_border_notice));
            	holderView.mTypeTxt.setTextColor(getResources().getColor(R.color.message_notice_color));
            }
            
            /* 设置头像*/
            final String photoUrl = msgList.get(position).getImgPath();
            final ImageView headImg = holderView.mPhotoImg;
    		// With a stored image name the avatar is set from a rounded bitmap when loadBitmap
    		// returns one at once, and the callback sets it again when the image arrives;
    		// otherwise the default photo is used. The avatar goes into the background, not the
    		// image.
    		if(photoUrl != null && !photoUrl.equals("")){
    			
    			String url = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="+photoUrl;
    			Bitmap photoBitmap = imageLoader
	    				.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap(){

	    					@Override
	    					public void imageLoaded(
	    							Bitmap imageBitmap,
	    							String imageUrl) {
	    						headImg.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(imageBitmap)));
	    					}
	    			}, 150, "head"+photoUrl+".assx", true);
    			if(photoBitmap != null){
    				photoBitmap = GetRoundedCornerBitmap(photoBitmap);
    				headImg.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
    			}
    		}else{
    			headImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_default_photo));
    		}
    		
    		JSONArray piclist = new JSONArray();
    		// Award types carry one image URL, wrapped here in a one-item array so the code below
    		// can read it like the image lists of other types.
    		if(type.equals("NoticeCommendation") || type.equals("NoticeCertificate") || type.equals("NoticeAppoint")){
   			 	piclist.add(msgList.get(position).getImgURL());
    		}else{
        		piclist = msgList.get(position).getImages();
    		}
    		if(piclist != null){
    			
    			ArrayList<String> picGuidlist = new ArrayList<String>();
    			// Topic and award arrays hold plain strings, while other types hold objects whose
    			// path field names the file; only the first image is shown.
    			if(type.equals("Topic")){
    				if(piclist.size()>0){
    					String filename = piclist.getString(0);
    					picGuidlist.add(filename);
    				}
    			}else if(type.equals("NoticeCommendation") || type.equals("NoticeCertificate") || type.equals("NoticeAppoint")){
    				if(piclist.size()>0){
    					String filename = piclist.getString(0);
    					picGuidlist.add(filename);
    				}
    			}else{
    				if(piclist.size() > 0){
    					JSONObject jobj = (JSONObject)piclist.get(0);  
    					String filename = (String) jobj.get("path");
    					picGuidlist.add(filename);
    				}
    			}
    			
        		if(picGuidlist.size() > 0){
        			
        			String pictureUrl = "";
        			if(type.equals("Homework")){
        				// The width requested from the server is a third of screenWidth, for
        				// example 360 on a 1080-pixel-wide screen.
        				pictureUrl = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/HomeworkImg.do?guid="+picGuidlist.get(0)
        						+"&width="+screenWidth/3+"&fillWhite=false";
        			}else if(type.equals("NoticeCommon")){
        				pictureUrl = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/NoticeImg.do?guid="+picGuidlist.get(0)
        						+"&width="+screenWidth/3+"&fillWhite=false";
        			}else if(type.equals("Vote")){
        				pictureUrl = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/VoteImg.do?guid="+picGuidlist.get(0)
        						+"&width="+screenWidth/3+"&fillWhite=false";
        			}else if(type.equals("Topic")){
        				pictureUrl = Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getSizedImg/TopicImg.do?guid="+picGuidlist.get(0)
    						+"&width="+screenWidth/3+"&fillWhite=false";
        			}else{
        				// Types without their own endpoint append the image entry and the item id
        				// straight to the base URI.
        				pictureUrl = Config.Uri.BASE_URIS[Config.VERSION]+picGuidlist.get(0)+msgList.get(position).getId()+"&width="+screenWidth/3;	
        			}
        			final ImageView pictureImg = holderView.mPictureImg;
        			if(pictureUrl != null && !pictureUrl.equals("")){
        				holderView.mPictureImg.setVisibility(View.VISIBLE);
        				// The URL is stored as the view's tag so the callback can drop a bitmap
        				// that arrives after this recycled view was bound to another row; the
        				// drawable is cleared so the previous row's picture does not linger.
        				pictureImg.setTag(pictureUrl);
        				pictureImg.setImageDrawable(null);
        				Bitmap bitmap = imageLoader.loadBitmap(pictureUrl, new AsyncImageLoader.ImageCallbackForBitmap(){

        					@Override
        					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
        						if(imageUrl.equals(pictureImg.getTag())){
        							pictureImg.setImageBitmap(imageBitmap);
        						}
        					}
                		}, screenWidth, picGuidlist.get(0)+".assx", true);
        				// A bitmap returned at once is shown now; otherwise the callback fills it
        				// in later.
        				if(bitmap != null){
        					pictureImg.setImageBitmap(bitmap);
        				}
        			}else{
        				holderView.mPictureImg.setVisibility(View.GONE);
        			}
                }else{
                	holderView.mPictureImg.setVisibility(View.GONE);
                }
    		}else{
    			holderView.mPictureImg.setVisibility(View.GONE);
    		}
    		
            /** 设置未读*/
    		if(mType != TYPE_SAVE){
    			// The unread text uses the receipt count, or else the unvoted count, each followed
    			// by the unread suffix; with neither it is empty, and drafts always show nothing.
    			String dontReceiptNum = msgList.get(position).getDontReceiptNum();
    			String unvotePersons = msgList.get(position).getUnvotePersons();
    			String unRead = "";
	    		if(dontReceiptNum != null && !dontReceiptNum.equals("")){
	    			unRead = dontReceiptNum + "人未读";
	    		}else if(unvotePersons != null && !unvotePersons.equals("")){
	    			unRead = unvotePersons + "人未读";
	        	}
	    		holderView.mUnReadTxt.setText(unRead);
    		}else{
    			holderView.mUnReadTxt.setText("");
    		}
    		
            /** 设置时间*/
    		String sysDatetime = msgList.get(position).getSentTime();
    		String time = "";
    		String mintime = "";
    		// Expects year-month-day and hours:minutes:seconds separated by a space, and keeps
    		// only month-day and hours:minutes, dropping the year and the seconds; a null or empty
    		// time leaves the label blank.
    		if(sysDatetime != null && !sysDatetime.equals("")){
    			String[] datetime = sysDatetime.split(" ");
    			String date = datetime[0];
    			mintime = datetime[1];
    			String[] dates = date.split("-");
    			time = dates[1] + "-" + dates[2];
    			String[] mintimes = mintime.split(":");
    			time += " " + mintimes[0] + ":" + mintimes[1];
    		}
    		holderView.mTimeTxt.setText(time);
            
    		/** 设置班级*/
    		String classname = msgList.get(position).getRecipients();
    		// Empty or null recipients hide the line, and the text is reset so a recycled row
    		// shows nothing stale.
    		if(classname != null && !classname.equals("")){
    			holderView.mClassTxt.setVisibility(View.VISIBLE);
    		}else{
    			classname = "";
    			holderView.mClassTxt.setVisibility(View.GONE);
    		}
    		holderView.mClassTxt.setText(classname);
    		/** 设置收藏*/
    		if(msgList.get(position).isCollect()){
    			// The pressed icon marks a collected item; CollectTask flips isCollect and rebinds
    			// the row, which brings it through this branch again.
    			holderView.mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic_p));
    		}else{
    			holderView.mCollectImg.setImageDrawable(getResources().getDrawable(R.drawable.message_collect_pic));
    		}
    		
            /** 设置回复*/
    		if(msgList.get(position).isWhetherDiscuss()){ 
    			// Reply follows whether discussion is allowed, but the type overrides it below:
    			// topics always show it and votes always hide it.
    			holderView.mReplyLayout.setVisibility(View.VISIBLE);
    		}else{
    			holderView.mReplyLayout.setVisibility(View.INVISIBLE);
    		}
    		if(type.equals("Topic")){
    			holderView.mReplyLayout.setVisibility(View.VISIBLE);
    		}else if(type.equals("Vote")){
    			holderView.mReplyLayout.setVisibility(View.INVISIBLE);
    		}
    		
    		/** 设置草稿类型选项*/
    		if(mType == TYPE_SAVE){
    			// Drafts hide the option row; the other lists show it.
    			holderView.mOptionLayout.setVisibility(View.GONE);
    		}else{
    			holderView.mOptionLayout.setVisibility(View.VISIBLE);
    		}
    		
    		String status = msgList.get(position).getStatus();
    		// Only the TimingSent status shows the delay label; any other status hides it.
    		if(status.equals("TimingSent")){
    			holderView.mDelayTxt.setVisibility(View.VISIBLE);
    		}else{
    			holderView.mDelayTxt.setVisibility(View.GONE);
    		}
    		
            // Handlers are set anew on every bind so a recycled row acts on its current position,
            // captured as final.
            holderView.mCollectLayout.setOnClickListener(new android.view.View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				
    				doCollectTask(position);
    			}});
    		
            holderView.mDeleteImg.setOnClickListener(new android.view.View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				
    				doDeleteTask(position);
    			}});
    		
    		String msgid = msgList.get(position).getId();
			// Copied into a final local so the reply and share handlers can capture the id.
			final String dynamicId = msgid;
            holderView.mReplyLayout.setOnClickListener(new android.view.View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				
    				 MessageReplyAct.actionMessageReplyAct(MessageSCUAct.this,dynamicId);
    			}
    		});
            
    		holderView.mShareLayout.setOnClickListener(new android.view.View.OnClickListener(){
    			@Override
    			public void onClick(View arg0) {
    				// The share title prefers getTitle, then getName, then a label for the known
    				// types; an unknown type with neither keeps the null or empty value. Empty
    				// content is replaced by a fixed placeholder.
    				String title = msgList.get(position).getTitle();
    				if(title == null || title.equals("")){
    					 title = msgList.get(position).getName();
    						if(title == null || title.equals("")){
    							if(type.equals("NoticeCommon")){
    								title = "通知";
    							}else if(type.equals("Homework")){
    								title = "作业";
    							}else if(type.equals("Vote")){
    								title = "投票";
    							}else if(type.equals("NoticeCommendation") || type.equals("NoticeCertificate") || type.equals("NoticeAppoint")){
    								title = "嘉奖";
    							}else if(type.equals("NoticeAchieve")){
    								title = "成绩";
    							}else if(type.equals("Topic")){
    								title = "话题";
    							}
    						}
    				}

					String content = msgList.get(position).getText();
					if(content == null || content.equals("")){
						content = "暂无内容";
					}
					MessageShare.doShare(MessageSCUAct.this, title, content, dynamicId);
    		}});
            return convertView;
        }
    }

	@Override
	public void onRefresh() {
		
		// Refresh restarts at page 1 so the next result replaces the list instead of being
		// appended.
		mCurrentPage = 1;
		getMessageList();
	}

	@Override
	public void onLoadMore() {
		
		// Without more pages no request is made and the footer is removed instead.
		if(mHasMorePage){
			getMessageList();
		}
		else{
			mListView.removeFooter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ArrayList<DynamicListInfoDTO> list = mListAdapter.getList();
		// The ListView position is shifted down by one to index the adapter list, matching one
		// header row, so position 1 selects the first message.
		String type = list.get(position-1).getType();
		String msgId = list.get(position-1).getId();
		boolean isCollection = list.get(position-1).isCollect();
        // Sent and collected items open a detail screen with their collect flag; drafts open the
        // matching editor with true and the id, and the three award types pass 0, 1 or 2 to the
        // same award editor. A type not listed opens nothing.
        if(mType == TYPE_SEND || mType == TYPE_COLLECT){
            if(type.equals("NoticeCommon")){
				
    			NoticeSchoolDetailAct.actionNoticeSchoolDetailAct(this, msgId, isCollection);
			}else if(type.equals("NoticeAchieve")){
				 
				 NoticeScoreDetailAct.actionNoticeScoreDetailAct(this, msgId, isCollection);
			}else if(type.equals("NoticeCommendation")){
				 
				 NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this,msgId,isCollection);
			}else if(type.equals("NoticeCertificate")){
				
				 NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this,msgId,isCollection);
			}else if(type.equals("NoticeAppoint")){
				
				 NoticeAwardDetailAct.actionNoticeNoticeAwardDetailAct(this,msgId,isCollection);
			}else if(type.equals("Homework")){
				
    			HomeWorkDetailAct.actionHomeWorkDetailAct(this, msgId, isCollection);
			}else if(type.equals("Vote")){
				
    			SupportDetailAct.actionSupportDetailAct(this, msgId, isCollection);
			}else if(type.equals("Topic")){
				
				HotTopicDetailAct.actionHotTopicDetailAct(this, msgId, isCollection);
			}
        }else{
            if(type.equals("NoticeCommon")){
				
    			NoticeNewSchoolAct.actionNoticeNewSchoolAct(this, true, msgId);
			}else if(type.equals("NoticeAchieve")){
				 
				 NoticeNewScoreAct.actionNoticeNewScoreAct(this, true, msgId);
			}else if(type.equals("NoticeCommendation")){
				 
				 NoticeNewAwardAct.actionNoticeNewAwardAct(this,true,msgId,0);
			}else if(type.equals("NoticeCertificate")){
				
				 NoticeNewAwardAct.actionNoticeNewAwardAct(this,true,msgId,1);
			}else if(type.equals("NoticeAppoint")){
				
				 NoticeNewAwardAct.actionNoticeNewAwardAct(this,true,msgId,2);
			}else if(type.equals("Homework")){
				
    			HomeWorkNewAct.actionHomeWorkNewAct(this, true, msgId);
			}else if(type.equals("Vote")){
				
				SupportNewAct.actionSupportNewAct(this, true, msgId);
			}else if(type.equals("Topic")){
				
				HotTopicAddAct.actionHotTopicAddAct(this, true, msgId);
			}
        }

	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Only the latest task of each kind is held in these fields, so those are the ones
		// cancelled here.
		cancelAsyncTask(mGetMessageListTask);
		cancelAsyncTask(mCollectTask);
		cancelAsyncTask(mDeleteTask);
	}
}
