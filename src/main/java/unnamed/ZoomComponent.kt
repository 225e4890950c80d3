/*
 * Registers the ZOOM component for single display and multi-window use. It wraps the target
 * LivePlayView in a ZoomPlayView and gives each host a ZoomController.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.zoom.view.ZoomPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class ZoomComponent(fragment: Fragment) : PlayViewManager(fragment) {
    override val componentKey: ComponentKey
        get() = ComponentKey.ZOOM
    override val displayType: DisplayType
        get() = DisplayType.UNITY
    override val isMultiWindow: Boolean = true

    /**
     * Builds a fresh ZoomPlayView around the given view on each call; createController ignores its
     * scope flag.
     */
    override fun createPlayView(targetView: LivePlayView): ComponentPlayView? {
        return ZoomPlayView(targetView)
    }

    override fun createController(host: PlayerHost, scope: Boolean): BaseComponent? {
        return ZoomController(host)
    }
}
