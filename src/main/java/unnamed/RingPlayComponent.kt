package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * Play/pause component; landscape button is the sub view, portrait button the main view.
 */
class RingPlayComponent(fragment: RingLivePlayFragment) : PlayViewManager(fragment), PlayViewProvider {

    override fun getComponentKey(): ComponentKey {
        return ComponentKey.RING_PLAY_BUTTON
    }
    override fun createController(host: PlayerHost, force: Boolean): BaseComponent {
        return PlayController3(host)
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }

    /**
     * Reported as multi-window, yet no per-camera play view is created; only the buttons are
     * provided.
     */
    override fun isMultiWindow(): Boolean {
        return true
    }

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    private val landscapePlayButton = LandscapePlayButtonController(this)

    private val portraitPlayButton = PlayButtonController(this)

    override fun getSubPlayView(): CameraItemView<out View> {
        return landscapePlayButton
    }

    override fun getMainPlayView(): CameraItemView<out View> {
        return portraitPlayButton
    }
}
