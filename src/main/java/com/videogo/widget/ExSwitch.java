/*
 * Draws a track with a sliding thumb and, when labels are given, one centred text layout per item;
 * the selection is a single item index. Measurement derives the item width from the labels, a
 * fixed width or the thumb's intrinsic width, then the spacing between items and the track size.
 * Layout places the track against the right padding edge using the view's vertical gravity, and
 * drawing offsets the thumb by thumbPosition pixels from the track's inner left. Touch input runs
 * through a small state machine for dragging and flinging, taps go to a GestureDetector, and both
 * paths select through selectItem, which notifies the listener.
 */
package com.videogo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Button;

import unnamed.R;

/**
 * A multi-item switch: a thumb slides over a track to select one of several
 * items, which may be labelled with text. The thumb can be dragged, flung or
 * moved by tapping on an item.
 */
@SuppressWarnings("deprecation")
public class ExSwitch extends Button {
    private Drawable thumb;
    private Drawable track;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;
    private boolean draggable;
    private int minFlingVelocity;
    private int thumbWidth;
    /**
     * Width from the itemWidth attribute or setItemWidth; -1 means the width is derived from the
     * labels or the thumb.
     */
    private int fixedItemWidth = -1;
    private int itemWidth;
    private int maxItemWidth;
    /**
     * Gap between neighbouring items, computed in onMeasure; one thumb step is itemWidth +
     * itemSpacing.
     */
    private int itemSpacing;
    /**
     * These four hold the whole track's bounds, set in onLayout, not the thumb's; onDraw and the
     * touch hit test offset the thumb from them.
     */
    private int thumbLeft;
    private int thumbRight;
    private int thumbTop;
    private int thumbBottom;
    private int viewWidth;
    private int viewHeight;
    private int itemCount;
    private int selectedIndex;
    /**
     * The item count follows this array when it is set; with null labels the count comes from the
     * numItems attribute instead.
     */
    private CharSequence[] textArray = new String[0];
    private Layout[] layouts;
    private int maxLayoutHeight;
    private OnSwitchListener listener;
    @SuppressWarnings("SuspiciousNameCombination")
    private float thumbPosition;
    /**
     * Moves from NONE to DOWN when a press lands on the thumb, from DOWN to DRAG once it passes
     * the touch slop (only if draggable), and back to NONE on release or cancel.
     */
    private int touchState;
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_DOWN = 1;
    private static final int TOUCH_STATE_DRAG = 2;
    private int thumbPaddingTop;
    private int thumbPaddingBottom;
    private int thumbPaddingLeft;
    private int thumbPaddingRight;
    private TextPaint textPaint;
    /**
     * Scratch rectangle reused for both the track's and the thumb's drawable padding, so its
     * contents hold only what the last getPadding call wrote.
     */
    private Rect trackPadding;
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final GestureDetector gestureDetector;

    public CharSequence[] getTextArray() {
        return textArray;
    }

    public void setTextArray(CharSequence[] textArray) {
        this.textArray = textArray;
        // A null array means zero items and clears the layouts.
        this.itemCount = this.textArray == null ? 0 : this.textArray.length;
        updateLayouts();
        requestLayout();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        requestLayout();
    }

    public void setTrack(Drawable track) {
        this.track = track;
        requestLayout();
    }

    /**
     * Passing -1 goes back to deriving the width from the labels or the thumb.
     */
    public void setItemWidth(int itemWidth) {
        this.fixedItemWidth = itemWidth;
        updateLayouts();
        requestLayout();
    }

    public int getItemWidth() {
        return fixedItemWidth;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public ExSwitch(Context context) {
        this(context, null);
    }

    public ExSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.density = getResources().getDisplayMetrics().density;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExSwitch, defStyle, 0);
        thumb = array.getDrawable(R.styleable.ExSwitch_thumb);
        track = array.getDrawable(R.styleable.ExSwitch_track);
        textArray = array.getTextArray(R.styleable.ExSwitch_textArray);
        // Labels take priority over the numItems count.
        if (textArray != null)
            itemCount = textArray.length;
        else
            itemCount = array.getInt(R.styleable.ExSwitch_numItems, 0);
        fixedItemWidth = array.getDimensionPixelSize(R.styleable.ExSwitch_itemWidth, -1);
        // The shared padding is the default for each side not set on its own.
        final int thumbPadding = array.getDimensionPixelSize(R.styleable.ExSwitch_thumbPadding, 0);
        thumbPaddingTop = array.getDimensionPixelSize(R.styleable.ExSwitch_thumbPaddingTop, thumbPadding);
        thumbPaddingBottom = array.getDimensionPixelSize(R.styleable.ExSwitch_thumbPaddingBottom, thumbPadding);
        thumbPaddingLeft = array.getDimensionPixelSize(R.styleable.ExSwitch_thumbPaddingLeft, thumbPadding);
        thumbPaddingRight = array.getDimensionPixelSize(R.styleable.ExSwitch_thumbPaddingRight, thumbPadding);
        draggable = array.getBoolean(R.styleable.ExSwitch_draggable, true);
        trackPadding = new Rect();

        textPaint.setTextSize(getTextSize());
        requestLayout();

        array.recycle();

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // A fling needs three times the system minimum velocity; slower releases snap to the
        // nearest item instead.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 3;

        refreshDrawableState();
        setClickable(true);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float x = e.getX();
                for (int i = 0; i < itemCount; i++) {
                    // Picks the first item whose slot's right edge lies at or beyond x;
                    // multiplying instead of dividing avoids integer rounding. Example: viewWidth
                    // 300, 3 items, x 150: 450 <= 300 fails for item 0, 450 <= 600 picks item 1. A
                    // tap right of viewWidth selects nothing.
                    if (x * itemCount <= viewWidth * (i + 1)) {
                        selectItem(i, true);
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without labels the width comes from the thumb drawable or fixedItemWidth, capped so all
        // items fit inside the paddings.
        if (textArray == null) {
            updateMaxItemWidth();
            if (fixedItemWidth == -1)
                itemWidth = thumb.getIntrinsicWidth();
            else
                itemWidth = fixedItemWidth;
            if (itemWidth > maxItemWidth)
                itemWidth = maxItemWidth;
        } else {
            // updateLayouts returns early before the first measure, so the layouts are built here
            // once a width exists.
            if (layouts == null && textArray.length > 0)
                updateLayouts();
        }

        if (track == null)
            trackPadding.setEmpty();
        else
            track.getPadding(trackPadding);

        int w = itemWidth * itemCount + trackPadding.left + trackPadding.right + thumbPaddingLeft + thumbPaddingRight;
        // The leftover width is split between the itemCount - 1 gaps. Example: width 300,
        // itemWidth 80, 3 items, no padding: w is 240 and the spacing 30. With fewer than 2 items
        // there are no gaps and the spacing is 0.
        itemSpacing = itemCount > 1 ? (getMeasuredWidth() - w) / (itemCount - 1) : 0;

        // With a derived width the track's intrinsic height becomes the minimum height, so the
        // track must be set then; with a fixed width h is -1 and the measured height is kept.
        final int h = fixedItemWidth == -1 ? track.getIntrinsicHeight() : -1;
        int measuredHeight = getMeasuredHeight();
        thumbWidth = itemWidth;
        viewWidth = getMeasuredWidth();
        viewHeight = h == -1 ? measuredHeight : h;
        if (measuredHeight < h)
            setMeasuredDimension(getMeasuredWidth(), h);
    }

    /**
     * Builds one centred StaticLayout per label, all equally wide: the widest label's desired
     * width rounded up, or fixedItemWidth, capped at maxItemWidth. maxLayoutHeight keeps the
     * tallest layout so onDraw can centre the block of labels vertically.
     */
    private void updateLayouts() {
        updateMaxItemWidth();
        if (textArray == null)
            layouts = null;
        // Before the first measure the widths are unknown, so the existing layouts are left as
        // they are until onMeasure calls again.
        if (textArray == null || getMeasuredWidth() == 0)
            return;

        if (fixedItemWidth == -1) {
            itemWidth = 0;
            for (int i = 0; i < textArray.length; i++)
                itemWidth = Math.max(itemWidth, (int) Math.ceil(Layout.getDesiredWidth(textArray[i], textPaint)));
        } else
            itemWidth = fixedItemWidth;
        if (itemWidth > maxItemWidth)
            itemWidth = maxItemWidth;

        maxLayoutHeight = 0;
        layouts = new Layout[textArray.length];
        for (int i = 0; i < textArray.length; i++) {
            layouts[i] = createLayout(textArray[i], itemWidth);
            if (layouts[i].getHeight() > maxLayoutHeight)
                maxLayoutHeight = layouts[i].getHeight();
        }
    }

    private Layout createLayout(CharSequence text, int width) {
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
    }

    /**
     * Splits the width left inside the track and thumb paddings evenly across the items. Example:
     * width 300, total padding 20 and 4 items give 70; with no items the whole inner width is
     * used.
     */
    private void updateMaxItemWidth() {
        if (track == null)
            trackPadding.setEmpty();
        else
            track.getPadding(trackPadding);

        int w = getMeasuredWidth() - trackPadding.left - trackPadding.right - thumbPaddingLeft - thumbPaddingRight;
        if (itemCount != 0)
            maxItemWidth = w / itemCount;
        else
            maxItemWidth = w;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                if (isEnabled()) {
                    // trackPadding now holds the thumb's padding, which widens the hit box to the
                    // thumb drawable's full width.
                    thumb.getPadding(trackPadding);
                    int top = thumbTop - touchSlop;
                    int left = thumbLeft + (int) (thumbPosition + 0.5f) - touchSlop;
                    int right = left + thumbWidth + trackPadding.left + trackPadding.right + touchSlop;
                    int bottom = thumbBottom + touchSlop;
                    // The hit box reaches touchSlop past the thumb on the left, top and bottom;
                    // presses outside it fall through to the gesture detector, which turns taps
                    // into selections.
                    boolean touchThumb = x > left && x < right && y > top && y < bottom;

                    if (touchThumb) {
                        touchState = TOUCH_STATE_DOWN;
                        touchDownX = x;
                        touchDownY = y;
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_DRAG) {
                    touchState = TOUCH_STATE_NONE;

                    // Only a release while enabled commits the dragged position
                    boolean commitChange = event.getAction() == MotionEvent.ACTION_UP && isEnabled();

                    // Cancel the button's own press handling
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();

                    // Commit the selected position
                    if (commitChange) {
                        int index;
                        velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = velocityTracker.getXVelocity();
                        // A fast release moves exactly one item from the current selection in the
                        // fling direction, clamped at the ends, wherever the thumb was dropped; a
                        // slow one snaps to the nearest item.
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            if (xVelocity > 0)
                                if (selectedIndex < itemCount - 1)
                                    index = selectedIndex + 1;
                                else
                                    index = selectedIndex;
                            else if (selectedIndex > 0)
                                index = selectedIndex - 1;
                            else
                                index = selectedIndex;
                        } else {
                            index = getTargetIndex();
                        }
                        selectItem(index, true);
                    } else
                        selectItem(selectedIndex, true);

                    return true;
                } else {
                    // Releases without a drag reach the gesture detector below, which may select a
                    // tapped item.
                    touchState = TOUCH_STATE_NONE;
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchState) {
                    case TOUCH_STATE_DOWN: {
                        float x = event.getX();
                        float y = event.getY();
                        if (Math.abs(x - touchDownX) > touchSlop
                                || Math.abs(y - touchDownY) > touchSlop) {
                            // A non-draggable switch stays in DOWN, but the parent still loses
                            // interception and the move is consumed.
                            if (draggable)
                                touchState = TOUCH_STATE_DRAG;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Resetting the reference point makes the first drag delta start here
                            // rather than at the press.
                            touchDownX = x;
                            touchDownY = y;
                            return true;
                        }
                        break;
                    }
                    case TOUCH_STATE_DRAG: {
                        float x = event.getX();
                        float deltaX = x - touchDownX;
                        float newPos = Math.max(0, Math.min(thumbPosition + deltaX, getThumbScrollRange()));
                        // While the thumb is pinned at an end, touchDownX is not advanced, so the
                        // thumb moves back only once the finger returns past the point where it
                        // stopped.
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            touchDownX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
        }

        // Events not consumed above go to the gesture detector first, then to the button's own
        // click handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int getTargetIndex() {
        // Maps the thumb position to the nearest item. Example: range 200, 3 items, position 100
        // gives 100 * 2 / 200 = 1.0, so item 1.
        return Math.round(thumbPosition * (itemCount - 1) / getThumbScrollRange());
    }

    public void setSelectedIndex(int index) {
        selectItem(index, false);
    }

    /**
     * The listener runs before selectedIndex changes, so getSelectedIndex still returns the old
     * item inside the callback, and it runs even when the index is unchanged. Example: itemWidth
     * 80, itemSpacing 30 and index 2 put the thumb at 220, the full scroll range of a 300-pixel
     * view without padding.
     */
    public final void selectItem(int index, boolean shouldPlaySound) {
        if (listener != null)
            listener.onItemSelected(index);
        selectedIndex = index;
        thumbPosition = (itemWidth + itemSpacing) * index;
        if (shouldPlaySound)
            playSoundEffect(SoundEffectConstants.CLICK);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed from the index because itemWidth and itemSpacing can change with each measure
        // pass.
        thumbPosition = (itemWidth + itemSpacing) * selectedIndex;

        // The track, viewWidth wide, is right-aligned within the padding and placed vertically by
        // the gravity.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - viewWidth;

        int switchTop;
        int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + viewHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - viewHeight / 2;
                switchBottom = switchTop + viewHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - viewHeight;
                break;
        }

        thumbLeft = switchLeft;
        thumbTop = switchTop;
        thumbBottom = switchBottom;
        thumbRight = switchRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int switchLeft = thumbLeft;
        int switchTop = thumbTop;
        int switchRight = thumbRight;
        int switchBottom = thumbBottom;

        track.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        track.draw(canvas);

        canvas.save();

        track.getPadding(trackPadding);
        int switchInnerLeft = switchLeft + trackPadding.left;
        int switchInnerTop = switchTop + trackPadding.top;
        int switchInnerRight = switchRight - trackPadding.right;
        int switchInnerBottom = switchBottom - trackPadding.bottom;
        // The clip trims the thumb and labels horizontally to the track's inner edges but keeps
        // the full track height.
        canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

        // trackPadding now holds the thumb's padding; subtracting its left part aligns the thumb's
        // content, not its drawable edge, with the inner left plus thumbPaddingLeft and the
        // current offset.
        thumb.getPadding(trackPadding);
        int thumbPos = (int) (thumbPosition + 0.5f);
        int thumbLeft = switchInnerLeft - trackPadding.left + thumbPaddingLeft + thumbPos;
        int thumbRight = thumbLeft + thumbWidth + trackPadding.right;

        thumb.setBounds(thumbLeft, switchTop + thumbPaddingTop, thumbRight, switchBottom - thumbPaddingBottom);
        thumb.draw(canvas);

        if (layouts != null) {
            canvas.save();
            // The origin moves to the first item's left, with the labels' block, maxLayoutHeight
            // tall, centred between the track's inner top and bottom; each loop pass then steps
            // one item pitch to the right.
            canvas.translate(switchInnerLeft + thumbPaddingLeft, (switchInnerTop + switchInnerBottom) / 2 - maxLayoutHeight / 2);
            ColorStateList textColor = getTextColors();
            for (int i = 0; i < textArray.length; i++) {
                if (textColor != null) {
                    // The selected label takes the text colour for state_selected; the others use
                    // the view's current drawable state.
                    if (i == selectedIndex) {
                        textPaint.setColor(textColor.getColorForState(new int[]{android.R.attr.state_selected}, textColor.getDefaultColor()));
                    } else {
                        textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
                    }
                }
                layouts[i].draw(canvas);
                canvas.translate(itemWidth + itemSpacing, 0);
            }
            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * Distance the thumb can travel: the track width less the thumb and all paddings. Example:
     * viewWidth 300, itemWidth 80 and no padding give 220. Without a track it is 0.
     */
    private int getThumbScrollRange() {
        if (track == null) {
            return 0;
        } else {
            track.getPadding(trackPadding);
            return viewWidth - thumbWidth - thumbPaddingRight - thumbPaddingLeft - trackPadding.left - trackPadding.right;
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Keeps the thumb and track drawables in the same pressed, enabled or selected state as
        // the view.
        int[] myDrawableState = getDrawableState();

        if (thumb != null)
            thumb.setState(myDrawableState);
        if (track != null)
            track.setState(myDrawableState);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the thumb and track schedule redraws on this view when their state changes.
        return super.verifyDrawable(who) || (who == thumb) || (who == track);
    }

    public interface OnSwitchListener {
        void onItemSelected(int index);
    }
}
