/*
 * Validates a typed serial number and looks the device up through a background subscription,
 * reporting to the View2 it was built with. searchBySerial wraps SearchBySerialCallable in an
 * Observable. A successful result ends with showDevice and then onSearchFinished. A failure may
 * first pass a partial device to showPartialDevice and then ends with showSearchError.
 */
package com.hikvision.hikconnect.add.search

import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LocalValidate
import java.util.concurrent.Callable
import unnamed.LoginModeHelper
import rx.Observable
import rx.Subscriber
import unnamed.TypedPreference

class SerialNumSearchPresenter(private val view: SerialNumSearchContract.View2) : BasePresenter(view),
    SerialNumSearchContract.Presenter {

    /**
     * Returns false and reports the ExtraException's code through showError when
     * LocalValidate.checkSerialNo rejects the serial; otherwise it returns true.
     */
    fun validateSerialNo(serialNo: String): Boolean {
        try {
            LocalValidate()
            LocalValidate.checkSerialNo(serialNo)
        } catch (e: ExtraException) {
            view.showError(e.errorCode)
            return false
        }
        return true
    }

    fun searchBySerial(serialNo: String) {
        subscribeInBackground(Observable.fromCallable(SearchBySerialCallable(serialNo)),
            object : Subscriber<SearchDeviceInfo?>() {
                override fun onCompleted() {

                }

                // A null result shows no device but still signals onSearchFinished.
                override fun onNext(deviceInfo: SearchDeviceInfo?) {
                    if (deviceInfo != null) {
                        view.showDevice(deviceInfo)
                    }
                    view.onSearchFinished()
                }

                // The error path never calls onSearchFinished; showSearchError is its last
                // callback. It reports -1 when the exception is neither a VideoGoNetSDKException
                // nor an ExtraException.
                override fun onError(e: Throwable?) {
                    if (e == null) {
                        return
                    }
                    var deviceInfo: SearchDeviceInfo? = null
                    var result = -1

                    // The error may carry the partially found device
                    if (e is VideoGoNetSDKException) {
                        // An attached object of any other type is ignored, leaving deviceInfo
                        // null.
                        if (e.getObject() == null || e.getObject() is SearchDeviceInfo) deviceInfo =
                            e.getObject() as SearchDeviceInfo?
                        result = e.errorCode
                    } else if (e is ExtraException) {
                        if (e.getObject() == null || e.getObject() is SearchDeviceInfo) deviceInfo =
                            e.getObject() as SearchDeviceInfo?
                        result = e.errorCode
                    }

                    if (deviceInfo != null) {
                        view.showPartialDevice(deviceInfo)
                    }
                    view.showSearchError(result)
                }
            })
    }


    private class SearchBySerialCallable(private val serialNo: String) : Callable<SearchDeviceInfo> {
        @Throws(ExtraException::class, VideoGoNetSDKException::class)
        override fun call(): SearchDeviceInfo {
            val deviceInfo: SearchDeviceInfo
            // In special login mode the single-argument query is used, and PREF_4 and PREF_5 are
            // cleared only after it returns. If the query throws, the clearing is skipped and the
            // exception reaches onError.
            if (LoginModeHelper.isSpecialLogin()) {
                deviceInfo = CameraMgtCtrl.queryCameraBySN(serialNo)
                TypedPreference.PREF_4.setValue(null)
                TypedPreference.PREF_5.setValue(null)
            } else {
                deviceInfo = CameraMgtCtrl.queryCameraBySN(serialNo, 1)
            }

            return deviceInfo
        }
    }

}
