/*
 * Loads a device's sensitivity through DeviceOptionRepository.getMotionSense on a background
 * subscription and passes it to the view. The view is public so the activity can drive the loading
 * indicator through it while saving.
 */
package com.hikvision.hikconnect.devicemgt

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes

import unnamed.DeviceOptionRepository
import rx.Subscriber

class DetectionSensitivityPresenter(val view: DetectionSensitivityContract.View2) : BasePresenter(view), DetectionSensitivityContract.Presenter {

  fun loadSensitivity(deviceId: String) {
    view.showLoading()
    val colorLight = DeviceOptionRepository.getMotionSense(deviceId)
    subscribeInBackground(colorLight.rxGet(), object : Subscriber<Any>() {
      override fun onNext(t: Any?) {
        val res = t as MotionSenseRes?
        view.hideLoading()
        if (res != null) {
          // A response without a motion detection layout or level shows 0 instead of retry. Only a
          // null response or an error leads to showRetry.
          var sensityNum = res.motionDetectionLayout?.sensitivityLevel ?: 0
          view.showSensitivity(sensityNum.toString())
        } else {
          view.showRetry()
        }
      }

      override fun onError(e: Throwable?) {
        view.hideLoading()
        view.showRetry()
      }

      override fun onCompleted() {
      }
    })
  }

}
