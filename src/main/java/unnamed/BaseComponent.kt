/*
 * Base class for a player feature component that reads its state through a PlayerHost and keeps
 * its own list of ControllerCallback observers. Most properties are plain getters over host
 * fields. The context and the RealPlayerHelper are resolved lazily on first access. A subclass
 * registers one PlayStateListener on the host with setCallback, usually from onInit, and detaches
 * it with clearCallback. getComponent lets one component reach a sibling by its ComponentKey
 * through the host.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.videogo.realplay.RealPlayerHelper

abstract class BaseComponent(val host: PlayerHost) {

    val hostState: CameraItem2?
        get() = host.channelItem

    val view: BaseContract.BaseView
        get() = host.baseContract

    val playInfo: ActiveStream?
        get() = host.playerPresenter

    val isHostEnabled: Boolean
        get() = host.isRecording

    val isHostActive: Boolean
        get() = host.isControlsVisible

    val isHostVisible: Boolean
        get() = host.isFullScreen()

    /**
     * False when hostState is null, so callers need no separate null check.
     */
    val isPlaybackActive: Boolean
        get() {
            val cameraInfo = hostState
            return cameraInfo != null && cameraInfo.isAvailable
        }

    val videoWidth: Int
        get() = host.windowIndex

    val videoHeight: Int
        get() = host.displayCount

    val context2: Context
        get() = contextLazy.value

    protected val playerHelper: RealPlayerHelper
        get() = playerHelperLazy.value

    var pageComponent: PlayViewManager? = null

    protected val callbacks = ArrayList<ControllerCallback>()

    private var currentCallback: PlayStateListener? = null

    /**
     * Checks the view's type in this order: View, Activity, support Fragment, platform Fragment,
     * Dialog. Any other type falls back to the LocalInfoManager context. So does a null result,
     * such as a fragment whose activity is null.
     */
    private val contextLazy = lazy {
        when {
            view is View -> (view as View).context
            view is Activity -> view as Activity
            view is Fragment -> (view as Fragment).activity
            view is android.app.Fragment -> (view as android.app.Fragment).activity
            view is Dialog -> (view as Dialog).context
            else -> {
                LocalInfoManager.getInstance().context
            }
        } ?: LocalInfoManager.getInstance().context
    }

    /**
     * Obtained from the application context, so the first access also forces context2 to resolve.
     */
    private val playerHelperLazy = lazy {
        RealPlayerHelper.getInstance(context2.applicationContext
                as Application)
    }

    open fun onInit() {}

    open fun onDestroy() {}

    fun addCallback(callback: ControllerCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: ControllerCallback) {
        callbacks.remove(callback)
    }

    /**
     * The result is cast to the caller's chosen T, so a wrong key and type pairing fails only when
     * the result is used.
     */
    protected fun <T : BaseComponent> getComponent(key: ComponentKey): T? {
        return host.getComponent(key)
    }

    /**
     * Passing the same instance again does nothing. Otherwise the previous listener is removed
     * from the host before the new one is added, so this method keeps at most one listener
     * registered per component. Passing null only detaches.
     */
    protected fun setCallback(callback: PlayStateListener?) {
        if (currentCallback != callback) {
            if (currentCallback != null) {
                host.removeCallback(currentCallback!!)
            }
            if (callback != null) {
                host.addCallback(callback)
            }
            currentCallback = callback
        }
    }

    open fun clearCallback() {
        setCallback(null)
    }

    /**
     * Returns true when this component consumed the message and false to decline it.
     */
    abstract fun handleMessage(what: Int, msg: Message): Boolean

    open fun onComponentChanged(controller: BaseComponent) {
    }
}
