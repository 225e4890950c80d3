/*
 * Puts an ExpandableListView inside the pull-to-refresh base. The list is built from the same
 * layout attributes, and the class reports when the list sits at its top or bottom edge.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The list is built from the same attrs as this wrapper, so it would also take the
        // wrapper's android:id; clearing it leaves that id on one view only.
        listView.setId(View.NO_ID);
        return listView;
    }

    public final void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Passing -1 asks about scrolling up, so a pull from the top is allowed only once the list
        // cannot move further up; an empty list also passes.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Passing 1 asks about scrolling down, so a pull from the bottom starts only when the last
        // rows are fully shown.
        return !getRefreshableView().canScrollVertically(1);
    }
}
