/*
 * Base intercom controller holding the talking flag. Play start and stop are relayed as
 * onTalkStarted and onTalkStopped. Paused shows the page, while both resumed and stopped call the
 * overridable stopTalk. That chain ends in onTalkFinished, which hides loading and the page,
 * detaches the host and notifies callbacks.
 */
package unnamed

import android.os.Message

/**
 * 预览对讲功能
 */
open class IntercomController(host: PlayerHost) : BaseComponent(host), IntercomControllerCallback {

    /**
     * 是否正在对讲
     */
    var talking: Boolean = false

    override fun onInit() {
        super.onInit()
        setCallback(object : PlayStateListener {
            override fun onLoading() {}
            override fun onError(errorCode: Int) {}
            override fun onPlayStarted() { onTalkStarted() }
            override fun onPlayStopped() { onTalkStopped() }
            override fun onProgress(channelNo: Int) {}
            override fun onPlayStateChanged(previously: Boolean, current: Boolean) {}
        })
    }

    open fun onTalkStart(talkMode: Int) {
        view.showMessage(context2.getString(R.string.start_voice_talk))
        // playInfo must be non-null here, or the call throws.
        playInfo!!.onVoiceTalkStart()
    }

    /**
     * The device talks at all (its support_talk ability is set).
     */
    fun canTalk(): Boolean {
        // A missing device info counts as 0, so canTalk returns false.
        return (hostState?.deviceInfoEx?.getSupportInt("support_talk") ?: 0) != 0
    }

    open fun stopTalk() {
        // Subclasses override this to release their talk resources first, then call super to
        // finish.
        onTalkFinished()
    }

    open fun setMuted(muted: Boolean) {}

    final override fun onTalkStarted() {
        callbacks.forEach { (it as IntercomControllerCallback).onTalkStarted() }
    }

    override fun onTalkStopped() {
        // The stop runs before callbacks hear onTalkStopped, so listeners see a finished talk.
        stopTalk()
        callbacks.forEach { (it as IntercomControllerCallback).onTalkStopped() }
    }

    override fun onTalkPaused() {
        view.hideLoading()
        (pageComponent as PageManager?)?.displayPage()
        callbacks.forEach { (it as IntercomControllerCallback).onTalkPaused()  }
    }

    final override fun onTalkResumed() {
        stopTalk()
        callbacks.forEach { (it as IntercomControllerCallback).onTalkResumed() }
    }

    final override fun onTalkFinished() {
        view.hideLoading()
        host.onDetach()
        (pageComponent as PageManager?)?.hidePage()
        callbacks.forEach { (it as IntercomControllerCallback).onTalkFinished() }
    }

    override fun onComponentChanged(previously: BaseComponent) {
        super.onComponentChanged(previously)
        // The previous component must be an IntercomController. Only the flag is copied here.
        talking = (previously as IntercomController).talking
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

}
