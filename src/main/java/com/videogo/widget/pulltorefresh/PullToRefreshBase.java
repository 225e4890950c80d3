/*
 * Subclasses supply the scrolling content and say when it sits at its start or end; this class
 * turns an edge drag into a pull. onInterceptTouchEvent decides when a vertical drag at a pullable
 * edge belongs to this layout, then onTouchEvent passes each move to pullEvent, which scrolls the
 * whole layout and moves the state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release the
 * state becomes REFRESHING and the listener is called, or it falls back to RESET.
 * onRefreshComplete (or a short pull) returns to RESET, which animates the scroll back to 0
 * through the Scroller and computeScroll.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingLayout;

/**
 * Holds a header loading layout, the refreshable view and a footer loading layout in a vertical
 * line. The header and footer sit outside the visible area (negative padding) until the view is
 * pulled: pulling scrolls them in, and releasing past their height starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Pulled distance is divided by this, so the content moves slower than the finger. */
    private static final float FRICTION = 2.0f;

    /**
     * Only VERTICAL is passed to the loading layouts in the code here.
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Makes the header (isHeader true) and footer loading layouts.
     */
    public static abstract class LoadingLayoutCreator {
        /**
         * May return null for either end; that end then gets no layout, and canPullStart or
         * canPullEnd stays false for it.
         */
        public abstract LoadingLayout createLoadingLayout(Context context, boolean isHeader);
    }

    /**
     * The loading layouts of one kind, so callers can update them together.
     */
    public static class LoadingLayoutProxy {
        /**
         * Filled header first, then footer, by the two proxy getters below.
         */
        public final List<LoadingLayout> loadingLayouts = new ArrayList<LoadingLayout>();
    }

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * By default only the header can be pulled.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private boolean headerRefreshEnabled = true;
    private boolean footerRefreshEnabled = true;
    /**
     * While false, onInterceptTouchEvent takes every gesture during a refresh, so the content
     * cannot be scrolled.
     */
    private boolean scrollingWhileRefreshingEnabled = false;
    /**
     * Animates the springs started by smoothScrollTo; computeScroll reads it on each redraw.
     */
    private final Scroller scroller;
    /**
     * A drag must move further than this many pixels before it counts as a pull.
     */
    private final int touchSlop;

    /**
     * Set in onInterceptTouchEvent once a pull starts; onTouchEvent only handles moves and release
     * while it is true.
     */
    private boolean isBeingDragged = false;
    /**
     * Picks which loading layout setState and pullEvent drive, and which end the listener is told
     * was pulled.
     */
    private boolean pullingHeader = true;
    private float lastMotionY;
    /**
     * Y of the down event; pull distance is measured from here, so the slop moved before the pull
     * began is counted in it.
     */
    private float initialMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the header, the wrapper and the footer stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs inside this constructor, so a subclass's own field initializers have not run yet
        // when it is called.
        refreshableView = createRefreshableView(context, attrs);
        // the wrapper also holds an empty view, shown in place of the refreshable view
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 fills the space left over until onSizeChanged fixes the wrapper
        // to this view's full height.
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Installed here so a header and a footer exist from construction.
        setLoadingLayoutCreator(new LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                return isHeader ? new PullToRefreshHeader(context)
                        : new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
    }

    /**
     * Makes the view that scrolls the content.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content is scrolled to its start, so a further pull shows the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the content is scrolled to its end, so a further pull shows the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Replaces the header and footer with the layouts the creator makes.
     */
    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        // Old layouts are removed first so repeated calls do not stack extra headers or footers.
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        headerLayout = creator.createLoadingLayout(getContext(), true);
        footerLayout = creator.createLoadingLayout(getContext(), false);
        if (headerLayout != null) {
            // Index 0 puts the header above the wrapper; the footer is appended after it below.
            addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.onReset();
        }
        if (footerLayout != null) {
            addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerLayout.onReset();
            // A new footer would otherwise lose the no-more-data display set earlier.
            if (!footerRefreshEnabled) {
                footerLayout.onNoMoreData();
            }
        }
        requestLayout();
    }

    /** The header layouts. */
    public LoadingLayoutProxy getLoadingLayoutProxy() {
        // A new proxy is built on each call, so later layout changes are not reflected in one
        // already returned.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (headerLayout != null) {
            proxy.loadingLayouts.add(headerLayout);
        }
        return proxy;
    }

    /** The header and footer layouts. */
    public LoadingLayoutProxy getAllLoadingLayoutsProxy() {
        // Reuses the header list, so the header comes first and the footer second.
        LoadingLayoutProxy proxy = getLoadingLayoutProxy();
        if (footerLayout != null) {
            proxy.loadingLayouts.add(footerLayout);
        }
        return proxy;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the refreshable view fills this view; header and footer lie just outside it
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        // Once the wrapper already equals the height this is false, so layout does not repeat;
        // weight 0 keeps the height fixed, making the content header plus h plus footer, taller
        // than the view.
        if (lp.height != h) {
            lp.height = h;
            lp.weight = 0;
            // The layout request is posted to run after the current pass, so the new params take
            // effect in the next one.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int headerHeight = headerLayout != null ? headerLayout.getHeight() : 0;
        int footerHeight = footerLayout != null ? footerLayout.getHeight() : 0;
        // Padding of minus each layout's height pushes the header above the top edge and the
        // footer below the bottom: a 120 px header gives top padding -120. Comparing first avoids
        // setting the padding again on every pass.
        if (getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        }
    }

    @Override
    public final Mode getMode() {
        return mode;
    }

    @Override
    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public final State getState() {
        return state;
    }

    @Override
    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    @Override
    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    @Override
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public final void setHeaderRefreshEnabled(boolean enabled) {
        // Only affects canPullStart; setRefreshing still starts a header refresh when this is
        // false.
        this.headerRefreshEnabled = enabled;
    }

    /**
     * With the footer off, pulling from the end does nothing and the footer shows that there is no
     * more data.
     */
    @Override
    public final void setFooterRefreshEnabled(boolean enabled) {
        this.footerRefreshEnabled = enabled;
        if (footerLayout != null) {
            if (enabled) {
                footerLayout.onReset();
            } else {
                footerLayout.onNoMoreData();
            }
        }
    }

    @Override
    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * Starts a refresh from the header as if it had been pulled and released; the listener is
     * called.
     */
    @Override
    public final void setRefreshing(boolean doScroll) {
        // A second call during a refresh does nothing, so the listener is not called twice.
        if (isRefreshing()) {
            return;
        }
        // Makes setState drive the header's refreshing display.
        pullingHeader = true;
        setState(State.REFRESHING);
        if (doScroll && headerLayout != null) {
            // Scrolling to minus the header height brings the whole header into view.
            smoothScrollTo(-headerLayout.getHeight());
        }
        if (onRefreshListener != null) {
            // The listener runs at once, while the scroll animation has only just started.
            onRefreshListener.onRefresh(this, true);
        }
    }

    @Override
    public final void onRefreshComplete() {
        // Calls in any other state are ignored, so an unfinished pull is not cut short.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private boolean canPullStart() {
        // All three must hold; a null header blocks pulling regardless of mode.
        return mode.permitsPullFromStart() && headerRefreshEnabled && headerLayout != null;
    }

    private boolean canPullEnd() {
        return mode.permitsPullFromEnd() && footerRefreshEnabled && footerLayout != null;
    }

    private void setState(State newState) {
        state = newState;
        // Chosen before the switch; RESET ignores it and resets both layouts.
        LoadingLayout layout = pullingHeader ? headerLayout : footerLayout;
        switch (newState) {
            case RESET:
                if (headerLayout != null) {
                    headerLayout.onReset();
                }
                if (footerLayout != null) {
                    footerLayout.onReset();
                    // Runs after onReset so the footer ends showing no more data.
                    if (!footerRefreshEnabled) {
                        footerLayout.onNoMoreData();
                    }
                }
                // Scrolling back to 0 hides both layouts behind the negative padding.
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                if (layout != null) {
                    layout.onPullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) {
                    layout.onReleaseToRefresh();
                }
                break;
            case REFRESHING:
                if (layout != null) {
                    layout.onRefreshing();
                }
                break;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With DISABLED and no refresh this returns false and children get every touch; during a
        // refresh without scrolling allowed it returns true, taking the gesture from the content.
        if (mode == Mode.DISABLED || (isRefreshing() && !scrollingWhileRefreshingEnabled)) {
            return isRefreshing();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh; no pull is assumed until the slop is passed.
                lastMotionY = initialMotionY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Reached only when scrolling while refreshing is enabled; moves then go to the
                // content.
                if (isRefreshing()) {
                    return false;
                }
                float dy = event.getY() - lastMotionY;
                // lastMotionY still holds the down point here, so dy is the total movement so far.
                // Example: down at 100, slop 16, a move to 120 gives dy 20 and can start a pull.
                if (Math.abs(dy) > touchSlop) {
                    // A downward finger (dy > 0) pulls the header and is tested first; an upward
                    // one pulls the footer.
                    if (dy > 0 && canPullStart() && isReadyForPullStart()) {
                        pullingHeader = true;
                        isBeingDragged = true;
                        lastMotionY = event.getY();
                    } else if (dy < 0 && canPullEnd() && isReadyForPullEnd()) {
                        pullingHeader = false;
                        isBeingDragged = true;
                        lastMotionY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // True steals the rest of the gesture from the content.
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // During a refresh no touch is handled here, so a second pull cannot start.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = initialMotionY = event.getY();
                // The down event is claimed only when one edge can be pulled right now.
                return canPullStart() && isReadyForPullStart() || canPullEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // Moves count only after onInterceptTouchEvent has marked a pull.
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // The pull passed the layout's height, so a refresh starts; otherwise the
                    // layout springs back.
                    if (state == State.RELEASE_TO_REFRESH) {
                        LoadingLayout layout = pullingHeader ? headerLayout : footerLayout;
                        setState(State.REFRESHING);
                        // The header is held at minus its height above the content, the footer at
                        // plus its height below.
                        smoothScrollTo(pullingHeader ? -layout.getHeight() : layout.getHeight());
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this, pullingHeader);
                        }
                    } else {
                        // A short pull ends in RESET, which scrolls back to 0 and resets both
                        // layouts.
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scrollValue;
        LoadingLayout layout;
        if (pullingHeader) {
            // min clamps to 0, so dragging back past the down point does not reveal the footer.
            // Example: down at 100, finger at 160 gives (100-160)/2 = -30, showing 30 px of
            // header.
            scrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            layout = headerLayout;
        } else {
            // max clamps to 0 the same way: down at 300, finger at 240 gives 60/2 = 30, showing 30
            // px of footer.
            scrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            layout = footerLayout;
        }
        // Scrolls this whole layout, moving the header or footer into view through the negative
        // padding.
        scrollTo(0, scrollValue);
        // The threshold is the layout's content size, not its full height.
        int size = layout.getContentSize(Orientation.VERTICAL);
        // At 0 the state is left as it was.
        if (scrollValue != 0) {
            // State checks keep the layout from getting the same callback on every move. Example:
            // size 80, scroll -90 goes to RELEASE_TO_REFRESH; back at -50 it returns to
            // PULL_TO_REFRESH.
            if (Math.abs(scrollValue) >= size && state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            } else if (Math.abs(scrollValue) < size && state != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation so the new one starts from the current position.
        scroller.forceFinished(true);
        // The Scroller takes a distance, not a target: from -120 to 0 it is 120, over 200 ms.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 200);
        // The redraw calls computeScroll, which steps the animation.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's position and asks for another redraw until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
