/*
 * Shows an expandable, checkable channel list for the live line picker, with reset and confirm
 * buttons. Its presenter enables device filtering and caps additions at getMaxChannelCount. Device
 * and channel taps toggle checks through checkCamera and uncheckCamera, then call
 * notifyCheckListChanged. The selection is recomputed on demand from every camera whose isOnline()
 * is true. Confirm converts it to camera pairs for the listener set with setSelectListener, which
 * is the hosting activity.
 */
package com.hikvision.hikconnect.cameralist.live.line.page

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleExpandViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.hikvision.hikconnect.cameralist.live.line.adapter.LineCheckBoxChannelListAdapter
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.AppUserActionEvent
import unnamed.ChildCheckboxManager
import unnamed.CheckableDeviceAdapter
import unnamed.DeviceState
import unnamed.ExpandManagerGroup
import unnamed.R
import unnamed.SearchItem
import unnamed.TextHolder

internal class LiveLineChannelListFragment : BaseChannelListExpandListViewFragment(),
    LiveLineChannelListContract.View2 {

    private var selectListener: CameraListService.CameraSelectionListener? = null

    fun setSelectListener(listener: CameraListService.CameraSelectionListener) {
        selectListener = listener
    }

    /**
     * Created on first access, so the presenter is bound to this fragment once.
     */
    override val presenter: LiveLineChannelListPresenter by lazy {
        LiveLineChannelListPresenter(this)
    }

    override fun isGuestMode(): Boolean {
        return false
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view from super is discarded; this layout, which holds reset_tv and certain_tv, is
        // inflated without a parent and used instead.
        return inflater.inflate(R.layout.camera_list_expand_list_live_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons are handled in onClick below.
        requireView().findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.certain_tv).setOnClickListener(this)
    }

    override fun showDeviceListLayout(): BaseExpandMultiItemAdapter {
        return LineCheckBoxChannelListAdapter()
    }

    override fun refreshChannelList() {
        // Channel rows are the SearchItem objects built by
        // LineCheckBoxChannelListAdapter.getChild, so the checkbox child manager is keyed on that
        // class.
        mAdapter.addChildManager(SearchItem::class.java, ChildCheckboxManager(this))

        mAdapter.addGroupManager(TextHolder::class.java, TitleExpandViewManager())
        val handleList = mutableListOf<ExpandListViewViewHolderManager<*, *>?>()
        handleList.add(CheckableDeviceAdapter(this, null))
        // Both device classes share one manager list holding a single manager, so getManagerIndex
        // returns 0.
        mAdapter.addGroupType(DeviceInfoEx::class.java, object : ExpandManagerGroup<Any?>(handleList) {
            override fun getManagerIndex(item: Any?): Int {
                return 0
            }
        })
        mAdapter.addGroupType(LocalDevice::class.java, object : ExpandManagerGroup<Any?>(handleList) {
            override fun getManagerIndex(item: Any?): Int {
                return 0
            }
        })
    }

    override fun onDeviceDelete(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // When the presenter refuses the addition, the message is shown and the adapter is
        // refreshed without changing the device's checked state.
        if (presenter.interceptAddChannel(deviceInfo)) {
            //超出个数限制
            showLoadingMessage(context!!.getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            refreshAdapter()
            return
        }
        // Toggles the device, then applies its new state to every camera of that device, so one
        // device tap checks or unchecks all its channels.
        deviceInfo.setChecked(!deviceInfo.isChecked())
        deviceInfo.getCameraList().forEach { child ->

            if (deviceInfo.isChecked()) {
                checkCamera(child)
            } else {
                uncheckCamera(child)
            }
        }
        notifyCheckListChanged()
    }

    override fun onChannelClicked(deviceInfo: IDeviceInfo?, camera: DeviceState?) {
        if (deviceInfo == null || camera == null) return
        // Only adding a channel is capped at getMaxChannelCount; unchecking is always allowed.
        if (!camera.isOnline() && getCheckCameraList().size >= presenter.getMaxChannelCount()) {
            //超出个数限制
            showLoadingMessage(getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            refreshAdapter()
            return
        }

        // Flips the flag, then reads it back through isOnline() to choose between check and
        // uncheck.
        camera.setFlag(!camera.isOnline())

        if (camera.isOnline()) {
            checkCamera(camera)
        } else {
            uncheckCamera(camera)
        }
        notifyCheckListChanged()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        val vid = v?.id
        when {
            vid == R.id.reset_tv -> {
                OblatixLog.log(AppUserActionEvent(110038))
                // Logs the action before clearing all checks.
                clearCheckList()
            }

            vid == R.id.certain_tv -> {
                OblatixLog.log(AppUserActionEvent(110039))
                // Nothing is sent when no listener was set; an empty selection is still passed on,
                // and the listener decides how to handle it.
                selectListener?.let {
                    it.onCamerasChosen(CameraListUtils.toCameraPairsFromCameras(getCheckCameraList()))
                }
            }

            else -> {
            }
        }
    }

    override fun getCheckCameraList(): MutableList<DeviceState> {
        val list = mutableListOf<DeviceState>()
        // Rebuilt from all cameras on each call, so the size used in onChannelClicked reflects the
        // current flags.
        CameraListUtils.getAllCameras().filter {
            it.isOnline()
        }.forEach {
            list.add(it)
        }
        return list
    }

}
