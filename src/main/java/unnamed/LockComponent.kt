/*
 * Lock page component. It always creates a DoorUnlockPresenter, whatever createIfNull is, and
 * supplies no play view.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class LockComponent(fragment: Fragment) : PlayViewManager(fragment) {

    final override val componentKey = ComponentKey.LOCK

    final override val displayType = DisplayType.MULTIPLE

    final override val isMultiWindow = false

    override fun createController(host: PlayerHost, createIfNull: Boolean): BaseComponent? {
        return DoorUnlockPresenter(host)
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

}
