/*
 * An ImageView drawn through an image matrix built from two parts. baseMatrix, applied first, is
 * set from outside by setBaseScale; suppMatrix then adds the user's zoom and pan. fitToView
 * derives the fit and maximum zoom from the drawable and view sizes and resets the zoom when
 * either changes. zoomTo, animateZoom, translateBy and fling all edit suppMatrix and reapply the
 * combined matrix, and zooming keeps the image centered or flush with the view edges. The back key
 * first zooms back out to fit.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.AndroidpnLog;

/**
 * 该ImageView支持缩放
 *
 */
public class ZoomImageView extends ImageView {
    private static final String TAG = ZoomImageView.class.getSimpleName();

    /**
     * Scale at which the whole image fits; updated only when a drawable and a nonzero size are
     * present.
     */
    float minZoom;
    /**
     * At least 2, or larger if filling the view needs more.
     */
    float maxZoom;

    protected Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view pixels; its x scale is what getSuppScale reports.
     */
    protected Matrix suppMatrix = new Matrix();


    private final Matrix tempMatrix = new Matrix();
    private final float[] matrixValues = new float[9];


    protected Handler handler = new Handler();

    /**
     * Cached by fitToView so it can tell whether anything changed.
     */
    private int imageHeight;
    private int imageWidth;

    private int viewWidth;
    private int viewHeight;

    /**
     * Pixels the running fling has already moved, so each frame applies only the difference.
     */
    float flingOffset = 0;


    public ZoomImageView(Context context) {
        this(context, null);
    }
    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type is required for setImageMatrix to control drawing.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    private void fitToView() {
        // Without a drawable or a measured size, the image is treated as view-sized and the zoom
        // is reset.
        if(getDrawable() == null || getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            imageHeight = viewHeight;
            imageWidth = viewWidth;
            suppMatrix.reset();
            setImageMatrix(getImageViewMatrix());
            centerImage();
            return;
        }
        // Unchanged sizes keep the current zoom and pan, so a repeated measure pass does not undo
        // the user's zoom.
        if(imageHeight == getDrawable().getIntrinsicHeight() && imageWidth == getDrawable().getIntrinsicWidth()
                &&  viewWidth == getMeasuredWidth() && viewHeight == getMeasuredHeight())
            return;
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        imageHeight = getDrawable().getIntrinsicHeight();
        imageWidth = getDrawable().getIntrinsicWidth();
        // Example: a 1080x1920 view and a 2160x1920 image give ratios 0.5 and 1, so minZoom is 0.5
        // and maxZoom is 2.
        minZoom = Math.min(viewWidth/(float)imageWidth, viewHeight/(float)imageHeight);
        maxZoom = Math.max(Math.max(viewWidth/(float)imageWidth, viewHeight/(float)imageHeight), 2);
        suppMatrix.setScale(minZoom, minZoom, viewWidth/2f, viewHeight/2f);
        setImageMatrix(getImageViewMatrix());
        centerImage();
    }

    /**
     * 返回图片能够缩放到的最小比例
     * @return
     */
    public float getMinZoom(){
        return minZoom;
    }

    /**
     * 返回图片能够缩放的最大比例
     * @return
     */
    public float getMaxZoom(){
        return maxZoom;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()){
            // A zoomed-in image is reset to fit and the press is consumed; at fit scale, back
            // behaves normally.
            if(getSuppScale() > this.minZoom){
                this.zoomTo(minZoom, getWidth()/2.0f, getHeight()/2.0f);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void keepInBounds() {
        // Bounds use suppMatrix alone, so the edge shrink from baseMatrix is not counted.
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        suppMatrix.mapRect(rect);

        float deltaX = 0, deltaY = 0;

        float height = rect.height();
        float width = rect.width();

        AndroidpnLog.logDebug(TAG, "viewHeight:" + getHeight() + ", height:" + height);
        AndroidpnLog.logDebug(TAG, "rect:" + rect);

        // A smaller dimension is centered; a larger one shifts only when an edge leaves a gap, and
        // that edge is pulled back to the view edge.
        if(height < getHeight()) {
            deltaY = (getHeight() - height)/2 - rect.top;
        }else if(rect.top > 0) { //如果top在中心之上，则移动回中心
            deltaY = -rect.top;
        }else if(rect.bottom < getHeight()) {
            deltaY = getHeight() - rect.bottom;
        }

        if(width < this.getWidth()){
            deltaX = (this.getWidth() - width)/2 - rect.left;
        }else if(rect.left > 0){ //如果left在中心之左，则移动回中心
            deltaX = -rect.left;
        }else if(rect.right < this.getWidth()){
            deltaX = getWidth() - rect.right;
        }
        translateBy(deltaX, deltaY);
    }

    private void centerImage() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        suppMatrix.mapRect(rect);

        // Move the top-left to the origin, then add half the leftover space. Example: a 540 px
        // wide image at scale 1 in a 1080 px view gets dx = 270, and an image wider than the view
        // gets 0.
        translateBy(-rect.left, -rect.top);

        float current_img_width = imageWidth * getMatrixScale(suppMatrix);
        float current_img_height = imageHeight * getMatrixScale(suppMatrix);

        float dx = (this.viewWidth - current_img_width);

        float dy = (this.viewHeight - current_img_height);

        if(dx > 0) dx = dx/2;
        else dx = 0;

        if(dy > 0) dy = dy/2;
        else dy = 0;
        AndroidpnLog.logDebug(TAG, "tran_width:" + dx + ", tran_height:" + dy);
        translateBy(dx, dy);
    }

    private float getMatrixScale(Matrix matrix){
        matrix.getValues(matrixValues);
        AndroidpnLog.logDebug(TAG, "getValue return:" + matrixValues[0]);
        // Only the x scale is read, so a uniform scale without rotation is assumed.
        return matrixValues[Matrix.MSCALE_X];
    }

    protected float getSuppScale(){
        return getMatrixScale(suppMatrix);
    }

    protected Matrix getImageViewMatrix(){
        // The same instance is returned on every call, so callers should not hold on to it.
        tempMatrix.set(baseMatrix);
        tempMatrix.postConcat(suppMatrix);
        return tempMatrix;
    }

    protected final void zoomTo(float scale, float centerX, float centerY){
        // Clamp, then scale by the ratio to the current zoom. Example: current 1, target 3,
        // maxZoom 2 gives ratio 2.
        if(scale > maxZoom){
            scale = maxZoom;
        }else if(scale < minZoom){
            scale = minZoom;
        }
        float oldScale = getSuppScale();
        float ratio = scale / oldScale;
        suppMatrix.postScale(ratio, ratio, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        keepInBounds();
    }

    protected final void animateZoom(final float back_amount, final float centerX, final float centerY) {
        // Linear over 200 ms; each frame is computed from the start time, so uneven frame timing
        // does not change the end value.
        final float incrementPerMs = (back_amount - getSuppScale()) / 200;
        final float oldScale = getSuppScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Capping at 200 makes the last frame land exactly on back_amount.
                float currentMs = Math.min(200, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);

                if(currentMs < 200) {
                    handler.post(this);
                }
            }
        });

    }

    public final void translateBy(float dx, float dy){
        AndroidpnLog.logDebug(TAG, "postTranslate:" + dx + ", " + dy);
        this.suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public void setBaseScale(float scale){
        // The pivot is the image center in image coordinates, because baseMatrix is applied before
        // suppMatrix.
        baseMatrix.setScale(scale, scale, imageWidth / 2f, imageHeight / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Moves the image vertically by velocityY pixels in total over 200 ms, in steps posted to the
     * handler.
     */
    protected final void fling(float velocityY) {
        flingOffset = 0;
        final float incrementPerMS = velocityY/200;
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(200, now - startTime);
                float offset = incrementPerMS*currentMs;
                float delta = offset - flingOffset;
                translateBy(0, delta);
                flingOffset = offset;
                if(currentMs < 200) {
                    handler.post(this);
                }
            }
        });
    }

}
