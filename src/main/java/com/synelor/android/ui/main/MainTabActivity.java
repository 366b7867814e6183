package com.synelor.android.ui.main;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.synelor.android.R;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.app.AppAct;
import com.synelor.android.ui.home.HomeAct;
import com.synelor.android.ui.home.score.ScoreIndexAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.ui.message.MessageAct;
import com.synelor.android.ui.message.MessageCreatePop;
import com.synelor.android.ui.message.MessageSCUAct;
import com.synelor.android.ui.my.MyAct;
import com.synelor.android.ui.setting.SettingAct;
import com.synelor.android.ui.setting.SuggestAct;
import com.synelor.android.ui.talk.TalkAct;

/**
 * 主界面: the five tabs (message, class, score, talk, app) chosen with the bottom radio group, a
 * left sliding menu behind them (the teacher's own page, message lists, settings and feedback), and
 * the create menu.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	public static final String INDEX = "index";

	private static final String[] TAGS = { "Message_TAB", "Class_TAB", "Score_TAB", "Talk_TAB", "App_TAB" };
	private static final int[] RADIOS = { R.id.radio_message, R.id.radio_class, R.id.radio_score, R.id.radio_talk,
			R.id.radio_app };

	public static TabHost mTabHost;
	public static RadioButton mMessage;

	private View mContentView;
	private View mMenuView;
	private boolean mMenuOpen;

	public static void actionMainTabActivity(Context context, int index) {
		Intent intent = new Intent();
		intent.setClass(context, MainTabActivity.class);
		intent.putExtra(INDEX, index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slidingmenumain);
		mContentView = findViewById(R.id.main);
		mMenuView = findViewById(R.id.menu_frame);

		mTabHost = getTabHost();
		addTab(TAGS[0], MessageAct.class);
		addTab(TAGS[1], HomeAct.class);
		addTab(TAGS[2], ScoreIndexAct.class);
		addTab(TAGS[3], TalkAct.class);
		addTab(TAGS[4], AppAct.class);

		mMessage = (RadioButton) findViewById(R.id.radio_message);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioGroup.setOnCheckedChangeListener(this);
		int index = getIntent().getIntExtra(INDEX, 0);
		radioGroup.check(RADIOS[index]);
		mTabHost.setCurrentTabByTag(TAGS[index]);

		// The sliding menu's photo opens the teacher's own page, its pictures the teacher's sent,
		// collected and unsent lists, and its other entries settings and feedback. All but settings
		// need a teacher, so with no user stored they open the login screen instead.
		View.OnClickListener menuListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.settingTxt) {
					SettingAct.actionSettingAct(MainTabActivity.this);
				} else if (LoginPreference.getInstance(MainTabActivity.this).getCurrentUser() == null) {
					LoginAct.actionLoginAct(MainTabActivity.this);
				} else if (id == R.id.photoLayout) {
					MyAct.actionMyAct(MainTabActivity.this);
				} else if (id == R.id.suggestTxt) {
					SuggestAct.actionSuggestAct(MainTabActivity.this);
				} else {
					MessageSCUAct.actionMessageSCUAct(MainTabActivity.this, id == R.id.sendImg ? MessageSCUAct.TYPE_SEND
							: id == R.id.collectImg ? MessageSCUAct.TYPE_COLLECT : MessageSCUAct.TYPE_SAVE);
				}
			}
		};
		int[] entries = { R.id.photoLayout, R.id.sendImg, R.id.collectImg, R.id.unsendImg, R.id.settingTxt,
				R.id.suggestTxt };
		for (int entry : entries) {
			findViewById(entry).setOnClickListener(menuListener);
		}
	}

	private void addTab(String tag, Class<?> screen) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, screen)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < RADIOS.length; i++) {
			if (RADIOS[i] == checkedId) {
				mTabHost.setCurrentTabByTag(TAGS[i]);
			}
		}
	}

	/**
	 * Opens the left menu by sliding the tabs aside, or closes it.
	 */
	public void toggleSlidingMenu() {
		mMenuOpen = !mMenuOpen;
		mMenuView.setVisibility(mMenuOpen ? View.VISIBLE : View.INVISIBLE);
		mContentView.setTranslationX(mMenuOpen ? mMenuView.getWidth() : 0);
	}

	public void doShowCreateMenu() {
		new MessageCreatePop(this).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
