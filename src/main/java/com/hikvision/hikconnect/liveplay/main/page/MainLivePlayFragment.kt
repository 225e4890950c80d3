/*
 * Shows a paged grid of live camera windows with an operation bar that is either pinned just below
 * the play area or docked at the bottom. onViewCreated reads the fragment arguments, installs a
 * MainComponentManager and the layout, and then applies the cameras, picking a window mode either
 * from the explicit argument or from the camera count. The bar is shown or hidden on page changes,
 * drags, orientation changes and landscape clicks. In landscape, HideHandler hides it again three
 * seconds later, and each real visibility change resumes or pauses the manager's video components.
 * onStop turns the visible cameras into MemoryChannel records and saves them.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.hikvision.hikconnect.liveplay.main.widget.LivePlayOperationLayout
import com.elvoro.iVMS.entity.MemoryChannel
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import unnamed.AppPreferences
import unnamed.MemoryChannelManager
import unnamed.PlayViewManager
import unnamed.R

class MainLivePlayFragment : LivePlayFragment() {

    companion object

    /**
     * Non-null only while setVisibleOperations has pinned the bar below the play area; the global
     * layout listener checks it to keep the margin in step, and resetOperationBar clears it.
     */
    var visibleOperations: Array<out KClass<out PlayViewManager>>? = null
        private set
    var supportFavorite = true


    /**
     * Holds the fragment weakly, so a pending delayed message does not keep it reachable; a
     * message is dropped if its what is not 1 or the fragment has already been collected.
     */
    private class HideHandler(fragment: MainLivePlayFragment)
        : Handler(Looper.getMainLooper()) {

        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (msg.what != 1 || fragment == null) {
                return
            }
            fragment.setOperationBarVisibility(View.GONE)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? = inflater.inflate(R.layout.main_live_play_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceCameras = arguments?.getParcelableArrayList("deviceCameras")
        // Both flags need arguments to be set; the defaults true and false only cover missing
        // keys.
        supportFavorite = arguments?.getBoolean("supportFavorite", true)!!
        recoveryRecentLive = arguments?.getBoolean("recoveryRecentLive", false)!!
        // Any other number, including the default 0, leaves initialWindowMode null, so
        // applyDeviceCameras sizes the grid from the camera count instead.
        val number = arguments?.getInt("windowMode", 0)
        initialWindowMode = when (number) {
            1 -> WindowMode.ONE
            4 -> WindowMode.FOUR
            9 -> WindowMode.NINE
            12 -> WindowMode.TWELVE
            16 -> WindowMode.SIXTEEN
            else -> {
                null
            }
        }
        // The component manager and the layout are set up before any cameras are applied.
        setComponentManager(MainComponentManager(this@MainLivePlayFragment))
        val layoutManager = WindowModeLayoutManager(context!!)
        initLayout(layoutManager, LivePlayAdapter(context!!))

        applyDeviceCameras(deviceCameras, true)

        livePlayLayout.addPageChangeListener(object : LivePlayLayout.PageChangeListener {
            override fun onPageChanged(position: Int) {
                showOperationBar()
            }
        })
        livePlayLayout.addDragListener(object : LivePlayLayout.DragListener {
            override fun onDragStart() {
                hideOperationBar()
            }
            override fun onDragEnd() {
                showOperationBar()
            }
        })
        // While pinned, every layout pass recomputes the bar's top margin as play-area height plus
        // the 44dp padding; for example, 600px plus 132px at 3x density gives 732. It writes and
        // requests layout only when the value differs, so a pass that changes nothing does not
        // trigger another one.
        livePlayLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (visibleOperations != null) {
                    val marginTop = livePlayLayout.actualRect.height() + getTopPaddingValue()
                    val layoutParams = (requireView().findViewById(R.id.operation_bar_layout) as HorizontalScrollView)
                            .layoutParams as FrameLayout.LayoutParams
                    if (marginTop != layoutParams.topMargin) {
                        layoutParams.topMargin = marginTop
                        (requireView().findViewById(R.id.operation_bar_layout) as HorizontalScrollView).requestLayout()
                    }
                }
            }
        })
        applyOrientation(resources.configuration.orientation)
        // Sensor rotation is unlocked after one second only when nothing is loading and no
        // recent-live recovery applies.
        if (!isLoading() && !shouldRecoverRecentLive()) {
            // 延时一秒后, 允许根据传感器转屏
            handler.postDelayed({
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, 1000)
        }
    }

    /** 设备列表*/
    private var deviceCameras : MutableList<SimpleDeviceCameraPair>? = null
    /** 播放器布局*/
    private var initialWindowMode : WindowMode? = null
    /** 是否恢复最近一次直播*/
    private var recoveryRecentLive = false

    /**
     * External camera lists always go through applyDeviceCameras with the window mode recomputed.
     */
    override fun setCameraPairs(list: List<SimpleDeviceCameraPair>?) {
        applyDeviceCameras(list, true)
    }

    // 应用摄像头
    private fun applyDeviceCameras(list: List<SimpleDeviceCameraPair>?,
                                   // 是否应用布局
                                   applyLayout : Boolean) {
        // The list always reaches the base class, even when the layout is left alone.
        super.setCameraPairs(list)
        if (applyLayout) {

            val mode: WindowMode
            // An explicit initial mode wins. Otherwise 0–1 cameras give ONE, 2–4 give FOUR, 5–9
            // give NINE, 10–12 give TWELVE and 13 or more give SIXTEEN; for example, 7 cameras
            // give NINE, and a null list counts as 0.
            if (initialWindowMode == null) {
                // Counts the list passed in, so the mode follows the cameras being applied.
                val size = list?.count() ?: 0
                mode = if (size > 12) {
                    WindowMode.SIXTEEN
                } else if (size > 9) {
                    WindowMode.TWELVE
                } else if (size > 4) {
                    WindowMode.NINE
                } else if (size > 1) {
                    WindowMode .FOUR
                } else {
                    WindowMode.ONE
                }
            } else {
                mode = initialWindowMode!!
            }
            windowMode = mode
        }
    }

    override fun onResume() {
        super.onResume()

        // After a 150ms delay, controllers are made active only when the adapter holds exactly one
        // item.
        handler.postDelayed({
            setControllersActive(livePlayAdapter.itemCount == 1)
        }, 150)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    // 设置显示方向
    private fun applyOrientation(orientation: Int) {
        (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout)
                .setOrientation(orientation)
        showOperationBar()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isLoading() && !shouldRecoverRecentLive()) {
                // 延时两秒后, 允许根据传感器转屏
                handler.postDelayed({
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }, 2000)
            }
        }
    }

    override fun dispatchClick() {
        super.dispatchClick()
        // Clicks toggle the bar only in landscape; in portrait only the base handling runs.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((requireView().findViewById(R.id.operation_bar_layout) as HorizontalScrollView)
                    .visibility == View.VISIBLE) {
                hideOperationBar()
            } else {
                showOperationBar()
            }
        }
    }

    /** 显示操作条*/
    fun showOperationBar() {
        // Cancelling the pending hide first means repeated calls restart the three-second timer
        // instead of letting an earlier hide fire early.
        hideHandler.removeMessages(1)
        // Without a screen state from the component manager, the bar is forced to GONE.
        if (componentManager?.screenState != null) {
            setOperationBarVisibility(View.VISIBLE)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 延时三秒隐藏该操作条
                hideHandler.sendEmptyMessageDelayed(1, 3000)
            }
        } else {
            setOperationBarVisibility(View.GONE)
        }
    }

    /** 隐藏操作条*/
    fun hideOperationBar() {
        // A pending delayed hide is cancelled as well, so nothing acts on the bar later.
        hideHandler.removeMessages(1)
        setOperationBarVisibility(View.GONE)
    }

    // 用于延时隐藏操作条
    private val hideHandler: HideHandler = HideHandler(this)

    /** 用满屏播放时, 使操作条显示在指定的窗口之上*/
    fun setVisibleOperations(vararg ids: KClass<out PlayViewManager>) {
        visibleOperations = ids
        val layoutParams = ((requireView().findViewById(R.id.operation_bar_layout)) as HorizontalScrollView)
                .layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP
        layoutParams.topMargin = livePlayLayout.actualRect.height() + getTopPaddingValue()

        for (i in 0 until (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout).childCount) {
            (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout).getChildAt(i).let {
                if (!ids.contains(it.getTag(R.id.tag_key_flag))) {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /** 还原操作条位置 和 默认显示内容*/
    fun resetOperationBar() {
        // Docks the bar at the bottom with no margin and makes every child visible.
        // refreshOperationButtons runs last, after all children are visible again.
        visibleOperations = null
        val layoutParams = ((requireView().findViewById(R.id.operation_bar_layout)) as HorizontalScrollView)
                .layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.topMargin = 0

        for (i in 0 until (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout).childCount) {
            (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout).getChildAt(i).let {
                it.visibility = View.VISIBLE
            }
        }
        (componentManager as MainComponentManager).refreshOperationButtons()
    }


    /**
     * 设置操作条的显隐
     */
    protected fun setOperationBarVisibility(visibility: Int) {
        // Acts only when the visibility actually changes: VISIBLE resumes the video components and
        // any other value pauses them. The null-safe view lookup lets a late HideHandler message
        // arrive after the view is gone.
        if (view?.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)?.visibility != visibility) {
            view?.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)?.visibility = visibility
            if (visibility == View.VISIBLE) {
                (componentManager as MainComponentManager?)?.resumeVideoComponents()

            } else {
                (componentManager as MainComponentManager?)?.pauseVideoComponents()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // Only a successful result for request 102 counts; the returned channel list replaces
            // the cameras but keeps the current window mode, because applyLayout is false.
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    102 -> {
                        data?.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")?.let {
                            applyDeviceCameras(it, false)
                        }
                    }
                }
            }
    }


    override fun onStop() {
        super.onStop()
        // 记录当前播放窗口的设备
        val oraTypeList : ArrayList<MemoryChannel> =  ArrayList()
        // One MemoryChannel is built per visible camera; with no visible cameras, an empty list is
        // saved.
        for (cameraItem in visibleCameras) {
            val deviceInfo = cameraItem.channelInfo

            val oraType : MemoryChannel = when {
                // For local cameras the name must parse as an integer and goes into the numeric
                // slot with an empty string beside it; platform cameras pass -1 and keep the name
                // as text.
                cameraItem.isLocal -> // 本地设备 组装MemoryChannel类型
                    MemoryChannel(
                            deviceInfo.type,
                            Integer.parseInt(deviceInfo.name).toLong(),
                            "",
                            deviceInfo.streamType,
                    deviceInfo.channelNo, -1)

                else -> // 平台设备 组装MemoryChannel类型
                    MemoryChannel(
                            deviceInfo.type,
                            -1,
                            deviceInfo.name,
                            deviceInfo.streamType,
                            deviceInfo.channelNo, -1)
            }

            oraTypeList.add(oraType)
        }

        MemoryChannelManager.getInstance()
                .isEnabled()
        // The collected channels replace whatever the manager stores, through saveChannels.
        MemoryChannelManager.getInstance()
                .saveChannels(oraTypeList)

    }

    // 播放布局顶部的间距 (44dp)
    private val playLayoutTopPadding : Int by lazy {
        Utils.dip2px(activity, 44f)
    }

    private fun getTopPaddingValue() = playLayoutTopPadding.toInt()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the operation bar layout itself and requires the fragment's view to exist.
     */
    fun removeCameraList() : LivePlayOperationLayout {
        return  (requireView().findViewById(R.id.operation_bar) as LivePlayOperationLayout)
    }

    /** 是否可以恢复最近一次直播*/
    fun shouldRecoverRecentLive() : Boolean {
        // True only when the recoveryRecentLive argument was set and the stored preference is also
        // true; the preference must hold a non-null value when read.
        return if (recoveryRecentLive) {
            // 如果是恢复播放的
            AppPreferences.recoveryRecentLive.get()!!
        } else {
            false
        }
    }

    /**
     * TOP reserves the 44dp padding above the play layout and disables child dragging; any other
     * gravity removes the padding and enables dragging.
     */
    override var gravity: Int
        get() = super.gravity
        set(gravity) {
        super.gravity = gravity
        when (gravity) {
            // 非满屏播放
            Gravity.TOP -> {
                setTopPadding(getTopPaddingValue())
                livePlayLayout.canDragChild = false
            }
            // 满屏播放
            else -> {
                setTopPadding(0)
                livePlayLayout.canDragChild = true
            }
        }
    }
}
