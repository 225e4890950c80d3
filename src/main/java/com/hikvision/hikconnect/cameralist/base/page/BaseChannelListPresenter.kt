/*
 * Builds and refreshes the channel list of a camera-list screen, and leaves to subclasses which
 * sections appear and how many channels may be checked. loadData, reloadData and removeDevice each
 * wrap a blocking CameraListController call in an Rx OnSubscribe and run it through
 * Utils.applySchedulers(). When that call finishes, they tell the view to refresh; loadData then
 * also requests the share count and posts it on EventBus. getItems flattens the memory-channel
 * group, favorites and devices into one adapter list, with a TextHolder header before the
 * favorites and device sections. interceptAddChannel and interceptAddChannelChild keep the number
 * of checked cameras within getMaxChannelCount.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.app.Activity
import android.os.AsyncTask

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.others.CameraListUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.bean.share.ShareCountResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

import org.greenrobot.eventbus.EventBus

import unnamed.AccountRepository
import unnamed.CameraListController
import unnamed.ChannelGroupViewManager
import unnamed.DeviceManager2
import unnamed.DeviceState
import unnamed.DeviceWaitTask
import unnamed.FavoriteManager
import unnamed.LocalInfoManager
import unnamed.AndroidpnLog
import unnamed.MemoryChannelManager
import unnamed.R
import unnamed.ShareCountEvent
import unnamed.TextHolder
import rx.Observable
import rx.Subscriber

abstract class BaseChannelListPresenter(protected val view: BaseChannelListContract.ChannelListView) : BasePresenter(view),
        BaseChannelListContract.Presenter {

    private val localInfo = LocalInfoManager.getInstance()

    /**
     * 是否显示通道
     */
    abstract fun showMemoryChannels(): Boolean

    /**
     * 是否显示收藏夹
     */
    abstract fun showFavorites(): Boolean

    /**
     * 是否显示我的设备
     */
    abstract fun showMyDevices(): Boolean

    /**
     * 是否过滤掉没有通道的设备
     */
    abstract fun isFilterEnabled(): Boolean

    /**
     * 能够添加的通道数量的上限值
     */
    abstract fun getMaxChannelCount(): Int

    /**
     * 刷新界面
     */
    final override fun loadData() {
        view.updateScrollingWhileRefreshing()
        // When logged out, the empty layout is shown at once, but the wait task and the list load
        // below still start.
        if (!LocalInfoManager.isLoggedIn()) {
            view.showNoDeviceLayout()
        }
        // The wait task runs on the shared AsyncTask thread pool; when it finishes, it refreshes
        // the adapter if logged in and otherwise only updates the footer.
        DeviceWaitTask(object : DeviceWaitTask.Callback2 {
            override fun onFinished() {
                if (LocalInfoManager.isLoggedIn()) {
                    view.refreshAdapter()
                } else {
                    view.updateFooterState(true)
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // The camera list is fetched on a scheduler from Utils.applySchedulers(), in parallel with the
        // DeviceWaitTask above; neither waits for the other.
        val observable = Observable.create(LoadCameraListAction()).compose(Utils.applySchedulers())
        observable.subscribe(object : Subscriber<Any?>() {
                    override fun onCompleted() {
                        // The share count is requested only after the list load completes.
                        fetchShareCount()
                    }

                    override fun onError(t: Throwable?) {
                        view.resetPullState()
                        handleLoadError(this@BaseChannelListPresenter, t)
                        // Even after a failed load, the view is told it is logged in when any
                        // device is already held, e.g. 3 cached devices give
                        // updateLoginState(true).
                        if (CameraListUtils.getAllDevices().size == 0) {
                            view.updateLoginState(false)
                        } else {
                            view.updateLoginState(true)
                        }
                    }

                    override fun onNext(t: Any?) {
                        // onNext carries no data and only signals that the controller now holds
                        // the fetched list; an empty result switches to the not-logged-in layout.
                        if (CameraListUtils.getAllDevices().size == 0) {
                            view.showNotLoginLayout()
                        }
                    }
                })
    }

    /**
     * 未登录时不发射任何事件
     */
    private class LoadCameraListAction : Observable.OnSubscribe<Any?> {

        override fun call(subscriber: Subscriber<in Any?>) {
            if (LocalInfoManager.isLoggedIn()) {
                try {
                    val controller = CameraListController.getInstance()
                    // This call blocks the scheduler thread it runs on; the subscriber reacts only
                    // after it returns or throws.
                    controller.getAllCameraList()
                    subscriber.onNext(null)
                    subscriber.onCompleted()
                } catch (e: VideoGoNetSDKException) {
                    subscriber.onError(e)
                    subscriber.onCompleted()
                }
            }
        }
    }

    /**
     * Logged out, it only resets the pull state and redraws from what is held locally. With no
     * devices, it falls back to a full loadData; otherwise it loads more cameras and refreshes
     * when they arrive.
     */
    final override fun reloadData() {
        if (!LocalInfoManager.isLoggedIn()) {
            view.resetPullState()
            view.refreshAdapter()
            return
        }
        if (DeviceManager2.getInstance().getDeviceList().size == 0) {
            loadData()
        } else {
            val observable = Observable.create(UpdateCameraCountAction()).compose(Utils.applySchedulers())
            observable.subscribe(object : Subscriber<Any?>() {
                        override fun onNext(t: Any?) {
                            view.refreshAdapter()
                        }

                        override fun onCompleted() {
                        }

                        override fun onError(t: Throwable?) {
                            handleLoadError(this@BaseChannelListPresenter, t)
                        }
                    })
        }
    }

    private class UpdateCameraCountAction : Observable.OnSubscribe<Any?> {

        override fun call(subscriber: Subscriber<in Any?>) {
            try {
                val controller = CameraListController.getInstance()
                // Passes the number of devices already held, e.g. 20, to the controller.
                controller.getMoreCameraList(DeviceManager2.getInstance().getDeviceList().size)
                subscriber.onNext(null)
                subscriber.onCompleted()
            } catch (e: VideoGoNetSDKException) {
                e.printStackTrace()
                subscriber.onError(e)
            }
        }
    }

    final override fun removeDevice(device: IDeviceInfo) {
        (device as? DeviceInfoEx)?.clearCameraCache()
        view.refreshAdapter()
        val observable = Observable.create(RemoveDeviceAction(device)).compose(Utils.applySchedulers())
        observable.subscribe(object : Subscriber<Any?>() {
                    override fun onNext(t: Any?) {}

                    override fun onCompleted() {
                        view.refreshAdapter()
                    }

                    // Errors are ignored, so a failed reload leaves the list as the first refresh
                    // drew it.
                    override fun onError(t: Throwable?) {}

                })
    }

    private class RemoveDeviceAction(val info: IDeviceInfo) : Observable.OnSubscribe<Any?> {

        override fun call(subscriber: Subscriber<in Any?>) {
            try {
                // Looks up the device held by DeviceManager2 under the same serial instead of
                // using the passed instance.
                CameraListController.loadCamerasForDevice(DeviceManager2.getInstance().getDeviceBySerial(info.deviceSerial))
                subscriber.onNext(null)
                subscriber.onCompleted()
            } catch (e: VideoGoNetSDKException) {
                subscriber.onError(e)
                subscriber.onCompleted()
            }
        }
    }

    /**
     * Logs in again with saved credentials; the loading view stays up until either callback hides
     * it.
     */
    final override fun fetchCameraList() {
        view.showLoading()
        AccountRepository.loginSaved().asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onError(error: VideoGoNetSDKException?) {
                val exception = error
                view.hideLoading()
                // Error code 89978 shows the transferring dialog and skips the login error.
                if (exception != null && exception.errorCode == 89978) {
                    view.showTransferringDialog()
                    return
                }
                view.showLoginError(exception?.errorCode!!)
            }

            override fun onResult(response: LoginRespV3?, from: From?) {
                view.hideLoading()
                view.openActivityUtils()
            }

        })
    }

    override fun getItems(): MutableList<Any> {
        return buildItems()
    }

    /**
     * Builds a new list on each call, in a fixed order: memory channels, then favorites, then
     * devices. Each section appears only if its subclass flag is true, so with all three false the
     * list is empty.
     */
    fun buildItems(): MutableList<Any> {
        val list = mutableListOf<Any>()
        if (showMemoryChannels()) {
            addMemoryChannelSection(list)
        }
        if (showFavorites()) {
            addFavoriteSection(list)
        }
        if (showMyDevices()) {
            addMyDeviceSection(list)
        }
        return list
    }

    open fun addMemoryChannelSection(items: MutableList<Any>) {
        val manager = MemoryChannelManager.getInstance()
        // Only valid channels count; if any remain, they go in as one ChannelGroupViewManager item
        // with no header.
        val channelList = CameraListUtils.filterValidChannels(manager.channels)
        if (channelList.size > 0) {
            val cameraList = CameraListUtils.toCameraPairsFromChannels(channelList)
            items.add(ChannelGroupViewManager(cameraList))
        }
    }

    open fun addFavoriteSection(items: MutableList<Any>) {
        val manager = FavoriteManager.getInstance()
        val favoriteList = manager.groups
        // Favorites appear only when at least one device exists, at least one group exists, and a
        // context is available for the header string.
        if (CameraListUtils.getAllDevices().size > 0 && favoriteList.size > 0 && view.getContext() != null) {
            addHeader(items, view.getContext()!!.getString(R.string.decice_manage_collection))
            items.addAll(favoriteList)
        }
    }

    open fun addMyDeviceSection(items: MutableList<Any>) {
        // With the filter on, devices with zero cameras are dropped before the header is added, so
        // an all-empty device set adds no section.
        var deviceList = if (isFilterEnabled()) {
            filterDevicesWithChannels(CameraListUtils.getAllDevices())
        } else {
            CameraListUtils.getAllDevices()
        }
        if (!deviceList.isEmpty() && view.getContext() != null) {
            addHeader(items, view.getContext()!!.getString(R.string.my_device))
            items.addAll(deviceList)
        }
    }

    /**
     * Linear scan that matches LocalDevice and DeviceInfoEx items by serial and returns the first
     * match, e.g. [header, devA, devB] with devB's serial gives 2. With no match it returns 0,
     * which the caller cannot tell apart from a match at index 0.
     */
    final override fun findPosition(serial: String, list: List<Any>): Int {
        val size = list.size
        return (0 until size)
                .firstOrNull {
                    val item = list[it]
                    if (item is LocalDevice) {
                        serial == item.deviceSerial
                    } else {
                        item is DeviceInfoEx && serial == item.deviceSerial
                    }
                }
                ?: 0
    }

    companion object {

        fun addHeader(list: MutableList<Any>, title: String) {
            list.add(TextHolder(title))
        }

        /**
         * Returns a new list in the input order, holding only devices whose camera list is not
         * empty.
         */
        fun filterDevicesWithChannels(list: List<IDeviceInfo>): List<IDeviceInfo> {
            val newList: ArrayList<IDeviceInfo> = arrayListOf()
            list.forEach { device ->
                if (device.getCameraList().size > 0) {
                    newList.add(device)
                }
            }
            return newList
        }

        /**
         * Sends one request; a response posts a ShareCountEvent with its count, and failures are
         * silent.
         */
        fun fetchShareCount() {
            val api = RetrofitFactory.getDomainRetrofit().create(ShareApi::class.java)
            val observable = api.getShareCount().compose(Utils.applySchedulers())
            observable.subscribe(object : Subscriber<ShareCountResp>() {
                        override fun onNext(t: ShareCountResp?) {
                            EventBus.getDefault().post(ShareCountEvent(t!!.count))
                        }

                        override fun onCompleted() {

                        }

                        override fun onError(t: Throwable?) {
                        }

                    })
        }

        /**
         * Any throwable that is not a VideoGoNetSDKException maps to code 0, which falls to the
         * generic error toast showing that code.
         */
        fun handleLoadError(presenter: BaseChannelListPresenter, t: Throwable?) {
            val errorCode = if (t is VideoGoNetSDKException) {
                t.errorCode
            } else {
                0
            }
            when (errorCode) {
                99997 -> {
                    // Casts the view's context to Activity before it calls the
                    // ActivityUtilsService route.
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java).navigateToLoginIfSessionInvalid(presenter.view.getContext() as Activity)
                }
                106002 -> {
                    ARouter.getInstance().navigation(ActivityUtilsService::class.java).startHardwareSignatureVerify(presenter.view.getContext()!!)
                }
                400012 -> Utils.showToast(presenter.view.getContext(),
                        R.string.getlist_fail_becauseof_network)
                else -> Utils.showErrorToast(presenter.view.getContext(),
                        R.string.cameralist_getcamera_fail, errorCode)
            }
        }
    }

    open fun interceptAddChannel(device: IDeviceInfo): Boolean {
        var isIntercepted = false
        AndroidpnLog.logDebug("HomeLineChannelListPresenter", "interceptAddChannel isHaveChannelSelect : " + device.getCameraList().any { it.isOnline } +
                " checkCameraListSize : " + view.getCheckCameraList().size +
                " cameraListSize : " + device.getCameraCount())
        // Intercepts only when none of the device's cameras is online and adding all of them would
        // pass the cap. For example, with max 16, 10 checked and 8 cameras, 10 + 8 = 18 > 16, so
        // it returns true after checking up to 6 cameras.
        if (!device.getCameraList().any { it.isOnline } && view.getCheckCameraList().size + device.getCameraCount() > getMaxChannelCount()) {
            isIntercepted = true

            val maxCount = getMaxChannelCount()
            val cameraList = device.getCameraList()

            trimCameraSelection(maxCount, cameraList)
        }
        return isIntercepted
    }

    open fun interceptAddChannelChild(camera: DeviceState): Boolean {
        AndroidpnLog.logDebug("HomeLineChannelListPresenter", "interceptAddChannelChild getCheckedCameraList : " + view.getCheckCameraList().size)

        // A single camera is blocked when it is not online and one more would pass the cap, e.g.
        // 16 checked with max 16 gives 17 > 16.
        return !camera.isOnline && view.getCheckCameraList().size + 1 > getMaxChannelCount()
    }


    /**
     * Fills only the remaining slots: vacancy is the cap minus the cameras already checked, e.g.
     * 16 - 10 = 6. Cameras that are not online are checked in list order until that many are
     * taken, so a vacancy of 0 checks nothing.
     */
    private fun trimCameraSelection(maxCount: Int, cameraList: List<DeviceState>) {
        val checkCameraList = ArrayList<DeviceState>()
        val vacancy = maxCount - view.getCheckCameraList().size
        var selectedCount = 0
        for (camera in cameraList) {
            if (vacancy == selectedCount) {
                break
            }
            if (!camera.isOnline) {
                checkCameraList.add(camera)
                view.checkCamera(camera)
                selectedCount++
            }
        }

        // The view is notified once, after all checks are made.
        view.notifyCheckListChanged()
    }


}
