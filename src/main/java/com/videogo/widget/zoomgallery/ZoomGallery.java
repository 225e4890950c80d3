/*
 * Extends a Gallery so that the selected item's zoomable image can be pinch-zoomed, toggled by
 * double tap, panned and snapped back, while drags that reach the image edge still slide the
 * Gallery. Each handler finds the image through the selected view's tag
 * R.id.tag_key_zoom_imageview and stores it in currentImageView before using it. The touch
 * listener sees each event first for pinch scaling. onTouchEvent then feeds the tap detector and
 * snaps the image back vertically on release, and the Gallery's scroll callback lands in onScroll.
 * After layout, onItemsPositioned shrinks items touching the left or right edge.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.widget.sdk.Gallery;

import unnamed.R;

/**
 * Gallery支持图片缩放
 */
public class ZoomGallery extends Gallery {

    /**
     * Reassigned from the tag by each handler before use, so between events it can still point at
     * an earlier item.
     */
    private ZoomImageView currentImageView;

    /**
     * Receives confirmed single taps instead of the normal View click path.
     */
    private OnClickListener clickListener;
    /**
     * Fed by onTouchEvent before any other handling, so tap gestures are seen first.
     */
    private GestureDetector gestureDetector;
    private static final String TAG = "ZoomGallery";

    public ZoomGallery(Context context) {
        this(context, null);
    }

    public ZoomGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new TapGestureListener());
        setOnTouchListener(new OnTouchListener() {
            // Finger distance when the current pinch began; 0 means the next two-finger move sets
            // it.
            float start_d = 0;
            // Zoom at the first finger down; each pinch step scales relative to this value.
            float start_scale;
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(getSelectedView() == null) return false;
                View zoomView = (View) getSelectedView().getTag(R.id.tag_key_zoom_imageview);
                if(zoomView == null) return false;
                if(!(zoomView instanceof ZoomImageView)) return false;  //说明此view不是zoom_imageview，直接返回
                currentImageView = (ZoomImageView) zoomView;
                // A new gesture clears the pinch baseline and records the starting zoom.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    start_d = 0;
                    start_scale = currentImageView.getSuppScale();
                }
                if (arg1.getAction() == MotionEvent.ACTION_MOVE && arg1.getPointerCount() == 2) {
                    float x = arg1.getX(0) - arg1.getX(1);
                    float y = arg1.getY(0) - arg1.getY(1);
                    
                    float d = (float) Math.sqrt(x * x + y * y);
                    // The first two-finger move only sets the baseline, so the zoom does not jump
                    // on the first frame.
                    if(start_d == 0){
                        start_d = d;
                    } else {
                        // Example: fingers 100 px apart at the start and 150 px apart now, with
                        // start_scale 0.5, give zoomTo(0.75), which zoomTo then clamps to the
                        // image's min and max zoom.
                        float scale = d / start_d;
                        // x plus the second finger's x equals the first finger's x, so the pivot
                        // is the first finger's position.
                        float two_cx = x + arg1.getX(1);
                        float two_cy = y + arg1.getY(1);
                        currentImageView.zoomTo(scale * start_scale, two_cx, two_cy);
                    }
                }
                // Returning false lets the event go on to onTouchEvent, so taps and Gallery
                // scrolling keep working during a pinch.
                return false;
            }
        });
    }

    /**
     * Pans a zoomed image until its edge meets the view edge, then hands the drag to the Gallery
     * so it slides to the neighbor. Items without a zoomable image always scroll the Gallery, and
     * the method always returns false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View zoomView = getSelectedView() == null ? null : (View) getSelectedView().getTag(R.id.tag_key_zoom_imageview);
        if(zoomView == null){   //没找到zoom_image view，直接返回
            super.onScroll(e1, e2, distanceX, distanceY);
            return false;
        }
        if(zoomView instanceof ZoomImageView){
            currentImageView = (ZoomImageView) zoomView;
            float[] values = new float[9];
            currentImageView.getImageMatrix().getValues(values);
            float width = currentImageView.getImageWidth() * currentImageView.getSuppScale();
            float height = currentImageView.getImageHeight() * currentImageView.getSuppScale();
            // Panning applies only when the scaled image overflows the view in at least one
            // dimension; sizes are truncated to int before the comparison.
            if((int)width > currentImageView.getMeasuredWidth() || (int)height > currentImageView.getMeasuredHeight()){
                float tran_x = values[Matrix.MTRANS_X];
                float end_x = tran_x + width;
                Rect rect = new Rect();
                currentImageView.getGlobalVisibleRect(rect);
                // When the image fits vertically, the vertical drag is dropped.
                if ((int)height <= currentImageView.getMeasuredHeight())
                    distanceY = 0;
                // Positive distanceX is a leftward drag. The Gallery keeps sliding if the item is
                // still offset from the screen's left edge, or if the image's right end is already
                // inside the view; otherwise the image moves with the finger.
                if(distanceX > 0){  //scroll left
                    if(rect.left > 0)   //left bound before view left bound
                        super.onScroll(e1, e2, distanceX, distanceY);
                    else if(end_x < currentImageView.getMeasuredWidth())   //图片左划后小于屏幕，则处理slide事件
                        super.onScroll(e1, e2, distanceX, distanceY);
                    else
                        currentImageView.translateBy(- distanceX, - distanceY);
                }else if(distanceX <= 0){//scroll right
                    // Mirror case for a rightward drag: the Gallery slides while the item's
                    // visible right edge falls short of the view width or the image's left edge is
                    // already inside the view.
                    if(rect.right < currentImageView.getMeasuredWidth())  //如果图片右边移出屏幕
                        super.onScroll(e1, e2, distanceX, distanceY);
                    else if(tran_x > 0)
                        super.onScroll(e1, e2, distanceX, distanceY);
                    else
                        currentImageView.translateBy(- distanceX, - distanceY);
                }
            }else{  //图片smaller，则让Gallery处理slide事件
                super.onScroll(e1, e2, distanceX, distanceY);
            }
        }else{
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    /**
     * Taps the detector handles are consumed. On release, an image larger than the view in both
     * dimensions that leaves a gap above or below is slid back to close the gap. Example: a top
     * edge at 30 px gives fling(-30), which moves the image up 30 px over 200 ms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector.onTouchEvent(event))
            return true;
        if(event.getAction() == MotionEvent.ACTION_UP){
            View zoomView = getSelectedView() == null ? null : (View) getSelectedView().getTag(R.id.tag_key_zoom_imageview);
            if(zoomView == null)
                return super.onTouchEvent(event);
            if(zoomView instanceof ZoomImageView){
                currentImageView = (ZoomImageView) zoomView;
                float width = currentImageView.getImageWidth() * currentImageView.getSuppScale();
                float height = currentImageView.getImageHeight() * currentImageView.getSuppScale();
                if((int)width > currentImageView.getMeasuredWidth() && (int)height > currentImageView.getMeasuredHeight()){
                    float[] values = new float[9];
                    currentImageView.getImageMatrix().getValues(values);
                    float tran_y = values[Matrix.MTRANS_Y];
                    float end_y = tran_y + height;
                    if(tran_y > 0){
                        currentImageView.fling(- tran_y);
                    }
                    if(end_y < currentImageView.getMeasuredHeight()){
                        currentImageView.fling(currentImageView.getMeasuredHeight() - end_y);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            View zoomView = getSelectedView() == null ? null : (View) getSelectedView().getTag(R.id.tag_key_zoom_imageview);
            if(zoomView instanceof ZoomImageView){
                currentImageView = (ZoomImageView) zoomView;
                // Past the fit scale, animate back to fit; otherwise animate to max zoom. Both
                // zoom around the view center.
                if(currentImageView.getSuppScale() > currentImageView.getMinZoom())
                    currentImageView.animateZoom(currentImageView.getMinZoom(), currentImageView.getMeasuredWidth() / 2.0f, currentImageView.getMeasuredHeight() / 2.0f);
                else
                    currentImageView.animateZoom(currentImageView.getMaxZoom(), currentImageView.getMeasuredWidth() / 2.0f, currentImageView.getMeasuredHeight() / 2.0f);
            }
            // Double taps are always consumed, even when the selected item has no zoomable image.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Without a listener the tap is not consumed, so it passes on to the Gallery.
            if(clickListener != null){
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                clickListener.onClick(ZoomGallery.this);
                return true;
            }
            return false;
        }
    }
    
    /*
     * 根据位置缩放处于左右边缘的item
     */
    @Override
    public final void onItemsPositioned(int selectedItemPosition) {
        // Each child whose right edge reaches the Gallery's right, or whose left edge reaches its
        // left, gets a base scale from 0.5 to 1 by how far it extends toward the center. Example:
        // for a Gallery spanning 0 to 1000 with center 500, a child starting at 800 gets
        // 200/500*0.5+0.5 = 0.7, and one starting at 400 gives 1.1, capped at 1. Every edge child
        // must carry a ZoomImageView under the tag.
        super.onItemsPositioned(selectedItemPosition);
        
        // Integer division happens before the float conversion, so the center is a whole pixel.
        float center_of_screen = (this.getRight() + this.getLeft()) / 2;
        for(int i = getChildCount()-1;i>=0;i--){
            View view = getChildAt(i);
            if(view.getRight()>=this.getRight()){
                ZoomImageView iv =(ZoomImageView) view.getTag(R.id.tag_key_zoom_imageview);
                float scale = (this.getRight()-view.getLeft())/(this.getRight()-center_of_screen) * 0.5f + 0.5f;
                if(scale > 1) scale = 1;
                iv.setBaseScale(scale);
            }
            if (view.getLeft()<=this.getLeft()){
                ZoomImageView iv =(ZoomImageView) view.getTag(R.id.tag_key_zoom_imageview);
                float scale = (view.getRight()-this.getLeft())/(center_of_screen-this.getLeft()) * 0.5f + 0.5f;
                if(scale > 1) scale = 1;
                iv.setBaseScale(scale);
            }
        }
    }



    /**
     * 设置item的点击事件
     * @param l
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener without calling super, so clicks arrive only through
        // onSingleTapConfirmed.
        clickListener = l;
    }
}
