/*
 * Shows a row of circleCount circle images as a PIN-style entry indicator. addDigit appends a
 * string, refreshCircles marks the first N circles as selected, and when the last slot fills the
 * DataFullListener gets the joined value. deleteDigit and clearDigits shrink the list and refresh
 * the circles the same way. onMeasure sizes each circle to an equal share of the width minus 20dp
 * gaps, and onLayout centres that row horizontally.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;

public class PwdIosView extends ViewGroup {
    /**
     * Number of slots; the circles are created from it once at construction, and the measure,
     * layout and fill checks all rely on it.
     */
    private int circleCount = 6;
    private Context context;
    /**
     * Entered values in order; its size never exceeds circleCount because addDigit stops at that
     * size.
     */
    private List<String> digits = new ArrayList<>();
    DataFullListener dataFullListener;

    public PwdIosView(Context context) {
        super(context);
        initCircles(context);
    }

    public PwdIosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCircles(context);
    }

    public PwdIosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCircles(context);
    }

    private void initCircles(Context context) {
        this.context = context;

        for (int i = 0; i < circleCount; ++i) {
            ImageView imageView = new ImageView(this.context);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageResource(R.drawable.entrace_keyboard_circle);
            addView(imageView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {

            int lastLeft = 0;
            int viewHeight = getMeasuredHeight();
            // Every circle is placed using the first child's width, since onMeasure measures only
            // that child.
            int viewWidth = getChildAt(0).getMeasuredWidth();

            // 按钮之间的间隔
            int paddingWidth = Utils.dip2px(getContext(), 20.0F);

            // position
            lastLeft = (getMeasuredWidth() - (getChildCount() * viewWidth) - (((circleCount - 1) * (paddingWidth)))) / 2;

            // Example with a 1000px-wide group where 20dp is 60px: each circle is (1000 - 5*60)/6
            // = 116px, the row spans 6*116 + 5*60 = 996px, so lastLeft starts at 2 and the circles
            // begin at 2, 178, 354 and so on.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(lastLeft, 0, lastLeft + viewWidth, viewHeight);
                lastLeft += viewWidth + paddingWidth;
                AndroidpnLog.info("PwdIosView", "lastLeft : "+lastLeft +" i : "+ i +" viewWidth : "+viewWidth);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // weight 等分
        int childWidthMeasSpec = MeasureSpec.makeMeasureSpec(Math.max(0, (widthSize - (circleCount - 1) * Utils.dip2px(getContext(), 20.0F)) / circleCount), MeasureSpec.EXACTLY);
        // height 使用viewgroup的理想值
        int childHeightMeasSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);

        // Only the first circle is measured, with an exact width of one equal share and the
        // group's height as an upper bound; its measured height is kept as childHeight.
        int childHeight = 0;
        int childCount = getChildCount();
        if (childCount > 0) {
            final View child = getChildAt(0);
            measureChild(child, childWidthMeasSpec, childHeightMeasSpec);
            childHeight = child.getMeasuredHeight();
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
    }

    public final void addDigit(String digit) {
        // Once all slots are filled further input is ignored, so the listener fires only on the
        // call that fills the last slot.
        if (digits.size()>=circleCount){
            return;
        }
        digits.add(digit);
        refreshCircles();
        if (digits.size() >= circleCount && dataFullListener != null) {
            dataFullListener.onDataFull(getValue());
        }
    }

    public final void deleteDigit() {
        if (digits.size() > 0) {
            // Removes the most recent entry; on an empty list nothing happens.
            digits.remove(digits.size() - 1);
            refreshCircles();
        }

    }

    public String getValue() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            builder.append(digits.get(i));
        }
        // Concatenates the entries in order; with no entries the result is "".
        return TextUtils.isEmpty(builder.toString()) ? "" : builder.toString();
    }

    public int getSize(){
        return digits.size();
    }

    public final void clearDigits() {
        digits.clear();
        refreshCircles();
    }

    private void refreshCircles() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                ImageView imageView = (ImageView) view;
                // Circles with an index below the entry count use the selected image; for example,
                // with 3 entries circles 0 to 2 are selected and 3 to 5 are plain.
                if (i < digits.size()) {
                    imageView.setImageResource(R.drawable.entrace_keyboard_circle_sel);
                } else {
                    imageView.setImageResource(R.drawable.entrace_keyboard_circle);
                }
            }
        }
    }

    /**
     * 数据填满监听器
     */
    public interface DataFullListener {
        void onDataFull(String value);
    }

    public void setDataFullListener(DataFullListener listener) {
        this.dataFullListener = listener;
    }
}
