package com.hikvision.hikconnect.devicelist;

import com.videogo.devicemgt.AddDeviceType;
import com.videogo.devicemgt.NetConfigType;

import unnamed.AddDeviceDataInstance;

/**
 * What the add screens ask about the device being added.
 */
public class DeviceUtil {

    /**
     * Whether the device can also join the network by cable. deviceType is its model as the add
     * flow hands it on (AddDeviceDataInstance's device type name); the answer is the add flow's
     * device type: one whose ways to connect include a network cable (LINE_CONNECT).
     */
    public static boolean isSupportWiredNetwork(String deviceType) {
        AddDeviceType type = AddDeviceDataInstance.getInstance().getAddDeviceType();
        if (deviceType == null || type == null || type.getNetConfigTypes() == null) {
            return false;
        }
        for (NetConfigType netConfigType : type.getNetConfigTypes()) {
            if (netConfigType == NetConfigType.LINE_CONNECT) {
                return true;
            }
        }
        return false;
    }
}
