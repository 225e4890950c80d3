package com.hikvision.hikconnect.message;

import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.PinnedSectionListView;

/**
 * Pull to refresh of the message list: a pull from the top reloads the messages; the list has no
 * further pages (refreshMessages turns the footer off).
 */
final class PyroMessageListFragment$5 implements IPullToRefresh.OnRefreshListener<PinnedSectionListView> {
    final PyroMessageListFragment fragment;

    PyroMessageListFragment$5(PyroMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean fromStart) {
        if (fromStart) {
            fragment.refreshMessages();
        }
    }
}
