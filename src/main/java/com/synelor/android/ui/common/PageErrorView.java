/*
 * A full-size error panel that inflates the error layout into itself and shows a message through
 * setText.
 */
package com.synelor.android.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;

public class PageErrorView extends LinearLayout {
	private View mView;
	private TextView messageTxt;

	public PageErrorView(Context context) {
		super(context);
		// The context must be an Activity, because its inflater is used. The layout is attached
		// directly to this view.
		mView=((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_page_error,this);
		
		messageTxt=(TextView)mView.findViewById(R.id.error_textview);
		// Fills its parent in both directions.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
	}

	public void setText(String message){
		messageTxt.setText(message);
	}
}
