/*
 * Base for the TRAFFIC page: single display, not multi-window, no play-view overlay, and one
 * TrafficController per host. Subclasses supply the fragments, and startTime and endTime stay at 0
 * until set.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

abstract class TrafficComponent(fragment: Fragment) : PageManager(fragment) {
    override val componentKey: ComponentKey
        get() = ComponentKey.TRAFFIC
    override val displayType: DisplayType
        get() = DisplayType.UNITY
    override val isMultiWindow: Boolean = false
    var startTime: Long = 0L
    var endTime: Long = 0L

    override fun createPlayView(targetView: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * The scope flag is not used, and each call makes a new controller.
     */
    override fun createController(host: PlayerHost, scope: Boolean): BaseComponent {
        return TrafficController(host)
    }
}
