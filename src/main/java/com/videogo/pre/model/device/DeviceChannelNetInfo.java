/*
 * Holds a channel number and its wifiSign value; wifiSign is a boxed Integer, so it stays null
 * until set, while channel defaults to 0.
 */
package com.videogo.pre.model.device;

public class DeviceChannelNetInfo {

    private int channel;
    private Integer wifiSign;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public Integer getWifiSign() {
        return wifiSign;
    }

    public void setWifiSign(Integer wifiSign) {
        this.wifiSign = wifiSign;
    }
}
