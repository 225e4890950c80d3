/*
 * Zoom component that creates a ring-style zoom play view around the given live play view and
 * inherits all other behaviour.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.fullscreen.component.zoom.view.RingZoomPlayView

class RingZoomFactory(fragment: Fragment) : ZoomComponent(fragment) {

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView {
        return RingZoomPlayView(livePlayView)
    }
}
