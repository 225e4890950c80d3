package com.videogo.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a line under it (a link-like button); the line can be turned off, e.g. while the
 * button is disabled.
 */
public class BottomLineTextView extends TextView {

    public BottomLineTextView(Context context) {
        super(context);
        setUnderLineEnable(true);
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUnderLineEnable(true);
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUnderLineEnable(true);
    }

    public void setUnderLineEnable(boolean enable) {
        int flags = getPaintFlags();
        setPaintFlags(enable ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
        invalidate();
    }
}
