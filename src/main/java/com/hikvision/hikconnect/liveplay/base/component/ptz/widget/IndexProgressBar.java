/*
 * Draws a horizontal speed bar of progressSum equal segments separated by narrow tick blocks, with
 * a round thumb on one site and number labels above it, and turns drags and releases into a chosen
 * site. The segment width comes from the view width on the first onDraw and is cached in
 * segmentWidth, which the touch and setter code then reuse. thumbX and currentSite are shared
 * state. A drag snaps them through moveThumbTo, a release snaps them through adjustSite and
 * reports currentSite to the registered listener, and setCurrentSite sets them from code. Each of
 * these paths calls invalidate so that onDraw repaints.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.R;

/**
 * PTZ速度条
 */
public class IndexProgressBar extends View {

    private Context context;

    /** 可操作滑动条的总块数 */
    private int progressSum;
    /** 每一个可操作的块之间的间隔的宽度 */
    private int gapWidth;
    /** 画笔对象 */
    private Paint progressPaint = null;
    private Paint trackPaint = null;
    private Paint textPaint = null;
    private Paint thumbPaint = null;
    /** 每段区间所代表的宽度 */
    private int segmentWidth = 0;
    /**
     * Value printed on the left end label. The right end label is this plus progressSum, and
     * setCurrentSite rejects sites below it.
     */
    private int firstNum;
    /**
     * 12dp inset used as the left offset for all drawing, as the thumb radius, and as the base for
     * textBaseline.
     */
    private int padding;
    /**
     * Thumb centre in bar coordinates, without the left padding that onDraw adds when drawing.
     */
    private float thumbX = 0;
    private int progressHeight;
    /**
     * Baseline of the labels. The bar area starts at 1.5 times this, so with 12dp padding the
     * labels sit at 24dp and the ticks start at 36dp.
     */
    private int textBaseline;
    /**
     * Selected site, counted from 0 at the left end up to progressSum at the right end.
     */
    private int currentSite;
    private OnSiteClickListener siteClickListener;

    public IndexProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IndexProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * This constructor runs init without attributes, so the styleable values take their defaults.
     */
    public IndexProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(context.getResources().getColor(R.color.c5));
        gapWidth = Utils.dip2px(getContext(), 2);
        padding = Utils.dip2px(getContext(), 12);
        textBaseline = padding * 2;
        // With null attrs, as from the one-argument constructor, each value below takes its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexProgressBar);
        // Read with getInteger, so an XML value is taken as raw pixels, while the default is 4dp
        // converted to pixels.
        progressHeight = typedArray.getInteger(R.styleable.IndexProgressBar_progressHeight, Utils.dip2px(getContext(), 4));
        progressSum = typedArray.getInteger(R.styleable.IndexProgressBar_progressSum, 7);
        firstNum = typedArray.getInteger(R.styleable.IndexProgressBar_firstNum, 0);
        typedArray.recycle();
        //initialize paints
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.c5));
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.sp2px(getContext(), 16f));
        textPaint.setColor(getResources().getColor(R.color.c5));
        thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.c5));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height fits labels, bar and thumb: 1.5*textBaseline + 2*padding, which is 36dp +
        // 24dp with the 12dp padding. The width is taken from the spec unchanged.
        setMeasuredDimension(width, textBaseline * 3 / 2 + padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AndroidpnLog.logDebug("IndexProgressBar", "在ondraw, mBitMove" + thumbX);
        int left, top, right, bottom;
        AndroidpnLog.logDebug("IndexProgressBar", "onDraw横条宽度开始时候" + segmentWidth);
        // Computed once, on the first draw. Example: width 360px, gapWidth 2, padding 12,
        // currentSite 0 and progressSum 7 give (360 - 2 - 36) / 7 = 46, and thumbX = 0 + 2 - 1 =
        // 1, the middle of the first tick.
        if (segmentWidth == 0) {
            segmentWidth = (getWidth() - gapWidth * (currentSite + 1) - padding * 3) / progressSum;
            thumbX = segmentWidth * currentSite + gapWidth * (currentSite + 1) - gapWidth / 2;
        }
        for (int i = 0; i < progressSum; i++) {
            //draw progress
            left = segmentWidth * i + gapWidth * (i + 1) + padding;
            top = padding - progressHeight / 2 + textBaseline * 3 / 2;
            right = segmentWidth * (i + 1) + gapWidth * (i + 1) + padding;
            bottom = progressHeight + padding - progressHeight / 2 + textBaseline * 3 / 2;
            canvas.drawRect(new Rect(left, top, right, bottom), progressPaint);//draw progress
            //draw track
            left = segmentWidth * i + gapWidth * i + padding;
            top = textBaseline * 3 / 2;
            right = i * segmentWidth + gapWidth * (i + 1) + padding;
            bottom = padding + progressHeight / 2 + textBaseline * 3 / 2;
            canvas.drawRect(new Rect(left, top, right, bottom), trackPaint);
        }
        //draw the last track
        left = progressSum * segmentWidth + progressSum * gapWidth + padding;
        top = textBaseline * 3 / 2;
        right = progressSum * segmentWidth + (progressSum + 1) * gapWidth + padding;
        bottom = padding + progressHeight / 2 + textBaseline * 3 / 2;
        canvas.drawRect(new Rect(left, top, right, bottom), trackPaint);
        //draw thumb
        canvas.drawCircle(thumbX + padding, padding - progressHeight / 2 + textBaseline * 3 / 2 + progressHeight / 2, padding, thumbPaint);
        //draw text
        canvas.drawText(String.valueOf(firstNum), padding, textBaseline, textPaint);
        // The right end label sits at the x of the closing tick. Both end labels are drawn on
        // every pass.
        canvas.drawText(String.valueOf(progressSum + firstNum), segmentWidth * progressSum + gapWidth * progressSum + padding, textBaseline, textPaint);
        // The thumb's own number is drawn above it only when it differs from both end values, so
        // it never prints over an end label.
        if (!(currentSite == firstNum || currentSite == progressSum + firstNum)) {
            AndroidpnLog.logDebug("IndexProgressBar", "进入到绘制其他数字" + currentSite);
            canvas.drawText(String.valueOf(currentSite), thumbX + padding, textBaseline, textPaint);
        }
        AndroidpnLog.logDebug("IndexProgressBar", "onDraw横条宽度" + segmentWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN falls through to default and returns true, which keeps this view receiving the MOVE
        // and UP events of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                // A move left of the first tick or right of the closing tick returns false without
                // snapping or redrawing.
                if (thumbX < padding || thumbX > padding + progressSum * (segmentWidth + gapWidth) + gapWidth) {
                    return false;
                }
                AndroidpnLog.logDebug("IndexProgressBar", "action_move执行" + thumbX);
                // Snapping during the drag makes the thumb jump between sites instead of following
                // the finger.
                moveThumbTo(thumbX);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                AndroidpnLog.logDebug("IndexProgressBar", "action_up执行" + thumbX);
                // The final snap uses the raw release x, not thumbX.
                adjustSite(event.getX());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scans sites from firstNum upward and takes the first whose window holds the position. Each
     * window reaches half a segment past the site on both sides, so neighbours overlap and the
     * lower site wins. With segment 46 and gap 2, site 1 covers -21..73 and site 2 covers 27..121,
     * so x 50 snaps to site 1 at thumbX 46 + 4 - 1 = 49. If no window matches, currentSite is
     * unchanged and thumbX keeps the raw x.
     */
    private void moveThumbTo(float thumbPosition) {
        for (int i = firstNum; i < progressSum + firstNum + 1; i++) {
            if (thumbPosition <= (segmentWidth * (i) + gapWidth * (i + 1) + segmentWidth / 2) && thumbPosition >= (segmentWidth * (i - 1) + gapWidth * i - segmentWidth / 2)) {
                thumbX = segmentWidth * i + gapWidth * (i + 1) - gapWidth / 2;
                currentSite = i;
                return;
            }
        }
    }

    /**
     * Maps a release x to a site: site 0 up to segmentWidth/2 + gapWidth, the last site from
     * halfway through the last segment on, and each middle site i over a window one segment plus
     * one gap wide. With segment 46, gap 2 and progressSum 7, this gives site 0 for x <= 25, site
     * 1 for 25..73, site 2 for 73..121 and site 7 from 313. Only a match moves the thumb and
     * redraws. The listener is called afterward in every case, with the old site if nothing
     * matched.
     */
    private void adjustSite(float thumbPosition) {
    	int i = 0;
        while (i <= progressSum) {
            if (i == 0) {
                if (thumbPosition <= segmentWidth / 2 + gapWidth) {
                    // gapWidth / 2 is the general site formula evaluated at i = 0.
                    thumbX = gapWidth / 2;
                    currentSite = i;
                    AndroidpnLog.logDebug("IndexProgressBar", "adjustSite: " + currentSite);
                    invalidate();
                    break;
                }
            } else if (i == progressSum) {
                if (thumbPosition >= gapWidth * progressSum + segmentWidth * (progressSum - 1) + segmentWidth / 2) {
                    // Centre of the closing tick, which is 322 + 16 - 1 = 337 with the example
                    // numbers.
                    thumbX = segmentWidth * progressSum + gapWidth * (progressSum + 1) - gapWidth / 2;
                    currentSite = i;
                    AndroidpnLog.logDebug("IndexProgressBar", "adjustSite: " + currentSite);
                    invalidate();
                    break;
                }
            } else if (thumbPosition >= (segmentWidth / 2 + gapWidth) + (segmentWidth + gapWidth) * (i - 1) &&
                    thumbPosition <= (segmentWidth * 3 / 2 + gapWidth * 2) + (segmentWidth + gapWidth) * (i - 1)) {
                thumbX = segmentWidth * i + gapWidth * (i + 1) - gapWidth / 2;
                currentSite = i;
                AndroidpnLog.logDebug("IndexProgressBar", "adjustSite: " + currentSite);
                invalidate();
                break;
            }
            i++;
        }
        if (siteClickListener != null) {
            siteClickListener.onSiteClick(currentSite);
        }

    }

    public void setCurrentSite(int currentSite) {
        // Accepts firstNum..progressSum inclusive. Any other value is dropped with no change.
        if (currentSite > progressSum || currentSite < firstNum) {
            return;
        }
        // Before the first draw segmentWidth is 0, so this yields only a gap-based position.
        // onDraw then recomputes thumbX from currentSite once it has worked out segmentWidth.
        thumbX = segmentWidth * currentSite + gapWidth * (currentSite + 1) - gapWidth / 2;
        this.currentSite = currentSite;
        invalidate();
        AndroidpnLog.logDebug("IndexProgressBar", "setCurrentSite横条宽度" + segmentWidth);
    }

    public void setOnGetSiteClickListener(OnSiteClickListener siteClickListener) {
        this.siteClickListener = siteClickListener;
    }

    /**
     * Receives the snapped site after each release.
     */
    public interface OnSiteClickListener {
        void onSiteClick(int currentSite);
    }
}
