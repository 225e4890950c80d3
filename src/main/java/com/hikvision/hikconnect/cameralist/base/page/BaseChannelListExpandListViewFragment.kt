/*
 * Abstract fragment that shows the channel list in a pull-to-refresh expandable list view, leaving
 * the subclass to build the adapter in showDeviceListLayout. initViews creates the adapter,
 * refreshes the list, fills the adapter from presenter.getItems() and attaches it. refreshAdapter
 * and locateAddedDevice later load fresh presenter items into that same adapter. Because mAdapter
 * is lateinit, both must run only after initViews.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.widget.pulltorefresh.PullToRefreshBase

import kotlinx.android.synthetic.main.camera_list_expand_list_view_fragment.*

import unnamed.LocalInfoManager
import unnamed.R

abstract class BaseChannelListExpandListViewFragment : BaseChannelListFragment() {

    lateinit var mAdapter: BaseExpandMultiItemAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_expand_list_view_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameralist_elv.refreshableView?.run {
            // Passing null hides the default expand and collapse indicator drawn beside each
            // group.
            setGroupIndicator(null)
        }
    }

    final override fun getPullToRefreshView(): PullToRefreshBase<*> {
        return cameralist_elv
    }

    final override fun getListContainer(): ViewGroup {
        return camera_list_layout
    }

    final override fun showLoginLayout(loginLayout: View?) {
        if (loginLayout == null) return
        cameralist_elv?.refreshableView?.run {
            removeFooterView(loginLayout)
        }
    }

    /**
     * Removing the view first, through showLoginLayout, keeps the same view from being added as a
     * footer twice.
     */
    final override fun hideLoginLayout(loginLayout: View?) {
        if (loginLayout == null) return
        cameralist_elv?.run {
            showLoginLayout(loginLayout)
            refreshableView?.addFooterView(loginLayout)
        }
    }

    final override fun onExpandChanged(pos: Int, isOpened: Boolean) {
        cameralist_elv?.run {
            // Toggles the group: an opened group collapses, and a closed one expands with
            // animation.
            if (isOpened) {
                refreshableView?.collapseGroup(pos)
            } else {
                refreshableView?.expandGroup(pos, true)
            }
        }
    }

    final override fun locateAddedDevice() {
        val selectedGroup: Int
        // Items are reloaded before the search so the position found matches what the adapter will
        // show.
        mAdapter.dataItems = presenter.getItems()
        if (LocalInfoManager.getInstance().pendingData != null) {
            // The search runs over headers, then each data item, then footers.
            selectedGroup = presenter.findPosition(LocalInfoManager.getInstance().pendingData, mAdapter.headerItems + mAdapter.dataItems + mAdapter.footerItems)
            cameralist_elv?.run {
                // A position at or beyond groupCount is skipped. The pending data is still
                // cleared, so the search runs once per pending value.
                if (selectedGroup < mAdapter.groupCount) {
                    refreshableView?.setSelection(selectedGroup)
                }
            }
            LocalInfoManager.getInstance().clearPendingData()
        }

    }

    final override fun initViews() {
        mAdapter = showDeviceListLayout()
        refreshChannelList()
        // The adapter gets its data before setAdapter, so the list view's first layout already
        // shows the items.
        mAdapter.dataItems = presenter.getItems()

        cameralist_elv.setAdapter(mAdapter)
    }

    final override fun refreshAdapter() {
        mAdapter.dataItems = presenter.getItems()
        mAdapter.notifyDataSetChanged()
    }

    abstract fun showDeviceListLayout(): BaseExpandMultiItemAdapter
}
