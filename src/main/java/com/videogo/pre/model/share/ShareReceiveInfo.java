/*
 * Holds one received share: id, device sub-serial, name, picture name, owner and share time, with
 * plain accessors except the picture getter, which builds a full JPEG address.
 */
package com.videogo.pre.model.share;

import unnamed.LocalInfoManager;

/**
 * @description ：收到的分享
 */
public class ShareReceiveInfo {
    private int shareId;
    private String subSerial;
    private String deviceName;
    private String devicePic;
    private String owner;
    private String shareTime;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Rebuilds the address on each call: server address, then the stored name, then ".jpeg"; a
     * null name puts the text "null" into the result.
     */
    public String getDevicePic() {
        LocalInfoManager.getInstance();
        return LocalInfoManager.getServerAddress(false, true) + devicePic + ".jpeg";
    }

    /**
     * Stores the bare name, so reading it back through getDevicePic returns the decorated address,
     * not this value.
     */
    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }
}
