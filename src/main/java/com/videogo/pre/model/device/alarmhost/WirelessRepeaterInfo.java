/*
 * Holds a wireless repeater's devId and its online value as a raw int; both default to 0 until
 * set.
 */
package com.videogo.pre.model.device.alarmhost;

public class WirelessRepeaterInfo {

    private int devId;
    private int online;

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
