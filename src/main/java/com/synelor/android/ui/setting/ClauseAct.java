/*
 * Displays the registration terms: onCreate loads the regist_legal string resource into a single
 * text view, and onClick closes the screen when the left title image is pressed.
 */
package com.synelor.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.TitleBar;

/**
 * 条款
 *
 */
public class ClauseAct extends BasicLoadedAct implements View.OnClickListener{
	
	/**
	 *   启动
	 *   @param context
	 */
	public static void actionClauseAct(Context context){
		Intent intent=new Intent();
		intent.setClass(context, ClauseAct.class);
		context.startActivity(intent);
	}
	
	private TextView mContentTxt;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.clause_act);
		mTitleBar=(TitleBar)findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mContentTxt=(TextView)findViewById(R.id.contentTxt);
		// Reading the text from resources lets it follow whichever string resources match the
		// device configuration.
		String legal = getResources().getString(R.string.regist_legal);
		mContentTxt.setText(legal);
	}

	@Override
	public void onClick(View v) {
		// Only the left title image id is handled; any other click does nothing.
		switch(v.getId()){
		case R.id.title_img_left:
			finish();
			break;
		}
	}
}
