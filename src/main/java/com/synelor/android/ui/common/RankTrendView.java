/*
 * Draws a line chart on top of an image view: dashed grid rows with Y labels, a solid X axis with
 * ticks and labels, a dot with its value at each data point, and segments joining the points.
 * SetInfo works out margins, spacing and every point's pixel position from the given size and
 * labels, then requests a redraw. onDraw paints only from that stored state, so calling SetInfo is
 * what makes the chart appear.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 走势图
 */
public class RankTrendView extends ImageView
{
	Path path=new Path();
	private Paint normalPaint, pointPaint, countPaint, xuxianPaint;
	// 排名或积分最大数
	public int YMaxData;
	// 排名或积分最小数
	public int YSmallData;
	// X坐标标题
	public String XTitle;
	// Y坐标标题
	public String YTitle;
	// x 开始点
	public int XPoint;
	// y 开始点
	public int YPoint;
	// 数值集合
	public int[] dataList;
	/**
	 * Pixel positions for dataList, built by SetInfo in the same order.
	 */
	private Point[] pointList;
	// x 轴等分间距
	public int XScale;
	// y 轴等分间距
	public int YScale;
	// x 轴长度
	public int XLength;
	// y 轴长度
	public int YLength;
	// x 轴标签
	public String[] XLabel;
	// y 轴标签
	public String[] YLabel;

	public RankTrendView(Context context)
	{
		super(context);
		setWillNotDraw(false);
		initPaint();
	}

	public RankTrendView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
		initPaint();
	}
	
	private void initPaint(){
		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(Color.rgb(118, 118, 118));
		normalPaint.setTextSize(18);

		pointPaint = new Paint();
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.rgb(87, 183, 247));
		pointPaint.setStrokeWidth(2);
		
		countPaint = new Paint();
		countPaint.setStyle(Paint.Style.STROKE);
		countPaint.setAntiAlias(true);
		countPaint.setColor(Color.rgb(118, 118, 118));
		countPaint.setTextAlign(Paint.Align.CENTER);
		countPaint.setTextSize(18);
		
		xuxianPaint = new Paint();
		xuxianPaint.setStyle(Paint.Style.STROKE);
		xuxianPaint.setAntiAlias(true);
		xuxianPaint.setColor(Color.rgb(118, 118, 118));
		xuxianPaint.setTextSize(18);
		// Dashes of 5 px with 5 px gaps for the grid rows.
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
		xuxianPaint.setPathEffect(effects); 
	}

	/**
	 * 设置画笔的基本信息
	 * 
	 * @param Width 走势图、表的宽度
	 * @param Height 走势图、表的高度
	 * @param XLabels x 轴的标签
	 * @param YLabels y 轴的标签
	 * @param iDateList 数值集合
	 */
	public void SetInfo(int Width, int Height, String[] XLabels, String[] YLabels, int[] iDateList) {
		XLabel = XLabels;
		YLabel = YLabels;
		// A 50 px left and 40 px right margin make up the 90, and 40 px below plus 40 px above
		// make up the 80.
		XPoint = 50;
		YPoint = Height - 40;
		// Each label array needs at least two entries, since spacing divides by length minus one;
		// e.g. width 390 with 4 X labels gives XScale 100 and points at x 50, 150, 250, 350.
		XScale = (Width - 90) / (XLabels.length - 1);
		YScale = (Height - 80) / (YLabels.length - 1);
		XLength = Width - 90;
		YLength = Height - 80;
		// The first Y label is taken as the largest value and the last as the smallest; both must
		// parse as integers.
		YMaxData = Integer.valueOf(YLabel[0]);
		YSmallData = Integer.valueOf(YLabel[YLabel.length - 1]);
		dataList = iDateList;
		int x, y;
		pointList = new Point[iDateList.length];
		for (int i = 0; i < iDateList.length; i++) {
			x = XPoint + XScale * i;
			// Maps values linearly so the smallest lands on the top grid row and the largest on
			// the X axis, where onDraw puts YLabel[0]; e.g. height 280, labels 10,8,6,4,2: YPoint
			// 240, YScale 50, value 6 gives 240 - 200 + 200*4/8 = 140, the row of label 6.
			y = (int) (YPoint - (YLabels.length-1) * YScale + ((YLabels.length-1) * YScale * (iDateList[i] - YSmallData) / ((float) YMaxData - YSmallData)));
			Point point = new Point();
			point.x = x;
			point.y = y;
			pointList[i] = point;
		}
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Before SetInfo both arrays are null, so only the image is drawn.
		if (XLabel == null || YLabel == null)
			return;
		for(int i = 0;i < YLabel.length;i++){
			// Row 0 lies on the X axis, drawn solid below, so it gets no dashed line.
			if(i != 0){
				path = new Path();
				path.moveTo(XPoint,YPoint - (YScale * i));
				path.lineTo(XPoint + XLength,YPoint - (YScale * i));
				canvas.drawPath(path, xuxianPaint);
			}
			canvas.drawText(YLabel[i], XPoint - 26, YPoint - (YScale * i) + 6, normalPaint);
		}
		// x 轴
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, normalPaint);
		for (int i = 0; i < XLabel.length; i++)
		{
			canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint - 3, normalPaint);
			canvas.drawText(XLabel[i], XPoint + XScale * i - 22, YPoint + 22,
					normalPaint);
		}
		// 坐标点
		for (int i = 0; i < pointList.length; i++)
		{
			Point point = pointList[i];
			canvas.drawCircle(point.x, point.y, 5, pointPaint);
			// 数量
			canvas.drawText(dataList[i]+"", point.x, point.y - 10, countPaint);
		}
		// 走势线
		for (int i = 0; i < pointList.length; i++)
		{
			// Each segment joins a point to the next one; the last point has no successor.
			if (i < pointList.length - 1)
			{
				canvas.drawLine(pointList[i].x, pointList[i].y, pointList[i + 1].x, pointList[i + 1].y, pointPaint);
			}
		}
	}

}
