/*
 * A LinearLayout that reports the keyboard showing or hiding by watching its own height change. A
 * shrink larger than the threshold calls onKeyboardShown, and any growth calls onKeyboardHidden.
 * The showing flag is set only by callers, never by the size logic.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.videogo.util.Utils;

public class ResizeLinearLayout extends LinearLayout {
    private ResizeListener listener;
    public boolean showing;
    private int threshold;

    public interface ResizeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showing = false;//默认隐藏
        this.threshold = Utils.dip2px(getContext(), 60.0f);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // If the threshold comes to 180 px, 1800 to 1000 reports shown and 1800 to 1700 reports
        // nothing; growth has no threshold, so the first sizing from an old height of 0 reports
        // hidden.
        if ((h < oldh) && (Math.abs(h - oldh) > threshold)) {
            if (this.listener != null) {
                this.listener.onKeyboardShown();
            }
        } else if ((h > oldh) && (this.listener != null)) {
            this.listener.onKeyboardHidden();
        }
    }

    public final boolean isShowing() {
        return this.showing;
    }

    public void setListener(ResizeListener listener) {
        this.listener = listener;
    }

    public void setShowing(boolean flag) {
        this.showing = flag;
    }
}
