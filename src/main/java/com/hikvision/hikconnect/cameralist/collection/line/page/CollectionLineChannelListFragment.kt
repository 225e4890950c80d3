/*
 * Shows devices and their channels as an expandable checkbox list and keeps the set of checked
 * cameras. A tap on a device row toggles all of that device's selectable cameras, and a tap on a
 * channel toggles one. Each tap first asks the presenter whether the selection cap blocks it, and
 * every accepted change ends with notifyCheckListChanged. The reset button clears the checks. The
 * confirm button converts the checked cameras to pairs and passes them to confirmListener.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleExpandViewManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.AndroidpnLog
import unnamed.SearchItem
import unnamed.ChildCheckboxManager
import unnamed.CheckableDeviceAdapter
import unnamed.DeviceCameraExpandAdapter
import unnamed.DeviceState
import unnamed.R
import unnamed.TextHolder

class CollectionLineChannelListFragment : BaseChannelListExpandListViewFragment(), CollectionLineChannelListContract.CollectionLineChannelListView {

    /**
     * Receives the chosen cameras when confirm is tapped. newInstance sets it, and the call is
     * skipped if it is null.
     */
    internal var confirmListener: CameraListService.CameraSelectionListener? = null


    /**
     * Neither flag is reassigned in this class, so isLoggedIn always returns false and isGuestMode
     * always returns true.
     */
    private var selectable = false

    private var checkEnabled = true

    /**
     * The presenter is created on the first access of presenter, with this fragment as its view.
     */
    private val presenterLazy: Lazy<*> = lazy {
        CollectionLineChannelListPresenter(this)
    }

    override val presenter: CollectionLineChannelListPresenter
        get() = presenterLazy.value as CollectionLineChannelListPresenter

    override fun isLoggedIn(): Boolean {
        return selectable
    }

    override fun isGuestMode(): Boolean {
        return checkEnabled
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(layoutInflater, viewGroup, bundle)
        // The view from super is discarded. The page uses this layout, inflated without a parent.
        return layoutInflater.inflate(R.layout.camera_list_expand_list_live_fragment, null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both buttons use this fragment as their click listener, so onClick below handles them.
        requireView().findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.certain_tv).setOnClickListener(this)
    }

    override fun showDeviceListLayout(): BaseExpandMultiItemAdapter {
        return DeviceCameraExpandAdapter(getDefaultCheckList())
    }

    /**
     * Registers managers on the adapter: SearchItem children get checkbox rows, TextHolder groups
     * get title rows, and both device classes get checkable device rows built from the default
     * check list.
     */
    override fun refreshChannelList() {
        mAdapter.addChildManager(SearchItem::class.java, ChildCheckboxManager(this))
        mAdapter.addGroupManager(TextHolder::class.java, TitleExpandViewManager())
        // A single list holding one CheckableDeviceAdapter is shared by both device group managers
        // and passed as both of their constructor arguments.
        val arrayList = ArrayList<ExpandListViewViewHolderManager<*, *>?>()
        val defaultCheckList = getDefaultCheckList() as ArrayList<DeviceState>
        arrayList.add(CheckableDeviceAdapter(this, defaultCheckList))
        mAdapter.addGroupType(
            DeviceInfoEx::class.java,
            DeviceInfoExViewManager(arrayList, arrayList)
        )
        mAdapter.addGroupType(
            LocalDevice::class.java,
            LocalDeviceViewManager(arrayList, arrayList)
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id != null && id == R.id.reset_tv) {
            clearCheckList()
        } else if (id != null && id == R.id.certain_tv) {
            val selectionListener = confirmListener
            selectionListener?.onCamerasChosen(CameraListUtils.toCameraPairsFromCameras(getCheckCameraList()))
        }
    }

    /**
     * Toggles every selectable camera of one device at once.
     */
    override fun onDeviceDelete(iDeviceInfo: IDeviceInfo?) {
        if (iDeviceInfo == null) return
        // When the presenter refuses, it may already have checked as many cameras as still fit.
        // The adapter is redrawn and a toast reports the cap.
        if (presenter.interceptAddChannel(iDeviceInfo)) {
            refreshAdapter()
            showToast(
                context!!.getString(
                    R.string.channel_select_max,
                    presenter.getMaxChannelCount()
                )
            )
            return
        }
        // If any camera is checked, the tap unchecks all of them; otherwise it checks all.
        // Example: a device with 4 selectable cameras, 1 of them checked, gets tempCheck false,
        // and all 4 are unchecked.
        iDeviceInfo.setTempCheck(!presenter.hasCheckedCamera(iDeviceInfo))
        val it = presenter.getCameraList(iDeviceInfo).iterator()
        while (it.hasNext()) {
            val state = it.next()
            if (iDeviceInfo.isTempCheck()) {
                checkCamera(state)
            } else {
                uncheckCamera(state)
            }
        }
        notifyCheckListChanged()
        AndroidpnLog.logDebug(
            "BaseChannelListFragment",
            "onDeviceSelectClick deviceName : " + iDeviceInfo.getDeviceName() + " deviceTempCheck : " + iDeviceInfo.isTempCheck()
        )
    }

    override fun onChannelClicked(iDeviceInfo: IDeviceInfo?, state: DeviceState?) {
        // A null device or channel is ignored.
        if (iDeviceInfo == null || state == null) return
        if (presenter.interceptAddChannelChild(state)) {
            refreshAdapter()
            showToast(
                context!!.getString(
                    R.string.channel_select_max,
                    presenter.getMaxChannelCount()
                )
            )
            return
        }
        // setFlag receives the inverse of isOnline, and the branch then reads isOnline to choose
        // between checking and unchecking.
        state.setFlag(!state.isOnline)
        if (state.isOnline) {
            checkCamera(state)
        } else {
            uncheckCamera(state)
        }
        notifyCheckListChanged()
    }

    companion object {
        /**
         * The two listeners are assigned straight to fields. Only the preselected list goes into
         * the arguments bundle, under the activity's extra key.
         */
        fun newInstance(listener: BaseChannelListFragment.CameraListListener, confirmListener: CameraListService.CameraSelectionListener, selectedCameras: ArrayList<SimpleDeviceCameraPair>?): CollectionLineChannelListFragment {
            val fragment = CollectionLineChannelListFragment()
            fragment.listener = listener
            fragment.confirmListener = confirmListener
            val arguments = Bundle()
            arguments.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedCameras)
            fragment.arguments = arguments
            return fragment
        }
    }
}
