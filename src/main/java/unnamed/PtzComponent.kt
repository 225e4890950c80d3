/*
 * Manages the PTZ panel under ComponentKey.PTZ. It creates a LocalDeviceQualityPresenter for
 * multi-window hosts and a PresetPtzController otherwise, plus a PtzPlayView and portrait and
 * landscape fragments. Showing the panel saves the fragment's window mode, switches to ONE, and
 * hides the fisheye and intercom panels. Hiding the panel restores the saved mode once. Changing
 * to any mode but ONE hides the panel first. The three private feature flags start false and are
 * not changed here.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzLandscapeFragment
import com.hikvision.hikconnect.liveplay.base.component.ptz.page.PtzPortraitFragment
import com.hikvision.hikconnect.liveplay.base.component.ptz.view.PtzPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class PtzComponent(final override val fragment: LivePlayFragment) : PageManager(fragment) {

    final override val componentKey = ComponentKey.PTZ

    private var hasPtzPanel = false

    private var hasZoom = false

    private var hasFocus = false

    final override val isAutoHideEnabled: Boolean get() = hasPtzPanel

    final override val isAlwaysVisible: Boolean get() = hasZoom

    final override val isMultiWindow: Boolean get() = hasFocus

    // save window mode before show ptz panel, and restore window mode after hide panel
    private var savedWindowMode: WindowMode? = null

    final override val displayType: DisplayType
        get() = DisplayType.MULTIPLE

    /**
     * The multiWindow flag alone picks which controller type this component drives.
     */
    final override fun createController(host: PlayerHost, multiWindow: Boolean) =
        if (multiWindow)
            LocalDeviceQualityPresenter(host)
        else
            PresetPtzController(host)

    final override fun createPlayView(parent: LivePlayView): ComponentPlayView = PtzPlayView(parent)

    override fun createPortraitFragment(): ComponentView {
        return PtzPortraitFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        return PtzLandscapeFragment()
    }

    final override var windowMode: WindowMode
        get() = super.windowMode
        set(value) {
            // hidePage restores the saved mode before super stores value, so the requested mode is
            // the one left in place.
            if (value != WindowMode.ONE) {
                // hide panel before change window mode
                hidePage()
            }
            super.windowMode = value
        }

    final override fun displayPage() {
        // The mode is saved only while hidden; a second call while visible would otherwise save
        // ONE over the real mode.
        if (!visible) {
            savedWindowMode = fragment.windowMode
            fragment.windowMode = WindowMode.ONE
        }
        // Missing fisheye or intercom components come back null and are skipped.
        super.displayPage()
        // hide fisheye panel
        val fisheyePage: PageManager? = getComponent(ComponentKey.FISHEYE) as PageManager?
        fisheyePage?.hidePage()
        // hide intercom panel
        val intercomPage = getComponent(ComponentKey.INTERCOM) as PageManager?
        intercomPage?.hidePage()
    }

    final override fun hidePage() {
        // If the panel is visible but nothing was saved, only the base hide runs.
        if (visible && savedWindowMode != null) {
            // restore window mode if showing
            fragment.windowMode = savedWindowMode!!
            savedWindowMode = null
        }
        super.hidePage()
    }

}
