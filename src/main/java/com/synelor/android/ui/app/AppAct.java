/*
 * Home screen activity that shows one of three states: a login prompt, a no-class prompt with join
 * and create buttons, or a data area holding a two-page ViewPager. onResume reads the current user
 * from LoginPreference and the default class from DefaultClassPreference. When no default class id
 * is stored, it starts GetClazzList with status 0, which stores the first class returned. A click
 * on the title view id starts the same task with status 1, which instead opens a list dialog where
 * the default class can be chosen. The tab text views and the pager stay in sync through the two
 * listener classes, which share currIndex.
 */
package com.synelor.android.ui.app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyDialogAdapter;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.home.myclass.MyClassCreateAct;
import com.synelor.android.ui.home.myclass.MyClassJoinAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.ScreenUtil;

import java.util.ArrayList;

public class AppAct extends BasicLoadedAct implements View.OnClickListener{

	/**
	 * Reports a failed class-list fetch; it is built at field initialization with this activity as
	 * its argument.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	private User mUser;
	private Button mLoginBtn;
	private ImageView mNoLoginImg;
	private LinearLayout mNoLoginLayout;
	
	private LinearLayout mNoClassLayout;
	private ImageView mNoClassImg;
	private Button mNoClassAddBtn;
	private Button mNoClassCreateBtn;
	/**
	 * Default class id as a string; null means no class is stored or the fetched list was empty.
	 */
	private String mClassId;
	
	private LinearLayout mDataLayout;
	
	private GetClazzList mGetClazzList;
	/**
	 * Holds the list from the last status-1 fetch. Dialog row positions index straight into it, so
	 * it must not change while the chooser dialog is open.
	 */
	private ArrayList<ClazzList8ZtwDTO> mCommonClassList;
	
	private TextView mDLXTxt;
	private TextView mKTCQTxt;
	private ViewPager mViewPager; // viewpager对象
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Page index before the latest selection; onPageSelected compares it with the new position and
	 * then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int position_one;// 单个水平动画位移
	private int position_two;
	private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.activity_app);
		ScreenUtil.setScale(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mDataLayout = (LinearLayout) findViewById(R.id.dataLayout);
		
		mNoLoginLayout = (LinearLayout) findViewById(R.id.noLoginLayout);
		mNoLoginImg = (ImageView) findViewById(R.id.noLoginImg);
		ScreenUtil.scaleProcess(mNoLoginImg, 0);
		mLoginBtn = (Button) findViewById(R.id.loginBtn);
		mLoginBtn.setOnClickListener(this);
		
		mNoClassLayout = (LinearLayout) findViewById(R.id.noClassLayout);
		mNoClassImg = (ImageView) findViewById(R.id.noClassImg);
		ScreenUtil.scaleProcess(mNoClassImg, 0);
		mNoClassAddBtn = (Button) findViewById(R.id.addClassBtn);
		mNoClassAddBtn.setOnClickListener(this);
		mNoClassCreateBtn = (Button) findViewById(R.id.createClassBtn);
		mNoClassCreateBtn.setOnClickListener(this);
		
		mDLXTxt = (TextView) findViewById(R.id.daolixiaoTxt); 
		mKTCQTxt = (TextView) findViewById(R.id.ketangchuqinTxt); 
		mDLXTxt.setOnClickListener(new MyItemOnClickListener(0));
		mKTCQTxt.setOnClickListener(new MyItemOnClickListener(1));	
		
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		// InitFragment must run first, because InitViewPager hands fragmentManager and
		// fragmentArrayList to the adapter; in the other order both would still be null.
		InitFragment();
		InitViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so that returning from LoginAct or from the create and join
		// screens refreshes which layout is shown.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		if (mUser != null) {
			mNoLoginLayout.setVisibility(View.GONE);
			mNoClassLayout.setVisibility(View.GONE);
			mClassId = DefaultClassPreference.getInstance(this).getDefaultClassId();
			// With no stored class, the status-0 fetch picks the first class; the data and
			// no-class layouts are decided only when that task finishes.
			if (mClassId == null) {
				// 获取班级ID
				getClazzList(0);
			}else{
				String mDefaultClassName = DefaultClassPreference.getInstance(this).getDefaultClassName();
				// The title flag is true only when more than one class was stored at the time of
				// the last fetch.
				int mDefaultClassCount = DefaultClassPreference.getInstance(this).getDefaultClassCount();
				mTitleBar.setNewTitle(mDefaultClassName, mDefaultClassCount > 1);
				mNoClassLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			mNoLoginLayout.setVisibility(View.VISIBLE);
			mNoClassLayout.setVisibility(View.GONE);
			// INVISIBLE hides the data area but keeps its space in the layout, unlike GONE.
			mDataLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The status travels as the string params[0]. The msg and type fields carry a
	 * MessagingException from the background thread to onPostExecute, where a null result means
	 * the fetch failed.
	 */
	private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {
		private String msg = "";
		private int type;
		private int mStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			// Callers here pass 0 (auto-pick the first class) or 1 (show the chooser dialog).
			mStatus = Integer.valueOf(params[0]);
			ClazzListMsg8ZtwDTO clazzList = null;
			try {
				// Runs off the UI thread with the mUser held at that moment; an exception leaves
				// clazzList null.
				clazzList = getAppContext().getApiManager().getClazzList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return clazzList;
		}

		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			// The loading indicator is cleared before branching, so it ends on both success and
			// failure.
			mHandler.progress(State.LOADED);
			if (result != null) {
				ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
				// Example: with three classes, element 0's id and name are stored along with a
				// count of 3, and the title flag is true. With an empty list, mClassId becomes
				// null and the no-class layout is shown.
				if (mStatus == 0) {
					String mAlisa = "";
					if (list.size() > 0) {
						mClassId = String.valueOf(list.get(0).getId());
						mAlisa = list.get(0).getName();
					} else {
						mClassId = null;
					}
					if (mClassId != null) {
						mNoClassLayout.setVisibility(View.GONE);
						mDataLayout.setVisibility(View.VISIBLE);
						DefaultClassPreference.getInstance(AppAct.this).updateDefaultClassId(mClassId);
						DefaultClassPreference.getInstance(AppAct.this).updateDefaultClassName(mAlisa);
						DefaultClassPreference.getInstance(AppAct.this).updateDefaultClassCount(list.size());
						mTitleBar.setNewTitle(mAlisa, list.size() > 1);
					} else {
						// 显示班级为空界面
						mNoClassLayout.setVisibility(View.VISIBLE);
						mDataLayout.setVisibility(View.GONE);
					}
				}else{
					if (mCommonClassList == null) {
						// The same list instance is reused across fetches; it is cleared and
						// refilled each time.
						mCommonClassList = new ArrayList<ClazzList8ZtwDTO>();
					}
					mCommonClassList.clear();
					mCommonClassList.addAll(list);
					
					int commonClassListSize = mCommonClassList.size();
					String[] contentName = new String[commonClassListSize];
					for (int i = 0; i < commonClassListSize; i++) {
						// Each row reads school name, a dash, then class name; for example, school
						// "A" and class "B" give "A-B". Rows keep list order, so a clicked
						// position maps back to the same element.
						String name = mCommonClassList.get(i).getSchoolName() + "-" + mCommonClassList.get(i).getName();
						contentName[i] = name;
					}
					showResultListDialog("选择默认班级", contentName);
				}
			} else {
				// If the result is null without an exception, msg stays "" and type stays 0.
				alert.alertWithExceptionType("", msg,type, true);
			}
		}
	}
	
	/**
	 * Builds a non-cancelable list dialog sized relative to the screen. A click on an item under
	 * the default-class title stores that class as the default; the stored class count is left as
	 * it was.
	 */
	private void showResultListDialog(final String title, String[] contentName) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setView(getLayoutInflater().inflate(R.layout.alert_select_list, null));
		alert.show();
		alert.setCancelable(false);
		// The custom layout is placed on the window after show(); setCancelable(false) means only
		// the cancel view or an item click closes the dialog.
		alert.getWindow().setContentView(R.layout.alert_select_list);
		alert.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		Window alertWindow = alert.getWindow();
		WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
		// On a 1920 by 1080 screen this gives a height of 1280 and a width of 972.
		alertParams.height = screenHeight * 2 / 3;
		alertParams.width = screenWidth * 9 / 10;
		alertWindow.setAttributes(alertParams);
		
		
		// 设置标题
		TextView mTitleTxt = (TextView) alert.getWindow().findViewById(R.id.txt_title);
		mTitleTxt.setText(title);
		TextView mCancelBtn = (TextView) alert.getWindow().findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		
		ListView mListView = (ListView) alert.getWindow().findViewById(R.id.parent_area_list);
		MyDialogAdapter adapter = new MyDialogAdapter(this, contentName);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				// Only the default-class title, the same literal that onPostExecute passes, leads
				// to the preferences being updated.
				if (title.equals("选择默认班级")) {
					mClassId = String.valueOf(mCommonClassList.get(position).getId());
					String mDefaultClassName = mCommonClassList.get(position).getName();
					DefaultClassPreference.getInstance(AppAct.this).updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(AppAct.this).updateDefaultClassName(mDefaultClassName);
					mTitleBar.setNewTitle(mDefaultClassName, mCommonClassList.size() > 1);
				}
			}
		});
	}

	private void getClazzList(int status) {
		// The reference is kept so that onDestroy can cancel the task; a later call replaces it,
		// and the earlier task is then no longer tracked.
		mGetClazzList = (GetClazzList) new GetClazzList().execute(String.valueOf(status));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			LoginAct.actionLoginAct(this);
			break;
		case R.id.createClassBtn:
			MyClassCreateAct.actionMyClassCreateAct(this);
			break;
		case R.id.addClassBtn:
			MyClassJoinAct.actionMyClassJoinAct(this);
			break;
		case R.id.title_text:
			// Requires a logged-in user, because the task dereferences mUser in doInBackground.
			if (mUser != null) {
				getClazzList(1);
			}
			break;
		default:
			break;
		}
	}

	private void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		mViewPager.setAdapter(new AppFragmentPagerAdapter(fragmentManager, fragmentArrayList));
		// A limit of 2 keeps both fragment pages alive when the other one is off screen.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		// Both tabs are reset, then the first is highlighted to match item 0.
		resetTextViewTextColor();
		mDLXTxt.setTextColor(getResources().getColor(R.color.text_blue));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW =  dm.widthPixels;
		// On a 1080-pixel-wide screen, bmpW is 540, position_one is 360 and position_two is 720.
		bmpW =  screenW / 2;
		offset = 0;
		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
	}
	
	private void InitFragment() {
		fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new DLXFragment());
        fragmentArrayList.add(new KTCQFragment());
        fragmentManager = getSupportFragmentManager();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the fetch task to cancelAsyncTask; the reference is null if no fetch was started.
		cancelAsyncTask(mGetClazzList);
	}
	
	/** 重置颜色 */
	private void resetTextViewTextColor() {
		mDLXTxt.setTextColor(getResources().getColor(R.color.text_dark));
		mKTCQTxt.setTextColor(getResources().getColor(R.color.text_dark));
	}

	/** 头标点击监听 */
	public class MyItemOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyItemOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};
	/** 为选项卡绑定监听器 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The highlight changes only when the previous index differs from the new position;
			// selecting the page that is already current leaves the colors as they are.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					new TranslateAnimation(position_one, 0, 0, 0);
					resetTextViewTextColor();
					mDLXTxt.setTextColor(getResources().getColor(R.color.text_blue));
				} else if (currIndex == 2) {
					new TranslateAnimation(position_two, 0, 0, 0);
					resetTextViewTextColor();
					mDLXTxt.setTextColor(getResources().getColor(R.color.text_blue));
				}
				break;
			case 1:
				if (currIndex == 0) {
					new TranslateAnimation(offset, position_one, 0, 0);
					resetTextViewTextColor();
					mKTCQTxt.setTextColor(getResources().getColor(R.color.text_blue));
				} else if (currIndex == 2) {
					new TranslateAnimation(position_two, position_one, 0, 0);
					resetTextViewTextColor();
					mKTCQTxt.setTextColor(getResources().getColor(R.color.text_blue));
				}
				break;
			}
			// Stored after the switch so that the next selection compares against this one.
			currIndex = position;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed and goes to exit() instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// KEYCODE_BACK
			exit();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
