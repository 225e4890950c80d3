/*
 * Shows the live view for an incoming ring: one camera tile built from cached device data, a
 * portrait control area sized to fit under the video, and a looping ringtone. onViewCreated reads
 * the arguments that newInstance stores, installs the component manager and layout, and builds the
 * single-camera list. If the device is not cached, TokenLoader runs on a background scheduler and
 * DeviceLoadSubscriber rebuilds the list on the main thread. The portrait layout is recomputed
 * after ratio, window-mode or configuration changes, and VideoIntercomEvent messages from EventBus
 * close the activity when the call or talk ends.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hikvision.hikconnect.library.view.extlayout.ExtFrameLayout
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.doorbell.CallerInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import java.io.IOException
import org.greenrobot.eventbus.ThreadMode
import unnamed.AndroidpnLog
import unnamed.AppManager
import unnamed.CameraItem2
import unnamed.CameraListController
import unnamed.CameraManager
import unnamed.DeviceManager2
import rx.Observable
import unnamed.P2PConnectManager
import unnamed.R
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import unnamed.TaskCallable
import unnamed.VideoIntercomEvent

class RingLivePlayFragment : LivePlayFragment() {

    private var deviceId: String? = null
    /**
     * Stays null until the device is found in DeviceManager2; onResume only activates controllers
     * once it is set.
     */
    var deviceInfo: DeviceInfoEx? = null

    /**
     * Created only when the ringer is not silent and the ring volume is above zero; releasePlayer
     * stops it and sets it back to null.
     */
    private var ringPlayer: MediaPlayer? = null

    /**
     * Compared with the companion values 2 (initCallState) and 3 when event type 2 arrives, to
     * pick the ending message.
     */
    var callState = initCallState

    var callerInfo: CallerInfo? = null

    /**
     * While false, event type 3 closes the activity.
     */
    var talkStarted = false

    /**
     * Falls back to 1 when the argument is missing.
     */
    private var channelNo = 1

    /**
     * Video height as a fraction of its width; initPortraitOperateView multiplies it by the screen
     * width to get the video height.
     */
    private var windowRatio = WindowMode.ONE.ratio

    /**
     * The layout manager and portrait area are updated before the components are notified, so
     * components see the new layout.
     */
    fun setWindowRatio(ratio: Float) {
        windowRatio = ratio
        (livePlayLayout.layoutManager as WindowModeLayoutManager).customRatio = ratio
        updatePortraitLayout()
        (componentManager as RingComponentManager).notifyComponents()
    }

    /**
     * Returns false only for a ratio of exactly 0.75 (exact float compare); only in that case can
     * getTopBarOffset reserve its 50dp.
     */
    fun removeCameraList(): Boolean {
        return windowRatio != 0.75f
    }

    override var windowMode: WindowMode
        get() = super.windowMode
        set(windowMode) {
        super.windowMode = windowMode
        // requestLayout only schedules a measure pass, so the measured heights
        // updatePortraitLayout reads still come from the last pass.
        livePlayLayout.requestLayout()
        updatePortraitLayout()
    }

    override var gravity: Int
        get() = super.gravity
        set(gravity) {
        super.gravity = gravity
        // Any gravity other than TOP drops the top padding and lets child windows be dragged
        // again.
        if (gravity != Gravity.TOP) {
            livePlayLayout.setPadding(0, 0, 0, 0)
            livePlayLayout.canDragChild = true
        } else {
            livePlayLayout.setPadding(0, getTopBarOffset(), 0, 0)
            //上方有对讲信息 不可拖动窗口
            livePlayLayout.canDragChild = false
        }
    }

    override fun onResume() {
        super.onResume()
        // When deviceInfo is still null, DeviceLoadSubscriber activates the controllers after
        // loading instead.
        if (deviceInfo != null) handler.postDelayed({
            setControllersActive(true)
        }, 150)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? {
        return inflater.inflate(R.layout.ring_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys match those written by newInstance.
        deviceId = arguments?.getString("com.videogo.EXTRA_DEVICE_ID")
        callerInfo = arguments?.getSerializable("com.videogo.EXTRA_CALLER_INFO") as CallerInfo?

        if (arguments != null) {
            channelNo = arguments!!.getInt("com.videogo.EXTRA_CHANNEL_NO", 1)
        }

        // setWindowRatio later casts componentManager back to RingComponentManager.
        setComponentManager(RingComponentManager(this))
        initLayout(WindowModeLayoutManager(context!!), RingLivePlayAdapter(context!!))
        setFocusableState(false)
        // Yields an empty list when the device is not cached yet; DeviceLoadSubscriber calls it
        // again after loading.
        loadDevices()

        // Assigning gravity runs the override above, setting the top padding and locking drag.
        gravity = Gravity.TOP
        // Posted 50ms later so the layouts have been measured before their heights are read.
        requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout).postDelayed({ updatePortraitLayout() }, 50)

        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        if (deviceInfo == null) {
            // 设备信息未缓存，刷新后重新加载
            showLoading()
            // Observable.defer runs TokenLoader.call only on subscription, on the Utils background
            // scheduler, with results delivered on the main thread.
            val prepareTask = TokenLoader(this)
            val observable = Observable.defer(prepareTask).subscribeOn(Utils.getScheduler()).observeOn(Utils.getMainThreadScheduler())
            observable.subscribe(DeviceLoadSubscriber(this))
        }

        AndroidpnLog.error("startRingtone", "startRingtone")
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            // Silent mode or zero ring volume returns early, skipping the ringtone; every other
            // setup step has already run.
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT || audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
                return
            }
        }

        if (ringPlayer == null) {
            ringPlayer = MediaPlayer()
            try {
                // Raw resources sit inside the package, so the descriptor is passed with its start
                // offset and length rather than alone.
                val afd = this.resources.openRawResourceFd(R.raw.video_intercom_ring)
                ringPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                ringPlayer?.isLooping = true
                ringPlayer?.setAudioStreamType(AudioManager.STREAM_RING)
                // Playback starts only once asynchronous preparation finishes, and loops until
                // releasePlayer.
                ringPlayer?.setOnPreparedListener(MediaPlayer.OnPreparedListener { it.start() })
                ringPlayer?.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun updatePortraitLayout() {
        // Only portrait recomputes; in landscape the earlier layout params are kept.
        context?.resources?.configuration?.orientation?.let {
            if (it == Configuration.ORIENTATION_PORTRAIT) {
                initPortraitOperateView()
            }
        }
    }

    private fun getTopBarOffset(): Int {
        // 50dp only when the activity requests portrait and the ratio is 0.75, otherwise 0.
        return if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !removeCameraList()) Utils.dip2px(activity, 50f) else 0
    }

    private fun buildCameraInfo(): CameraItem2? {
        val deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
        if (deviceInfo != null) {
            val cameraInfo = CameraManager.getInstance().findCamera(deviceId, channelNo)
            val cameraInfoEx = CameraInfoEx()
            cameraInfoEx.setDeviceSerial(deviceInfo.getDeviceSerial())
            // Status 1 when the device reports online, 2 otherwise.
            cameraInfoEx.setStatus(if (deviceInfo.isOnline()) 1 else 2)
            cameraInfoEx.setChannelNo(channelNo)
            if (cameraInfo != null) {
                cameraInfoEx.copyFrom(cameraInfo)
            }
            // The channel becomes 65535 unless a caller is present with devType 10 or 11; for
            // example, a null callerInfo gives 65535, while devType 10 keeps channelNo.
            if (callerInfo == null || callerInfo!!.devType != 10) {
                if (callerInfo == null || callerInfo!!.devType != 11) {
                    cameraInfoEx.setChannelNo(65535)
                }
            }
            return CameraItem2(deviceInfo, cameraInfoEx)
        }
        return null
    }

    private fun initPortraitOperateView() {
        val bottomBarMinHeight = Utils.dip2px(context!!, 50f)
        val statusBarHeight = getStatusBarHeight()
        val callingStatusHeight = requireView().findViewById<LinearLayout>(R.id.calling_status_layout).measuredHeight
        val portraitOperateLayout = requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout)
        val portraitParams = portraitOperateLayout.layoutParams as ViewGroup.MarginLayoutParams
        val callingStatusLayout = requireView().findViewById<LinearLayout>(R.id.calling_status_layout)
        val callingStatusParams = callingStatusLayout.layoutParams as ViewGroup.MarginLayoutParams
        val playOperateParams = (requireView().findViewById<LinearLayout>(R.id.play_operate_layout).layoutParams as ViewGroup.MarginLayoutParams)
        val contentLayout = requireView().findViewById<ExtFrameLayout>(R.id.content_layout)
        val contentLayoutHeight = contentLayout.measuredHeight
        val screenWidth = this.resources.displayMetrics.widthPixels
        // Space left below the video, e.g. content 1800px, width 1080px, ratio 0.75, offset 0
        // gives 1800 - 810 - 0 = 990.
        val remainHeight = (contentLayoutHeight - screenWidth * windowRatio - getTopBarOffset())

        portraitParams.bottomMargin = 0
        callingStatusParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        callingStatusParams.topMargin = Utils.dip2px(context!!, 0f)
        playOperateParams.bottomMargin = Utils.dip2px(context!!, 0f)

        // The video overflows; the height is rebuilt from a fixed 0.75 ratio minus the 50dp bar
        // and status bar, e.g. 1800 - 810 - 150 - 75 = 765.
        if (remainHeight < 0) {
            portraitParams.height = (contentLayoutHeight - screenWidth * 0.75 - bottomBarMinHeight - statusBarHeight).toInt()
            callingStatusParams.topMargin = Utils.dip2px(context!!, 40f)
        } else if (remainHeight > 0 && remainHeight < callingStatusHeight) {
            portraitParams.bottomMargin = remainHeight.toInt()
            portraitParams.height = callingStatusHeight * 2 + Utils.dip2px(context!!, 80f)
            callingStatusParams.topMargin = Utils.dip2px(context!!, 10f)
        } else if (remainHeight >= callingStatusHeight && remainHeight < callingStatusHeight * 2) {
            portraitParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            playOperateParams.bottomMargin = Utils.dip2px(context!!, 10f)
            callingStatusParams.height = remainHeight.toInt()
        } else {
            portraitParams.height = remainHeight.toInt()
            val topMargin = (remainHeight - callingStatusHeight * 2) / 4.toFloat()
            callingStatusParams.topMargin = topMargin.toInt()
        }
        requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout).requestLayout()

        AndroidpnLog.logDebug("RingLivePlayFragment", "initPortraitOperateView screenHeight " + contentLayoutHeight
                + " screenWidth " + screenWidth + " remainHeight " + remainHeight
                + " bottomBarMinHeight " + callingStatusHeight + " windowMode " + windowMode.name)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The delay lets the new configuration's layout be measured first.
        handler.postDelayed({ updatePortraitLayout() }, 50)
    }

    private fun loadDevices() {
        val cameraList = ArrayList<CameraItem2>()
        // Each buildCameraInfo call re-reads the caches and builds a new item; the second call's
        // result is the one added.
        if (buildCameraInfo() != null) {
            cameraList.add(buildCameraInfo()!!)
        }
        super.setCameraList(cameraList as List<CameraItem2>)
    }

    /**
     * The new view takes the old view's layout params and child index; nothing happens if viewId
     * is not found.
     */
    fun replaceViewById(newView: View, viewId: Int) {
        val old = this.view?.findViewById<View>(viewId)
        old?.apply {
            newView.layoutParams = this.layoutParams
            val parent = this.parent as ViewGroup
            val index = parent.indexOfChild(this)
            parent.removeView(this)
            parent.addView(newView, index)
        }
    }

    private fun getStatusBarHeight(): Int {
        var statusHeight = 0
        // Looks up the platform's status_bar_height dimension; the result is 0 when it is absent.
        val resourceId = context?.resources?.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId != null) {
            if (resourceId > 0) {
                statusHeight = context?.resources?.getDimensionPixelSize(resourceId) ?: 0
            }
        }
        return statusHeight
    }

    /**
     * A second call does nothing because the field is set back to null.
     */
    fun releasePlayer() {
        if (ringPlayer != null) {
            if (ringPlayer!!.isPlaying) {
                ringPlayer!!.stop()
            }
            ringPlayer!!.release()
            ringPlayer = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VideoIntercomEvent) {
        AndroidpnLog.logDebug("RingLivePlayFragment", "EventBus VideoIntercomEvent")
        when (event.type) {
            // Type 2 shows a call-ended or talk-ended message depending on callState, with no
            // message for state 1, and always finishes the activity.
            2 -> {
                if (callState == initCallState) {
                    this.showLoadingMessage(this.getString(R.string.video_intercom_call_ended))
                } else if (callState == 3) {
                    this.showLoadingMessage(this.getString(R.string.video_intercom_talk_ended))
                }
                activity?.finish()
            }
            // Type 3 finishes the activity only if talk never started.
            3 -> {
                if (!talkStarted) {
                    this.showLoadingMessage(this.getString(R.string.video_intercom_talk_ended))
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here stops the ringtone when the view goes away.
        releasePlayer()
    }

    companion object {
        //呼叫状态 1 2 未被呼叫 被呼叫
        var connectedCallState = 1
        var initCallState = 2
        var talkingCallState = 3

        /**
         * The device, channel and caller go in as the arguments onViewCreated reads.
         */
        fun newInstance(deviceId: String?, channelNo: Int, callerInfo: CallerInfo?): RingLivePlayFragment {
            val fragment = RingLivePlayFragment()
            fragment.arguments = Bundle().apply {
                putString("com.videogo.EXTRA_DEVICE_ID", deviceId)
                putInt("com.videogo.EXTRA_CHANNEL_NO", channelNo)
                putSerializable("com.videogo.EXTRA_CALLER_INFO", callerInfo)
            }
            return fragment
        }


        /**
         * DeviceLoadSubscriber posts this 50ms after reloading the list to activate the
         * controllers.
         */
        class ShowDeviceRunnable(private val deviceLoadSubscriber: DeviceLoadSubscriber) : Runnable {
            override fun run() {
                deviceLoadSubscriber.fragment.setControllersActive(true)
            }
        }

        class DeviceLoadSubscriber(val fragment: RingLivePlayFragment) : Subscriber<Any?>() {

            override fun onCompleted() {

            }

            /**
             * Any loading error hides the spinner and closes the activity.
             */
            override fun onError(e: Throwable) {
                fragment.hideLoading()
                fragment.activity?.finish()
            }

            override fun onNext(deviceInfoEx: Any?) {
                // TokenLoader emits a Boolean, and the device is then re-read from the cache it
                // refreshed.
                val isSuccess = deviceInfoEx as Boolean?
                fragment.hideLoading()
                fragment.deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(fragment.deviceId)
                // A false or null result, or a device that is still not cached, closes the
                // activity.
                if (isSuccess == null || !isSuccess || fragment.deviceInfo == null) {
                    fragment.activity?.finish()
                } else {
                    fragment.loadDevices()
                    fragment.setFocusableState(false)
                    fragment.handler.postDelayed(ShowDeviceRunnable(this), 50)
                }

            }
        }

        /**
         * Wrapped in Observable.defer, so call runs on subscription on the background scheduler.
         */
        class TokenLoader(private val fragment: RingLivePlayFragment) : TaskCallable<Observable<Boolean>> {

            override fun call(): Observable<Boolean> {
                return loadTokens()
            }

            private fun loadTokens(): Observable<Boolean> {
                //清除相同的key的摄像头列表
                try {
                    // A VideoGoNetSDKException from these calls emits false instead of an error.
                    CameraListController.getInstance().deleteDevice(fragment.deviceId)

                    val tokens = P2PConnectManager.getInstance().getPreConnectList().toList().toTypedArray()
                    // Tokens are handed to the stream client only when the pre-connect list is
                    // non-empty.
                    if (tokens.isNotEmpty()) {
                        AppManager.getInstance().ezStreamClientManager.setTokens(tokens)
                    }
                } catch (e: VideoGoNetSDKException) {
                    return Observable.just(false)
                }
                return Observable.just(true)
            }

        }
    }
}
