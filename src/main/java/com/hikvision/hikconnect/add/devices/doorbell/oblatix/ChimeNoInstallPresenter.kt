/*
 * Saves a chime setting through DeviceApi.setDeviceChimeInfo and reports the result to a View2.
 * setChimeInfo builds the API from the type-1 domain Retrofit and subscribes in the background.
 * The first emitted item triggers onSetSuccess with the duration that was sent. An error hides
 * loading, and only a BaseException also calls showError; other throwables leave the view without
 * an error message.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Subscriber

class ChimeNoInstallPresenter(private val view: ChimeNoInstallContract.View2, private val context: Context) :
        BasePresenter(view), ChimeNoInstallContract.Presenter {

    companion object {
        private val TAG = ChimeNoInstallContract::class.java.name
    }

    fun setChimeInfo(deviceId: String, chimeType: Int, chimeDuration: Int) {
        // The empty message is passed to the view before the request starts; hideLoading is
        // called in both result paths.
        view.showMessage("")
        val devicePreApis = RetrofitFactory.getDomainRetrofitType1().create(DeviceApi::class.java)
        // The second argument is always 1. Type and duration pass through unchanged, e.g. 0 from
        // the no-install screen.
        val observable = devicePreApis.setDeviceChimeInfo(deviceId, 1, chimeType, chimeDuration)
        subscribeInBackground(observable, object : Subscriber<Any>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                view.hideLoading()
                when (e) {
                    is BaseException -> {
                        val bException = e as BaseException?
                        val errorCode = bException!!.errorCode
                        view.showError()
                    }
                }

            }

            override fun onNext(t: Any?) {
                view.hideLoading()
                view.onSetSuccess(chimeDuration)
            }

        })
    }
}
