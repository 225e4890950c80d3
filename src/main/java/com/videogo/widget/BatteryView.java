/*
 * Draws a small battery icon: an outlined body, a cap line on the right, and a charge bitmap
 * scaled to the percent set by setPrecent. All sizes are dp values converted by Utils.dpToPx.
 * onMeasure reports a fixed size built from them, so the drawing fits the view.
 */
package com.videogo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.util.Utils;

import unnamed.R;

public class BatteryView extends View {
	
    private Paint fillPaint;
    private Paint strokePaint;
    
    /**
     * These initializers run after the View constructor, so getContext() is already available.
     */
    private float strokeWidth = Utils.dpToPx(getContext(), 1.5f);
    private float bodyHeight = Utils.dpToPx(getContext(), 11.0f);
    private float bodyWidth = Utils.dpToPx(getContext(), 18.0f);
    private float capWidth = Utils.dpToPx(getContext(), 1.0f);
    private float capHeight = Utils.dpToPx(getContext(), 6.0f);
    /**
     * percent uses a 0–100 scale, as the checks in setPrecent and the thresholds in getScaleBitmap
     * show.
     */
    private float percent = 0.96f;
    
	public BatteryView(Context context) {
		super(context);
		initPaints();
	}
	
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(getContext().getResources().getColor(R.color.c13));
		fillPaint.setStyle(Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
		
		strokePaint = new Paint();
		strokePaint.setColor(getContext().getResources().getColor(R.color.c13));
		strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
	}
	
    @SuppressLint("DrawAllocation")
	@Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);
        //绘制Body边框
        canvas.drawRect(strokeWidth/2, strokeWidth/2, bodyWidth + strokeWidth/2, bodyHeight + strokeWidth/2, strokePaint);
        
        //绘制Cap边框
        float capTop = (bodyHeight + strokeWidth - capHeight) / 2;
        // capTop centers the cap on the body's outer height. In dp, (11 + 1.5 - 6) / 2 = 3.25, so
        // the cap spans 3.25 to 9.25.
        float capBottom = capTop + capHeight;
        float left = bodyWidth + strokeWidth + capWidth;
        float top = capTop;
        // left equals right, so the cap is a vertical line capHeight long, drawn strokeWidth thick
        // with fillPaint.
        float right = bodyWidth + strokeWidth + capWidth;
        float bottom = capBottom;
        canvas.drawLine(left, top, right, bottom, fillPaint);
        
        //绘制电量
        if (getScaleBitmap() != null)
        	canvas.drawBitmap(getScaleBitmap(), strokeWidth,strokeWidth, fillPaint);
    } 
    
    @Override
    protected void onMeasure(int widthMeasureSpec,
    		int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Height is the body plus one stroke. Width adds a second stroke and the cap: in dp, 12.5
    	// by 18 + 1.5 + 1.5 + 1 = 22, truncated to int after conversion.
    	int height = (int) (bodyHeight+strokeWidth);
    	int width = (int) (bodyWidth+strokeWidth + strokeWidth + capWidth);
    	int heightSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
    	setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightSize);
    }

	/**
	 * 缩放绘制文件
	 */
	private Bitmap getScaleBitmap() {
	    Bitmap project;
	    // Chooses red at 20 or less, yellow above 20 up to 30, and green above 30. A new bitmap is
	    // decoded on every call.
	    if (percent <= 20.0f) {
	    	project = BitmapFactory
	    			.decodeResource(getContext().getResources(), R.drawable.battery_red_small);
	    } else if (percent <= 30.0f && percent > 20.0f) {
	    	project = BitmapFactory
	    			.decodeResource(getContext().getResources(), R.drawable.battery_yellow_small);
	    } else {
	    	project = BitmapFactory
	    			.decodeResource(getContext().getResources(), R.drawable.battery_green_small);
	    }
	    
    	if (percent == 0) {
    		return null;
    	}
	    float scaleHeight = (bodyHeight-strokeWidth) / project.getHeight();
	    // The height fills the body inside one stroke. The width is that inner width times
	    // percent/100, so at 50 it is (18 - 1.5) × 0.5 = 8.25 dp.
	    float scaleWidth = (bodyWidth-strokeWidth)*(percent/100) / project.getWidth();
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
		if (project.getWidth() > 0 && project.getHeight() > 0)
	    	return Bitmap.createBitmap(project, 0, 0, project.getWidth(), project.getHeight(), matrix, false);
		else 
			return null;
	}
	
	public void setPrecent(float percent) {
		// Values outside 0–100 are ignored. requestLayout and invalidate make the view remeasure
		// and redraw at the new level.
		if (percent <= 100 && percent >= 0) {
			this.percent = percent;
			requestLayout();
			invalidate();
		}
	}
    
}
