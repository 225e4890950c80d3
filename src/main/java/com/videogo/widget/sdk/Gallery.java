package com.videogo.widget.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The platform gallery, with fling that can be turned off (a release then settles on the nearest
 * item), a selection listener that gets the position only, and a hook that runs whenever the
 * items have been placed, so a subclass can adjust them by their position.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

    private boolean flingEnable = true;

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return flingEnable && super.onFling(e1, e2, velocityX, velocityY);
    }

    public void setOnItemSelectedListener(final AdapterView.OnSelectionChangedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onSelectionChanged(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }

    /** Runs before each drawing of the items, once they have been placed or moved. */
    public void onItemsPositioned(int selectedItemPosition) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        onItemsPositioned(getSelectedItemPosition());
        super.dispatchDraw(canvas);
    }
}
