/*
 * TextView whose compound drawables are sized from XML attributes and, unless alignCenter is set,
 * offset within their slots. On each size change it reads the four compound drawables, gives each
 * non-null one bounds through setDrawableBounds, and passes them back through
 * setCompoundDrawables. A width or height attribute of 0 falls back to the drawable's intrinsic
 * size. Left and right drawables are raised according to the line count; top and bottom drawables
 * are shifted left according to the view width.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.R;

public class TextViewDrawable extends TextView {
    private boolean alignCenter = false;
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;
    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;
    /**
     * Cached in onSizeChanged for the horizontal offset of top and bottom drawables.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean unusedFlag = false;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.TextViewDrawable);
        leftWidth = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableLeftWidth, 0);
        topWidth = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableTopWidth, 0);
        rightWidth = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableRightWidth, 0);
        bottomWidth = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableBottomWidth, 0);
        leftHeight = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableLeftHeight, 0);
        topHeight = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableTopHeight, 0);
        rightHeight = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableRightHeight, 0);
        bottomHeight = typedArray.getDimensionPixelSize(
                R.styleable.TextViewDrawable_drawableBottomHeight, 0);
        // Defaults to false, so the offsets in setDrawableBounds apply unless this attribute is
        // set.
        alignCenter = typedArray.getBoolean(
                R.styleable.TextViewDrawable_isAliganCenter, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Bounds are set only here, so drawables assigned later keep whatever bounds they carry
        // until the next size change.
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        Drawable drawableBottom = drawables[3];
        // the position argument is the index in the compound drawables array
        if (drawableLeft != null) {
            setDrawableBounds(drawableLeft, 0, leftWidth, leftHeight);
        }
        if (drawableTop != null) {
            setDrawableBounds(drawableTop, 1, topWidth, topHeight);
        }
        if (drawableRight != null) {
            setDrawableBounds(drawableRight, 2, rightWidth, rightHeight);
        }
        if (drawableBottom != null) {
            setDrawableBounds(drawableBottom, 3, bottomWidth, bottomHeight);
        }
        // setCompoundDrawables uses the bounds already set rather than intrinsic sizes, so passing
        // the same drawables back applies the new bounds.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * gravity takes 0 to 3 in left, top, right, bottom order; any other value leaves all four
     * bounds at zero.
     */
    private void setDrawableBounds(Drawable drawable, int gravity, int width, int height) {
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        switch (gravity) {
            case 0:
            case 2: {
                if (alignCenter) {
                    top = 0;
                } else {
                    // Raises the drawable by half the height of every line but one: 3 lines of
                    // height 40 give top -60 + 20 = -40, while 1 line gives 0, the same as
                    // alignCenter.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                right = width;
                bottom = top + height;
                break;
            }
            case 1:
            case 3: {
                if (alignCenter) {
                    left = 0;
                } else {
                    // Shifts left by half the view width less half the drawable width: viewWidth
                    // 300 and width 40 give left -150 + 20 = -130.
                    left = -viewWidth / 2 + width / 2;
                }
                right = width + left;
                // top stays 0 on this path, so the bounds span from 0 down to height.
                bottom = top + height;
                break;
            }
            default: {
                break;
            }
        }
        drawable.setBounds(left, top, right, bottom);
    }
}
