/*
 * Registers the ring countdown under ComponentKey.RING_COUNT as a single-window UNITY component
 * with no play view. It only creates a RingCountController for each player host, and that
 * controller closes the page if no talk starts in time.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingCountComponent(
        ringLivePlayFragment: RingLivePlayFragment) : PlayViewManager(ringLivePlayFragment) {
    override val componentKey = ComponentKey.RING_COUNT

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createController(playerHost: PlayerHost, z: Boolean): BaseComponent? {
        return RingCountController(playerHost)
    }
}
