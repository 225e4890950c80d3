/*
 * Registers the RECOVERY page as a single-display page that is not auto-hidden, not always visible
 * and not multi-window. It is shown through a RecoveryRecentLiveFragment in both orientations. It
 * adds no overlay to the play view and no per-host controller, and returns null for both.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class RecoveryComponent(fragment: Fragment) : PageManager(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.RECOVERY
    override val displayType: DisplayType
        get() = DisplayType.UNITY
    override val isAutoHideEnabled: Boolean
        get() = false
    override val isAlwaysVisible: Boolean
        get() = false
    override val isMultiWindow: Boolean
        get() = false

    /**
     * Each call builds a new fragment, and portrait and landscape use the same type.
     */
    override fun createPortraitFragment(): ComponentView {
        return RecoveryRecentLiveFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        return RecoveryRecentLiveFragment()
    }
    override fun createPlayView(targetView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createController(host: PlayerHost, scope: Boolean): BaseComponent? {
        return null
    }

}
