package com.synelor.android.ui.talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the right of the contacts (TalkContactAct): it draws the letters given to
 * setB (A to Z until then) one below the other over its height. A press or a slide on it tells the
 * OnTouchingLetterChangedListener the letter under the finger, once each time that letter
 * changes; the letter is shown highlighted until the finger is lifted.
 */
public class TalkContactRightTool extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int CHOSEN_COLOR = 0xFF2C8DE0;
	private static final int PRESSED_BG = 0x33000000;

	private String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/** The index of the letter under the finger, or -1. */
	private int choose = -1;
	private final Paint paint = new Paint();
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public TalkContactRightTool(Context context) {
		super(context);
	}

	public TalkContactRightTool(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TalkContactRightTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The letters to show, top to bottom. */
	public void setB(String[] b) {
		this.b = b;
		choose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b == null || b.length == 0) {
			return;
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / b.length;
		float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(maxSize, singleHeight * 0.8f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? CHOSEN_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(b[i]) / 2f;
			float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int c = letterAt(event.getY());
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				setBackgroundColor(PRESSED_BG);
				if (c != choose && c >= 0) {
					choose = c;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				break;
		}
		return true;
	}

	/** The index of the letter drawn at height y, or -1 outside the letters. */
	private int letterAt(float y) {
		if (b == null || b.length == 0 || getHeight() <= 0) {
			return -1;
		}
		int c = (int) (y / getHeight() * b.length);
		return (c >= 0 && c < b.length) ? c : -1;
	}
}
