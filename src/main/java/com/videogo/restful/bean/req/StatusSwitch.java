/*
 * Extends BaseDevInfo with three ints, enable, channel and type, each defaulting to 0. enable is
 * an int rather than a boolean, so values other than 0 and 1 are accepted.
 */
package com.videogo.restful.bean.req;

public class StatusSwitch extends BaseDevInfo {

    private int enable;
    private int channel;
    private int type;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
