package com.synelor.android.ui.home.score;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.synelor.android.R;
import com.synelor.android.ui.basic.BasicAct;
import com.synelor.android.ui.common.TitleBar;

/**
 * 网上阅卷: the net-marking screen the score tab opens, its title bar over the view of its layout.
 */
public class NetScoreAct extends BasicAct implements View.OnClickListener {

	public static void actionNetScoreAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, NetScoreAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_net_score);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		default:
			break;
		}
	}
}
