/*
 * Scales view sizes and text for the current screen against a 1080-pixel-wide base. setScale must
 * run first with an Activity to store the factor in the static sScale; until then it is 1.0 and
 * nothing changes. scaleProcess records a view's width, height and margins into an int array
 * indexed by the LAYOUT_PARAMS_ constants, then multiplies them by the factor, and the TextView
 * variants also scale text size. Scaling applies to the current values, so processing the same
 * view twice compounds the factor.
 */
package com.synelor.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScreenUtil {
	/**
	 * Shared by every method here; written only by setScale.
	 */
	private static float sScale = 1.0f;

    public static final int LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT = 0;
    public static final int LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT = 1;
    public static final int LAYOUT_PARAMS_TYPE_FRAME_LAYOUT = 2;
    /**
     * Length of the array scaleProcess returns; only indices 0 to 5 are filled, so the four
     * padding slots stay 0.
     */
    public static final int LAYOUT_PARAMS_COUNT = 10;
    public static final int LAYOUT_PARAMS_WIDTH  = 0;
    public static final int LAYOUT_PARAMS_HEIGHT = 1;
    public static final int LAYOUT_PARAMS_TOP_MARGIN = 2;
    public static final int LAYOUT_PARAMS_LEFT_MARGIN = 3;
    public static final int LAYOUT_PARAMS_BOTTOM_MARGIN = 4;
    public static final int LAYOUT_PARAMS_RIGHT_MARGIN = 5;
    public static final int LAYOUT_PARAMS_TOP_PADDING = 6;
    public static final int LAYOUT_PARAMS_LEFT_PADDING = 7;
    public static final int LAYOUT_PARAMS_BOTTOM_PADDING = 8;
    public static final int LAYOUT_PARAMS_RIGHT_PADDING = 9;

    /**
     * Only the width drives the factor, so height and density do not change the scaling.
     */
    public static final int BASE_SCREEN_WIDTH = 1080;
    public static final int BASE_SCREEN_HEIGHT = 1920;

    public static void setScale(Activity context){
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density  = dm.density;
		// Example: a 720-pixel-wide screen gives 720 / 1080 = 0.6667, and 1440 gives 1.3333.
		sScale = screenWidth / (float)ScreenUtil.BASE_SCREEN_WIDTH;
	}

	public static float getScale(){
		return sScale;
	}

	// scale a pixel value
    public static int getScalePxValue(int pixel)
    {
        // Truncates toward zero: 100 px at 0.6667 gives 66.
        return (int)(pixel * sScale);
    }

	// common layout
	public static int[] scaleProcess(View view, int paramType){
        // Stays null for a null view; the caller gets the pre-scaling values to restore or
        // compare.
        int[] orgLayoutParams = null;
        if (view != null)
		{
            orgLayoutParams = new int[LAYOUT_PARAMS_COUNT];


            switch (paramType){
                // paramType must match the class of the view's LayoutParams, which comes from its
                // parent layout; a mismatch throws ClassCastException.
                case LAYOUT_PARAMS_TYPE_LINEAR_LAYOUT:{
                    //view.getLayoutParams() 获取的实际参数值
                    //setLayoutParams(layoutParams)  实际设置进去的参数
                    //view的实际参数值其实就是对当前view对象里的 mLayoutParams变量写了一个set、get方法，
                    // 当我们在layout xml文件中配置view属性的时候 其实就是在该mLayoutParams变量里面赋值
                    //{\frameworks\base\core\java\android\view\View.java}
                    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();

                    orgLayoutParams[LAYOUT_PARAMS_WIDTH] = layoutParams.width;
                    orgLayoutParams[LAYOUT_PARAMS_HEIGHT]  = layoutParams.height;
                    orgLayoutParams[LAYOUT_PARAMS_TOP_MARGIN] = layoutParams.topMargin;
                    orgLayoutParams[LAYOUT_PARAMS_LEFT_MARGIN] = layoutParams.leftMargin;
                    orgLayoutParams[LAYOUT_PARAMS_BOTTOM_MARGIN] = layoutParams.bottomMargin;
                    orgLayoutParams[LAYOUT_PARAMS_RIGHT_MARGIN] = layoutParams.rightMargin;

                    // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
                    // keep their meaning.
                    if (layoutParams.width > 0) {
                        // Rounds up: 100 at 0.6667 is 66.67, giving 67, one more than
                        // getScalePxValue gives.
                        layoutParams.width= (int)Math.ceil(layoutParams.width*sScale);
                    }
                    if (layoutParams.height> 0) {
                        layoutParams.height= (int)Math.ceil(layoutParams.height*sScale);
                    }
                    // Margins are scaled whatever their sign; ceil moves negatives toward zero, so
                    // -10 becomes -6.
                    layoutParams.topMargin= (int)Math.ceil(layoutParams.topMargin*sScale);
                    layoutParams.leftMargin= (int)Math.ceil(layoutParams.leftMargin*sScale);
                    layoutParams.bottomMargin= (int)Math.ceil(layoutParams.bottomMargin*sScale);
                    layoutParams.rightMargin= (int)Math.ceil(layoutParams.rightMargin*sScale);
                    // Setting the params again makes the view pick up the new values on its next
                    // layout.
                    view.setLayoutParams(layoutParams);
                    break;
                }
                case LAYOUT_PARAMS_TYPE_RELATIVE_LAYOUT:{
                    // Same steps as the LinearLayout case, for a view inside a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) view.getLayoutParams();
                    orgLayoutParams[LAYOUT_PARAMS_WIDTH] = layoutParams.width;
                    orgLayoutParams[LAYOUT_PARAMS_HEIGHT]  = layoutParams.height;
                    orgLayoutParams[LAYOUT_PARAMS_TOP_MARGIN] = layoutParams.topMargin;
                    orgLayoutParams[LAYOUT_PARAMS_LEFT_MARGIN] = layoutParams.leftMargin;
                    orgLayoutParams[LAYOUT_PARAMS_BOTTOM_MARGIN] = layoutParams.bottomMargin;
                    orgLayoutParams[LAYOUT_PARAMS_RIGHT_MARGIN] = layoutParams.rightMargin;

                    if (layoutParams.width > 0) {
                        layoutParams.width= (int)Math.ceil(layoutParams.width*sScale);
                    }
                    if (layoutParams.height> 0) {
                        layoutParams.height= (int)Math.ceil(layoutParams.height*sScale);
                    }
                    layoutParams.topMargin= (int)Math.ceil(layoutParams.topMargin*sScale);
                    layoutParams.leftMargin= (int)Math.ceil(layoutParams.leftMargin*sScale);
                    layoutParams.bottomMargin= (int)Math.ceil(layoutParams.bottomMargin*sScale);
                    layoutParams.rightMargin= (int)Math.ceil(layoutParams.rightMargin*sScale);
                    view.setLayoutParams(layoutParams);
                    break;
                }
                case LAYOUT_PARAMS_TYPE_FRAME_LAYOUT:{
                    // Same steps again, for a view inside a FrameLayout.
                    FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) view.getLayoutParams();
                    orgLayoutParams[LAYOUT_PARAMS_WIDTH] = layoutParams.width;
                    orgLayoutParams[LAYOUT_PARAMS_HEIGHT]  = layoutParams.height;
                    orgLayoutParams[LAYOUT_PARAMS_TOP_MARGIN] = layoutParams.topMargin;
                    orgLayoutParams[LAYOUT_PARAMS_LEFT_MARGIN] = layoutParams.leftMargin;
                    orgLayoutParams[LAYOUT_PARAMS_BOTTOM_MARGIN] = layoutParams.bottomMargin;
                    orgLayoutParams[LAYOUT_PARAMS_RIGHT_MARGIN] = layoutParams.rightMargin;

                    if (layoutParams.width > 0) {
                        layoutParams.width= (int)Math.ceil(layoutParams.width*sScale);
                    }
                    if (layoutParams.height> 0) {
                        layoutParams.height= (int)Math.ceil(layoutParams.height*sScale);
                    }
                    layoutParams.topMargin= (int)Math.ceil(layoutParams.topMargin*sScale);
                    layoutParams.leftMargin= (int)Math.ceil(layoutParams.leftMargin*sScale);
                    layoutParams.bottomMargin= (int)Math.ceil(layoutParams.bottomMargin*sScale);
                    layoutParams.rightMargin= (int)Math.ceil(layoutParams.rightMargin*sScale);
                    view.setLayoutParams(layoutParams);
                    break;
                }
                // An unknown paramType changes nothing, yet a zero-filled array is still returned.
                default:{
                    break;
                }
            }
        }
		return orgLayoutParams;
	}

	// textview
	public static void scaleProcessTextView(TextView textView)
	{
		if (textView != null)
		{
			// getTextSize is in pixels, so the result is set with COMPLEX_UNIT_PX to avoid a
			// second density conversion; 42 px at 0.6667 becomes 28 px.
			float textSize = textView.getTextSize();
			textSize *= sScale;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
	}

	// layout params and text size
	public static int[] scaleProcessTextView(TextView textView, int paramType)
	{
        int[] orgLayoutParams = null;
        if (textView != null)
        {
			// Layout params are scaled first, then text size; the returned array holds the
			// original layout values.
			orgLayoutParams = scaleProcess(textView, paramType);
			scaleProcessTextView(textView);
		}
		return orgLayoutParams;
	}

}
