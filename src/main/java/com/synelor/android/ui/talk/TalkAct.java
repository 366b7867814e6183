package com.synelor.android.ui.talk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.TalkUnReadList8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.XListView;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.home.myclass.MyClassJoinAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

public class TalkAct extends BasicLoadedAct implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private LayoutInflater mInflater;	
	private XListView mListView;
	private ListAdapter mListAdapter;
	private LinearLayout mNoLoginLayout;
	private ImageView mNoLoginImg;
	private Button mLoginBtn;
	
	private LinearLayout mNoClassLayout;
	private ImageView mNoClassImg;
	private Button mNoClassAddBtn;
	private Button mNoClassCreateBtn;
	
	private GetClazzList mGetClazzList;
	private User mUser;
	
	private String mClassId;
	private DBManager dbHelper;
	private ArrayList<TalkUnReadList8ZtwDTO> talkList;
	
	private Handler handler;
	private Runnable runable;
	private AsyncImageLoader imageLoader;
	
	@Override
	protected void onCreate() {
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		mUser = LoginPreference.getInstance(TalkAct.this).getCurrentUser();
		setContentView(R.layout.talk_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightIcon(this.getResources().getDrawable(R.drawable.talk_person_list_icon));
		mTitleBar.setOnClickListener(this);
		
		mListView = (XListView)findViewById(R.id.list_refresh);
		mListView.setXListViewListener(this);
		// Both pull gestures are off, so the list changes only through the timer, onResume and
		// deletion.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);
		
		mNoLoginLayout = (LinearLayout)findViewById(R.id.noLoginLayout);
		mNoLoginImg = (ImageView)findViewById(R.id.noLoginImg);
		ScreenUtil.scaleProcess(mNoLoginImg, 0);
		mLoginBtn = (Button)findViewById(R.id.loginBtn);
		mLoginBtn.setOnClickListener(this);
		
		mNoClassLayout = (LinearLayout)findViewById(R.id.noClassLayout);
		mNoClassImg = (ImageView)findViewById(R.id.noClassImg);
		ScreenUtil.scaleProcess(mNoClassImg, 0);
		mNoClassAddBtn = (Button)findViewById(R.id.addClassBtn);
		mNoClassAddBtn.setOnClickListener(this);
		mNoClassCreateBtn = (Button)findViewById(R.id.createClassBtn);
		mNoClassCreateBtn.setOnClickListener(this);
		dbHelper = new DBManager(TalkAct.this);
		
		handler = new Handler();
		// Reloads the conversation list from the local database every 40 seconds, and takes the
		// messages waiting on the server into it (the list is read again when one was new).
		runable = new Runnable(){

			public void run() {
				doGetSqlDataAndSetToView();
				new TalkUnReadTask(TalkAct.this, mUser, new Runnable() {
					public void run() { doGetSqlDataAndSetToView(); }
				}).execute();
				// Reposts itself, so the reload repeats until onDestroy removes the callback.
				handler.postDelayed(runable, 1000*40);
			}
			
		};
	}
	
	private void doGetSqlDataAndSetToView(){
		talkList = getTalkList();
		mListAdapter.setList(talkList);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(TalkAct.this).getCurrentUser();
		if (mUser != null){ 
			mListView.setVisibility(LinearLayout.VISIBLE);
			mNoLoginLayout.setVisibility(LinearLayout.GONE); 
			mNoClassLayout.setVisibility(LinearLayout.GONE); 
			mTitleBar.showRightImgBtn();
			mClassId = DefaultClassPreference.getInstance(TalkAct.this).getDefaultClassId(); 
			Log.e("caget", "mClassId = "+mClassId);
			// With no stored default class, the class list is fetched and its first entry becomes
			// the default.
			if(mClassId == null){
				getClazzList();	
			}else{
				// The timer is posted only on the first resume with a class; it then reposts
				// itself every 40 s. Later resumes reload the list directly so a second timer is
				// never queued.
				if(!isStarted){
					isStarted = true;
					handler.postDelayed(runable, 50);
				}else{
					doGetSqlDataAndSetToView();
				}
				mNoClassLayout.setVisibility(LinearLayout.GONE);
			}
		}
		else {
			mListView.setVisibility(LinearLayout.INVISIBLE);
			mNoLoginLayout.setVisibility(LinearLayout.VISIBLE);
			mNoClassLayout.setVisibility(LinearLayout.GONE); 
			mTitleBar.hideRightImgBtn();
		}
	}
	
	private void getClazzList(){
		mGetClazzList = (GetClazzList) new GetClazzList().execute();
	}
	

	public ArrayList<TalkUnReadList8ZtwDTO> getTalkList(){
		ArrayList<TalkUnReadList8ZtwDTO> list = new ArrayList<TalkUnReadList8ZtwDTO>();
		dbHelper.openDataBase();
		String teacherId = mUser.getId();
		// Groups by talkmappingId so each conversation gives one row, newest first. The column
		// order must match the indexes read in getByCursor: imgPath is column 6 and toPerson is
		// column 7.
		String sql = "select fromPerson,studentId,max(sysDatetime) sysDatetime,talkmappingId,sendStatus,callName,imgPath,toPerson from tb_talk where toPerson="+teacherId+" or fromPerson="+teacherId+
				" GROUP BY talkmappingId order by max(sysDatetime) DESC";
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql,null);
		// On an empty result the cursor position ends up equal to the count, so the loop below
		// does not run and an empty list is returned.
		c.moveToFirst();
		while(c.getPosition()!=c.getCount()){
			TalkUnReadList8ZtwDTO obj = new TalkUnReadList8ZtwDTO();
			obj = getByCursor(c);
			list.add(obj);
			c.moveToNext();
		}
		c.close();
		dbHelper.closeDatabase();
		return list;
	}
	
	/**
	 * Reads columns by position, so any change to the select list in getTalkList must be mirrored
	 * here.
	 */
	private TalkUnReadList8ZtwDTO getByCursor(Cursor c){
		TalkUnReadList8ZtwDTO obj = new TalkUnReadList8ZtwDTO();
		obj.setFromPerson(c.getLong(0));
		obj.setStudentId(c.getLong(1));
		obj.setSysDatetime(c.getString(2));
		obj.setTalkmappingId(c.getLong(3));
		obj.setSendStatus(c.getInt(4));
		obj.setCallName(c.getString(5));
		obj.setToPerson(c.getLong(7));
		obj.setImgPath(c.getString(6));
		return obj;
	}
	
	public class ListViewItem{
		public ImageView mPhotoImg;
		public ImageView mPointImg;
		public TextView mNameTxt;
		public TextView mTimeTxt;
	}
	
	public class ListAdapter extends BaseAdapter{

		private ArrayList<TalkUnReadList8ZtwDTO>msgList = new ArrayList<TalkUnReadList8ZtwDTO>();
		private Context mContext;
		
		public ListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return (msgList != null) ? msgList.size() : 0;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public Object getItem(int position) {
			return msgList.get(position);
		}
		
		/**
		 * Replaces the backing list outright. The caller's list is kept, not copied.
		 */
		public void setList(ArrayList<TalkUnReadList8ZtwDTO>list){
			msgList = list;
			notifyDataSetInvalidated();
		}
		
		/**
		 * Appends to the current list, or adopts the given list when there is none.
		 */
		public void addList(ArrayList<TalkUnReadList8ZtwDTO>list){
			if(msgList != null){
				msgList.addAll(list);
				notifyDataSetChanged();
			}else{
				setList(list);
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView; 
	        if (convertView == null) {
	        	convertView = mInflater.inflate(R.layout.talk_main_list_item, null);  
	            holderView = new ListViewItem();  
	            holderView.mNameTxt = (TextView)convertView.findViewById(R.id.nameTxt);
	            holderView.mTimeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
	            holderView.mPhotoImg = (ImageView)convertView.findViewById(R.id.photoImg);
	            holderView.mPointImg = (ImageView)convertView.findViewById(R.id.pointImg);
	            convertView.setTag(holderView);
	        } else {  
	            holderView = (ListViewItem) convertView.getTag();  
	        } 
	        // Expects sysDatetime as "yyyy-MM-dd HH:mm:ss" and shows month-day and hour:minute,
	        // e.g. "2013-05-07 14:30:22" becomes "05-07 14:30". A value without a space, dash or
	        // colon in those places throws here.
	        String[] timeArr = msgList.get(position).getSysDatetime().split(" ");
			String[] arr01 = timeArr[0].split("-");
			String[] arr02 = timeArr[1].split(":");
			String time = arr01[1]+"-"+arr01[2]+" "+arr02[0]+":"+arr02[1];
	        holderView.mTimeTxt.setText(time);   
	        holderView.mNameTxt.setText(msgList.get(position).getCallName());
	        // A sendStatus of 1 shows the point marker; any other value hides it. Both branches
	        // set it because rows are recycled.
	        if(msgList.get(position).getSendStatus() == 1){
	        	holderView.mPointImg.setVisibility(ImageView.VISIBLE);
	        }
	        else{
	        	holderView.mPointImg.setVisibility(ImageView.GONE);
	        }
	        
	        String imgPath = msgList.get(position).getImgPath();
			final ImageView headImgView = holderView.mPhotoImg;
			if(imgPath != null && !imgPath.equals("")){
				String url =Config.Uri.BASE_URIS[Config.VERSION]+"/dynamic/img/getImg/HeadImg.do?sizeType=b&guidName="+imgPath;
				// A cached bitmap is returned at once and drawn below. Otherwise the callback
				// draws it once loaded. The cache file name is built from imgPath.
				headImgView.setTag(url);
				Bitmap headBitmap = imageLoader.loadBitmap(url, new AsyncImageLoader.ImageCallbackForBitmap(){
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						// A recycled row takes only the image of the url it was last bound to.
						if (imageUrl.equals(headImgView.getTag())) {
							headImgView.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(imageBitmap)));
						}
					}
				}, 150, "head"+imgPath+".assx", true);
				if(headBitmap != null){
					headImgView.setBackgroundDrawable(new BitmapDrawable(GetRoundedCornerBitmap(headBitmap)));
				}
			}
			else{
				// Recycled rows must reset the background, or a previous row's photo would stay
				// visible.
				headImgView.setTag(null);
				headImgView.setBackgroundResource(R.drawable.talk_default_bg);
			}
			return convertView;
		}	
	
	}
	
	/**
	 * Draws a rounded mask, then paints the source with SRC_IN, so only pixels inside the mask
	 * stay. The corner radius is width/8, e.g. 80 px wide gives a 10 px radius. On any exception
	 * the unrounded bitmap is returned.
	 */
	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {  
	    Bitmap output = null;  
	    try {
		    output = Bitmap.createBitmap(bitmap.getWidth(), 
		            bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
		    Canvas canvas = new Canvas(output);  
		  
		    final int color = 0xff000000;  
		    final Paint paint = new Paint();  
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		    final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));  
		    final float roundPx = bitmap.getWidth() / 8.0f; 
		  
		    paint.setAntiAlias(true);  
		    canvas.drawARGB(0, 0, 0, 0);  
		    paint.setColor(color);  
		    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
		  
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		    final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		    canvas.drawBitmap(bitmap, src, rect, paint);  
	    }
	    catch (Exception e) {
	    	output = bitmap;
		}
	    return output;  
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits instead of just finishing this screen, and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK){  
            exit();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The list reports one row ahead of talkList, so the entry is at position-1; a click at
	 * position 1 opens talkList[0].
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String callName = talkList.get(position-1).getCallName();
		String studentId = talkList.get(position-1).getStudentId()+"";
		String mappingId = talkList.get(position-1).getTalkmappingId()+"";
		String fromPerson = talkList.get(position-1).getFromPerson()+"";
		String toPerson = talkList.get(position-1).getToPerson()+"";
		String speakPerson;
		// The conversation partner is whichever side is not the current user. If the user sent the
		// latest row, the partner is toPerson, otherwise fromPerson.
		if(mUser.getId().equals(fromPerson)){
			speakPerson = toPerson; 
		}
		else{
			speakPerson = fromPerson;
		}
		TalkDetailAct.actionTalkDetailAct(TalkAct.this,
				callName, studentId,mappingId,speakPerson);
	}
	
	private boolean isStarted = false;
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same position-1 offset as in onItemClick.
		final String mappingId = talkList.get(position-1).getTalkmappingId()+"";
		showDeleteDialog(mappingId); 
		return true;
	}
	
	/**
	 * This field serves the request error alerts. showDeleteDialog uses its own local dialog of
	 * the same name.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	public void showDeleteDialog(final String mappingId) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.show();
		// The dialog is not cancelable, and the key listener below consumes every key including
		// back, so only the two buttons close it.
		alert.setCancelable(false);
		alert.getWindow().setContentView(R.layout.myinfo_alert);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		alert.getWindow().setLayout(-1, -2);
		
		TextView msg_view = (TextView)alert.getWindow().findViewById(R.id.tx_alert_contents);
		msg_view.setText("是否要删除与该联系人的对话？");
		
		TextView suer_btn= (TextView)alert.getWindow().findViewById(R.id.tx_alert_btn_ok);           //确定
		suer_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	 
				// Deletes every row of the conversation, then reloads so the list reflects the
				// removal at once.
				doDeleteTalkByMappingId(mappingId);
				doGetSqlDataAndSetToView();
				alert.dismiss();			
			}
		});	
		
		TextView cancel_btn = (TextView)alert.getWindow().findViewById(R.id.tx_alert_btn_cancel);           //取消
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	 
				alert.dismiss();			
			}
		});	

		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				return true;
			}
		});
	}

	private void doDeleteTalkByMappingId(String mappingId){
		dbHelper.openDataBase();
		String sqlStr = "delete from tb_talk where talkmappingId="+mappingId;
		SQLiteDatabase dataBase = dbHelper.getSQLiteDatabase();
		dataBase.execSQL(sqlStr);
		dbHelper.closeDatabase();
	}

	public void onRefresh() {

	}

	public void onLoadMore() {
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginBtn:
				LoginAct.actionLoginAct(TalkAct.this);
				break;
			case R.id.createClassBtn:
				MyClassCreateAct.actionMyClassCreateAct(TalkAct.this);
				break;
			case R.id.addClassBtn:
				MyClassJoinAct.actionMyClassJoinAct(TalkAct.this);
				break;
			case R.id.title_img_right:
				TalkContactAct.actionTalkContactAct(TalkAct.this);
				break;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the reload timer and any pending class-list request once the screen is gone.
		handler.removeCallbacks(runable);
		cancelAsyncTask(mGetClazzList);
	}
	
	private class GetClazzList extends AsyncTask<String,Void, ClazzListMsg8ZtwDTO>{
		
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			ClazzListMsg8ZtwDTO result = null;
			try {
				result = getAppContext().getApiManager().getClazzList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return result;
		}
		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
				String mAlisa = "";
				// The first class is stored as the default along with its name and the total class
				// count. An empty list leaves mClassId null and shows the no-class layout.
				if(list.size()>0){
					mClassId = list.get(0).getId()+"";
					mAlisa = list.get(0).getName();
				}
				else{
					mClassId = null;
				}
				if(mClassId != null){
					mNoClassLayout.setVisibility(LinearLayout.GONE); 
					DefaultClassPreference.getInstance(TalkAct.this).updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(TalkAct.this).updateDefaultClassName(mAlisa);
					DefaultClassPreference.getInstance(TalkAct.this).updateDefaultClassCount(list.size());
					// Now that there is a class, the timer starts as onResume starts it.
					if(!isStarted){
						isStarted = true;
						handler.postDelayed(runable, 50);
					}
				}
				else{
					mNoClassLayout.setVisibility(LinearLayout.VISIBLE); 
				}

			} else {
				alert.alertWithExceptionType("",msg, type, true);
			} 
		}
	}
}
