/*
 * A ListView that measures itself tall enough for every item it holds, so a scrolling parent, not
 * the list, moves those items.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UnscrollableListView extends ListView {

    public UnscrollableListView(Context context) {
        super(context);
    }

    public UnscrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnscrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Measures to its full height, so that all items show inside a scrolling parent. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so shifting MAX_VALUE right by two
        // gives the largest size that fits; AT_MOST then lets the list stop at its content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
