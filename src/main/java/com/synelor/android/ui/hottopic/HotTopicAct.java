/*
 * Builds the topic home screen from a single topicIndex API call: a list of hot topics, each with
 * up to four preview images, and a list of topic catalogs. The call runs on every onResume after
 * the current user is read again, so coming back from login refreshes both mUser and the content.
 * GetTopicIndexTask stores the hot topics and catalogs in fields, then initTopic and initCatalog
 * clear their layouts and rebuild them from those fields. The all-topics text and catalog 0 open
 * HotTopicListAct only when a user is logged in and otherwise open the login screen. The right
 * title action opens login only when no user is logged in.
 */
package com.synelor.android.ui.hottopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.TopicIndexCatelogDTO;
import com.synelor.android.dto.TopicIndexHotTopicDTO;
import com.synelor.android.dto.TopicIndexInfoDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.AsyncImageLoader;
import com.synelor.android.util.Config;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

public class HotTopicAct extends BasicLoadedAct implements View.OnClickListener{
	private LinearLayout mCatalogLayout,mItemLayout;//话题分类、热门话题
	private TextView mAllTopicTxt;
	/**
	 * Both lists stay null until a successful load, and initTopic and initCatalog run only after
	 * they are assigned.
	 */
	private ArrayList<TopicIndexCatelogDTO> catelogList;
	private ArrayList<TopicIndexHotTopicDTO> topicList;
	
	private GetTopicIndexTask mGetTopicIndexTask;
	private User mUser;
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Catalog icons by position. initCatalog indexes this array with the catalog position, and
	 * catalogs past the seventh reuse the last icon.
	 */
	private int[] drawableArray = {R.drawable.hottop_icon_01,R.drawable.hottop_icon_05,R.drawable.hottop_icon_04,R.drawable.hottop_icon_03,
	R.drawable.hottop_icon_02,R.drawable.hottop_icon_02,R.drawable.hottop_icon_02};

	private AsyncImageLoader imageLoader;
	
	private LayoutInflater inflater;
	
	public static void actionHotTopicAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HotTopicAct.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		imageLoader = AsyncImageLoader.getInstance(this, 0.1f, "synelor/cache");
		
		// Must be set before any load finishes, because both rebuild methods inflate rows with it.
		inflater = (LayoutInflater) HotTopicAct.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		setContentView(R.layout.hot_topic_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTxt("新建");
		mTitleBar.setOnClickListener(this);
		
		mAllTopicTxt = (TextView) findViewById(R.id.allTopicTxt);
		mAllTopicTxt.setOnClickListener(this);
		mCatalogLayout = (LinearLayout) findViewById(R.id.catalogLayout);
		mItemLayout = (LinearLayout) findViewById(R.id.itemLayout);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on each resume so that the click handlers see a login made on
		// another screen.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		getTopicIndexTask();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allTopicTxt:
			if (mUser != null) {
				// Opens the full list with a fixed title and the catalog id "-1".
				HotTopicListAct.actionHotTopicListAct(HotTopicAct.this, "话题","-1");
			}else{
				LoginAct.actionLoginAct(HotTopicAct.this);//跳转到登录界面
			}
			break;
		// Has an effect only when no user is logged in, and then it opens the login screen.
		case R.id.title_txt_right:
			if (mUser == null) {
				LoginAct.actionLoginAct(HotTopicAct.this);//跳转到登录界面
			}
			break;

		default:
			break;
		}
		
	}
	//获取“话题”的首页信息
	private void getTopicIndexTask(){
		cancelAsyncTask(mGetTopicIndexTask);
		mGetTopicIndexTask = (GetTopicIndexTask) new GetTopicIndexTask().execute();
	}
	
	private class GetTopicIndexTask  extends AsyncTask<String, Void, TopicIndexInfoDTO>{
		private String msg = "";
		private int type;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every load shows progress, because each resume replaces the whole screen.
			mHandler.progress(State.LOADING);
		}
		@Override
		protected TopicIndexInfoDTO doInBackground(String... params) {
			try {
				return getAppContext().getApiManager().topicIndex();
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return null;
		}
		@Override
		protected void onPostExecute(TopicIndexInfoDTO result) {
			// Progress ends before the result is checked, so it also ends on failure.
			mHandler.progress(State.LOADED);
			
			if (result != null) {
				topicList = result.getHotTopic();
				catelogList = result.getCatalog();
				// Topics are built first and catalogs second, each from the fields set just above.
				initTopic();
				initCatalog();
			}else{
				alert.alertWithExceptionType("", msg, type,false);
			}
		}
	
	}
	//初始化热门话题
	private void initTopic(){
		int size = topicList.size();
		// Old rows are removed so that each resume rebuilds the list instead of adding a second
		// copy.
		mItemLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view  = inflater.inflate(R.layout.hot_topic_item,null);
			mItemLayout.addView(view);
			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			TextView peopleTxt = (TextView) view.findViewById(R.id.peopleTxt);
			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			peopleTxt.setText(topicList.get(i).getPartCount() + "人参与");
			titleTxt.setText(topicList.get(i).getTitle());
			contentTxt.setText(topicList.get(i).getText());
			LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.imgLayout);
			ScreenUtil.scaleProcess(imgLayout, 0);
			
			final ImageView img01 = (ImageView) view.findViewById(R.id.img01);
			ScreenUtil.scaleProcess(img01, 0);
			final ImageView img02 = (ImageView) view.findViewById(R.id.img02);
			ScreenUtil.scaleProcess(img02, 0);
			final ImageView img03 = (ImageView) view.findViewById(R.id.img03);
			ScreenUtil.scaleProcess(img03, 0);
			final ImageView img04 = (ImageView) view.findViewById(R.id.img04);
			ScreenUtil.scaleProcess(img04, 0);
			
			ArrayList<String> images = topicList.get(i).getImages();
			
			int imgSize = images.size();
			
			// A topic with no images hides the whole image strip.
			if (imgSize == 0) {
				imgLayout.setVisibility(View.GONE);
			}else{
				imgLayout.setVisibility(View.VISIBLE);
			}
			// at most four preview images per topic
			for (int j = 0; j < imgSize; j++) {
				if (j == 0) {
					img01.setVisibility(View.VISIBLE);
					String imgId = topicList.get(i).getImages().get(j);
					// The first two images use a width of screenWidth/6 and the last two use
					// screenWidth/5; with screenWidth 720 that is 120 and 144. The width goes into
					// the URL and is also passed to loadBitmap, together with a string built from
					// the image id.
					final int picWidth = screenWidth/6;
					// The URL is built from the base URI chosen by Config.VERSION, the image id
					// and the width, with fillWhite=true.
					String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/topic/getSizedImg.jpg?imgId=" + imgId + "&width=" + picWidth + "&fillWhite=true";
					imageLoader.loadBitmap(url,new AsyncImageLoader.ImageCallbackForBitmap() {
									
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								// The callback fills the ImageView that was captured as final for
								// this slot and row.
								img01.setImageBitmap(bitmap);
							}
						}, picWidth, "topic_list_"+imgId+".assx",true);
				}else if(j == 1){
					img02.setVisibility(View.VISIBLE);
					String imgId = topicList.get(i).getImages().get(j);
					final int picWidth = screenWidth/6;
					String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/topic/getSizedImg.jpg?imgId=" + imgId + "&width=" + picWidth + "&fillWhite=true";
					imageLoader.loadBitmap(url,new AsyncImageLoader.ImageCallbackForBitmap() {
									
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								img02.setImageBitmap(bitmap);
							}
						}, picWidth, "topic_list_"+imgId+".assx",true);
				}else if(j == 2){
					img03.setVisibility(View.VISIBLE);
					String imgId = topicList.get(i).getImages().get(j);
					final int picWidth = screenWidth/5;
					String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/topic/getSizedImg.jpg?imgId=" + imgId + "&width=" + picWidth + "&fillWhite=true";
					imageLoader.loadBitmap(url,new AsyncImageLoader.ImageCallbackForBitmap() {
									
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								img03.setImageBitmap(bitmap);
							}
						}, picWidth, "topic_list_"+imgId+".assx",true);
				}else if(j == 3){
					img04.setVisibility(View.VISIBLE);
					String imgId = topicList.get(i).getImages().get(j);
					final int picWidth = screenWidth/5;
					String url = Config.Uri.BASE_URIS[Config.VERSION] + "/dynamic/img/topic/getSizedImg.jpg?imgId=" + imgId + "&width=" + picWidth + "&fillWhite=true";
					imageLoader.loadBitmap(url,new AsyncImageLoader.ImageCallbackForBitmap() {
									
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								img04.setImageBitmap(bitmap);
							}
						}, picWidth, "topic_list_"+imgId+".assx",true);
				}
			}
			topicList.get(i).getId();
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			// A 1-pixel grey divider with 25-pixel side margins goes between topics but not after
			// the last one.
			if (i < size - 1) {

				ImageView imgView = new ImageView(this);
				imgView.setBackgroundColor(Color.rgb(223, 223, 223));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				lp.leftMargin = 25;
				lp.rightMargin = 25;
				mItemLayout.addView(imgView,lp);
			}
			
		}
	}
	
	
	//初始化“话题分类列表”
	private void initCatalog(){
		final int catalogSize = catelogList.size();
		mCatalogLayout.removeAllViews();
		for (int i = 0; i < catalogSize; i++) {
			View view  = inflater.inflate(R.layout.hot_topic_catalog_item,null);
			mCatalogLayout.addView(view);
			
			ImageView iconImg = (ImageView) view.findViewById(R.id.iconImg);
			iconImg.setImageResource(drawableArray[Math.min(i, drawableArray.length - 1)]);
			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			titleTxt.setText(catelogList.get(i).getName());
			String content = catelogList.get(i).getDesc();
			// The description is shown in parentheses only when it is non-null and non-empty, so
			// "news" becomes "(news)".
			if (content != null && !content.equals("")) {
				contentTxt.setText("("+content+")");
			}
			ImageView lineView = (ImageView) view.findViewById(R.id.itemLineImg);
			// The last catalog row hides its own divider line.
			if (i == catalogSize-1) {
				lineView.setVisibility(View.GONE);
			}
			final String catalogId = catelogList.get(i).getId();
			final String catalogName = catelogList.get(i).getName();
			// The id is parsed as an integer for the check on catalog 0; a non-numeric id throws
			// NumberFormatException while the rows are being built.
			int tmpId = Integer.valueOf(catelogList.get(i).getId());
			final int id = tmpId;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// catalog 0 requires a logged-in user
					if (id == 0) {
						if (mUser != null) {
							HotTopicListAct.actionHotTopicListAct(HotTopicAct.this, catalogName, catalogId);
						}else{
							LoginAct.actionLoginAct(HotTopicAct.this);//跳转到登录界面
						}
					}else{
						HotTopicListAct.actionHotTopicListAct(HotTopicAct.this, catalogName, catalogId);
					}
					
				}
			});
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last index task is handed to cancelAsyncTask once the activity is destroyed.
		cancelAsyncTask(mGetTopicIndexTask);
	}
	
}
