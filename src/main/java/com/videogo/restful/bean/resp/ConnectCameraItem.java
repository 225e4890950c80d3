/*
 * Carries the four identifying values of one connected camera (ID, name, channel number and
 * sub-serial) as plain get/set pairs, each annotated with a ReportKey that names the field.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class ConnectCameraItem {
    @ReportKey(value ="cameraID")
    private String cameraID;
    
    @ReportKey(value ="cameraName")
    private String cameraName;
    
    @ReportKey(value ="channelNo")
    private int channelNo;
    
    /**
     * A String, unlike channelNo; its setter stores it without any check.
     */
    @ReportKey(value ="deviceSubSerial")
    private String deviceSubSerial;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSubSerial() {
        return deviceSubSerial;
    }

    public void setDeviceSubSerial(String deviceSubSerial) {
        this.deviceSubSerial = deviceSubSerial;
    }
}
