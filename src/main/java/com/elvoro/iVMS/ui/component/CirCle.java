/*
 * A TextView that paints a filled, opaque red oval over its full measured area in place of its
 * text.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.TextView;

public class CirCle extends TextView {
    private ShapeDrawable shape;

    public CirCle(Context context) {
        super(context);
        init();
    }

    public CirCle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirCle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.shape = new ShapeDrawable(new OvalShape());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are set on every draw, so the oval follows size changes. super.onDraw is not
        // called, so the text itself is never painted.
        this.shape.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        this.shape.getPaint().setColor(0xFFFF0000);
        this.shape.draw(canvas);
    }
}
