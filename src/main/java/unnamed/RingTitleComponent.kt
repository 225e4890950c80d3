package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.component.title.page.RingTitleLandFragment
import com.hikvision.hikconnect.liveplay.ring.component.title.page.RingTitlePortraitFragment
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * 门铃标题名: the ring page's title pages, shown on start and kept visible across rotations.
 */
class RingTitleComponent(fragment: RingLivePlayFragment) : PageManager(fragment) {

    override val componentKey = ComponentKey.RING_TITLE

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    override val isAutoHideEnabled = true

    override val isAlwaysVisible = true

    override fun createController(host: PlayerHost, isLocal: Boolean): BaseComponent? = null

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun createPortraitFragment(): ComponentView = RingTitlePortraitFragment()

    override fun createLandscapeFragment(): ComponentView = RingTitleLandFragment()
}
