/*
 * Hosts the home card channel list. A lazily built presenter supplies the items.
 * refreshChannelList registers one holder manager per item class on the adapter, so each item type
 * gets its own row layout. DeviceInfoEx items go through a splitter that chooses between two card
 * managers by device model. Rows are stacked vertically by a LinearLayoutManager.
 */
package com.hikvision.hikconnect.cameralist.home.card.page

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleRecyclerViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.card.adapter.manager.DeviceDividerHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.model.DeviceDividerModel
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import unnamed.AlarmHostManager
import unnamed.CardCollectionManager
import unnamed.FavoriteGroup
import unnamed.ChannelGroupViewManager
import unnamed.DeviceCardItem
import unnamed.DeviceCardManager
import unnamed.DeviceTitleItem
import unnamed.DeviceTitleManager
import unnamed.EntranceItem
import unnamed.EntranceManager
import unnamed.EvbezaCardManager
import unnamed.RecentCardManager
import unnamed.TextHolder
import unnamed.TwoChannelItem
import unnamed.TwoChannelManager
import unnamed.ViewHolderManagerGroup
import unnamed.ZeroChannelItem
import unnamed.ZeroChannelManager

class HomeCardChannelListFragment : BaseChannelListRecyclerViewFragment(), HomeCardChannelListContract.View {

    /**
     * Never reassigned in this class, so isGuestMode always returns false.
     */
    private var filterEnabled = false

    /**
     * Never reassigned here, so isLoggedIn always returns true.
     */
    private var myDevicesShown = true

    /**
     * Built on first access with this fragment as its view, so the presenter and the fragment
     * share one instance for the fragment's lifetime.
     */
    override val presenter: HomeCardChannelListPresenter by lazy {
        HomeCardChannelListPresenter(this)
    }

    override fun isLoggedIn(): Boolean {
        return myDevicesShown
    }

    override fun isGuestMode(): Boolean = filterEnabled

    /**
     * Each register call maps an item class to the manager that inflates and binds its rows. Every
     * context!! throws if the fragment is not attached when this runs.
     */
    override fun refreshChannelList() {
        adapter.register(DeviceTitleItem::class.java, DeviceTitleManager(this, context!!))
        adapter.register(LocalDevice::class.java, DeviceCardManager(this, context!!))
        adapter.register(TwoChannelItem::class.java, TwoChannelManager(this, context!!))
        adapter.register(TextHolder::class.java, TitleRecyclerViewManager())
        adapter.register(DeviceDividerModel::class.java, DeviceDividerHolderManager())
        adapter.register(DeviceCardItem::class.java, AlarmHostManager(this, context!!))
        adapter.register(EntranceItem::class.java, EntranceManager(this, context!!))
        adapter.register(ZeroChannelItem::class.java, ZeroChannelManager(this))
        adapter.register(ChannelGroupViewManager::class.java, RecentCardManager(this, context!!))
        adapter.register(FavoriteGroup::class.java, CardCollectionManager(this, context!!))
        // The same list is passed as both arguments, so getGroupType indexes into it: 0 picks
        // DeviceCardManager, 1 picks EvbezaCardManager.
        val managers = arrayListOf<ViewHolderManager<*, *>>(DeviceCardManager(this, context!!), EvbezaCardManager(this, context!!))
        adapter.register(DeviceInfoEx::class.java,
                DeviceGroupSplitter(managers, managers))
    }

    /**
     * 便于分组
     *
     */
    class DeviceGroupSplitter(private val list: ArrayList<ViewHolderManager<*, *>>, list2: List<ViewHolderManager<*, *>>) : ViewHolderManagerGroup<Any>(list2) {
        /**
         * Chooses which entry of the group's manager list handles the item. For example, an EVBEZA
         * device returns 1 and is handled by EvbezaCardManager, while any other model returns 0
         * and is handled by DeviceCardManager. The cast throws for anything that is not a
         * DeviceInfoEx.
         */
        override fun getIndex(data: Any): Int {
            return if ((data as DeviceInfoEx).deviceModel == DeviceModel.EVBEZA) 1 else 0
        }
    }

    /**
     * 展示设备列表布局
     *
     * @return 设备列表布局对象
     */
    override fun showDeviceListLayout(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    companion object {

    }
}
