/*
 * Zoom component that creates the fullscreen zoom play view around the given live play view and
 * inherits all other behaviour.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.fullscreen.component.zoom.view.FullscreenZoomPlayView

class ZoomFullscreenFactory(fragment: Fragment) : ZoomComponent(fragment) {

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView {
        return FullscreenZoomPlayView(livePlayView)
    }
}
