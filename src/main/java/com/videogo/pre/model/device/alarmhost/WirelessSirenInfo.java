/*
 * Holds one wireless siren: devId, volume, name, enable and online. Every number is a plain int
 * stored as given, and volume has no range check. The class is Serializable, so a siren can be
 * written whole by Java serialization.
 */
package com.videogo.pre.model.device.alarmhost;

public class WirelessSirenInfo implements java.io.Serializable {

    private int devId;
    private int volume;
    private String name;
    private int enable;
    private int online;

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
