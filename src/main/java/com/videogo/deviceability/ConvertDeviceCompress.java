/*
 * Holds the resolution, frame rate and bitrate currently chosen for a device;
 * DeviceAbilityHelper.loadAbility fills all three before setting configured.
 */
package com.videogo.deviceability;

import unnamed.IdName;

/**
 * 当前正使用的设备压缩信息
 */
public class ConvertDeviceCompress {
    /** 解析设备信息是否已完成*/
    public boolean configured;

    /** 当前设备的分辨率信息（分辨率ID、宽高代码、帧率、比特率）***/
    public ConvertResolution resolution;
    /** 帧率 ***/
    public IdName frameRate;
    /** 比特率信息 ***/
    public ConvertBitrate bitrate;

    public ConvertDeviceCompress() {
        super();

        resolution = null;
        frameRate = null;
        bitrate = null;
        configured = false;
    }
}
