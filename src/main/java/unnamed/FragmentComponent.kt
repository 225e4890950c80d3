/*
 * Registers the alarm component under ComponentKey.ALARM with the MULTIPLE display type and no
 * play view of its own. createController picks LocalAlarmOutputAction when the host is in multiple
 * windows and AlarmOutputRouter otherwise.
 */
package unnamed

import android.support.v4.app.Fragment

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class FragmentComponent(fragment: Fragment): PlayViewManager(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.ALARM

    /**
     * This stays false regardless of the flag passed to createController.
     */
    override val isMultiWindow: Boolean = false

    override val displayType: DisplayType
        get() = DisplayType.MULTIPLE

    override fun createController(host: PlayerHost, isInMultipleWindows: Boolean): BaseComponent {
        return when (isInMultipleWindows) {
            true -> LocalAlarmOutputAction(host)
            false -> AlarmOutputRouter(host)
        }
    }

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }



}
