/*
 * Quality component that also provides the stream switch button. When the window mode changes to
 * one with more than one window, it forces every remote quality controller to level 0 before
 * storing the new mode.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class StreamSwitchComponent(fragment: Fragment) :
        QualityComponent(fragment),
        ButtonsProvider{

    private val controller = StreamSwitchButtonController(this)

    override fun getButtonController(): ButtonController<*>? {
        return controller
    }

    override var windowMode: WindowMode
        get() = super.windowMode
        set(windowMode) {
            if (super.windowMode != windowMode) {
                if (windowMode.windowCount > 1) {
                    for (controller in getControllers<BaseComponent>()) {
                        if (controller is RemoteQualityController) {
                            controller.applyQuality(0, true)
                        }
                    }
                }
            }
            super.windowMode = windowMode
        }

    /**
     * Local hosts get LocalChannelQualityController. Others get MultiWindowStreamController, which
     * applies the same downgrade when it starts in a multi-window layout.
     */
    override fun createController(host: PlayerHost, isLocal: Boolean): BaseComponent {
        if (isLocal) {
            return LocalChannelQualityController(host)
        } else {
            return MultiWindowStreamController(host)
        }
    }
}
