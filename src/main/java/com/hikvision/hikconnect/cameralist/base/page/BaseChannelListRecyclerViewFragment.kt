/*
 * Shows the channel list in a pull-to-refresh RecyclerView and feeds the presenter's item list
 * into a BaseMultiItemAdapter. After each refresh it scrolls to a pending device serial, if there
 * is one, and moves the login view in and out of the adapter footers. Views are found through a
 * per-id cache, which is emptied when the fragment's view is destroyed.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView

import unnamed.CustomViewManager
import unnamed.LocalInfoManager
import unnamed.ManagerEntryItem
import unnamed.R

abstract class BaseChannelListRecyclerViewFragment : BaseChannelListFragment() {


    lateinit var adapter: BaseMultiItemAdapter
    /**
     * A lookup that finds nothing is stored as null, which the next lookup treats as a miss and
     * tries again.
     */
    private val viewCache = HashMap<Int, View?>()
    private var isUpdatingAdapter = false

    abstract fun showDeviceListLayout(): RecyclerView.LayoutManager?


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_recycler_view_fragment, container, false)
    }

    final override fun refreshAdapter() {
        val newItemList = presenter.getItems()
        isUpdatingAdapter = true
        adapter.setItems(newItemList)
        isUpdatingAdapter = false
        // The pending serial is searched across headers, items and footers, in that order. A miss
        // yields 0, which scrolls to the top, and the pending value is cleared whether or not the
        // scroll happens.
        if (LocalInfoManager.getInstance().pendingData != null) {
            val serial = LocalInfoManager.getInstance().pendingData
            val allItems = ArrayList<Any>()
            allItems.addAll(adapter.headers)
            allItems.addAll(adapter.items)
            allItems.addAll(adapter.footers)
            val find = presenter.findPosition(serial, allItems)
            if (findViewById(R.id.cameralist_rv) != null) {
                if (find < adapter.itemCount)
                {
                    (findViewById(R.id.cameralist_rv) as PullToRefreshRecyclerView).refreshableView?.smoothScrollToPosition(find)

                }
            }
            LocalInfoManager.getInstance().clearPendingData()
        }
    }

    /**
     * refreshAdapter scrolls to the pending added device itself.
     */
    final override fun locateAddedDevice() {
        refreshAdapter()
    }

    final override fun hideLoginLayout(loginView: View?) {
        loginView?.let {
            // Removing the footer first keeps the login view from being added twice when this is
            // called again.
            adapter.removeFooter(it)
            adapter.footers.add(ManagerEntryItem(CustomViewManager(it)))
        }
    }

    final override fun showLoginLayout(loginView: View?) {
        adapter.removeFooter(loginView ?: return)
    }

    final override fun getPullToRefreshView(): PullToRefreshBase<*> {
        return findViewById(R.id.cameralist_rv) as PullToRefreshRecyclerView
    }

    final override fun getListContainer(): ViewGroup {
        return findViewById(R.id.base_camera_list_layout) as LinearLayout
    }

    final override fun initViews() {
        // The adapter is lateinit, so it must be created before refreshChannelList or setItems can
        // reach it.
        adapter = BaseMultiItemAdapter()
        refreshChannelList()
        adapter.setItems(presenter.getItems())

        (findViewById(R.id.cameralist_rv) as PullToRefreshRecyclerView).refreshableView?.layoutManager = showDeviceListLayout()
        (findViewById(R.id.cameralist_rv) as PullToRefreshRecyclerView).refreshableView?.adapter = adapter
        val items: MutableList<Any> = presenter.getItems()!!
            adapter.setItems(items)
    }

    final override fun onExpandChanged(position: Int, isExpanded: Boolean) {

    }

    fun findViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Before the view is created or after it is destroyed, this returns null without
            // caching anything.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache keeps lookups from returning views of a destroyed layout once the
        // view is created again.
        clearViewCache()
    }
}
