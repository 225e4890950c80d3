/*
 * A Gallery for paging through GalleryItemView images that adds zoom and pan gestures on the
 * selected item. A drag is offered to the selected image first: while it is larger than the screen
 * it pans until its edge reaches the screen edge, and only then does the gallery scroll, with the
 * distance doubled. Releasing the finger pulls an oversized image back so no vertical gap remains.
 * A GestureDetector reports single taps through the class's own listener type and toggles zoom on
 * double taps, and flings are suppressed. The pinch listener is installed only by the (Context,
 * AttributeSet) constructor, the one used when inflating from XML.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import unnamed.AndroidpnLog;
import unnamed.GalleryItemView;

public class PreviewGallery extends Gallery {
    /**
     * Set from getSelectedView at the start of each handler before use, so no value is carried
     * between events.
     */
    private GalleryItemView currentImageView;// 当前显示图像
    private OnItemClickListener itemClickListener;// 单击选项监听器
    private GestureDetector gestureDetector;// 手势监听器

    public PreviewGallery(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(new GestureHandler((byte) 0));
    }

    public PreviewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetector(new GestureHandler((byte) 0));
    }

    public PreviewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(new GestureHandler((byte) 0));
        // pinch-to-zoom on the selected image
        setOnTouchListener(new View.OnTouchListener() {
            // Finger distance when the pinch was first seen, 0 until then; reset on each
            // ACTION_DOWN (action 0) together with the image scale at that moment.
            float start = 0.0F;
            float startScale = 0.0F;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View selectedView = PreviewGallery.this.getSelectedView();
                if ((selectedView instanceof GalleryItemView)) {
                    PreviewGallery.this.currentImageView = ((GalleryItemView) selectedView);
                    if (event.getAction() == 0) {
                        this.start = 0.0F;
                        this.startScale = PreviewGallery.this.currentImageView.getScale();
                    }
                    // 2 is ACTION_MOVE and a pinch needs exactly two pointers. Fingers first 100
                    // px apart, now 150, with a start scale of 1.5 give zoomTo(2.25); since dx
                    // plus the second x equals the first x, the focus point passed is the first
                    // pointer's position.
                    if ((event.getAction() == 2) && (event.getPointerCount() == 2)) {
                        float dx = event.getX(0) - event.getX(1);
                        float dy = event.getY(0) - event.getY(1);
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        if (this.start == 0.0F) {
                            this.start = distance;
                        } else {
                            float ratio = distance / this.start;
                            PreviewGallery.this.currentImageView.zoomTo(ratio * this.startScale, dx + event.getX(1), dy + event.getY(1));
                        }
                    }
                }
                // Returning false lets the event go on to onTouchEvent, so the gallery and the
                // gesture detector still see it.
                return false;
            }
        });
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View selectedView = getSelectedView();
        if ((selectedView instanceof GalleryItemView)) {
            this.currentImageView = ((GalleryItemView) selectedView);
            // values[2] and values[5] are the matrix's x and y translation, that is, the image's
            // left and top edges in view coordinates.
            float[] values = new float[9];
            this.currentImageView.getImageMatrix().getValues(values);
            float scaledWidth = this.currentImageView.getScale() * this.currentImageView.getImageWidth();
            float scaledHeight = this.currentImageView.getScale() * this.currentImageView.getImageHeight();
            // Panning applies only when the scaled image exceeds the screen in width or height;
            // otherwise the gallery scrolls.
            if (((int) scaledWidth > this.currentImageView.getScreenWidth()) || ((int) scaledHeight > this.currentImageView.getScreenHeight())) {
                float left = values[2];
                float right = left + scaledWidth;
                Rect visibleRect = new Rect();
                this.currentImageView.getGlobalVisibleRect(visibleRect);
                // The image fits vertically, so vertical movement is dropped and only horizontal
                // panning remains.
                if ((int) scaledHeight <= this.currentImageView.getScreenHeight()) {
                    distanceY = 0.0f;
                }
                // Positive distanceX means the finger moves left; the image pans unless its right
                // edge is already inside the screen or the item view's visible left is past the
                // screen's left, in which case the gallery scrolls.
                if (distanceX > 0.0f) {
                    if (visibleRect.left <= 0) {
                        if (right < this.currentImageView.getScreenWidth()) {
                            super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
                        } else {
                            this.currentImageView.panBy(-distanceX, -distanceY);
                        }
                    } else {
                        super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
                    }
                } else if (distanceX <= 0.0f) {
                    // Mirror case for moving right: the gallery scrolls when the item's visible
                    // right edge falls short of the screen width or the image's left edge is
                    // already past 0; otherwise the image pans.
                    if (visibleRect.right < this.currentImageView.getScreenWidth()) {
                        super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
                    } else if (left > 0.0f) {
                        super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
                    } else {
                        this.currentImageView.panBy(-distanceX, -distanceY);
                    }
                }
            } else {
                // The image is no larger than the screen, so the gallery scrolls at twice the
                // finger distance.
                super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
            }
        } else {
            super.onScroll(e1, e2, 2.0F * distanceX, distanceY);
        }
        // Returns false whether the image panned or the gallery scrolled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so taps and double taps are recognised; on release
        // (action 1, ACTION_UP) an image larger than the screen both ways is pulled back
        // vertically to close any gap.
        this.gestureDetector.onTouchEvent(event);
        float scaledWidth;
        float scaledHeight;
        if (event.getAction() == 1) {
            View selectedView = getSelectedView();
            if ((selectedView instanceof GalleryItemView)) {
                this.currentImageView = ((GalleryItemView) selectedView);
                scaledWidth = this.currentImageView.getScale() * this.currentImageView.getImageWidth();
                scaledHeight = this.currentImageView.getScale() * this.currentImageView.getImageHeight();
                if (((int) scaledWidth > this.currentImageView.getScreenWidth()) && ((int) scaledHeight > this.currentImageView.getScreenHeight())) {
                    float[] values = new float[9];
                    Matrix matrix = this.currentImageView.getImageMatrix();
                    matrix.getValues(values);
                    float top = values[5];
                    float bottom = top + scaledHeight;
                    // Gap above the image: a top of 30 moves it up by 30.
                    if (top > 0.0F) {
                        this.currentImageView.panVertically(-top);
                    }
                    AndroidpnLog.logInfo("PreviewGallery", "bottom:" + String.valueOf(bottom));
                    // Gap below: a bottom of 1700 on a 1920 px screen moves it down by 220; both
                    // checks use edges read before the first pan.
                    if (bottom < this.currentImageView.getScreenHeight()) {
                        this.currentImageView.panVertically(-(bottom - this.currentImageView.getScreenHeight()));
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false without calling the base onFling, so a fling starts no momentum scroll of its
     * own.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Overloads View.setOnClickListener with this class's listener type; that listener is called
     * on a confirmed single tap, not on View clicks.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private GestureHandler() {
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            // With no listener set the tap is ignored; otherwise the selected view and position
            // are reported, and false is returned either way.
            if (PreviewGallery.this.itemClickListener == null) {
                return false;
            }
            PreviewGallery.this.itemClickListener.onClick(PreviewGallery.this.getSelectedView(), PreviewGallery.this.getSelectedItemPosition());
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            View selectedView = PreviewGallery.this.getSelectedView();
            if ((selectedView instanceof GalleryItemView)) {
                PreviewGallery.this.currentImageView = ((GalleryItemView) selectedView);
                // Above the base scale rate it animates back to that rate, otherwise to the
                // maximum zoom, both centred on the screen middle.
                if (PreviewGallery.this.currentImageView.getScale() > PreviewGallery.this.currentImageView.getScaleRate()) {
                    PreviewGallery.this.currentImageView.zoomToAnimated(PreviewGallery.this.currentImageView.getScaleRate(), PreviewGallery.this.currentImageView.getScreenWidth() / 2.0F, PreviewGallery.this.currentImageView.getScreenHeight() / 2.0F);
                } else {
                    PreviewGallery.this.currentImageView.zoomToAnimated(PreviewGallery.this.currentImageView.getMaxZoom(), PreviewGallery.this.currentImageView.getScreenWidth() / 2.0F, PreviewGallery.this.currentImageView.getScreenHeight() / 2.0F);
                }
            }
            return true;
        }

        /**
         * The byte argument only picks this constructor; its value is not read.
         */
        GestureHandler(byte ignored) {
            this();
        }
    }

    /**
     * Receives the selected item view and its adapter position on a confirmed single tap.
     */
    public static abstract interface OnItemClickListener {
        public abstract void onClick(View view, int position);
    }
}
