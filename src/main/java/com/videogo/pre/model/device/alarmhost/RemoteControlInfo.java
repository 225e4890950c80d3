/*
 * Holds only the devId of one remote control listed by WirelessInfo.
 */
package com.videogo.pre.model.device.alarmhost;

public class RemoteControlInfo {

    private int devId;

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }
}
