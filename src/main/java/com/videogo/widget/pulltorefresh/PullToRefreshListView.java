/*
 * Puts a ListView inside the pull-to-refresh base. It forwards the adapter and item clicks to the
 * list, can place an empty view over it, and reports when either scroll edge is reached.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The attrs also carry the wrapper's android:id; clearing it keeps two views in the
        // hierarchy from sharing one id.
        listView.setId(View.NO_ID);
        return listView;
    }

    public final void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shows the view in place of the list while the list is empty.
     */
    public final void setEmptyView(View emptyView) {
        // A view with no parent is added to the wrapper, filling it. One already in a layout stays
        // where it is, because adding it a second time would throw IllegalStateException.
        if (emptyView.getParent() == null) {
            getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The ListView then hides itself and shows emptyView whenever its adapter is empty, and
        // switches back once rows arrive.
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The list is ready for a pull from the top when it cannot scroll up. For example, with
        // the first row fully visible, canScrollVertically(-1) is false, so this returns true.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
