/*
 * Drives a device and channel list screen. It switches among the list, a failure layout, a
 * no-device layout and a not-logged-in layout, and runs a pull-to-refresh view in both directions.
 * It keeps a list of checked cameras and sends device and group actions to other screens through
 * ARouter routes. Subclasses supply the login state, guest mode, presenter, login-view handling
 * and initViews. onViewCreated registers on EventBus, builds the checked list, wires clicks and
 * then calls initViews. EventBus main-thread handlers finish or reset refreshing, refresh the
 * adapter and call notifyCameraDone. onDestroy clears camera flags and unregisters.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.widget.pulltorefresh.IPullToRefresh
import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.IHcCommonService
import com.videogo.arouter.LivePlayService
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.IDeviceInfo
import com.videogo.eventbus.CameraDoneEvent
import com.videogo.eventbus.LogoutEvent
import com.videogo.eventbus.MultiCameraDoneEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.eventbus.UpdateCameraAdapterEvent
import com.videogo.eventbus.UpdateDeviceListEvent
import com.videogo.eventbus.UpdateDeviceDoneEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.UserTransferringDialog

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.CameraManager
import unnamed.AppUserActionEvent
import unnamed.DevicePreferences
import unnamed.FavoriteGroup
import unnamed.DeviceManager2
import unnamed.DeviceState
import unnamed.DeviceUpdateEvent
import unnamed.LoginModeHelper
import unnamed.AlarmHostCache
import unnamed.TypedPreference
import unnamed.LocalInfoManager
import unnamed.AndroidpnLog
import org.greenrobot.eventbus.Subscribe
import unnamed.R
import unnamed.MemoryChannelManager
import unnamed.LoadingLayout

abstract class BaseChannelListFragment : BaseFragment(), View.OnClickListener,
    BaseChannelListContract.ChannelListView {

    /**
     * Map from view id to the view found under the fragment root, created on first use.
     * onDestroyView clears it so views from an old hierarchy are not returned after the view is
     * recreated.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * One-shot gate for the refresh listener. The UpdateDeviceListEvent handler sets it false
     * right after completing a refresh. The next listener callback then only sets it back to true
     * instead of calling the presenter.
     */
    private var refreshEnabled: Boolean = true

    companion object {
        private const val TAG = "BaseChannelListFragment"

        @JvmStatic
        private fun notifyCameraDone() {
            ARouter.getInstance().navigation(IHcCommonService::class.java).initHcCommon()
        }
    }

    /**
     * Returns the cached view if there is one, otherwise looks the id up under getView() and
     * stores the result. With no fragment view it returns null and stores nothing. A lookup that
     * finds nothing stores null, and because a null entry is not treated as a hit, the next call
     * searches again.
     */
    open fun findCachedViewById(i: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view: View? = this.viewCache!![i]
        if (view != null) {
            return view
        }
        val rootView = getView() ?: return null
        view = rootView.findViewById(i)
        this.viewCache!![i] = view
        return view
    }

    /**
     * Only empties the map and keeps the instance, so findCachedViewById does not create it again.
     */
    open fun clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so that every later lookup searches the new view hierarchy.
        clearViewCache()
    }

    /**
     * The early returns skip the reset of autoRefresh at the end, so the flag stays set for the next
     * resume.
     */
    override fun onResume() {
        super.onResume()
        // onHiddenChanged also calls onResume when the fragment is shown again, so this guard is
        // reached on show as well as on a real resume.
        if (isLoggedIn() && !isHidden) {
            // Read once here and used in every branch below.
            val allDevices = CameraListUtils.getAllDevices()
            // This static login check is separate from the subclass isLoggedIn above, and the two
            // choose different branches.
            if (LocalInfoManager.isLoggedIn()) {
                val view = findCachedViewById(R.id.get_device_fail_layout) as LinearLayout
                // If the failure layout is showing and there are still no devices, the screen is
                // left as it is.
                if (view.visibility == View.VISIBLE) {
                    if (allDevices.size <= 0) {
                        return
                    }
                    showDeviceFailLayout()
                    refreshAdapter()
                }
                // autoRefresh set: any pull in progress is completed first, then
                // showDeviceListLayout starts a new refreshing state.
                if (LocalInfoManager.getInstance().autoRefresh) {
                    if (isPullRefreshing) {
                        resetPullState()
                    }
                    showDeviceListLayout()
                } else {
                    // Without autoRefresh, a pull already in progress keeps its current layout.
                    if (isPullRefreshing) {
                        return
                    }
                    if (allDevices.size == 0) {
                        showNotLoginLayout()
                    } else {
                        showDeviceFailLayout()
                    }
                }
            } else {
                // Not logged in: with devices, autoRefresh chooses between the refreshing list and
                // the no-device layout; with none, the not-logged-in empty layout is shown.
                if (isPullRefreshing) {
                    return
                }
                if (allDevices.size > 0) {
                    if (LocalInfoManager.getInstance().autoRefresh) {
                        showDeviceListLayout()
                    } else {
                        showNoDeviceLayout()
                    }
                } else {
                    showNoDeviceNotLoginLayout()
                }
            }
            LocalInfoManager.getInstance().autoRefresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag on every camera so checks made on this screen do not stay on shared
        // DeviceState objects.
        for (deviceState in CameraListUtils.getAllCameras()) {
            deviceState.setFlag(false)
        }
        // Uses the same isLoggedIn condition as the registration in onViewCreated.
        if (isLoggedIn()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check prevents a second register when the view is recreated while the
        // fragment is still registered.
        if (isLoggedIn() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.livePlayService = ARouter.getInstance().navigation(LivePlayService::class.java)
        // Both lists are created here, before initCheckedCameras and any event handler reads them.
        this.checkCameraList = ArrayList<DeviceState>()
        this.defaultCheckCameraList = ArrayList<DeviceState>()
        if (this.arguments != null) {
            // Preselected channels come in the arguments as parcelable pairs and are turned into
            // DeviceState objects for the default list.
            val arrayList =
                this.arguments!!.getParcelableArrayList<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
            if (arrayList != null) {
                val cameraList = CameraListUtils.toCameraInfos(arrayList)
                this.defaultCheckCameraList.clear()
                this.defaultCheckCameraList.addAll(cameraList)
            }
        }
        // Needs both lists created and the defaults filled, so it must stay after the argument
        // parsing.
        initCheckedCameras()
        // Transparent spacer view, protected so subclasses can use it.
        this.emptyHeaderView = TextView(context)
        // The height is then fixed at 10 dp.
        val layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        layoutParams.height = Utils.dip2px(activity!!, 10.0f)
        this.emptyHeaderView!!.setBackgroundColor(Color.TRANSPARENT)
        this.emptyHeaderView!!.layoutParams = layoutParams
        // The pull-to-refresh setup and the inflated login button view exist only when logged in.
        // Otherwise loginBtnView stays null.
        if (isLoggedIn()) {
            setupPullToRefresh()
            this.loginBtnView = activity!!.layoutInflater
                .inflate(R.layout.camera_list_login_btn, null as ViewGroup?)
            this.loginBtnView?.findViewById<View>(R.id.login_tv)?.setOnClickListener(this)
            this.loginBtnView?.visibility = View.VISIBLE
            // The padding is in raw pixels: 80 top and 80 bottom, not converted from dp.
            this.loginBtnView?.setPadding(0, 80, 0, 80)
        }
        (findCachedViewById(R.id.add_device_iv) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.login_tv) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.add_local_tv) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.retry_btn) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.refresh_layout) as LinearLayout).setOnClickListener(this)
        (findCachedViewById(R.id.guest_mode_tip_tv) as BottomLineTextView).setOnClickListener(this)
        (findCachedViewById(R.id.guest_login_btn) as TextView).setOnClickListener(this)
        // Runs last, so the subclass sees the listeners wired and the checked list ready.
        initViews()
    }

    /**
     * False when there is no pull-to-refresh view.
     */
    private val isPullRefreshing: Boolean
        get() = getPullToRefreshView()?.isRefreshing() ?: false

    /**
     * Completes any refresh and restores BOTH mode, which undoes the PULL_FROM_END mode set by the
     * UpdateDeviceListEvent handler.
     */
    override fun resetPullState() {
        getPullToRefreshView()?.onRefreshComplete()
        getPullToRefreshView()
            ?.setMode(IPullToRefresh.Mode.BOTH)
    }

    /**
     * finished=true turns off footer refresh. Example: UpdateDeviceDoneEvent with isNeedMore=false
     * passes true, so the footer is disabled; isNeedMore=true keeps it enabled.
     */
    override fun updateFooterState(finished: Boolean) {
        refreshAdapter()
        resetPullState()
        getPullToRefreshView()?.setFooterRefreshEnabled(!finished)
    }

    /**
     * Hides all three status layouts, shows the list, and puts the view into refreshing state in
     * BOTH mode. It does nothing without a pull-to-refresh view.
     */
    private fun showDeviceListLayout() {
        if (getPullToRefreshView() != null) {
            showLoginLayout(this.loginBtnView)
            (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.GONE
            getListContainer()!!.visibility = View.VISIBLE
            getPullToRefreshView()!!.setMode(IPullToRefresh.Mode.BOTH)
            getPullToRefreshView()!!.setRefreshing(true)
        }
    }

    /**
     * Logged out: the failure layout is shown and the list hidden, guarded only by the null check
     * on the first layout. Logged in: the list is shown and the login view is passed to the
     * subclass.
     */
    override fun updateLoginState(isLogin: Boolean) {
        if (!isLogin) {
            if ((findCachedViewById(R.id.no_device_login_layout) as LinearLayout?) != null) {
                (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.GONE
                (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.VISIBLE
                (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.GONE
                getListContainer()!!.visibility = View.GONE
            }
        } else if (getPullToRefreshView() != null) {
            showDeviceFailLayout()
            showLoginLayout(this.loginBtnView)
        }
    }

    /**
     * Hides the list and shows the no-device-login layout. It requires a pull-to-refresh view, so
     * it does nothing before setupPullToRefresh has given one.
     */
    override fun showNotLoginLayout() {
        if (getPullToRefreshView() != null) {
            getListContainer()!!.visibility = View.GONE
            (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.VISIBLE
            showLoginLayout(this.loginBtnView)
        }
    }

    /**
     * Hides the list and shows the not-logged-in empty layout. It re-attaches the login_tv click
     * listener each time it runs.
     */
    private fun showNoDeviceNotLoginLayout() {
        if (getPullToRefreshView() != null) {
            (findCachedViewById(R.id.login_tv) as TextView).setOnClickListener(this)
            getListContainer()!!.visibility = View.GONE
            (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.VISIBLE
            showLoginLayout(this.loginBtnView)
            // When getQuickAddMode returns 4, the guest layout replaces the local-add tips; for
            // any other value the tips show and the guest layout is hidden.
            if (LoginModeHelper.getQuickAddMode() == 4) {
                (findCachedViewById(R.id.add_local_tips) as LinearLayout).visibility = View.GONE
                (findCachedViewById(R.id.guest_mode_layout) as LinearLayout).visibility = View.VISIBLE
            } else {
                (findCachedViewById(R.id.add_local_tips) as LinearLayout).visibility = View.VISIBLE
                (findCachedViewById(R.id.guest_mode_layout) as LinearLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Shows an empty list container with every status layout hidden. The login button view is made
     * visible and then handed to hideLoginLayout.
     */
    override fun showNoDeviceLayout() {
        if (getPullToRefreshView() == null) {
            return
        }
        getListContainer()!!.visibility = View.VISIBLE
        (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.GONE
        (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.GONE
        (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.GONE
        this.loginBtnView!!.visibility = View.VISIBLE
        // Footer refresh is switched off only in the RESET state. During a refresh the footer
        // setting is left unchanged.
        if (getPullToRefreshView()!!.getState() == IPullToRefresh.State.RESET) {
            getPullToRefreshView()!!.setFooterRefreshEnabled(false)
        }
        hideLoginLayout(this.loginBtnView)
    }

    /**
     * A group with no valid cameras opens its settings, the same as a long click. Otherwise its
     * cameras are sent to live play, with the throttle limiting repeated taps.
     */
    override fun onGroupSelected(favoriteGroup: FavoriteGroup?) {
        if (favoriteGroup == null) return
        val filterValidCameras = CameraListUtils.filterValidCameras(favoriteGroup.items)
        if (filterValidCameras.size <= 0) {
            onGroupLongClicked(favoriteGroup)
        } else {
            val cameraPairs = CameraListUtils.toCameraPairs(filterValidCameras)
            if (tryAcquireClick()) {
                livePlayService!!.setSelectedCameras(cameraPairs, false)
            }
        }
    }

    override fun onGroupLongClicked(favoriteGroup: FavoriteGroup?) {
        if (favoriteGroup == null) return
        // Logs the user action before navigating to the group's settings screen with its id.
        OblatixLog.log(AppUserActionEvent(100017))
        ARouter.getInstance()
            .build("/collect/favoriteSettingActivity", "hikconnect")
            .withLong("favorite_id", favoriteGroup.id)
            .navigation()
    }

    /**
     * Sends every valid channel held by MemoryChannelManager to live play, with the same click
     * throttle.
     */
    override fun onRefreshRequested() {
        val channelManager = MemoryChannelManager.getInstance()
        val allChannels = channelManager.channels
        val filterValidChannels = CameraListUtils.filterValidChannels(allChannels)
        val cameraPairs = CameraListUtils.toCameraPairsFromChannels(filterValidChannels)
        if (tryAcquireClick()) {
            livePlayService!!.setSelectedCameras(cameraPairs, false)
        }
    }

    override fun onDeviceSelected(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        OblatixLog.log(AppUserActionEvent(100020))
        // A LocalDevice is handed to the common service and the IP_DOMAIN registration mode is
        // saved. Then the add-device home opens with action key 1, while the add_local_tv click
        // uses 0.
        if (deviceInfo is LocalDevice) {
            ARouter.getInstance().navigation(IHcCommonService::class.java)
                .openHcCommonForDevice(deviceInfo)
            DevicePreferences.getInstance()
                .saveLastRegMode(
                    DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
                        .getModeValue()
                )
            ARouter.getInstance().build("/device/addDeviceHomeActivity")
                .withInt("device_action_key", 1).navigation()
        } else {
            // A null ACCOUNT_TYPE counts as not 2. Only the value 2 opens the guest setting
            // screen.
            val intValue2 = TypedPreference.ACCOUNT_TYPE.value
            if (intValue2 == null || intValue2.toInt() != 2) {
                val intValue3 = TypedPreference.ACCOUNT_TYPE.value
                if (intValue3 == null || intValue3.toInt() != 2) {
                    // Unshared devices, and shared SCP_AXIOM devices, open the general device
                    // setting. Other shared devices open the share setting screen.
                    if (!deviceInfo.isShared || deviceInfo.deviceModel == DeviceModel.SCP_AXIOM) {
                        ARouter.getInstance()
                            .build("/hikConnectModule/device/setting")
                            .withString("key_device_id", deviceInfo.deviceSerial).navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/device/share/shareDeviceSettingActivity")
                            .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial)
                            .navigation()
                    }
                }
            } else {
                ARouter.getInstance()
                    .build("/device/guest/guestSettingActivity")
                    .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial).navigation()
            }
        }
    }

    /**
     * Opens the route with the device serial as the only extra.
     */
    override fun onDeviceSettings(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        ARouter.getInstance()
            .build("/device/evbezaSettingActivity", "hikconnect")
            .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial).navigation()
    }

    /**
     * Opens the route with the device serial as the only extra.
     */
    override fun onDeviceShare(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        ARouter.getInstance()
            .build("/device/evbeza/verifyUserOneActivity")
            .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial).navigation()
    }

    override fun onAlarmHostClicked(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // Only a DeviceInfoEx that can set defence gets any response. For every other device this
        // method does nothing.
        if ((deviceInfo as? DeviceInfoEx)?.canSetDefence() == true) {
            if (LoginModeHelper.isSpecialLogin()) {
                // An SCP_AXIOM device has its serial stored in AlarmHostCache before the hub
                // screen opens. That screen gets no extras, so it depends on the cache being set
                // first.
                if (deviceInfo.deviceModel == DeviceModel.SCP_AXIOM) {
                    val alarmHostCache = AlarmHostCache.getInstance()
                    alarmHostCache.setCurrentSerial(deviceInfo.deviceSerial)
                    ARouter.getInstance()
                        .build("/device/alarm/axiomHubMainActivity").navigation()
                    return
                }
                // Stores the serial through setPushToken before opening the alarm main screen.
                LocalInfoManager.getInstance().setPushToken(deviceInfo.deviceSerial)
                ARouter.getInstance().build("/device/alarm/alarmMainActivity")
                    .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial).navigation()
                return
            }
            // Outside special login mode, a hint toast is the only result.
            Utils.showToast(
                context,
                getContext()!!.getResources()
                    .getString(R.string.defence_hint_terminal)
            )
        }
    }

    override fun onDeviceUpgrade(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // Only DeviceInfoEx instances are passed to openHcCommon. Other types are ignored.
        if (deviceInfo is DeviceInfoEx) {
            ARouter.getInstance().navigation(IHcCommonService::class.java)
                .openHcCommon(activity!!, deviceInfo)
        }
    }

    override fun onDeviceRename(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // Opens the route with the device serial as the only extra.
        ARouter.getInstance()
            .build("/device/entrance/entraceGuardMainActivity")
            .withString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceSerial).navigation()
    }

    override fun onDeviceMove(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // Logs the user action, then passes the device to the share service's gotoShareDevice.
        OblatixLog.log(AppUserActionEvent(100019))
        ARouter.getInstance().navigation(ShareReactService::class.java)
            .gotoShareDevice(activity!!, deviceInfo)
    }

    override fun onDeviceDelete(deviceInfo: IDeviceInfo?) {
        if (deviceInfo == null) return
        // A device with channel number 0 shows a toast. Any other device goes to playDevice,
        // subject to the click throttle.
        if (deviceInfo.channelNumber == 0) {
            Utils.showToast(context, R.string.channel_not_link)
        } else if (tryAcquireClick()) {
            livePlayService!!.playDevice(deviceInfo)
        }
    }

    override fun onDeviceRemove(info: IDeviceInfo?) {
        if (info == null) return
        // Removal is left entirely to the presenter.
        presenter.removeDevice(info)
    }

    override fun onChannelClicked(deviceInfo: IDeviceInfo?, deviceState: DeviceState?) {
        // Only deviceState is used; deviceInfo is ignored.
        if (deviceState == null) return
        if (tryAcquireClick()) {
            livePlayService!!.addCamera(deviceState)
        }
    }

    override fun showLoginError(error_code: Int) {
        // Two codes get their own messages. Any other code is added to the end of the generic
        // failure text; for example, 123 shows the login_fail string followed by "123".
        when (error_code) {
            99991 -> showMessageRes(R.string.login_fail_network_exception)
            99999 -> showMessageRes(R.string.server_exception)
            else -> showLoadingMessage(getString(R.string.login_fail) + error_code)
        }
    }

    override fun openActivityUtils() {
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).startLoginWithQuickAddFlag(
            activity!!,
            true
        )
    }

    override fun showTransferringDialog() {
        // Returns early so the dialog is never shown for a detached fragment.
        if (activity == null) {
            return
        }
        UserTransferringDialog.show(activity!!,
            object : UserTransferringDialog.TransferListener {
                // Per the listener below: onTransferDone shows the error message, and
                // onTransferFailed asks the presenter to fetch the camera list again.
                override fun onTransferDone() {
                    showMessageRes(R.string.user_transferring_error)
                }

                override fun onTransferFailed() {
                    presenter.fetchCameraList()
                }
            })
    }

    override fun onGroupEdit(favoriteGroup: FavoriteGroup?) {
        if (favoriteGroup == null) return
        OblatixLog.log(AppUserActionEvent(100016))
        // The group is turned into a JSON description before it is handed to the share service.
        val buildDeviceJson = CameraListUtils.buildDeviceJson(favoriteGroup)
        ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(
            activity!!,
            buildDeviceJson
        )
    }

    override fun updateScrollingWhileRefreshing() {
        // Scrolling while refreshing is allowed only when at least one camera exists, and turned
        // off otherwise.
        var enabled = false
        if (getPullToRefreshView() != null) {
            val pullToRefreshBase = getPullToRefreshView()
            if (CameraListUtils.getAllCameras().size != 0) {
                enabled = true
            }
            pullToRefreshBase!!.setScrollingWhileRefreshingEnabled(enabled)
        }
    }

    override fun onClick(view: View?) {
        var activityUtilsService: ActivityUtilsService?
        val id = view?.id
        // Dispatches on the view id. An id not listed here, or a null view, does nothing.
        if (id == R.id.login_tv) {
            activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
            activityUtilsService.startLoginWithQuickAddFlag(activity!!, true)
        } else if (id == R.id.add_local_tv) {
            // A new LocalDevice gets the IP_DOMAIN registration mode, and the same mode is saved
            // as the last one. Then the add-device flow opens with action key 0.
            val localDevice = LocalDevice()
            DevicePreferences.getInstance()
                .saveLastRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue())
            localDevice.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN)
            ARouter.getInstance().navigation(IHcCommonService::class.java)
                .openHcCommonForDevice(localDevice)
            ARouter.getInstance().build("/device/addDeviceHomeActivity")
                .withInt("device_action_key", 0).navigation()
        } else if (id == R.id.add_device_iv) {
            ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
                .withString("scan_device_qrcode_type", "scan_device_info").navigation()
        } else if (id == R.id.retry_btn || id == R.id.refresh_layout) {
            // Retry and refresh both show the list again in refreshing state.
            showDeviceListLayout()
        } else if (id == R.id.guest_mode_tip_tv) {
            // The help page URL is built from the default server address plus a fixed path.
            val url = LocalInfoManager.getServerAddressDefault() + "/views/terms/devicehelp/touristLogin.html"
            ARouter.getInstance().build("/main/common/web")
                .withString("com.videogo.EXTRA_URL", url)
                .withBoolean("com.videogo.EXTRA_WEBVIEW_GOBACK", true).navigation()
        } else if (id == R.id.guest_login_btn) {
            // The guest login button only asks the presenter to fetch the camera list.
            presenter.fetchCameraList()
        }
    }

    override fun checkCamera(deviceState: DeviceState?) {
        // An entry matches when key, channelNo and streamType are all equal, not by object
        // identity. The break stops the loop right after the removal, so the changed list is not
        // iterated further.
        for (checked in this.checkCameraList) {
            if (deviceState?.key != checked.key) continue
            if (deviceState == null) continue
            if (deviceState.channelNo != checked.channelNo) continue
            if (deviceState.streamType != checked.streamType) continue
            this.checkCameraList.remove(checked)
            break
        }
        // The given object is flagged and added at the end. Example: the list holds an entry with
        // key K, channel 1 and stream 1; checking a new object with the same values removes the
        // old one and adds the new one, and the size stays 1.
        if (deviceState != null) {
            deviceState.setFlag(true)
            this.checkCameraList.add(deviceState)
        }
    }

    fun uncheckCamera(deviceState: DeviceState?) {
        // Uses the same three-field match as checkCamera and removes at most one entry.
        for (checked in this.checkCameraList) {
            if (deviceState?.key != checked.key) continue
            if (deviceState == null) continue
            if (deviceState.channelNo != checked.channelNo) continue
            if (deviceState.streamType != checked.streamType) continue
            this.checkCameraList.remove(checked)
            break
        }
        if (deviceState != null) {
            // Clears the flag on the object passed in, not on the removed entry. If those are
            // different objects, the removed one keeps its flag.
            deviceState.setFlag(false)
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the fragment's checked
     * state.
     */
    override fun getCheckCameraList(): MutableList<DeviceState> {
        return this.checkCameraList
    }

    /**
     * Returns the live default list, not a copy.
     */
    override fun getDefaultCheckList(): MutableList<DeviceState> {
        return this.defaultCheckCameraList
    }

    private fun initCheckedCameras() {
        // Every flag is cleared first, so afterwards only the defaults are flagged.
        for (deviceState in CameraListUtils.getAllCameras()) {
            deviceState.setFlag(false)
        }
        // In guest mode the defaults are skipped and the checked list stays empty.
        if (!isGuestMode()) {
            for (deviceState in this.defaultCheckCameraList) {
                checkCamera(deviceState)
            }
        }
    }

    /**
     * Despite the name, this hides all three status layouts, including the failure layout, and
     * shows the list container. Unlike showDeviceListLayout, it starts no refresh and does not
     * touch the login view.
     */
    private fun showDeviceFailLayout() {
        if (getPullToRefreshView() != null) {
            (findCachedViewById(R.id.no_device_notlogin_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.get_device_fail_layout) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.no_device_login_layout) as LinearLayout).visibility = View.GONE
            getListContainer()!!.visibility = View.VISIBLE
        }
    }

    override fun notifyCheckListChanged() {
        // The listener gets the live checked list. The adapter is refreshed whether or not a
        // listener is set.
        if (this.listener != null) {
            this.listener!!.onCheckListChanged(getCheckCameraList())
        }
        refreshAdapter()
    }

    protected fun clearCheckList() {
        // Flags are cleared before the list is emptied, because the references to the objects are
        // lost after clear().
        for (deviceState in getCheckCameraList()) {
            deviceState.setFlag(false)
        }
        getCheckCameraList().clear()
        notifyCheckListChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing a fragment does not change its lifecycle state, so the matching
        // callbacks are called directly here. That is how onResume's layout logic runs again when
        // the fragment is shown.
        if (hidden) {
            onPause()
            onStop()
        } else {
            onResume()
        }
        AndroidpnLog.logDebug(
            TAG,
            "onHiddenChanged hidden : $hidden"
        )
    }

    // Lets one click through, then blocks further clicks until delayMillis has passed.
    protected fun tryAcquireClick(): Boolean {
        if (this.canClick) {
            this.canClick = false
            // The Handler is bound to the current thread's looper. canClick comes back on after
            // delayMillis, which is 150 ms.
            Handler().postDelayed({ canClick = true }, delayMillis)
            return true
        }
        // Reached only when canClick is false, so this always returns false.
        return this.canClick
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCameraAdapterEvent) {
        // An unknown serial is ignored, and the adapter is not refreshed.
        val deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(event.serial)
        if (deviceInfoEx != null) {
            // Event index 1 or 2 sets refresh status 1; any other index sets 0.
            if (event.index == 1 || event.index == 2) {
                deviceInfoEx.setRefreshStatus(1)
            } else {
                deviceInfoEx.setRefreshStatus(0)
            }
            refreshAdapter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        // Completes any pull, restores BOTH mode and redraws the list.
        resetPullState()
        refreshAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateDeviceListEvent) {
        AndroidpnLog.logDebug(TAG, "UpdateDeviceListEvent")
        // With no devices, the refresh state and mode are left unchanged.
        if (CameraListUtils.getAllDevices().size == 0) {
            return
        }
        // Only a refresh running in BOTH mode is completed here, and only that case arms the
        // one-shot gate.
        if (getPullToRefreshView() != null && getPullToRefreshView()!!.isRefreshing()
            && getPullToRefreshView()!!.getMode() == IPullToRefresh.Mode.BOTH
        ) {
            getPullToRefreshView()!!.onRefreshComplete()
            getPullToRefreshView()!!.setScrollingWhileRefreshingEnabled(true)
            // The refresh callback that follows this completion is skipped once.
            refreshEnabled = false
        }
        refreshAdapter()
        // Switches to PULL_FROM_END, so only the footer can be pulled until resetPullState
        // restores BOTH mode.
        getPullToRefreshView()?.setMode(IPullToRefresh.Mode.PULL_FROM_END)
        getPullToRefreshView()?.setRefreshing(false)
        notifyCameraDone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateDeviceDoneEvent) {
        AndroidpnLog.logDebug(TAG, "UpdateDeviceDoneEvent")
        // isNeedMore=false means nothing is left to load, so footer refresh is disabled.
        updateFooterState(!event.isNeedMore)
        notifyCameraDone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MultiCameraDoneEvent) {
        AndroidpnLog.logDebug(TAG, "MultiCameraDoneEvent")
        // Redraws the list, then calls notifyCameraDone.
        refreshAdapter()
        notifyCameraDone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraDoneEvent) {
        AndroidpnLog.logDebug(TAG, "CameraDoneEvent")
        // Completes the pull and restores BOTH mode before calling notifyCameraDone.
        resetPullState()
        notifyCameraDone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshChannelListViewEvent) {
        // Type 2 clears the flag on each listed channel and removes it from the checked list.
        // remove() matches by equals here, not by the three-field match used in checkCamera.
        if (event.type == 2) {
            for (deviceState in event.channels) {
                deviceState.setFlag(false)
                getCheckCameraList().remove(deviceState)
            }
        }
        val camera = event.cameraInfo
        // Type 3 also deletes the channel from CameraManager by key and channel number.
        if (event.type == 3 && camera != null) {
            getCheckCameraList().remove(camera)
            camera.setFlag(false)
            CameraManager.getInstance().removeDeviceChannel(camera.key, camera.channelNo)
        }
        val allDevices = CameraListUtils.getAllDevices()
        // After the removals, the layout is chosen as in onResume without autoRefresh, and any
        // pull state is left as it is.
        if (LocalInfoManager.isLoggedIn()) {
            if (allDevices.size == 0) {
                showNotLoginLayout()
                return
            }
            showDeviceFailLayout()
            refreshAdapter()
            return
        }
        if (allDevices.size > 0) {
            showNoDeviceLayout()
            refreshAdapter()
            return
        }
        showNoDeviceNotLoginLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SetRefreshingChannelListViewEvent) {
        showDeviceListLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceUpdateEvent) {
        if (event.task != null) {
            val state = event.task.state
            // Only these four task states trigger an adapter refresh. A null task is ignored.
            if (state == 5 || state == 23 || state == 31 || state == 99) {
                refreshAdapter()
            }
        }
    }

    /**
     * Receives loginBtnView, which is null when the fragment was not logged in at view creation.
     */
    abstract fun showLoginLayout(view: View?)

    abstract fun hideLoginLayout(view: View?)

    /**
     * Called at the end of onViewCreated, after the clicks are wired and the checked list is
     * built.
     */
    abstract fun initViews()

    /**
     * Decides EventBus registration and pull-to-refresh setup in onViewCreated, and unregistration
     * in onDestroy.
     */
    abstract fun isLoggedIn(): Boolean

    /**
     * When true, initCheckedCameras leaves the default checked cameras unchecked.
     */
    abstract fun isGuestMode(): Boolean

    /**
     * Handles load, reload, device removal and camera list fetches requested by this fragment.
     */
    abstract val presenter: BaseChannelListContract.Presenter

    abstract fun refreshChannelList()


    /**
     * notifyCheckListChanged calls this with the live checked list.
     */
    interface CameraListListener {
        fun onCheckListChanged(camera: List<DeviceState>)
    }

    /**
     * Sets the header and footer layouts, starts in BOTH mode with the footer disabled, and
     * attaches the refresh listener.
     */
    protected open fun setupPullToRefresh() {
        getPullToRefreshView()
            ?.setLoadingLayoutCreator(HeaderFooterLayoutCreator())
        getPullToRefreshView()
            ?.setMode(IPullToRefresh.Mode.BOTH)
        getPullToRefreshView()?.setFooterRefreshEnabled(false)
        // data=true calls loadData and false calls reloadData. A callback that arrives while
        // refreshEnabled is false only sets it back to true.
        getPullToRefreshView()?.setOnRefreshListener { _, data: Boolean ->
            if (refreshEnabled) {
                if (data) {
                    presenter.loadData()
                } else {
                    presenter.reloadData()
                }
            } else {
                refreshEnabled = true
            }
            return@setOnRefreshListener
        }
    }

    class HeaderFooterLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context, isPullDownToRefresh: Boolean): LoadingLayout {
            // Pull-down uses the header without time; any other direction uses the normal footer.
            return if (isPullDownToRefresh) {
                PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
            } else PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }

    /**
     * Inflated only when logged in at view creation.
     */
    private var loginBtnView: View? = null
    protected var emptyHeaderView: TextView? = null
    /**
     * Set in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var defaultCheckCameraList: MutableList<DeviceState>
    /**
     * Notified by notifyCheckListChanged; null means no one is notified.
     */
    var listener: CameraListListener? = null
    /**
     * Looked up in onViewCreated and used with !! in the click handlers, so those handlers need
     * the view to have been created.
     */
    protected var livePlayService: LivePlayService? = null
    /**
     * Throttle flag: tryAcquireClick sets it false and a delayed post sets it true again.
     */
    private var canClick = true
    private val delayMillis = 150L
    /**
     * Created in onViewCreated. checkCamera and uncheckCamera keep at most one entry per key,
     * channel and stream type combination.
     */
    private lateinit var checkCameraList: MutableList<DeviceState>

}
