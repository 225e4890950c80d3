/*
 * Extends BaseDevInfo with one deviceName string, which is null until setDeviceName runs.
 */
package com.videogo.restful.bean.req;

public class UpadateDevName extends BaseDevInfo {

    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
