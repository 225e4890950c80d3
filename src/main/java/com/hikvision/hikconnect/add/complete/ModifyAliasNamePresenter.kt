/*
 * Saves a new device alias and reports the outcome to the rename view. save shows the waiting
 * dialog and wraps the server rename and the multi-screen name update in a deferred callable. It
 * then subscribes SaveObserver through subscribeInBackground. The observer dismisses the dialog in
 * both outcomes. On success it marks local info for update and calls onAliasSaved, and on error it
 * passes an error code to onAliasError.
 */
package com.hikvision.hikconnect.add.complete

import android.content.Context
import com.hikvision.hikconnect.add.complete.ModifyAliasNameContract.Presenter
import com.hikvision.hikconnect.add.complete.ModifyAliasNameContract.View2
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceControl
import unnamed.LocalInfoManager
import rx.Observable
import rx.Subscriber
import java.util.concurrent.Callable

class ModifyAliasNamePresenter(private val view: View2, private val context: Context) : BasePresenter(view), Presenter {
    fun save(deviceInfo: DeviceInfoEx, alias:String) {
        view.showWaitingDialog()
        val observable = Observable.fromCallable(SaveCallable(this, deviceInfo, alias))
        subscribeInBackground(observable, SaveObserver(this))
    }
    private class SaveCallable(private val presenter: ModifyAliasNamePresenter, private val deviceInfo: DeviceInfoEx, private val name : String) : Callable<Any?> {

        override fun call(): Any? {
            DeviceControl.getInstance().updateDeviceName(deviceInfo.deviceID, name)
            CameraMgtCtrl.updateMultiScreenName(presenter.context,deviceInfo)
            // The value 1 only serves to trigger one onNext. If updateDeviceName throws, the
            // multi-screen update is skipped and onError runs instead.
            return 1
        }

    }

    private class SaveObserver(private val presenter: ModifyAliasNamePresenter) : Subscriber<Any?>() {
        override fun onCompleted() {
        }

        override fun onNext(t: Any?) {
            presenter.view.dismissWaitingDialog()
            LocalInfoManager.getInstance().markPendingUpdate()
            presenter.view.onAliasSaved()
        }

        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
            val errorCode = if (e is VideoGoNetSDKException) {
                e.errorCode
            } else 100000
            // Errors that are not VideoGoNetSDKException map to 100000, and that code is never
            // passed on, so the dialog just closes with no message.
            if (errorCode != 100000) {
                presenter.view.onAliasError(errorCode)
            }
        }
    }
}
