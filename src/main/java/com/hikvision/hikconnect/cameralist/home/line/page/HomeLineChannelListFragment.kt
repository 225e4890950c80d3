/*
 * Shows the home device list in a pull-to-refresh expandable list and, when
 * TypedPreference.PREF_36 is true, plays tapped devices or channels in a floating live panel
 * placed in float_dialog_layout; otherwise it hands cameras straight to livePlayService.
 * refreshChannelList registers the row managers on mAdapter and picks a device row by model.
 * dialogFragment is the shared state: showDialogFragment creates it, updateDialogFragment and the
 * visibility checks reuse it, and the layout listener clears it once the child fragment manager no
 * longer holds it. While the panel exists, a transparent footer with the panel's height is
 * appended to the list.
 */
package com.hikvision.hikconnect.cameralist.home.line.page

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.TextView

import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleExpandViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.hikvision.hikconnect.cameralist.home.line.adapter.HomeLineChannelListAdapter
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.LivePlayService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import com.videogo.widget.SwipeDragLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.camera_list_home_expand_list_view_fragment.*

import unnamed.AlarmHostItemManager
import unnamed.ChannelGroupViewManager
import unnamed.ColorBindingManager
import unnamed.DeviceFilter
import unnamed.HomeDeviceItemManager
import unnamed.DeviceState
import unnamed.DoorStatusManager
import unnamed.ExpandDeviceManager
import unnamed.ExpandManagerGroup
import unnamed.FavoriteGroup
import unnamed.LocalInfoManager
import unnamed.R
import unnamed.RecentLiveManager
import unnamed.SearchItem
import unnamed.SharedDeviceManager
import unnamed.SwipeHostManager
import unnamed.TextHolder
import unnamed.TypedPreference

class HomeLineChannelListFragment : BaseChannelListExpandListViewFragment(),
    HomeLineChannelListContract.View, DeviceFilter {
    /**
     * Backs isGuestMode; nothing in this class reassigns it, so it reads false.
     */
    private var headerEnabled = false
    /**
     * Backs isLoggedIn; likewise never reassigned here, so it reads true.
     */
    private var footerEnabled = true
    /**
     * Transparent spacer added below the list rows while the panel is shown; null when absent.
     */
    private var footerView: TextView? = null
    /**
     * The live panel fragment; null when no panel is shown.
     */
    private var dialogFragment: Fragment? = null
    /**
     * Built on first access, with this fragment as the presenter's view.
     */
    public override val presenter: HomeLineChannelListPresenter by lazy {
        HomeLineChannelListPresenter(
            this
        )
    }
    override fun isGuestMode(): Boolean = headerEnabled
    override fun isLoggedIn(): Boolean = footerEnabled

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The base call's return value is dropped; this fragment's own layout is inflated
        // unattached (false) and returned for the container to add.
        super.onCreateView(layoutInflater, viewGroup, bundle)
        return layoutInflater.inflate(
            R.layout.camera_list_home_expand_list_view_fragment,
            viewGroup, false
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val elv = cameralist_elv
            .refreshableView
        elv?.addHeaderView(emptyHeaderView)
        val llPlayLayout = float_dialog_layout
        // Runs on every layout pass of the panel container: once the panel is no longer found by
        // its id, it is stopped, forgotten and its footer removed, so the next tap builds a fresh
        // panel.
        llPlayLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (dialogFragment != null && isAdded && childFragmentManager.findFragmentById(
                        dialogFragment!!.id
                    ) == null
                ) {
                    dialogFragment!!.onStop()
                    dialogFragment = null
                    if (footerView != null) {
                        cameralist_elv
                            .refreshableView?.removeFooterView(
                                footerView
                            )
                        footerView = null
                    }
                }
            }
        })
    }

    /**
     * Offline devices are ignored, and a device with no cameras only shows a toast. Otherwise,
     * with PREF_36 true, the device's whole camera list goes to the panel: attached if the panel
     * already plays this device, shown if not; with PREF_36 false the list goes to showCameras
     * when tryAcquireClick allows it.
     */
    override fun onDeviceDelete(deviceInfo: IDeviceInfo?) {
        if (!deviceInfo!!.isOnline()) {
            return
        }
        if (deviceInfo.getCameraCount() == 0) {
            Utils.showToast(
                context,
                R.string.channel_not_link
            )
            return
        }
        if (deviceInfo.getCameraCount() > 0) {
            val isSwitchToPlaza =
                TypedPreference.PREF_36.value as Boolean
            if (isSwitchToPlaza) {
                val list = deviceInfo.getCameraList()
                // With no panel the let yields null, so == true treats that as not playing.
                if (dialogFragment?.let { livePlayService!!.isDevicePlaying(it, deviceInfo) } == true) {
                    updateDialogFragment(list)
                } else {
                    showDialogFragment(list)
                }
            } else {
                if (tryAcquireClick()) {
                    livePlayService!!.showCameras(deviceInfo.getCameraList())
                }
            }
        }
    }

    override fun onChannelClicked(
        deviceInfo: IDeviceInfo?,
        deviceState: DeviceState?
    ) {
        // A null channel is ignored.
        if (deviceState == null) return
        val isSwitchToPlaza = TypedPreference.PREF_36.value as Boolean
        if (isSwitchToPlaza) {
            // Only channels whose isUpgrading is true go on; the channel is wrapped in a one-item
            // list and attached if it already plays in the panel, otherwise shown.
            if (!deviceState.isUpgrading) {
                return
            }
            val list = ArrayList<DeviceState>()
            list.add(deviceState)
            if (isChannelVisible(deviceState)) {
                updateDialogFragment(list)
            } else {
                showDialogFragment(list)
            }
        } else {
            // Without PREF_36 the same isUpgrading check gates adding this single camera,
            // throttled by tryAcquireClick.
            if (deviceState.isUpgrading) {
                if (tryAcquireClick()) {
                    livePlayService!!.addCamera(deviceState)
                }
            }
        }
    }

    override fun showNoDeviceLayout() {
        super.showNoDeviceLayout()
        // When the empty-device layout appears, the panel footer is passed to hideLoginLayout.
        if (cameralist_elv != null &&
            footerView != null
        ) {
            hideLoginLayout(footerView!!)
        }
    }

    override fun refreshChannelList() {
        // SearchItem children, the channel rows built by HomeLineChannelListAdapter.getChild, are
        // drawn by ColorBindingManager.
        mAdapter.addChildManager(SearchItem::class.java, ColorBindingManager(this, this))
        mAdapter.addGroupManager(TextHolder::class.java, TitleExpandViewManager())
        mAdapter.addGroupManager(
            ChannelGroupViewManager::class.java,
            RecentLiveManager(this)
        )
        mAdapter.addGroupManager(
            FavoriteGroup::class.java,
            ExpandDeviceManager(this)
        )
        // List order fixes the indices that getManagerIndex returns: 0 HomeDeviceItemManager, 1
        // AlarmHostItemManager, 2 SharedDeviceManager, 3 DoorStatusManager, 4 SwipeHostManager;
        // reordering changes which row each model gets.
        val adapters: MutableList<ExpandListViewViewHolderManager<*, *>?> =
            ArrayList()
        adapters.add(HomeDeviceItemManager(this, this))
        adapters.add(AlarmHostItemManager(this, this))
        adapters.add(
            SharedDeviceManager(
                this,
                this
            )
        )
        adapters.add(
            DoorStatusManager(
                this,
                this
            )
        )
        adapters.add(
            SwipeHostManager(
                this,
                this
            )
        )
        // For example, a DOORDSK DeviceInfoEx maps to index 3 and is drawn by DoorStatusManager;
        // the cast to DeviceInfoEx holds because this group is registered for that class.
        mAdapter.addGroupType(
            DeviceInfoEx::class.java,
            object : ExpandManagerGroup<Any?>(adapters) {
                override fun getManagerIndex(obj: Any?): Int {
                    // View types: SCP 1, EVBEZA 2, DOORDSK 3, SCP_AXIOM 4, all other models 0
                    // (the default device row).
                    return when {
                        (obj as DeviceInfoEx).getDeviceModel() === DeviceModel.SCP -> 1
                        (obj as DeviceInfoEx).getDeviceModel() === DeviceModel.EVBEZA -> 2
                        (obj as DeviceInfoEx).getDeviceModel() === DeviceModel.DOORDSK -> 3
                        (obj as DeviceInfoEx).getDeviceModel() === DeviceModel.SCP_AXIOM -> 4
                        else -> 0
                    }
                }
            }
        )
        // LocalDevice groups share the same managers but always use index 0,
        // HomeDeviceItemManager.
        mAdapter.addGroupType(
            LocalDevice::class.java,
            object : ExpandManagerGroup<Any?>(adapters) {
                override fun getManagerIndex(obj: Any?): Int {
                    return 0
                }
            }
        )
    }

    /**
     * Supplies the adapter that decides channel children per device.
     */
    override fun showDeviceListLayout(): BaseExpandMultiItemAdapter {
        return HomeLineChannelListAdapter()
    }

    /**
     * The first call builds the panel with getLiveFragment, swaps it into float_dialog_layout
     * allowing state loss, sizes the footer after 200 ms and refreshes the rows after 50 ms; later
     * calls pass the cameras to getSelectedCameras on the existing panel and refresh at once.
     */
    private fun showDialogFragment(cameras: List<DeviceState>) {
        val cameraPairs: ArrayList<SimpleDeviceCameraPair> = CameraListUtils.toCameraPairsFromCameras(cameras)
        if (dialogFragment == null) {
            dialogFragment = livePlayService!!.getLiveFragment(cameraPairs)
            childFragmentManager.beginTransaction()
                .replace(R.id.float_dialog_layout, dialogFragment!!).commitAllowingStateLoss()
            setFooterViewDelayed()
            Handler().postDelayed({ refreshAdapter() }, 50)
        } else {
            livePlayService!!.getSelectedCameras(dialogFragment!!, cameraPairs)
            refreshAdapter()
        }
    }

    /**
     * Requires a panel to exist: both callers reach it only after the panel reports the device or
     * channel as playing, which needs dialogFragment to be non-null.
     */
    private fun updateDialogFragment(cameras: List<DeviceState>) {
        val cameraPairs: ArrayList<SimpleDeviceCameraPair> = CameraListUtils.toCameraPairsFromCameras(cameras)
        livePlayService!!.attachCameras(dialogFragment!!, cameraPairs)
        refreshAdapter()
    }

    override fun onStop() {
        super.onStop()
        // Collapses any swipe row left open.
        SwipeDragLayout.collapseDragView()
        if (dialogFragment != null) {
            // The panel is stopped along with this fragment.
            dialogFragment!!.onStop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * False when no panel exists; otherwise asks the panel whether this channel's camera pair is
     * playing.
     */
    override fun isChannelVisible(deviceState: DeviceState): Boolean {
        return dialogFragment?.let { livePlayService!!.isCameraPlaying(
            it,
            CameraListUtils.toCameraPair(deviceState)
        ) } == true
    }

    override fun isDeviceVisible(deviceInfo: IDeviceInfo): Boolean {
        // False when no panel exists; otherwise asks the panel whether this device is playing.
        return dialogFragment?.let { livePlayService!!.isDevicePlaying(it, deviceInfo) } == true
    }

    /**
     * 延迟设置列表的footer view，高度与浮层一致
     */
    private fun setFooterViewDelayed() {
        // Runs after 200 ms and reads the container's height at that moment; it returns early if
        // the layout view is gone.
        Handler().postDelayed({
            val layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            )
            val fl =
                float_dialog_layout ?: return@postDelayed
            layoutParams.height = fl.height
            // The footer is created and added once, then only resized on later runs; for example,
            // a 600 px panel gives a 600 px footer.
            if (footerView == null) {
                footerView = TextView(LocalInfoManager.getInstance().context)
                footerView!!.setBackgroundColor(Color.TRANSPARENT)
                val elv = cameralist_elv
                    .refreshableView
                elv?.addFooterView(footerView)
            }
            footerView!!.layoutParams = layoutParams
        }, 200)
    }
}
