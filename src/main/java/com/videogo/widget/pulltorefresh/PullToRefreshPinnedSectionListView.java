/*
 * Puts a PinnedSectionListView inside the pull-to-refresh base. It passes the adapter to that list
 * and allows a pull only when the list is at the matching scroll edge.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.videogo.widget.PinnedSectionListView;

/**
 * Pull-to-refresh around a PinnedSectionListView.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
        // This list reads the same attrs as the wrapper, android:id among them, so its id is
        // cleared to leave the wrapper as the only view with it.
        listView.setId(View.NO_ID);
        return listView;
    }

    public final void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the list cannot scroll up any further.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A pull from the bottom is allowed only when the list cannot scroll down any further.
        return !getRefreshableView().canScrollVertically(1);
    }
}
