/*
 * Page manager for the window-mode picker. It builds its portrait and landscape pages, creates no
 * controller or play view, and answers the button-state queries with constants. Setting windowMode
 * stores the value in PageManager first and then asks each existing page to refresh its selection.
 * This keeps both orientations in step with the current mode.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModeFragment
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModeLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.windowmode.page.WindowModePortraitFragment

class WindowModeComponent(delegate: Fragment) : PageManager(delegate), ButtonsStateProvider {

    override fun createPortraitFragment(): ComponentView = WindowModePortraitFragment()

    override fun createLandscapeFragment(): ComponentView = WindowModeLandscapeFragment()

    /**
     * Returns null for any playerHost or visibleCameraItems value.
     */
    override fun createController(playerHost: PlayerHost, visibleCameraItems: Boolean): BaseComponent? = null

    /**
     * Returns null, so this component contributes no play view.
     */
    override fun createPlayView(playerHost: LivePlayView): ComponentPlayView? = null

    override val componentKey: ComponentKey get() = ComponentKey.WINDOW_MODE

    // The other version's flags, read in PageManager's order (TrafficComponent2 names all seven:
    // auto-hide, always-visible, portrait delay, paused, landscape delay, pending display/hide).
    override val isAutoHideEnabled: Boolean get() = true

    override val isAlwaysVisible: Boolean get() = true

    /**
     * Fixed as a single-window component with the UNITY display type.
     */
    override val isMultiWindow: Boolean get() = false

    override val displayType: DisplayType get() = DisplayType.UNITY

    override fun getLandscapeHideDelay(): Int = 3

    override val isPendingDisplay: Boolean get() = true

    override val isPendingHide: Boolean get() = true

    override fun getButtonController(): ButtonController<out View>? = null

    override val isFullscreen: Boolean get() = false

    override val isLandscape: Boolean get() = true

    /**
     * Pages are refreshed only after super stores the new mode, so they refresh against the stored
     * value.
     */
    override var windowMode: WindowMode
        get() = super.windowMode
        set(value) {
            // Cast to the nullable type, so a page not yet created is skipped. A non-null page of
            // another type would throw ClassCastException.
            super.windowMode = value
            (portraitFragment as WindowModeFragment?)?.updateSelection()
            (landscapeFragment as WindowModeFragment?)?.updateSelection()
        }
}
