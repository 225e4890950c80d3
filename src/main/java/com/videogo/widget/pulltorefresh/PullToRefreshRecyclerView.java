/*
 * Puts a RecyclerView inside the pull-to-refresh base. The base decides from the view's vertical
 * scroll limits whether a pull may start at either end.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The id taken from the shared attrs is cleared, so the wrapper alone holds the layout's
        // id.
        recyclerView.setId(View.NO_ID);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A direction of -1 checks upward scrolling, so a pull from the top starts only at the
        // first item.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
