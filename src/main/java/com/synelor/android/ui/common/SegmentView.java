package com.synelor.android.ui.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synelor.android.R;

/**
 * A row of segment tabs (radio buttons, layout seg_radio_button_item), one per name given to
 * setTabs. check(position) checks the tab at that position; the OnItemCheckedListener hears
 * each newly checked tab with its position and name.
 */
public class SegmentView extends RadioGroup {

	public interface OnItemCheckedListener {
		void onCheck(RadioButton btn, int position, String name);
	}

	private OnItemCheckedListener mOnItemCheckedListener;

	public SegmentView(Context context) {
		super(context);
		init();
	}

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (getBackground() == null) {
			GradientDrawable border = new GradientDrawable();
			float density = getResources().getDisplayMetrics().density;
			border.setCornerRadius(4 * density);
			border.setStroke(Math.max(1, (int) density), getResources().getColor(R.color.seg_radio_stroke_color));
			setBackgroundDrawable(border);
		}
		super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mOnItemCheckedListener == null || checkedId == View.NO_ID) {
					return;
				}
				View view = findViewById(checkedId);
				if (view instanceof RadioButton) {
					RadioButton btn = (RadioButton) view;
					mOnItemCheckedListener.onCheck(btn, indexOfChild(btn), btn.getText().toString());
				}
			}
		});
	}

	/** One tab per name, in order; none is checked yet. */
	public void setTabs(String[] tabs) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < tabs.length; i++) {
			RadioButton btn = (RadioButton) inflater.inflate(R.layout.seg_radio_button_item, this, false);
			btn.setId(View.generateViewId());
			btn.setText(tabs[i]);
			addView(btn);
		}
	}

	/** Checks the tab at position (a position, not a view id); -1 clears the check. */
	@Override
	public void check(int position) {
		if (position < 0) {
			super.check(View.NO_ID);
			return;
		}
		View child = getChildAt(position);
		if (child instanceof RadioButton) {
			super.check(child.getId());
		}
	}

	public void setOnItemCheckedListener(OnItemCheckedListener listener) {
		mOnItemCheckedListener = listener;
	}
}
