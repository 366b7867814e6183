/*
 * Draws a four-slice pie chart with a colour-matched legend to its right. SetInfo stores the view
 * size and four counts, rescales the text, builds the square pie bounds, turns each count into a
 * sweep angle and a legend string with its count and percentage, then schedules a redraw. onDraw
 * only reads those fields. The pie bounds and legend strings stay null until SetInfo runs, so
 * SetInfo has to be called before the view is first drawn.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class YuanBingView extends ImageView{

	
	private Paint youxiuPaint;
	private Paint lianghaoPaint;
	private Paint jigePaint;
	private Paint bujigePaint;
	private Paint kongPaint;
	
	private int mViewWidth;
	private int mViewHeight;
	
	private int mYouXiuCount;
	private int mLiangHaoCount;
	private int mJiGeCount;
	private int mBuJiGeCount;
	
	private float youxiuAngle;
	private float lianghaoAngle;
	private float jigeAngle;
	private float bujigeAngle;
	
	private String mYouXiuStr;
	private String mLiangHaoStr;
	private String mJiGeStr;
	private String mBuJiGeStr;
	
	private RectF rectF;
	private RectF kongRectF;
	
	public YuanBingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the will-not-draw flag so the framework calls onDraw for this view.
		setWillNotDraw(false);
		
		initPaint();
		
	}
	
	public YuanBingView(Context context) {
		super(context);
		setWillNotDraw(false);
		
		initPaint();
	}
	/**
	 * Each slice paint fills its wedge and also draws that slice's legend swatch and text.
	 * kongPaint strokes white 2-pixel outlines over every wedge. The text size of 18 holds only
	 * until SetInfo rescales it.
	 */
	private void initPaint(){
		youxiuPaint = new Paint();
		youxiuPaint.setStyle(Paint.Style.FILL);
		youxiuPaint.setAntiAlias(true);
		youxiuPaint.setColor(Color.rgb(126,96,160));
		youxiuPaint.setTextSize(18);
		
		lianghaoPaint = new Paint();
		lianghaoPaint.setStyle(Paint.Style.FILL);
		lianghaoPaint.setAntiAlias(true);
		lianghaoPaint.setColor(Color.rgb(239,224,158));
		lianghaoPaint.setTextSize(18);
		
		jigePaint = new Paint();
		jigePaint.setStyle(Paint.Style.FILL);
		jigePaint.setAntiAlias(true);
		jigePaint.setColor(Color.rgb(196,131,78));
		jigePaint.setTextSize(18);
		
		bujigePaint = new Paint();
		bujigePaint.setStyle(Paint.Style.FILL);
		bujigePaint.setAntiAlias(true);
		bujigePaint.setColor(Color.rgb(253,244,203));
		bujigePaint.setTextSize(18);
		
		bujigePaint = new Paint();
		bujigePaint.setStyle(Paint.Style.FILL);
		bujigePaint.setAntiAlias(true);
		bujigePaint.setColor(Color.rgb(192,80,77));
		bujigePaint.setTextSize(18);
		

		kongPaint = new Paint();
		kongPaint.setStyle(Paint.Style.STROKE);
		kongPaint.setAntiAlias(true);
		kongPaint.setColor(Color.WHITE);
		kongPaint.setStrokeWidth(2);
		
	
	}
	
	/**
	 * The size is passed in by the caller rather than read from layout. The four counts must sum
	 * to more than zero, since every angle and share divides by their total.
	 */
	public void SetInfo(int viewWidth,int viewHeight,int youxiuCount,int lianghaoCount,int jigeCount,int bujigeCount){
		this.mViewWidth = viewWidth;
		this.mViewHeight = viewHeight;
		this.mYouXiuCount = youxiuCount;
		this.mLiangHaoCount = lianghaoCount;
		this.mJiGeCount = jigeCount;
		this.mBuJiGeCount = bujigeCount;
		
		// All layout scales from a 480-wide design by mViewWidth / 480, with integer division done
		// first; a width of 720 gives a text size of 18 * 720 / 480 = 27.
		youxiuPaint.setTextSize(18 * mViewWidth / 480);
		lianghaoPaint.setTextSize(18 * mViewWidth / 480);
		jigePaint.setTextSize(18 * mViewWidth / 480);
		bujigePaint.setTextSize(18 * mViewWidth / 480);
		

		// The pie is a square of side (width - 2 * left) * 11 / 20, set against the left margin
		// and centred vertically. For 480 x 300 this gives left = 20 and side = 242, so the rect
		// is (20, 29, 262, 271). left is computed in int arithmetic before it is widened to float.
		float left = 20 * mViewWidth / 480;
		float right = left + (mViewWidth - left * 2) * 11 / 20;
		float top = (mViewHeight - (mViewWidth - left * 2) * 11 / 20) / 2;
		float bottom = top + (mViewWidth - left * 2) * 11 / 20;
		rectF = new RectF(left,top,right,bottom);  
		// A second rect with the same bounds is used for the white outlines drawn over the slices.
		kongRectF = new RectF(left,top,right,bottom);
		

		// Each angle is the count's fraction of the total times 360; counts 2, 3, 4 and 1 give 72,
		// 108, 144 and 36 degrees.
		float totalCount = youxiuCount + lianghaoCount + jigeCount + bujigeCount;
		
		youxiuAngle = (float)youxiuCount/(totalCount)*360;
		lianghaoAngle = (float)lianghaoCount/(totalCount)*360;
		jigeAngle = (float)jigeCount/(totalCount)*360;
		bujigeAngle = (float)bujigeCount/(totalCount)*360;
		
		// The pattern 0.00 always prints two decimals, so 1 of 3 becomes 33.33.
		DecimalFormat df = new DecimalFormat("0.00");
		String youxiuShare = df.format((float)youxiuCount/totalCount*100);
		mYouXiuStr = "特优  " + youxiuCount + "人  " + youxiuShare + "%";
		
		String lianghaoShare = df.format((float)lianghaoCount/totalCount*100);
		mLiangHaoStr = "优秀  " + lianghaoCount + "人  " + lianghaoShare + "%";
		
		String bujigeShare = df.format((float)bujigeCount/totalCount*100);
		mBuJiGeStr = "不及格  " + bujigeCount + "人  " + bujigeShare + "%";
		
		// Subtracting the three formatted shares from 100 in BigDecimal keeps the arithmetic
		// decimal-exact; shares of 33.33, 33.33 and 0.00 leave 33.34.
		BigDecimal wubigeShare = new BigDecimal(100);
		wubigeShare = wubigeShare.subtract(new BigDecimal(youxiuShare));
		wubigeShare = wubigeShare.subtract(new BigDecimal(lianghaoShare));
		wubigeShare = wubigeShare.subtract(new BigDecimal(bujigeShare));
		float f = wubigeShare.floatValue();
		// the pass share is the remainder, so the four shares add up to 100%
		if(youxiuCount+lianghaoCount+jigeCount+bujigeCount==totalCount){
			f = new BigDecimal(100).subtract(new BigDecimal(youxiuShare)).subtract(new BigDecimal(lianghaoShare)).subtract(new BigDecimal(bujigeShare)).floatValue();
			// f is turned into text by float string conversion, so a whole share such as 40
			// appears as 40.0 rather than 40.00.
			mJiGeStr = "及格  " + jigeCount + "人  " + f + "%";
		}else{
			String jigeShare = df.format((float)jigeCount/totalCount*100);
			mJiGeStr = "及格  " + jigeCount + "人  " + jigeShare + "%";
		}
		
		// postInvalidate queues the redraw, so SetInfo may be called from a thread other than the
		// UI thread.
		postInvalidate();
	}
	
	/**
	 * Android measures arc angles clockwise from three o'clock, so slices start at 0 and each
	 * begins where the previous one ended. The last sweep is 360 minus the first three, which
	 * closes the circle even when the float angles do not add up to exactly 360.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(rectF,0,youxiuAngle,true, youxiuPaint);
		canvas.drawArc(rectF,youxiuAngle,lianghaoAngle,true, lianghaoPaint);
		canvas.drawArc(rectF,youxiuAngle + lianghaoAngle,jigeAngle,true, jigePaint);
		canvas.drawArc(rectF,youxiuAngle + lianghaoAngle + jigeAngle,360 - youxiuAngle - lianghaoAngle - jigeAngle,true, bujigePaint);
		
		// The same four wedges are stroked in white on top, which draws thin separators between
		// the slices.
		canvas.drawArc(kongRectF,0,youxiuAngle,true,kongPaint);
		canvas.drawArc(kongRectF,youxiuAngle,lianghaoAngle,true,kongPaint);
		canvas.drawArc(kongRectF,youxiuAngle + lianghaoAngle,jigeAngle,true,kongPaint);
		canvas.drawArc(kongRectF,youxiuAngle + lianghaoAngle + jigeAngle,360 - youxiuAngle - lianghaoAngle - jigeAngle,true,kongPaint);
		
		// The repeated height expression recomputes the pie's top edge. Each legend row is a
		// 20-unit square from x 280 to 300 (on the 480 scale), with rows 30 units apart starting
		// 65 below that top. Its text starts at x 310, with the baseline 3 units above the
		// square's bottom, and shares the slice's paint so it matches the slice colour.
		canvas.drawRect(280 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 65 * mViewWidth / 480, 300 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 85 * mViewWidth / 480, youxiuPaint);
		canvas.drawText(mYouXiuStr,310 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 82 * mViewWidth / 480, youxiuPaint);
		
		canvas.drawRect(280 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 95 * mViewWidth / 480, 300 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 115 * mViewWidth / 480, lianghaoPaint);
		canvas.drawText(mLiangHaoStr,310 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 112 * mViewWidth / 480, lianghaoPaint);
		
		canvas.drawRect(280 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 125 * mViewWidth / 480, 300 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 145 * mViewWidth / 480, jigePaint);
		canvas.drawText(mJiGeStr,310 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 142 * mViewWidth / 480, jigePaint);
		
		canvas.drawRect(280 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 155 * mViewWidth / 480, 300 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 175 * mViewWidth / 480, bujigePaint);
		canvas.drawText(mBuJiGeStr,310 * mViewWidth / 480, (mViewHeight - (mViewWidth - rectF.left * 2) * 11 / 20) / 2 + 172 * mViewWidth / 480, bujigePaint);
	}

}
