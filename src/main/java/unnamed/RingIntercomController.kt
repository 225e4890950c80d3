/*
 * Intercom controller for the ring page that joins call answering, voice talk and mute state.
 * onInit subscribes to the answer controller, so onAnswered starts a talk. onTalkStart builds a
 * new talk player for the current camera and hands it to the player helper. onTalkPaused applies
 * the stored mute flag, moves the fragment to the talking state, notifies callbacks and then
 * recycles the button views.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingIntercomController(host: PlayerHost) : DeviceIntercomController(host), AnswerCallback {

    /**
     * Exposed as a plain field. It may be set before any talk player exists and is applied to the
     * microphone in onTalkPaused.
     */
    @JvmField
    var isMuted = false

    override fun onInit() {
        super.onInit()
        val answerController = getComponent<RingAnswerController>(ComponentKey.ANSWER_BUTTON)
        answerController?.addCallback(this)
    }

    override fun onTalkStart(time: Int) {
        // Each call replaces talkPlayer with a new instance.
        talkPlayer = VoiceTalkProxy(context2)
        // Video level 3 is used when there is no active stream.
        talkPlayer!!.setCamera(hostState?.cameraInfoEx, hostState?.deviceInfoEx, if (playInfo != null) playInfo!!.getVideoLevel() else 3)
        talkPlayer!!.setHandler(host.playerHandler)
        playerHelper.addPlayer(talkPlayer)
    }

    override fun onTalkPaused() {
        view.hideLoading()
        // The microphone is enabled when not muted; with no talk player, nothing is applied.
        talkPlayer?.setMicrophone(!isMuted)
        // A call still ringing when the talk is set up gets the talking layout and its ringtone
        // stopped; the state then becomes talking.
        val ringFragment = pageComponent?.fragment as RingLivePlayFragment
        if (ringFragment.callState == RingLivePlayFragment.initCallState) {
            ringFragment.updatePortraitLayout()
            ringFragment.releasePlayer()
        }
        ringFragment.callState = RingLivePlayFragment.talkingCallState
        // Every registered callback must implement IntercomControllerCallback, because the cast is
        // unchecked.
        for (callback in callbacks) {
            (callback as IntercomControllerCallback).onTalkPaused()
        }
        val component = pageComponent
        // The call state is set above before these views are recycled.
        if (component is PlayViewManager && component is PlayViewProvider) {
            val subView = component.subPlayView
            subView?.recycle()
            val mainView = component.mainPlayView
            mainView?.recycle()
        }
    }

    override fun setMuted(muted: Boolean) {
        // Repeated calls with the same value do nothing. Before a talk player exists, only the
        // flag changes, and onTalkPaused applies it later.
        if (this.isMuted != muted) {
            this.isMuted = muted
            talkPlayer?.setMicrophone(!muted)
        }
    }

    override fun onTalkStopped() {
        for (callback in callbacks) {
            (callback as IntercomControllerCallback).onTalkStopped()
        }
    }

    override fun onAnswered() {
        view.showMessage(context2.getString(R.string.start_voice_talk))
        // Passes 0 as the start argument, the same value the component's rescan uses.
        onTalkStart(0)
    }
}
