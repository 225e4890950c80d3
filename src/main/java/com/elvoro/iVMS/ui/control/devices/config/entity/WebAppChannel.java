/*
 * One channel entry for the page: number, display name and on/off flag, as plain fields with
 * accessors and no checks.
 */
package com.elvoro.iVMS.ui.control.devices.config.entity;

/**
 * A channel as the device's web configuration page lists it.
 */
public class WebAppChannel {

    /**
     * Starts at 0; no range is checked.
     */
    private int channelNo;
    private String name;
    /**
     * Defaults to false, so a channel is off until setEnable(true) is called.
     */
    private boolean enable;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
