/*
 * Extends BaseDevInfo with a camera id string, a channel number and an int videoLevel, all plain
 * fields. videoLevel is stored with no range check, so any int passes through.
 */
package com.videogo.restful.bean.req;

public class SetVideoLevel extends BaseDevInfo {

    private String cameraID;
    private int channelNo;
    private int videoLevel;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
