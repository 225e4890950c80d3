/*
 * Keeps the ring page's fullscreen device view in step with orientation. Enabling, a landscape
 * change and a refresh all rerun updateOrientationLayout. That method shows the current device in
 * portrait unless the fragment's removeCameraList() is true, and hides it otherwise. The fragment
 * must be a RingLivePlayFragment even though the constructor accepts any Fragment.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.component.fullscreen.view.RingFullscreenPlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingFullscreenComponent(fragment: Fragment) :
    FullscreenComponent(fragment),
    ComponentSpec,
    Refreshable2 {
    override var isEnabled: Boolean
        get() = super.isEnabled
        set(enabled) {
            // The layout is recomputed after every assignment, even when the value does not
            // change.
            super.isEnabled = enabled
            updateOrientationLayout()
        }

    override fun onLandscapeChanged() {
        updateOrientationLayout()
    }

    override fun refreshView() {
        updateOrientationLayout()
    }

    override val displayType = DisplayType.UNITY

    private fun updateOrientationLayout() {
        // A null activity fails the portrait check, so the device is hidden.
        val activity = (fragment as RingLivePlayFragment).activity
        // Shown in portrait unless removeCameraList() is true, hidden otherwise
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            && !(fragment as RingLivePlayFragment).removeCameraList()) {
            showDevice(currentDevice)
        } else {
            hideDevice(currentDevice)
        }
    }

    override fun createPlayView(parent: LivePlayView): ComponentPlayView {
        return RingFullscreenPlayView(parent)
    }
}
