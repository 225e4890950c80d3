/*
 * Draws a circular progress indicator: a full background ring, then an arc that starts at the top
 * and sweeps clockwise through progress/max of 360 degrees. Colours, stroke width, max and drawing
 * style come from XML attributes in the constructor, and setters can change them later.
 * setProgress clamps its value and requests a redraw, and it is the only setter here that does so.
 * onDraw reuses one Paint, setting colour, style and width again before each shape.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;

public class RoundProgressBar extends View {

	/**
	 * Single Paint reused for every shape, so onDraw must set colour, style and stroke width
	 * before each draw call instead of relying on earlier state.
	 */
	private Paint paint;

	private int roundColor;

	private int roundProgressColor;
	
	private int textColor;
	
	private float textSize;

	private float roundWidth;

	private int max;

	private int progress;

	/**
	 * Selects the progress shape in onDraw: 0 draws an open arc along the ring, 1 draws a filled
	 * pie sector, and any other value draws only the background ring.
	 */
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

        // attrs is null when the one-argument constructor is used, and each getter below then
        // returns its default.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

		roundColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundColor,
				Color.WHITE);
		roundProgressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressColor,
				getResources().getColor(R.color.progress_color));
		textColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_textColorPb,
				Color.GREEN);
		// The fallbacks here and for roundWidth are plain pixel counts, because getDimension
		// returns a given default without converting it.
		textSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_textSizePb,
				15);
		roundWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundWidthPb,
				4);
		max = mTypedArray.getInteger(
                R.styleable.RoundProgressBar_max,
				100);
		style = mTypedArray.getInt(
                R.styleable.RoundProgressBar_style,
				0);
		// Returns the TypedArray to the framework's pool, so it must not be read after this point.
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both circle coordinates use half the width. Pulling the radius in by half the stroke
		// keeps the stroke inside the view: width 100 and roundWidth 4 give centre 50 and radius
		// 48, with the stroke spanning 46 to 50.
		int center = getWidth() / 2;
		int radius = (int) (center - roundWidth / 2);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(center, center, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		// The arc's bounding box is the background circle's square, so the progress arc lies
		// exactly over the ring.
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);

		switch (style) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// Start angle -90 puts zero progress at the top. Integer math multiplies before
			// dividing, so progress 25 of max 100 sweeps 90 degrees; max of 0 draws no arc.
			canvas.drawArc(oval, -90,  max > 0 ? progress * 360 / max : 0, false, paint);
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// The filled style skips drawing at zero progress; its arc starts at the top like
			// the ring.
			if (progress != 0 && max > 0)
				canvas.drawArc(oval, -90, progress * 360 / max, true, paint);
			break;
		}

	}

	/**
	 * Synchronized like the other max and progress accessors, so a reader on another thread sees
	 * the value last set.
	 */
	public synchronized int getMax() {
		return max;
	}

	/**
	 * Negative values throw, but zero is accepted and onDraw then draws no progress arc. The new
	 * max shows only at the next redraw.
	 */
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Negative values throw, and values above max are clamped: with max 100, a call with 150
	 * stores 100. postInvalidate lets callers update progress from a background thread.
	 */
	public synchronized void setProgress(int progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			postInvalidate();
		}
		
	}

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * The colour, text and width setters only store values, and the view draws with them the next
	 * time it is invalidated.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * The ring's radius is derived from this width in onDraw, so changing it also changes the
	 * circle's size at the next draw.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
}
