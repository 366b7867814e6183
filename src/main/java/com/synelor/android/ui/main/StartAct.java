/*
 * Splash screen that sets up app-wide API and screen-size state, scales its images, creates a
 * DBManager, and after one second opens either the guide or the main tab screen before finishing
 * itself. A pending launch is dropped if the activity is destroyed first, and the back key is
 * ignored while it waits.
 */
package com.synelor.android.ui.main;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.preference.GuidePreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.ScreenUtil;

/**
 * 启动界面
 */
public class StartAct extends BasicLoadedAct {

	private ImageView mTxtImg;
	private ImageView mLogoImg;
	private LinearLayout mLogoLayout;
	private ImageView mCopyRightImg;

	public DBManager dbHelper;

	private Handler mHandler;

	@Override
	protected void onCreate() {
		setContentView(R.layout.main_start_act);
		mAppContext.initApiManager(this);
		mAppContext.initScreenSize(this);
		ScreenUtil.setScale(this);

		mLogoLayout = (LinearLayout) findViewById(R.id.logoLayout);
		ScreenUtil.scaleProcess(mLogoLayout, 1);
		mLogoImg = (ImageView) findViewById(R.id.logoImg);
		ScreenUtil.scaleProcess(mLogoImg, 0);
		mTxtImg = (ImageView) findViewById(R.id.txtImg);
		ScreenUtil.scaleProcess(mTxtImg, 0);
		mCopyRightImg = (ImageView) findViewById(R.id.copyrightImg);
		ScreenUtil.scaleProcess(mCopyRightImg, 1);
		dbHelper = new DBManager(this);
		startInitData();
	}

	private void startInitData() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startMainAct();
			}
		}, 1000);
	}

	private void startMainAct() {
		int saveVersionCode = GuidePreference.getInstance(this).getSavedVersionCode();
		int currentVersionCode = AndroidUtil.getVersionCode(this);
		// The guide shows only when the stored version code is lower than the installed one: saved
		// 3 with current 4 opens the guide, saved 4 with current 4 opens the main tab.
		if (saveVersionCode < currentVersionCode) {
			GuideAct.actionGuideAct(this);
		} else {
			MainTabActivity.actionMainTabActivity(this, 0);
		}
		// Finishing after either launch keeps back on the next screen from returning here.
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// A null token removes every pending callback, so the delayed launch cannot fire after
			// destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never reaches super.onKeyDown, so it cannot close the splash before the timed
			// launch.
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
