/*
 * Keeps one exit-fullscreen view in step with the page layout. The device listener, the landscape
 * callback and refreshView all call updateOrientationLayout, which hides or shows the current
 * device's view. No controller is made; only the play view is created.
 */
package unnamed

import android.content.pm.ActivityInfo
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.view.ReduceFullscreenPlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * 退出全屏按钮: shown wherever the ring page's fullscreen button is not, that is in landscape or
 * while the window is stretched (removeCameraList()).
 */
class ReduceFullscreenComponent(fragment: RingLivePlayFragment) : PlayViewManager(fragment),
    ComponentSpec,
    Refreshable2 {

    override val componentKey = ComponentKey.REDUCE_FULLSCREEN

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    /**
     * When the shown device changes, the rule is applied again to the new current device.
     */
    init {
        addDeviceChangeListener(object : PlayViewManager.DeviceChangeListener {
            override fun onDeviceChanged(old: CameraItem2?, new: CameraItem2?) {
                updateOrientationLayout()
            }
        })
    }

    override fun onLandscapeChanged() {
        updateOrientationLayout()
    }

    override fun refreshView() {
        updateOrientationLayout()
    }

    private fun updateOrientationLayout() {
        val ringFragment = fragment as RingLivePlayFragment
        // The view hides only when portrait is requested and the camera list has not been removed.
        // With no activity the comparison is false, so the view shows.
        if (ringFragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            && !ringFragment.removeCameraList()) {
            hideDevice(currentDevice)
        } else {
            showDevice(currentDevice)
        }
    }

    /**
     * Returning null gives this component no controller.
     */
    override fun createController(host: PlayerHost, isLocal: Boolean): BaseComponent? = null

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView {
        return ReduceFullscreenPlayView(livePlayView)
    }
}
