/*
 * Lays out playback video windows either as one window or as a two-column grid, and lets the user
 * drag grid windows so they swap places. onMeasure works out each child's size from the measured
 * width, the orientation, fecMode and the vertical operation height. layoutChildren then places
 * every visible child, sizes its surface and overlay, and records each window's home rectangle in
 * screenRects. In grid mode a TouchListener on each child moves the window on every move event and
 * calls endDrag on release, which swaps screen indexes with the most overlapped window and lays
 * out again. While the dragging flag is set, layout is skipped.
 */
package com.hikvision.hikconnect.widget.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访默认预览模式，用于显示多个回放窗口
 */
public class PlayBackFrameLayout extends FrameLayout {
    /**
     * 1 selects the single-window layout; any other value gives the grid in which each child gets
     * half the width and half the grid height.
     */
    private int windowMode = 1;

    /**
     * Fed every event that reaches a TouchListener, after the drag handling, so taps and double
     * taps are detected on the same stream.
     */
    private GestureDetector gestureDetector;

    /**
     * Shared by all children; its touchedScreen field is overwritten by TouchListener before each
     * event is passed on, so callbacks see the window last touched.
     */
    private GestureListener gestureListener;

    /**
     * Home rectangle of each visible window, keyed by String.valueOf of its screen index and
     * rebuilt on every layout pass. endDrag measures how far a window moved from this rectangle,
     * so an index with no entry (grid with fecMode 4) cannot be swapped.
     */
    private ArrayMap<String, RectF> screenRects = new ArrayMap<String, RectF>();

    /**
     * Screen index of the highlighted window, starting at 0; set by setSelectView (not when
     * fecMode is 4) and by endDrag when the selection follows a swap.
     */
    private int selectedScreenIndex;

    /**
     * Screen index captured when a drag starts; while dragging is set, touches on any other window
     * are refused.
     */
    private int dragScreenIndex;

    /**
     * Raw screen coordinates of the previous touch event; each move measures its delta from these
     * and then replaces them.
     */
    private float lastRawX;
    private float lastRawY;

    /**
     * Set by the first move that passes the jitter check, cleared in endDrag, so onDragStart fires
     * once per drag.
     */
    private boolean dragStarted = false;

    // 当拖拽过程开始选中的窗口即为当前选中窗口时，保持选中状态
    private boolean keepSelection = false;
    // 是否正在拖拽
    private boolean dragging = false;
    /**
     * 当前方向：1.竖屏 2.横屏
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 选中帧资源
     */
    private int selectFrameRes = R.drawable.oblatix_frame_solid;
    /**
     * 默认框颜色
     */
    private int defaultFrameColor = R.color.preview_surface_color;

    /**
     * 窗口模式是否可以切换
     */
    private boolean windowModeSwitchable = true;
    /**
     * Drag state is only entered when this is non-null; without a listener windows still move but
     * layout is not held off.
     */
    private DragListener dragListener;
    /**
     * Default 5. The values 3, 4 and 5 are tested in onMeasure, layoutChildren and setSelectView
     * to change sizing, frames and touch handling.
     */
    private int fecMode = 5;

    /**
     * Subtracted from the measured height in portrait for some fecMode values; setting it requests
     * no layout, so it applies from the next measure pass.
     */
    private int verticalOperationHeight = 0;

    /**
     * 窗口的宽和高
     */
    private int childWidth, childHeight;

    public PlayBackFrameLayout(Context context) {
        this(context, null);
    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureListener = new GestureListener();
        // The listener must exist before the detector is built around it.
        gestureDetector = new GestureDetector(gestureListener);
    }

    /**
     * Replaces the layout params with RelativeLayout params, so the parent has to accept them.
     * Landscape fills the parent in both directions; any other value fills the width and wraps the
     * height.
     */
    public void setmOrientation(int orientation) {
        this.orientation = orientation;
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds passed in are ignored; children are placed from childWidth and childHeight,
        // which onMeasure must have set first.
        layoutChildren();
    }

    /**
     * Skipped while a drag is running so the hand-placed window is not snapped back; endDrag
     * clears the flag before calling this. It ends in a separate pass for single mode or for grid
     * mode, and in each case clears screenRects first.
     */
    private void layoutChildren() {
        // 拖拽时不layout
        if (dragging) {
            return;
        }

        // Single mode: each visible child gets the whole childWidth by childHeight area, so this
        // relies on setWindowMode(1) having hidden every window but the selected one.
        if (windowMode == 1) {
            int childCount = getChildCount();
            screenRects.clear();
            for (int index = 0; index < childCount; index++) {
                PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) getChildAt(index);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int widthCheck = childWidth;
                int heightCheck = childHeight;
                int width = childWidth;
                int height = childHeight;

                // 按窗口原始宽高比例换算
                if (child.getmRealRatio() != 0.5625f) {
                    // 横屏,按窗口比例换算,横向需要最完全，竖向需要时完全，宽 /  高
                    if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                        // Landscape fits by height: with a 1920 by 1080 area and ratio 0.75, width
                        // becomes 1080 / 0.75 = 1440.
                        if (widthCheck > heightCheck) {
                            // 竖向完全
                            width = (int) (height / child.getmRealRatio());
                        } else {
                            // Taller-than-wide landscape area: the height is derived from the
                            // width instead, dividing by the ratio.
                            height = (int) (width / child.getmRealRatio());
                        }

                    } else {
                        // 竖屏，按窗口比例换算，竖向需要完全，横向不能超过，宽 * 高
                        if (widthCheck > heightCheck) {
                            // 横向完全
                            height = (int) (width * child.getmRealRatio());
                        } else {
                            // Portrait: with 1080 by 810 and ratio 0.75 the first branch gives
                            // height 1080 * 0.75 = 810; a taller area scales the width as height *
                            // ratio.
                            width = (int) (height * child.getmRealRatio());
                        }
                    }
                }
                // Centres horizontally: with area 1920 and width 1440, left = (1920 - 1440) / 2 =
                // 240 and right = 1680; top is always 0.
                int left = (widthCheck - width) / 2;
                int right = left + width;
                int top = 0;
                int bottom = height;

                // The stored rectangle keeps the fitted size, even when the landscape step below
                // widens the child's box.
                screenRects.put(String.valueOf(child.getScreenIndex()), new RectF(left, top, right, bottom));

                // In landscape the child box runs from the centred left edge to the full
                // childWidth and childHeight, while the surface keeps the fitted size.
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    right = childWidth;
                    bottom = childHeight;
                }
                child.layout(left, top, right, bottom);

                // play button position
                child.setPadding(2, 2, 2, 2);
                // Side of the centred square used when fecMode is 3; for 1080 by 810 it is 810.
                int lastSize = Math.min(width, height);
                FrameLayout singlePreviewOperate = (FrameLayout) child
                        .findViewById(R.id.single_preview_operate);
                SurfaceView surfaceView = (SurfaceView) child.findViewById(R.id.surface_view);
                LayoutParams params;
                // If the surface already has the fitted size, only the square crop of fecMode 3
                // can still change it. Otherwise the overlay and the surface are both resized
                // below.
                if (surfaceView.getWidth() == width && surfaceView.getHeight() == height) {
                    // 当surfaceView的宽和高与现在相等（但是在外观上没有出现更改），此时就是将正方形变成了长方形或者矩形形状发生更改，所以更新布局大小
                    if (fecMode == 3 && (surfaceView.getWidth() != lastSize || surfaceView.getHeight() != lastSize)) {
                        // 如果需要截取出中间的正方形
                        params = new LayoutParams(lastSize, lastSize);
                        surfaceView.setLayoutParams(params);
                    } else if (fecMode != 3 && (surfaceView.getWidth() != width || surfaceView.getHeight() != height)) {
                        // 如果不需要截取中间的正方形
                        params = new LayoutParams(width, height);
                        surfaceView.setLayoutParams(params);
                    }

                } else {
                    // The overlay always gets the fitted width and height, whatever fecMode is.
                    params = new LayoutParams(width, height);
                    singlePreviewOperate.setLayoutParams(params);

                    // surface view
                    if (fecMode != 3) {
                        // 如果不需要截取中间的正方形
                        params = new LayoutParams(width, height);
                        surfaceView.setLayoutParams(params);
                    } else {
                        // 如果需要截取出中间的正方形
                        params = new LayoutParams(lastSize, lastSize);
                        // fecMode 3 gives an 810 by 810 surface inside an 1080 by 810 window in
                        // the example above.
                        surfaceView.setLayoutParams(params);
                    }
                }

                // disable touch event on operate button
                child.setClickable(false);
                child.setLongClickable(false);
                // With no touch listener, the single window can neither be dragged nor send taps
                // to the gesture detector.
                child.setOnTouchListener(null);
            }
            return;
        }

        // Grid mode: slots are two columns wide, and a window's slot comes from its screen index.
        int childCount = getChildCount();
        screenRects.clear();
        for (int index = 0; index < childCount; index++) {
            PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int column = child.getScreenIndex();

            // fecMode为4时按控件id确定位置
            if (fecMode == 4) {
                // With fecMode 4 the slot is fixed by the view id, preview_1 to preview_4 giving 0
                // to 3; any other id keeps its screen index.
                if (child.getId() == R.id.preview_1) {
                    column = 0;
                } else if (child.getId() == R.id.preview_2) {
                    column = 1;
                } else if (child.getId() == R.id.preview_3) {
                    column = 2;
                } else if (child.getId() == R.id.preview_4) {
                    column = 3;
                }
            }

            // Index 3 gives row 1 and column 1, so with 540 by 405 slots the window spans left
            // 540, right 1080, top 405, bottom 810.
            int row = column / 2;

            int left = column % 2 * childWidth;
            int right = (column % 2 + 1) * childWidth;
            int top = row * childHeight;
            int bottom = (row + 1) * childHeight;

            // With fecMode 4 nothing is recorded, which matches the missing touch listener below:
            // windows there cannot be dragged.
            if (fecMode != 4) {
                screenRects.put(String.valueOf(child.getScreenIndex()), new RectF(left, top, right, bottom));
            }
            child.layout(left, top, right, bottom);

            // play button position
            child.setPadding(2, 2, 2, 2);
            FrameLayout singlePreviewOperate = (FrameLayout) child
                    .findViewById(R.id.single_preview_operate);
            SurfaceView surfaceView = (SurfaceView) child.findViewById(R.id.surface_view);
            // child.layout above has just set the bounds, so these read the new slot size.
            int surfaceViewWidth = child.getWidth();
            int surfaceViewHeight = child.getHeight();

            // Fits the surface inside the slot at the window's ratio. With 540 by 405 and ratio
            // 1.0 the height becomes 540, which is too tall, so it is cut to 405 and the width
            // becomes 405 / 1.0 = 405.
            if (child.getmRealRatio() != 0.5625f) {
                // 按窗口原始宽高比例换算
                if (surfaceViewWidth > surfaceViewHeight) {
                    surfaceViewHeight = (int) (surfaceViewWidth * child.getmRealRatio());
                    if (surfaceViewHeight > child.getHeight()) {
                        // 比窗口高度还高，改宽
                        surfaceViewHeight = child.getHeight();
                        surfaceViewWidth = (int) (surfaceViewHeight / child.getmRealRatio());
                    }
                } else {
                    // For a slot taller than wide, the width is scaled from the height and the
                    // height is recomputed if the width overflows.
                    surfaceViewWidth = (int) (surfaceViewHeight * child.getmRealRatio());
                    if (surfaceViewWidth > child.getWidth()) {
                        // 比窗口宽度还宽，改高
                        surfaceViewWidth = child.getWidth();
                        surfaceViewHeight = (int) (surfaceViewWidth / child.getmRealRatio());
                    }
                }
            }

            LayoutParams params;
            // Params are only replaced when the surface size differs, since each setLayoutParams
            // asks for another layout pass.
            if (surfaceView.getWidth() != surfaceViewWidth || surfaceView.getHeight() != surfaceViewHeight) {
                params = new LayoutParams(child.getWidth(), child.getHeight());
                singlePreviewOperate.setLayoutParams(params);

                // surface view
                params = new LayoutParams(surfaceViewWidth, surfaceViewHeight);
                surfaceView.setLayoutParams(params);
            }

            // enable touch event on operate button
            child.setClickable(true);
            child.setLongClickable(true);
            // A fresh TouchListener is attached on every layout pass; fecMode 4 gets none.
            if (fecMode != 4) {
                child.setOnTouchListener(new TouchListener());
            } else {
                child.setOnTouchListener(null);
            }
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Single mode: a measured width of 1080 gives a default height of 1080 * 3 / 4 = 810.
        if (windowMode == 1) {
            childWidth = getMeasuredWidth();
            childHeight = childWidth * 3 / 4;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // 横屏
                childHeight = getMeasuredHeight();
            } else {
                // 竖屏
                if (fecMode == 3) {
                    // 1分屏 高度为全屏减去操作条高度
                    childHeight = getMeasuredHeight() - verticalOperationHeight;
                }
            }
        } else {
            // Grid: the whole grid starts at width by 3/4 width, e.g. 1080 by 810, before being
            // split into slots.
            childWidth = getMeasuredWidth();
            childHeight = childWidth * 3 / 4;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                childHeight = getMeasuredHeight();
            } else {
                // 竖屏
                if (fecMode != 5) {
                    // 高度为全屏 - 操作条高度
                    childHeight = getMeasuredHeight() - verticalOperationHeight;
                }
                // In portrait this view's own measured size becomes the grid size; landscape keeps
                // the size from super.onMeasure.
                super.setMeasuredDimension(childWidth, childHeight);
            }
            // Two columns and two rows: 1080 by 810 gives 540 by 405 slots.
            childWidth = childWidth / 2;
            childHeight = childHeight / 2;
        }
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // Every child, hidden ones too, is measured to exactly the slot size that
            // layoutChildren uses.
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    public int getScreenIndex() {
        return selectedScreenIndex;
    }

    /**
     * Returns the first child whose screen index equals the selected one, or null if none matches.
     */
    public PlayBackScreenFrameLayout getScreenLayoutIndex() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) getChildAt(index);
            if (child.getScreenIndex() == selectedScreenIndex) {
                return (PlayBackScreenFrameLayout) getChildAt(index);
            }
        }
        return null;
    }

    /**
     * The id is applied through setBackgroundResource, so setWindowMode passes either a color or a
     * drawable id here.
     */
    public void setSelectFrameColor(int colorId) {
        selectFrameRes = colorId;
        setSelectView(selectedScreenIndex);
    }

    public void setSelectView(int screenIndex) {
        // Under fecMode 4 every window gets the default color and the selected index is left
        // unchanged.
        if (fecMode == 4) {
            // fecMode为4时不显示选中框
            for (int index = 0; index < getChildCount(); index++) {
                getChildAt(index).setBackgroundColor(getContext().getResources().getColor(defaultFrameColor));
            }
        } else {
            this.selectedScreenIndex = screenIndex;

            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                // Windows are matched by screen index, not child position, since drags reorder
                // indexes and bringToFront reorders children.
                if (((PlayBackScreenFrameLayout) getChildAt(index)).getScreenIndex() == screenIndex) {
                    getChildAt(index).setBackgroundResource(selectFrameRes);
                } else {
                    getChildAt(index).setBackgroundColor(getContext().getResources().getColor(defaultFrameColor));
                }
            }
        }
    }

    public int getWindowMode() {
        return windowMode;
    }

    /**
     * Mode 1 shows only the selected window and its surface; any other mode shows all of them.
     */
    public void setWindowMode(int mode) {
        this.windowMode = mode;

        if (mode == 1) {
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                SurfaceView surfaceView = (SurfaceView) getChildAt(index).findViewById(R.id.surface_view);
                if (((PlayBackScreenFrameLayout) getChildAt(index)).getScreenIndex() != selectedScreenIndex) {
                    getChildAt(index).setVisibility(View.GONE);
                    surfaceView.setVisibility(View.GONE);
                } else {
                    getChildAt(index).setVisibility(View.VISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }

            // The selected window's frame becomes the default color resource, so the single window
            // shows no highlight.
            setSelectFrameColor(R.color.preview_surface_color);

        } else {
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                SurfaceView surfaceView = (SurfaceView) getChildAt(index).findViewById(R.id.surface_view);

                // A window that was hidden gets an opaque black surface background while it
                // reappears.
                if (getChildAt(index).getVisibility() == View.GONE) {
                    surfaceView.setBackgroundColor(0xFF000000);
                }

                getChildAt(index).setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);

            }

            setSelectFrameColor(R.drawable.oblatix_frame_solid);
            // After 100 ms every surface background, not just the ones turned black, is set back
            // to fully transparent.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    int childCount = getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        ((SurfaceView) getChildAt(index).findViewById(R.id.surface_view))
                                .setBackgroundColor(0x00000000);

                    }
                }
            }, 100);
        }
    }

    public void setWindowModeSwitchable(boolean switchable) {
        windowModeSwitchable = switchable;
    }

    public int getFecMode() {
        return fecMode;
    }

    /**
     * requestLayout reruns onMeasure and layoutChildren, which both read fecMode.
     */
    public void setFecMode(int originFecMode) {
        fecMode = originFecMode;

        requestLayout();
    }

    public void setVerticalOperationHeight(int height) {
        this.verticalOperationHeight = height;
    }

    public DragListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    /**
     * 按偏移量移动被拖动的窗口
     *
     * @param disX 横向偏移
     * @param disY 纵向偏移
     * @param touchedScreen 被拖动的窗口
     */
    private void dragScreen(float disX, float disY, PlayBackScreenFrameLayout touchedScreen) {
        // Moves of 2 px or less on both axes are ignored, so jitter during a tap does not start a
        // drag.
        if (!(Math.abs(disX) <= 2 && Math.abs(disY) <= 2)) {
            if (null != dragListener && !dragStarted) {
                // keepSelection records whether the window being dragged was the selected one, for
                // endDrag to use.
                if (selectedScreenIndex == touchedScreen.getScreenIndex()) {
                    keepSelection = true;
                } else {
                    keepSelection = false;
                }
                dragScreenIndex = touchedScreen.getScreenIndex();
                dragListener.onDragStart();
                dragStarted = true;
                dragging = true;
            }

            // The window shifts by the scaled delta from its current position, e.g. left 540 and
            // disX 10 give 550.
            int l = (int) (touchedScreen.getLeft() + disX);
            int t = (int) (touchedScreen.getTop() + disY);
            int r = touchedScreen.getLeft() + childWidth;
            int b = touchedScreen.getTop() + childHeight;

            if (dragListener != null) {
                // Reported on every move: a top of -30 or higher up calls onDragUp, anything lower
                // calls onDragDown.
                if (t <= -30) {
                    dragListener.onDragUp();
                } else {
                    dragListener.onDragDown();
                }
            }

            touchedScreen.layout(l, t, r, b);

            FrameLayout singlePreviewOperate = (FrameLayout) touchedScreen
                    .findViewById(R.id.single_preview_operate);
            SurfaceView surfaceView = (SurfaceView) touchedScreen.findViewById(R.id.surface_view);

            int width = touchedScreen.getWidth();
            int height = touchedScreen.getHeight();

            // The overlay follows the window's current size, and the surface is then fitted to it
            // at the window's ratio.
            LayoutParams params = new LayoutParams(width, height);
            singlePreviewOperate.setLayoutParams(params);

            // surface view

            if (touchedScreen.getmRealRatio() != 0.5625f) {
                if (width > height) {
                    // Here the wider side is divided by the ratio: 540 by 405 at ratio 0.75 gives
                    // width 405 / 0.75 = 540.
                    width = (int) (height / touchedScreen.getmRealRatio());
                } else {
                    height = (int) (width / touchedScreen.getmRealRatio());
                }
            }
            params = new LayoutParams(width, height);
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Runs on every up or cancel event, even without a drag. It resets the drag flags first, so
     * the closing layoutChildren is not skipped.
     */
    private void endDrag(PlayBackScreenFrameLayout touchedScreen) {
        int x = 200; // 横向交换阈值
        int y = 100; // 纵向交换阈值

        dragStarted = false;

        dragging = false;

        // Strictly below -30 counts as dragged out. A top of exactly -30 triggered onDragUp during
        // the move but ends here as a normal drop, and the drag-out path does not call onDragEnd.
        if (touchedScreen.getTop() < -30 && dragListener != null) {
            dragListener.onDragOut(touchedScreen);
        } else {

            RectF rect = screenRects.get(String.valueOf(touchedScreen.getScreenIndex()));

            // No home rectangle means no swap, no onDragEnd and no relayout; the flags are already
            // reset.
            if (rect == null) {
                return;
            }

            float disX = touchedScreen.getLeft() - rect.left;
            float disY = touchedScreen.getTop() - rect.top;

            // A swap needs more than 200 px horizontal or 100 px vertical travel: 250 px right
            // qualifies, 150 px right and 80 px down does not, and the window snaps back.
            if (Math.abs(disX) > x || Math.abs(disY) > y) {
                int screenCount = getChildCount();

                List<ScreenOverlap> overlaps = new ArrayList<ScreenOverlap>();

                for (int screenIndex = 0; screenIndex < screenCount; screenIndex++) {
                    PlayBackScreenFrameLayout screen = (PlayBackScreenFrameLayout) getChildAt(screenIndex);
                    if (touchedScreen.getScreenIndex() != screen.getScreenIndex()) {
                        Region i = new Region(screen.getLeft(), screen.getTop(), screen.getRight(),
                                screen.getBottom());
                        Region u = new Region(touchedScreen.getLeft(), touchedScreen.getTop(),
                                touchedScreen.getRight(), touchedScreen.getBottom());

                        // op replaces u with the intersection and returns true only when it is not
                        // empty.
                        boolean hasIntersect = u.op(i, Region.Op.INTERSECT);
                        if (hasIntersect) {
                            Rect bounds = u.getBounds();
                            int width = bounds.right - bounds.left;
                            int height = bounds.bottom - bounds.top;
                            // Overlap area is the intersection's bounding width times height, e.g.
                            // 300 by 405 gives 121500.
                            overlaps.add(new ScreenOverlap(screen.getScreenIndex(), width * height));
                        }
                    }
                }

                int overlapCount = overlaps.size();
                ScreenOverlap maxOverlap = null;
                for (int index = 0; index < overlapCount; index++) {
                    if (maxOverlap == null) {
                        maxOverlap = overlaps.get(index);
                    } else {
                        // The strict comparison keeps the earlier child on a tie.
                        if (maxOverlap.area < overlaps.get(index).area) {
                            maxOverlap = overlaps.get(index);
                        }
                    }
                }

                if (maxOverlap != null) {
                    int count = getChildCount();

                    // 被拖动的窗口原本是选中窗口时，选中跟随交换后的位置
                    if (keepSelection) {
                        selectedScreenIndex = maxOverlap.screenIndex;
                    }

                    // Swaps the two screen indexes. This depends on the partner being visited
                    // first. onDown moved the dragged window to the end of the child list, so its
                    // own index is still unchanged when the partner is renamed.
                    for (int index = 0; index < count; index++) {
                        PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) getChildAt(index);
                        if (child.getScreenIndex() == touchedScreen.getScreenIndex()) {
                            child.setScreenIndex(maxOverlap.screenIndex);
                        } else if (child.getScreenIndex() == maxOverlap.screenIndex) {
                            child.setScreenIndex(touchedScreen.getScreenIndex());
                        }
                    }
                }
            }

            if (dragListener != null) {
                dragListener.onDragEnd();
            }
        }
        // Places every window in the slot for its possibly new index, undoing the manual offsets.
        layoutChildren();
    }

    /**
     * Pairs a candidate window's screen index with its overlap area in pixels.
     */
    final class ScreenOverlap {
        int screenIndex; // 窗口索引
        float area; // 重叠面积

        public ScreenOverlap(int index, float overlapArea) {
            screenIndex = index;
            area = overlapArea;
        }
    }

    /**
     * Turns the forwarded touch stream into taps for DragListener; callbacks it does not use
     * return false.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        PlayBackScreenFrameLayout touchedScreen;

        @Override
        public final boolean onDown(MotionEvent e) {
            // Draws the touched window above its siblings and moves it to the end of the child
            // list, which endDrag's swap loop relies on.
            touchedScreen.bringToFront();
            if (null != dragListener) {
            }
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        @SuppressLint("NewApi")
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            // When switching is turned off, a double tap is not reported to the listener.
            if (!windowModeSwitchable) {
                return super.onDoubleTap(e);
            }
            dragListener.onDoubleTap(touchedScreen);
            return super.onDoubleTap(e);
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Only called once the detector has ruled out a double tap.
            if (touchedScreen != null) {
                dragListener.onSingleTap(touchedScreen);
            }
            return super.onSingleTapConfirmed(e);
        }

    }

    /**
     * Callbacks for drag start, per-move up or down position, drag-out, drop and taps; all are
     * invoked on the touch event path.
     */
    public interface DragListener {

        /**
         * 开始拖动
         */
        public void onDragStart();

        /**
         * 窗口被拖出
         *
         * @param touchedScreen 被拖动的窗口
         */
        public void onDragOut(PlayBackScreenFrameLayout touchedScreen);

        public void onDragUp();

        public void onDragDown();

        public void onSingleTap(PlayBackScreenFrameLayout touchedScreen);

        public void onDoubleTap(PlayBackScreenFrameLayout touchedScreen);

        /**
         * 拖动结束
         */
        public void onDragEnd();
    }

    /**
     * Routes one window's touch events to the drag methods, then to the shared gesture detector.
     */
    final class TouchListener implements OnTouchListener {

        public TouchListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            PlayBackScreenFrameLayout touchedScreen = (PlayBackScreenFrameLayout) v;

            // 拖动过程中忽略其他窗口的触摸事件
            if (dragging && touchedScreen.getScreenIndex() != dragScreenIndex) {
                return false;
            }

            // Set before the switch so gesture callbacks triggered by this event refer to this
            // window.
            gestureListener.touchedScreen = touchedScreen;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    float x = event.getRawX();
                    float y = event.getRawY();
                    float disX = x - lastRawX;
                    float disY = y - lastRawY;

                    // Raw deltas are divided by 1.3, so the window moves slower than the finger: a
                    // 13 px finger move becomes 10 px.
                    dragScreen(disX / 1.3f, disY / 1.3f, touchedScreen);

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like a release, so an interrupted gesture still resets the
                    // drag state and relays the windows.
                    endDrag(touchedScreen);
                    break;
            }

            // Every event, including moves already used for dragging, is also fed to the detector,
            // and its result decides whether the touch counts as handled.
            return gestureDetector.onTouchEvent(event);

        }

    }
}
