/*
 * Builds a bottom sheet dialog: the constructor reads the theme's ActionSheet attributes into
 * fields and sets up a full-screen dimmed root holding an empty vertical panel. Items and the
 * cancel title are only recorded, with mViewsDirty set, and showMenu rebuilds the panel's buttons
 * from them before showing. Each button sends its click to onClick, which closes the dialog and
 * turns the button id back into an item position for the listener. Items added or a cancel title
 * changed after showing take effect on the next showMenu.
 */
package com.synelor.android.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synelor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: one button per item, then a cancel button.
 * A tap on an item closes the sheet and tells {@link MenuItemClickListener#onItemClick(int)} the
 * item's position (0 for the first one added). Its look comes from the ActionSheet attributes of
 * the context's theme (the screens set R.style.ActionSheetStyleIOS7 before building it).
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	/**
	 * Button ids encode the role: cancel is 100 and the item at index i gets 101 + i, so onClick
	 * recovers the position by subtraction, e.g. id 103 gives position 2.
	 */
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int ITEM_BUTTON_ID_BASE = 101;

	private final Context mContext;
	private final List<String> mItems = new ArrayList<String>();
	private String mCancelTitle = "";
	private boolean mCancelableOnTouchOutside;
	private MenuItemClickListener mMenuItemClickListener;

	private FrameLayout mRootView;
	private LinearLayout mPanel;
	/**
	 * True until the buttons have been built for the current items and cancel title; the setters
	 * set it and showMenu clears it after rebuilding.
	 */
	private boolean mViewsDirty = true;

	private Drawable mBackground;
	private Drawable mCancelButtonBackground;
	private Drawable mOtherButtonTopBackground;
	private Drawable mOtherButtonMiddleBackground;
	private Drawable mOtherButtonBottomBackground;
	private Drawable mOtherButtonSingleBackground;
	private int mCancelButtonTextColor;
	private int mOtherButtonTextColor;
	private int mPadding;
	private int mOtherButtonSpacing;
	private int mCancelButtonMarginTop;
	private float mTextSize;

	public ActionSheet(Context context) {
		// A translucent, untitled theme lets the dimmed root and the panel draw over the screen
		// beneath.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		readAttributes();
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The window fills the screen, so the root's dim covers it and a tap beside the panel
			// lands on the root.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setGravity(Gravity.BOTTOM);
		}
		mRootView = new FrameLayout(context);
		mRootView.setBackgroundColor(context.getResources().getColor(R.color.widgets_actionsheet_dim));
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the dim area close the sheet only after
				// setCancelableOnTouchMenuOutside(true); the flag is read at tap time.
				if (mCancelableOnTouchOutside) {
					dismissMenu();
				}
			}
		});
		mPanel = new LinearLayout(context);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		// A clickable panel consumes taps on its padding and gaps, so they do not fall through to
		// the root and close the sheet.
		mPanel.setClickable(true);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		mRootView.addView(mPanel, lp);
		setContentView(mRootView);
	}

	private void readAttributes() {
		float density = mContext.getResources().getDisplayMetrics().density;
		// Values come from the theme's actionSheetStyle; anything missing falls back to the
		// defaults below (black text, 10dp padding and cancel margin, no item spacing, 16dp text),
		// in pixels by screen density, e.g. 16dp is 32px at density 2. Missing drawables stay
		// null.
		TypedArray a = mContext.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
				R.attr.actionSheetStyle, 0);
		mBackground = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		mCancelButtonBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
		mOtherButtonTopBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
		mOtherButtonMiddleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
		mOtherButtonBottomBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
		mOtherButtonSingleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
		mCancelButtonTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.BLACK);
		mOtherButtonTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLACK);
		mPadding = (int) a.getDimension(R.styleable.ActionSheet_actionSheetPadding, 10 * density);
		mOtherButtonSpacing = (int) a.getDimension(R.styleable.ActionSheet_otherButtonSpacing, 0);
		mCancelButtonMarginTop = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop, 10 * density);
		mTextSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16 * density);
		a.recycle();
	}

	public void setCancelButtonTitle(String title) {
		mCancelTitle = title;
		mViewsDirty = true;
	}

	/**
	 * Items are appended after any added before; a null array adds nothing and leaves the buttons
	 * as built.
	 */
	public void addItems(String... titles) {
		if (titles != null) {
			mItems.addAll(Arrays.asList(titles));
			mViewsDirty = true;
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	/** Whether a tap outside the buttons closes the sheet. */
	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		mCancelableOnTouchOutside = cancelable;
		// Sets the dialog's own outside-touch flag as well as the one the root's tap listener
		// reads.
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		// The panel is rebuilt only after items or the cancel title changed, so reshowing the same
		// sheet reuses its buttons.
		if (mViewsDirty) {
			buildButtons();
			mViewsDirty = false;
		}
		show();
	}

	public void dismissMenu() {
		dismiss();
	}

	private void buildButtons() {
		// Clearing first keeps a rebuild from stacking a second set of buttons under the old ones.
		mPanel.removeAllViews();
		if (mBackground != null) {
			mPanel.setBackgroundDrawable(mBackground.getConstantState() != null
					? mBackground.getConstantState().newDrawable() : mBackground);
		}
		mPanel.setPadding(mPadding, mPadding, mPadding, mPadding);
		int size = mItems.size();
		for (int i = 0; i < size; i++) {
			Drawable bg;
			// The background follows the item's place in the group: a lone item uses the single
			// shape; otherwise the first gets top, the last bottom and the rest middle, e.g. three
			// items get top, middle, bottom. With no items only the cancel button is added.
			if (size == 1) {
				bg = mOtherButtonSingleBackground;
			} else if (i == 0) {
				bg = mOtherButtonTopBackground;
			} else if (i == size - 1) {
				bg = mOtherButtonBottomBackground;
			} else {
				bg = mOtherButtonMiddleBackground;
			}
			Button button = newButton(mItems.get(i), bg, mOtherButtonTextColor);
			button.setId(ITEM_BUTTON_ID_BASE + i);
			LinearLayout.LayoutParams lp = buttonParams();
			if (i > 0) {
				lp.topMargin = mOtherButtonSpacing;
			}
			mPanel.addView(button, lp);
		}
		Button cancel = newButton(mCancelTitle, mCancelButtonBackground, mCancelButtonTextColor);
		cancel.setId(CANCEL_BUTTON_ID);
		LinearLayout.LayoutParams lp = buttonParams();
		// The cancel button is added last, set apart from the items by its own top margin.
		lp.topMargin = mCancelButtonMarginTop;
		mPanel.addView(cancel, lp);
	}

	private LinearLayout.LayoutParams buttonParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private Button newButton(String title, Drawable background, int textColor) {
		Button button = new Button(mContext);
		if (background != null && background.getConstantState() != null) {
			// Each button needs its own drawable, or their pressed states would be shared.
			button.setBackgroundDrawable(background.getConstantState().newDrawable());
		} else {
			button.setBackgroundDrawable(background);
		}
		button.setText(title);
		button.setTextColor(textColor);
		// The text size was read as a pixel dimension, so it is applied in pixels rather than sp.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The sheet closes on any button tap, cancel included; the listener hears only item taps,
		// and only when one is set.
		dismissMenu();
		int id = v.getId();
		if (id != CANCEL_BUTTON_ID && mMenuItemClickListener != null) {
			mMenuItemClickListener.onItemClick(id - ITEM_BUTTON_ID_BASE);
		}
	}
}
