/*
 * Declares the router-provided live preview service. It builds the live fragment, fills its play
 * windows with cameras and reports which cameras or devices that fragment is playing. It can also
 * start play for a whole device, or for one camera given by serial and channel.
 */
package com.videogo.arouter

import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.DeviceState

/**
 * 预览播放
 */
interface LivePlayService : IProvider {
    companion object

    fun getLiveFragment(initCameras: ArrayList<SimpleDeviceCameraPair>): Fragment

    fun getSelectedCameras(fragment: Fragment, cameras: ArrayList<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair>

    /**
     * 添加相机到界面的窗口
     */
    fun addCamera(camera: DeviceState)

    /**
     * 设置播放的选定相机
     */
    fun setSelectedCameras(cameraPairs: ArrayList<SimpleDeviceCameraPair>, deanimate: Boolean = true)

    /**
     * Shows the given cameras, and selectIndex defaults to 0, the first camera in the list.
     */
    fun showCameras(cameras: List<DeviceState>, selectIndex: Int = 0)
    fun isDevicePlaying(fragment: Fragment, deviceInfo: IDeviceInfo): Boolean
    fun isCameraPlaying(fragment: Fragment, cameraPair: SimpleDeviceCameraPair): Boolean
    fun attachCameras(fragment: Fragment, cameraPairs: ArrayList<SimpleDeviceCameraPair>)
    fun playDevice(deviceInfo: IDeviceInfo)
    /**
     * Opens the live page on one camera: the device serial and the channel number.
     */
    fun playStream(serial: String, channelNo: Int)
}
