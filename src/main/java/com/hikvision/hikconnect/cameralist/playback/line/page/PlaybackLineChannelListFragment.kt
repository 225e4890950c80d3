/*
 * Lets the user pick channels plus a playback date and time, then either opens the playback screen
 * or hands the choice to a callback. newInstance stores the date and a created-playback flag in
 * the arguments, and onCreate reads them back. onViewCreated shows the date and time and routes
 * the three clickable rows to onClick, which opens the date popup, the time picker, or starts
 * playback. Taps on devices and channels pass presenter limits before changing the checked list.
 * mPlaybackDate is one shared Calendar that both pickers edit in place and that start playback
 * sends on.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.base.adapter.manager.TitleExpandViewManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.CameraListService
import com.videogo.camera.CameraInfoEx
import com.videogo.device.BaseDmInfo
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.DateTimeUtil
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import unnamed.AppUserActionEvent
import unnamed.CalendarPopup2
import unnamed.ChildCheckboxManager
import unnamed.CheckableDeviceAdapter
import unnamed.DeviceCameraExpandAdapter
import unnamed.DeviceState
import unnamed.ExpandManagerGroup
import unnamed.R
import unnamed.SearchItem
import unnamed.TextHolder
import unnamed.TimePickerDialog

class PlaybackLineChannelListFragment : BaseChannelListExpandListViewFragment(), CalendarPopup2.DismissListener, CalendarPopup2.DateSelectListener, PlaybackLineChannelListContract.View {

    /**
     * Returned by isGuestMode; this class never reassigns it.
     */
    private var mCheckable = true
    /**
     * Returned by isLoggedIn; this class never reassigns it.
     */
    private var mSelectAllEnabled = false
    /**
     * Set in onCreate, so it must exist before onViewCreated or any picker reads it; the pickers
     * change this object's fields rather than replace it.
     */
    private lateinit var mPlaybackDate: Calendar
    private var mCreatedPlayback = true
    /**
     * Only used by start playback when mCreatedPlayback is false; if null, that path does nothing.
     */
    private var mPlaybackCallback: CameraListService.DateCameraListener? = null
    private var mDatePopup: CalendarPopup2? = null

    /**
     * Built on first access and kept for the fragment's lifetime.
     */
    override val presenter: PlaybackLineChannelListPresenter by lazy {
        PlaybackLineChannelListPresenter(this)
    }

    override fun isGuestMode(): Boolean {
        return mCheckable
    }

    override fun isLoggedIn(): Boolean {
        return mSelectAllEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var playbackDate: Calendar? = null
        arguments?.apply {
            playbackDate = this.getSerializable("com.videogo.EXTRA_PLAYBACK_DATE") as Calendar?
            mCreatedPlayback = this.getBoolean("isCreatedPlayback")
        }
        // With no date argument, the date falls back to DateTimeUtil.beginDateCalendar applied to
        // the current time.
        if (playbackDate == null) {
            playbackDate = DateTimeUtil.beginDateCalendar(Calendar.getInstance().time)
        }
        mPlaybackDate = playbackDate!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_expand_list_playback_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dateTextView = view.findViewById<TextView>(R.id.date_select_tv)
        dateTextView.text = DateTimeUtil.calendarToDateString(mPlaybackDate)
        val hourTextView = view.findViewById<TextView>(R.id.hour_select_tv)
        hourTextView.text = DateTimeUtil.calendarToTimeString(mPlaybackDate)

        val startPlaybackLayout = view.findViewById<LinearLayout>(R.id.start_playback_layout)
        startPlaybackLayout.setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.select_dateitem_layout).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.select_timeitem_layout).setOnClickListener(this)
    }

    override fun refreshChannelList() {
        // Registers the search-result child rows and title group rows on the shared adapter before
        // the device group types.
        mAdapter.addChildManager(SearchItem::class.java, ChildCheckboxManager(this))
        mAdapter.addGroupManager(TextHolder::class.java, TitleExpandViewManager())

        val childManagers = ArrayList<ExpandListViewViewHolderManager<*, *>?>()
        val cameraAdapter = CheckableDeviceAdapter(this, getDefaultCheckList() as ArrayList<DeviceState>)
        childManagers.add(cameraAdapter)
        // Both device group types share one manager list, and getManagerIndex always returns 0, so
        // each group's children render through the single CheckableDeviceAdapter.
        mAdapter.addGroupType(DeviceInfoEx::class.java, object : ExpandManagerGroup<Any?>(childManagers) {
            override fun getManagerIndex(o: Any?): Int {
                return 0
            }
        })
        mAdapter.addGroupType(LocalDevice::class.java, object : ExpandManagerGroup<Any?>(childManagers) {
            override fun getManagerIndex(o: Any?): Int {
                return 0
            }
        })
    }

    override fun showDeviceListLayout(): BaseExpandMultiItemAdapter {
        return DeviceCameraExpandAdapter(getDefaultCheckList())
    }

    /**
     * Despite its name, this handles a tap on a whole device row and toggles all of its cameras
     * together.
     */
    override fun onDeviceDelete(iDeviceInfo: IDeviceInfo?) {
        if (iDeviceInfo == null) return

        // Devices that fail isLineDevice are refused; refreshAdapter redraws the row so it does
        // not look toggled.
        if (!PlaybackLineChannelListPresenter.isLineDevice(iDeviceInfo)) {
            showMessageRes(R.string.no_playback_permission)
            refreshAdapter()
            return
        }

        // The presenter's channel limit is checked before anything changes, so a refused tap
        // leaves the checked list as it was.
        if (presenter.interceptAddChannel(iDeviceInfo)) {
            showLoadingMessage(context!!.getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            refreshAdapter()
            return
        }

        // The device's checked value becomes the negation of hasCheckedCamera, and then every
        // camera from getFilteredCameras takes that one value, so they all end in the same state.
        iDeviceInfo.setChecked(!presenter.hasCheckedCamera(iDeviceInfo))
        for (cameraInfo in presenter.getFilteredCameras(iDeviceInfo)) {
            if (iDeviceInfo.isChecked()) {
                checkCamera(cameraInfo)
            } else {
                uncheckCamera(cameraInfo)
            }
        }
        notifyCheckListChanged()
    }

    override fun onChannelClicked(iDeviceInfo: IDeviceInfo?, childItem: DeviceState?) {
        if (iDeviceInfo == null || childItem == null) return
        // Only permission-restricted devices are checked here, and only CameraInfoEx children need
        // playback permission equal to 1.
        if (iDeviceInfo.isPermissionRestricted()) {
            if ((childItem is CameraInfoEx) && childItem.getPlaybackPermission() != 1) {
                showMessageRes(R.string.no_playback_permission)
                refreshAdapter()
                return
            }
        }

        if (presenter.interceptAddChannelChild(childItem)) {
            showLoadingMessage(getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            refreshAdapter()
            return
        }

        // The flag is set to the opposite of isOnline, then isOnline decides whether the item is
        // added to or removed from the checked list.
        childItem.setFlag(!childItem.isOnline)
        if (childItem.isOnline) {
            checkCamera(childItem)
        } else {
            uncheckCamera(childItem)
        }
        notifyCheckListChanged()
    }

    /**
     * Dims the host window to 70% alpha and opens the date popup at half the screen height, seeded
     * with the current playback date. onDismiss undoes the dimming, so both window changes must
     * stay paired with it.
     */
    private fun initCheckedCameras() {
        // Logs a user-action event before the popup opens.
        OblatixLog.log(AppUserActionEvent(120003))
        // dim the activity behind the date popup
        val lp = activity?.window?.attributes
        lp?.alpha = 0.7f

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = lp

        val displayMetrics = activity!!.resources.displayMetrics
        mDatePopup = CalendarPopup2(activity, view?.findViewById<LinearLayout>(R.id.playback_item_list_fragment),
                displayMetrics.heightPixels / 2, mPlaybackDate.time).apply {
            setDateSelectListener(this@PlaybackLineChannelListFragment)
            setDismissListener(this@PlaybackLineChannelListFragment)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A popup that is showing is dismissed and rebuilt, so its height is recomputed from the
        // new display metrics; for example, a 1920-pixel-tall screen gives 960.
        if ((null != mDatePopup) && mDatePopup!!.popupWindow!!.isShowing) {
            mDatePopup!!.popupWindow!!.dismiss()
            initCheckedCameras()
        }
    }

    /**
     * Only acts if the popup is still showing, which guards against handling the same window
     * twice.
     */
    override fun onDateSelected(window: PopupWindow?, date: Date) {
        if (window != null && window.isShowing) {
            window.dismiss()
            val calendar = Calendar.getInstance()
            calendar.time = date
            requireView().findViewById<TextView>(R.id.date_select_tv).text = DateTimeUtil.dateToString(date)
            // Only the year, month and day-of-year fields are copied, so the hour and minute
            // chosen in the time picker survive a date change.
            mPlaybackDate.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
            mPlaybackDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            mPlaybackDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        }
    }

    /**
     * Reverses the dimming from initCheckedCameras by restoring full alpha and clearing
     * FLAG_DIM_BEHIND.
     */
    override fun onDismiss() {
        val lp = activity?.window?.attributes
        lp?.alpha = 1f
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity?.window?.attributes = lp
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.select_dateitem_layout -> {
                initCheckedCameras()
            }
            R.id.select_timeitem_layout -> {
                OblatixLog.log(AppUserActionEvent(120004))

                TimePickerDialog.Builder(activity).setOnTimeSelectedListener(object : TimePickerDialog.TimeSelectListener {
                    override fun onTimeSelected(time: IntArray) {
                        // Hour and minute are padded to two digits, so time [9, 5] displays as
                        // "09:05" while the Calendar receives 9 and 5.
                        var hour = (time[0]).toString() + ""
                        var minute = time[1].toString() + ""
                        if (hour.length == 1) {
                            hour = "0$hour"
                        }
                        if (minute.length == 1) {
                            minute = "0$minute"
                        }
                        getView()!!.findViewById<TextView>(R.id.hour_select_tv).text = hour + ":" + minute
                        mPlaybackDate.set(Calendar.HOUR_OF_DAY, time[0])
                        mPlaybackDate.set(Calendar.MINUTE, time[1])
                    }
                }).create(mPlaybackDate.get(Calendar.HOUR_OF_DAY), mPlaybackDate.get(Calendar.MINUTE), activity!!.getString(R.string.select_time)).show()
            }
            R.id.start_playback_layout -> {
                // Starting with no checked channel only shows a message.
                if (getCheckCameraList().size == 0) {
                    showMessageRes(R.string.channel_not_selected)
                    return
                }
                // If this fragment was created for playback, it opens the playback activity;
                // otherwise it returns the channels and date through mPlaybackCallback.
                if (mCreatedPlayback) {
                    OblatixLog.log(AppUserActionEvent(120001,
                            (getCheckCameraList() as ArrayList<*>).size.toString()))

                    // Selected channels are converted with CameraListUtils.toDmInfos and, together
                    // with the date, sent under the same extra keys that newInstance and onCreate
                    // use; request code 1 is matched in onActivityResult.
                    ARouter.getInstance().build("/playback/playBackActivity", "hikconnect").withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", CameraListUtils.toDmInfos(getCheckCameraList()) as ArrayList<BaseDmInfo>?)
                            .withSerializable("com.videogo.EXTRA_PLAYBACK_DATE", mPlaybackDate as Serializable).navigation(activity, 1)
                    return
                }
                mPlaybackCallback?.onDateCamerasChosen(CameraListUtils.toDmInfos(getCheckCameraList()), mPlaybackDate)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the playback screen started with request code 1, each camera in the
        // checked list has its flag set to true and the list is refreshed.
        if (requestCode == 1) {
            for (cameraInfo in getCheckCameraList()) {
                cameraInfo.setFlag(true)
            }
            notifyCheckListChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The listener and callback are kept as plain fields, while only the created-playback
         * flag, the date and the channel list go into the arguments Bundle.
         */
        fun newInstance(calendar: Calendar?, checkCameraList: ArrayList<SimpleDeviceCameraPair>?,
                        createdPlayback: Boolean, listener: BaseChannelListFragment.CameraListListener?, callback: CameraListService.DateCameraListener): PlaybackLineChannelListFragment {
            val fragment = PlaybackLineChannelListFragment()
            fragment.listener = listener
            fragment.mPlaybackCallback = callback
            fragment.arguments = Bundle().apply {
                this.putBoolean("isCreatedPlayback", createdPlayback)
                this.putSerializable("com.videogo.EXTRA_PLAYBACK_DATE", calendar)
                this.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", checkCameraList)
            }
            return fragment
        }
    }
}
