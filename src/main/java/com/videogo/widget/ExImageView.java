/*
 * Clips an image view's rendered content to an oval, a rounded rectangle or the alpha of a
 * template drawable, and can size the view to the image's aspect ratio. The constructor reads the
 * shape, corner radius, fixed flag and template from XML attributes. onMeasure sizes the view and
 * keeps two offscreen ARGB bitmaps with their canvases at the measured size, capped at the display
 * size. onDraw renders the normal image into one bitmap, draws the mask into the other and
 * composites them, so onMeasure must have allocated the bitmaps before onDraw runs.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.R;

public class ExImageView extends ImageView {
    /**
     * Selects the mask: 0 draws an oval, 1 a rounded rectangle using radius, 2 the template
     * drawable; any other value draws no mask, so the SRC_IN pass leaves nothing visible.
     */
    private int shape;
    private float radius;
    private boolean fixed;
    private Drawable template;

    private Rect contentRect;
    private RectF contentRectF;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Canvas contentCanvas;
    private Canvas resultCanvas;
    private Bitmap contentBitmap;
    private Bitmap resultBitmap;

    public ExImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ExImageView, defStyle, 0);
        shape = array.getInt(R.styleable.ExImageView_shape, 0);
        radius = array.getDimension(R.styleable.ExImageView_radius, 0f);
        fixed = array.getBoolean(R.styleable.ExImageView_fixed, false);
        // The template is read only for shape 2, the only shape onDraw uses it for.
        if (shape == 2)
            template = array.getDrawable(R.styleable.ExImageView_template);
        array.recycle();

        // FIT_XY stretches the image to the bounds, which onMeasure then sets to the image's
        // aspect ratio.
        if (fixed)
            setScaleType(ScaleType.FIT_XY);

        contentRect = new Rect();
        contentRectF = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        contentCanvas = new Canvas();
        resultCanvas = new Canvas();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure, so they hold the previous pass's size and let the bitmaps
        // be reallocated only when the size changes.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (fixed && getDrawable() != null) {
            Drawable d = getDrawable();
            // Wider images derive height from width. Example: a 400x200 drawable in a view
            // measured 300 wide gives scale 0.5 and height 150; if the suggested minimum height
            // were 200, height becomes 200 and width 200 / 0.5 = 400, capped by the maximum width.
            if (d.getIntrinsicWidth() > d.getIntrinsicHeight()) {
                float scale = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
                int defaultWidth = getMeasuredWidth();
                // getMaxWidth and getMaxHeight exist only from API 16.
                if (Build.VERSION.SDK_INT > 15)
                    defaultWidth = Math.min(getMeasuredWidth(), getMaxWidth());
                int fixedHeight = (int) (defaultWidth * scale);
                if (fixedHeight > getSuggestedMinimumHeight())
                    setMeasuredDimension(getMeasuredWidth(), fixedHeight);
                else {
                    fixedHeight = getSuggestedMinimumHeight();
                    int fixedWidth = (int) (fixedHeight / scale);
                    if (Build.VERSION.SDK_INT > 15)
                        fixedWidth = Math.min(fixedWidth, getMaxWidth());
                    setMeasuredDimension(fixedWidth, fixedHeight);
                }
            } else {
                // Taller or square images mirror the branch above, deriving width from height.
                float scale = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
                int defaultHeight = getMeasuredHeight();
                if (Build.VERSION.SDK_INT > 15)
                    defaultHeight = Math.min(getMeasuredHeight(), getMaxHeight());
                int fixedWidth = (int) (defaultHeight * scale);
                if (fixedWidth > getSuggestedMinimumWidth())
                    setMeasuredDimension(fixedWidth, getMeasuredHeight());
                else {
                    fixedWidth = getSuggestedMinimumWidth();
                    int fixedHeight = (int) (fixedWidth / scale);
                    if (Build.VERSION.SDK_INT > 15)
                        fixedHeight = Math.min(fixedHeight, getMaxHeight());
                    setMeasuredDimension(fixedWidth, fixedHeight);
                }
            }
        }

        // The area inside the padding is both the mask's bounds and the region copied from the
        // content bitmap.
        contentRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        contentRectF.set(contentRect);

        // Bitmap size is capped at the display size, and nothing is allocated while either
        // dimension is zero.
        int width = Math.min(getMeasuredWidth(), getResources().getDisplayMetrics().widthPixels);
        int height = Math.min(getMeasuredHeight(), getResources().getDisplayMetrics().heightPixels);
        if ((w != width || h != height) && (width != 0 && height != 0)) {
            contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            contentCanvas.setBitmap(contentBitmap);
            resultCanvas.setBitmap(resultBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing first keeps the previous frame from showing through transparent pixels.
        contentCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.onDraw(contentCanvas);

        // The mask is drawn with no transfer mode, so its pixels simply replace the cleared result
        // canvas.
        paint.setXfermode(null);
        resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (shape == 0)
            resultCanvas.drawOval(contentRectF, paint);
        else if (shape == 1)
            resultCanvas.drawRoundRect(contentRectF, radius, radius, paint);
        else if (shape == 2) {
            template.setBounds(contentRect);
            template.draw(resultCanvas);
        }
        // SRC_IN keeps the content only where the mask has alpha, scaled by that alpha, so
        // anti-aliased mask edges become soft content edges.
        paint.setXfermode(xfermode);
        resultCanvas.drawBitmap(contentBitmap, contentRect, contentRect, paint);

        canvas.drawBitmap(resultBitmap, 0, 0, null);
    }
}
