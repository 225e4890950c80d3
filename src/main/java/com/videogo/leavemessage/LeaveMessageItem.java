package com.videogo.leavemessage;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class LeaveMessageItem {

    public String channelNo;
    public String cloudServerUrl;
    public int contentType;
    public String createTime;
    public String deviceName;
    public String deviceSerial;
    public int duration;
    public String localFilePath;
    public int localStatus;
    public String messageId;
    public int playProgress;
    public int playState;
    public int playStatus;
    public int senderType;
    public String senderName;
    public int state;
    public int status;
    public String strRev;
    public String updateTime;

    public void copy(LeaveMessageItem p0) {
        if (p0 == null) {
            return;
        }
        this.channelNo = p0.channelNo;
        this.cloudServerUrl = p0.cloudServerUrl;
        this.contentType = p0.contentType;
        this.createTime = p0.createTime;
        this.deviceName = p0.deviceName;
        this.deviceSerial = p0.deviceSerial;
        this.duration = p0.duration;
        this.localFilePath = p0.localFilePath;
        this.localStatus = p0.localStatus;
        this.messageId = p0.messageId;
        this.playProgress = p0.playProgress;
        this.playState = p0.playState;
        this.playStatus = p0.playStatus;
        this.senderType = p0.senderType;
        this.senderName = p0.senderName;
        this.state = p0.state;
        this.status = p0.status;
        this.strRev = p0.strRev;
        this.updateTime = p0.updateTime;
    }
    public String getCloudServerUrl() {
        return cloudServerUrl;
    }
    public int getContentType() {
        return contentType;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getDeviceSerial() {
        return deviceSerial;
    }
    public int getDuration() {
        return duration;
    }
    public String getMessageId() {
        return messageId;
    }
    public int getStatus() {
        return status;
    }
    public String getStrRev() {
        return strRev;
    }
    public void setContentType(int p0) {
        this.contentType = p0;
    }
    public void setCreateTime(String p0) {
        this.createTime = p0;
    }
    public void setDuration(int p0) {
        this.duration = p0;
    }
    public void setMessageId(String p0) {
        this.messageId = p0;
    }
    public void setSenderType(int p0) {
        this.senderType = p0;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setStatus(int p0) {
        this.status = p0;
    }
    public void setUpdateTime(String p0) {
        this.updateTime = p0;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

}
