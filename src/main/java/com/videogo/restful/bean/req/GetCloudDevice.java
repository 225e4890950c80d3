/*
 * Request bean naming a device serial and a channel number; channelNo is a primitive int, so it
 * reads 0 until set, while serial stays null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class GetCloudDevice extends BaseInfo {

    private String serial;
    private int channelNo;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
