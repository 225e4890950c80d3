/*
 * Pad home screen that shows devices and channels as a four-column card grid. onCreate computes
 * card sizes from the screen width into the shared cache. onViewCreated adds the spacing
 * decoration and sets the list's side margins. refreshChannelList registers one holder manager per
 * data class, covering channels, blanks, favorite groups, titles and devices. Device entries go
 * through manager groups whose getIndex picks one manager from a shared list. The cache must hold
 * the sizes before the decoration, grid and binders read them, and onCreate running before the
 * view exists gives that order.
 */
package com.hikvision.hikconnect.cameralist.home.pad.page

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager.CameraListGridLayoutManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.pad.adapter.itemdecoration.PadHomeCardSpaceItem
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.BlankHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.TitlePadHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.adapter.model.BlankModel
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.LivePlayService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import com.videogo.util.Utils
import unnamed.EntranceDeviceManager
import unnamed.FavoriteGroup
import unnamed.LocalInfoManager
import unnamed.MultiChannelDeviceAdapter
import unnamed.MultiChannelDoorbellManager
import unnamed.MultiChannelHostManager
import unnamed.EvbezaDeviceManager
import unnamed.R
import unnamed.SearchItem
import unnamed.TextHolder
import unnamed.VisDeviceManager
import unnamed.W2sDeviceManager
import unnamed.BaseDeviceManager
import unnamed.ChannelCollectionManager
import unnamed.ChannelHolderManager
import unnamed.ViewHolderManagerGroup

/**
 * @Description: pad版首页
 */
class PadHomeChannelListFragment : BaseChannelListRecyclerViewFragment(),
    PadHomeChannelListContract.ChannelListView {

    /**
     * The presenter is built on first access and is handed this fragment as its view.
     */
    private val presenterLazy = lazy { PadHomeChannelListPresenter(this) }

    override val presenter: BaseChannelListContract.Presenter
        get() = presenterLazy.value

    /**
     * 编辑模式视图显示
     */
    private var isEditMode = false

    override fun isGuestMode(): Boolean = isEditMode

    /**
     * 是否可以下拉刷新
     */
    private var isRefreshable = true

    override fun isLoggedIn() = isRefreshable


    /**
     * Card sizes are computed here, before the fragment's view exists, so the decoration and
     * binders created with the view find them ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cache = PadItemCardParamsCache.getInstance()
        val screenWidth = LocalInfoManager.getInstance().width
        // The total horizontal gap is both side margins plus four spacings; with the defaults that
        // is 24 + 24 + 20 × 4 = 128.
        val cardIntervalSize =
            cache.leftPadding + cache.rightPadding + cache.spacing * 4
        //计算卡片最终宽和高，宽高比为4：3。
        cache.itemWidth = (screenWidth - cardIntervalSize) / 4
        // With a screen width of 1280, the width is (1280 − 128) / 4 = 288 and the height is 288 ×
        // 3 / 4 = 216; integer division drops any remainder. The divisor is the literal 4 rather
        // than columnCount, which is then set to 4 to match.
        cache.itemHeight = (cache.itemWidth * 3) / 4
        //每一行4个卡片,
        cache.columnCount = 4
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshableView is the RecyclerView inside the pull-to-refresh wrapper. The decoration
        // copies the column count now, so later changes to columnCount do not reach it.
        val rv = view.findViewById<PullToRefreshRecyclerView>(R.id.cameralist_rv).refreshableView
        rv?.run {
            val columnCount = PadItemCardParamsCache.getInstance().columnCount
            addItemDecoration(PadHomeCardSpaceItem(columnCount))
        }
        // requireView is used inside, so this call needs the fragment's view to exist, which it
        // does here.
        adjustListMargins()
    }

    fun adjustListMargins() {
        val ptrRecyclerView: PullToRefreshRecyclerView =
            requireView().findViewById(R.id.cameralist_rv)
        //只需要将左右padding设置即可。
        val params = ptrRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = PadItemCardParamsCache.getInstance().leftPadding
        params.rightMargin = PadItemCardParamsCache.getInstance().rightPadding

        // Assigning the params again makes the new margins take effect in the next layout.
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.cameralist_rv).layoutParams =
            params
    }

    /**
     * Opens live play for the device's cameras. Null info is ignored, and a device with zero
     * channels only shows a toast. Playback starts only when tryAcquireClick returns true.
     */
    override fun onDeviceDelete(info: IDeviceInfo?) {
        if (info == null) return
        if (info.getChannelCount() == 0) {
            Utils.showToast(context, R.string.channel_not_link)
            return
        }
        if (tryAcquireClick()) {
            // With more than four cameras, the list is passed along with a second argument of 4;
            // with four or fewer, the list is passed alone. Both branches throw if livePlayService
            // is null.
            if (info.getCameraList().size > 4) {
                // 通道数量大于4
                livePlayService!!.showCameras(
                    info.getCameraList(),
                    4
                )
            } else {
                //直接播放通道。
                livePlayService!!.showCameras(info.getCameraList())
            }

        }
    }


    /**
     * The column count comes from the cache, so it is 4 once onCreate has run.
     */
    override fun showDeviceListLayout(): RecyclerView.LayoutManager {
        //显示四列
        return CameraListGridLayoutManager(
            context,
            PadItemCardParamsCache.getInstance().columnCount
        )
    }

    /**
     * Each register call ties a data class to the manager that creates and binds holders for items
     * of that class.
     */
    override fun refreshChannelList() {
        adapter.register(
            SearchItem::class.java,
            ChannelHolderManager(context!!, this)
        )

        adapter.register(
            BlankModel::class.java,
            BlankHolderManager()
        )

        adapter.register(
            FavoriteGroup::class.java,
            ChannelCollectionManager(context!!, this)
        )

        adapter.register(
            TextHolder::class.java,
            TitlePadHolderManager()
        )


        // The order of this list defines the indexes used by getIndex: 0 is BaseDeviceManager, 1
        // is MultiChannelDeviceAdapter, 2 is EvbezaDeviceManager and 7 is W2sDeviceManager. Both
        // device groups share this list, so reordering it changes which manager draws each device.
        val deviceManagers = arrayListOf(
            BaseDeviceManager(context!!, this),
            MultiChannelDeviceAdapter(context!!, this),
            EvbezaDeviceManager(context!!, this),
            MultiChannelHostManager(context!!, this),
            MultiChannelDoorbellManager(context!!, this),
            VisDeviceManager(context!!, this),
            EntranceDeviceManager(context!!, this),
            W2sDeviceManager(context!!, this)
        )
        adapter.register(
            DeviceInfoEx::class.java,
            object :
                ViewHolderManagerGroup<DeviceInfoEx>(deviceManagers as List<ViewHolderManager<DeviceInfoEx, out BaseViewHolder>>) {
                // Model checks come before the type check, so a single-channel Evbeza device
                // still maps to index 2. Only device type 1 with at most one channel uses index 0;
                // everything else uses 1.
                override fun getIndex(data: DeviceInfoEx): Int {
                    return when {
                        data.getDeviceModel() == DeviceModel.EVBEZA -> {
                            2
                        }
                        data.getDeviceModel() == DeviceModel.SCP
                                || data.getDeviceModel() == DeviceModel.SCP_AXIOM -> {
                            3
                        }
                        data.getDeviceModel() == DeviceModel.DOORBELL -> {
                            4
                        }
                        data.getDeviceModel() == DeviceModel.VIS -> {
                            5
                        }
                        data.getDeviceModel() == DeviceModel.DOORDSK -> {
                            6
                        }
                        data.getDeviceModel() == DeviceModel.W2S -> {
                            7
                        }
                        // For example, a device with type code 1 and 4 channels falls through to
                        // index 1, while one with type code 1 and 0 channels gets index 0.
                        data.getDeviceTypeCode() == 1 && data.getChannelCount() <= 1 -> {
                            0
                        }
                        else -> {
                            1
                        }
                    }
                }

            }
        )

        // Local devices only ever use the first two managers: exactly one channel goes to index 0,
        // and any other count, including 0, goes to index 1.
        adapter.register(
            LocalDevice::class.java,
            object : ViewHolderManagerGroup<LocalDevice>(deviceManagers) {
                override fun getIndex(data: LocalDevice): Int {
                    return if (data.getChannelCount() == 1) {
                        0
                    } else {
                        1
                    }
                }
            }
        )


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
