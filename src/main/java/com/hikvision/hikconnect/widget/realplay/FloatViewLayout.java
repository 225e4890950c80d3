package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the floating live view that the channel list shows over its content.
 */
public class FloatViewLayout extends FrameLayout {

    public FloatViewLayout(Context context) {
        super(context);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
