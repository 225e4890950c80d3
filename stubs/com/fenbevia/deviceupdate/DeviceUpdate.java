package com.fenbevia.deviceupdate;

import com.fenbevia.deviceupdate.entity.DeviceInfoForUpdate;

/**
 * Stand-in for the device update library's JNI class (the native "deviceUpdate" library, which
 * Robolectric can't load). It keeps the server host and the reflect table it is given; with no
 * update server reachable it finds no update for any device (0), and reports an error (-1) when
 * used before init or without a host or table.
 */
public class DeviceUpdate {

    public static DeviceUpdate mInstance;

    private boolean initialized;
    private String serverHostName;
    private String reflectTable;

    public synchronized static DeviceUpdate getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceUpdate();
        }
        return mInstance;
    }

    public void init() {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
    }

    public int configServerHostName(String ipadd) {
        serverHostName = ipadd;
        return 0;
    }

    public int loadReflectTable(String path) {
        reflectTable = path;
        return 0;
    }

    public int checkDeviceUpdateState(DeviceInfoForUpdate deviceUpdateInfo) {
        if (!initialized || deviceUpdateInfo == null || serverHostName == null || reflectTable == null) {
            return -1;
        }
        deviceUpdateInfo.setDeviceType(deviceUpdateInfo.getFirmwareVersion());
        return 0;
    }
}
