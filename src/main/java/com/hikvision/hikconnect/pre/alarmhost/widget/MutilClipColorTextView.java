/*
 * Draws its text normally, then draws it again in a highlight color inside a rounded region whose
 * left edge follows the slide progress, so the part overlapped by a block of the same width is
 * recolored. The region comes from this label's slot, the block's slot and the fraction between
 * them. TextView's private layout, the layout's paint and its line-range and draw methods are
 * reached by reflection and cached. Without the layout, only the normal text appears.
 */
package com.hikvision.hikconnect.pre.alarmhost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.hikvision.hikconnect.R;
import com.videogo.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.AndroidpnLog;

public class MutilClipColorTextView extends AppCompatTextView {

    /**
     * index is this label's slot from its attributes. position and progress are the block's
     * current slot and its fraction toward the next, as set by setProgress.
     */
    private int index = 0;
    private float progress = 0;
    private float position = 0;

    private int color = Color.RED;
    /**
     * Extra pixels added to the left of the highlight region; set to 1dp in initPaint.
     */
    private int inset = 3;

    private final static String TAG = "MutilClipColor";

    private float clipX;
    private int viewWidth;
    private int viewHeight;
    /**
     * Width and height are taken once, at the first draw after measuring gives non-zero sizes;
     * later size changes are not picked up.
     */
    private boolean sizeCaptured = false;
    private Path clipPath;
    private Paint fillPaint;

    private RectF clipRect = new RectF();

    private Layout layout;
    private TextPaint textPaint;

    private Method getLineRangeMethod = null;
    private Method drawTextMethod = null;

    public MutilClipColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MutilClipColorTextView
                , defStyleAttr, 0);
        // The styleable's second entry gives the slot index (default 0), and its first gives the
        // highlight color (default opaque red).
        index = ta.getInteger(1, 0);
        color = ta.getColor(0, 0XFFFF0000);
        ta.recycle();

        initPaint(context);
    }

    public MutilClipColorTextView(Context context) {
        this(context, null);
        initPaint(context);
    }

    public MutilClipColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AndroidpnLog.error(TAG, "width:" + getMeasuredWidth() + "height:" + getMeasuredHeight());
    }

    private void initPaint(Context context) {
        fillPaint = new Paint();
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setAntiAlias(true);
        inset = Utils.dip2px(context, 1.0F);
    }

    public final void setProgress(float progress, int position) {
        this.position = position;
        this.progress = progress;
        invalidate();
        AndroidpnLog.error(TAG, "Index:" + index + ">>" + "left" + clipRect.left + "|right:" + clipRect.right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layout == null) {
            try {
                // super.getClass() still returns the runtime class, so two getSuperclass steps go
                // from this class up to TextView, where the private mLayout field is read.
                Field fieldLayout = super.getClass().getSuperclass().getSuperclass().getDeclaredField("mLayout");
                fieldLayout.setAccessible(true);
                layout = (Layout) fieldLayout.get(MutilClipColorTextView.this);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (layout == null) return;
        if (!sizeCaptured && getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
            this.viewWidth = getMeasuredWidth();
            this.viewHeight = getMeasuredHeight();
            sizeCaptured = true;
        }

        // For the label in slot 1 with the block at slot 0 and progress 0.5, clipX is -0.5 *
        // viewWidth, so the region covers the left half. At slot 1 with progress 0 it starts at 0
        // and covers the whole label.
        clipX = viewWidth * (progress - index + position);
        clipRect.set(clipX - inset, 0, clipX + viewWidth, viewHeight);

        if (clipPath == null) {
            clipPath = new Path();
        } else {
            clipPath.reset();
        }

        clipPath.addRoundRect(clipRect, viewHeight, viewHeight, Path.Direction.CW);
        if (layout == null) return;
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, fillPaint);
        // This save is paired with the restore at the end, so the clip applies only to the redrawn
        // text.
        canvas.save();
        canvas.clipPath(clipPath, Region.Op.INTERSECT);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);

        // Redraw the text inside the clipped area with the highlight color
        if (textPaint == null && layout != null) {
            Class clazz = layout.getClass();
            try {
                // Looks up mPaint on the layout's runtime class. If that fails, textPaint stays
                // null and the redraw keeps the paint's current color.
                Field paintField = clazz.getDeclaredField("mPaint");
                paintField.setAccessible(true);
                if (paintField != null) {
                    textPaint = (TextPaint) paintField.get(layout);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (textPaint != null) {
            textPaint.setColor(color);
        }

        try {

                long position = getLineRange(canvas);
                int start = (int) (position >>> 32);
                int end = (int) position;
                if (end >= 0) {
                    if (drawTextMethod == null) {
                        drawTextMethod = layout.getClass().getMethod("drawText", Canvas.class, int.class, int.class);
                    }
                    if (drawTextMethod != null) {
                        drawTextMethod.invoke(layout, canvas, start, end);
                    }
                }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        canvas.restore();
    }

    private long getLineRange(Canvas canvas) {
        try {
            if (getLineRangeMethod == null) {
                getLineRangeMethod = layout.getClass().getMethod("getLineRangeForDraw", Canvas.class);
            }

            if (getLineRangeMethod != null) {
                return (Long) getLineRangeMethod.invoke(layout, canvas);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
