/*
 * Shows a static about screen. onCreate inflates the layout, scales the logo, fills in the version
 * line and two contact lines, and wires the click handlers. onClick then either closes the screen
 * or opens the clause screen.
 */
package com.synelor.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.ScreenUtil;

/**
 * 关于
 *
 */
public class AboutAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 *   启动关于
	 *   @param context
	 */
	public static void actionAboutAct(Context context){
		// Builds an explicit intent for this activity with no extras and starts it from the given
		// context.
		Intent intent=new Intent();
		intent.setClass(context, AboutAct.class);
		context.startActivity(intent);
	}
	
	private RelativeLayout mClauseLayout;
	private TextView mVersionTxt,mQQTxt,mEmailTxt;
	private ImageView mLogoImg;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.about_act);
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mLogoImg=(ImageView)findViewById(R.id.logoImg);
		ScreenUtil.scaleProcess(mLogoImg,0);
		
		
		mVersionTxt=(TextView)findViewById(R.id.versionTxt);
		mQQTxt=(TextView)findViewById(R.id.qqTxt);
		mEmailTxt=(TextView)findViewById(R.id.emailTxt);
		// The version text is read through AndroidUtil each time the screen is created.
		mVersionTxt.setText("版本："+AndroidUtil.getAppVersion(this));
		mQQTxt.setText("客服QQ：1000000001");
		mEmailTxt.setText("客服邮箱：service@support.example");
		
		mClauseLayout=(RelativeLayout)findViewById(R.id.clauseLayout);
		mClauseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the left title image finishes the activity, the clause row opens
		// ClauseAct on top of it, and any other id is ignored.
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		case R.id.clauseLayout:
			ClauseAct.actionClauseAct(this);
			break;
		}
	}
}
