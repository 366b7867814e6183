/*
 * Full-screen loading page: inflates the common_page_loading layout into itself, then asks to fill
 * its parent with its content centered.
 */
package com.synelor.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synelor.android.R;

/**
 * 加载页面
 *
 */
public class PageLoadingView extends LinearLayout {

	/**
	 * The context must be an Activity, because its layout inflater does the inflating.
	 */
	public PageLoadingView(Context context) {
		super(context);
		((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_page_loading, this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		setLayoutParams(params);
	}
}
