package com.videogo.widget.pulltorefresh;

import android.view.View;

/**
 * A view that wraps a scrollable view and refreshes when it is pulled past its start or end.
 */
public interface IPullToRefresh<T extends View> {

    /**
     * Which ends may be pulled.
     */
    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Called when a refresh starts; isHeader tells whether the start (header) or the end (footer)
     * was pulled.
     */
    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView, boolean isHeader);
    }

    Mode getMode();

    void setMode(Mode mode);

    State getState();

    boolean isRefreshing();

    void setRefreshing(boolean doScroll);

    void onRefreshComplete();

    T getRefreshableView();

    void setOnRefreshListener(OnRefreshListener<T> listener);

    void setHeaderRefreshEnabled(boolean enabled);

    void setFooterRefreshEnabled(boolean enabled);

    void setScrollingWhileRefreshingEnabled(boolean enabled);
}
