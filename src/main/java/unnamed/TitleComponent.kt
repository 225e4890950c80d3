/*
 * Title bar page manager with no per-host controller, no button controller and no play-view
 * overlay. It only supplies title pages for portrait and landscape. It is always visible, has
 * auto-hide enabled and reports a landscape hide delay of 3.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.main.component.title.page.TitleLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.title.page.TitlePadFragment
import com.hikvision.hikconnect.liveplay.main.component.title.page.TitlePortraitFragment
import com.videogo.constant.Constant

class TitleComponent(fragment: Fragment) : PageManager(fragment) ,ButtonsStateProvider{


    override val componentKey: ComponentKey = ComponentKey.TITLE
    override val isAutoHideEnabled: Boolean = true
    override val isAlwaysVisible: Boolean = true
    override val isMultiWindow: Boolean = false
    private var fullscreen = false

    /**
     * Returns null for every host, so no per-window controllers exist for the title.
     */
    override fun createController(host: PlayerHost, multiMode: Boolean): BaseComponent? = null

    override val displayType: DisplayType = DisplayType.UNITY
    override fun getLandscapeHideDelay() = 3
    override val isPendingDisplay: Boolean = true
    override val isPendingHide: Boolean = true

    override fun getButtonController(): ButtonController<out View>? = null

    /**
     * Reads the private fullscreen flag, which starts as false.
     */
    override val isFullscreen: Boolean get() = fullscreen

    /**
     * Reported as true whatever the actual orientation.
     */
    override val isLandscape = true


    override fun createPortraitFragment(): ComponentView {
        return TitlePortraitFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        // Constant.IS_PAD picks the pad layout for landscape; otherwise the phone landscape title is
        // used.
        return if (Constant.IS_PAD) {
            TitlePadFragment()
        } else {
            TitleLandscapeFragment()
        }
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

}
