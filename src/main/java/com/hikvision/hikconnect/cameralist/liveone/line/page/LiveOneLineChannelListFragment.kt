/*
 * Shows the user's devices as an expandable list for picking one channel, and reports the pick to
 * a CameraChoiceListener set through newInstance. It swaps in LiveOneSelectChannelListAdapter for
 * the base adapter and registers row managers for headers, device groups and channel children. It
 * turns a channel passed to onChannelClicked, or the first channel of a device passed to
 * onDeviceDelete, into a SimpleDeviceCameraPair. A channel whose online flag is set is refused
 * with a message instead of being chosen.
 */
package com.hikvision.hikconnect.cameralist.liveone.line.page

import android.os.Bundle
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleExpandViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.hikvision.hikconnect.cameralist.liveone.line.adapter.LiveOneSelectChannelListAdapter
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.SearchItem
import unnamed.DeviceState
import unnamed.ExpandManagerGroup
import unnamed.R
import unnamed.SelectChildAdapter
import unnamed.SelectDeviceAdapter
import unnamed.TextHolder

internal class LiveOneLineChannelListFragment: BaseChannelListExpandListViewFragment(),
        LiveOneLineChannelListContract.View2 {

    companion object {

        fun newInstance(channels: ArrayList<SimpleDeviceCameraPair>, listener: CameraListService.CameraChoiceListener): LiveOneLineChannelListFragment {
            val fragment = LiveOneLineChannelListFragment()
            fragment.choiceListener = listener
            val bundle = Bundle()
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", channels)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val presenter: LiveOneLineChannelListPresenter by lazy {
        LiveOneLineChannelListPresenter(this)
    }

    /**
     * Nothing in this class assigns these flags, so isLoggedIn and isGuestMode always report false
     * to the base fragment.
     */
    private var groupEnabled = false
    private var childEnabled = false

    override fun isLoggedIn(): Boolean = groupEnabled

    override fun isGuestMode(): Boolean = childEnabled

    override fun refreshChannelList() {
        // Text headers use the title manager, and the SearchItem children built by the adapter's
        // getChild use SelectChildAdapter.
        mAdapter.addGroupManager(TextHolder::class.java, TitleExpandViewManager())
        mAdapter.addChildManager(SearchItem::class.java, SelectChildAdapter(this))
        val lists = ArrayList<ExpandListViewViewHolderManager<*, *>?>()
        lists.add(SelectDeviceAdapter(this))
        // Both device kinds share one manager list that holds only SelectDeviceAdapter. Each group
        // type's getManagerIndex returns 0, so every device group row is drawn by
        // SelectDeviceAdapter.
        mAdapter.addGroupType(DeviceInfoEx::class.java, DeviceInfoExAdapter(lists, lists))
        mAdapter.addGroupType(LocalDevice::class.java, LocalDeviceAdapter(lists, lists))
    }

    private class DeviceInfoExAdapter(private val deviceManagers: List<ExpandListViewViewHolderManager<*, *>?>, managers: List<ExpandListViewViewHolderManager<*, *>?>)
        : ExpandManagerGroup<Any?>(managers) {

        override fun getManagerIndex(data: Any?): Int {
            return 0
        }
    }

    private class LocalDeviceAdapter(private val deviceManagers: List<ExpandListViewViewHolderManager<*, *>?>, managers: List<ExpandListViewViewHolderManager<*, *>?>)
        : ExpandManagerGroup<Any?>(managers) {

        override fun getManagerIndex(data: Any?): Int {
            return 0
        }
    }

    /**
     * Returning the custom adapter here brings in its expand rules and its SearchItem children.
     */
    override fun showDeviceListLayout(): BaseExpandMultiItemAdapter {
        return LiveOneSelectChannelListAdapter()
    }

    override fun onDeviceDelete(info: IDeviceInfo?) {
        // A null device is ignored. If any of its channels is online, nothing is chosen.
        if (info == null) return
        if (info.getCameraList().any { it.isOnline }) {
            showMessageRes(R.string.channel_opened)
            return
        }
        // Only the first camera is used, so the device needs at least one; an empty camera list
        // throws here.
        val camera = info.getCameraList()[0]

        // Cloud devices keep the string key. Other devices parse the key as a Long and also pass
        // the stream type, so a non-numeric key throws NumberFormatException. For example, key
        // "12" on channel 1 gives a pair of 12L, 1 and the stream type.
        val selectCamera: SimpleDeviceCameraPair = if (info.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
            SimpleDeviceCameraPair(camera.getKey(), camera.getChannelNo())
        } else {
            SimpleDeviceCameraPair(java.lang.Long.parseLong(camera.getKey()),
                    camera.getChannelNo(), camera.getStreamType())
        }

        choiceListener?.let { it.onCameraChosen(selectCamera) }
    }

    override fun onChannelClicked(info: IDeviceInfo?, camera: DeviceState?) {
        // Unlike onDeviceDelete, this checks only this one channel's online flag. The info
        // argument must not be null because of the !! below.
        if (camera == null) return
        if (camera.isOnline()) {
            showMessageRes(R.string.channel_opened)
            return
        }

        val selectCamera: SimpleDeviceCameraPair = if (info!!.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
            SimpleDeviceCameraPair(camera.getKey(), camera.getChannelNo())
        } else {
            SimpleDeviceCameraPair(java.lang.Long.parseLong(camera.getKey()),
                    camera.getChannelNo(), camera.getStreamType())
        }
        // If no listener is set, the selection is dropped silently.
        choiceListener?.let { it.onCameraChosen(selectCamera) }
    }

    private var choiceListener: CameraListService.CameraChoiceListener? = null
}
