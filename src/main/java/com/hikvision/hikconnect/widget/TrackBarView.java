/*
 * Draws a horizontal bar of siteCount segments with a draggable thumb bitmap, and lets the user
 * pick one of siteCount + 1 stops (0 to siteCount) at the segment edges. Dragging moves thumbX
 * freely. On release, selectSite snaps thumbX to the nearest stop and reports it to the
 * SiteClickListener. All the geometry depends on siteWidth, which is only known after
 * onSizeChanged, so a setCurrentSite call made before then stores pendingSite and is replayed once
 * the size arrives.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;

public class TrackBarView extends View {
    private Paint bgPaint = null;
    private Paint fillPaint = null;
    private Context context;
    private Bitmap slidingIcon;
    /**
     * Width of one segment in pixels; 0 until onSizeChanged computes it.
     */
    private int siteWidth = 0;
    private int spacing = 2;
    private int padding = 30;
    /**
     * Thumb position in pixels measured from the left padding; draw and the fill checks both use
     * it.
     */
    private float thumbX = 0;
    private int thumbOffset = 10; // 滑块的矫正位置
    private int barHeight;
    private int siteCount;
    /**
     * Stop requested before the size was known, or -1 when none is pending.
     */
    private int pendingSite = -1;
    private SiteClickListener siteClickListener;

    public TrackBarView(Context context) {
        // Without attributes, init falls back to the default site count.
        super(context);
        init(context, null);
    }

    public TrackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TrackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(context.getResources().getColor(R.color.trackbar_bg));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.c1));

        slidingIcon = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.track_sliding_icon);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.trackBar);
        barHeight = 10;
        // siteCount is read from the trackBar styleable at index 1 with a default of 1; barHeight
        // is fixed at 10px.
        siteCount = ta.getInteger(1, 1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 画站点
        for (int i = 0; i < siteCount; ++i) {
            // Segment i starts at padding + siteWidth*i + spacing*(i+1) and is siteWidth pixels
            // wide, centred vertically on the middle of the thumb icon.
            Rect rect = new Rect(siteWidth * i + spacing * (i + 1) + padding,
                    slidingIcon.getHeight() / 2 - barHeight / 2,
                    siteWidth * (i + 1) + spacing * (i + 1) + padding,
                    barHeight + slidingIcon.getHeight() / 2 - barHeight / 2);

            canvas.drawRect(rect, bgPaint);

            // A segment is filled whole only once thumbX is past its right edge, and only the
            // first segment gets a partial fill that follows thumbX. Example with siteWidth 232
            // and spacing 2: thumbX 469 (stop 2) is past 234 and 468, so segments 0 and 1 are
            // filled and segment 2 is not.
            if (thumbX > (siteWidth + spacing) * (i + 1)) {
                canvas.drawRect(rect, fillPaint);
            } else if (thumbX > (spacing * (i + 1) + siteWidth)) {
                // 滑块在中间
            } else if ((i == 0) && thumbX <= spacing + siteWidth) {
                Rect fillRect = new Rect(spacing + padding,
                        slidingIcon.getHeight() / 2 - barHeight / 2, (int) thumbX + padding,
                        barHeight + slidingIcon.getHeight() / 2 - barHeight / 2);
                canvas.drawRect(fillRect, fillPaint);
            }
        }
        // 画滑块
        canvas.drawBitmap(slidingIcon,
                (thumbX - slidingIcon.getWidth() / 2) + padding + thumbOffset, 0, bgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The touch x is taken relative to the padding with no clamping, so the thumb
                // can be dragged past either end.
                thumbX = (int) event.getX() - padding;
                Log.i("move", "move" + thumbX);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.i("move", "up" + thumbX);
                // Snaps using the release position rather than the last thumbX.
                selectSite(event.getX() - padding);
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the move and up events
        // coming to this view.
        return true;
    }

    /**
     * Each stop owns the x range from the midpoint of the segment before it to the midpoint of the
     * segment after it. Example with siteWidth 232, spacing 2 and siteCount 4: x up to 118 gives
     * stop 0, 118 to 352 gives stop 1, 352 to 586 gives stop 2, 586 to 820 gives stop 3, and 820
     * or more gives stop 4.
     */
    private void selectSite(float x) {
        int currentSite = 0;
        for (int i = 0; i <= siteCount; i++) {
            if (i == 0) {
                if (x <= (spacing + siteWidth / 2)) {
                    currentSite = i;
                    thumbX = spacing / 2;
                    // The thumb's drawing offset differs per stop: 10 at the first stop, -8 at the
                    // last and 0 in between.
                    thumbOffset = 10;
                    invalidate();
                    break;
                }
            } else if (i == siteCount) {
                if (x >= (spacing * siteCount + siteWidth * (siteCount - 1) + siteWidth / 2)) {
                    currentSite = i;
                    thumbX = siteWidth * siteCount + spacing * (siteCount + 1);
                    thumbOffset = -8;
                    invalidate();
                    break;
                }
            } else if ((x >= (spacing + siteWidth / 2) + (siteWidth + spacing) * (i - 1))
                    && (x <= (spacing * 2 + siteWidth * 3 / 2) + (siteWidth + spacing) * (i - 1))) {
                currentSite = i;
                thumbX = (spacing * 3 / 2 + siteWidth) + (siteWidth + spacing) * (i - 1);
                thumbOffset = 0;
                invalidate();
                break;
            }
        }
        // The listener is told the stop on every release, even when the stop did not change.
        if (siteClickListener != null) {
            siteClickListener.onSiteSelected(currentSite);
        }
    }

    public interface SiteClickListener {
        /**
         * 选中控制条
         */
        void onSiteSelected(int site);
    }

    public void setCurrentSite(int site){
        // Values outside 0 to siteCount are ignored; the listener is not called from here.
        if (site>siteCount || site<0){
            return;
        }
        // While siteWidth is still 0, the thumbX set below is computed without segment widths, so
        // the stop is kept and set again from onSizeChanged; once siteWidth is known, the pending
        // stop is cleared.
        pendingSite = siteWidth == 0 ? site : -1;
        if (site == 0) {
            thumbX = spacing / 2;
        }else if (site == siteCount){
            thumbX = siteWidth * siteCount + spacing * (siteCount + 1);
        }else {
            // Same stop positions as selectSite; for example, with siteWidth 232 and spacing 2,
            // stop 1 is 3 + 232 = 235, stop 2 is 469, stop 3 is 703 and stop 4 at the end is 938.
            thumbX = (spacing * 3 / 2 + siteWidth) + (siteWidth + spacing) * (site - 1);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width left after both paddings and the siteCount + 1 gaps evenly; for
        // example, w 1000 with 4 sites gives (1000 - 60 - 10) / 4 = 232.
        siteWidth = (w - padding * 2 - (siteCount + 1) * spacing) / siteCount;
        if (pendingSite >= 0) {
            setCurrentSite(pendingSite);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Under AT_MOST, as with wrap_content, the height is the thumb icon's height; the width
        // always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(specSizeW, slidingIcon.getHeight());
        } else {
            setMeasuredDimension(specSizeW, specSizeH);
        }
    }

    public void setOnGetSiteClickListener(SiteClickListener listener) {
        this.siteClickListener = listener;
    }

}
