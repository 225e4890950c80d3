package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;

import com.elvoro.iVMS.business.play.CustomRect;

/**
 * Touch listener of a player view with electronic zoom: two fingers zoom (1x to 4x) around their
 * middle, one finger moves the zoomed picture, a tap and a double tap are reported.
 * viewRect is the view's own rectangle (set by setViewSize), showRect the zoomed picture's
 * rectangle in view coordinates; the zoomed picture always covers the view.
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    private static final float MAX_SCALE = 4.0f;
    private static final int DOUBLE_TAP_TIMEOUT = 300;
    private static final int TAP_SLOP = 10;

    public float scale = 1.0f;
    public final CustomRect viewRect = new CustomRect();
    public final CustomRect showRect = new CustomRect();

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float pinchStartDistance;
    private float pinchStartScale;
    private boolean pinching;
    private boolean moved;
    private long lastTapTime;
    private View pendingTapView;
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            pendingTapView = null;
            onSingleClick();
        }
    };

    /** Whether the picture may be zoomed now. */
    public abstract boolean canZoom();

    /** Whether a double tap is reported while the picture is zoomed in. */
    public abstract boolean isDoubleClickEnabled();

    public abstract void onSingleClick();

    public abstract void onDoubleClick();

    /** The zoom changed: the scale, the zoomed picture's rectangle and the view's rectangle. */
    public abstract void onZoomChange(float scale, CustomRect showRect, CustomRect viewRect);

    /** A move of the zoomed picture starts; its left edge (0 when it is aligned to the view). */
    public abstract void onDragStart(int leftOffset);

    /** A move of the zoomed picture ended; its left edge now. */
    public abstract void onDragEnd(int leftOffset);

    /** The view's size; the zoom is reset to 1. */
    public void setViewSize(int width, int height) {
        viewRect.set(0, 0, width, height);
        showRect.set(0, 0, width, height);
        scale = 1.0f;
    }

    /** Moves showRect so that it covers viewRect (no empty edge), keeping its size. */
    public static void keepInside(CustomRect viewRect, CustomRect showRect) {
        float width = showRect.right - showRect.left;
        float height = showRect.bottom - showRect.top;
        float left = Math.min(viewRect.left, Math.max(showRect.left, viewRect.right - width));
        float top = Math.min(viewRect.top, Math.max(showRect.top, viewRect.bottom - height));
        showRect.set(left, top, left + width, top + height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                pinching = false;
                if (scale > 1.0f) {
                    onDragStart((int) showRect.left);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && canZoom()) {
                    pinching = true;
                    moved = true;
                    pinchStartDistance = distance(event);
                    pinchStartScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    if (pinchStartDistance > 0) {
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        zoomTo(pinchStartScale * d / pinchStartDistance, midX, midY);
                    }
                } else if (!pinching) {
                    float x = event.getX();
                    float y = event.getY();
                    if (Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
                        moved = true;
                    }
                    if (moved && scale > 1.0f) {
                        showRect.set(showRect.left + x - lastX, showRect.top + y - lastY,
                                showRect.right + x - lastX, showRect.bottom + y - lastY);
                        keepInside(viewRect, showRect);
                        onZoomChange(scale, showRect, viewRect);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() <= 2) {
                    pinching = false;
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scale > 1.0f && moved) {
                    onDragEnd((int) showRect.left);
                }
                if (!moved) {
                    onTap(v);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onTap(View v) {
        long now = System.currentTimeMillis();
        if (pendingTapView != null && now - lastTapTime <= DOUBLE_TAP_TIMEOUT) {
            pendingTapView.removeCallbacks(singleTap);
            pendingTapView = null;
            lastTapTime = 0;
            if (scale <= 1.0f || isDoubleClickEnabled()) {
                onDoubleClick();
            }
            return;
        }
        lastTapTime = now;
        pendingTapView = v;
        v.postDelayed(singleTap, DOUBLE_TAP_TIMEOUT);
    }

    /** Zooms to newScale (1 to 4) keeping the picture point under (x, y) in place. */
    private void zoomTo(float newScale, float x, float y) {
        newScale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
        float viewWidth = viewRect.right - viewRect.left;
        float viewHeight = viewRect.bottom - viewRect.top;
        float ratio = newScale / scale;
        float left = x - (x - showRect.left) * ratio;
        float top = y - (y - showRect.top) * ratio;
        showRect.set(left, top, left + viewWidth * newScale, top + viewHeight * newScale);
        keepInside(viewRect, showRect);
        scale = newScale;
        onZoomChange(scale, showRect, viewRect);
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
