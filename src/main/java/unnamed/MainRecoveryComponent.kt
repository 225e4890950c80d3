/*
 * Supplies the main live page's recovery component. It shows the recent-live recovery page in both
 * orientations. Auto-hide is on only when the hosting fragment is a MainLivePlayFragment that says
 * recent live should be recovered.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.main.component.recovery.page.MainRecoveryRecentLiveFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

class MainRecoveryComponent(fragment: Fragment) : RecoveryComponent(fragment) {

    override val isAutoHideEnabled: Boolean
        get() = if (fragment is MainLivePlayFragment) {
            (fragment as MainLivePlayFragment).shouldRecoverRecentLive()
        } else false

    override fun createPortraitFragment(): ComponentView {
        return MainRecoveryRecentLiveFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        return MainRecoveryRecentLiveFragment()
    }
}
