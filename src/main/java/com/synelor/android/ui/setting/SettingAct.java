/*
 * Settings screen that opens the account, phone, password and about screens, shows the size of the
 * external-storage cache folder and can clear it, and logs the user out. onCreate binds the views
 * and sets the activity as their click listener, so onClick picks the action from the view id. The
 * cache label is refreshed by getCacheSize on each onResume and again after DeleteFileTask
 * finishes. Logout clears local preferences, moves the main tab screen to its message tab, stops
 * push, starts an asynchronous IM logout and closes this screen.
 */
package com.synelor.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.synelor.android.R;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.preference.MsgCatalogPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.main.MainTabActivity;
import com.synelor.android.util.FileUtil;
import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import java.io.File;

/**
 * 设置
 * 
 */
public class SettingAct extends BasicLoadedAct implements View.OnClickListener {

	private RelativeLayout mAccountLayout;
	private RelativeLayout mPhoneLayout;
	private RelativeLayout mPswLayout;	
	private RelativeLayout mAboutLayout;
	private RelativeLayout mClearLayout;
	private TextView mCacheSizeTxt;	
	/**
	 * Holds the most recently started cache-clearing task so onDestroy can pass it to
	 * cancelAsyncTask; it stays null until the clear-cache row is tapped.
	 */
	private DeleteFileTask deleteFileTask;
	private Button mLogoutBtn;
	
	public static void actionSettingAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingAct.class);
		context.startActivity(intent);
	}

	
	@Override
	protected void onCreate() {
		setContentView(R.layout.setting_act);		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mAccountLayout = (RelativeLayout) findViewById(R.id.accountLayout);
		mPhoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
		mPswLayout = (RelativeLayout) findViewById(R.id.pswLayout);
		mAboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
		mAccountLayout.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
		mPswLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		
		mClearLayout = (RelativeLayout) findViewById(R.id.clearCacheLayout);		
		mClearLayout.setOnClickListener(this);
		mCacheSizeTxt = (TextView) findViewById(R.id.cacheSizeTxt);	
		mLogoutBtn = (Button) findViewById(R.id.logoutBtn);
		mLogoutBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume, so the figure is current after coming back from any screen
		// opened from here.
		mCacheSizeTxt.setText(getCacheSize());
	}

	/**
	 * Measures the cache folder through FileUtil.getFolderSize and adds an MB suffix. Any
	 * exception is printed and leaves size at 0, so a folder that is absent or cannot be read
	 * shows as 0MB.
	 */
	private String getCacheSize(){
		float size = 0;
		String IMAGE_PATH =  Environment.getExternalStorageDirectory()
				   + "/synelor/cache";
		File file = new File(IMAGE_PATH);
		try {
			size = FileUtil.getFolderSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Zero is handled separately because String.valueOf(0f) gives 0.0; for example 0 shows as
		// 0MB, while 1.5 shows as 1.5MB.
		return size == 0 ? "0MB" : String.valueOf(size)+"MB";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountLayout:			
			EditAccountAct.actionEditAccountAct(SettingAct.this);
			break;
		case R.id.phoneLayout:			
			EditPhoneAct.actionEditPhoneAct(SettingAct.this);
			break;
		case R.id.pswLayout:			
			EditPswAct.actionEditPswAct(SettingAct.this);
			break;
		case R.id.suggestTxt:			
			SuggestAct.actionSuggestAct(SettingAct.this);
			break;
		case R.id.clearCacheLayout:
			// Deletion runs on a background thread, and the reference is kept so onDestroy can
			// cancel it.
			deleteFileTask = (DeleteFileTask) new DeleteFileTask().execute("");
			break;
		case R.id.aboutLayout:
			AboutAct.actionAboutAct(SettingAct.this);
			break;
		case R.id.logoutBtn:
			// Local state is cleared first (login data, the message catalog and the default class
			// id) before the IM session is touched.
			LoginPreference.getInstance(SettingAct.this).onLogout();
			MsgCatalogPreference.getInstance(SettingAct.this).clearCatalog();
			DefaultClassPreference.getInstance(SettingAct.this).clearDefaultClassId();
			// Resets the shared main screen to its message tab through static fields, so that tab
			// is showing once this screen finishes.
			MainTabActivity.mTabHost.setCurrentTabByTag("Message_TAB");
			MainTabActivity.mMessage.setChecked(true);
			PushManager.stopWork(SettingAct.this);
			// onIMLogout returns at once, and its callback runs after finish() below has already
			// been called.
			onIMLogout();
			finish();
			break;
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void onIMLogout(){
        LoginBusiness.logout(new TIMCallBack() {
			@Override
			public void onError(int i, String s) {
				Toast.makeText(SettingAct.this, "IM退出失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess() {
				// Only after the IM logout succeeds is the TLS session ended for the current id,
				// and the cached user id, messages, friends and groups cleared. On error none of
				// this happens and that data stays.
				TlsBusiness.logout(UserInfo.getInstance().getId());
				UserInfo.getInstance().setId(null);
				MessageEvent.getInstance().clear();
				FriendshipInfo.getInstance().clear();
				GroupInfo.getInstance().clear();
				Toast.makeText(SettingAct.this, "IM退出成功", Toast.LENGTH_SHORT).show();
			}
		});
    }
	
	/**
	 * Deletes the cache folder off the UI thread and shows the loading state meanwhile. It returns
	 * 1 on success or -1 on any exception, but onPostExecute refreshes the label by measuring the
	 * folder again, whatever the code.
	 */
	private class DeleteFileTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected Integer doInBackground(String... params) {
			int ret;			
			try {			
				String IMAGE_PATH =  Environment.getExternalStorageDirectory()
						   + "/synelor/cache";
				// This is the same path getCacheSize measures, so the refreshed label reflects
				// this deletion.
				FileUtil.delFolder(IMAGE_PATH);	
				ret = 1;
			} catch (Exception e) {
				ret = -1;
			}			
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);			
			mHandler.progress(State.LOADED);			
			mCacheSizeTxt.setText(getCacheSize());
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// deleteFileTask is null here unless the clear-cache row was tapped.
		cancelAsyncTask(deleteFileTask);
	}
}
