/*
 * Page manager for the capture feature. It registers under ComponentKey.CAPTURE and uses a new
 * CaptureFragment for both portrait and landscape. Each host gets a CapturePresenter, and no play
 * view is attached to windows. Auto-hide is off, and both orientations report a hide delay of 4.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.capture.page.CaptureFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class CaptureComponent(fragment: Fragment) : PageManager(fragment) {

    override val displayType: DisplayType = DisplayType.MULTIPLE

    override val isAutoHideEnabled: Boolean = false

    override val isAlwaysVisible: Boolean = false

    override val isMultiWindow: Boolean = false

    override val componentKey: ComponentKey = ComponentKey.CAPTURE

    override fun getPortraitHideDelay(): Int = 4

    override fun getLandscapeHideDelay(): Int = 4

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * The portrait flag is ignored; both orientations get the same presenter type.
     */
    override fun createController(host: PlayerHost, portrait: Boolean): BaseComponent {
        return CapturePresenter(host)
    }

    override fun createPortraitFragment(): ComponentView {
        return CaptureFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        return CaptureFragment()
    }
}
