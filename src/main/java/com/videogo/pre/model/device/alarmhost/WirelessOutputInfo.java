/*
 * Describes one wireless output device: its devId, the RelayInfo list of relays it carries, and an
 * online value kept as a raw int. The relay list stays null until setRelayInfoList is called.
 */
package com.videogo.pre.model.device.alarmhost;

import java.util.List;

public class WirelessOutputInfo {

    private int devId;
    private List<RelayInfo> relayInfoList;
    private int online;

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public List<RelayInfo> getRelayInfoList() {
        return relayInfoList;
    }

    public void setRelayInfoList(List<RelayInfo> relayInfoList) {
        this.relayInfoList = relayInfoList;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
