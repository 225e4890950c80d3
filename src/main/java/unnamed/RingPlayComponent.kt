/*
 * Play-button component of the ring page, registered under the ring play button key. It creates a
 * PlayController3 for each host, reports a unified multi-window display, and builds no play view
 * from a LivePlayView, returning null. Its on-screen parts are the landscape play button as sub
 * view and a PlayButtonController as main view, both built with this component.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingPlayComponent(fragment: RingLivePlayFragment) : PlayViewManager(fragment), PlayViewProvider {

    override val componentKey: ComponentKey get() {
        return ComponentKey.RING_PLAY_BUTTON
    }
    override fun createController(host: PlayerHost, force: Boolean): BaseComponent {
        return PlayController3(host)
    }

    override val displayType: DisplayType get() {
        return DisplayType.UNITY
    }

    override val isMultiWindow: Boolean get() {
        return true
    }

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * Constructed while this component is initialised, in declaration order.
     */
    private val landscapePlayButton = LandscapePlayButtonController(this)

    private val portraitPlayButton = PlayButtonController(this)

    override val subPlayView: CameraItemView<out View> get() {
        return landscapePlayButton
    }

    override val mainPlayView: CameraItemView<out View> get() {
        return portraitPlayButton
    }
}
