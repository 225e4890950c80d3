/*
 * Page component for recording, keyed RECORD with multiple display type. It creates a
 * RecordController whatever isLocal is, a RecordPlayView over the live view, and a RecordFragment
 * for each orientation. Its visibility flags come from private constants that are all false, and
 * both hide delays are 4.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.record.page.RecordFragment
import com.hikvision.hikconnect.liveplay.base.component.record.view.RecordPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class RecordComponent2(fragment: Fragment) : PageManager(fragment) {

    private val autoHide = false

    private val visibleOnce = false
    private val showSmallButton = false
    private val portraitHideDelay = 4
    private val landscapeHideDelay = 4

    final override val componentKey = ComponentKey.RECORD

    /**
     * These overrides read the private fields through getters, so the reported flags follow those
     * fields.
     */
    final override val isAutoHideEnabled: Boolean get() = autoHide
    final override val isAlwaysVisible: Boolean get() = visibleOnce
    final override val isMultiWindow: Boolean get() = showSmallButton
    final override val displayType = DisplayType.MULTIPLE

    /**
     * Portrait and landscape use the same hide delay.
     */
    final override fun getPortraitHideDelay() = portraitHideDelay
    final override fun getLandscapeHideDelay() = landscapeHideDelay

    final override fun createController(host: PlayerHost, isLocal: Boolean): BaseComponent {
        return RecordController(host)
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return RecordPlayView(view)
    }

    final override fun createPortraitFragment(): ComponentView {
        // Each orientation gets a new RecordFragment instance of the same class.
        return RecordFragment()
    }

    final override fun createLandscapeFragment(): ComponentView {
        return RecordFragment()
    }
}
