/*
 * A horizontal slider that picks a sensitivity level in segmentCount equal steps above
 * baseSensitivity. It draws a track, a filled progress part, a two-circle thumb and a label above
 * the thumb. segmentWidth is worked out on the first draw. thumbX, in view pixels, is the state
 * that touch handling, setSensitityNum and onDraw share. Dragging reports levels to the slide
 * listener, and lifting the finger reports the final level to the other listener.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;

public class CustomProgressBar extends View {
    /**
     * 轨道高度
     */
    private int trackHeight = Utils.dip2px(getContext(), 6f);
    /**
     * thumb内圆半径
     */
    private int thumbInnerRadius = Utils.dip2px(getContext(), 6f);

    /**
     * 轨道距离组件边缘距离
     */
    private int edgeOffset = Utils.dip2px(getContext(), 12f);

    private String levelText;

    private int sensitivityNum;

    /**
     * 分段数目
     */
    private int segmentCount;
    /**
     * 分段宽度
     */
    private int segmentWidth;

    /**
     * 灵敏度基数
     */
    private int baseSensitivity;

    /**
     * 轨道与thumb外圆颜色
     */
    private int primaryColor;
    /**
     * 进度、文字与thumb内圆颜色
     */
    private int secondaryColor;

    private int textOffset;
    private int thumbX;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint thumbInnerPaint;
    private Paint thumbOuterPaint;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr, 0);
        // segmentCount defaults to 1, which keeps the division in onDraw off zero when the
        // attribute is absent.
        segmentCount = ta.getInteger(2, 1);
        baseSensitivity = ta.getInteger(0, 0);
        primaryColor = ta.getInteger(1, 0);
        secondaryColor = ta.getInteger(3, 0);
        ta.recycle();
        levelText = context.getString(R.string.detection_sensitity_low);
        textOffset = edgeOffset / 2;
        trackPaint = new Paint();
        trackPaint.setColor(primaryColor);
        progressPaint = new Paint();
        progressPaint.setColor(secondaryColor);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.sp2px(getContext(), 20f));
        textPaint.setColor(secondaryColor);
        thumbInnerPaint = new Paint();
        thumbInnerPaint.setColor(secondaryColor);
        thumbOuterPaint = new Paint();
        thumbOuterPaint.setColor(primaryColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is six edge offsets: the label sits near the top, and the track and thumb fill
        // the bottom two.
        int height = edgeOffset * 6;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this shift, the track centre is five edge offsets from the top and the label
        // baseline is two edge offsets from the top.
        canvas.translate(0, edgeOffset * 4);
        float textWidth = textPaint.measureText(levelText);
        // Width is 0 before layout, so the segment width is computed on the first draw, and a
        // level set earlier is placed from sensitivityNum. Integer division leaves any remainder
        // of the track unused.
        if (segmentWidth == 0) {
            int trackWidth = getWidth() - edgeOffset * 2;
            segmentWidth = trackWidth / segmentCount;
            thumbX = sensitivityNum * segmentWidth + edgeOffset;
        }
        canvas.drawRect(edgeOffset, edgeOffset - trackHeight / 2, edgeOffset + segmentWidth * segmentCount, edgeOffset + trackHeight / 2, trackPaint);
        int currentWidth = (int) (getWidth() - textWidth);
        int currentThumbPosition = thumbX - edgeOffset;
        int totalWidth = segmentWidth * segmentCount;
        // Maps the thumb's track fraction onto the width minus the label width, then adds half the
        // label width, so the centred label stays inside the view. Example: width 1000, label
        // width 100 and the thumb at mid-track give 900 * 0.5 + 50 = 500.
        int textxPosition = (int)((currentWidth * currentThumbPosition) / totalWidth + textWidth / 2);
        canvas.drawText(levelText, textxPosition, -2 * edgeOffset, textPaint);
        canvas.drawCircle(thumbX, edgeOffset, edgeOffset, thumbOuterPaint);
        canvas.drawCircle(thumbX, edgeOffset, thumbInnerRadius, thumbInnerPaint);
        // Progress fills from the track start to the left edge of the thumb's outer circle. It is
        // skipped while that edge lies left of the track start.
        if ((thumbX - edgeOffset) > edgeOffset) {
            canvas.drawRect(edgeOffset, edgeOffset - trackHeight / 2, thumbX - edgeOffset, edgeOffset + trackHeight / 2, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The touch position is shifted by the view's translationX. A move outside the
                // track returns without a redraw.
                thumbX = (int) event.getX() + (int) getTranslationX();
                if (thumbX < edgeOffset || thumbX > edgeOffset + segmentCount * segmentWidth) {
                    return false;
                }
                if (mSlideSensitityNumListener != null){
                    float currentX = thumbX;
                    for (int i = 0; i < segmentCount; i++) {
                        // Segment i covers (edgeOffset + w*i, edgeOffset + w*(i+1)] and reports
                        // baseSensitivity + i + 1. Example: with offset 36 and w 100, x 150
                        // reports base + 2. An x exactly at edgeOffset matches no segment.
                        if (currentX > edgeOffset + segmentWidth * i && currentX <= edgeOffset + segmentWidth * (i + 1)) {
                            mSlideSensitityNumListener.onSlideSensitityNum(baseSensitivity + (i+1));
                            break;
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                thumbX = (int) event.getX() + (int) getTranslationX();
                AndroidpnLog.logDebug("CustomProgressBar", "mDistanceSlide距离:" + thumbX);
                // A release outside the track is clamped to the track ends before its level is
                // reported.
                if (thumbX < edgeOffset){
                    thumbX = edgeOffset;
                }
                if (thumbX > edgeOffset + segmentCount * segmentWidth){
                    thumbX = edgeOffset + segmentCount * segmentWidth;
                }
                notifySensitityAt(thumbX);
                invalidate();
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Uses the same segment rule as dragging. The left end matches no segment, so its own branch
     * reports baseSensitivity + 1 and resets sensitivityNum to 0.
     */
    private void notifySensitityAt(float currentX) {
        for (int i = 0; i < segmentCount; i++) {
            if (currentX > edgeOffset + segmentWidth * i && currentX <= edgeOffset + segmentWidth * (i + 1)) {
                if (mSensitityNumListener != null){
                    mSensitityNumListener.onGetSensityNum(baseSensitivity + (i+1));
                }
                break;
            }
        }
        if (currentX <= edgeOffset){
            if (mSensitityNumListener != null){
                mSensitityNumListener.onGetSensityNum(baseSensitivity + 1);
            }
            sensitivityNum = 0;
        }
    }

    public void setmSensitityLevelStr(String mSensitityLevelStr){
        levelText = mSensitityLevelStr;
        invalidate();
    }

    public void setOnGetSensityNumListener(OnGetSensityNumListener mSensitityNumListener){
        this.mSensitityNumListener = mSensitityNumListener;
    }

    private OnGetSensityNumListener mSensitityNumListener;

    public void setSensitityNum(int position){
        // Accepts values from baseSensitivity through baseSensitivity+segmentCount. The thumb
        // position is computed from position minus baseSensitivity.
        if(position < baseSensitivity || position > baseSensitivity + segmentCount){
            return;
        }
        sensitivityNum = position - baseSensitivity;
        // The thumb lands on the right end of segment position - baseSensitivity - 1, which the
        // touch rule maps back to the same level. Example: base 0, position 3, width 100 and
        // offset 36 give 336.
        thumbX = sensitivityNum * segmentWidth + edgeOffset;
        invalidate();
    }

    public interface OnGetSensityNumListener{
        void onGetSensityNum(int num);
    }

    private OnSlideSensitityNumListener mSlideSensitityNumListener;

    /**
     * 设置滑动灵敏度监听
     */
    public void setmOnSlideSensitityNumListener(OnSlideSensitityNumListener mSlideSensitityNumListener){
        this.mSlideSensitityNumListener = mSlideSensitityNumListener;
    }


    public interface OnSlideSensitityNumListener{
        void onSlideSensitityNum(int num);
    }
}
