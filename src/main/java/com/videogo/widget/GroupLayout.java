/*
 * Adds no behaviour to LinearLayout: each constructor only passes its arguments to the matching
 * parent constructor, so layout and drawing are the parent's.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GroupLayout extends LinearLayout {

    public GroupLayout(Context context) {
        super(context);
    }

    public GroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
