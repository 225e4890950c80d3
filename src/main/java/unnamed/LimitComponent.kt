/*
 * Page component for time-limited playback. Its play view is a LimitPlayView. It creates a
 * PlaybackTimeoutController only when createIfNull is false.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.limit.view.LimitPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class LimitComponent(fragment: Fragment) : PlayViewManager(fragment) {

    final override val componentKey = ComponentKey.LIMIT

    final override val displayType = DisplayType.MULTIPLE

    final override val isMultiWindow = false

    override fun createController(host: PlayerHost, createIfNull: Boolean): BaseComponent? {
        return when (createIfNull) {
            // With createIfNull true no controller is made.
            true -> null
            false -> PlaybackTimeoutController(host)
        }
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return LimitPlayView(view)
    }

}
