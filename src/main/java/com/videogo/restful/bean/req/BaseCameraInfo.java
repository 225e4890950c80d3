/*
 * A request naming one camera by its device serial and channel number. It extends BaseInfo
 * directly, so it keeps its own deviceSerial field.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class BaseCameraInfo extends BaseInfo {

    /**
     * Reads 0 until setChannelNo is called.
     */
    private int channelNo;
    private String deviceSerial;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
