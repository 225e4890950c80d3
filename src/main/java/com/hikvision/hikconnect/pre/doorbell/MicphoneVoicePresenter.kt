/*
 * Reads and writes the doorbell microphone and speaker volume for the view. getVoiceVolume picks
 * one of three fetches: the ISAPI microphone volume, the ISAPI speaker volume, or the intercom
 * service's own response. Each ISAPI result is repackaged into a GetBeelVoiceResp with one side
 * filled. Fetches bracket the request with setState 0 and then 1 or 2. The three setters bracket
 * it with showLoading and hideLoading instead. Every request runs through subscribeInBackground.
 */
package com.hikvision.hikconnect.pre.doorbell

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IVideoIntercomBiz
import com.videogo.pre.http.bean.device.option.isapi.res.MicroVolumeGetRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.pre.http.bean.device.option.isapi.res.SpeakerVolumeGetRes
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.AndroidpnLog
import unnamed.DeviceOptionRepository
import rx.Subscriber

class MicphoneVoicePresenter(val view: MicphoneVoiceContract.MicphoneView) : BasePresenter(view), MicphoneVoiceContract.Presenter {

    /**
     * Built once per presenter from the factory; only the non-ISAPI branch of getVoiceVolume and
     * setBeelVoice use it.
     */
    private val intercomBiz: IVideoIntercomBiz =
        BizFactory.create(IVideoIntercomBiz::class.java) as IVideoIntercomBiz

    override fun getVoiceVolume(deviceSerial: String, isVolume: Boolean, voiceType: Int) {
        // When true, voiceType selects which single ISAPI volume to read; when false, voiceType is
        // ignored and the intercom service's response is fetched.
        if (isVolume == true) {//ISAPI
            if (voiceType == 0) {//拿采集音量
                view.setState(0)
                val observable = DeviceOptionRepository.getMicroVolume(deviceSerial)
                    .rxGet()
                subscribeInBackground<MicroVolumeGetRes>(observable, object: Subscriber<MicroVolumeGetRes>() {
                    override fun onCompleted() {

                    }

                    override fun onNext(t: MicroVolumeGetRes?) {
                        // State 1 is set before the null check, so a null result still reports
                        // success but sends nothing to showBeelVoice.
                        view.setState(1)
                        if (t != null) {
                            // The result is wrapped so the view can use its single showBeelVoice
                            // path; rc is set to 1 and only auIn is filled. For example, a volume
                            // of 7 gives auIn 7, and any missing nested field gives 0.
                            val resp = GetBeelVoiceResp()
                            resp.rc = 1
                            resp.auIn = t!!.audioInVolumelist?.audioInVolume?.volume?:0
                            view.showBeelVoice(resp)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        view.setState(2)
                    }
                })
            } else if (voiceType == 1) {//拿播放音量
                view.setState(0)
                val observable = DeviceOptionRepository.getSpeakerVolume(deviceSerial)
                    .rxGet()
                subscribeInBackground<SpeakerVolumeGetRes>(observable, object: Subscriber<SpeakerVolumeGetRes>() {
                    override fun onCompleted() {

                    }

                    override fun onNext(t: SpeakerVolumeGetRes?) {
                        view.setState(1)
                        if (t != null) {
                            val resp = GetBeelVoiceResp()
                            resp.rc = 1
                            // Same wrapping as the microphone case, except that only auOut is
                            // filled, from the speaker reading.
                            resp.auOut = t!!.audioOutVolumelist?.audioOutVolume?.volume?:0
                            view.showBeelVoice(resp)
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        view.setState(2)
                    }
                })
            } else {
                // Any voiceType other than 0 or 1 only logs, and no state change reaches the view.
                AndroidpnLog.error("MicphoneVoice", "unknown type!!!")
            }
        } else {//非ISAPI
            view.setState(0)
            val observable = this.intercomBiz.getBeelVoice(deviceSerial)
            subscribeInBackground<GetBeelVoiceResp>(observable, object: Subscriber<GetBeelVoiceResp>() {
                override fun onCompleted() {

                }

                override fun onNext(t: GetBeelVoiceResp?) {
                    view.setState(1)
                    // Unlike the ISAPI branches, the response goes to the view unchanged, even
                    // when it is null.
                    view.showBeelVoice(t)
                }

                override fun onError(throwable: Throwable?) {
                    view.setState(2)
                }
            })
        }
    }

    override fun setBeelVoice(deviceSerial: String, auIn: Int, auOut: Int) {
        val observable = this.intercomBiz.setBeelVoice(deviceSerial, auIn, auOut)
        view.showLoading()
        subscribeInBackground<Void>(observable, object: Subscriber<Void>() {
            // On success, loading is hidden here rather than in onNext; the error path hides it
            // itself.
            override fun onCompleted() {
                view.hideLoading()
            }

            override fun onNext(t: Void?) {
                // Only auOut is echoed back, even though auIn is written too.
                view.onSetSuccess(auOut)
            }

            override fun onError(throwable: Throwable?) {
                // The error code is null if the error is not a VideoGoNetSDKException.
                val errorCode = (throwable as? VideoGoNetSDKException)?.errorCode
                view.onSetFailed()
                view.hideLoading()
            }

        }
        )
    }

    /**
     * Unlike setBeelVoice, loading is hidden in onNext, and a null reply counts as failure. For
     * example, volume 5 with a non-null reply calls onSetSuccess(5).
     */
    override fun setSpeakerVolume(deviceSerial: String, volume: Int) {
        view.showLoading()
        val observable = DeviceOptionRepository.setSpeakerVolume(deviceSerial, volume)
            .rxGet()
        subscribeInBackground(observable, object : Subscriber<NormalIsapiRes>() {

            override fun onCompleted() {
            }

            override fun onNext(res: NormalIsapiRes?) {
                view.hideLoading()
                if (res != null) {
                    view.onSetSuccess(volume)
                } else {
                    view.onSetFailed()
                }
            }

            override fun onError(throwable: Throwable?) {
                view.hideLoading()
                if (throwable is VideoGoNetSDKException) {
                    val errorCode = throwable.errorCode
                    view.onSetFailed()
                }
            }
        })
    }

    /**
     * Mirrors setSpeakerVolume but writes the microphone volume through the repository's
     * setMicroVolume call.
     */
    override fun setMicVolume(deviceSerial: String, volume: Int) {
        view.showLoading()
        val observable = DeviceOptionRepository.setMicroVolume(deviceSerial, volume)
            .rxGet()
        subscribeInBackground(observable, object : Subscriber<NormalIsapiRes>() {

            override fun onCompleted() {
            }

            override fun onNext(res: NormalIsapiRes?) {
                view.hideLoading()
                if (res != null) {
                    view.onSetSuccess(volume)
                } else {
                    view.onSetFailed()
                }
            }

            override fun onError(throwable: Throwable?) {
                view.hideLoading()
                if (throwable is VideoGoNetSDKException) {
                    val errorCode = throwable.errorCode
                    view.onSetFailed()
                }
            }
        })
    }

}
