/*
 * Draws three equal bars across the view, colored from the level given to setPasswordLevel, which
 * clamps the level and redraws at once.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a password's strength as three bars: level 1 lights one red bar, 2 two orange bars, 3
 * all three green; 0 lights none.
 */
public class PasswordLevelView extends View {

    /**
     * Index 0 is the unlit gray and indexes 1 to 3 belong to the levels, so the level itself picks
     * the color of every lit bar.
     */
    private static final int[] LEVEL_COLORS = {Color.LTGRAY, Color.RED, Color.rgb(0xff, 0x99, 0x00), Color.rgb(0x33, 0xaa, 0x33)};
    private static final int BARS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int passwordLevel;

    public PasswordLevelView(Context context) {
        super(context);
    }

    public PasswordLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPasswordLevel(int level) {
        // Levels out of range are clamped, so -2 gives 0 and 7 gives 3, which keeps every
        // LEVEL_COLORS lookup in range.
        passwordLevel = Math.max(0, Math.min(BARS, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each gap is half the view's height. A 300 by 20 view gets gaps of 10 and bars (300 - 20)
        // / 3, about 93.3, wide.
        float gap = getHeight() / 2f;
        float barWidth = (getWidth() - gap * (BARS - 1)) / BARS;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < passwordLevel ? LEVEL_COLORS[passwordLevel] : LEVEL_COLORS[0]);
            float left = i * (barWidth + gap);
            canvas.drawRect(left, 0, left + barWidth, getHeight(), paint);
        }
    }
}
