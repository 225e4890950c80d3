package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One play window of a multi-window screen; its index says which window it is.
 */
public class ScreenFrameLayout extends FrameLayout {

    private int screenIndex;

    public ScreenFrameLayout(Context context) {
        super(context);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }
}
