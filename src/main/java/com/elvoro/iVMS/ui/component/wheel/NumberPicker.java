/*
 * All of the wheel's state is currentItem, and drawing comes from it. Touch drags add up an
 * offset, and each full item height moved becomes a step handed to setCurrentItem. setCurrentItem
 * clamps or wraps the index, repaints and tells every changing listener the previous item. onDraw
 * paints the current item and one neighbour on each side, each centered on its row. A new adapter
 * resets the wheel to the first item without telling listeners.
 */
package com.elvoro.iVMS.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelAdapter;
import unnamed.WheelChangeListener;

/**
 * A vertical wheel of items from a WheelAdapter: the chosen item sits in the middle with its
 * neighbours above and below; dragging turns the wheel item by item, past the ends when it is
 * cyclic. The changing listeners hear each new item.
 */
public class NumberPicker extends View {

    /**
     * Three rows share the view's height: the current item plus one row above it and one below.
     */
    private static final int VISIBLE_ITEMS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float lastY;
    private float dragOffset;

    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The reset skips the listeners and keeps an old index from pointing past the end of a
        // shorter adapter.
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item (kept within the adapter's range, or wrapped when cyclic); the animation
     * flag is taken as given, the wheel moves at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items the call is ignored, and currentItem keeps its value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also maps negative indexes. With 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            // Listeners receive the old index and read the new one from getCurrentItem. Looping
            // over a copy lets a listener add listeners during the call without a concurrent
            // modification error.
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
                listener.onChanged(this, old);
            }
        }
    }

    private float itemHeight() {
        // The height is 0 before layout, so twice the text size is used as the row height, which
        // keeps drag division by it finite.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so only whole items count. With an item height
                // of 40, an offset of 95 gives 2 steps and leaves 15 for the next move.
                int steps = (int) (dragOffset / itemHeight());
                if (steps != 0) {
                    dragOffset -= steps * itemHeight();
                    // Dragging down gives a positive offset and moves to earlier items, just as
                    // the rows above the center come into view.
                    setCurrentItem(currentItem - steps, false);
                }
                return true;
            default:
                // Release, cancel and other actions drop any leftover movement, so a partial drag
                // never carries into the next gesture.
                dragOffset = 0;
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // For three visible items, i runs from -1 to 1.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            // Past either end, a non-cyclic wheel leaves that row blank, while a cyclic one wraps
            // to the other end.
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centers the glyphs vertically on the row's
            // midline.
            canvas.drawText(text, getWidth() / 2f, centerY + i * h - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
