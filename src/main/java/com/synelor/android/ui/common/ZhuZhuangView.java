/*
 * Draws a bar chart whose bars rise from the bottom axis, scaled against the last y label. SetInfo
 * stores the labels and values and derives the origin and spacing from the given size. onDraw
 * draws dashed grid rows, the axes and their labels, then one bar with its value for each gap
 * between adjacent x labels. The x labels mark slot edges, so n labels bound n - 1 bars.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZhuZhuangView extends ImageView{

	private Paint zhuZhuangPaint,normalPaint,xuxianPaint;
	private Paint countPaint;
	
	private Paint shuzhangPaint,shuzhangpointPaint;
	public int XPoint,YPoint,XLength,YLength,viewHeight,viewWidth;
	public int XScale,YScale;
	public int[] data;
	public String[] YLabel,XLabel;
	public String YTitle,XTitle;
	public int YMaxData;
	
	Path path = new Path();
	
	public ZhuZhuangView(Context context,AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		initPaint();
	}
	public ZhuZhuangView(Context context) {
		super(context);
		setWillNotDraw(false);
		initPaint();
	}
	
	private void initPaint(){
		
		shuzhangpointPaint = new Paint();	
		shuzhangpointPaint.setColor(Color.argb(255, 0, 137, 202));
		
		shuzhangPaint = new Paint();	
		shuzhangPaint.setStyle(Paint.Style.STROKE);
		shuzhangPaint.setAntiAlias(true);
		shuzhangPaint.setColor(Color.argb(255, 0, 137, 202));
		shuzhangPaint.setTextSize(12);
		
		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(Color.rgb(118,118,118));
		normalPaint.setTextSize(18);

		xuxianPaint = new Paint();
		xuxianPaint.setStyle(Paint.Style.STROKE);
		xuxianPaint.setAntiAlias(true);
		xuxianPaint.setColor(Color.rgb(118,118,118));
		xuxianPaint.setTextSize(18);
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  
		xuxianPaint.setPathEffect(effects); 
		
		zhuZhuangPaint = new Paint();
		zhuZhuangPaint.setStyle(Paint.Style.FILL);
		zhuZhuangPaint.setAntiAlias(true);
		zhuZhuangPaint.setColor(Color.rgb(87, 183, 247));
		zhuZhuangPaint.setTextSize(12);

		countPaint = new Paint();
		countPaint.setStyle(Paint.Style.STROKE);
		countPaint.setAntiAlias(true);
		countPaint.setColor(Color.rgb(118,118,118));
		countPaint.setTextAlign(Paint.Align.CENTER);
		countPaint.setTextSize(18);
	}
	
	/**
	 * yLabel needs at least two entries with an integer last entry, xLabel needs at least two, and
	 * data needs at least xLabel.length - 1 values. For 490 x 380 with 5 x labels and 6 y labels:
	 * XScale = 400 / 4 = 100, YScale = 300 / 5 = 60, YPoint = 340.
	 */
	public void SetInfo(int viewWidth,
            int viewHeight,
            String[] xLabel,
            String[] yLabel,
            int[] data){

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.XLabel = xLabel;
		this.YLabel = yLabel;
		
		this.XPoint = 50;
		this.YPoint = viewHeight - 40;
		// Dividing by length - 1 puts the first label on the y axis and the last at the right end
		// of the axis.
		this.XScale = (viewWidth - XPoint - 40) / (XLabel.length - 1);
		this.YScale = (viewHeight - 80) / (YLabel.length - 1);
		this.XLength = viewWidth - XPoint - 40;
		this.YLength = viewHeight - 80;
		this.data = data;
		
		//数据的最大值设置为y轴最大值
		this.YMaxData = Integer.valueOf(YLabel[ YLabel.length - 1 ]);
		
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// Nothing is drawn until SetInfo has supplied labels.
		if(XLabel == null || YLabel == null){
			return;
		}
		
		for(int i=0;i<YLabel.length;i++){
			
			// Row 0 is skipped because the solid x axis is drawn there.
			if(i != 0){
				path = new Path();
				path.moveTo(XPoint, YPoint-YScale*i);
				path.lineTo(XPoint + XLength, YPoint-YScale*i);
				canvas.drawPath(path, xuxianPaint);
			}
			canvas.drawText(YLabel[i], XPoint-26, YPoint-YScale*i+6, normalPaint);
		}

		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, normalPaint);
		
		for(int i=0;i<XLabel.length;i++){
			canvas.drawLine(XPoint+XScale*i, YPoint, XPoint+XScale*i, YPoint-3, normalPaint);
			
			// with more than 8 labels only every second one is drawn
			if(XLabel.length <= 8){
				// Each label is shifted 12 pixels left so it sits roughly under its tick.
				canvas.drawText(XLabel[i], XPoint+XScale*i-12, YPoint+22, normalPaint);
			}else{
				if(i%2 == 0){
					canvas.drawText(XLabel[i], XPoint+XScale*i-12, YPoint+22, normalPaint);	
				}
			}	
		}
		
		// Bars fill the gaps between labels, so there is one fewer bar than there are labels.
		for(int i=0;i<XLabel.length-1;i++){
			
			int vCount = data[ i ];

			if(vCount != 0){
				
				float left = XPoint + XScale * i +  XScale/4.0F;
				// The int product is divided as a float. With 6 y labels, YScale 60, a value of 30
				// and YMaxData 50: top = 340 - 5 * 60 * 30 / 50 = 160. Zero values are skipped
				// entirely.
				float top = YPoint - (YLabel.length - 1) * YScale * data[ i ] / Float.valueOf(YMaxData);
				float right = left + XScale / 2.0F;
				float bottom = YPoint - 1;
				
				canvas.drawRect(left, top, right, bottom, zhuZhuangPaint);
				
				// The value is centred 8 pixels above the bar top.
				canvas.drawText(vCount + "", (right-left)/2 + left, top - 8, countPaint);

			}
		}
	
	}

	
}
