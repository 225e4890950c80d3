/*
 * An expandable list with a pull-to-refresh header. At construction a header view is inflated,
 * measured and hidden above the first row by a negative top padding equal to its height.
 * dispatchTouchEvent starts tracking a drag only while the first row is showing and moves a small
 * state machine through IDLE, PULL_DOWN and RELEASE. Releasing in RELEASE enters REFRESHING and
 * calls the registered callback if the network is connected. After each touch event, updateHeader
 * redraws the header for the current state and reveals it by a third of the drag distance.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.iVMS.base.NetStatusUtil;

import unnamed.R;

public class ChannelExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private LinearLayout headerView;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private RotateAnimation spinAnimation;
    private ImageView arrowImage;
    private ImageView progressImage;
    private TextView statusText;
    private OnRefreshCallback refreshCallback;

    /**
     * Measured once in createHeader. The header is hidden by a top padding of minus this height,
     * and RELEASE needs a pull of three times this height.
     */
    private int headerHeight;
    /**
     * Starts and returns to IDLE; REFRESHING is left only through onRefreshComplete(), which the
     * callback's owner calls when its refresh is done, since touches never move out of it.
     */
    private int state = RefreshState.IDLE;
    /**
     * Holds the state seen at the previous updateHeader call, so the arrow flips only when
     * PULL_DOWN and RELEASE actually swap.
     */
    private int lastState = RefreshState.IDLE;
    /**
     * Updated by onScroll; a drag can begin only while this is 0, that is, while the header row is
     * first.
     */
    private int firstVisibleItem = 0;
    /**
     * Becomes true on the first DOWN or MOVE seen at the top of the list and false again on UP;
     * touchStartY is captured only at that first moment.
     */
    private boolean dragging = false;
    private int touchStartY;

    public interface OnRefreshCallback {
        void onRefresh();
    }

    static final class RefreshState {
        public static final int PULL_DOWN = 1;
        public static final int RELEASE = 2;
        public static final int REFRESHING = 3;
        public static final int IDLE = 4;
        private static final int[] STATES = new int[]{PULL_DOWN, RELEASE, REFRESHING, IDLE};

        /**
         * Returns a copy, so changing the returned array leaves STATES as it is.
         */
        public static int[] values() {
            return STATES.clone();
        }

        protected RefreshState() {
        }
    }

    public ChannelExpandableListView(Context context) {
        super(context);
        init();
    }

    public ChannelExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChannelExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnRefreshCallback(OnRefreshCallback callback) {
        this.refreshCallback = callback;
    }

    /** Ends a refresh: the header hides again and the next pull can start another. */
    public void onRefreshComplete() {
        this.state = RefreshState.IDLE;
        // A delta of 0 is enough because the IDLE branch ignores the delta and applies the fixed
        // hidden padding.
        updateHeader(0);
    }

    private void init() {
        createAnimations();
        // The view registers itself so that firstVisibleItem stays current; a later
        // setOnScrollListener call from outside would replace this listener.
        this.setOnScrollListener(this);
        createHeader();
    }

    private void createAnimations() {
        // Pivot type 1 is RELATIVE_TO_SELF, so the arrow rotates about its own centre, and
        // fill-after keeps it turned once the 300 ms flip ends.
        this.flipUpAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        this.flipUpAnimation.setDuration(300);
        this.flipUpAnimation.setFillAfter(true);
        this.flipDownAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.flipDownAnimation.setDuration(300);
        this.flipDownAnimation.setFillAfter(true);
        this.spinAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        this.spinAnimation.setDuration(1000);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 (INFINITE) keeps the progress image spinning until updateHeader
        // clears the animation.
        this.spinAnimation.setRepeatCount(-1);
        this.spinAnimation.setFillAfter(true);
        this.spinAnimation.setFillBefore(true);
    }

    private void createHeader() {
        this.headerView = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.camera_list_header, null);
        this.arrowImage = (ImageView) this.headerView.findViewById(R.id.channel_header_arrow_imageview);
        this.progressImage = (ImageView) this.headerView.findViewById(R.id.channel_header_progressbar);
        this.statusText = (TextView) this.headerView.findViewById(R.id.channel_header_info1_textview);
        // The header is not attached yet, so it is measured by hand to learn its height before it
        // is hidden.
        measureView(this.headerView);
        this.headerHeight = this.headerView.getMeasuredHeight();
        // For example, a 60 px header gets a top padding of -60, which places it entirely above
        // the visible area.
        this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
        addHeaderView(this.headerView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            int curY = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press starts tracking only at the top of the list and only when no drag is
                    // already running.
                    if (this.firstVisibleItem == 0 && !this.dragging) {
                        this.dragging = true;
                        this.touchStartY = curY;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list reaches its top in the middle of a gesture, tracking starts at
                    // this move, so deltaY counts from here and begins at 0.
                    if (this.firstVisibleItem == 0 && !this.dragging) {
                        this.dragging = true;
                        this.touchStartY = curY;
                    }
                    int deltaY = curY - this.touchStartY;
                    // No transitions happen while refreshing or before a drag has started. With a
                    // 60 px header, PULL_DOWN turns into RELEASE once deltaY reaches 180 (180 / 3
                    // = 60). It drops back to PULL_DOWN below 180, and any upward delta returns to
                    // IDLE.
                    if (!(this.state == RefreshState.REFRESHING || !this.dragging)) {
                        switch (this.state) {
                            case RefreshState.PULL_DOWN /*1*/:
                                if (deltaY < 0) {
                                    this.state = RefreshState.IDLE;
                                    break;
                                } else if (((float) deltaY) / 3.0f >= ((float) this.headerHeight)) {
                                    this.state = RefreshState.RELEASE;
                                    break;
                                }
                                break;
                            case RefreshState.RELEASE /*2*/:
                                if (deltaY < 0) {
                                    this.state = RefreshState.IDLE;
                                    break;
                                } else if (((float) deltaY) / 3.0f < ((float) this.headerHeight)) {
                                    this.state = RefreshState.PULL_DOWN;
                                    break;
                                }
                                break;
                            case RefreshState.IDLE /*4*/:
                                if (deltaY > 0) {
                                    this.state = RefreshState.PULL_DOWN;
                                    break;
                                }
                                break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting in PULL_DOWN cancels the pull. Lifting in RELEASE refreshes only
                    // when a callback is set and the network is connected; otherwise the state
                    // falls back to IDLE. With no callback, the thrown exception is caught below
                    // and only printed.
                    if (this.state != RefreshState.REFRESHING) {
                        switch (this.state) {
                            case RefreshState.PULL_DOWN /*1*/:
                                this.state = RefreshState.IDLE;
                                break;
                            case RefreshState.RELEASE /*2*/:
                                if (this.refreshCallback != null) {
                                    if (!NetStatusUtil.isNetworkConnected()) {
                                        this.state = RefreshState.IDLE;
                                        break;
                                    }
                                    this.state = RefreshState.REFRESHING;
                                    this.refreshCallback.onRefresh();
                                    break;
                                }
                                this.state = RefreshState.IDLE;
                                throw new Exception("没有设置回调  (ChannelListViewCallback is NULL)");
                        }
                    }
                    // Ends the drag so the next gesture captures a fresh touchStartY.
                    this.dragging = false;
                    break;
            }
            // Runs for every action, so the header follows the finger on each move; the IDLE and
            // REFRESHING states ignore the delta.
            updateHeader(curY - this.touchStartY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is always passed on, so the list still scrolls and handles clicks during a
        // pull.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While pulling, the top padding is -headerHeight + delta / 3. With a 60 px header and a 90 px
     * pull, that gives -60 + 30 = -30, so half the header shows.
     */
    private synchronized void updateHeader(int detaY) {
        this.headerView.setVisibility(View.VISIBLE);
        switch (this.state) {
            case RefreshState.PULL_DOWN /*1*/:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.progressImage.setVisibility(View.INVISIBLE);
                this.statusText.setText(R.string.kPullDownRefresh);
                this.headerView.setPadding(0, (int) (this.headerHeight * -1 + ((float) detaY) / 3.0f), 0, 0);
                if (RefreshState.RELEASE == this.lastState) {
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.flipDownAnimation);
                    break;
                }
                break;
            case RefreshState.RELEASE /*2*/:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.progressImage.setVisibility(View.INVISIBLE);
                this.statusText.setText(R.string.kReleaseRefresh);
                this.headerView.setPadding(0, (int) (this.headerHeight * -1 + ((float) detaY) / 3.0f), 0, 0);
                if (RefreshState.PULL_DOWN == this.lastState) {
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.flipUpAnimation);
                    break;
                }
                break;
            case RefreshState.IDLE /*4*/:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.progressImage.setVisibility(View.INVISIBLE);
                this.progressImage.clearAnimation();
                this.arrowImage.clearAnimation();
                this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
                // IDLE hides the header completely; the next update makes it visible again before
                // applying the new state.
                this.headerView.setVisibility(View.GONE);
                break;
            case RefreshState.REFRESHING /*3*/:
                this.arrowImage.setVisibility(View.INVISIBLE);
                this.progressImage.setVisibility(View.VISIBLE);
                this.statusText.setText(R.string.kRefreshing);
                this.arrowImage.clearAnimation();
                // Zero padding shows the whole header while refreshing, whatever the pull distance
                // was.
                this.headerView.setPadding(0, 0, 0, 0);
                this.progressImage.clearAnimation();
                this.progressImage.startAnimation(this.spinAnimation);
                break;
            default:
                break;
        }
        this.lastState = this.state;
    }

    private static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED, so the width is not bounded by a parent. The
        // height is exact when the params give a positive value; otherwise it is unspecified, so
        // wrap-content measures to the content.
        view.measure(ViewGroup.getChildMeasureSpec(0, 0, p.width), p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
