/*
 * A CheckTextButton subclass that shrinks its text in 1px steps until the text fits the width
 * inside its padding. baseTextSize holds the size last asked for, and each refit starts from it. A
 * refit runs on text changes, width changes and setTextSize.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.R;

public class AutoCheckTextSizeButton extends CheckTextButton {
    private float baseTextSize;
    private float minTextSize;
    private TextPaint textPaint;
    
    public AutoCheckTextSizeButton(Context context) {
        this(context, null);
    }
    
    public AutoCheckTextSizeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AutoCheckTextSizeButton(Context context, AttributeSet attrs, int defStyle) {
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
        // Records the requested size before fitting. autoFitText calls super.setTextSize so that
        // its shrunken size does not replace this base.
        baseTextSize = getTextSize();
        autoFitText();
    }

    private void autoFitText() {
        int width = getMeasuredWidth();
        // The width is 0 until the view is measured, so no fitting happens before the first
        // layout.
        if (width == 0)
            return;
        String text = getText().toString();
        float textSize = baseTextSize;
        textPaint.set(getPaint());
        textPaint.setTextSize(textSize);
        width = width - getPaddingLeft() - getPaddingRight();
        
        // Example: min 24px and text still too wide at 24px. The loop stops at 23px, and Math.max
        // then sets 24px, so the text stays wider than the space.
        while (textSize >= minTextSize && width < textPaint.measureText(text)) {
            textSize--;
            textPaint.setTextSize(textSize);
        }
        // With no minTextSize attribute, the first fitted size becomes the floor. Later refits
        // never go below it, even for shorter text or a wider view.
        if (minTextSize == 0)
            minTextSize = textSize;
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
        if (w != oldw)
            autoFitText();
    }
}
