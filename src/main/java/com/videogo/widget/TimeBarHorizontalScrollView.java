/*
 * Reports scroll positions as they change, and wraps each touch gesture in a start and a stop. The
 * start fires on the first down or move. The stop fires after release once the scroll position
 * stays the same for a 100 ms check, so a fling reports its end only when it comes to rest. The
 * scrolling flag keeps start and stop paired. While disabled, touches are not handled.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The playback time bar's scroller: tells its listener when the user starts dragging it, each
 * scroll position, and when the scroll (drag and fling) has come to rest.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    /** How often a fling is checked for having stopped. */
    private static final int STOP_CHECK_DELAY = 100;

    public interface TimeScrollBarScrollListener {
        void onScrollChanged(int scrollX);

        void onScrollStart();

        void onScrollStop();
    }

    private TimeScrollBarScrollListener listener;
    private boolean enable = true;
    private boolean scrolling = false;
    /**
     * The position seen at the last check; -1 until the first release.
     */
    private int lastScrollX = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Unchanged for one interval counts as stopped; otherwise it records the new position
            // and checks again.
            if (getScrollX() == lastScrollX) {
                scrolling = false;
                if (listener != null) {
                    listener.onScrollStop();
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeScrollBarScrollListener(TimeScrollBarScrollListener listener) {
        this.listener = listener;
    }

    /** While disabled the bar ignores touches. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A new touch cancels any pending check, so a stop from an earlier fling is not
                // reported during a new drag.
                removeCallbacks(stopCheck);
                if (!scrolling) {
                    scrolling = true;
                    removeCallbacks(stopCheck);
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Takes the position at release, so a fling keeps the check running until it
                    // stops. A tap with no scrolling reports a stop 100 ms after the start.
                    lastScrollX = getScrollX();
                    postDelayed(stopCheck, STOP_CHECK_DELAY);
                }
                break;
        }
        // The parent still handles every event, so dragging and flinging work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Fires for every scroll change, including flings and scrolls set in code, not only
            // touch drags.
            listener.onScrollChanged(l);
        }
    }
}
