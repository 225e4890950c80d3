/*
 * Receives the chime-info request's result and drives the presenter's view: loading is hidden,
 * then the chime info or a load-failure message is shown.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

import rx.Subscriber

class ChimeInfoObserver(private val presenter: ChimeTypeSelectPresenter): Subscriber<Any>() {
    override fun onError(throwable: Throwable) {
        presenter.view.hideLoading()
        if(throwable is BaseException){
            val errorCode = throwable.errorCode
            throwable.message
            presenter.view.showLoadFailed()
        }else {
            throwable.message
            presenter.view.showLoadFailed()
        }
    }

    override fun onCompleted() {

    }

    override fun onNext(data: Any) {
        // The cast throws ClassCastException if the emitted item is not a ChimeInfo.
        val chimeInfo = data as ChimeInfo
        presenter.view.hideLoading()
        presenter.view.showChimeInfo(chimeInfo)
    }

}
