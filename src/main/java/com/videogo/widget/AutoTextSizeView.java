/*
 * Shrinks a TextView's text until it fits the width inside the padding. Each fit starts from
 * baseTextSize, the size last passed to setTextSize. Fitting runs on text changes, width changes
 * and setTextSize, and is skipped until the view has been measured.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.R;

public class AutoTextSizeView extends TextView {
    private float baseTextSize;
    private float minTextSize;
    private TextPaint textPaint;

    public AutoTextSizeView(Context context) {
        this(context, null);
    }

    public AutoTextSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.AutoTextSizeView, defStyle, 0);
        minTextSize = a.getDimension(R.styleable.AutoTextSizeView_minTextSize, 0);
        a.recycle();
        textPaint = new TextPaint();
        baseTextSize = getTextSize();
    }
    
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // autoFitText calls super.setTextSize, so only sizes set from outside become the new
        // starting point.
        baseTextSize = getTextSize();
        autoFitText();
    }

    private void autoFitText() {
        int width = getMeasuredWidth();
        if (width == 0) {
            return;
        }
        String text = getText().toString();
        float textSize = baseTextSize;
        textPaint.set(getPaint());
        textPaint.setTextSize(textSize);
        // The width excludes horizontal padding. measureText works on a copy of the view's paint,
        // so trial sizes never reach the view itself.
        width = width - getPaddingLeft() - getPaddingRight();

        // Steps down 1px while the text is too wide. If min is 24px and the text overflows even
        // then, the loop ends at 23px and Math.max sets 24px.
        while (textSize >= minTextSize && width < textPaint.measureText(text)) {
            textSize--;
            textPaint.setTextSize(textSize);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(textSize, minTextSize));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        autoFitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes do not refit, because only the width limits the text.
        if (w != oldw)
            autoFitText();
    }
}
