/*
 * Draws a rounded block one segment wide that is dragged or moved between equal segments and
 * reports its position through SlideListener. The position is kept as a slot index plus a fraction
 * toward the next slot. Touch moves, animator frames and moveTo update that pair, invalidate and
 * report progress, while onDraw turns it into pixels. Releasing a drag snaps to the nearest slot
 * with an animation.
 */
package com.hikvision.hikconnect.pre.alarmhost.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;

public class SlideBlockView extends View {

    private ValueAnimator animator;
    private float downX;
    private float downY;
    private int viewWidth;
    private int viewHeight;
    private SlideListener listener;
    /**
     * Stays 0 until the first draw, so moves requested earlier animate from 0 to 0 and only the
     * final index takes effect.
     */
    private int segmentWidth;
    private int cornerRadius;
    private int color;
    private Paint paint;
    private int currentIndex = 0;
    private float offsetFraction = 0;
    private int paddingLeft = -1;
    private int paddingRight = -1;
    private float currentOffset = 0;
    private RectF segmentRect = new RectF();
    /**
     * The slot at touch down; settle compares against it to decide whether a settle callback is
     * due.
     */
    private int startIndex;
    private int segmentCount = 3;
    private static final int DEFAULT_COLOR = Color.parseColor("#ffffff");

    public SlideBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideBlockView, defStyleAttr, 0);
        // Styleable entries 0, 1 and 2 give the block color (default white), the segment count
        // (default 3) and the corner radius (default 0).
        color = ta.getColor(0, DEFAULT_COLOR);
        cornerRadius = ta.getDimensionPixelSize(2, 0);
        segmentCount = ta.getInt(1, 3);
        ta.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public SlideBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startIndex = currentIndex;
                downX = event.getX();
                downY = event.getY();
                // Touch x divided by segment width gives the tapped slot; for example, x 250 with
                // width 100 is slot 2.
                int index = segmentWidth == 0 ? 0 : (int) (downX / segmentWidth);
                if (index != currentIndex) {

                    // Tapping another slot animates there with a settle callback. Returning false
                    // gives up the rest of the gesture, so a drag starts only on the block's own
                    // slot.
                    moveTo(index, true, true);
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset since the previous event, truncated to whole pixels. downX moves
                // forward after each event so no distance is counted twice, and a zero delta only
                // resyncs it.
                int newOffset = (int) (event.getX() - downX);
                if (Math.abs(newOffset) == 0) {
                    downX = event.getX();
                    return true;
                }
                // The offset is clamped between 0 and twice the segment width, the left edge of
                // the third slot; for example, width 100 and offset 150 give slot 1 with fraction
                // 0.5.
                if (currentOffset + newOffset < 0) {
                    currentOffset = 0;
                } else if (currentOffset + newOffset > segmentWidth << 1) {
                    currentOffset = segmentWidth << 1;
                } else {
                    currentOffset += newOffset;
                }

                currentIndex = (int) (currentOffset / segmentWidth);
                offsetFraction = currentOffset / segmentWidth - currentIndex;

                invalidate();
                downX = event.getX();
                if (listener != null) {
                    listener.onSlideProgress(currentIndex, offsetFraction);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                settle();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * @param targetIndex     滑到的位置
     * @param notifyCompleted 滑动结束后是否回调 onSlideSettled
     * @param isAnimation     是否动画过渡
     */
    public final void moveTo(int targetIndex, boolean notifyCompleted, boolean isAnimation) {
        // The same slot returns at once, even when the block sits partway toward the next slot.
        if (targetIndex == currentIndex) {
            return;
        }

        // Start and end use whole slots; any fraction left by a drag is ignored.
        float from = currentIndex * segmentWidth;
        float to = targetIndex * segmentWidth;

        // Jumping without animation reports progress once with fraction 0 but never a settle
        // callback, whatever notifyCompleted says.
        if (!isAnimation) {
            offsetFraction = 0;
            currentIndex = targetIndex;
            invalidate();
            if (listener != null) {
                listener.onSlideProgress(targetIndex, 0);
            }
            return;
        }

        long duration = computeDuration(from, to);
        animateTo(duration, notifyCompleted, from, to, targetIndex);
    }

    private void settle() {

        // Rounds to the nearest slot: slot 1 with fraction 0.6 and width 100 animates from 160 to
        // 200 and ends on slot 2. It notifies only if that differs from the slot at touch down.
        int finalIndex = currentIndex + ((offsetFraction < 0.5) ? 0 : 1);
        float from = (currentIndex + offsetFraction) * segmentWidth;
        float to = finalIndex * segmentWidth;

        long duration = computeDuration(from, to);
        animateTo(duration, finalIndex != startIndex, from, to, finalIndex);
    }

    /**
     * 400 ms for a segment or more, proportionally less for shorter distances, and never below 200
     * ms. For example, 75 px of a 100 px segment gives 300 ms, and 40 px gives 200 ms.
     */
    private long computeDuration(float from, float to) {
        long duration = 400;
        final float diff = to - from;
        if (Math.abs(diff) < segmentWidth) {
            duration = (long) (Math.abs(diff) / segmentWidth * 400);
        }

        if (duration < 200) {
            duration = 200;
        }
        return duration;
    }

    private void animateTo(long duration, final boolean notifyCompleted, float from, float to, final int target) {
        // Listeners are removed before cancel so the old animation's cancel handler doesn't snap
        // to its own target or send a settle callback.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                currentOffset = (float) animation.getAnimatedValue();
                currentIndex = (int) (currentOffset / segmentWidth);
                offsetFraction = currentOffset / segmentWidth - currentIndex;

                invalidate();
                if (listener != null) {
                    listener.onSlideProgress(currentIndex, offsetFraction);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // End and cancel both snap exactly to the target and report fraction 0, so a run
                // stopped early still finishes on its slot.
                currentIndex = target;
                offsetFraction = 0;
                invalidate();
                if (listener != null) {
                    listener.onSlideProgress(currentIndex, 0);
                    if (notifyCompleted) {
                        listener.onSlideSettled(target);
                    }
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                currentIndex = target;
                offsetFraction = 0;
                invalidate();
                if (listener != null) {
                    listener.onSlideProgress(currentIndex, 0);
                    if (notifyCompleted) {
                        listener.onSlideSettled(target);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending a running animation jumps to its last value and runs the end handler, so the
        // block lands on its target and sends the settle callback if that move asked for one.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentCount <= 0) {
            throw new RuntimeException("分割的个数必须是正整数");
        }
        // Size, padding and segment width are read once and then kept, so later resizes don't
        // change them.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }

        if (paddingLeft < 0 || paddingRight < 0) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
        }

        if (segmentWidth == 0) {
            // Integer division: width 330 with 15 px padding on each side and 3 segments gives
            // 100.
            segmentWidth = (viewWidth - paddingLeft - paddingRight) / segmentCount;
        }

        currentOffset = (currentIndex + offsetFraction) * segmentWidth;

        segmentRect.set(currentOffset + paddingLeft
                , 0
                , currentOffset + paddingLeft + segmentWidth
                , viewHeight);
        canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, paint);
    }

    public void setUpdateListener(SlideListener listener) {
        this.listener = listener;
    }

    public interface SlideListener {

        /**
         * 滑动到指定的位置
         */
        void onSlideSettled(int position);

        /**
         * 正在滑动
         */
        void onSlideProgress(int index, float offsetFraction);
    }
}
