/*
 * Play-view manager behind the play-all button. It is single-window, uses the UNITY display type
 * and creates no play view of its own, because createPlayView returns null. Each controller it
 * creates is a PlayController3 on the given host, whatever the live flag is. Its button controller
 * is a PlayAllButtonController bound to itself.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class PlayAllComponent(fragment: Fragment) : PlayViewManager(fragment), ButtonsProvider {

    override val componentKey: ComponentKey
        get() = ComponentKey.PLAY_ALL_BUTTON

    private val playAllViewComponent = PlayAllButtonController(this)

    override val isMultiWindow: Boolean
        get() = false

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    override val displayType = DisplayType.UNITY

    override fun createController(playerHost: PlayerHost, live: Boolean): BaseComponent {
        return PlayController3(playerHost)
    }

    override fun getButtonController(): ButtonController<out View> = playAllViewComponent
}
