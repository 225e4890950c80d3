/*
 * Router-provided service that opens the playback page from an activity, either with no device
 * chosen, at a camera index within a device, or on one given camera.
 */
package com.videogo.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

interface PlaybackService : IProvider {
    fun openPlayback(activity: Activity)

    /**
     * @param selectIndex 相机的位置
     */
    fun openPlaybackAt(activity: Activity, deviceInfo: DeviceInfoEx, selectIndex: Int)

    fun openPlaybackWithCamera(activity: Activity, deviceInfo: IDeviceInfo, camera: DeviceState)
}
