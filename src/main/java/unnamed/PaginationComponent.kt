/*
 * Registers pagination under ComponentKey.PAGINATION with a portrait fragment only. It re-displays
 * its page whenever the play index or window mode changes. Auto-hide and always-visible are fixed
 * true and multi-window is false. The portrait hide delay is pageSize, 3. It creates neither a
 * controller nor a play view.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.pagination.page.PaginationPortraitFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class PaginationComponent(fragment: Fragment) : PageManager(fragment) {
    override val componentKey = ComponentKey.PAGINATION

    private var enabled = false

    override val isMultiWindow: Boolean get() = enabled

    override val displayType: DisplayType get() = DisplayType.UNITY

    override val isAutoHideEnabled: Boolean get() = multiPage

    override val isAlwaysVisible: Boolean get() = scrollable

    /**
     * Always 3, taken from the constant pageSize declared below.
     */
    override fun getPortraitHideDelay() = pageSize

    /**
     * Returns null, so there is no landscape page.
     */
    override fun createLandscapeFragment(): ComponentView? {
        return null
    }

    override fun createPortraitFragment(): ComponentView {
        return PaginationPortraitFragment()
    }

    private val multiPage  = true

    private val scrollable = true

    private val pageSize = 3

    /**
     * The base class stores the index before displayPage runs, so the page reflects the new index.
     */
    override fun setPlayIndex(playIndex: Int) {
        super.setPlayIndex(playIndex)
        displayPage()
    }

    /**
     * The mode is stored through super before displayPage runs, so the page is shown under the new
     * mode.
     */
    override var windowMode: WindowMode
        get() = super.windowMode
        set(value) {
            super.windowMode = value
            displayPage()
        }

    override fun createPlayView(parent: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createController(host: PlayerHost, multiWindow: Boolean): BaseComponent? {
        return null
    }

}
