/*
 * Keeps one controller and at most one overlay play view per bound LivePlayView window, and
 * decides which overlays are attached from per-device visibility and the subclass's displayType.
 * bindPlayView creates the controller through createController and registers the window in
 * playViewComponents, where a null value means bound but not displayed. It attaches the overlay
 * when the window's device is visible. showDevice and hideDevice then attach or detach overlays
 * and record visibility, and removePlayView undoes a bind. setCurrentDevice finds the controller
 * whose window shows the given device and reports device and controller changes to listeners.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * 预览控制器集合
 *
 */

abstract class PlayViewManager(open val fragment: Fragment) {
    /**
     * Replaced on every bind that creates a controller, so it only runs onInit for the most
     * recently created one; this class never invokes it.
     */
    @JvmField
    var releaseCallback: Runnable? = null

    private var playIndex: Int = 0

    /**
     * Main-looper handler that PageManager uses for its auto-hide timers.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Under UNITY, a single entry with the null key stands for all windows; other display types
     * key by device.
     */
    private val deviceVisibility: HashMap<CameraItem2?, Boolean> = HashMap()

    /**
     * A key that is present means the window is bound; a null value means its overlay is not
     * attached right now.
     */
    private val playViewComponents: HashMap<LivePlayView, ComponentPlayView?> = HashMap()
    @JvmField
    val controllerMap: HashMap<LivePlayView, BaseComponent> = HashMap()
    /**
     * Must be assigned before getComponent runs, or the lateinit access throws.
     */
    lateinit var components: List<PlayViewManager>

    open var isEnabled = true

    open var windowMode: WindowMode = WindowMode.ONE
    @JvmField
    var currentDevice: CameraItem2? = null

    /**
     * 当前设备对应的 Controller
     */
    @JvmField
    var currentController: BaseComponent? = null
    @JvmField
    val deviceChangeListeners: ArrayList<DeviceChangeListener> = ArrayList()
    private val controllerListeners: MutableList<ControllerListener<BaseComponent>> = ArrayList()

    /**
     * 切换当前设备，同步当前 Controller 并通知设备变化监听
     */
    fun setCurrentDevice(device: CameraItem2?) {
        // Compared by identity, so an equal but distinct device object still counts as a change;
        // the lookup below uses equals. If no bound window shows the device, the current
        // controller becomes null. Controller listeners are notified before device listeners.
        if (currentDevice !== device) {
            val oldDevice = currentDevice
            currentDevice = device
            var controller: BaseComponent? = null

            if (null != device) {
                val iterator = controllerMap.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // When several windows show the same device, the first one in HashMap
                    // iteration order wins.
                    if (device == entry.key.deviceCameraInfo) {
                        controller = entry.value
                        break
                    }
                }
            }

            setCurrentController(controller)

            for (deviceChangeListener in deviceChangeListeners) {
                deviceChangeListener.onDeviceChanged(oldDevice, device)
            }
        }
    }

    fun getLivePlayLayout(): LivePlayLayout {
        // Throws ClassCastException unless the host fragment is a LivePlayFragment.
        val livePlayFragment = fragment as LivePlayFragment
        return livePlayFragment.livePlayLayout
    }

    open fun setPlayIndex(index: Int) {
        this.playIndex = index
    }

    private fun setCurrentController(controller: BaseComponent?) {
        // Listeners fire only when the controller really changes by equals.
        if (currentController != controller) {
            val oldController = currentController
            currentController = controller

            for (listener in controllerListeners) {
                listener.onControllerChanged(oldController, controller)
            }
        }
    }

    fun <T : BaseComponent> getControllers(): Collection<T> {
        // Returns controllerMap's live values view rather than a copy, cast unchecked to T, so it
        // reflects later binds and removes.
        return controllerMap.values as MutableCollection<T>
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : PlayViewManager?> getComponent(key: ComponentKey): T? {
        // Keys are compared by identity; the first match in list order is returned, or null.
        for (component in components) {
            if (component.componentKey === key) {
                return component as T
            }
        }

        return null
    }

    fun isDeviceVisible(device: CameraItem2?): Boolean {
        // UNITY reads the shared null-key entry and ignores device. The other types need a
        // non-null device whose entry is true, so an unseen device gives false.
        return when (displayType) {
            DisplayType.UNITY -> {
                deviceVisibility[null as CameraItem2?] ?: false
            }
            else -> {
                device != null && deviceVisibility[device] == true
            }
        }
    }

    @Suppress("DuplicatedCode")
    fun showDevice(device: CameraItem2?) {
        when (displayType) {
            // Exclusive mode: visibility is reset and the given device's unattached overlays are
            // attached. Attached overlays of windows showing a different device are detached. With
            // a null device, every attached overlay on a window that has a device is detached.
            DisplayType.SINGLE -> {
                deviceVisibility.clear()
                val iterator = playViewComponents.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (device != null && device == entry.key.deviceCameraInfo && entry.value == null) {
                        displayPlayView(entry.key)
                        continue
                    }
                    if (device != entry.key.deviceCameraInfo && entry.value != null) {
                        hidePlayView(entry.key, entry.value)
                        continue
                    }
                }
                if (device != null) {
                    deviceVisibility[device] = true
                }
            }
            // Additive mode: only the first unattached window showing the device is attached, and
            // other windows keep their state.
            DisplayType.MULTIPLE -> {
                val iterator = playViewComponents.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (device != null && device == entry.key.deviceCameraInfo && entry.value == null) {
                        displayPlayView(entry.key)
                        break
                    }
                }
                if (device != null) {
                    deviceVisibility[device] = true
                }
            }
            // Attaches every unattached overlay regardless of device, then marks the shared null
            // key as visible.
            DisplayType.UNITY -> {
                val iterator: MutableIterator<*> = playViewComponents.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as Map.Entry<*, *>
                    if (null == entry.value) {
                        displayPlayView(entry.key as LivePlayView)
                    }
                }

                deviceVisibility[null as CameraItem2?] = true
            }
            else -> {}
        }
    }

    fun hideDevice(device: CameraItem2?) {
        when (displayType) {
            // Detaches only the first attached overlay for the device and records it as hidden; a
            // null device changes nothing.
            DisplayType.SINGLE, DisplayType.MULTIPLE -> {
                val iterator = playViewComponents.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (device != null && device == entry.key.deviceCameraInfo && entry.value != null) {
                        hidePlayView(entry.key, entry.value)
                        break
                    }
                }
                if (device != null) {
                    deviceVisibility[device] = false
                }
            }
            // Detaches every attached overlay and clears the shared null-key flag.
            DisplayType.UNITY -> {
                val iterator = playViewComponents.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.value != null) {
                        hidePlayView(entry.key, entry.value)
                    }
                }
                deviceVisibility[null] = false
            }
            else -> {}
        }
    }

    fun addDeviceChangeListener(listener: DeviceChangeListener) {
        deviceChangeListeners.add(listener)
    }

    fun addControllerListener(listener: ControllerListener<BaseComponent>) {
        controllerListeners.add(listener)
    }

    fun removeControllerListener(listener: ControllerListener<BaseComponent>) {
        controllerListeners.remove(listener)
    }

    private fun displayPlayView(livePlayView: LivePlayView) {
        val playView = createPlayView(livePlayView)
        if (playView != null) {
            AndroidpnLog.debugLazy(TAG) { "displayPlayViewInternal $livePlayView $this" }
            playView.component = this
            playView.controller = controllerMap[livePlayView]
            playViewComponents[livePlayView] = playView
            // Scans from the top child down and inserts just above the first child that is either
            // not a ComponentPlayView or has a layerLevel no higher than the new view's. With
            // children [video, A(1), B(3)] and a new level 2, B is skipped and the view lands
            // between A and B. With no qualifying child, nothing is added.
            var i = livePlayView.childCount - 1
            while (i >= 0) {
                val childAt = livePlayView.getChildAt(i)
                if (childAt is ComponentPlayView) {
                    if (childAt.layerLevel <= playView.layerLevel) {
                        livePlayView.addView(playView, i + 1)
                        break
                    }
                } else {
                    livePlayView.addView(playView, i + 1)
                    break
                }
                i--
            }
            // show is called after the view is attached.
            playView.show()
        }
    }

    private fun hidePlayView(livePlayView: LivePlayView, playView: ComponentPlayView?) {
        if (playView != null) {
            AndroidpnLog.debugLazy(TAG) { "hidePlayViewInternal $livePlayView $this" }
            // hide runs before detaching, and the controller link is cleared afterwards. The map
            // entry goes back to null so the window stays bound.
            playView.hide()
            livePlayView.removeView(playView)
            playView.controller = null
            playViewComponents[livePlayView] = null
        }
    }

    fun bindPlayView(livePlayView: LivePlayView) {
        // The controller is created only once per window, and only when the window already has a
        // play controller; later binds reuse the stored one.
        if (controllerMap[livePlayView] == null && livePlayView.playController != null) {
            val playController = livePlayView.playController!!
            val deviceCameraInfo = livePlayView.deviceCameraInfo
            // isLocal is true only when the window has camera info and that info is local.
            val controller = createController(
                playController, deviceCameraInfo != null && deviceCameraInfo.isLocal
            )
            if (controller != null) {
                controller.pageComponent = this
                AndroidpnLog.debugLazy(TAG) { "put controller $livePlayView $this" }
                controllerMap[livePlayView] = controller
                for (controllerListener in controllerListeners) {
                    controllerListener.onControllerAdded(controller)
                }

                // Becomes current when the window shows the current device, checked by equals, so
                // null matches null.
                if (livePlayView.deviceCameraInfo == currentDevice) {
                    setCurrentController(controller)
                }

                livePlayView.playController!!.addComponent(controller)
                releaseCallback = Runnable {
                    controller.onInit()
                }
            }
        }

        // Leaves an existing entry alone, so an overlay that is already attached stays recorded.
        if (!playViewComponents.containsKey(livePlayView)) {
            playViewComponents[livePlayView] = null
        }

        // Attaches the overlay at once when the device was already marked visible, for example by
        // a showDevice call made before this bind.
        val visible = isDeviceVisible(livePlayView.deviceCameraInfo)
        if (visible) {
            displayPlayView(livePlayView)
        }
    }

    fun removePlayView(livePlayView: LivePlayView) {
        // The overlay is detached before the window entry is dropped, and the controller is
        // removed after that.
        hidePlayView(livePlayView, playViewComponents[livePlayView])
        playViewComponents.remove(livePlayView)
        val remove = controllerMap.remove(livePlayView)
        if (remove != null) {
            AndroidpnLog.debugLazy(TAG) { "remove controller $livePlayView $this" }
            for (listener in controllerListeners) {
                listener.onControllerRemoved(remove)
            }
            // Listeners see the controller before its callbacks are cleared and before it is
            // detached from its host.
            remove.clearCallback()
            remove.host.removeComponent(remove)
        }
    }

    open fun scanControllers() {
        val it = controllerMap.values.iterator()
        while (it.hasNext()) {
            it.next()
        }
    }

    open fun refreshControllers() {
        val it: Iterator<BaseComponent> = controllerMap.values.iterator()
        while (it.hasNext()) {
            it.next().onDestroy()
        }
    }

    abstract val isMultiWindow: Boolean

    /**
     * 获取当前组件展示类型
     */
    abstract val displayType: DisplayType

    abstract val componentKey: ComponentKey?
    protected abstract fun createPlayView(livePlayView: LivePlayView): ComponentPlayView?
    protected abstract fun createController(
        playController: PlayerHost, isLocal: Boolean
    ): BaseComponent?

    /**
     * 跟通道切换相关的回调
     *
     */
    interface DeviceChangeListener {
        /**
         * 当前设备变化时回调
         *
         * @param old 旧设备
         * @param new 新设备
         */
        fun onDeviceChanged(old: CameraItem2?, new: CameraItem2?)
    }

    /**
     * 组件加载、移除、改变的回调
     *
     */
    interface ControllerListener<T : BaseComponent> {
        /**
         * 当前设备对应的组件变化时回调
         *
         * @param old 旧组件
         * @param new 新组件
         */
        fun onControllerChanged(old: T?, new: T?)

        /**
         * 组件加载
         *
         * @param controller 新加载的组件
         */
        fun onControllerAdded(controller: T)

        /**
         * 组件移除
         *
         * @param controller 被移除的组件
         */
        fun onControllerRemoved(controller: T)
    }

    companion object {
        private val TAG = PlayViewManager::class.java.simpleName
    }
}
