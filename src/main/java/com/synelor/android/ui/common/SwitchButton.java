package com.synelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.synelor.android.R;

/**
 * An on/off switch: a CheckBox drawn as a rounded track with a round knob, the knob on the right
 * and the track coloured when checked, on the left and grey when not. A tap toggles it and tells
 * the OnCheckedChangeListener.
 */
public class SwitchButton extends CheckBox {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		setClickable(true);
		setFocusable(true);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(dp(52) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(dp(30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The switch keeps its own size (52 x 30 dp at most), at the right end, centred up and down.
		float right = getWidth() - getPaddingRight();
		float width = Math.min(right - getPaddingLeft(), dp(52));
		float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), dp(30));
		float left = right - width;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
		float bottom = top + height;
		float radius = height / 2;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(isChecked() ? R.color.widgets_switch_on : R.color.widgets_switch_off));
		mRect.set(left, top, right, bottom);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float inset = Math.max(2, height / 10);
		float knobRadius = radius - inset;
		float cx = isChecked() ? right - radius : left + radius;
		mPaint.setColor(getResources().getColor(isPressed() ? R.color.widgets_switch_knob_pressed : R.color.widgets_switch_knob));
		canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
}
