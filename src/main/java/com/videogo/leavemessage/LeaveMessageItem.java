/*
 * A mutable record of one leave message, with public fields covering device, sender, timing, cloud
 * URL, local file and playback state, plus accessors for some of them. copy overwrites all
 * nineteen fields from another item, so the receiver keeps its identity while taking the other
 * item's values. No accessor checks its argument.
 */
package com.videogo.leavemessage;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class LeaveMessageItem {

    /**
     * Fields are public, so accessors are optional; only some fields have getters or setters, and
     * the rest, such as channelNo and playState, are read and written directly.
     */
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

    /**
     * Assigns field by field: the ints are copied, and the strings share references, which is
     * harmless because String is immutable.
     */
    public void copy(LeaveMessageItem other) {
        // A null source leaves this item unchanged rather than clearing it.
        if (other == null) {
            return;
        }
        this.channelNo = other.channelNo;
        this.cloudServerUrl = other.cloudServerUrl;
        this.contentType = other.contentType;
        this.createTime = other.createTime;
        this.deviceName = other.deviceName;
        this.deviceSerial = other.deviceSerial;
        this.duration = other.duration;
        this.localFilePath = other.localFilePath;
        this.localStatus = other.localStatus;
        this.messageId = other.messageId;
        this.playProgress = other.playProgress;
        this.playState = other.playState;
        this.playStatus = other.playStatus;
        this.senderType = other.senderType;
        this.senderName = other.senderName;
        this.state = other.state;
        this.status = other.status;
        this.strRev = other.strRev;
        // Every field is listed above; a field added to the class must be added here too, or copy
        // will silently keep its old value.
        this.updateTime = other.updateTime;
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
    /**
     * Setters store the value as given; no range or null check is made.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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
