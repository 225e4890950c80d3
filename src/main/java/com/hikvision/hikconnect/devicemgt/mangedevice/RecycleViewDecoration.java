/*
 * Draws the theme's list divider drawable beside each visible RecyclerView child and reserves
 * extra space around each item. With orientation 0, each divider is a vertical strip at a child's
 * right edge spanning the parent's padded height. With any other orientation, it is a horizontal
 * strip under each child spanning the padded width.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDecoration extends RecyclerView.ItemDecoration {
    /**
     * divider is loaded from the list-divider theme attribute the first time onDraw or
     * getItemOffsets runs.
     */
    private Drawable divider;
    private int orientation;
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * onDraw and getItemOffsets both call this first; index 0 of ATTRS is read only while divider
     * is null, and later calls reuse the cached drawable.
     */
    private void ensureDivider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            // The TypedArray is recycled right after reading, while the drawable stays in the
            // field.
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        ensureDivider(parent);
        if (this.orientation == 0) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // For example, a child with a right edge at 300, a rightMargin of 8 and a
                // 2-pixel-wide divider gets a strip from 308 to 310. It runs from the top padding
                // down to the height minus the bottom padding.
                int left = child.getRight() + params.rightMargin;
                int right = left + this.divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        } else {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the vertical case but below the child: a bottom of 120 plus a
                // bottomMargin of 4 with a 1-pixel divider gives a strip from 124 to 125.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + this.divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ensureDivider(parent);
        // Reserves space at each item's bottom equal to the divider height when orientation is 0,
        // and at its right equal to the divider width otherwise.
        if (this.orientation == 0) {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }
}
