/*
 * Hosts a paged grid of live-play windows: a LivePlayLayout draws a LivePlayAdapter's camera
 * items, and an optional ComponentManager wraps the adapter and tracks the selected camera as its
 * screen state. initLayout must run after the view is inflated, because it binds the inflated
 * views and sets the lateinit layout and adapter that the window-mode setter, page queries and
 * lifecycle callbacks use. Tapping an empty window opens a camera picker: an embedded child
 * fragment in landscape, or a screen opened through CameraListService in portrait, whose choice
 * returns through replaceCamera. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView. After layout, page or mode changes, delayed setControllersActive
 * calls set the controls of stopped or encrypted windows on the current page.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.ExViewHolder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus
import com.videogo.app.BaseFragment
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

import kotlinx.android.synthetic.main.live_play_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppUserActionEvent
import unnamed.CameraItem2
import unnamed.DeviceSerialEvent
import unnamed.IntercomController
import org.greenrobot.eventbus.Subscribe
import unnamed.PageManager
import unnamed.R
import unnamed.SwitchState
import unnamed.TouchInterceptor

/**
 * Acts as the TouchInterceptor of its content layout, so a landscape camera list can close itself
 * when the user touches outside it.
 */
open class LivePlayFragment : BaseFragment(), TouchInterceptor {
    companion object {
        private val TAG = LivePlayFragment::class.java.simpleName
    }

    /**
     * Optional: when it is null, initLayout sets the bare adapter, and every screen-state update
     * and component dispatch is skipped.
     */
    @JvmField
    protected var componentManager: ComponentManager? = null

    /**
     * Set only in initLayout; reading it earlier, for example through windowMode, pageIndex,
     * onResume or onStop, throws UninitializedPropertyAccessException.
     */
    lateinit var livePlayLayout: LivePlayLayout
        protected set
    lateinit var livePlayAdapter: LivePlayAdapter
        protected set
    private var cameraListFragment: Fragment? = null

    /**
     * The setter acts only on a real change, and it updates the layout before it scrolls and
     * before components are told.
     */
    open var windowMode: WindowMode = WindowMode.ONE
        set(value) {
            if (field != value) {
                field = value
                // The adapter is switched and padded only when it is not already in this mode, so
                // a caller that has already switched the adapter avoids a second padding pass.
                if (livePlayAdapter.windowMode != value) {
                    livePlayAdapter.windowMode = value
                    // 新的播放窗口模式改变填充的View。
                    livePlayAdapter.padItems(true)
                }
                livePlayLayout.windowMode = value
                val index = livePlayAdapter.selectedCameraInfo?.let { livePlayAdapter.items.indexOf(it) } ?: -1
                // With no selected camera, or one not found in items, index is -1, and Math.max
                // turns it into position 0.
                livePlayLayout.scrollToPosition(Math.max(index, 0))
                // 延迟刷新当前页控制器的显示状态。
                handler.postDelayed(
                    /* r = */ {
                        setControllersActive(
                            /* active = */
                            false
                        )
                    }, /* delayMillis = */
                    100L
                )
                // Components hear of the new mode only after the adapter and the layout have both
                // switched to it.
                componentManager?.dispatchWindowMode(value)
            }
        }

    val pageIndex: Int
        get() = livePlayLayout.pageIndex

    /**
     * Integer division: 10 items over a windowCount of 4 gives 2, so a partly filled last page
     * counts only if the adapter has padded it.
     */
    val pageCount: Int
        get() = livePlayAdapter.itemCount / livePlayLayout.windowCount

    open var gravity: Int
        get() = livePlayLayout.gravity
        set(value) {
            // The old value is read before the write so that listeners fire only on an actual
            // change, and they see the layout already updated.
            val oldValue = livePlayLayout.gravity
            livePlayLayout.gravity = value
            if (oldValue != value) {
                for (listener in listeners) {
                    listener.onGravityChanged(value)
                }
            }
        }

    /**
     * 获取当前显示的所有摄像头。
     */
    val cameras: List<CameraItem2>
        get() = livePlayAdapter.items.filterNotNull()

    /**
     * 获取本页当前显示的摄像头。
     */
    @Suppress("UNCHECKED_CAST")
    val visibleCameras: List<CameraItem2>
        get() = livePlayAdapter.items.filterIndexed { index, it ->
            it != null
                    && index >= livePlayLayout.pageIndex * livePlayLayout.windowCount
                    && index < (livePlayLayout.pageIndex + 1) * livePlayLayout.windowCount
        } as List<CameraItem2>


    /**
     * Remembers the multi-window mode for the double-click toggle; it starts as FOUR, so the first
     * double-click in ONE mode opens four windows.
     */
    private var lastWindowMode = WindowMode.FOUR

    /**
     * Runs the delayed controller refreshes on the main thread, where the views they touch live.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    interface PageListener {
        fun onGravityChanged(gravity: Int)

        // Has an empty default body, so listeners need only implement onGravityChanged.
        fun onClick() {}
    }


    /**
     * 是否可获取焦点
     */
    fun setFocusableState(focusable: Boolean) {
        // Besides focus, this also sets the manager's ready flag and enables or disables every
        // component together.
        livePlayLayout.isFocusable = focusable
        livePlayLayout.isFocusableInTouchMode = focusable
        componentManager?.run {
            ready = focusable
            components.forEach {
                it.isEnabled = focusable
            }
        }
    }

    /**
     * Calls the open dispatchClick, so a subclass override also runs when the layout is clicked.
     */
    private var clickAction: () -> Unit = { dispatchClick() }

    fun setComponentManager(manager: ComponentManager) {
        this.componentManager = manager
        // Reads the inflated component layout, so it needs the fragment's view to exist.
        manager.componentLayout = live_play_component_layout
    }


    /**
     * Hook for subclasses; a returned view is inserted into the inflated root at child index 2.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? {
        return null
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keep-screen-on is added only when SwitchState is enabled, and onDestroyView clears it
        // under the same check.
        if (SwitchState.isEnabled()) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        EventBus.getDefault().register(this)

        val view = inflater.inflate(R.layout.live_play_fragment, container, false) as ViewGroup
        val contentView = createContentView(inflater, view)
        // Index 2 puts the content among the root's existing children, so the root must already
        // hold at least two children or addView throws.
        contentView?.let { view.addView(it, 2) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes the content layout's touches through onInterceptTouchEvent below.
        content_layout.setTouchEventListener(this)
    }


    override fun onDestroyView() {
        if (SwitchState.isEnabled()) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        // Runs after super. The loop re-reads the first key each time instead of iterating,
        // because removePlayView is expected to take that view out of controllerMap; the loop ends
        // only when the map is empty.
        componentManager?.components?.forEach {
            while (it.controllerMap.isNotEmpty()) {
                val view = it.controllerMap.keys.first()
                it.removePlayView(view)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun initLayout(
        layoutManager: LivePlayLayoutManager,
        playAdapter: LivePlayAdapter
    ): LivePlayLayout {
        livePlayLayout = live_play_layout
        livePlayLayout.setLayoutManager(layoutManager)
        this.livePlayAdapter = playAdapter
        // With a manager, the adapter is wrapped, and a one-shot global-layout listener removes
        // itself before pushing the selected camera as screen state after the first layout pass.
        componentManager?.let { manager ->
            livePlayLayout.setAdapter(
                manager.AdapterWrapper(livePlayAdapter as LivePlayLayout.Adapter<ExViewHolder>))
            livePlayLayout.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        livePlayLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        componentManager?.screenState = livePlayAdapter.selectedCameraInfo
                    }
                }
            )
        } ?: run {
            livePlayLayout.setAdapter(livePlayAdapter as LivePlayLayout.Adapter<ExViewHolder>)
        }
        // On every page change, controls are refreshed after 100 ms and each component gets the
        // new index; in landscape, a PageManager component with a pending hide shows its page
        // again.
        livePlayLayout.addPageChangeListener(object : LivePlayLayout.PageChangeListener {
            override fun onPageChanged(pageIndex: Int) {
                handler.postDelayed({
                    setControllersActive(false)
                }, 100L)
                componentManager?.run {
                    components.forEach {
                        it.setPlayIndex(pageIndex)
                        if (it is PageManager) {
                            if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (it.isPendingHide)
                                    it.displayPage()
                            }
                        }
                    }
                }
            }

        })

        // The component overlay is hidden for the whole drag, and a user action is logged when the
        // drag starts.
        livePlayLayout.addDragListener(object : LivePlayLayout.DragListener {
            override fun onDragStart() {
                OblatixLog.log(AppUserActionEvent(110043))
                live_play_component_layout.visibility = View.GONE
            }

            override fun onDragEnd() {
                live_play_component_layout.visibility = View.VISIBLE
            }

        })
        livePlayLayout.onClickListener = clickAction
        // Toggles between one window and the last multi-window mode: FOUR is stored and ONE shown,
        // then a second double-click restores FOUR.
        livePlayLayout.onDoubleClickListener = {
            if (windowMode != WindowMode.ONE) {
                lastWindowMode = windowMode
                windowMode = WindowMode.ONE
            } else {
                windowMode = lastWindowMode
            }
        }
        // Each layout pass re-applies control visibility to the current page's stopped windows.
        livePlayLayout.onLayoutListener = {
            setControllersActive(false)
        }
        livePlayAdapter.onSelectionChanged = { _, target ->
            componentManager?.screenState = target
        }
        // Only empty windows react; a click on a window that holds a camera is ignored here.
        livePlayAdapter.onItemClickListener = { current, position ->
            if (current == null) {
                // 执行空白窗的点击事件。
                val cameras = cameras
                // Caps the grid at 256 cameras; the tip gets the same limit as its format
                // argument.
                if (cameras.size >= 256) {
                    showLoadingMessage(
                        getString(
                            R.string.float_live_max_tip,
                            256
                        )
                    )
                } else {
                    // The cameras already on screen are handed to the picker as simple pairs.
                    val list = ArrayList<SimpleDeviceCameraPair>()
                    cameras.forEach {
                        list += it.toSimplePair()
                    }
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        OblatixLog.log(AppUserActionEvent(110042))
                        val lp = landscape_camera_list_layout.layoutParams as FrameLayout.LayoutParams
                        // Picks the side of the list from the tapped slot. For a mode with
                        // windowCount 9, row 3 and column 3, position 11 gives slot 2, and 2 % 3 =
                        // 2 > 1 gives LEFT; slots whose remainder is 0 or 1 give RIGHT.
                        if ((position % windowMode.windowCount) % windowMode.row > windowMode.column / 2) {
                            lp.gravity = Gravity.LEFT
                        } else {
                            lp.gravity = Gravity.RIGHT
                        }
                        // The landscape list takes half the grid's width.
                        lp.width = livePlayLayout.width / 2
                        // The chosen camera replaces the window at the captured position, the list
                        // is removed, and controls are shown again after 50 ms.
                        cameraListFragment = ARouter.getInstance()
                            .navigation(CameraListService::class.java)
                            .getCameraSelectFragment(
                                list,
                                object : CameraListService.CameraChoiceListener {

                                    override fun onCameraChosen(camera: SimpleDeviceCameraPair) {
                                        replaceCamera(position, camera)
                                        removeCameraList()
                                        handler.postDelayed({
                                            setControllersActive(true)
                                        }, 50L)

                                    }

                                })
                        // Commits allowing state loss, so opening the list does not throw if the
                        // state was already saved.
                        childFragmentManager.beginTransaction()
                            .add(R.id.landscape_camera_list_layout, cameraListFragment!!)
                            .commitAllowingStateLoss()
                        landscape_camera_list_layout.visibility = View.VISIBLE
                    } else {
                        OblatixLog.log(AppUserActionEvent(110040))
                        // Remembered so that onActivityResult can replace the camera in this
                        // window when the picker screen returns.
                        selectedIndex = position
                        ARouter.getInstance().navigation(CameraListService::class.java)
                            .openCameraSelection(activity!!, list)
                    }

                }
            }
        }
        return livePlayLayout
    }

    fun setTopPadding(top: Int) {
        livePlayLayout.setPadding(0, top, 0, 0)
    }

    /**
     * Stays -1 until the portrait picker is first opened, and it is not reset after a result.
     */
    private var selectedIndex = -1

    fun replaceCamera(index: Int, camera: SimpleDeviceCameraPair) {
        // If the pair cannot be converted (fromPair gives null), the window is left unchanged.
        CameraItem2.fromPair(camera)?.let {
            livePlayAdapter.replaceItem(index, it)
        }
    }

    fun setCameraList(data: List<CameraItem2>) {
        livePlayAdapter.setItems(data)
        // Pushes the adapter's selection to the components right after new items are set.
        componentManager?.screenState = livePlayAdapter.selectedCameraInfo
    }

    /**
     * A null list yields an empty one, which clears the grid; pairs that fromPair cannot convert
     * are dropped.
     */
    open fun setCameraPairs(pairs: List<SimpleDeviceCameraPair>?) {
        val infos = ArrayList<CameraItem2>()
        pairs?.forEach {
            val info = CameraItem2.fromPair(it)
            info?.run { infos.add(this) }
        }
        setCameraList(infos)
    }

    fun addCameras(cameras: List<SimpleDeviceCameraPair>) {
        val items = ArrayList<CameraItem2>()
        cameras.forEach {
            CameraItem2.fromPair(it)?.run { items.add(this) }
        }
        livePlayAdapter.addItems(-1, items)
    }

    /**
     * 移除摄像头。
     */
    fun removeCameras(cameras: List<SimpleDeviceCameraPair>) {
        val deviceCameraInfos = ArrayList<CameraItem2>()
        cameras.forEach {
            CameraItem2.fromPair(it)?.run { deviceCameraInfos.add(this) }
        }
        // Matching uses contains, so CameraItem2 equality decides which items are removed;
        // selection and relayout run only when at least one item was actually removed.
        if (livePlayAdapter.items.removeAll { deviceCameraInfos.contains(it) }) {
            // 当前选中的摄像头被删除，选择下一个摄像头为选中摄像头。
            if (deviceCameraInfos.contains(livePlayAdapter.selectedCameraInfo)) {
                livePlayAdapter.selectNext()
            }
            livePlayAdapter.recyclerLayout?.requestLayout()

        }
    }

    /**
     * Does nothing when no list is shown. Unlike the add, this removal uses a plain commit.
     */
    private fun removeCameraList() {
        cameraListFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
            cameraListFragment = null
            landscape_camera_list_layout.visibility =
                View.GONE
        }
    }

    // 横屏摄像头列表显示时，点击列表以外的区域关闭列表并消费该事件。
    final override fun onInterceptTouchEvent(currentEvent: MotionEvent): Boolean {
        // Checked for null because the view may not exist yet when a touch arrives.
        if (landscape_camera_list_layout != null) {
            if (landscape_camera_list_layout.visibility == View.VISIBLE) {
                val location = IntArray(2)
                landscape_camera_list_layout.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val right = left + landscape_camera_list_layout.width
                val bottom = top + landscape_camera_list_layout.height
                // Edges count as inside the list; a touch outside it closes the list and returns
                // true, so the touch is consumed and does not reach the windows.
                if (currentEvent.rawX < left.toFloat() || currentEvent.rawX > right.toFloat() || currentEvent.rawY < top.toFloat() || currentEvent.rawY > bottom.toFloat()) {
                    removeCameraList()
                    return true
                }
            }
        }
        return false
    }

    /**
     * 保存 controller：切断每一个视图与 controller 的联系，
     * 并将 controller 缓存到 LivePlayAdapter 中。
     */
    fun saveControllers() {
        // The static cache is cleared first, so it holds only the controllers of views attached
        // now.
        val layout = livePlayAdapter.recyclerLayout
        if (layout != null) {
            LivePlayAdapter.playControllers.clear()
            for (i in 0 until layout.childCount) {
                val livePlayView = layout.getChildAt(i)
                if (livePlayView is LivePlayView) {
                    livePlayView.run {
                        val cameraInfo = deviceCameraInfo
                        val controller = playController
                        if (cameraInfo != null && controller != null) {
                            LivePlayAdapter.playControllers[cameraInfo] = controller
                            // 解除依赖。
                            playController = null
                        }
                    }
                }
            }
            // Records which adapter instance filled the shared controller cache.
            LivePlayAdapter.sHashSeed = livePlayAdapter.hashCode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the layout for a new layout pass when the page comes back.
        livePlayLayout.requestLayout()
    }

    /**
     * Only windows in STOP or ENCRYPT status on the current page are changed: with pageIndex 1 and
     * windowCount 4, positions 4 to 7; playing windows keep their controls as they are.
     */
    fun setControllersActive(active: Boolean) {
        for (i in 0 until livePlayLayout.childCount) {
            val view = livePlayLayout.getChildAt(i)
            if (view is LivePlayView) {
                val status = view.playController?.playStatus
                if (status == PlayStatus.STOP || status == PlayStatus.ENCRYPT) {
                    val position = livePlayLayout.getChildLayoutPosition(view)
                    if (position >= livePlayLayout.pageIndex * livePlayLayout.windowCount && position < (livePlayLayout.pageIndex + 1) * livePlayLayout.windowCount) {
                        view.playController?.setControlsVisible(active)
                    }
                }
            }
        }
    }

    /**
     * Stops every window's play (the fullscreen page does it before it closes).
     */
    fun releasePlay() {
        // Covers only views currently attached to the layout; children that are not LivePlayView
        // are skipped.
        for (i in 0 until livePlayLayout.childCount) {
            (livePlayLayout.getChildAt(i) as? LivePlayView)?.playController?.onRelease()
        }
    }

    /**
     * Ends a talk of the page's intercom component before the page closes.
     */
    fun releaseTalk() {
        // Only INTERCOM components whose current controller is an IntercomController are asked to
        // stop talking.
        componentManager?.components?.forEach {
            if (it.componentKey == ComponentKey.INTERCOM) {
                (it.currentController as? IntercomController)?.stopTalk()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Every attached window's controller is released whenever the fragment stops, as
        // releasePlay does.
        for (i in 0 until livePlayLayout.childCount) {
            val layout = livePlayLayout.getChildAt(i)
            if (layout is LivePlayView) {
                layout.playController?.let { controller ->
                    controller.onRelease()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Components adapt first; then any landscape camera list is closed, so it does not stay
        // open after a rotation.
        componentManager?.onConfigurationChanged(newConfig)
        removeCameraList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Child fragments, such as an embedded picker, get the result before this fragment handles
        // it.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request 101 returns the portrait picker's choice; even without a camera in the
            // extras, controls are refreshed after 50 ms.
            if (requestCode == 101) {
                val camera =
                    data?.getParcelableExtra<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO")
                camera?.let {
                    replaceCamera(selectedIndex, it)
                }
                handler.postDelayed({
                    setControllersActive(true)
                }, 50L)
            }
        }
    }

    /**
     * A plain list: adding the same listener twice makes it receive each callback twice.
     */
    @JvmField
    val listeners = ArrayList<PageListener>()

    fun addListener(listener: PageListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PageListener) {
        listeners.remove(listener)
    }

    open fun dispatchClick() {
        for (listener in listeners) {
            listener.onClick()
        }
    }

    /**
     * Delivered on the main thread; matches are collected first, then each one is refreshed at the
     * index that indexOf finds, which is the first equal item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceSerialEvent) {
        val items: List<CameraItem2?> = livePlayAdapter.items
        val list = ArrayList<CameraItem2?>()
        for (item in items) {
            if (item?.deviceInfo?.deviceSerial == event.deviceSerial) {
                list += item
            }
        }
        for (item in list) {
            livePlayAdapter.refreshItem(livePlayAdapter.items.indexOf(item))
        }
    }
}
