package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One playback window; PlayBackFrameLayout sizes its surface by the video ratio (height / width),
 * 16:9 (0.5625) unless the video says otherwise.
 */
public class PlayBackScreenFrameLayout extends ScreenFrameLayout {

    private float mRealRatio = 0.5625f;

    public PlayBackScreenFrameLayout(Context context) {
        super(context);
    }

    public PlayBackScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getmRealRatio() {
        return mRealRatio;
    }

    /** The video's height / width; lays the window out again to fit it. */
    public void setmRealRatio(float mRealRatio) {
        this.mRealRatio = mRealRatio;
        requestLayout();
    }
}
