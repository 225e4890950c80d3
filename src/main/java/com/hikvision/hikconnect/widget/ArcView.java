/*
 * Draws one stroked arc showing how far an index has advanced through a total. Callers set the
 * total with setSum. Each setCurrentIndex then recomputes the start and sweep angles and requests
 * a redraw, and onDraw paints the arc inside the view bounds.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.hikconnect.R;

import unnamed.AndroidpnLog;

public class ArcView extends View {

    private Paint arcPaint = new Paint();
    private int startRadius = 0;
    private int sweepAngle = 0;
    private int strokeWidth = 10;
    private float currentIndex;
    private float sum;
    private Context context;

    public ArcView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        arcPaint.setColor(context.getResources().getColor(R.color.c1));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width (10 / 2 = 5 px), so the stroke, which is
        // centred on the path, is not clipped at the edges.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        AndroidpnLog.logDebug("ArcView", "onDraw  startRadius : " + startRadius);
        canvas.drawArc(oval, startRadius, sweepAngle, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED spec falls back to 500 px, while AT_MOST and EXACTLY both take the given
        // size.
        int width = 500;
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 500;
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    public void setSum(int sum){
        this.sum = sum;
    }
    /**
     * Call setSum first, because the ratio divides by sum. The arc always ends at 270 degrees (the
     * top), since start + sweep = compare - 90 + 360 - compare. Example: sum 4 and index 1 give
     * compare 270, sweep 90 and start 180, a quarter arc from the left side up to the top.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        AndroidpnLog.logDebug("ArcView", "setCurrentIndex  index : " + String.valueOf(index));
        // 按剩余比例计算圆弧的起始角度和扫过角度
        int compare = (int) ((sum - currentIndex) / sum * 360.0);
        sweepAngle = 360 - compare;
        startRadius = compare - 90;
        AndroidpnLog.logDebug("ArcView", "caculateArcRange  radius : " + String.valueOf(compare));
        postInvalidate();
    }
}
