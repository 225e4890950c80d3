/*
 * Main-page PTZ component. It adds a PtzButtonController to the base PtzComponent through
 * ButtonsProvider and supplies the main PTZ portrait and landscape pages. The button controller
 * receives this component as its page manager.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.main.component.ptz.page.MainPtzLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.ptz.page.MainPtzPortraitFragment

class PtzComponent2(fragment: LivePlayFragment) :
    PtzComponent(fragment), ButtonsProvider {

    override fun getButtonController(): ButtonController<*>? {
        return controller
    }

    private val controller = PtzButtonController(this)

    override fun createPortraitFragment() = MainPtzPortraitFragment()

    override fun createLandscapeFragment() = MainPtzLandscapeFragment()
}
