/*
 * Runs the audio screen's two server calls in the background through subscribeInBackground and
 * reports the results to the view. Loading fetches the switch list and picks out type 22. Setting
 * the switch shows the loading UI first and leaves result handling to SetSwitchStatusSubscriber,
 * which reaches the view through this presenter.
 */
package com.hikvision.hikconnect.add.complete

import com.videogo.app.BasePresenter
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber

class AudioOpenPresenter(val view: AudioOpenContract.AudioOpenView) : BasePresenter(view),
    AudioOpenContract.Presenter {
    fun loadSwitchStatus(serial:String){
        subscribeInBackground(Observable.fromCallable(LoadSwitchStatusCallable(serial)),  object : Subscriber<List<DeviceSwitchStatus>>() {
            override fun onCompleted() {}

            override fun onNext(data: List<DeviceSwitchStatus>?) {
                var status:DeviceSwitchStatus? = null
                if(data != null && data.isNotEmpty()){
                    for(i in data.indices){
                        // switch type 22 is the sound collection switch
                        if (data[i].type == 22){
                            status = data[i]
                            break
                        }
                    }
                }

                // A null or empty list, or one without a type 22 entry, becomes error code 100000,
                // which the view handles like any unlisted code.
                if(status == null){
                    view.showLoadError(100000)
                }else{
                    view.showSwitchStatus(status)
                }
            }

            override fun onError(throwable: Throwable?) {
                // The server error code of a VideoGoNetSDKException is passed on unchanged for the
                // view to map.
                if (throwable != null && throwable is VideoGoNetSDKException) {
                    view.showLoadError(throwable.errorCode)
                }
            }
        })
    }

    fun setSwitchStatus(deviceSerial: String, enable: Int, channelNo: Int){
        view.showLoading()
        subscribeInBackground(Observable.fromCallable(SetSwitchStatusCallable(deviceSerial, enable, channelNo)), SetSwitchStatusSubscriber(this, enable))
    }
}
