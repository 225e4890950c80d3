/*
 * Registers the mirror feature under ComponentKey.MIRROR and builds a MirrorController for each
 * host, with no play view of its own. isMultiWindow reads a private flag that starts false and is
 * never set here.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class MirrorComponent(fragment: Fragment) : PlayViewManager(fragment) {

    final override val componentKey: ComponentKey = ComponentKey.MIRROR

    final override val isMultiWindow: Boolean get() = enabled

    private var enabled = false

    final override val displayType: DisplayType get() = DisplayType.MULTIPLE

    final override fun createController(host: PlayerHost, multiWindow: Boolean) =
        MirrorController(host)

    /**
     * Returns null, so no play view is added; the component works only through its controller.
     */
    final override fun createPlayView(parent: LivePlayView): ComponentPlayView? {
        return null
    }
}
