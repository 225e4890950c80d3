/*
 * Page component for the quality picker. It is keyed QUALITY, uses single display, is neither
 * auto-hidden nor always visible, and creates no play view. It builds the matching quality
 * controller plus a portrait and a landscape fragment.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityLandscapeFragment
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityPortraitFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class QualityComponent(fragment: Fragment) :
        PageManager(fragment) {

    final override val componentKey = ComponentKey.QUALITY

    final override val isAutoHideEnabled = false
    final override val displayType = DisplayType.SINGLE

    final override val isAlwaysVisible = false
    final override val isMultiWindow = false

    /**
     * This is the only overridable member. isLocal selects LocalChannelQualityController for local
     * playback and RemoteQualityController otherwise.
     */
    override fun createController(host: PlayerHost, isLocal: Boolean): BaseComponent {
        return if (isLocal) LocalChannelQualityController(host) else RemoteQualityController(host)
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        // No play view is created for this component.
        return null
    }

    final override fun createPortraitFragment(): ComponentView {
        return QualityPortraitFragment()
    }

    final override fun createLandscapeFragment(): ComponentView {
        return QualityLandscapeFragment()
    }
}
