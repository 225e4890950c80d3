/*
 * A LinearLayout that logs every height change it receives and stores a listener and a showing
 * flag for callers; the listener's interface declares no methods, and neither value is read within
 * this class.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.videogo.util.Utils;

import unnamed.AndroidpnLog;

public class ResizePortLinearLayout extends LinearLayout {
    private ResizePortListener listener;
    private boolean showing;
    private int threshold;

    public interface ResizePortListener {
    }

    public ResizePortLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showing = false;//默认隐藏
        this.threshold = Utils.dip2px(getContext(), 60.0f);
    }

    public void setListener(ResizePortListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AndroidpnLog.logDebug("ResizeLinearLayout", "h=" + h + "----" + "oldh=" + oldh);
        // Compared against a threshold of Utils.dip2px(60) worked out once in the constructor.
        int absHeight = Math.abs(h - oldh);
        if (absHeight < threshold) {
            return;
        }
    }

    public void setShowing(boolean flag) {
        this.showing = flag;
    }
}
