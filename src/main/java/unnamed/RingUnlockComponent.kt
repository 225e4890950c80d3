/*
 * Unlock component of the ring page. It creates a RingLockController for each host and exposes the
 * landscape unlock pair as its sub play view and the portrait pair as its main view.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingUnlockComponent(fragment: RingLivePlayFragment) : LockComponent(fragment), PlayViewProvider {

    override fun createController(host: PlayerHost, force: Boolean): BaseComponent {
        return RingLockController(host)
    }

    private val landscapeUnlockButton = LandscapeUnlockButtonController(this)

    private val portraitUnlockButton = PortraitUnlockButtonController(this)

    override val subPlayView: CameraItemView<out View> get() {
        return landscapeUnlockButton
    }

    override val mainPlayView: CameraItemView<out View> get() {
        return portraitUnlockButton
    }
}
