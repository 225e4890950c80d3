/*
 * Starts remote playback screens for other modules by forwarding to RemotePlayBackUtils.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.arouter.PlaybackService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

/**
 * 回放service
 */
@Route(path = "/playback/service")
class PlaybackServiceImpl : PlaybackService {

    override fun init(context: Context) {

    }

    override fun openPlayback(activity: Activity) {
        RemotePlayBackUtils.startPlayBackActivity(activity)
    }

    override fun openPlaybackWithCamera(activity: Activity, device: IDeviceInfo, channel: DeviceState) {
        // A LocalDevice is paired with a LocalChannel; any other device must be a DeviceInfoEx,
        // and only the channel number is used. Either cast throws ClassCastException when the
        // types do not match.
        if (device is LocalDevice) {
            RemotePlayBackUtils.startPlayBackForLocalChannel(activity, device, channel as LocalChannel)
        } else {
            RemotePlayBackUtils.startPlayBackForCamera(activity, device as DeviceInfoEx, channel.channelNo)
        }
    }

    /**
     * Same call as the non-local branch of openPlaybackWithCamera, with the channel number given
     * directly.
     */
    override fun openPlaybackAt(activity: Activity, deviceInfo: DeviceInfoEx, channelNo: Int) {
        RemotePlayBackUtils.startPlayBackForCamera(activity, deviceInfo, channelNo)
    }
}
