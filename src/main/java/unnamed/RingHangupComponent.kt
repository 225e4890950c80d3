/*
 * Registers the hang-up buttons under ComponentKey.HANGUP_BUTTON as a single-window UNITY
 * component with no play view of its own. It exposes LandscapeHangupButton as subPlayView and
 * HangupButtonController as mainPlayView. Its controller is a RingIntercomHostController, the type
 * HangupButtonBase checks for before hanging up.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingHangupComponent(ringLivePlayFragment: RingLivePlayFragment) : PlayViewManager(ringLivePlayFragment), PlayViewProvider {
    override val componentKey = ComponentKey.HANGUP_BUTTON

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    override val subPlayView: CameraItemView<out View>? = LandscapeHangupButton(this)

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override val mainPlayView: CameraItemView<out View>? = HangupButtonController(this)

    override fun createController(playerHost: PlayerHost, z: Boolean): BaseComponent? {
        return RingIntercomHostController(playerHost)
    }
}
