/*
 * Keeps one scroll offset, totalScrollY in pixels, and derives the rest from it: onDraw splits it
 * into whole rows past initPosition plus a leftover pixel shift, draws the rows around the centre
 * and records the centre row as selectedItem. Drags change the offset on the UI thread; on release
 * smoothScroll hands the pixels to the nearest row boundary to a SmoothScrollTask run every 10 ms
 * on one background thread. future holds that task, and each new press or settle cancels it first;
 * setItems and setInitPosition reset the offset to zero.
 */
package com.hikvision.hikconnect.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.ItemSelectListener;
import unnamed.LoopGestureListener;
import unnamed.LoopHandler;
import unnamed.SmoothScrollTask;

/**
 * Wheel picker: a vertical list of text items scrolled by dragging or flinging; the item on the
 * centre line is the selected one. Flings run in FlingScrollTask, settling in SmoothScrollTask, and
 * both post to LoopHandler, which redraws (1000), settles (2000) and reports the selection (3000).
 */
public class LoopView extends View {

    /** How a scroll ends: a tap, a fling or a drag. */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** Number of rows shown; the middle one is selected. */
    private static final int VISIBLE_ITEMS = 7;

    public final LoopHandler handler;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public ItemSelectListener itemSelectListener;

    public List<String> items = new ArrayList<String>();
    /** Whether scrolling past either end continues from the other end. */
    public boolean isLoop = true;
    /**
     * Row pitch is this times maxTextHeight; measuring, drawing, snapping and clamping all use
     * that product.
     */
    public float lineSpacingMultiplier = 2.0f;
    public int maxTextHeight;
    public int initPosition;
    public int totalScrollY;

    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int selectedItem;
    private float previousY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new LoopGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff313131);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffc5c5c5);
        Rect bounds = new Rect();
        centerPaint.getTextBounds("0", 0, 1, bounds);
        // Rows are spaced by the height of the digit 0, e.g. 12 px text gives 24 px rows and a 168
        // px measured height.
        maxTextHeight = bounds.height();
    }

    public final void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final void setItems(String[] items) {
        setItems(Arrays.asList(items));
    }

    public final void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        this.totalScrollY = 0;
        invalidate();
    }

    public final void setListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /** The index of the item on the centre line. */
    public final int getSelectedItem() {
        return selectedItem;
    }

    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Passes true so a settle step already running is interrupted, then drops the
            // reference.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Scrolls so that the nearest item sits on the centre line, then reports it.
     */
    public final void smoothScroll(ACTION action) {
        cancelFuture();
        float itemHeight = lineSpacingMultiplier * maxTextHeight;
        // Wraps into 0..itemHeight even when scrolled negative: with 24 px rows, totalScrollY -30
        // gives 18, past half a row, so distance is 6; an offset of 5 gives -5.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        int distance = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // Starts at once and repeats every 10 ms on the executor thread, not the UI thread.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (lineSpacingMultiplier * maxTextHeight * VISIBLE_ITEMS);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int size = items.size();
        float itemHeight = lineSpacingMultiplier * maxTextHeight;
        // Whole rows scrolled, truncated toward zero, e.g. 3 items, initPosition 1, 24 px rows and
        // totalScrollY 50 give change 2 and position 3, which wraps to 0 when looping or clamps to
        // 2 otherwise.
        int change = (int) (totalScrollY / itemHeight);
        int position = initPosition + change % size;
        if (isLoop) {
            position = (position % size + size) % size;
        } else {
            position = Math.max(0, Math.min(size - 1, position));
        }
        selectedItem = position;
        // Pixels left after the whole rows; it keeps the sign of totalScrollY, as the truncation
        // in change does, so row and shift add up to the scroll.
        float offset = totalScrollY % itemHeight;
        float centerY = getHeight() / 2f;
        float lineTop = centerY - itemHeight / 2;
        float lineBottom = centerY + itemHeight / 2;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        // Four rows each side, one beyond the three visible, so a row sliding in at an edge is
        // drawn early.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = position + i;
            if (isLoop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            // The baseline is lowered by half the digit height so the text sits centred on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y + maxTextHeight / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector reports the event handled, the drag handling below is skipped
        // for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float itemHeight = lineSpacingMultiplier * maxTextHeight;
                    // Without looping, only the first through last item can reach the centre; e.g.
                    // initPosition 1, 3 items and 24 px rows allow -24 to 24.
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // Up and any other action, such as cancel, settles the wheel onto the nearest row.
            default:
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
