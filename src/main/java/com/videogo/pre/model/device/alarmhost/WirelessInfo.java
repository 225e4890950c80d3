/*
 * Groups the wireless peripherals of one alarm host into four lists: remote controls, outputs with
 * their relays, repeaters and sirens. Each list starts null and is filled only through its setter.
 * The getters return the stored list itself, so a caller that edits the returned list changes this
 * object. Elements refer back to their devices by their devId fields.
 */
package com.videogo.pre.model.device.alarmhost;

import java.util.List;

public class WirelessInfo {

    private List<RemoteControlInfo> remoteControlInfoList;
    private List<WirelessOutputInfo> wirelessOutputInfoList;
    private List<WirelessRepeaterInfo> wirelessRepeaterInfoList;
    private List<WirelessSirenInfo> wirelessSirenInfoList;

    public List<RemoteControlInfo> getRemoteControlInfoList() {
        return remoteControlInfoList;
    }

    public void setRemoteControlInfoList(List<RemoteControlInfo> remoteControlInfoList) {
        this.remoteControlInfoList = remoteControlInfoList;
    }

    public List<WirelessOutputInfo> getWirelessOutputInfoList() {
        return wirelessOutputInfoList;
    }

    public void setWirelessOutputInfoList(List<WirelessOutputInfo> wirelessOutputInfoList) {
        this.wirelessOutputInfoList = wirelessOutputInfoList;
    }

    public List<WirelessRepeaterInfo> getWirelessRepeaterInfoList() {
        return wirelessRepeaterInfoList;
    }

    public void setWirelessRepeaterInfoList(List<WirelessRepeaterInfo> wirelessRepeaterInfoList) {
        this.wirelessRepeaterInfoList = wirelessRepeaterInfoList;
    }

    public List<WirelessSirenInfo> getWirelessSirenInfoList() {
        return wirelessSirenInfoList;
    }

    public void setWirelessSirenInfoList(List<WirelessSirenInfo> wirelessSirenInfoList) {
        this.wirelessSirenInfoList = wirelessSirenInfoList;
    }
}
