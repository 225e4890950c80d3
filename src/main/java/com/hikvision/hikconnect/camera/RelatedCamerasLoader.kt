/*
 * Fetches the device's related cameras when call runs and emits them as one list; under
 * Observable.defer the fetch waits for subscription.
 */
package com.hikvision.hikconnect.camera

import com.videogo.camera.CameraInfoEx
import com.videogo.devicemgt.RelatedDeviceInfoCtrl
import rx.Observable
import unnamed.TaskCallable

class RelatedCamerasLoader(private val deviceId: String): TaskCallable<Observable<List<CameraInfoEx>>> {

    override fun call(): Observable<List<CameraInfoEx>> {
        val cameras: List<CameraInfoEx> = RelatedDeviceInfoCtrl.getRelatedCameras(deviceId)
        return Observable.just(cameras)
    }
}
