package com.hikvision.hikconnect.devicemgt.transfer

import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.http.bean.device.option.DeviceTransferResp
import org.greenrobot.eventbus.EventBus
import unnamed.CameraManager
import unnamed.CaptureManager
import unnamed.DeviceManager2
import unnamed.DeviceSerialEvent
import rx.functions.Func1

// Drops the transferred device's local data and notifies listeners
class TransferMapper(private val deviceId: String) : Func1<DeviceTransferResp?, DeviceTransferResp?> {
		/**
		 * Returns resp unchanged. The call only removes local state for deviceId and posts events.
		 */
		override fun call(resp: DeviceTransferResp?): DeviceTransferResp? {
				// The device is fetched before deleteDevice (a refresh of the channel lists follows).
				val deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceId)
				CaptureManager.deleteOldCaptures(deviceId)
				CameraManager.getInstance().removeCameraEverywhere(deviceId)
				DeviceManager2.getInstance().deleteDevice(deviceId)
				EventBus.getDefault().post(RefreshChannelListViewEvent())
				EventBus.getDefault().post(DeviceSerialEvent(deviceId))
				return resp
			}
	}
