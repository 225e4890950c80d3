/*
 * Play-view manager for the fullscreen control. It re-checks the control's visibility whenever the
 * window mode, the enabled flag or the current device changes. Each setter calls super first, so
 * the getters give the new values. Each host gets a FullscreenController and each window a
 * FullscreenPlayView.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.fullscreen.view.FullscreenPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.constant.Constant

/**
 * Fullscreen shows its view only in single-window mode, only when enabled, and only while
 * Constant.IS_PAD is false.
 */
open class FullscreenComponent(fragment: Fragment) : PlayViewManager(fragment) {

    override val displayType: DisplayType = DisplayType.SINGLE

    override val isMultiWindow: Boolean = false

    override val componentKey: ComponentKey = ComponentKey.FULLSCREEN

    override var windowMode: WindowMode
        get() = super.windowMode
        set(windowMode) {
            super.windowMode = windowMode
            // windowMode here is the setter's parameter, the value just stored.
            if (Constant.IS_PAD
                    || windowMode != WindowMode.ONE
                    || !isEnabled) {
                hideDevice(currentDevice)
            } else {
                showDevice(currentDevice)
            }
        }

    /**
     * Enabling shows the view only when Constant.IS_PAD is false.
     */
    override var isEnabled: Boolean
        get() = super.isEnabled
        set(enabled) {
            super.isEnabled = enabled
            // enabled is the new value; windowMode reads the stored mode.
            if (Constant.IS_PAD
                    || windowMode != WindowMode.ONE
                    || !enabled) {
                hideDevice(currentDevice)
            } else {
                showDevice(currentDevice)
            }
        }

    init {
        // Registered during construction. The listener reads windowMode and isEnabled only when a
        // device change fires.
        addDeviceChangeListener(object : PlayViewManager.DeviceChangeListener {
            override fun onDeviceChanged(oldOne: CameraItem2?, newOne: CameraItem2?) {
                // The decision is applied to the incoming device only; the outgoing device is not
                // hidden here.
                if (Constant.IS_PAD
                        || windowMode != WindowMode.ONE
                        || !isEnabled) {
                    hideDevice(newOne)
                } else {
                    showDevice(newOne)
                }
            }
        })
    }

    override fun createController(host: PlayerHost, portrait: Boolean): BaseComponent {
        return FullscreenController(host)
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView {
        return FullscreenPlayView(view)
    }
}
