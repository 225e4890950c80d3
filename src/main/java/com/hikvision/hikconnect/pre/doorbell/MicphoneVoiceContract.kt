/*
 * Connects the doorbell volume screen to its presenter. The presenter reads or writes the
 * microphone and speaker volume on a device. It reports back through state changes, a volume
 * response, or a success or failure callback.
 */
package com.hikvision.hikconnect.pre.doorbell

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp

interface MicphoneVoiceContract {

    interface MicphoneView : BaseContract.BaseView {
        /**
         * @param state 0:加载中 1:成功 2:失败
         */
        fun setState(state: Int)
        fun showBeelVoice(oloMsgHead: GetBeelVoiceResp?)
        /**
         * Receives the level that was written; for setBeelVoice this is auOut.
         */
        fun onSetSuccess(level: Int)
        fun onSetFailed()

    }

    interface Presenter : BaseContract.Presenter {
        /**
         * 获取远程音量
         * @param isVolume 是否走ISAPI接口
         * @param voiceType 0:采集音量 1:播放音量
         */
        fun getVoiceVolume(deviceSerial: String, isVolume: Boolean,voiceType: Int)

        /**
         * 设置远程音量
         */
        fun setBeelVoice(deviceSerial: String, auIn: Int, auOut: Int)

        /**
         * 设置扬声器音量
         */
        fun setSpeakerVolume(deviceSerial: String, volume: Int)

        /**
         * 设置麦克风音量
         */
        fun setMicVolume(deviceSerial: String, volume: Int)


    }
}
