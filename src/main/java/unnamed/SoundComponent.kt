/*
 * Registers the SOUND component for multiple display, outside multi-window mode, with no play-view
 * overlay. Each host gets its own SoundController, and the scope flag is ignored.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class SoundComponent(fragment: Fragment) : PlayViewManager(fragment) {
    override val componentKey: ComponentKey
        get() = ComponentKey.SOUND

    override val displayType: DisplayType
        get() = DisplayType.MULTIPLE

    override val isMultiWindow: Boolean
        get() = false

    override fun createPlayView(targetView: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * Makes a new controller on each call, bound to the given host.
     */
    override fun createController(host: PlayerHost, scope: Boolean): BaseComponent {
        return SoundController(host)
    }
}
