/*
 * Intercepts a mostly horizontal drag past the touch slop and then moves the last child by
 * translationX, from 0 (closed) to minus the action view's width (open). On release the row opens
 * if it is more than half open and closes otherwise. A static field shared by every instance
 * tracks the open row, so open() first closes any other row, and closeOpened() lets outside code
 * close it. Swiping needs at least two children.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the action view behind it. The first child is the action
 * view (right aligned), the last child the content that slides. One row is open at a time.
 */
public class SwipeDragLayout extends FrameLayout {

    /** Hears a row opening and a click on its action view. */
    public interface OnSwipeListener {
        /** The row was opened by a swipe. */
        void onSwipeOpened();

        void onClick(SwipeDragLayout view);
    }

    /**
     * Shared by every instance: the one row now open, or null.
     */
    private static SwipeDragLayout opened;

    private OnSwipeListener listener;
    private boolean swipeEnable = true;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the row that is open, if any. */
    public static void closeOpened() {
        if (opened != null) {
            // Closes at once, with no slide.
            opened.close(false);
        }
    }

    public static void collapseDragView() {
        closeOpened();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
        // Binds the click to the current first child, so the children must be added before the
        // listener is set.
        View action = actionView();
        if (action != null) {
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SwipeDragLayout.this.listener != null) {
                        SwipeDragLayout.this.listener.onClick(SwipeDragLayout.this);
                    }
                }
            });
        }
    }

    /** Closes this row, with or without the slide. */
    public void close(boolean smooth) {
        View content = contentView();
        if (content != null) {
            if (smooth) {
                content.animate().translationX(0).setDuration(200).start();
            } else {
                content.setTranslationX(0);
            }
        }
        if (opened == this) {
            opened = null;
        }
    }

    public void open() {
        // Another open row slides shut before this one opens, keeping one row open at a time.
        if (opened != null && opened != this) {
            opened.close(true);
        }
        View content = contentView();
        View action = actionView();
        if (content != null && action != null) {
            content.animate().translationX(-action.getWidth()).setDuration(200).start();
            // Marked open as the slide starts, not when it ends.
            opened = this;
            if (listener != null) {
                listener.onSwipeOpened();
            }
        }
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable) {
            close(false);
        }
    }

    private View contentView() {
        // The content is the last child, and it is also the only child when there is one.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View actionView() {
        // Needs two children, so a single child is content with no action view.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Takes the gesture only when it is mostly horizontal: dx 30 and dy 10 past an 8
                // px slop starts a drag, while dx 30 and dy 40 leaves it to the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent list from taking the gesture back as a vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || !dragging) {
            return super.onTouchEvent(ev);
        }
        View content = contentView();
        View action = actionView();
        if (content == null || action == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // An open row starts from its open position; with a 120 px action view and the
                // finger 50 px to the right, the content moves to -70.
                float base = opened == this ? -action.getWidth() : 0;
                float dx = Math.max(-action.getWidth(), Math.min(0, base + ev.getX() - downX));
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 120 px action view, translation -70 is past the 60 px half and opens the
                // row, while -50 closes it.
                if (-content.getTranslationX() > action.getWidth() / 2f) {
                    open();
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }
}
