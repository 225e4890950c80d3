/*
 * Intercom page manager. It creates a VoiceTalkController2 when createIfNull is true and a
 * DeviceIntercomController otherwise. It has no play view but supplies portrait and landscape
 * fragments. Showing its page hides the PTZ and fisheye pages. A rescan reopens the page if a talk
 * is still running, and a device change stops any talk.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.intercom.page.IntercomLandscapeFragment
import com.hikvision.hikconnect.liveplay.base.component.intercom.page.IntercomPortraitFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class IntercomComponent(fragment: Fragment) : PageManager(fragment) {

    final override val componentKey = ComponentKey.INTERCOM

    override val displayType = DisplayType.MULTIPLE

    final override val isAutoHideEnabled = false

    final override val isAlwaysVisible = false

    final override val isMultiWindow = false

    override fun createController(host: PlayerHost, createIfNull: Boolean): BaseComponent? {
        // Both branches yield an IntercomController subclass, which the casts to
        // IntercomController in scanControllers and init depend on.
        return when (createIfNull) {
            true -> VoiceTalkController2(host)
            false -> DeviceIntercomController(host)
        }
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createPortraitFragment(): ComponentView? {
        return IntercomPortraitFragment()
    }

    override fun createLandscapeFragment(): ComponentView? {
        return IntercomLandscapeFragment()
    }

    final override fun displayPage() {
        super.displayPage()
        // 显示对讲页面时隐藏PTZ和鱼眼页面
        getComponent<PageManager>(ComponentKey.PTZ)?.hidePage()
        getComponent<PageManager>(ComponentKey.FISHEYE)?.hidePage()
    }

    override fun scanControllers() {
        super.scanControllers()
        // 检查是否正在对讲
        if ((currentController as IntercomController?)?.talking == true) {
            displayPage()
        }
    }

    init {
        addDeviceChangeListener(object : PlayViewManager.DeviceChangeListener {
            override fun onDeviceChanged(oldCamera: CameraItem2?, newCamera: CameraItem2?) {
                // 设备切换时不支持保持对讲
                (currentController as IntercomController?)?.stopTalk()
            }
        })
    }
}
