/*
 * Door-unlock presenter for the ring page that also listens to the intercom controller. When a
 * talk pauses it recycles the page component's sub and main play views; it ignores the other talk
 * events.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey

class RingLockController(host: PlayerHost) : DoorUnlockPresenter(host), IntercomControllerCallback {

    override fun onInit() {
        super.onInit()
        val controller = getComponent<RingIntercomController>(ComponentKey.INTERCOM)
        controller?.addCallback(this)
    }

    override fun onTalkStarted() {

    }

    override fun onTalkPaused() {
        val component = pageComponent
        // Only a component that is both a play view manager and a provider has its views recycled.
        if (component is PlayViewManager && component is PlayViewProvider) {
            val subView = component.subPlayView
            subView?.recycle()
            val mainView = component.mainPlayView
            mainView?.recycle()
        }
    }

    override fun onTalkStopped() {

    }

    override fun onTalkResumed() {

    }

    override fun onTalkFinished() {

    }

}
