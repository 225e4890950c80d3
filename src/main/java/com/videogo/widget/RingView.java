/*
 * Draws one stroked, translucent white circle centred in the view, sized from the radius and width
 * given to setRadius.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring around a round button: its inner radius and width are set from the button's size.
 */
public class RingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int ringWidth;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
    }

    public void setRadius(float radius, int ringWidth) {
        this.radius = radius;
        this.ringWidth = ringWidth;
        paint.setStrokeWidth(ringWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setRadius gives a positive radius.
        if (radius <= 0) {
            return;
        }
        // A stroke is centred on its path, so the path sits half a width outside the radius; with
        // radius 50 and width 10 the path is at 55 and the ring spans 50 to 60.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius + ringWidth / 2f, paint);
    }
}
