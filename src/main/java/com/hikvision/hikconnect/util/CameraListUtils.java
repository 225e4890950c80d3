/*
 * Builds one list from the local device manager's channels and the camera manager's added cameras,
 * and checks whether a device found by SADP discovery matches a stored local device.
 */
package com.hikvision.hikconnect.util;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.SADPDevice;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceState;
import unnamed.LocalDeviceManager;

public class CameraListUtils {
    /**
     * 获取摄像机列表
     */
    public static List<DeviceState> getCameraList(){
        List cameraList = new ArrayList<>();
        List<LocalChannel> localChannels = LocalDeviceManager.getInstance().getAllChannels();
        List<CameraInfoEx> cameraInfoExList = CameraManager.getInstance().getAllAddedCameras();
        cameraList.addAll(localChannels);
        cameraList.addAll(cameraInfoExList);
        // Removes every entry whose isSupported() is true. The i-- rechecks the index that the
        // next element shifted into. Each element must be castable to DeviceState.
        for (int i = 0; i < cameraList.size(); i++) {

            DeviceState camera = (DeviceState) cameraList.get(i);
        if (camera.isSupported()) {
            cameraList.remove(camera);
            i--;
        }
    }

        return cameraList;
    }

    public static boolean isDeviceAdded(SADPDevice sadpDevice) {
        List<LocalDevice> devices = LocalDeviceManager.getInstance().getDevices();
        for (LocalDevice localDevice : devices) {
            // A match needs both an equal port and an equal IP address string.
            if (sadpDevice.port == localDevice.port && sadpDevice.ipAddress.equals(localDevice
                    .address)) {
                return true;
            }
        }
        return false;
    }
}
