/*
 * Runs intercom through the voice-talk SDK. onTalkStart logs in and starts the talk inside an
 * Observable scheduled by Utils.applySchedulers. Success sets talking and calls onTalkPaused,
 * while failure logs out, shows the SDK error and calls onTalkResumed. stopTalk logs out and stops
 * the talk on the io scheduler before the base class finishes the talk.
 */
package unnamed

import rx.Subscriber

import rx.Observable

import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.exception.HCNetSDKException
import com.videogo.util.Utils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceTalkController2(host: PlayerHost) : IntercomController(host) {

    /**
     * The manager instance is fetched on first use.
     */
    private val voiceTalkManager by lazy { VoiceTalkManager.getInstance() }

    override fun onTalkStart(talkMode: Int) {
        super.onTalkStart(talkMode)

        // The start message has already been shown by super at this point.
        if (hostState == null) return

        val observable = Observable.create(object : Observable.OnSubscribe<Any?> {
            override fun call(t: Subscriber<in Any?>) {
                var result = false
                val deviceInfo = hostState!!.deviceInfo as LocalDevice
                val channelInfo = hostState!!.channelInfo as LocalChannel
                try {
                    if (hostState!!.deviceInfoEx.login() >= 0) {
                        val voiceTalkChannelNo = when (talkMode) {
                            // For example, localId 1, channelNo 34 and startDigitalChannel 33 give
                            // channel 2.
                            1 -> deviceInfo.localId + channelInfo.channelNo - deviceInfo.startDigitalChannel
                            else -> 1 // 其他模式固定使用通道1
                        }
                        result = voiceTalkManager.startVoiceTalk(hostState!!.deviceInfoEx.getUserId(), voiceTalkChannelNo, talkMode)
                        if (!result) {
                           // A failed start after a successful login logs out again, so no session
                           // is left open.
                           hostState!!.deviceInfoEx.logout()
                        }
                    }
                    if (result) {
                        talking = true
                        t.onNext(result)
                        t.onCompleted()
                    } else {
                        talking = false
                        // The SDK's last error is offset by 330000. onError subtracts it again, so
                        // last error 12 travels as 330012 and is looked up as 12.
                        t.onError(HCNetSDKException("", 330000 + AppErrorManager.getInstance().lastError))
                    }
                } catch (e: HCNetSDKException) {
                    talking = false
                    t.onError(e)
                }
            }
        }).compose(Utils.applySchedulers())
        observable.subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                // Every error reaching here is expected to be an HCNetSDKException, or the cast
                // throws.
                val errorCode = (e as HCNetSDKException).getErrorCode() - 330000
                view.showLoadingMessage(AppErrorManager.getInstance().getErrorMessage(errorCode))
                onTalkResumed()
            }

            override fun onNext(aBoolean: Any?) {
                onTalkPaused()
            }
        })
    }

    override fun stopTalk() {
        // The flag is cleared before the background teardown, so a second call does nothing until
        // a new talk starts.
        if (talking) {
            talking = false
            val observable = Observable.create(object : Observable.OnSubscribe<Any?> {
                override fun call(t: Subscriber<in Any?>) {
                    hostState!!.deviceInfoEx.logout()
                    voiceTalkManager.stopVoiceTalk()
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(object : Subscriber<Any?>() {
                override fun onNext(t: Any?) {
                }

                override fun onCompleted() {}
                override fun onError(ex: Throwable?) {}
            })
        }
        // Runs whether or not a talk was active, so the page is always hidden and callbacks always
        // hear onTalkFinished.
        super.stopTalk()
    }

}
