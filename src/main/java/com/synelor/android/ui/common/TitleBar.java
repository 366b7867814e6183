/*
 * Title bar built from the widget_title layout, holding a title, left and right text buttons and
 * left and right image buttons. init inflates the layout and scales the container and text views
 * through ScreenUtil, and reScale repeats that. Each inner view made clickable gets this bar as
 * its listener, and onClick forwards the tapped inner view to the listener given to
 * setOnClickListener, so the caller tells buttons apart by that view. Image buttons are found only
 * on the first icon call, so their hide and show methods need that call first.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.util.ScreenUtil;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
	
	private TextView mTitleTxt;
	
	private TextView mRightTxtBtn;
	
	private TextView mLeftTxtBtn;
	
	private ImageButton mLeftImgBtn;
	
	private ImageButton mRightImgBtn;
	
	/**
	 * Set through the overridden setOnClickListener, which never hands it to the bar's own View
	 * click handling.
	 */
	private OnClickListener mOnClickListener;
	
	private RelativeLayout mTitleLayout;
	
	public TitleBar(Context context) {
		super(context);
		init(context);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		// Read after init so the setters below find the inflated views; index 0 is the title, 2
		// the left icon and 4 the right icon.
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
		
		String title = attributeArray.getString(0);
		Drawable leftIcon = attributeArray.getDrawable(2);
		Drawable rightIcon = attributeArray.getDrawable(4);
		
		attributeArray.recycle();
		
		if (title != null) {
			setTitle(title);
		}
		if (leftIcon != null) {
			setLeftIcon(leftIcon);
		}
		if (rightIcon != null) {
			setRightIcon(rightIcon);
		}
		
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_title, this);
		
		mTitleLayout = (RelativeLayout)findViewById(R.id.title_layout);
		// Scale factor 1 for the container and each text view; image buttons are scaled when first
		// looked up.
		ScreenUtil.scaleProcess(mTitleLayout, 1);
		mTitleTxt = (TextView) findViewById(R.id.title_text);
		ScreenUtil.scaleProcessTextView(mTitleTxt, 1);
		mRightTxtBtn = (TextView) findViewById(R.id.title_txt_right);
		ScreenUtil.scaleProcessTextView(mRightTxtBtn, 1);
		mLeftTxtBtn = (TextView) findViewById(R.id.title_txt_left);
		ScreenUtil.scaleProcessTextView(mLeftTxtBtn, 1);
		
	}
	
	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}
	
	/**
	 * 显示右侧按钮
	 * @param icon
	 */
	public void setRightIcon(Drawable icon) {
		// Found and wired only once; later calls just swap the drawable and show the button.
		if (mRightImgBtn == null) {
			mRightImgBtn = (ImageButton) findViewById(R.id.title_img_right);
			mRightImgBtn.setOnClickListener(this);
			ScreenUtil.scaleProcess(mRightImgBtn, 1);
	    }
		mRightImgBtn.setVisibility(View.VISIBLE);
		mRightImgBtn.setImageDrawable(icon);
	}

    /**设置右侧文字
     * 
     */
    public void setRightTxt(String name){
        mRightTxtBtn.setVisibility(View.VISIBLE);
        mRightTxtBtn.setText(name);
        // The text button becomes clickable only once text is set.
        mRightTxtBtn.setOnClickListener(this);
    }
    
    public String getRightTxt(){
    	return mRightTxtBtn.getText().toString();
    }
    
    /**
     * @param name
     * @Description: 设置左侧文字
     */
    public void setLeftTxt(String name){
        mLeftTxtBtn.setVisibility(View.VISIBLE);
        mLeftTxtBtn.setText(name);
        mLeftTxtBtn.setOnClickListener(this);
    }
    public String getLeftTxt(){
    	return mLeftTxtBtn.getText().toString();
    }
	
	/**
	 * 显示左侧按钮
	 * @param icon
	 */
	public void setLeftIcon(Drawable icon) {
		if (mLeftImgBtn == null) {
			mLeftImgBtn = (ImageButton) findViewById(R.id.title_img_left);
			mLeftImgBtn.setOnClickListener(this);
			ScreenUtil.scaleProcess(mLeftImgBtn, 1);
	    }
		mLeftImgBtn.setVisibility(View.VISIBLE);
		mLeftImgBtn.setImageDrawable(icon);
	}
	
	/**
	 * 隐藏左侧按钮
	 */
	public void hideLeftImgBtn(){
		// mLeftImgBtn stays null until setLeftIcon runs, so this needs that call first.
		mLeftImgBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 显示左侧按钮
	 */
	public void showLeftImgBtn(){
		mLeftImgBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏右侧按钮
	 */
	public void hideRightImgBtn(){
		// mRightImgBtn stays null until setRightIcon runs, so this needs that call first.
		mRightImgBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 显示右侧按钮
	 */
	public void showRightImgBtn(){
		mRightImgBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标题文字
	 * @param textId
	 */
	public void setTitle(int textId) {
		mTitleTxt.setText(textId);
	}
	
	/**
	 * 设置标题文字
	 * @param text
	 */
	public void setTitle(String text) {
		mTitleTxt.setText(text);
	}
	
	/**
	 * @param text
	 * @Description: 设置标题文本变更,并根据第二个参数判断是否显示右侧的图标
	 */
	public void setNewTitle(String text,boolean isShow){
		mTitleTxt.setText(text);
		if(isShow){
			Drawable img = getResources().getDrawable(R.drawable.arrow_down_n);  
			// The arrow is 40 by 20 times the scale, e.g. 60 by 30 at scale 1.5; bounds are needed
			// because setCompoundDrawables draws using the drawable's own bounds.
			img.setBounds(0, 0, (int)(40*ScreenUtil.getScale()), (int)(20*ScreenUtil.getScale()));
			mTitleTxt.setCompoundDrawablePadding(5);
			mTitleTxt.setCompoundDrawables(null,null,img,null);
			// Taps on the title are then forwarded like button taps.
			mTitleTxt.setOnClickListener(this);
		}else{
			mTitleTxt.setCompoundDrawables(null,null,null,null);
		}
	}
	
	/**
	 * @return String
	 * @Description: 得到当前标题文字内容
	 */
	public String getTitleTxt(){
		return mTitleTxt.getText().toString();
	}
	
	/**
	 * 设置按钮监听事件
	 * @param mOnClickListener
	 */
	@Override
	public void setOnClickListener(OnClickListener mOnClickListener) {
		// Stores the listener for onClick instead of calling super, so it covers the inner buttons
		// and title, not the bar.
		this.mOnClickListener = mOnClickListener;
	}
	
	/**
	 * 重新缩放标题栏
	 */
	public void reScale(){
		// Same scaling as init, applied again to the same views.
		ScreenUtil.scaleProcess(mTitleLayout, 1);
		ScreenUtil.scaleProcessTextView(mTitleTxt, 1);
		ScreenUtil.scaleProcessTextView(mRightTxtBtn, 1);
		ScreenUtil.scaleProcessTextView(mLeftTxtBtn, 1);
	}
	
}
