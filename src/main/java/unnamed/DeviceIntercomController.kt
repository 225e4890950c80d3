/*
 * Controls device intercom through a VoiceTalkProxy player. onTalkStart builds the proxy and adds
 * it to playerHelper, and stopTalk removes it before the base class finishes the talk.
 * handleMessage turns messages 113, 114 and 115 into talk callbacks.
 */
package unnamed

import android.os.Message

open class DeviceIntercomController(host: PlayerHost) : IntercomController(host) {

    /**
     * Set only while a talk is running. It is handed over to the next controller in
     * onComponentChanged.
     */
    protected var talkPlayer: VoiceTalkProxy? = null

    private var sessionId: Int = 0

    override fun onTalkStart(talkMode: Int) {
        super.onTalkStart(talkMode)

        // In mode 1 the existing talk channel number is kept, or 0 if it is null. Every other mode
        // resets it to 0.
        val audioChannelNo: Int = when (talkMode) {
            1 -> if (hostState?.cameraInfoEx?.getTalkChannelNo() != null) hostState?.cameraInfoEx?.getTalkChannelNo()!! else 0
            else -> 0
        }

        // 设置对讲通道号
        hostState?.cameraInfoEx?.setTalkChannelNo(audioChannelNo)
        // 设置对讲回调处理器
        talkPlayer = VoiceTalkProxy(context2)
        talkPlayer!!.apply {
            // Video level falls back to 3 when playInfo is null.
            setCamera(hostState?.cameraInfoEx, hostState?.deviceInfoEx, if (playInfo != null) playInfo!!.getVideoLevel() else 3)
        }
        talkPlayer!!.setHandler(host.playerHandler)
        // 开启对讲
        playerHelper.addPlayer(talkPlayer)
    }

    /**
     * Removing the proxy before super.stopTalk means it is already off the helper when
     * onTalkFinished hides the page and notifies callbacks.
     */
    final override fun stopTalk() {
        // 删除对讲
        talking = false
        talkPlayer?.let {
            playerHelper.removePlayer(it)
            talkPlayer = null
        }
        super.stopTalk()
    }

    override fun setMuted(muted: Boolean) {
        super.setMuted(muted)
        talkPlayer?.setPressed(muted)
    }

    final override fun onComponentChanged(previously: BaseComponent) {
        super.onComponentChanged(previously)
        // 继承属性
        sessionId = (previously as DeviceIntercomController).sessionId
        talkPlayer = previously.talkPlayer
    }

    final override fun handleMessage(what: Int, msg: Message): Boolean {
        when (what) {
            // 对讲建立
            113 -> {
                talking = true
                // onTalkPaused hides loading and shows the intercom page.
                onTalkPaused()
            }
            // 对讲失败
            114 -> {
                val errorCode = msg.arg1
                // Maps msg.arg1 to a message resource. For example, 361002 shows the timeout text
                // followed by " (361002)". Unlisted codes get the generic failure text with the
                // code.
                when (errorCode) {
                    360001, 360002, 361001, 361002
                        -> view.showLoadingMessage(context2.getString(R.string.realplay_play_talkback_request_timeout) + " (" + errorCode + ")")

                    360013, 361013, 380127
                        -> view.showMessageRes(R.string.realplay_play_talkback_fail_privacy)

                    361010, 380077
                        -> view.showMessageRes(R.string.realplay_play_talkback_fail_ison)

                    361012
                        -> view.showMessageRes(R.string.realplay_fail_device_not_exist)

                    382101, 382102, 382103
                        -> view.showLoadingMessage(context2.getString(R.string.realplay_play_talkback_network_exception) + " (" + errorCode + ")")

                    else -> view.showLoadingMessage(context2.getString(R.string.realplay_play_talkback_fail) + " (" + errorCode + ")")
                }
                talking = false
                // onTalkResumed calls stopTalk, which here removes the proxy and then finishes the
                // talk.
                onTalkResumed()
            }
            // 对讲结束
            115 -> {
                talking = false
                onTalkFinished()
            }
            else -> return super.handleMessage(what, msg)
        }
        // Only 113 to 115 are handled here. Every other message goes to the base class.
        return true
    }

}
