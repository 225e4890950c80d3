/*
 * Loads a device's bound analog cameras, related digital devices and detectors through
 * RestApiManager, then merges each fresh list into the cached objects that DeviceManager2 and
 * CameraManager hold for the same serials. Each fetch fills a new list in place. Error code 99998
 * is swallowed, so the partly filled or empty list is still merged and returned. Any other error
 * code is rethrown before the cache is touched. The detector fetch also raises a loading flag
 * around the request and records the last error code on the cached device.
 */
package com.videogo.devicemgt;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import unnamed.RestApiManager;
import unnamed.AndroidpnLog;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.LocalInfoManager;

/**
 * 设备与通道关系数据控制类
 * 
 */
public class RelatedDeviceInfoCtrl {

	/**
	 * 获取已绑定的结构体通道列表
	 * 
	 * @param deviceSerial
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<CameraInfoEx> getRelatedCameras(String deviceSerial)
			throws VideoGoNetSDKException {

		// The REST call fills this list in place, so it is still usable when the call fails with
		// 99998.
		List<CameraInfoEx> cameraList = new ArrayList<CameraInfoEx>();

		try {
			RestApiManager.getInstance().getAnalogCameras(cameraList, deviceSerial);
		} catch (VideoGoNetSDKException e) {
			// 99998 不视为错误，继续使用已获取的列表
			if (e.getErrorCode() != 99998) {
				throw e;
			}
		}

		DeviceInfoEx cachedDevice = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
		if (cachedDevice != null) {
			for (CameraInfoEx camera : cameraList) {
				// Only cameras already known to CameraManager are updated; a fetched camera with
				// no cached counterpart is returned but not added there.
				CameraInfoEx cameraInDvr = CameraManager.getInstance().findCamera(camera.getDeviceSerial(),
						camera.getChannelNo());
				if (cameraInDvr != null) {
					cameraInDvr.copyFrom(camera);
				}
			}

			// The cached device holds the same list object that is returned, so later changes the
			// caller makes to it also show up in the cache.
			cachedDevice.relatedCameraList = cameraList;
		}

		return cameraList;
	}

	/**
	 * 
	 * fun: 获取已绑定的结构体通道列表
	 * 
	 * @param deviceSerial
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<DeviceInfoEx> getRelatedDevices(String deviceSerial)
			throws VideoGoNetSDKException {

		List<DeviceInfoEx> deviceList = new ArrayList<DeviceInfoEx>();
		try {
			RestApiManager.getInstance().getDigitalCameras(deviceList, deviceSerial);
		} catch (VideoGoNetSDKException e) {
			if (e.getErrorCode() != 99998) {
				throw e;
			}
		}

		for (DeviceInfoEx d : deviceList) {
			DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(d.getDeviceSerial());
			if (deviceInfo != null) {
				// The cached state, config and data move onto the fresh object before the fresh
				// fields are copied back into the cached device.
				d.setCachedState(deviceInfo.getCachedState());
				d.setCachedConfig(deviceInfo.getCachedConfig());
				d.cachedData = deviceInfo.cachedData;

				// The channel counts are saved before copyFrom and written back after it, so the
				// cached device keeps its own counts whatever the fetched copy carries.
				int videoChanNo = deviceInfo.videoChanNo;
				int analogChanNo = deviceInfo.analogChanNo;

				deviceInfo.copyFrom(d);

				deviceInfo.videoChanNo = videoChanNo;
				deviceInfo.analogChanNo = analogChanNo;
			}
		}

		DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
		if (deviceInfo != null) {
			// In debug mode the list is only logged and not stored on the parent device; the
			// fetched list is returned either way.
			if (LocalInfoManager.getInstance().debugMode) {
				AndroidpnLog.logError("DeviceInfo", "setRelatedDeviceList, isLogouting");
			}
			else {
				deviceInfo.relatedDeviceList = deviceList;
			}
		}

		return deviceList;
	}

	/**
	 * 获取设备关联的传感器列表
	 * 
	 * @param deviceSerial
	 * @return
	 * @throws VideoGoNetSDKException
	 */
	public static List<PeripheralInfo> getPeripherals(String deviceSerial)
			throws VideoGoNetSDKException {

		return fetchPeripherals(deviceSerial);
	}

	private static List<PeripheralInfo> fetchPeripherals(String deviceSerial)
			throws VideoGoNetSDKException {

		ArrayList<PeripheralInfo> detectorList = new ArrayList<PeripheralInfo>();

		// The loading flag is raised before the request and lowered on both the rethrow path and
		// the normal path below.
		DeviceInfoEx deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
		if (deviceInfo != null) {
			deviceInfo.setLoadingPeripherals(true);
		}

		try {
			RestApiManager.getInstance().getDetectors(detectorList, deviceSerial);
		} catch (VideoGoNetSDKException e) {
			if (e.getErrorCode() != 99998) {
				if (deviceInfo != null) {
					// Only errors other than 99998 are recorded; 99998 falls through to the
					// success branch with whatever detectors were collected.
					deviceInfo.peripheralErrorCode = e.getErrorCode();
					deviceInfo.setLoadingPeripherals(false);
				}
				throw e;
			}
		}

		if (deviceInfo != null) {
			deviceInfo.setPeripheralList(detectorList);
			// A completed fetch replaces the cached peripheral list and resets the stored error
			// code to 0.
			deviceInfo.peripheralErrorCode = 0;
			deviceInfo.setLoadingPeripherals(false);
		}
		return detectorList;
	}
}
