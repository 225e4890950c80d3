/*
 * Horizontal slider that maps a circular thumb's x position to an integer speed between minValue
 * and maxValue. The thumb centre travels from cycleRadius to width minus cycleRadius. Two
 * conversions keep cursorX and speed in step: touches set cursorX and derive speed from it, while
 * setSpeed and onSizeChanged derive cursorX from speed. Dragging reports each new speed to the
 * move listener, and releasing reports the final speed to the change listener. onDraw paints the
 * track, the filled part, the thumb and an optional status label above the thumb.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.R;

public class SimpleSeekBarView extends View {
    /**
     * These defaults hold only until the constructor reads the num_max and num_min attributes,
     * which fall back to the same 1000 and 300.
     */
    private int maxValue = 1000;
    private int minValue = 300;
    private int sortOrder = 0;
    private float cursorX = 0;
    /**
     * Starts at the midpoint of the range: 300 + (1000 - 300) / 2 = 650.
     */
    private int speed = minValue + (maxValue - minValue) / 2;
    private int cycleColor;
    private int lineBackgroundColor;
    private float cycleRadius;
    private float lineHeight;
    private int width;
    private int height;
    private float touchX;
    private String statusText;
    private int statusTextColor;
    private float statusTextSize;

    private Paint backgroundPaint;
    private Paint textPaint;

    private RectF backgroundRect;
    private RectF progressRect;

    private OnSpeedChangeListener speedChangeListener;
    private OnSpeedMoveListener speedMoveListener;

    public SimpleSeekBarView(Context context) {
        this(context, null);
    }

    public SimpleSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.simple_seekbar, defStyleAttr, 0);

        // A missing colour attribute gives 0, which is fully transparent.
        cycleColor = a.getColor(R.styleable.simple_seekbar_cycle_color_move, 0);
        lineBackgroundColor = a.getColor(R.styleable.simple_seekbar_line_background_move, 0);
        cycleRadius = a.getDimension(R.styleable.simple_seekbar_cycle_radius_move, 10);
        lineHeight = a.getDimension(R.styleable.simple_seekbar_line_height_move, 4);

        // getString returns null when the attribute is absent, and onDraw then skips the label.
        statusText = a.getString(R.styleable.simple_seekbar_status_text);
        statusTextColor = a.getColor(R.styleable.simple_seekbar_status_text_color, 0);
        statusTextSize = a.getDimension(R.styleable.simple_seekbar_status_text_size, 0);

        maxValue = a.getInt(R.styleable.simple_seekbar_num_max, 1000);
        minValue = a.getInt(R.styleable.simple_seekbar_num_min, 300);
        // Recomputed because min and max may differ from the field defaults once the attributes
        // are read.
        speed = minValue + (maxValue - minValue) / 2;
        sortOrder = a.getInt(R.styleable.simple_seekbar_num_order, 0);

        a.recycle();

        backgroundPaint = new Paint();
        textPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // The track is a bar lineHeight tall, centred vertically: height 40 and lineHeight 4 give
        // top 18 and bottom 22.
        backgroundRect = new RectF(0, height / 2 - lineHeight / 2, width, height / 2 + lineHeight / 2);
        progressRect = new RectF(0, height / 2 - lineHeight / 2, width, height / 2 + lineHeight / 2);

        // The thumb position depends on width, so it is derived again from speed on every size
        // change, and the speed stays the same across resizes.
        updateCursorFromSpeed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw the background;
        backgroundPaint.setColor(lineBackgroundColor);
        canvas.drawRect(backgroundRect, backgroundPaint);

        //draw the progress;
        backgroundPaint.setColor(cycleColor);
        // The fill ratio is measured over the min to max range and mapped onto the same track as
        // the cursor, so the fill ends at the cursor centre.
        float ratio = (float) (speed - minValue) / (maxValue - minValue);
        AndroidpnLog.logDebug("MoveControlView", "ratio: " + ratio);
        progressRect = new RectF(0, height / 2 - lineHeight / 2, cycleRadius + ratio * (width - cycleRadius * 2), height / 2 + lineHeight / 2);
        canvas.drawRect( progressRect, backgroundPaint);
        //draw the cycle;
        if (cursorX < cycleRadius) {
            cursorX = cycleRadius;
        } else if (cursorX + cycleRadius > width) {
            cursorX = width - cycleRadius;
        }
        canvas.drawCircle(cursorX, height / 2, cycleRadius, backgroundPaint);
        if (!TextUtils.isEmpty(statusText)) {
            textPaint.setColor(statusTextColor);
            textPaint.setTextSize(statusTextSize);
            // The label sits left of the thumb centre by half the text size plus Utils.dip2px of
            // 4, and its baseline sits above the thumb top by Utils.dip2px of 8.
            canvas.drawText(statusText, cursorX - statusTextSize / 2 - Utils.dip2px(getContext(), 4.0F),
                    height / 2 - cycleRadius - Utils.dip2px(getContext(), 8.0F), textPaint);
        }
    }

    /**
     * Inverse of updateCursorFromSpeed. A position past either end clamps both the thumb and speed
     * to that end; otherwise the result truncates. With width 220, radius 10, range 300 to 1000
     * and cursorX 110: 700 * 100 / 200 = 350, plus 300 gives 650.
     */
    private void updateSpeedFromCursor() {
        if (cursorX < cycleRadius) {
            cursorX = cycleRadius;
            speed = minValue;
        } else if (cursorX + cycleRadius > width) {
            cursorX = width - cycleRadius;
            speed = maxValue;
        } else {
            speed = (int)((float)(maxValue - minValue) * (cursorX - cycleRadius) / (width - cycleRadius * 2)) + minValue;
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN only records touchX, so the thumb does not move until the first MOVE.
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                break;
           case MotionEvent.ACTION_MOVE:
                cursorX = event.getX();
                touchX = event.getX();
                updateSpeedFromCursor();
                if (speedMoveListener != null) {
                    speedMoveListener.onSpeedMove(speed);
                    AndroidpnLog.logDebug("MoveControlView", "speed move: " + speed);
                }
                invalidate();
                break;
            // The change listener is notified only on ACTION_UP, so a cancelled gesture reports
            // nothing to it.
            case MotionEvent.ACTION_UP:
                cursorX = event.getX();
                touchX = event.getX();
                updateSpeedFromCursor();
                if (speedChangeListener != null) {
                    speedChangeListener.onSpeedChange(speed);
                    AndroidpnLog.logDebug("MoveControlView", "speed change: " + speed);
                }
                invalidate();
                break;
        }
		// Returning true for every action keeps MOVE and UP events coming after DOWN.
		return true;
	}

    /**
     * Only the max changes here: speed and cursorX are not recomputed, so the thumb keeps its
     * pixel position until the next size change or setSpeed call.
     */
    public void setMax(int value) {
        maxValue = value;
        invalidate();
    }

    private void updateCursorFromSpeed() {
        // The float span makes this float math. With speed 650, width 220, radius 10 and range 300
        // to 1000, cursorX is 350 * 200 / 700 + 10 = 110.
        cursorX = (speed - minValue) * (width - cycleRadius * 2) / (maxValue - minValue) + cycleRadius;
        AndroidpnLog.logDebug("MoveControlView", "offx:" + cursorX + ",speed:" + speed);
    }

    /**
     * Accepts any value. onDraw clamps the drawn thumb into the view, but speed keeps the value
     * given.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
        updateCursorFromSpeed();
        invalidate();
    }

    public int getSpeed() {
        return speed;
    }

    public interface OnSpeedMoveListener {
        void onSpeedMove(int speed);
    }

    public interface OnSpeedChangeListener {
        void onSpeedChange(int speed);
    }

    public void setOnSpeedChangListener(OnSpeedChangeListener listener) {
        speedChangeListener = listener;
    }

    public void setOnSpeedMoveListener(OnSpeedMoveListener listener) {
        speedMoveListener = listener;
    }

    /**
     * A null or empty text hides the label at the next draw.
     */
    public void setStatusText(String newStatusText) {
        statusText = newStatusText;
        invalidate();
    }
}
