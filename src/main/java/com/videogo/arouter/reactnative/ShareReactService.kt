/*
 * Router-provided sharing service that opens the user's own shares, or shares by a scanned string
 * or a QR code id. It can also share a device, with or without a list of cameras, and tests
 * whether an activity is a React one.
 */
package com.videogo.arouter.reactnative

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

interface ShareReactService : IProvider {
    // 跳转到RN的我的分享模块
    fun gotoMyShare(context: Context)

    // 跳转到分享模块，进行扫描分享
    fun gotoShareDevice(context: Context, shareString: String?)

    fun gotoShareDevice(context: Context, device: IDeviceInfo)
    fun gotoShareDevice(context: Context, device: IDeviceInfo, cameras: List<DeviceState>)
    fun deviceShareByQrCode(context: Context, qrCodeId: String)
    fun isReactActivity(actvity: Activity?): Boolean
}
