/*
 * Registers the answer buttons under ComponentKey.ANSWER_BUTTON as a single-window UNITY component
 * with no play view of its own. It provides the portrait button as mainPlayView and the landscape
 * button as subPlayView, and creates a RingAnswerController for each player host.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingAnswerComponent(ringLivePlayFragment: RingLivePlayFragment) : PlayViewManager(ringLivePlayFragment), PlayViewProvider {
    override val componentKey = ComponentKey.ANSWER_BUTTON

    override val isMultiWindow = false

    override val displayType = DisplayType.UNITY

    /**
     * Both buttons are built at construction and keep this component to reach the fragment and the
     * current controller.
     */
    override val subPlayView: CameraItemView<out View> = LandscapeAnswerButton(this)

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override val mainPlayView: CameraItemView<out View>? = PortraitAnswerButton(this)

    override fun createController(playerHost: PlayerHost, z: Boolean): BaseComponent? {
        return RingAnswerController(playerHost)
    }
}
