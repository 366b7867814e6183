/*
 * Shows one conversation, keyed by a mapping id, from the local tb_talk table and lets the current
 * user send new messages to it. onCreate reads the four intent extras, builds the views and a
 * polling Runnable, and onResume posts that Runnable once. Each turn marks the conversation's rows
 * with sendstatus 0, reloads them in id order into ImmediateMsgAdapter and scrolls to the end.
 * Sending shows the typed text at once, then a TalkSendTask posts it through the API manager. On
 * success the returned mapping id, time and id are written into tb_talk and tb_talker; on failure
 * an alert is shown and the text is put back in the edit box. The mapping id is shared state:
 * while it is empty every read is skipped, and a successful send replaces it with the server's
 * value.
 */
package com.synelor.android.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.TalkSendInfoDTO;
import com.synelor.android.dto.TalkSendMsgDTO;
import com.synelor.android.dto.TalkUnReadList8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;

import java.util.ArrayList;

/**
 * 聊天详细界面
 */
public class TalkDetailAct extends BasicLoadedAct implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Keys for the intent extras that actionTalkDetailAct writes and onCreate reads back, so both
	 * sides must use these same constants.
	 */
	private static String TITLE = "title";
	private static String STUDENT_ID = "studentId";
	private static String MAPPINT_ID = "mappingId";
	private static String PARENT_ID = "parentId";
	
	/**
	 * Logged-in user; its id is sent as the sender and decides which rows the adapter draws as the
	 * user's own.
	 */
	private User mUser;
	private String mTitle;

	private EditText mContentEdit;
	private Button mSendBtn;
	private XListView mListView;
	private ImmediateMsgAdapter mListAdapter;
	private String mStudentId;
	/**
	 * Key of this conversation in every tb_talk query; an empty string skips reading, and a
	 * successful send overwrites it.
	 */
	private String mMappingId;
	private String mStudentParentId;
	private DBManager dbHelper;

	/**
	 * Only the latest send is kept, since each send overwrites this reference, so onDestroy can
	 * cancel only that one.
	 */
	private TalkSendTask mTalkSendTask;

	private AsyncImageLoader imageLoader; // 异步加载类
	private LayoutInflater mInflater;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen from any Context; parentId becomes the receiver of each sent message,
	 * stored as toPerson and passed to the API.
	 */
	public static void actionTalkDetailAct(Context context, String title, String studentId, String mappingId, String parentId) {
		Intent intent = new Intent();
		intent.putExtra(TITLE, title);
		intent.putExtra(STUDENT_ID, studentId);
		intent.putExtra(MAPPINT_ID, mappingId);
		intent.putExtra(PARENT_ID, parentId);
		intent.setClass(context, TalkDetailAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		mTitle = getIntent().getStringExtra(TITLE);
		mStudentId = getIntent().getStringExtra(STUDENT_ID);
		mMappingId = getIntent().getStringExtra(MAPPINT_ID);
		mStudentParentId = getIntent().getStringExtra(PARENT_ID);
		
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		imageLoader = AsyncImageLoader.getInstance(this, 0.1F, "synelor/cache");
		
		setContentView(R.layout.talk_detail_act);

		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setTitle(mTitle);
		mTitleBar.setOnClickListener(this);

		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		// Both pull gestures are off, so onRefresh and onLoadMore stay empty and the list changes
		// only through polling and sending.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListAdapter = new ImmediateMsgAdapter(this);
		mListView.setAdapter(mListAdapter);
		
		// Every database helper below opens the database, runs one statement and closes it again.
		this.dbHelper = new DBManager(this);

		handler = new Handler();
		// Reschedules itself, so a single post from onResume keeps polling the database every 40
		// 000 ms until onDestroy removes the callback. Each turn also takes the messages waiting
		// on the server into the database, and reads it again when one was new.
		runable = new Runnable() {
			@Override
			public void run() {
				// Reads the local rows first, so the screen shows stored messages before the
				// server request started on the next line completes.
				doGetSqlDataAndSetToView();
				new TalkUnReadTask(TalkDetailAct.this, mUser, new Runnable() {
					public void run() { doGetSqlDataAndSetToView(); }
				}).execute();
				// Posted after both steps are started, so the next turn comes 40 000 ms after this
				// one began, whether or not the server task is done.
				handler.postDelayed(runable, 1000 * 40);
			}
		};
	}
	
	private Handler handler;
	private Runnable runable;
	/**
	 * Makes sure only one polling chain runs; without it each return to this screen would post
	 * another chain and multiply the polling rate.
	 */
	private boolean isStarted = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (!isStarted) {
			isStarted = true;
			// A 50 ms delay makes the first read happen almost as soon as the screen is shown.
			handler.postDelayed(runable, 50);
		}
	}
	
	//数据库中获取数据
	private void doGetSqlDataAndSetToView() {
		// An empty mapping id means no conversation exists yet, so there is nothing to read or
		// mark.
		if (!mMappingId.equals("")) {
			// Marks first and reads after, so the reloaded rows already carry the read state.
			updateDataToReaded();
			dataList = getTalkList();
			mListAdapter.setList(dataList);
			// The 20 ms delay lets the list take in the new data before it jumps to the last row.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.setSelection(mListView.getCount() - 1);
				}
			}, 20);
		}
	}
	
	//把未读变成已读状态
	private void updateDataToReaded() {
		dbHelper.openDataBase();
		// Sets every row of this conversation to 0, the same value inputDataToDataBase gives a
		// message the user sent.
		String sqlStr = "UPDATE tb_talk set sendstatus=0 where talkmappingId=?";
		SQLiteDatabase myDataBase = dbHelper.getSQLiteDatabase();
		myDataBase.execSQL(sqlStr, new Object[] { this.mMappingId });
		dbHelper.closeDatabase();
	}
	
	ArrayList<TalkUnReadList8ZtwDTO> dataList = new ArrayList<TalkUnReadList8ZtwDTO>();
	
	//获取数据库中的所有列
	public ArrayList<TalkUnReadList8ZtwDTO> getTalkList() {
		ArrayList<TalkUnReadList8ZtwDTO> list = new ArrayList<TalkUnReadList8ZtwDTO>();
		dbHelper.openDataBase();
		// Ordered by id, so messages appear in the order of the ids the server assigned.
		String sql = "select * from tb_talk where talkmappingId=? order by id";
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, new String[] { this.mMappingId });
		c.moveToFirst();
		// On an empty result moveToFirst leaves the position at the count, 0, so the body never
		// runs; after the last row moveToNext sets the position to getCount(), ending the loop.
		while (c.getPosition() != c.getCount()) {
			TalkUnReadList8ZtwDTO obj = new TalkUnReadList8ZtwDTO();
			obj = getByCursor(c);
			list.add(obj);
			c.moveToNext();
		}
		c.close();
		dbHelper.closeDatabase();
		return list;
	}
	
	//通过查询结果集获取对象
	private TalkUnReadList8ZtwDTO getByCursor(Cursor c) {
		TalkUnReadList8ZtwDTO obj = new TalkUnReadList8ZtwDTO();
		obj.setId(c.getLong(0));
		obj.setToPerson(c.getLong(1));
		obj.setFromPerson(c.getLong(2));
		obj.setStudentId(c.getLong(3));
		obj.setText(c.getString(4));
		obj.setSysDatetime(c.getString(5));
		obj.setTalkmappingId(c.getLong(6));
		obj.setImgPath(c.getString(12));
		return obj;
	}

	/** 
	 * 转换图片成圆角 
	 * @param bitmap 传入Bitmap对象 
	 * @return 圆角Bitmap，失败时返回原图
	 */  
	private Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {  
	  Bitmap output = null;  
	  try{  
	    output = Bitmap.createBitmap(bitmap.getWidth() ,  
	        bitmap.getHeight() , Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(output);  
	    final int color = 0xff000000;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
	    final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));  
	    final float roundPx = bitmap.getWidth() / 8.0F;  
	    paint.setAntiAlias(true);  
	    // Clears the canvas to full transparency so the cut-off corners stay see-through.
	    canvas.drawARGB(0, 0, 0, 0);  
	    paint.setColor(color);  
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
	    // SRC_IN keeps source pixels only where the destination already has alpha, which is inside
	    // the rounded rectangle.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	    final Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());  
	    canvas.drawBitmap(bitmap, src, rect, paint);  
	  } catch(Exception e){  
	    return bitmap;  
	  }  
	  return output;  
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_img_left:
				finish();
				break;
			case R.id.sendBtn: // 发送
				String content = mContentEdit.getText().toString().trim();
				String imgPath = mUser.getImgPath();
				// The user's image path may hold the text "null" or "<null>"; both count as no
				// image, so the adapter shows the default background.
				if (imgPath == null || imgPath.equals("null") || imgPath.equals("<null>")) {
					imgPath = "";
				}
				// Text that is empty after trim is neither shown nor sent.
				if (!content.equals("")) {
					ArrayList<TalkUnReadList8ZtwDTO> list = new ArrayList<TalkUnReadList8ZtwDTO>();
					TalkUnReadList8ZtwDTO dto = new TalkUnReadList8ZtwDTO();
					dto.setFromPerson(Long.valueOf(mUser.getId()));
					// Both ids must be decimal numbers, or Long.valueOf throws
					// NumberFormatException.
					dto.setStudentId(Long.valueOf(mStudentId));
					dto.setText(content);
					dto.setImgPath(imgPath);
					list.add(dto);
					// The message is shown before the server answers, with no id, time or mapping
					// id; the next database read replaces it with the stored row.
					mListAdapter.addList(list);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.setSelection(mListView.getCount() - 1);
						}
					}, 20);
					talkSend(content);
					// Cleared once the send has started; if the send fails, onPostExecute puts the
					// text back.
					mContentEdit.setText("");
				}
				break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 发送消息
	 */
	private void talkSend(String content) {
		mTalkSendTask = (TalkSendTask) new TalkSendTask().execute(content);
	}

	/**
	 * Runs the API call off the UI thread; a MessagingException's message and type are kept in
	 * fields so onPostExecute, on the UI thread, can show them, and a null result marks the
	 * failure.
	 */
	private class TalkSendTask extends AsyncTask<String, Void, TalkSendMsgDTO> {

		private int type;
		private String msg = "";
		private String content;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected TalkSendMsgDTO doInBackground(String... params) {
			try {
				// Kept so onPostExecute can store the text, or restore it into the edit box on
				// failure.
				content = params[0];
				TalkSendMsgDTO dto = getAppContext().getApiManager().talkSend(mUser.getId(), mUser.getSessionId(), mStudentParentId, content, mMappingId, mStudentId);
				return dto;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
				return null;
			}
		}

		@Override
		protected void onPostExecute(TalkSendMsgDTO result) {
			// A result without info stores nothing and shows no alert.
			if (result != null) {
				TalkSendInfoDTO dto = result.getInfo();
				if (dto != null) {
					// Replaced before the two writes, so both rows and every later poll use the
					// mapping id the server returned, which lets a new conversation start showing
					// up in reads.
					mMappingId = result.getInfo().getTalkmappingId();
					String sysDatetime = result.getInfo().getSysDatetime();
					String id = result.getInfo().getId();
					inputDataToDataBase(content, sysDatetime, id);
					updateOftenDataBase(sysDatetime);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
				mContentEdit.setText(content);
			}
		}
	}
	
	//插入数据到tb_talk
	private void inputDataToDataBase(String content, String sysDatetime, String id) {
		final StringBuffer sb = new StringBuffer(1024);
		sb.append("INSERT INTO tb_talk").append("(id,toPerson,fromPerson,studentId,text,sysDatetime,")
		  .append("talkmappingId,sendStatus,callName,imgPath").append(") VALUES ");
		
		final String fromPerson = mUser.getId();
		final String studentId = mStudentId;
		final String text = content;
		final String talkMappingId = mMappingId;
		final String sendStatus = "0";
		final String callName = mTitle;
		String imgPath = mUser.getImgPath();
		if (imgPath == null || imgPath.equals("null") || imgPath.equals("<null>")) {
			imgPath = "";
		}
		
		// 文本值以参数绑定，避免引号破坏语句
		sb.append("(?,?,?,?,?,?,?,?,?,?)");
		String sqlStr = sb.toString();
		dbHelper.openDataBase();
		final SQLiteDatabase myDataBase = dbHelper.getSQLiteDatabase();
		// String.valueOf turns a null value into the text "null" rather than SQL NULL.
		myDataBase.execSQL(sqlStr, new Object[] { id, this.mStudentParentId, fromPerson, studentId,
				String.valueOf(text), String.valueOf(sysDatetime), talkMappingId, sendStatus,
				String.valueOf(callName), String.valueOf(imgPath) });
		dbHelper.closeDatabase();
	}
	
	//更新tb_talker常用联系人
	private void updateOftenDataBase(String sysDatetime) {
		final StringBuffer sb = new StringBuffer(1024);
		sb.append("REPLACE INTO tb_talker").append(" (talkmappingId,studentId,studentName,teacherId,teacherName,")
			.append("guardianId,guardianName,maxSystemDateTime,callName)").append(" VALUES");
		final String talkmappingId = mMappingId;
		final String studentId = mStudentId;
		final String studentName = "";
		final String teacherId = mUser.getId();
		final String teacherName = mUser.getName();
		final String guardianId = mStudentParentId;
		final String guardianName = mTitle;
		final String callName = mTitle;

		// 文本值以参数绑定，避免引号破坏语句
		sb.append("(?,?,?,?,?,?,?,?,?)");
		String sqlStr = sb.toString();
		dbHelper.openDataBase();
		final SQLiteDatabase myDataBase = dbHelper.getSQLiteDatabase();
		myDataBase.execSQL(sqlStr, new Object[] { talkmappingId, studentId, String.valueOf(studentName),
				teacherId, String.valueOf(teacherName), guardianId,
				String.valueOf(guardianName), String.valueOf(sysDatetime), String.valueOf(callName) });
		dbHelper.closeDatabase();
	}
	
	/**
	 * 即时通讯适配器
	 */
	public class ImmediateMsgAdapter extends BaseAdapter {

		private ArrayList<TalkUnReadList8ZtwDTO> mList;
		private Context mContext;
		/**
		 * View type values must lie in 0 to getViewTypeCount() - 1, here 0 or 1.
		 */
		final int TYPE_MY = 0;
		final int TYPE_OTHER = 1;

		public ImmediateMsgAdapter(Context mContext) {
			this.mList = new ArrayList<TalkUnReadList8ZtwDTO>();
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		// 判断当前项
		@Override
		public int getItemViewType(int position) {
			// Compares sender and current user as numbers; a message from the current user gets
			// the TYPE_MY layout.
			boolean isComMsg = Long.valueOf(mList.get(position).getFromPerson()).equals(Long.valueOf(mUser.getId())) ? true : false;
			return isComMsg ? TYPE_MY : TYPE_OTHER;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		public void setList(ArrayList<TalkUnReadList8ZtwDTO> list) {
			// Keeps the caller's list object itself, so after setList(dataList) any addList call
			// also appends to dataList.
			mList = list;
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		public void addList(ArrayList<TalkUnReadList8ZtwDTO> list) {
			if (mList != null) {
				mList.addAll(list);
				notifyDataSetChanged();
				notifyDataSetChanged();
			} else {
				setList(list);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TalkUnReadList8ZtwDTO dto = mList.get(position);
			final int type = getItemViewType(position);

			MsgViewItem_My holderView_my = null;
			MsgViewItem_Other holderView_other = null;
			// The list only hands back a recycled view of the same view type, so the holder cast
			// in the else branch matches the layout.
			if (convertView == null) {
				if (type == TYPE_MY) {
					holderView_my = new MsgViewItem_My();

					convertView = mInflater.inflate(R.layout.talk_detail_list_my_item, null);
					holderView_my.mPhotoImg = (ImageView) convertView.findViewById(R.id.immediate_img);
					holderView_my.mContentTxt = (TextView) convertView.findViewById(R.id.immediate_txt);
					convertView.setTag(holderView_my);
				} else {
					holderView_other = new MsgViewItem_Other();
					convertView = mInflater.inflate(R.layout.talk_detail_list_other_item, null);
					holderView_other.mPhotoImg = (ImageView) convertView.findViewById(R.id.immediate_img);
					holderView_other.mContentTxt = (TextView) convertView.findViewById(R.id.immediate_txt);
					convertView.setTag(holderView_other);
				}
			} else {
				if (type == TYPE_MY) {
					holderView_my = (MsgViewItem_My) convertView.getTag();
				} else {
					holderView_other = (MsgViewItem_Other) convertView.getTag();
				}
			}
			ImageView headImgView = null;
			if (type == TYPE_MY) {
				holderView_my.mContentTxt.setText(mList.get(position).getText());
				headImgView = holderView_my.mPhotoImg;
			} else {
				holderView_other.mContentTxt.setText(mList.get(position).getText());
				headImgView = holderView_other.mPhotoImg;
			}
			
			final String imgPath = mList.get(position).getImgPath();
			if(imgPath != null && !imgPath.equals("")) {
				final ImageView view = headImgView;
				// The URL joins the base address that Config.VERSION selects with a fixed path and
				// the image path as guidName.
				String imageUrl = new StringBuilder(String.valueOf(Config.Uri.BASE_URIS[Config.VERSION])).append("/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName=").append(imgPath).toString();
				// The tag records which URL this view wants now, so the callback can skip an image
				// meant for an earlier row after the view was recycled.
				view.setTag(imageUrl);
				Bitmap bitmap = imageLoader.loadBitmap(imageUrl, new AsyncImageLoader.ImageCallbackForBitmap() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (imageUrl.equals(view.getTag())) {
							view.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));
						}
					}
				}, 150, new StringBuilder("head").append(imgPath).append(".assx").toString(), true);
				
				// When loadBitmap returns a bitmap at once it is shown now; otherwise the callback
				// sets it later.
				if(bitmap != null) {
					headImgView.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(bitmap)));
				}
			} else {
				// Clearing the tag keeps a pending callback for this recycled view's earlier URL
				// from matching.
				headImgView.setTag(null);
				headImgView.setBackgroundResource(R.drawable.talk_default_bg);
			}

			return convertView;
		}
	}

	/**
	 * Holder for the current user's row layout, stored as the view's tag so getView can skip
	 * findViewById on reuse.
	 */
	public class MsgViewItem_My {
		public ImageView mPhotoImg;
		public TextView mContentTxt;
	}

	public class MsgViewItem_Other {
		public ImageView mPhotoImg;
		public TextView mContentTxt;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelAsyncTask(mTalkSendTask);
		// Removes any pending post of the polling Runnable, which ends the 40 000 ms chain.
		handler.removeCallbacks(runable);
	}
}
