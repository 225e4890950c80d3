/*
 * A request base carrying only a device serial; AddDev, AddIpc and other subclasses get it through
 * its getter and setter.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class BaseDevInfo extends BaseInfo {

    private String deviceSerial;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
