/*
 * Draws a bar chart whose bars grow up or down from a zero line in the middle of the y axis.
 * SetInfo stores the labels and values, derives the origin, spacing and zero line from the given
 * size, and takes the bar scale from the first y label. onDraw then draws the grid, the axis
 * labels and one bar with its value per x label. Positive and negative values are filled with
 * separate paints.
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

public class ZhuZhuangUDView extends ImageView{

	private Paint zhuZhuangGreenPaint,zhuZhuangYellowPaint,normalPaint,xuxianPaint;
	private Paint countPaint;
	
	public int XPoint,YPoint,XLength,YLength;
	public int XScale,YScale;
	public int zeroY;
	public String[] YLabel,XLabel;
	public int[] rank;
	public int maxRank;
	public String YTitle,XTitle;
	public int YMaxData;
	
	/**
	 * Replaced with a new Path for each dashed grid line.
	 */
	Path path = new Path();
	
	public ZhuZhuangUDView(Context context,AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		initPaint();
	}
	public ZhuZhuangUDView(Context context) {
		super(context);
		setWillNotDraw(false);
		initPaint();
	}
	
	private void initPaint(){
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
		// The dash intervals alternate 5 pixels drawn and 5 skipped, with a phase offset of 1.
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);  
		xuxianPaint.setPathEffect(effects); 
		
		zhuZhuangGreenPaint = new Paint();
		zhuZhuangGreenPaint.setStyle(Paint.Style.FILL);
		zhuZhuangGreenPaint.setAntiAlias(true);
		zhuZhuangGreenPaint.setColor(Color.rgb(121,200,80));
		zhuZhuangGreenPaint.setTextSize(12);
		
		zhuZhuangYellowPaint = new Paint();
		zhuZhuangYellowPaint.setStyle(Paint.Style.FILL);
		zhuZhuangYellowPaint.setAntiAlias(true);
		zhuZhuangYellowPaint.setColor(Color.rgb(255,182,93));
		zhuZhuangYellowPaint.setTextSize(12);

		countPaint = new Paint();
		countPaint.setStyle(Paint.Style.STROKE);
		countPaint.setAntiAlias(true);
		countPaint.setColor(Color.rgb(118,118,118));
		countPaint.setTextSize(18);
		// Centred alignment lets value and x labels be placed by their midpoint.
		countPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * yLabel needs at least two entries and an integer first entry, and rank needs one value per x
	 * label. For 490 x 380 with 5 of each label: XScale = 400 / 5 = 80, YScale = 300 / 4 = 75,
	 * YPoint = 340 and zeroY = 340 - 2 * 75 = 190.
	 */
	public void SetInfo(int viewWidth,
            int viewHeight,
            String[] xLabel,
            String[] yLabel,
            int[] rank){
		
		this.XLabel = xLabel;
		this.YLabel = yLabel;
		this.rank = rank;
		
		this.XPoint = 50;
		this.YPoint = viewHeight - 40;
		// Dividing by the label count gives each x label its own slot, so each bar sits inside one
		// slot.
		this.XScale = (viewWidth - XPoint - 40) / XLabel.length;
		this.YScale = (viewHeight - 80) / (YLabel.length - 1);
		this.XLength = viewWidth - XPoint - 40;
		this.YLength = viewHeight - 80;
		// the middle Y label marks the zero line
		this.zeroY = YPoint - ((YLabel.length - 1)/2) * YScale;
		
		// Index 0 is drawn at the bottom, so its absolute value is the magnitude that fills the
		// half from the zero line to either edge; a first label of -100 gives 100.
		this.maxRank = Math.abs(Integer.valueOf(YLabel[0]));
		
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
			// The middle index gets a solid line at zeroY, and every other row except the bottom
			// gets a dashed line; the bottom row is covered by the axis drawn below.
			if(i == (YLabel.length - 1)/2){
				canvas.drawLine(XPoint, YPoint-YScale*i, XPoint + XLength, YPoint-YScale*i, normalPaint);
			}else if(i != 0){
				path = new Path();
				path.moveTo(XPoint, YPoint-YScale*i);
				path.lineTo(XPoint + XLength, YPoint-YScale*i);
				canvas.drawPath(path, xuxianPaint);
			}
			canvas.drawText(YLabel[i], XPoint-36, YPoint-YScale*i+6, normalPaint);
		}

		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, normalPaint);
		
		for(int i=0;i<XLabel.length;i++){
			canvas.drawLine(XPoint+XScale*i, YPoint, XPoint+XScale*i, YPoint-3, normalPaint);
			// Each x label is centred in its slot, while the tick marks the slot's left edge.
			canvas.drawText(XLabel[i], XPoint + XScale * i + XScale/2, YPoint + 22, countPaint);
		}
		
		for(int i=0;i<XLabel.length;i++){

			// The bar spans the middle half of its slot.
			float left = XPoint + XScale * i + XScale/4.0F;
			float right = left + XScale / 2.0F;

			// With rank 50, maxRank 100, YScale 75 and 5 y labels the half-height is 150, so a
			// positive bar runs from 114 to 189 and a negative one from 191 to 264. A zero value
			// draws neither a bar nor text.
			float valuePercent = Math.abs((float)rank[i]/maxRank);
			if(rank[i] != 0){
				float table_top,table_bottom,number_y;
				if(rank[i] > 0){
					table_top = zeroY- ((YLabel.length - 1)/2) * YScale * valuePercent - 1;
					table_bottom = zeroY-1;
					number_y = table_top - 8;
					canvas.drawRect(left, table_top, right, table_bottom, zhuZhuangGreenPaint);
				}else{
					table_top = zeroY+1;
					table_bottom = zeroY+ ((YLabel.length - 1)/2) * YScale * valuePercent - 1;
					number_y = table_bottom + 20;
					canvas.drawRect(left, table_top, right, table_bottom, zhuZhuangYellowPaint);
				}
				canvas.drawText(rank[i] + "", (right-left)/2 + left, number_y, countPaint);
			}
		}
	}

	
}
