/*
 * Page manager for fisheye correction. It has a portrait page only, since landscape returns null.
 * Each window gets a FisheyePlayView and each host a FisheyePresenter. Switching to any window
 * mode other than ONE turns correction off in every presenter before the base class applies the
 * mode. Opening the page is refused for a local camera while the current controller's
 * isHostEnabled is true; otherwise the page opens and the PTZ and intercom pages are closed.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.fisheye.page.FisheyePortraitFragment
import com.hikvision.hikconnect.liveplay.base.component.fisheye.view.FisheyePlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.util.Utils

open class FisheyeComponent(fragment: Fragment) : PageManager(fragment) {

    override val isAutoHideEnabled: Boolean = false

    override val isAlwaysVisible: Boolean = false

    override val isMultiWindow: Boolean = false

    override val displayType: DisplayType = DisplayType.MULTIPLE

    override val componentKey: ComponentKey = ComponentKey.FISHEYE

    override fun createPortraitFragment(): ComponentView {
        return FisheyePortraitFragment()
    }

    override fun createLandscapeFragment(): ComponentView? {
        return null
    }

    override fun createController(host: PlayerHost, portrait: Boolean): BaseComponent {
        return FisheyePresenter(host)
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView {
        return FisheyePlayView(view)
    }

    override var windowMode: WindowMode
        get() = super.windowMode
        set(windowMode) {
            if (windowMode != WindowMode.ONE) {
                // Each presenter is set to state -1 before the base setter runs. The cast assumes
                // every controller here is a FisheyePresenter.
                getControllers<BaseComponent>()
                        .forEach { presenter ->
                            with(presenter as FisheyePresenter) {
                                // -1 turns the fisheye correction off
                                setState(-1)
                            }
                        }
            }
            super.windowMode = windowMode

        }

    override fun displayPage() {
        val cameraInfo = currentDevice
        // Both conditions must hold to refuse: a local camera and a current controller whose
        // isHostEnabled is true. A null controller lets the page open.
        if (cameraInfo != null
                && cameraInfo.isLocal) {
            val controller = currentController
            if (controller != null && controller.isHostEnabled) {
                Utils.showToast(fragment.context, R.string.kNotSupportCaptureAndEnlargeAndFisheye)
                return
            }
        }

        super.displayPage()
        // Each lookup may return null, in which case that page is left alone.
        getComponent<PageManager>(ComponentKey.PTZ)?.hidePage()
        getComponent<PageManager>(ComponentKey.INTERCOM)?.hidePage()
    }
}
