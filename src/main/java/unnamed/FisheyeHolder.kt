/*
 * Fisheye component that supplies MainFisheyePortraitFragment as its portrait page and returns a
 * FisheyeButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.main.component.fisheye.page.MainFisheyePortraitFragment

class FisheyeHolder(fragment: Fragment) : FisheyeComponent(fragment), ButtonsProvider {
    override fun createPortraitFragment(): ComponentView {
        return MainFisheyePortraitFragment()
    }

    /**
     * Built when the holder is constructed, with the holder as its page manager.
     */
    private val fisheyeButton = FisheyeButton(this)

    override fun getButtonController(): ButtonController<*> {
        return fisheyeButton
    }
}
