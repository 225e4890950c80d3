/*
 * Intercom component of the ring live-play page. It creates a RingIntercomController per host and
 * exposes the landscape and portrait microphone buttons as its sub and main play views. Talk
 * follows the controller lifecycle: a rescan starts talking at once if the fragment is already in
 * the talking state. A refresh stops the current talk, and the listener registered at construction
 * stops talk on any intercom controller that is removed.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingIntercomComponent(override val fragment: RingLivePlayFragment) : IntercomComponent(fragment), PlayViewProvider {

    override fun createController(host: PlayerHost, force: Boolean): BaseComponent {
        return RingIntercomController(host)
    }

    /**
     * Both buttons are built with this component during construction, before the init block
     * registers the listener.
     */
    private val landscapeMicButton = LandscapeMicrophoneButtonController(this)

    private val portraitMicButton = PortraitMicrophoneButtonController(this)

    override val displayType: DisplayType get() {
        return DisplayType.UNITY
    }

    override val subPlayView: CameraItemView<out View> get() {
        return landscapeMicButton
    }

    override val mainPlayView: CameraItemView<out View> get() {
        return portraitMicButton
    }

    override fun scanControllers() {
        super.scanControllers()
        if (currentController != null) {
            val callState = fragment.callState
            // Only the talking state restarts talk here; otherwise talk waits for the controller's
            // onAnswered.
            if (callState == RingLivePlayFragment.talkingCallState) {
                val controller = currentController as RingIntercomController
                controller.onTalkStart(0)
            }
        }
    }

    override fun refreshControllers() {
        // This runs after the base refresh, so the controller that is current at that point has
        // its talk stopped.
        super.refreshControllers()
        if (currentController != null) {
            val controller = currentController as RingIntercomController
            controller.stopTalk()
        }
    }

    init {
        addControllerListener(ControllerStateListener())
    }

    class ControllerStateListener : PlayViewManager.ControllerListener<BaseComponent> {

        override fun onControllerAdded(controller: BaseComponent) {

        }

        override fun onControllerRemoved(controller: BaseComponent) {
            // Controllers of other types are ignored, and added and changed events do nothing.
            if (controller is RingIntercomController) {
                controller.stopTalk()
            }
        }

        override fun onControllerChanged(aItem: BaseComponent?, bItem: BaseComponent?) {

        }
    }
}
