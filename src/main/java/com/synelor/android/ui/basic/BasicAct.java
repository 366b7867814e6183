/*
 * Base activity that sets up screen metrics, an image loader and lookups for a shared title bar
 * and main layout around the subclass's own setup. onCreate runs in a fixed order: window flag and
 * screen sizes, then the image fetcher, then the abstract onCreate(), then the title and main
 * layout lookups. Subclasses must therefore set a content view containing R.id.title and R.id.main
 * inside onCreate(). The lifecycle methods pause, flush and close the fetcher's cache. show and
 * hide skip null views, while the title and addView helpers look up their views lazily.
 */
package com.synelor.android.ui.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.synelor.android.SyneLorApplication;
import com.synelor.android.R;
import com.synelor.android.cache.ImageCache;
import com.synelor.android.cache.ImageFetcher;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.StringUtil;

public abstract class BasicAct extends FragmentActivity  {

	protected int screenWidth;
	protected int screenHeight;
	protected float baseScaleWidth;
	protected float baseScaleHeight;
	/**
	 * Reset to false on every resume; nothing in this class sets it to true.
	 */
	protected boolean isClicked = false;
	protected boolean hasCache = false;
	

	protected ImageFetcher mImageFetcher;
	protected Intent mIntent;
	protected SyneLorApplication mAppContext;
	protected TitleBar mTitleBar;
	protected LinearLayout mMainLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must come before the subclass sets a content view, because Android only accepts window
		// features requested before that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAppContext = (SyneLorApplication)getApplicationContext();
		mIntent = this.getIntent();
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		// Scale factors against a 480 by 800 reference screen; for example, a 720 by 1280 screen
		// gives 1.5 and 1.6.
		baseScaleWidth = screenWidth /480.0f;
		baseScaleHeight = screenHeight /800.0f;
		Log.e("caget", "screenWidth = " + screenWidth + "   screenHeight = " + screenHeight);
		
		// The fetcher is built before onCreate() so subclasses can load images during their own
		// setup.
		initCahce();
		onCreate();
		/**
		 * init title
		 */
		initTitle();
		/**
		 * init the MainView
		 */
		initMainView();

	}

	protected abstract void onCreate();

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the fetcher resume the work that onPause told it to abandon.
		mImageFetcher.setExitTasksEarly(false);
		isClicked = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops pending image work while the activity is hidden and writes buffered entries to the
		// cache.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}
	
	/**
	 * init image loader parameters
	 */
	private void initCahce(){
		// The requested image size is half the longer screen side; for example, a 480 by 800
		// screen gives 400.
		int longest = (screenHeight > screenWidth ? screenHeight : screenWidth) / 2;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "synelor/cache");
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		mImageFetcher = new ImageFetcher(this, longest);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(true);  
	}
	
	
	protected SyneLorApplication getAppContext() {
		if (mAppContext == null)
			mAppContext = (SyneLorApplication) getApplicationContext();

		return mAppContext;
	}

	protected void show(View... views) {
		for (int i = 0; i < views.length; i++) {
			if (views[i] != null)
				views[i].setVisibility(View.VISIBLE);
		}
	}

	protected void hide(View... views) {
		for (int i = 0; i < views.length; i++) {
			// GONE, unlike INVISIBLE, also frees the view's layout space.
			if (views[i] != null)
				views[i].setVisibility(View.GONE);
		}
	}

	protected String getTitleText() {
		return mTitleBar.getTitleTxt();
	}
	

	protected void setTitleText(String text) {
		// Repeating the lookup lets a title be set from the subclass's onCreate(), before
		// BasicAct.onCreate reaches its own initTitle call.
		initTitle();
		mTitleBar.setTitle(text);
	}

	protected void setTitleText(int textId) {
		initTitle();
		mTitleBar.setTitle(textId);
	}
	
	
	protected void setTitleText(int resId, String text) {
		// resId names a format string that receives text as its single argument.
		setTitleText(StringUtil.format(this, resId, new String[]{text}));
	}

	protected void setTitleRightIcon(int res) {
		initTitle();
		mTitleBar.setRightIcon(getResources().getDrawable(res));
	}

	protected void initTitle() {
		if (mTitleBar == null) {
			mTitleBar = (TitleBar) findViewById(R.id.title);
		}
	}
	
	private void initMainView(){
		// The result stays null if the content view lacks R.id.main, and both addView methods then
		// fail.
		if (mMainLayout == null)
			mMainLayout = (LinearLayout) findViewById(R.id.main);
	}
	
	protected void addView(View view,int index){
		initMainView();
		mMainLayout.addView(view, index);
	}
	
	protected void addView(View view){
		initMainView();
		mMainLayout.addView(view);
	}
	
	
	public boolean isHasCache() {
		return hasCache;
	}

	public void setHasCache(boolean hasCache) {
		this.hasCache = hasCache;
	}
	
}
