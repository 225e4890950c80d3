/*
 * Hosts the single-window play button. This play view manager creates a PlayController3 per player
 * host and exposes its PlayButtonController2 through ButtonsProvider. It adds no play-view
 * overlay.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class PlayButtonComponent(fragment: Fragment) :
        PlayViewManager(fragment),
        ButtonsProvider{

    override fun getButtonController(): ButtonController<*>? = buttonController

    override val componentKey: ComponentKey
        get() = ComponentKey.PLAY_BUTTON

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    private val buttonController: PlayButtonController2 = PlayButtonController2(this)

    /**
     * The multiMode flag is ignored: every host gets a PlayController3, which the button
     * controller casts to.
     */
    override fun createController(host: PlayerHost, multiMode: Boolean): BaseComponent? {
        return PlayController3(host)
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? = null
}
