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
    public String deviceSerial;
    public int duration;
    public String localFilePath;
    public String localStatus;
    public String messageId;
    public String playProgress;
    public String playState;
    public String playStatus;
    public int senderType;
    public String state;
    public int status;
    public String strRev;
    public String updateTime;

    public void copy(LeaveMessageItem p0) {
        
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
    public void setStatus(int p0) {
        this.status = p0;
    }
    public void setUpdateTime(String p0) {
        this.updateTime = p0;
    }
}
