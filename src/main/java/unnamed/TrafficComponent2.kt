/*
 * Turns TrafficComponent into a ButtonsStateProvider that answers every button-state query with a
 * fixed value. It also supplies the traffic pages: a portrait page every time, and a landscape
 * page depending on the pad flag.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.hikvision.hikconnect.liveplay.main.component.traffic.page.TrafficLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.traffic.page.TrafficPortraitFragment
import com.videogo.constant.Constant

class TrafficComponent2(delegate: Fragment) : TrafficComponent(delegate), ButtonsStateProvider {

    override val isAutoHideEnabled: Boolean get() = true

    override val isAlwaysVisible: Boolean get() = true

    override fun getPortraitHideDelay(): Int = 3

    /**
     * Reports paused as true regardless of playback.
     */
    override fun isPaused(): Boolean = true

    override fun getLandscapeHideDelay(): Int = 3

    override val isPendingDisplay: Boolean get() = true

    override val isPendingHide: Boolean get() = true

    /**
     * Returns null, so this component supplies no button controller of its own.
     */
    override fun getButtonController(): ButtonController<out View>? = null

    override val isFullscreen: Boolean get() = false

    override val isLandscape: Boolean get() = true

    /**
     * Created unconditionally, unlike the landscape page.
     */
    override fun createPortraitFragment(): ComponentView = TrafficPortraitFragment()

    // no landscape page while the Constant.IS_PAD flag is set
    override fun createLandscapeFragment(): ComponentView? = if (Constant.IS_PAD) null else TrafficLandscapeFragment()
}
